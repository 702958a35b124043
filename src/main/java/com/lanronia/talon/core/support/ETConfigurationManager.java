package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.JdbcDriver;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbconnection.ServerVersion;
import com.lanronia.dbconnection.manager.AutoDiscover;
import com.lanronia.dbconnection.manager.DuplicateNameException;
import com.lanronia.dbconnection.manager.FactoryServerManager;
import com.lanronia.dbconnection.manager.JdbcDriverManager;
import com.lanronia.dbconnection.manager.ServerFolder;
import com.lanronia.dbconnection.manager.ServerManager;
import com.lanronia.dbconnection.manager.ServerOptionList;
import com.lanronia.dbconnection.manager.framework.emf.EmfDataSourceURIProvider;
import com.lanronia.talon.commons.beans.IETContentProviderInfo;
import com.lanronia.talon.commons.utils.ArrayFactory;
import com.lanronia.talon.core.ETTalonContributorsProvider;
import com.lanronia.talon.core.ETTalonCorePlugin;
import com.lanronia.talon.core.contentproviders.IETDBContentProvider;
import com.lanronia.talon.core.contrib.IETDatasourceExplorerContrib;
import com.lanronia.talon.core.license.ETLicenseManager;
import com.lanronia.talon.core.sqlassist.models.ETDatabaseElement;
import com.lanronia.talon.core.sqlassist.objectengine.ETLookupEngineFactory;
import com.lanronia.talon.core.support.resources.SQLEditorConfigElement;
import com.lanronia.talon.core.support.resources.SQLEditorConfigModel;
import com.lanronia.talon.core.utils.ETParserVersionSupport;
import com.lanronia.talon.core.utils.SQLParserVersionUtil;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.xmlrules.DigesterLoader;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.swt.SWT;

/**
 * Static-only holder for the server manager, the per-datasource content providers, and the
 * provider configuration cache. The private constructor exists so that initialize() can create the
 * single instance that ETModelChangeSupport uses as its event source.
 */
public final class ETConfigurationManager
{
    //logging.
    private static Log log = ETLogFactory.getLog(ETTalonCorePlugin.getDefault(), 
            ETConfigurationManager.class);

	private static ServerManager serverManager = null; //use getServerManager()

	/**
	 * Key: Datasource Unique Id
	 * Value: ETContentProvider
	 */
	static private Map<String, IETContentProvider> datasourceToProviderMap = 
		new HashMap<String, IETContentProvider>();
    
    private static IETContentProvider currentContentProvider = null;

	private static SQLEditorConfigModel sqlEditorConfigModel = null;	

	private static ETConfigurationManager instance = null;

    /**
     * Caching of configuration provider lookups.
     */
    private static Map<String, Object> providerConfigCache = 
    		 Collections.synchronizedMap(new HashMap<String, Object>());
		
	/**
	 * Null until initialize(). Adding or removing a listener before then dereferences null, while
	 * fireModelChange silently drops events.
	 */
	private static ETModelChangeSupport modelChangeSupport; //created in initialize()
    
    /**
     * Selected Data source ID is the ID
     * which shall be used instead of user pick
     */
    private static String datasourceID; 	// ID of the selected datasource
    /**
     * Cached after the first call. Holds the instance location itself when a dedicated folder
     * could not be prepared.
     */
    private static String tempFolder;
    /**
     * True only when a dedicated per-process folder was created. This keeps
     * deleteInstanceTempLocation from ever removing the instance location fallback.
     */
    private static boolean hasTempFolder                                     = false;
    private static String indexDBFolder;
    
	private ETConfigurationManager() {
	}

	/**
	* Return the serverManager
	* @return the serverManager
	*/ 
	public static ServerManager getServerManager() {
		// Lookup order: a contributed server manager, then an EMF enabler, then the XML files in
		// the plugin state location. The first non-null result is cached for the rest of the
		// session.
		if (serverManager == null) {
			// a contributed server manager provider takes precedence
			IETServerManagerProvider serverManagerProvider = ETTalonContributorsProvider.getContributorsProvider()
					.getServerManagerProvider();
			if (serverManagerProvider != null) {
				serverManager = serverManagerProvider.getServerManager();
			}
			// Also reached when a contributed provider exists but returns null.
			if(serverManager==null ) {
				// if an EMF enabler exists use it
				EmfDataSourceURIProvider provider = getEmfDataSourceURIProvider();
				if (provider != null) {
					// With an EMF provider the datasources come from that provider, so no
					// datasources file path is passed. Drivers still come from drivers.xml.
					serverManager = FactoryServerManager.create(SWT.getPlatform(),
							provider,
							null,
							getStateLocation().append("drivers.xml").toOSString(),
							new BuildInJarLoaderImpl());
				} else {
					serverManager = FactoryServerManager.create(SWT.getPlatform(),
							getStateLocation().append("datasources.xml").toOSString(),
							getStateLocation().append("drivers.xml").toOSString(),
							new BuildInJarLoaderImpl());
				}
			}
		}
		return serverManager;
	}

