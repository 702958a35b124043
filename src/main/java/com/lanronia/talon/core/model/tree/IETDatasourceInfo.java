package com.lanronia.talon.core.model.tree;

/**
 * Common interface packaging information about datasource
 * for model elements that are linked to some dsoid.
 * 
 */
public interface IETDatasourceInfo
{
	/**
	 * @param datasourceID
	 *            datasource identifier
	 */
	void setDatasourceID(String datasourceID);
	
	/**
	 * @return datasource identifier
	 */
	String getDatasourceID();
}
