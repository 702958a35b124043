package com.lanronia.talon.core.support.resources;

import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.talon.core.support.DBMSTypeDatasourceSelectionStrategy;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.core.support.ETDatasourceSelectionStrategy;
import com.lanronia.talon.core.utils.ETTalonCore;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Assert;

/**
 * Configure a SQL file with datasourceID and catalog, in following order:
 * 1) by Type strategy, if project nature is set. 
 * 2) datasource already selected.
 * 3) recently used strategy.
 */
public final class SQLFileConfigurator {
	  
	/**
	 * Configure sql file with default datasourceID and catalog.
	 * 
	 * @param iFile a sql file
	 */
	public void configure(final IFile iFile){
		checkValidFile(iFile);
		
		IETDatasource datasource = null;
		
		// if there are no datasources when configuring the sql
		// configuration can only be empty
		if(ETConfigurationManager.getDatasources().length == 0){
			// With no datasources, the configuration is cleared. Existing files lose their
			// properties, and other ids get a null entry.
			configure(iFile,null);
			return;
		}
		
		// we have datasources already set up
		String sqlNature=ETTalonCore.getProjectNature(iFile.getProject());
		// A project nature picks the datasource by DBMS type. Without one, the selected datasource
		// is used, and then the recently used strategy.
		if(sqlNature==null){
			// we don't have project nature
		String datasourceID = ETConfigurationManager.getSelectedDataSourceID();
		
			// isEmpty covers both null and "".
			if(StringUtils.isEmpty(datasourceID)){
				// use recently used strategy
				ETDatasourceSelectionStrategy datasourceSelectionStrategy = new ETDatasourceSelectionStrategy();
				datasourceID = datasourceSelectionStrategy.pickDatasourceID();
			}

			datasource = ETConfigurationManager
					.getDatasourcebyID(datasourceID);

		}else{
			// use type based strategy
			DBMSTypeDatasourceSelectionStrategy datasourceSelectionStrategy=new DBMSTypeDatasourceSelectionStrategy(sqlNature);
			String datasourceID = datasourceSelectionStrategy.pickDatasourceID();
			datasource = ETConfigurationManager.getDatasourcebyID(datasourceID);
		}
		 
			SQLEditorConfigElement configElement = new SQLEditorConfigElement(
					datasource.getUniqueIdentifier(), datasource
							.getGoodCatalog());

			// The file has not been saved with this datasource yet, so the last-save values are
			// cleared instead of mirroring the current ones.
			configElement.setLastSaveDataSourceID(null);
			configElement.setLastSaveCatalog(null);

			configure(iFile, configElement);
			
	}
	
	/**
	 * Configure sql file with datasourceID and catalog
	 * 
	 * @param iFile a sql file
	 * @param configElement  a SQLEditorConfigElement
	 */
	public void configure(
			final IFile iFile,
			final  SQLEditorConfigElement configElement) {
		checkValidFile(iFile);
		
		SQLEditorConfigModel configModel = ETConfigurationManager.getSQLEditorConfigModel();
		// The editor id is the portable full workspace path, which the model validates to find the
		// file.
		configModel.configure(getEditorID(iFile), configElement);
	}
	
	private static String getEditorID(IFile file) {
		return file.getFullPath().toPortableString();
	}
	
	
	private void checkValidFile(IFile iFile){
		Assert.isNotNull(iFile);
	}

}