	/**
	 * Initialize with existing datasources
	 */
	public static void initialize() {		
		// The server manager is created here on first use, before the folder tree is walked.
		loadEditorConfig();
		initFolder( getServerManager().getRootFolder() );			
		if (instance==null)
			instance   = new ETConfigurationManager();
		// A fresh ETModelChangeSupport is created on every initialize(). Listeners added before a
		// repeated call are not carried over.
		modelChangeSupport = new ETModelChangeSupport(instance);
		getServerManager().setApplicationName(Platform.getProduct().getName());
	}
	/*****************************************************
     * ---------Datasource Model Change Support----------
     *****************************************************/	
	/**
	 * Adds a listener to listen for model change events
	 */	
	public static void addModelChangeListener(IETModelChangeListener listener) {
		modelChangeSupport.addModelChangeListener(listener);		
	}
	
	/**
	 * Removes a listener to listen for model change events
	 */	
	public static void removeModelChangeListener(IETModelChangeListener listener) {
		modelChangeSupport.removeModelChangeListener(listener);
	}	
	
	/**
	 * A null event fails the assertion. Events before initialize() are dropped.
	 */
	private static void fireModelChange(IETModelChangeEvent event) {
		Assert.isNotNull(event);
		if (modelChangeSupport!= null)
			modelChangeSupport.fireModelChange(event);		
	}	

	/**
	 * Build content providers for the SIDs of a folder and its sub-folders
	 * @param serverFolder
	 */
	private static void initFolder(ServerFolder serverFolder)
	{
		// Depth-first: sub-folders are handled before this folder's own SIDs, so every SID in the
		// tree gets a provider.
		Iterator iterator = serverFolder.getSubFolders().iterator();
		while (iterator.hasNext()) {
			ServerFolder aServerFolder = (ServerFolder)iterator.next();
			initFolder( aServerFolder );
		}
		iterator = serverFolder.getSIDs().iterator();
		List<IETDatasource> dataList = new ArrayList<IETDatasource>();
		while (iterator.hasNext())
			dataList.add(new ETDatasource(iterator.next()));
		for (int i=0; i<dataList.size(); i++) 
			initDatasource(dataList.get(i));
		
		// init content providers
        iterator = serverFolder.getSIDs().iterator();
        while (iterator.hasNext())
        {
            ServerIdentifier sid = (ServerIdentifier)iterator.next();
            IETDatasource datasource = new ETDatasource(sid);

			IETContentProvider contentProvider = createContentProvider(datasource); 
            datasourceToProviderMap
                .put(((ServerIdentifier)datasource.getData()).getUniqueIdentifier(), 
                        contentProvider);
           }
	}

	/**
	 * DuplicateNameException is swallowed, leaving the datasource unchanged and unreported.
	 * Nothing is updated when no driver is recommended for the server type.
	 */
	private static void initDatasource(IETDatasource datasource)
	{
		ServerOptionList serverOptions = getServerOptions(datasource);
		// Only the server type is given to the driver recommendation.
		JdbcDriver jdbcDriver = getServerManager().getJdbcDriverManager().recommendDriver(null, null,
				null, null, datasource.getServerType());
		if (jdbcDriver!=null)
		{
			serverOptions.getServerOption("JDBCDriver").setValue(jdbcDriver.getName());
			serverOptions.getServerOption("JDBCDriverClass").setValue(jdbcDriver.getClassName());
			try {
				updateDatasource(datasource, serverOptions);
			} catch (DuplicateNameException e) {
			}
		}
		
	}

	/**
	 * Initializes a Content Provider for the datasource ID that's passed in.
	 * 
	 * @param uniqueID
	 */
	private static void initContentProvider(String uniqueID)
	{
		// Linear scan over all servers. An unknown id leaves the map untouched, so the caller's
		// second lookup yields null.
		Collection servers = getServerManager().getAllServers();
		Iterator iter = servers.iterator();
		ServerIdentifier sid, newIdentifier;    		
		newIdentifier = null;

		while( iter.hasNext() )
		{
			sid = (ServerIdentifier)iter.next();
			if(uniqueID.equals(sid.getUniqueIdentifier()) )
			{	
				newIdentifier = sid;
				break;
			}
		}
		
		if( newIdentifier != null )
    	{
			IETDatasource datasource = new ETDatasource(newIdentifier);
			IETContentProvider contentProvider = createContentProvider(datasource); 
            datasourceToProviderMap
                .put(((ServerIdentifier)datasource.getData()).getUniqueIdentifier() 
                        , contentProvider);
    	}
	 }

	public static Object digestInternalXMLFile(String digesterFile, String xmlFile) 
	{
		// Both the digester rules and the XML file are resolved through the plugin class loader. A
		// missing rules file throws, while a parse failure is logged and yields null.
		URL url = getClassLoader().getResource(digesterFile);
		if (url == null)
			throw new RuntimeException(ETMessages.ETConfigurationManager_0);
                    
	    Digester digester = DigesterLoader.createDigester(url);
	    // Non-validating and namespace-unaware, so the rules must match element names as written
	    // in the file.
	    digester.setNamespaceAware(false);
	    digester.setValidating(false);
	    digester.setClassLoader(getClassLoader());
	    Object o = null;
		try {
			o = digester.parse(getClassLoader().getResourceAsStream(xmlFile));
		} catch (Exception e) {
			log.error(e,e);
		}
		return o;
	}
	
