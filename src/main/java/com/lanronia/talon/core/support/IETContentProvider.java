package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.common.datasource.core.support.IETElement;

import org.apache.commons.collections.OrderedMap;

/**
 * A content provider owns one datasource, config and digester file names, listeners and a system
 * object map. Connection outcome is given as a returned Throwable rather than a declared
 * exception.
 */
public interface IETContentProvider {
    
    public void initialize();
    
    /**
     * Content maps keep entry order, so callers reading them get a stable sequence.
     */
    public OrderedMap getContentMap(String name);
    /**
     * Returns the content map currently in use, unlike the lookup by name above.
     */
    public OrderedMap getActiveContentMap();
    
    /**
     * Returns the file name of the configuration file for this provider.
     * @return
     */
    public String getConfigFile();
    
    /**
     * Sets the file name of the configuration file for this provider.
     * @param name
     */
    public void setConfigFile(String name);
    
    /**
     * Returns the file name of the digester file to be used with a given configuration file.
     * 
     * @return
     */
    public String getDigesterFile();
    
    /**
     * Sets the file name of the digester file to be used with a given configuration file.
     * @param name 
     */
    public void setDigesterFile(String name);
    
    /**
     * Returns the datasource object for this content provider.
     * @return
     */
    public IETDatasource getDatasource();
    
    /**
     * Sets the datasource ID for this content provider.
     * @param datasourceID
     */
    public void setDatasourceID(String datasourceID);
    
    /**
     * Adds a new IETModelChangeListener to the provider.
     * @param listener the listener to add
     */
    public void addModelChangeListener(IETModelChangeListener listener);

    /**
     * Removes an IETModelChangeListener from the provider
     * @param listener the listener to remove
     */
    public void removeModelChangeListener(IETModelChangeListener listener);
    
    /**
     * 
     * @return true if the provider is connected to the database or other content source, else false.
     */
    public boolean isConnected();
    
    /**
     * 
     * @return true if the provider is in the proccess of connecting, else false.
     */
    public boolean isConnecting();
    
    /**
     * Connects the provider to the database or other content source.
     */
    public Throwable connect();

    /**
     * Disconnects the provider from the database or other content source.
     */
    public void disconnect();
    
    /**
     * Performs any required cleanup when the provider is being disposed.
     */
    public void dispose();
    
    /**
     * Returns a named element for this provider.
     * @param name
     * @return
     */
    public IETElement getElement(String name);
    
    /**
     * Gets the object type used by this content provider in the system object map
     * @return an object type
     */
    public String getContentType();
    
    /**
     * Retrieves the system object map for this provider
     * @return system object map
     */
    public IETSystemObjectMap getSystemObjectMap();
    
    /**
     * Sets the system object map for this provider
     * @param systemObjectMap system object map for this provider
     */
    public void setSystemObjectMap(IETSystemObjectMap systemObjectMap);
    
    /**
     * Returns the datasource alias of the underlying data provider
     * 
     * if this content provider proxies multiple content providers, an array of 
     * aliases for each underlying provider can be executed with the newline "\n"
     * character used as the separator.
     * 
     * @return the datasource alias ("" if no datasource exists)
     */
    public String getAlias();
    
    /**
     * Return a unique string identifier for the underlying data provider
     * 
     * if this content provider proxies multiple content providers, an array of 
     * unique ids for each underlying provider can be executed with the newline "\n"
     * character used as the separator.
     * @return
     */
    public String getUniqueIdentifier();
    /**
     * Copies the listeners attached to a content provider to another content provider.
     * @param provider the content provider to copy listeners from
     */
    public void copyListeners(IETContentProvider provider);
    
    /**
     * Copies the connected state of a content provider to another content provider.
     * @param provider
     */
    public void copyConnectedState(IETContentProvider provider);
}
