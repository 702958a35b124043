package com.lanronia.talon.core.support.resources;

import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.talon.core.contentproviders.IETDBContentProvider;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.core.support.IETContentProvider;
import com.lanronia.talon.core.utils.ETParserVersionSupport;
import com.lanronia.talon.core.utils.ETTalonCore;
import com.idera.sql.model.infrastructure.EnumParserVersion;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

public final class SQLFileUtil {
	                              
	/**
	 * This version is used when a file has no usable datasource and its project has no nature.
	 */
	public static final EnumParserVersion DEFAULT_PARSER_VERSION = EnumParserVersion.ORACLE_816;

	/**
	 * Suppressed utility class constructor.
	 */
	private SQLFileUtil() {
	}

	/**
	 * Returns <code>true</code> if the given resource is a SQL file. Returns <code>false</code>
	 * otherwise.
	 * 
	 * @param resource  a resource which should be a SQL file
	 * 
	 * @return  <code>true</code> for a SQL file, <code>false</code> for otherwise
	 */
	public static boolean isSQLFile(IResource resource) {
		// The comparison ignores case, so "SQL" also matches. A path without an extension gives
		// null, and that compares as false.
		return "sql".equalsIgnoreCase(resource.getFullPath().getFileExtension()); //$NON-NLS-1$
	}

	/**
	 * Returns the a IFile object as a File object for local repository.
	 * 
	 * @param file
	 *            a file
	 * @return a File object
	 */
	public static File asFile(final IFile file) {
		return file.getLocation().toFile();
	}
	
	public static IETDBContentProvider getContentProvider(final IFile iFile) {
		SQLEditorConfigModel configModel = ETConfigurationManager.getSQLEditorConfigModel();
		SQLEditorConfigElement config = configModel.getConfigElement(iFile);

		// A configuration without a datasource id counts the same as no configuration.
		if ((config != null) && (config.getDatasourceID() != null)) {

			IETContentProvider provider = ETConfigurationManager.getContentProviderforDatasource(config.getDatasourceID());

			if (provider != null) {
				// The provider for a file's datasource must implement IETDBContentProvider for
				// this cast.
				return (IETDBContentProvider) provider;
			}
		}
		return null;
	}
	
	public static String getConfigurationCatalog(final IFile iFile) {
		SQLEditorConfigModel configModel = ETConfigurationManager.getSQLEditorConfigModel();
		SQLEditorConfigElement config = configModel.getConfigElement(iFile);
		
		if ((config != null) && (config.getDatasourceID() != null)) {

			return config.getCatalog();
		}
		return null;
	}
	

	public static EnumParserVersion getParserVersion(final IFile iFile) {
		IProject project = iFile.getProject();
		
		SQLEditorConfigModel configModel = ETConfigurationManager.getSQLEditorConfigModel();
		SQLEditorConfigElement config = configModel.getConfigElement(iFile);
		
		// A file is configured automatically only when it has no datasource and at least one
		// datasource exists. Otherwise the configurator would only clear its settings.
		if ((config == null || config.getDatasourceID() == null) && (ETConfigurationManager.getDatasources().length > 0)) {
			// there is no configuration setting for this file => load one with and default for type one
			// is datasource selection strategy (starter defaults)
			SQLFileConfigurator configurator = new SQLFileConfigurator();
			configurator.configure(iFile);
			// The configurator stores the element in the model rather than returning it, so it is
			// read back here.
			config = ETConfigurationManager.getSQLEditorConfigModel().getConfigElement(iFile);
			
		}
		// try again to see if making sense
	if ((config != null) && (config.getDatasourceID() != null)) {			
			
			// The stored id may name a datasource that is no longer registered. In that case the
			// project default is used.
			IETDatasource datasource = ETConfigurationManager.getDatasourcebyID(config.getDatasourceID());
			if(datasource !=null){
				return ETParserVersionSupport.getParserVersionByDatasource(datasource);
			}
		}
		
		return getDefaultParser(project);
	}

	private static EnumParserVersion getDefaultParser(IProject project) {
		// The project nature selects a server type for the default parser. Without a nature, the
		// fixed default applies.
		String nature = ETTalonCore.getProjectNature(project);
		if (nature != null) {
			return ETParserVersionSupport.getDefaultParser(EnumServerType.get(nature));
		}
		return DEFAULT_PARSER_VERSION;
	}

}