	public static IETContentProvider getCurrentContentProvider() 
	{
        // Resolves again by id rather than returning the stored object. The result is whatever the
        // map holds now, subject to the license check, and null for an unlicensed platform.
        return currentContentProvider == null ? null :
            getContentProviderforDatasource(currentContentProvider.getUniqueIdentifier());
	}
	
	/**
	 * @param contentProvider the currentContentProvider to set
	 */
	public static void setCurrentContentProvider(IETContentProvider contentProvider) {
		currentContentProvider = contentProvider;
	}

	public static ClassLoader getClassLoader()
	{
		return ETTalonCorePlugin.class.getClassLoader();
	}
    
    /**
     * A miss builds the provider and stores it before the license check. A provider for an
     * unlicensed platform therefore stays cached but is never returned. A null id returns null
     * without touching the map.
     */
    public static synchronized IETContentProvider getContentProviderforDatasource(String uniqueId) {
    	
    	IETContentProvider contentProvider = null;

    	if( uniqueId != null ) {
    		contentProvider = datasourceToProviderMap.get(uniqueId);
    		if (contentProvider == null) {
    			initContentProvider(uniqueId);				
				contentProvider = datasourceToProviderMap.get(uniqueId);
    		}
    		// unlicensed platforms yield no provider
    		if ( (contentProvider != null) && (!ETLicenseManager.isPlatformLicensed(contentProvider.getDatasource().getServerType())) ) {
    			contentProvider = null;
    		} 
    	}
    	return contentProvider;
    }
    
    /*
     * Instantiate a SQLEditorConfigModel object at load time.
     */
    private static void loadEditorConfig()
    {
        getSQLEditorConfigModel();
    }
    
	/**
	 * @return the current SQLEditorConfigModel.
	 */
	public static SQLEditorConfigModel getSQLEditorConfigModel()
	{
		if (sqlEditorConfigModel == null)
			sqlEditorConfigModel = new SQLEditorConfigModel();
		
		return sqlEditorConfigModel;
	}
	
	/**
	 * @return the IETContentProvider for the editor name that's been passed in.
	 */
	public static IETContentProvider getEditorContentProvider(String editorID)
	{
		// Fallback order: the datasource configured for the editor, then the current provider,
		// then the selection strategy. A picked id is stored as last-used before its provider is
		// looked up, even if that lookup returns null.
		IETContentProvider retValue = null;
		
        SQLEditorConfigElement configElement = getSQLEditorConfigModel().getConfigElement(editorID);
        
        if (configElement != null)
        {
        	retValue = getContentProviderforDatasource(configElement.getDatasourceID());
        }
        
        if (retValue == null)
        {
            retValue = getCurrentContentProvider();
            
            if(retValue== null ) 
            {
            	String datasourceID = new ETDatasourceSelectionStrategy().pickDatasourceID();
            	if ( !StringUtils.isEmpty(datasourceID)) {
            		getSQLEditorConfigModel().setLastUsedDatasourceID(datasourceID);
                    retValue = getContentProviderforDatasource(datasourceID);
            	}
            }
        }
        
        return retValue;
    }
	
	/*
	 * To Access workspace preference
	 */
	public static Preferences getPreferences() {
		return ETTalonCorePlugin.getDefault().getPluginPreferences();
	}
	private static class BuildInJarLoaderImpl implements JdbcDriverManager.BuiltInJarLoader
	{

		public URL getJarURL(String relativePath) {
			// Requires the dbconnection bundle to be installed. Driver jars are resolved relative
			// to its /lib/drivers/ folder.
			return Platform.getBundle("com.lanronia.dbconnection").getEntry("/lib/drivers/"+relativePath);
		}

		public String getDriverFullpath() {
			return null;
		}

		public boolean isOracleOCIEnabled() {
			return false;
		}
   
	}
	
	public static IPath getStateLocation() 
	{
		return ETTalonCorePlugin.getDefault().getStateLocation();
	}

	public static synchronized void onDeleteDatasource(IETDatasource datasource)
	{
		// Change kinds fired by this class: 0 on add, 1 on delete, 2 on move, 3 on update. This
		// method only fires the event. It removes nothing from the server manager or the provider
		// map.
		fireModelChange(new ETDatasourceChangedEvent(datasource.getUniqueIdentifier(), ETDatasourceChangedEvent.DATASOURCE_DELETED,null));
	}

	public static ServerOptionList getServerOptions(IETDatasource datasource)
	{
		return (datasource.getData() instanceof ServerIdentifier) ? 
                getServerManager().getServerOptions((ServerIdentifier)datasource.getData()) : null;
	}	
	
	public static ServerFolder getServerFolder(IETDatasource datasource)
	 {
		return (datasource.getData() instanceof ServerIdentifier)? 
                getServerManager().getServerFolder((ServerIdentifier)datasource.getData()) : null;		                    
	}

	public static synchronized boolean moveDatasource(IETDatasource datasource, ServerFolder folder )
	{
		// The event is fired even when the move fails or the data is not a ServerIdentifier.
		boolean retValue = (datasource.getData() instanceof ServerIdentifier)? 
                getServerManager().move((ServerIdentifier)datasource.getData(),folder):false;
		fireModelChange(new ETDatasourceChangedEvent(datasource.getUniqueIdentifier(), ETDatasourceChangedEvent.DATASOURCE_MOVED,null));
		return retValue;
	}


