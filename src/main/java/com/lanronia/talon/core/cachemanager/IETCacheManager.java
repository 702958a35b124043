package com.lanronia.talon.core.cachemanager;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.talon.core.objectindex.IETObjectIndexFacade;

import java.util.Map;

/**
 * An interface exposing a cache manager of database objects.
 */
public interface IETCacheManager extends IETObjectIndexFacade
{
	/**
	 * Indicates whether the cache is enabled.
	 */
	public boolean isEnabled();
	
	/**
	 * Removes all content from the cache
	 */
	public void clear();
    
    /**
     * 
     * Stores the specified objects for the specified data source in the cache.
     * @param datasourceID the id of the data source the objects belong to
     * @param cache the map containing cacheable objects.
     */
    public void cacheObjects(String datasourceID, Map<ObjectIdentifier, CacheObjectSniffer.DDLState> cache);
    
    
    /**
     * Initializes the cache manager with the specified server and data source
     * identifiers.
     * @param serverIdentifier The <code>ServerIdentifier</code> containing
     * the basic information used to connect to the server.
     * @param datasourceID The <code>String</code> containing the data source
     * id.
     */
    public void initialize(ServerIdentifier serverIdentifier, String datasourceID);

}
