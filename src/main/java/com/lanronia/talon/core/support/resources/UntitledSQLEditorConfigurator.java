package com.lanronia.talon.core.support.resources;

import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.core.support.ETDatasourceSelectionStrategy;

import org.apache.commons.lang.StringUtils;

/**
 * Responsible for proper configuration of Untitled file (with default or 
 * previously user selected datasourceID-catalog).
 */
public class UntitledSQLEditorConfigurator {

	/**
	 * Configure untitled SQL editor - by default or previously used data source.
	 * 
	 * @param untitledEditorID
	 *            an untitled editor id
	 */
	public void configure(String untitledEditorID) {
		// An explicitly selected datasource takes precedence. It is remembered as the last used
		// datasource only when it came from this selection.
		String datasourceID = ETConfigurationManager.getSelectedDataSourceID();

		if (StringUtils.isEmpty(datasourceID)) {
			// use recently used strategy
			ETDatasourceSelectionStrategy datasourceSelectionStrategy = new ETDatasourceSelectionStrategy();
			datasourceID = datasourceSelectionStrategy.pickDatasourceID(false);
		} else {
			// store for later use by another Untitled SQL Editor
			ETConfigurationManager.getSQLEditorConfigModel()
					.setLastUsedDatasourceID(datasourceID);
		}

		// This stays null when the chosen id is not registered, leaving the editor bound to no
		// datasource.
		SQLEditorConfigElement configElement = null;

		// it could be no registered datasource => untitled editor is not bounded to datasource 
		if(ETConfigurationManager.isRegisteredDatasourceID(datasourceID)){
			IETDatasource datasource = ETConfigurationManager	.getDatasourcebyID(datasourceID);
			
			// Through the constructor, the last-save values equal the current ones, unlike in
			// configure(String, String).
			configElement = new SQLEditorConfigElement(datasource.getUniqueIdentifier(),datasource.getGoodCatalog());
		}
		configure(untitledEditorID, configElement);
	}
	

	
	
	/**
	 * Configure untitled SQL editor  with data source
	 * 
	 * @param untitledEditorID
	 *            an untitled editor id
	 * @param datasourceID
	 *            a data source id
	 */
	public void configure(
			final String untitledEditorID, final String datasourceID) {

		IETDatasource datasource = ETConfigurationManager	.getDatasourcebyID(datasourceID);
		
		
		// The last-save values are cleared below because the editor has never been saved with this
		// datasource.
		SQLEditorConfigElement configElement = new SQLEditorConfigElement(datasource.getUniqueIdentifier(),datasource.getGoodCatalog());
		

		// last save data source and catalog are reset to null
		configElement.setLastSaveDataSourceID(null);
		configElement.setLastSaveCatalog(null);	
		

		configure(untitledEditorID, configElement);
	}
	
	
	/**
	 * Configure untitled SQL editor given configuration element
	 * 
	 * @param untitledEditorID
	 *            an untitled editor id
	 * @param configElement
	 *            a  SQLEditorConfigElement
	 */

	
	public void configure(
			final String untitledEditorID,
			final  SQLEditorConfigElement configElement) {
		SQLEditorConfigModel configModel = ETConfigurationManager.getSQLEditorConfigModel();
		// The model stores the element on the file when the id names an existing workspace file,
		// and in its in-memory map otherwise.
		configModel.configure(untitledEditorID, configElement);
		
	}


	public void unconfigure(final String untitledEditorID) {
		SQLEditorConfigModel configModel = ETConfigurationManager
				.getSQLEditorConfigModel();
		// The model asserts that this id does not resolve to a workspace file location.
		configModel.unconfigure(untitledEditorID);

	}
}
