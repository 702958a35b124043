package com.lanronia.talon.core.support.resources;

/**
 * This class represents the configuration for a SQL Editor (or corresponding
 * file).
 */
public class SQLEditorConfigElement implements Cloneable {

	/** a last save data source id */
	private String lastSaveDataSourceID;
	
	/** a data source id */
	private String datasourceID;
	
	/** a last save catalog */
	private String lastSaveCatalog;
	
	/** a catalog */
	private String catalog;

	/**
	 * Constructor
	 * 
	 * @param datasourceID a data source id
	 * @param catalog a catalog
	 */
	public SQLEditorConfigElement(final String datasourceID,  final String catalog) {
		super();
		// A new element starts with its last-save values equal to the current ones, so it reads as
		// unchanged since the last save.
		this.lastSaveDataSourceID = datasourceID;
		this.datasourceID = datasourceID;
		this.lastSaveCatalog = catalog;
		this.catalog = catalog;
	}

	/**
	 * Returns the data source id which have been used when the file has been
	 * saved.
	 * 
	 * @return data source id
	 */
	public String getLastSaveDataSourceID() {
		return this.lastSaveDataSourceID;
	}

	/**
	 * Returns the data source id
	 * 
	 * @return data source id
	 */
	public String getDatasourceID() {
		return this.datasourceID;
	}

	/**
	 * Returns the last save catalog
	 * 
	 * @return catalog
	 */
	public String getLastSaveCatalog() {
		return this.lastSaveCatalog;
	}

	/**
	 * Returns the catalog
	 * 
	 * @return catalog
	 */
	public String getCatalog() {
		return this.catalog;
	}
	

	/**
	 * Sets the data source id
	 * 
	 * @param datasourceID
	 *            data source id
	 */
	public void setDatasourceID(final String datasourceID) {
		this.datasourceID = datasourceID;
	}

	/**
	 * Sets the catalog
	 * 
	 * @param catalog catalog
	 */
	public void setCatalog(final String catalog) {
		this.catalog = catalog;
	}

	/**
	 * Sets the last save data source id
	 * 
	 * @param lastSaveDataSourceID a last data source id
	 */
	public void setLastSaveDataSourceID(final String lastSaveDataSourceID) {
		this.lastSaveDataSourceID = lastSaveDataSourceID;
	}

	/**
	 * Sets the last save catalog
	 * 
	 * @param lastSaveCatalog a last catalog
	 */
	public void setLastSaveCatalog(final String lastSaveCatalog) {
		this.lastSaveCatalog = lastSaveCatalog;
	}
	

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public SQLEditorConfigElement clone() {
		// The constructor copies the current values into the last-save fields. Those fields are
		// then overwritten with this instance's own last-save values, which may differ, so the
		// clone matches exactly.
		SQLEditorConfigElement newConfig = new SQLEditorConfigElement(this
				.getDatasourceID(), this.getCatalog());

		// The last-save values may be null; the copy keeps them null.
		newConfig.setLastSaveDataSourceID(this.getLastSaveDataSourceID());
		newConfig.setLastSaveCatalog(this.getLastSaveCatalog());

		return newConfig;
	}
}
