package com.lanronia.talon.core.support.resources;

import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.talon.core.ETTalonCorePlugin;
import com.lanronia.talon.core.utils.ETTalonCore;

import org.apache.commons.logging.Log;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

/**
 * This class models the configuration for SQL Editors (or corresponding
 * files).The configuration for some of the SQL Editors is saved with persistent 
 * properties on their resources. For untitled SQL Editors we are keeping their 
 * configuration only during the session.
 */
public class SQLEditorConfigModel {
	private static Log log = ETLogFactory.getLog(ETTalonCorePlugin.getDefault(), SQLEditorConfigModel.class);

	/**
	 * Untitled editors have no resource to hold properties, so their settings live only in this
	 * in-memory map for the session.
	 */
	private UntitledSQLEditorConfigModel fUntitledSQLEditorConfigModel;
	/**
	 * This is held in memory only and is never written to a file or property.
	 */
	private String lastUsedDatasourceID;

	/**
	 * Creates a new SQLEditorConfigModel and loads any previously saved
	 * XML configuration.
	 */
	public SQLEditorConfigModel() {
		// The map must exist before the legacy XML is loaded. Loading calls configure, which may
		// store entries in it.
		fUntitledSQLEditorConfigModel = new UntitledSQLEditorConfigModel();
		
		//load previously saved configuration
		CompatibilityConfigModelHelper.loadXMLConfigurations(this);
	}
	
	/**
	 * Returns the IFile, given an edittor id.
	 * 
	 * @param editorID
	 *            the editor id of a SQL Editor
	 * @return IFile
	 */
	private static IFile getFile(final String editorID) {
		// Editor ids of saved files are full workspace paths, for example "/Project/a.sql".
		IWorkspace workspace = ETTalonCore.getWorkspace();
		IStatus status = workspace.validatePath(editorID, IResource.FILE);

		// An id that does not validate as a workspace file path gives null. Callers then treat the
		// editor as untitled.
		if (status == Status.OK_STATUS) {

			return workspace.getRoot().getFile(Path.fromPortableString(editorID));
		}
		return null;
	}

	/**
	 * Returns the configuration for the resource (SQL Editor) matching
	 * <code>editorID</code>. This configuration represents the last
	 * configuration set by
	 * <code>configure(String, SQLEditorConfigElement)</code> which is persistent
	 * (after save) or not.
	 * 
	 * @param editorID
	 *            the editor id of a SQL Editor
	 * @return the configuration (SQLEditorConfigElement) for editor id, null if
	 *         configuration was not set yet
	 */
	public SQLEditorConfigElement getConfigElement(final String editorID) {
		SQLEditorConfigElement configElement = null;

		// A handle is returned even when the file does not exist, so existence is checked
		// separately.
		IFile file = getFile(editorID);
		
		// we have file , take persistent properties
		if (file != null && file.exists()) {
			// Existing files are read from their persistent properties on every call; nothing is
			// cached here.
			configElement = SQLEditorConfigElementFactory
				.createConfigElement(getFile(editorID));
		} else {
			// we don't have file => its untitled editor we will use map and session
			configElement = fUntitledSQLEditorConfigModel.get(editorID);
		}

		return configElement;
	}
	
	/**
	 * Returns the SQL editor configuration for the resource (SQL Editor) file which is persistent 
	 * (after save) or not.
	 * 
	 * @param sqlFile  the SQL Editor file
	 * @return the configuration (SQLEditorConfigElement)
	 */
	public SQLEditorConfigElement getConfigElement(final IFile sqlFile) {
		return SQLEditorConfigElementFactory.createConfigElement(sqlFile);
	}


	/**
	 * Updates the configuration for the given SQL Editor file.
	 * This configuration will be persistent(even after Eclipse exit) 
	 * 
	 * @param file  the SQL Editor config file
	 * @param configElement  a datasource and catalog for the editor id
	 *            
	 */
	void configure(final IFile file, final SQLEditorConfigElement configElement) {
		// A null element leaves all four values null. Setting a persistent property to null
		// removes it, so the file's configuration is cleared.
		String datasourceID = null, catalog = null, lastSaveDatasourceID = null, lastSaveCatalog = null;

		if (configElement != null) {
			datasourceID = configElement.getDatasourceID();
			lastSaveDatasourceID = configElement.getLastSaveDataSourceID();
			catalog = configElement.getCatalog();
			lastSaveCatalog = configElement.getLastSaveCatalog();

		}

		// The properties are written one at a time. A CoreException partway through leaves the
		// earlier ones written and the later ones unchanged.
		try {
			file.setPersistentProperty(
					SQLFilePersistentProperties.DATASOURCE_ID_PROPERTY, datasourceID);
			file.setPersistentProperty(
					SQLFilePersistentProperties.CATALOG_PROPERTY, catalog);
			file.setPersistentProperty(
					SQLFilePersistentProperties.LAST_SAVED_DATASOURCE_ID_PROPERTY,
					lastSaveDatasourceID);
			file.setPersistentProperty(
					SQLFilePersistentProperties.LAST_SAVED_CATALOG_PROPERTY,
					lastSaveCatalog);

		} catch (CoreException e) {
			log.error(e.getLocalizedMessage(), e);

		}

	}

	/**
	 * Updates the configuration for the SQL Editor with the given editor id.
	 * This configuration will be persistent(even after Eclipse exit) if that
	 * underlying resource exists. Otherwise the configuration is kept
	 * in memory only.
	 * 
	 * @param editorID
	 *            the editor id of a SQL Editor
	 * @param configElement
	 *            the SQLEditorConfigElement to configure
	 */
	void configure(final String editorID,
			final SQLEditorConfigElement configElement) {

		// Routing depends on whether the file exists now. A file created later will not see values
		// stored in the untitled map under its id.
		IFile file = getFile(editorID);
 
		// we have file , take persistent properties
		if (file != null && file.exists()) {
			configure(file, configElement);
		} else {
			// we don't have file => its untitle editor we will use map
			fUntitledSQLEditorConfigModel.set(editorID, configElement);
		}

	}

	/**
	 * Removes the configuration for the SQL Editor specified by the given
	 * editor id.
	 * 
	 * @param editorID
	 * 			 the editor's ID
	 *       
	 */
	void unconfigure(final String editorID) {
		
		// Unlike getFile, this resolves the id as a file-system location, not a workspace path.
		IFile file = ETTalonCore.getWorkspace().getRoot().getFileForLocation(new Path(editorID));

		// Only untitled editors may be unconfigured here. An id that maps to a workspace file
		// location fails this assertion.
		Assert.isTrue(file == null);

		fUntitledSQLEditorConfigModel.remove(editorID);

	}

	public String getLastUsedDatasourceID() {
		return lastUsedDatasourceID;
	}

	public void setLastUsedDatasourceID(String lastUsedDatasourceID) {
		this.lastUsedDatasourceID = lastUsedDatasourceID;
	}
	

}