	public static synchronized void updateDatasource(IETDatasource datasource, ServerOptionList options)
	throws DuplicateNameException
	{
		updateDatasource(datasource, options, true);
	}

	/**
	 * The server manager may return a different ServerIdentifier, and the datasource is rebound to
	 * it. The event carries the alias as it was before the update. When update returns null,
	 * nothing is rebound and no event is fired.
	 */
	private static synchronized void updateDatasource(IETDatasource datasource, 
			ServerOptionList options, boolean fireModelChangeEvent)
	throws DuplicateNameException
	{
		if (datasource.getData() instanceof ServerIdentifier) {
			ServerIdentifier data = (ServerIdentifier)datasource.getData();
			String originalAlias = data.getAlias();
			ServerIdentifier serverID = getServerManager().update(data, options);
			if (serverID!=null) {
				datasource.setData(serverID); 
				if( fireModelChangeEvent )
					fireModelChange(new ETDatasourceChangedEvent(datasource.getUniqueIdentifier(), ETDatasourceChangedEvent.DATASOURCE_UPDATED, originalAlias));
			} 
		} 
	}

	public static synchronized IETDatasource addDatasource(ServerOptionList options, ServerFolder folder)
	throws DuplicateNameException
	{
		// The event is fired only after the server manager has accepted the new datasource.
		// DuplicateNameException propagates with no event.
		IETDatasource datasource = new ETDatasource(getServerManager().add(options, folder));
		fireModelChange(new ETDatasourceChangedEvent(datasource.getUniqueIdentifier(), 
                ETDatasourceChangedEvent.DATASOURCE_ADDED, null));
		return datasource;
	}
	
	public static synchronized IETDatasource addDatasource(ServerOptionList options, ServerFolder folder, ServerOptionList propertiesOptions)
	throws DuplicateNameException
	{
		IETDatasource datasource = new ETDatasource(getServerManager().add(options, folder, propertiesOptions));
		fireModelChange(new ETDatasourceChangedEvent(datasource.getUniqueIdentifier(), 
                ETDatasourceChangedEvent.DATASOURCE_ADDED, null));
		return datasource;
	}

	/**
	 * Returns "" rather than null when the driver name is null or building the URL fails.
	 * Exceptions are logged at debug level only.
	 */
	public static String getConnectionURL(String driverName,ServerOptionList options){
		String retValue = "";
		if( driverName != null)
		{
			try{
				JdbcDriverManager driverManager = getServerManager().getJdbcDriverManager();
				JdbcDriver driver = driverManager.get(driverName);  
				ServerIdentifier serverID = getServerManager().createTempServerId(options);
				if( serverID.createConnectionDef(driver) )
					retValue = serverID.getConnectionDef().getDriverUrl();
			}catch(Exception e){
				log.debug(e,e);
			}
		}
		return retValue;
	}

    /**
     * False for a null driver name and on any exception.
     */
    public static boolean validateDriverURL(String driverName, ServerOptionList options,
            ServerOptionList extendedOptions) {
        boolean retValue = false;
        if (driverName != null) {
            try {
                JdbcDriverManager driverManager = getServerManager().getJdbcDriverManager();
                JdbcDriver driver = driverManager.get(driverName);
                ServerIdentifier serverID = getServerManager().createTempServerId(options);
                if (serverID.createConnectionDef(driver, extendedOptions))
                    retValue = serverID.getConnectionDef().validateDriverUrl();
            } catch (Exception e) {
                log.debug(e, e);
            }
        }
        return retValue;
    }
    
    /**
     * This function tries to discover the datasource details based
     * on alias name for a platform
     * @param serverType EnumServerType of the platform
     * @param alias String alias of a datasource
     * @return IETDatasource datasource
     */
    public static IETDatasource getAliasData(EnumServerType serverType, String alias)
    {
    	// The returned datasource is built from the alias only and is not added to the server
    	// manager here. Null is returned when the platform has no auto-discover or the host lookup
    	// fails.
    	ServerIdentifier serverID;
    	AutoDiscover autoDiscover = null;
    	autoDiscover = getServerManager().getAutoDiscover(serverType);
    	serverID = new ServerIdentifier();
    	serverID.getPreConnectionDef().setServerAlias(alias);
    	return (autoDiscover!=null && autoDiscover.lookupHostInfo(serverID)? new ETDatasource(serverID):null);
    }
    	
	public static void addToFromDatasourcetoProviderMap(IETDatasource datasource, 
			IETContentProvider provider) 
	{
		// The key is taken from the provider's unique identifier, not from the datasource
		// argument.
		datasourceToProviderMap.put(provider.getUniqueIdentifier(), provider);
	}

    public static String getUniqueIdentifierFromAlias(String alias)
    {
        // Returns the first provider whose alias matches ignoring case. HashMap order is
        // unspecified, so aliases differing only in case give an arbitrary match. A null alias
        // returns null.
        Iterator iterator = datasourceToProviderMap.values().iterator();
        IETContentProvider provider;
        while (iterator.hasNext())
        {
            provider = (IETContentProvider)iterator.next();
            if (provider.getAlias().equalsIgnoreCase(alias))
                return provider.getUniqueIdentifier();
        }
        return null;
    }
		
