package com.lanronia.talon.core.support.resources;

import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.talon.core.ETTalonCorePlugin;

import org.apache.commons.logging.Log;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

/**
 * A Factory class for creating a SQLEditorConfigElement instance from an IFile
 * instance.
 */
final class SQLEditorConfigElementFactory {
	private static Log log = ETLogFactory.getLog(ETTalonCorePlugin.getDefault(),
			SQLEditorConfigModel.class);

	// Suppress default constructor to make it never being called
	private SQLEditorConfigElementFactory() {
	}

	/**
	 * Creates a SQLEditorConfigElement instance from an IFile instance.
	 * 
	 * @param sqlFile
	 *            a sql file
	 * 
	 * @return SQLEditorConfigElement
	 */
	public static SQLEditorConfigElement createConfigElement(final IFile sqlFile) {

		// These empty strings stay in place for any property that was not read before a
		// CoreException. The element is then built from what was read so far.
		String datasourceID = ""; //$NON-NLS-1$
		String catalog = ""; //$NON-NLS-1$
		String lastSaveDatasourceID = ""; //$NON-NLS-1$
		String lastSaveCatalog = ""; //$NON-NLS-1$

		try {
			datasourceID = sqlFile.getPersistentProperty(SQLFilePersistentProperties.DATASOURCE_ID_PROPERTY);
			
			// A missing datasource property means the file was never configured. The result is
			// null rather than an element, and callers treat null as unconfigured.
			if (datasourceID == null) {
				return null;
			}

			// The remaining properties are read independently, and each may be null.
			catalog = sqlFile
					.getPersistentProperty(SQLFilePersistentProperties.CATALOG_PROPERTY);
			lastSaveDatasourceID = sqlFile
					.getPersistentProperty(SQLFilePersistentProperties.LAST_SAVED_DATASOURCE_ID_PROPERTY);
			lastSaveCatalog = sqlFile
					.getPersistentProperty(SQLFilePersistentProperties.LAST_SAVED_CATALOG_PROPERTY);

		} catch (CoreException e) {
			log.error(e.getLocalizedMessage(), e);

		}

		// This is reached only when the datasource property was present or reading it threw.
		SQLEditorConfigElement configElement = createConfigElement(
				datasourceID, catalog);

		configElement.setLastSaveDataSourceID(lastSaveDatasourceID);
		configElement.setLastSaveCatalog(lastSaveCatalog);

		return configElement;
	}
	
	/**
	 * Creates a SQLEditorConfigElement instance from data source and catalog info
	 * 
	 * @param datasourceID
	 *            a data source id
	 * @param catalog
	 *            a catalog
	 * 
	 * @return SQLEditorConfigElement
	 */
	public static SQLEditorConfigElement createConfigElement(
			final String datasourceID, final String catalog) {
		return new SQLEditorConfigElement(datasourceID, catalog);
	}

}
