package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.support.IETDatasource;

import org.apache.commons.lang.StringUtils;

/**
 * ETDatasourceSelectionStrategy provides a set of strategies to select a 
 * datasource.
 * 
 */
public class ETDatasourceSelectionStrategy
{
    /**
     * Pick a datasource. Returns the last used datasource if it is registered
     * and connected, otherwise the datasourceID of the first datasource in the
     * Datasources list. If there is no datasource in the Datasources list, null
     * will be returned.
     * 
     * @return the picked datasourceID
     * 
     */
    public String pickDatasourceID()
    {
        String datasourceID = null;
        // The last used datasource must be connected, but the fallback takes the first datasource
        // whether connected or not; unlike the overload, nothing is saved.
        datasourceID = findLastUsedSQLFileDatasource(true);
        // isBlank treats null, empty and whitespace-only ids alike.
        if (StringUtils.isBlank(datasourceID))
        {
            datasourceID = findFirstDatasource(false);
        }
        return datasourceID;
    }

    /**
     * Find the appropriate datasource id to open a new file with.  Check for the connected
     * datasources first if specified.
     * 
     * @param checkConnected - pass in true to return the datasource id of an existing and connected datasource,
     * false will not check the connected.
     * @return the appropriate datasource id.
     * 
     */
    public String pickDatasourceID(boolean checkConnected)
    {
        String datasourceID = null;
        // pickLastUsed datasource first
        datasourceID = findLastUsedSQLFileDatasource(checkConnected);
        if (StringUtils.isBlank(datasourceID))
        {
            datasourceID = findFirstDatasource(checkConnected);
        }
        // save last good one
        ETConfigurationManager.getSQLEditorConfigModel().setLastUsedDatasourceID(datasourceID);
        return datasourceID;
    }
    
    /**
     * Check for the last used datasource.
     * @param checkConnected pass in true to return the datasource id of an existing and connected datasource,
     * false will not check the connected.
     * @return null if the one there is not registered, or not connected and we checkConnected.
     */
    protected String findLastUsedSQLFileDatasource(boolean checkConnected)
    {
        String datasourceID = ETConfigurationManager.getSQLEditorConfigModel().getLastUsedDatasourceID();
        // A remembered id that is no longer registered is ignored.
        if(datasourceID != null && isRegistered(datasourceID))
        {
            // Equivalent to !checkConnected || isConnected(datasourceID).
            if(!checkConnected || (checkConnected && isConnected(datasourceID)))
            {
                return datasourceID;
            }
        }
        return null;
    }

    /**
     * Find the first datasource, optionally only among the connected ones.
     * 
     * @param checkConnected checkConnected - pass in true to return the datasource id of an existing and connected datasource,
     * false will not check the connected.
     * @return null if none qualifies, otherwise the first datasource ID.
     */
    public String findFirstDatasource(boolean checkConnected)
    {
        IETDatasource[] datasources = ETConfigurationManager.getDatasources();
        // The order of getDatasources decides which datasource is first.
        for(IETDatasource datasource : datasources)
        {
            String datasourceID = datasource.getUniqueIdentifier();
            if(!checkConnected || (checkConnected && isConnected(datasourceID)))
            {
                return datasourceID;
            }
        }
        return null;
    }
    
    /**
     * @param datasourceID the datasource id to check.
     * @return true if the datasource's content provider exists and is connected.
     */
    protected boolean isConnected(String datasourceID)
    {
        // A datasource without a content provider counts as not connected.
        IETContentProvider provider = ETConfigurationManager.getContentProviderforDatasource(datasourceID);
        if(provider != null)
        {
            if(provider.isConnected())
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Check to ensure that the datasourceID is still an active one in the list of known datasources.  It returns true if it is, and false if it isn't.
     * @param datasourceID the datasource id to check for.
     * @return true if its a registered datasource id, false otherwise.
     */
    protected final boolean isRegistered(String datasourceID)
    {
        return ETConfigurationManager.isRegisteredDatasourceID(datasourceID);
    }
}