	public static void removeFromDatasourcetoProviderMap(IETDatasource datasource) 
	{
		// The datasource data must be a ServerIdentifier, or the cast throws.
		datasourceToProviderMap.remove(((ServerIdentifier )datasource.getData()).getUniqueIdentifier());
	}
	
	/**
	 * Return all datasources of licensed platforms
	 * @return IETDatasource[]
	 */
	public static IETDatasource[] getDatasources()
	{
		// Never returns null; when nothing is found the result is an empty array. Datasources of
		// unlicensed platforms are left out.
		IETDatasource[] result = null;
	    ArrayList<ETDatasource> datasourceList = new ArrayList<ETDatasource>();
		ServerIdentifier serverID = null;
		Collection serverIDs = getServerManager().getAllServers();

		if (serverIDs != null) {
			Iterator iter = serverIDs.iterator();
			while (iter.hasNext())
			{
				serverID = (ServerIdentifier)iter.next();
				if( ETLicenseManager.isPlatformLicensed(serverID.getServerType()) )
	                datasourceList.add(new ETDatasource(serverID));
			}
			if (datasourceList.size() > 0)                  
				result = (IETDatasource[])ArrayFactory.castable(datasourceList.toArray());                        
		}	       
		return result != null ? result : new IETDatasource[0];
	    
	}

	/**
	 * Return all datasources of an EnumServerType
	 * @param serverType
	 * @return IETDatasource[]
	 */
	public static IETDatasource[] getDatasources(EnumServerType serverType)
	{
		return getDatasources(serverType,  (ServerVersion)null);	
	}
	
	/**
	 * Return all datasources of an EnumServerType matching a server version
	 * @return IETDatasource[]
	 */
	public static IETDatasource[] getDatasources(EnumServerType serverType, ServerVersion serverVersion)
	{
		return getDatasources( serverType,  serverVersion,  false);
	}
	
	/**
	 * Return Datasources Matching EnumSeveryType and Specific Version
	 * @param serverType Platform i.e. Oracle
	 * @param serverVersion Specific ServerVersion for given Platform i.e. Oracle ServerVersion 8.2.0.6.0
	 * @param compareMajorVersionOnly Boolean true: will compare Major version only
	 *                                        false: will compare all the version attributes 
	 * @return IETDatasource[]
	 */
	
	public static IETDatasource[] getDatasources(EnumServerType serverType, ServerVersion serverVersion,
			boolean compareMajorVersionOnly)
	{
		// Filters the licensed datasources only. A null type gives an empty array, and a null
		// version matches any version. When a version is given, datasources without one are
		// excluded. With compareMajorVersionOnly, 11.2 matches 11.7.
		List<IETDatasource> result = new ArrayList<IETDatasource>();
		if( serverType != null ){
			for( IETDatasource datasource : getDatasources()){
				EnumServerType dsType = datasource.getServerType();
				boolean typeMatch =  (dsType != null) && serverType.equals(dsType) ? true : false;
				if( typeMatch ){	
					if(serverVersion == null){
						result.add(datasource);
					}else {
						ServerVersion dsServerVersion = datasource.getServerVersionNumber();
						if(dsServerVersion != null){
							 boolean versionMatch = compareMajorVersionOnly? 
									 serverVersion.getMajor()  == dsServerVersion.getMajor():
									 serverVersion.equalsMajorMinorRevision(dsServerVersion);
							if( versionMatch )
								result.add(datasource);
						}
					}
				}
			}
		} 
		return result.toArray(new IETDatasource[result.size()]) ;
	}

	/**
	 * look up a datasource by datasource ID
	 * @return IETDatasource
	 */
	public static synchronized IETDatasource getDatasourcebyID(String uniqueID) {
		// A blank id returns null without scanning. Unlike getDatasources(), this does not filter
		// by license.
		IETDatasource retValue = null;
		
		if (StringUtils.isEmpty(uniqueID))
			return retValue; 
		Collection servers = getServerManager().getAllServers();
		Iterator iter = servers.iterator();
		ServerIdentifier server;
		while( iter.hasNext() )
		{
			server = (ServerIdentifier)iter.next();
			if(uniqueID.equals(server.getUniqueIdentifier()) )
			{	
				retValue  = new ETDatasource(server);
				break;
			}
		}

		return retValue;
	}
	
    /**
     * Returns all registered platforms, ensuring that the list is derived from
     * all registered datasources
     * 
     * @return An array of EnumServerTypes
     */
    public static EnumServerType[] getRegisteredPlatforms()
    {
        /* This TreeSet keeps track of all registered platforms. Using a TreeSet allows 
         * the server types, once added, to be sorted by server name. This gives the 
         * opportunity for a user to see the platorms listed in a logical way - by name. 
         */
        Set<EnumServerType> sortedPlatforms = new TreeSet<EnumServerType>(
                new Comparator<EnumServerType>()
                {

                    // Distinct types with the same name compare as 0, so the set keeps only the
                    // first of them.
                    @Override
                    public int compare(EnumServerType o1, EnumServerType o2)
                    {
                        // check for reference equality first as it is cheap to do
                        if (o1 == o2)
                        {
                            return 0;
                        }
                        return o1.getName().compareTo(o2.getName());
                    }
                });

        IETDatasource[] registeredDatasources = getDatasources();

        /*
         * Sift through all registered datasources and add the application's
         * current set of platforms to the sorted set
         */
        for (int i = 0; i < registeredDatasources.length; i++)
        {
            IETDatasource datasource = registeredDatasources[i];
            EnumServerType datasourceType = datasource.getServerType();

            sortedPlatforms.add(datasourceType);
        }

        EnumServerType[] discoveredPlatforms = sortedPlatforms
                .toArray(new EnumServerType[sortedPlatforms.size()]);

        if (discoveredPlatforms == null)
            return new EnumServerType[0];

        return discoveredPlatforms;
    }
	
