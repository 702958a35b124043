package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.talon.core.license.ETLicenseManager;

/**
 * ETDatasourceSelectionStrategy that looks for the first datasource with a matching DBMS Platform. This will in descending request order:
 * 1) Search for the selection in the first DataSource Explorer view.
 * 2) Search for the last used datasource in the SQL Editor preferences.
 * 3) Search for the first datasource registered (opportunistic) that matches the DBMS Platform.
 * 4) Search for the selection in the first DataSource Explorer view, even if the datasource doesn't match.
 * 5) Search for the first datasource registered in the DataSource Explorer view, even if the datasource doesn't match.
 * 
 */
public class DBMSTypeDatasourceSelectionStrategy extends ETDatasourceSelectionStrategy
{
	/**
	 * This is null when the platform name matches no licensed platform. Then no datasource counts
	 * as compatible, and only the steps that skip the compatibility check can return an ID.
	 */
	private EnumServerType serverType = null;
	
	/**
	 * Ctor.
	 * 
	 * @param dbmsPlatform DBMS Platform such as Oracle, etc., from which the EnumServerType is computed.
	 */
	public DBMSTypeDatasourceSelectionStrategy(String dbmsPlatform)
	{
		serverType = computeServerType(dbmsPlatform);
	}
	
	/**
	 * Algorithm that picks the most appropriate datasource ID from all the available.
	 * 
	 * @return String ID
	 */
	public String pickDatasourceID()
	{
		// Each step loosens the last one. The order is: compatible and connected, then compatible
		// only, then any datasource. The explorer selection is tried before the first registered
		// datasource at each level.
		String datasourceID = null;
		if( (datasourceID = findDataSourceExplorerSelection(true, true)) != null )
			return datasourceID;

		if( (datasourceID = findLastUsedSQLFileDatasource(true)) != null )
			return datasourceID;
		
		if( (datasourceID = findFirstDatasource(true)) != null )
			return datasourceID;

		if( (datasourceID = findDataSourceExplorerSelection(true, false)) != null )
			return datasourceID;

		if( (datasourceID = findFirstDatasource(false)) != null )
			return datasourceID;

		if( (datasourceID = findDataSourceExplorerSelection(false, false)) != null )
			return datasourceID;

		// This returns the first registered datasource whenever getDatasources has at least one
		// entry. So the call below only runs when none do.
		if( (datasourceID = findFirstDatasource(false, false)) != null )
			return datasourceID;
		
		// return the first datasource if everything else fails.
		return super.findFirstDatasource(true);
	}
	
	private String findDataSourceExplorerSelection(boolean checkCompatible, boolean checkConnected)
	{
		String datasourceID = ETConfigurationManager.getSelectedDataSourceID();
		// A null ID is never returned. A false flag skips its check entirely.
		if( datasourceID != null && (!checkCompatible || (checkCompatible && isServerTypeCompatible(datasourceID))) && (!checkConnected || (checkConnected && isConnected(datasourceID))) )
				return datasourceID;

		return null;
	}
	
	protected String findLastUsedSQLFileDatasource(boolean checkConnected)
	{
		String datasourceID = ETConfigurationManager.getSQLEditorConfigModel().getLastUsedDatasourceID();
		// Only a last-used ID that is still registered and compatible qualifies. Unlike the other
		// finders, compatibility is always checked here.
		if (datasourceID!=null && isRegistered( datasourceID ) )
			if( isServerTypeCompatible(datasourceID) && (!checkConnected || (checkConnected && isConnected(datasourceID))) )
				return datasourceID;

		return null;
	}

	/**
	 * Searches for the first datasource registered that matches the DBMS Platform.
	 */
	public String findFirstDatasource(boolean checkConnected)
	{
		return findFirstDatasource(true, checkConnected);
	}
	
	protected String findFirstDatasource(boolean checkCompatible, boolean checkConnected)
	{
		IETDatasource[] datasources = ETConfigurationManager.getDatasources();
		for (IETDatasource datasource : datasources)
		{
			String datasourceID = datasource.getUniqueIdentifier();
			// The first match in the order of getDatasources wins.
			if( (!checkCompatible || (checkCompatible && isServerTypeCompatible(datasourceID))) && (!checkConnected || (checkConnected && isConnected(datasourceID))) )
				return datasourceID;
		}

		return null;
	}
	
	private boolean isServerTypeCompatible(String datasourceID)
	{
		// Unregistered IDs give false before any content provider is looked up.
		if( !ETConfigurationManager.isRegisteredDatasourceID(datasourceID) )
			return false;

		IETContentProvider provider = ETConfigurationManager.getContentProviderforDatasource(datasourceID);
		// Uses equals against the stored type, so a null serverType makes every datasource
		// incompatible.
		return ( provider.getDatasource().getServerType().equals(serverType) );
	}
	
	private EnumServerType computeServerType(String dbmsPlatform)
    {
        EnumServerType[] licensedVendors = ETLicenseManager.getLicensedPlatforms();

        for (EnumServerType serverTypeEnum : licensedVendors)
        {
            // Matching ignores case and covers only licensed platforms. dbmsPlatform must not be
            // null.
            if (dbmsPlatform.equalsIgnoreCase(serverTypeEnum.getClassName()))
                return serverTypeEnum;
        }

        return null;
    }


}
