package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.common.datasource.core.support.IETElement;

import org.apache.commons.collections.OrderedMap;
import org.apache.commons.collections.map.LinkedMap;
import org.eclipse.core.runtime.Assert;

/**
 * Abstract base class expressing basic functionality
 * of an IETContentProvider.
 * 
 */
public abstract class ETContentProvider implements IETContentProvider
{

	/** The standard name for a version content filter */
	public static final String DEFAULT_VERSION = "default"; //$NON-NLS-1$

	/* name of the digester configuration file */
	private String digesterFile = ""; //$NON-NLS-1$

	/* name of the configuration file to use */
	private String configFile = ""; //$NON-NLS-1$

	/* contentMap holds elements owned by a contentProvider */
	private OrderedMap contentMap = null;

	/* Map of system-owned objects */
	private IETSystemObjectMap systemObjectMap = null;

	/* the unique id of the datasource associated to the provider */
	protected String datasourceID;

	/*
	 * Model change support to manage listeners and fire events
	 */
	protected ETModelChangeSupport modelChangeSupport = null;

	/**
	 * Abstract base class expressing basic functionality
	 * of an IETContentProvider.
	 */
	public ETContentProvider()
	{
		// Created here so that add, remove and fire never see a null support object.
		modelChangeSupport = new ETModelChangeSupport(this);
	}

	/**
	 * Returns the map of content based upon a string identifier
	 * selection. These selection are standard and documented here:
	 * <ul>
	 * <li><code>ETContentFilter.ORGANIZE_BY_OWNER_VALUE</code></li> 
	 * <li><code>ETContentFilter.ORGANIZE_BY_OBJECT_TYPE_VALUE</code></li>
	 * <li><code>ETContentFilter.ORGANIZE_BY_OWNER_WITH_CATALOG_VALUE</code></li> 
	 * <li><code>ETContentFilter.ORGANIZE_BY_OBJECT_TYPE_WITH_CATALOG_VALUE</code></li>
	 * <li><code>ETContentFilter.SEARCH_FILTER</code></li> 
	 * <li><code>ETContentFilter.CACHE_FILTER</code></li>
	 * </ul>
	 * This value is almost certainly the value returned by:
	 * <code>IETDatasource.getStructureFilter()</code>.
	 * A new empty map is created for a filter type not seen before.
	 * @param filterType A string representing the filter
	 * type to be returned.
	 * @return A content map consisting of a collection of objects, headed up
	 * by the <code>ETElement</code>.
	 * @see IETContentProvider#initialize()
	 */
	public OrderedMap getContentMap(String filterType)
	{
		OrderedMap hold = null;
		// The outer map is created lazily on first access.
		if (this.contentMap == null)
		{
			contentMap = new LinkedMap();
		}

		// Get-or-create. An unseen filter type gets an empty LinkedMap that is stored, so later
		// calls return that same instance and its insertion order.
		if (this.contentMap.containsKey(filterType))
		{
			hold = (OrderedMap) contentMap.get(filterType);
		}
		else
		{
			// The map is put and then read back, so the returned instance is the one held in
			// contentMap.
			contentMap.put(filterType, new LinkedMap());
			hold = (OrderedMap) contentMap.get(filterType);
		}
		return hold;
	}

	/**
	 * Returns the map of active content.  The currently
	 * active content is determined by obtaining the content
	 * filter out of the inherent datasource.  This map is
	 * that which is current showing in the content-oriented views.
	 * @return An active content map consisting of a collection of objects, headed up
	 * by the <code>ETElement</code>.
	 * @see IETContentProvider#initialize()
	 */
	public OrderedMap getActiveContentMap()
	{
		String filter;
		// When no datasource is found for the ID, the object-type organization is used.
		if (getDatasource() != null)
			filter = getDatasource().getStructureFilter();
		else
			// get default
			filter = ETContentFilter.ORGANIZE_BY_OBJECT_TYPE_VALUE;

		return getContentMap(filter);
	}

	/**
	 * The fully qualified filename of the configuration file, including
	 * the path.
	 * @return the fully qualified filename of the configuration file, including
	 * the path.
	 * @see IETContentProvider#getDigesterFile()
	 */
	public String getConfigFile()
	{
		return this.configFile;
	}

	/**
	 * Sets the value for the configuration file, including the path.
	 * @param configFile A Filename representing the intended configuration file.
	 */
	public void setConfigFile(String configFile)
	{
		this.configFile = configFile;
	}

	/**
	 * Contains the fully qualified name of the digester file, including
	 * the path.
	 * @see IETContentProvider#setDigesterFile(java.lang.String)
	 * @return A string representing the path and filename.
	 */
	public String getDigesterFile()
	{
		return this.digesterFile;
	}

	/**
	 * Sets the fully qualified name of the digester file, including
	 * the path.
	 * @see IETContentProvider#getDigesterFile()
	 */
	public void setDigesterFile(String digesterFile)
	{
		this.digesterFile = digesterFile;
	}

	/**
	 * Finds the IETDatasource to which this
	 * content provider belongs, by consulting the
	 * ET Configuration Manager.
	 * @return The ETDatasource associated with the IContentProvider.
	 */
	public IETDatasource getDatasource()
	{
		// The datasource is looked up on every call, not cached. An unknown or unset ID can give
		// null, as getActiveContentMap allows for.
		return ETConfigurationManager.getDatasourcebyID(datasourceID);
	}