	/**
     * Returns the configuration for the relevant content provider
     */
    public static IETSystemObjectMap getProviderConfig(IETContentProvider provider) 
    {
    	IETSystemObjectMap retValue = null;
		if (provider == null)
			return null;
		//check the cache for the provider
		if (providerConfigCache.get(provider.getContentType()) instanceof IETSystemObjectMap) {
			return (IETSystemObjectMap)providerConfigCache.get(provider.getContentType()); 
		}

		try {
			Object obj = null;
			IETDatasourceExplorerContrib datasourceExplorerContrib = 
				ETTalonContributorsProvider.getContributorsProvider().getDatasourceExporer();
			IETContentProviderInfo providerInfo = null;
			if (datasourceExplorerContrib != null) {			
				providerInfo = datasourceExplorerContrib.getContentProviderInfo(provider.getDatasource().getServerType());
				obj = 
					datasourceExplorerContrib.digestInternalXMLFile (providerInfo.getConfigDigester(), providerInfo.getConfigFile());
			}

			if (obj instanceof IETSystemObjectMap) {
				providerConfigCache.put(provider.getContentType(), obj);
				retValue = (IETSystemObjectMap)obj;
			}
        } catch (Exception e) {
            log.error(e,e);
        }
        
        return retValue;
    }

    /**
     * Returns the cached presentation configuration for given specific server 
     * i.e. for Oracle Server 8 
     */
    public static IETSystemObjectMap getServerPresentationConfig(EnumServerType serverType)
    {
		IETSystemObjectMap result =null;
		if (serverType != null) {
			// Only reads the cache filled by getProviderConfig and never loads anything. It
			// returns null until a provider of a matching content type has been configured.
			Object obj = providerConfigCache.get(serverType.getClassName());
			if(obj instanceof IETSystemObjectMap){
				result = (IETSystemObjectMap)obj; 
			} 
		}
		return result;
	}
    
    /**
     * Creates a Provider for the datasource that's passed in.
     * 
     * @param datasource
     */
    public static synchronized IETContentProvider createContentProvider(IETDatasource datasource) 
    {
        // Any failure is logged and yields null. The class named by the contributor is loaded
        // through this class's loader and needs a public no-argument constructor.
        IETContentProvider contentProvider = null;
        try {
            Object obj;
            EnumServerType serverType = datasource.getServerType();
            IETDatasourceExplorerContrib datasourceExplorerContrib = 
                ETTalonContributorsProvider.getContributorsProvider().getDatasourceExporer();
            IETContentProviderInfo providerInfo = null;
            if (datasourceExplorerContrib != null) {   
                providerInfo = datasourceExplorerContrib.getContentProviderInfo(serverType);
            }
            
            String className = providerInfo!=null?providerInfo.getClassName(): null;
			if (className != null) {
				obj = Class.forName(className).newInstance();
				contentProvider = (obj instanceof IETContentProvider) ? 
						(IETContentProvider)obj : null;
				contentProvider.setDatasourceID(datasource.getUniqueIdentifier());
			}			
        } catch (InstantiationException e) {
            log.error(e,e);
        } catch (IllegalAccessException e) {
            log.error(e,e);
        } catch (ClassNotFoundException e) {
            log.error(e,e);
        } catch (Exception e) {
            log.error(e,e);
        }

        return contentProvider;
    }


	/**
	 * Needs the extension point to be declared. Only the first configuration element of each
	 * extension is used, and the last extension that loads wins. A failing extension keeps the
	 * provider created by an earlier one.
	 */
	private static EmfDataSourceURIProvider getEmfDataSourceURIProvider() {
		EmfDataSourceURIProvider provider = null;
		 IExtensionRegistry reg = Platform.getExtensionRegistry();
		 IExtensionPoint ep = reg.getExtensionPoint("com.lanronia.talon.core.emfEnablement"); 
		 IExtension[] extensions = ep.getExtensions();
		 for (int i = 0; i < extensions.length; i++) {
			  IExtension ext = extensions[i];
			  IConfigurationElement[] dsProviders = ext.getConfigurationElements();
			  try {
				  provider = (EmfDataSourceURIProvider) dsProviders[0].createExecutableExtension("class");
			  } catch (CoreException e) {
				  log.error(e);
			  }
		 }

		return provider;
	}
	
    /*
     * Sets the selected datasource id, used instead of a user pick.
     */
    public static void setSelectedDataSourceId(String datasourceID) 
    {
    	ETConfigurationManager.datasourceID = datasourceID;
    }
    
    /* 
     * Gets the selected datasource id.
     */
    public static String getSelectedDataSourceID() 
    {
    	return datasourceID;
    }
    
    /**
	 * Returns a catalog name that is good across all schemas in a given datasource
     * 
	 * @param dataSourceID the datasource to be matched/looked up
	 * @return string representing the name of the catalog
	 */
	public static String getGoodCatalogForDatasource(String dataSourceID) {
		// Fallback chain: the catalog stored on the datasource, then the first cached catalog name
		// of its DB content provider, then the first catalog from the lookup engine. Returns null
		// for a blank or unknown id, or a platform without catalogs.
		String catalog = null;
		if (StringUtils.isNotBlank(dataSourceID)) {
			IETDatasource datasource = getDatasourcebyID(dataSourceID);
			
			//now check to see if the datasource supports catalogs
			if (datasource != null && SQLParserVersionUtil.hasCatalogs(ETParserVersionSupport.
					getParserVersionByDatasource(datasource)) ) {
				// we have a datasource that supports catalogs, lets see if there is any ones we can use
				catalog = datasource.getGoodCatalog();
				if (StringUtils.isBlank(catalog))  {
					// the catalog isn't stored in the datasource, so ask the content provider
					// and fall back to the lookup engine
					IETContentProvider provider = getContentProviderforDatasource(datasource.getUniqueIdentifier());
					if (provider!=null && provider instanceof IETDBContentProvider) {
						IETDBContentProvider dbProvider = (IETDBContentProvider)provider;
						// get all the cached catalog names and use the first one
						String[] catalogList = dbProvider.getCachedCatalogNames(true);
						if(catalogList.length==0){
							List<ETDatabaseElement> catalogs = ETLookupEngineFactory.getEngine().getCatalogs((
									(ServerIdentifier) datasource.getData()));
							if (!catalogs.isEmpty()) {
								ETDatabaseElement databaseElement = catalogs.get(0);
								catalog = databaseElement.getName();
							}
						}else
							catalog = catalogList[0];
							
					}				
				}
			}
		}
		return catalog;
	}

	/**
	 * Returns true if the passed in datasource ID has been registered.
	 * 
	 * @param datasourceID
	 * @return
	 */
	public static boolean isRegisteredDatasourceID(String datasourceID) {
		//Not using maps here, as map has providers and all that.
		if (getDatasourcebyID(datasourceID)!=null ) return true;
		return false;
	}	
	
	/*
	 * Internal use returns number of elements that are older than the version passed in.
	 * Assumes the two elements (passed in version and versions in list are Double objects)
	 */
	private static int countOlderVersions(Double version, List<Double> availableOrderedVersions) {
		int counter = 0;
		for (Double obj:availableOrderedVersions){
			if (obj.doubleValue() < version.doubleValue())
				counter++;
			else break;
		}
		return counter;
	}

    /**
     * Takes the current server version and figures out what the name is in system objects that best matches what was asked for.
     * An example is if we asked for 11.6, we may find that 11.5 is avail, but 11.6 is not, so instead of failing hard, using 11.5
     * would be a safe choice.
     * @param systemObjectMap the map of available providers
     * @param currentServerVersion what we determined we were.
     * @return return the most likely key for the system object map
     */
    public static String getApproximateExistingServerVersion(IETSystemObjectMap systemObjectMap, String currentServerVersion) {
    	// An exact key is returned unchanged. Otherwise the closest version at or below the
    	// request is chosen. For example, with keys {"10.0","11.5","12.0","default"}, a request
    	// for "11.6" counts 2 older keys and returns "11.5". "9" counts none and returns the
    	// smallest key, "10.0". "13" counts all 3 and returns "default". Null arguments also
    	// return "default".
    	if (currentServerVersion!=null && systemObjectMap!=null ) {
        	//find exact key match first
    		if (systemObjectMap.get(currentServerVersion)!=null) return currentServerVersion;
    		
    		//now we'll use the increment / compare technique to find the 'most useful item'
    		
    		//assuming the values parsed are whole numbers, lets see what we can do
    		double currentVersion = Double.parseDouble(currentServerVersion);
    		// Every key except "default" and the requested version must parse as a double, or
    		// NumberFormatException escapes. The map must be an ETSystemObjectMap for the cast.
    		// Returned keys come from Double.toString, so a key "12" comes back as "12.0".
    		List<Double> availableVersions = new ArrayList<Double>();
    		for (Object obj:((ETSystemObjectMap)systemObjectMap).keySet()){
    			//lets not deal with the default id
    			if (!obj.toString().equalsIgnoreCase("default"))
    				availableVersions.add(Double.parseDouble(obj.toString()));
    		}
    		
    		if (availableVersions.size()>0) {
    			//we have elements, lets sort them.
    			Collections.sort(availableVersions);
    			
    			//we need to find this effectively, a double that is just less than
    			int n = countOlderVersions(currentVersion, availableVersions);
    			//handle case where we're more recent than newest version
    			//then we use default
    			//if the number is greater than 0, we can use the one before it.
    			
    		
    			if (n==0) return availableVersions.get(n).toString(); // older version doesn't exist in list, lets use the smallest element
    			else if (n<availableVersions.size()) return availableVersions.get(n - 1).toString(); // use the previous version
    		}
    		return "default";
    	}
    
    	return "default";   	
    }
    