	/**
	 * Returns the unique identifier of this content provider.
	 * @see IETContentProvider#getUniqueIdentifier()
	 */
	public abstract String getUniqueIdentifier();

	/**
	 * Sets the unique ID of the IETDataSource
	 * associated with this content provider and initializes the provider.
	 * @param dataSourceID The String identifier of the datasource.
	 * @see IETContentProvider#setDatasourceID(String)
	 */
	public void setDatasourceID(String dataSourceID)
	{
		// The ID must be set before initialize, because implementations reach the datasource
		// through it.
		this.datasourceID = dataSourceID;
		initialize();
	}

	/**
	 * Returns the ETElement attached to this content provider, that resides
	 * in the content map of the datasource's structure filter.
	 * @param elementID The ID of the element to look up
	 * @return A valid object - null if not found.
	 */
	public IETElement getElement(String elementID)
	{
		// Unlike getActiveContentMap, this has no null check, so the datasource must be found. As
		// a side effect, it creates an empty map for the filter if none exists.
		return (IETElement) getContentMap(getDatasource().getStructureFilter()).get(elementID);
	}

	/**
	 * Returns the collection containing the
	 * Systemobjects for this content provider.
	 * @return the IETSystemObjectMap for this content provider.
	 * @see IETContentProvider#getSystemObjectMap()
	 */
	public IETSystemObjectMap getSystemObjectMap()
	{
		return this.systemObjectMap;
	}

	/**
	 * Associates a system object structure with this content provider instance.
	 * @param pSystemObjectMap A valid system object collection.
	 * @see IETContentProvider#setSystemObjectMap(com.lanronia.talon.core.support.IETSystemObjectMap)
	 */
	public void setSystemObjectMap(IETSystemObjectMap pSystemObjectMap)
	{
		this.systemObjectMap = pSystemObjectMap;
	}

	/**
	 * Returns a verbose string representing the catalog
	 * owner, or schema name, whatever is expressed as a top-level
	 * object above the content.
	 * @return A friendly string identifying an object. This string
	 * represents effectively a schemaName typically.
	 * @see IETContentProvider#getAlias()
	 */
	public abstract String getAlias();

	/**
	 * Connects to the remote datasource, if not already connected.
	 * The underlying assumption is this method is called by any object
	 * desiring a live connection (statement or otherwise).
	 * @return null if successful,otherwise a throwable
	 * @see IETContentProvider#connect()
	 */
	public abstract Throwable connect();

	/**
	 * Disconnects from the remote datasource, closing all open
	 * connections and  resources. This may be caused by the datasource being removed
	 * from the model.
	 * The underlying assumption is this method is called by any object
	 * desiring a disconnected connection (statement or otherwise).
	 * @see IETContentProvider#disconnect()
	 */
	public abstract void disconnect();

	/**
	 * Returns a string representing the type of contentprovider this is.
	 * @return A string representing the type of content provider.
	 * @see IETContentProvider#getContentType()
	 */
	public abstract String getContentType();

	/**
	 * Returns true if this provider is currently connected to its datasource.
	 * @return true if this provider is currently connected to its datasource
	 * @see IETContentProvider#isConnected()
	 */
	public abstract boolean isConnected();

	/**
	 * Allows the content provider to set itself
	 * up when the serve type is available and the datasource is non-null.
	 * This is important because when a datasource is assigned to a content
	 * provider, the provider may have other setup and configuration
	 * activity it has to accomplish.
	 * @see #getDatasource
	 * @see #setDatasourceID
	 */
	public abstract void initialize();

	/**
	 * Adds the IETModelChangeListener instance to the list
	 * @param listener Instance implementing IETModelChangeListener interface
	 */
	public void addModelChangeListener(IETModelChangeListener listener)
	{
		modelChangeSupport.addModelChangeListener(listener);

	}

	/**
	 * Removes the IETModelChangeListener instance from the list
	 * @param listener Instance implementing IETModelChangeListener interface
	 */
	public void removeModelChangeListener(IETModelChangeListener listener)
	{
		modelChangeSupport.removeModelChangeListener(listener);
	}

	/** Fire the model change event.
	 * @param event
	 */
	protected void fireModelChange(IETModelChangeEvent event)
	{
		// A null event fails the Eclipse assertion before any listener is called.
		Assert.isNotNull(event);

		modelChangeSupport.fireModelChange(event);
	}

	/**
	 * Copies all listeners from this content provider
	 * into the destination content provider.
	 * @param destination The destination content provider.
	 */
	public synchronized void copyListeners(IETContentProvider destination)
	{
		// Copying to an array first means adding to the destination never iterates the live
		// listener list. This also works when the destination is this provider.
		Object[] list = modelChangeSupport.getAllModelChangeListeners().toArray();

		for (Object object : list)
		{
			IETModelChangeListener listener = (IETModelChangeListener) object;
			// Listeners are shared, not moved, so this provider keeps them too. Only this provider
			// is locked, not the destination.
			destination.addModelChangeListener(listener);
		}
	}

	/**
	 * Copies the connected state from another content provider.
	 * Does nothing by default.
	 * @param source The source content provider.
	 * @see IETContentProvider#copyConnectedState(IETContentProvider)
	 */
	public void copyConnectedState(IETContentProvider source)
	{
	}
}