     /**
     * Delete a folder
     * @param folder
     * @param contentsOnly if true it will delete just the contents of the folder
     * @return true if it operation is successful, otherwise false.
     */
    private static boolean deleteFolder(File folder, boolean contentsOnly)  {
        
        // Missing folder: true when deleting the folder itself, false when only its contents were
        // asked for. A plain file gives false. Failures do not stop the loop. For a whole-folder
        // delete the result is just folder.delete(), which fails if any child survived.
        if(folder == null)
            return false;
        
        if(!folder.exists())
            return !contentsOnly;
        
        if(!folder.isDirectory())
            return false;
        
        
        boolean success = true;
        File[] list = folder.listFiles();
        
        if(list != null){
        
            // recursion for sub-directories
            for(int i = 0; i < list.length; ++i){
                
                try{
                    File tmpF = list[i];
                    if(tmpF.isDirectory()){
                        if(!deleteFolder(tmpF, false) ){
                            success = false;
                        }
                            
                    }else{
                        if(!tmpF.delete() ){
                            success = false;
                        }
                    }
                    
                }catch(Exception e){
                    success = false;
                }
                
            }
        }
        if(!contentsOnly)
            return folder.delete();
        else
            return success;
    }
    
    /**
     * Initialize/Get the <instance>\Temp location
     */
    public synchronized static String getInstanceTempLocation(){
        // Builds <tmpdir>/ACME/<product>/<pid>, or <instance>/Temp/<pid> when java.io.tmpdir is
        // unset. An existing folder is emptied first, so a process that reuses a pid starts clean.
        if(tempFolder == null){
            try{
                // The runtime name is commonly "pid@host", so "4321@host" gives "4321". A random
                // UUID is used when that part is blank.
                String pid = ManagementFactory.getRuntimeMXBean().getName().split("@")[0];
                if(pid == null || pid.trim().isEmpty())
                    pid = UUID.randomUUID().toString();
            
                //first look at -Djava.io.tmpdir,                        
                String tmpDir = System.getProperty("java.io.tmpdir");
                if(tmpDir == null || tmpDir.trim().isEmpty()){
                 
                    // use the standard way to read the recent instance location.
                    tmpDir = Platform.getInstanceLocation().getURL().getPath();
                    if(!tmpDir.endsWith(File.separator))
                        tmpDir += File.separator;
                    tmpDir += "Temp"+File.separator+pid;
                    
                }else{
                    
                    if(!tmpDir.endsWith(File.separator))
                        tmpDir += File.separator;
                    
                    String productName = Platform.getProduct().getName();
                    // The prefix is stripped so it appears only once in the path, as the parent
                    // folder.
                    if(productName != null && productName.startsWith("ACME")){
                        productName = productName.replaceFirst("ACME", "").trim();
                    }
                    if(productName == null || productName.trim().isEmpty()){
                        productName = "Temp";
                    }
                    tmpDir += "ACME"+File.separator + productName +File.separator+pid;
                }
                
                File tempFile = new File(tmpDir);
                
                // clear/create the tempFolder
                if( (!tempFile.exists() || deleteFolder(tempFile, true))  &&
                    (tempFile.exists() || tempFile.mkdirs()) ){
                    tempFolder = tmpDir;
                    hasTempFolder = true;
                }
                
                // incase there is any prob to create tmp folder, use the stanadard instance location
                if(tempFolder == null)
                    tempFolder = Platform.getInstanceLocation().getURL().getPath();
                
            }catch(Throwable t){
                log.error(t,t);
                tempFolder = Platform.getInstanceLocation().getURL().getPath();
            }    
        }
        return tempFolder;
    }
    
    /**
     * Intialize/Get the <instance>\Temp\IndexDB location
     */
    public synchronized static String getInstanceIndexDBLocation(){
        if(indexDBFolder == null){
            
            // Placed under the temp location and emptied on first use. Falls back to the temp
            // folder itself when it cannot be prepared.
            String tmpDir = getInstanceTempLocation();
            
            try{
                if(!tmpDir.endsWith(File.separator))
                    tmpDir += File.separator;
                
                tmpDir += "IndexDB";
                
                File tempFile = new File(tmpDir);
                
                // clear/create the tempFolder
                if( (!tempFile.exists() || deleteFolder(tempFile, true))  &&
                    (tempFile.exists() || tempFile.mkdirs()) ){
                    indexDBFolder = tmpDir;
                }
                
                // incase there is any prob to create IndexDB folder, use the common <tempFolder> location
                if(indexDBFolder == null)
                    indexDBFolder = tempFolder;
                
            }catch(Throwable t){
                log.error(t,t);
                indexDBFolder = tempFolder;
            }    
        }
        return indexDBFolder;
    }
    
    /**
     * deletes the instance Temp location
     */
    public synchronized static void deleteInstanceTempLocation(){
        // Deletes the folder but leaves tempFolder cached. Later calls to getInstanceTempLocation
        // return the deleted path without recreating it.
        try{
            // if we don't have a temp folder then no need to do anything
            if(!hasTempFolder)
                return;
            
            String tmpDir = getInstanceTempLocation();
            
            if(tmpDir == null || tmpDir.isEmpty())
                return;
            
            deleteFolder(new File(tmpDir), false);
        }catch(Throwable t){
            log.error(t, t);
        }
    }
}
