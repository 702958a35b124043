/*
 * Binds one configured data source to a live server connection and serves the navigator tree and
 * SQL editors from it. connect drives login dialogs, a timeout-bounded background connect and
 * license checks, then refreshes cached schema and catalog lists and announces each state change
 * through fireModelChange. Tree nodes are filled by building a DBPopulation with a translator that
 * requests only the properties a node needs, and DDL text is produced from freshly populated
 * copies of objects. SQL and procedure requests go to engine units held by sqlEngineManager and
 * keyed by object ID, so initialize must run before any engine method.
 */
package com.lanronia.talon.core.contentproviders;

import com.codegear.licenseagent.tuner.view.Messages;
import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.common.datasource.logging.ETLog;
import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.dbconnection.ConnectionRuntimeException;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.JdbcDriver;
import com.lanronia.dbconnection.QuoteName;
import com.lanronia.dbconnection.QuoteNameFactory;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbconnection.SessionOptions;
import com.lanronia.dbconnection.manager.DuplicateNameException;
import com.lanronia.dbconnection.ui.ProductHelper;
import com.lanronia.dbconnection.utils.options.Option;
import com.lanronia.dbconnection.utils.options.OptionCategory;
import com.lanronia.dbobject.core.DatatypeProvider;
import com.lanronia.dbobject.core.Executable;
import com.lanronia.dbobject.core.ExecutableCollection;
import com.lanronia.dbobject.core.FactoryDatatypeProvider;
import com.lanronia.dbobject.facilities.ddlgeneration.DDLGenerator;
import com.lanronia.dbobject.facilities.ddlgeneration.EnumGenerateType;
import com.lanronia.dbobject.facilities.ddlgeneration.FactoryDDLGeneration;
import com.lanronia.dbobject.facilities.migration.DDLExtraction;
import com.lanronia.dbobject.facilities.migration.FactoryDDLExtraction;
import com.lanronia.dbobject.facilities.objectpopulation.DBPopulation;
import com.lanronia.dbobject.facilities.objectpopulation.PopulationManager;
import com.lanronia.dbobject.facilities.objectpopulation.framework.filters.Filter;
import com.lanronia.dbobject.facilities.objectpopulation.framework.filters.FilterFactory;
import com.lanronia.dbobject.facilities.translatorprovider.TranslatorProvider;
import com.lanronia.dbobject.facilities.utils.operation.Operation;
import com.lanronia.dbobject.generic.ColumnsContainer;
import com.lanronia.dbobject.generic.DataSource;
import com.lanronia.dbobject.generic.DatatypeContainer;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.EnumPopulationType;
import com.lanronia.dbobject.generic.GenericFactory;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.dbobject.generic.ObjectRoot;
import com.lanronia.dbobject.generic.Table;
import com.lanronia.dbobject.generic.View;
import com.lanronia.dbobject.generic.properties.EnumTranslatorProperties;
import com.lanronia.dbobject.translator.FactoryTranslator;
import com.lanronia.dbobject.translator.Translator;
import com.lanronia.dbobject.translator.properties.EnumCheckConstraintProperties;
import com.lanronia.dbobject.translator.properties.EnumColumnProperties;
import com.lanronia.dbobject.translator.properties.EnumTableProperties;
import com.lanronia.dbobject.translator.properties.EnumViewProperties;
import com.lanronia.sqlengine.BatchInfoCollection;
import com.lanronia.sqlengine.DataStorage;
import com.lanronia.sqlengine.EngineManager;
import com.lanronia.sqlengine.EngineUnit;
import com.lanronia.sqlengine.ExecuteSQLRequest;
import com.lanronia.sqlengine.ProcedureRequestCallback;
import com.lanronia.sqlengine.framework.EngineManagerImpl;
import com.lanronia.talon.core.ETTalonContributorsProvider;
import com.lanronia.talon.core.ETTalonCorePlugin;
import com.lanronia.talon.core.cachemanager.CacheObjectSniffer;
import com.lanronia.talon.core.commands.IETCommand;
import com.lanronia.talon.core.contentprovider.ETSchemaPathLoadException;
import com.lanronia.talon.core.contentprovider.ETSchemaPathProviders;
import com.lanronia.talon.core.contentprovider.IETSchemaPathProvider;
import com.lanronia.talon.core.contrib.IETDatasourceManager;
import com.lanronia.talon.core.contrib.IETSQLFilterManagerDelegate;
import com.lanronia.talon.core.db.IETProcedureRequest;
import com.lanronia.talon.core.db.IETSQLRequest;
import com.lanronia.talon.core.db.IETSQLRequestParent;
import com.lanronia.talon.core.license.ETLicenseManager;
import com.lanronia.talon.core.model.IETPresentationElement;
import com.lanronia.talon.core.model.sqlfilter.IETFilterProvider;
import com.lanronia.talon.core.model.tree.IETTreeNode;
import com.lanronia.talon.core.sqlassist.util.ETModelUtil;
import com.lanronia.talon.core.support.ETCommandFactory;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.core.support.ETContentProvider;
import com.lanronia.talon.core.support.ETDatasourceChangedEvent;
import com.lanronia.talon.core.support.ETInvalidArgumentException;
import com.lanronia.talon.core.support.ETModelElement;
import com.lanronia.talon.core.support.IETContentFilter;
import com.lanronia.talon.core.support.IETContentProvider;
import com.lanronia.talon.core.support.IETContentVersion;
import com.lanronia.talon.core.support.IETModelChangeEvent;
import com.lanronia.talon.core.support.IETModelChangeListener;
import com.lanronia.talon.core.support.IETSystemObjectMap;
import com.lanronia.talon.core.support.thunderbolt.ETTypeTranslator;
import com.lanronia.talon.core.thunderbolt.sqlengine.ETRequestCallbackProvider;
import com.lanronia.talon.core.transaction.IETTransactionHandler;
import com.lanronia.talon.core.transaction.TransactionSupport;
import com.lanronia.talon.core.utils.ETPreferenceUtil;
import com.lanronia.talon.core.utils.ETSQLVisionUtil;
import com.lanronia.talon.core.utils.ETTalonCore;
import com.precise.standard.infra.license.LicenseManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.widgets.Display;

/**
 * One instance serves one data source. Synchronized methods share the instance monitor, while
 * disconnect and the catalog and schema caches use their own lock objects, so holding one of those
 * locks does not block the other methods.
 */
public class ETDBContentProvider extends ETContentProvider implements IETDBContentProvider {
    
	/**
	 * The error paths that pass three arguments cast this to ETLog to reach its extra error
	 * method, so those casts fail if the factory returns any other Log type.
	 */
	private static Log log = ETLogFactory.getLog( ETTalonCorePlugin.getDefault(), ETDBContentProvider.class );

    /**
     * The same key registers the translator configuration in the static block and selects it in
     * getPopulation through modifyTranslator.
     */
    private static final String  TRANSLATOR_PROVIDER_NAME = "TRANSLATOR_PROVIDER_NAME" ; //$NON-NLS-1$
    /**
     * Classpath resource path, read with the plugin class's class loader when this class is
     * loaded.
     */
    private static final String  TRANSLATOR_PROVIDER_FILE = "/com/lanronia/talon/core/config/translator/defaultTranslatorProvider.xml"; //$NON-NLS-1$ 
     
    static {
    	// Runs once per class load, before any instance exists. getResourceAsStream yields null if
    	// the resource is absent, and that null goes to registerProvider unchanged.
    	InputStream translatorProvider = ETTalonCorePlugin.class.getClassLoader().getResourceAsStream(TRANSLATOR_PROVIDER_FILE);
        TranslatorProvider.instance().registerProvider(TRANSLATOR_PROVIDER_NAME, translatorProvider);    	
    }

    /**
     * Returned by the name getters when a cache is still null after a load attempt, so those
     * callers never get null.
     */
    protected static final String[] EMPTY_STRING_ARRAY = new String[0];

    /**
     * Set only when initialize finds the server already connected; getDatatypeDescription passes
     * it as it stands, null included.
     */
    private QuoteName quoteName = null;
    /**
     * Created in initialize and cleaned up in finalize. Most engine methods test it for null, but
     * isSQLEngineCreated, getSessionOptions and setSessionOptions call it directly, so they need
     * initialize to have run first.
     */
    private EngineManager sqlEngineManager = null;
    
    /**
     * Keeps contributed listeners from being added twice; copyListeners also sets it on a target
     * provider whose listeners it replaces.
     */
    private boolean contributedModelListenersAdded = false;
    
	/**
	 * Guards cachedCatalogs; updateCatalogList and the catalog getters take it.
	 */
	private final Object cachedCatalogsMutex = new Object();
    /**
     * Guards cachedSchemas in the same way for the schema methods.
     */
    private final Object cachedSchemasMutex = new Object();
    /**
     * Serializes disconnect calls without taking the instance monitor held by connect.
     */
    private final Object connectionMutex = new Object();

    /**
     * Sorted by object name, so the name arrays come back in sorted order; null means not loaded
     * or cleared.
     */
    private SortedMap<String, ObjectRoot> cachedCatalogs = null;
    /**
     * Same layout as cachedCatalogs. It stays protected, so subclasses can read it, but they reach
     * it outside cachedSchemasMutex unless they take that lock.
     */
    protected SortedMap<String, ObjectRoot> cachedSchemas = null;
    /**
     * Stays null when no SQL filter manager delegate is contributed; getFiltersFromFilterManager
     * then adds no filters.
     */
    private IETFilterProvider filterManager = null;
    /**
     * Chosen for the native server after each successful connect and cleared in disconnect;
     * getSchemaPath returns an empty path while it is null.
     */
    private IETSchemaPathProvider schemaPathProvider = null;
    /**
     * True only while connect runs its attempt loop; reset in a finally block so an exception
     * cannot leave it set.
     */
    private boolean isConnecting = false;
    /**
     * Written by initialize, the connect worker thread, attemptConnect, disconnect and
     * copyConnectedState; every connection check in this class reads it through isConnected().
     */
    private boolean isConnected = false;
    /**
     * Written by the background connect task and read by attemptConnect once the executor has
     * terminated; cleared before each submit so an earlier failure is not reported again.
     */
    private Exception connectionException = null;
    /**
     * When set, getSchemaPath appends it after the provider's schema path.
     */
    private String selectedSchema = null;
    
    /**
     * Schema path per named catalog, filled by loadSchemaPath; empty-catalog lookups go to the
     * provider directly instead.
     */
    private Map<String, String[]> schemaPaths;
    /**
     * Written on the UI thread by the DBA prompt that connect schedules.
     */
    private MessageDialogWithToggle dialog = null;
    private final String rememberDecisionMessage = "Remember my decision";
    private final String connectionMessage = "The user with which you are trying to connect is not a DBA, do you want to grant it SELECT_CATALOG_ROLE ?";
    private final String dialougeBoxHeader = "Confirmation Dialog";
    
    /**
     * Does no setup; initialize builds the state once getDatasource() can return the data source.
     */
    public ETDBContentProvider() {
        
    }
    
    /**
     * Order matters here: content filters are computed, then the connected flag is copied from the
     * native server, and only a connected server gets quoting rules and the JDBC tree migration.
     * The engine manager, filter provider and schema path map are created even when the first
     * block fails, so a provider that is not yet connected is still usable.
     */
    public synchronized void initialize() {
        if(getNativeDatasource() != null) {
            try {
            	// Runs before the connected check because it needs only the stored server version,
            	// not a live connection.
            	computeVersionContent();
                isConnected = getNativeDatasource().isConnected();
                if(isConnected()) {                   
                    quoteName = QuoteNameFactory.create(getNativeDatasource());
                    // Needs a live connection, because it may load the catalog list to decide
                    // whether to migrate the tree filter.
                    initJDBCProviderConfig();
                }
            } catch(Exception e) {
                // A failure here is only logged; the remaining setup below still runs.
                log.error(e,e);
            }
        }
        
        sqlEngineManager = new EngineManagerImpl();
        
        // The delegate is optional; without it filterManager stays null and populations use only
        // their own filters.
        IETSQLFilterManagerDelegate filterManagerDelegate = ETTalonContributorsProvider.getContributorsProvider().getSQLFilterManager();
        if (filterManagerDelegate != null)
        {
        	filterManager = filterManagerDelegate.getFilterProvider(getDatasource());
        }
        
        // A new map on each initialize, which drops every per-catalog schema path loaded before.
        schemaPaths = new HashMap<String, String[]>();
    }
    
    /**
     * Finds the content filters that match the server version and merges each into the content map
     * under its filter name. For example, major 11 and minor 2 give the key "11.2", which the
     * configuration manager maps to the nearest version it has. If that key has no entry, the
     * "default" entry is used. With no provider configuration the method returns before changing
     * anything.
     */
    private void computeVersionContent() {
    	IETSystemObjectMap systemObjectMap = ETConfigurationManager.getProviderConfig(this);
    	if (systemObjectMap==null)
    		return;
    	
    	setSystemObjectMap(systemObjectMap); 
        
        // Used as is when the server reports no version yet, as can happen before the first
        // connect.
        String serverVersion = "default"; //$NON-NLS-1$
        if(getNativeDatasource().getServerVersion()!= null) {
            serverVersion = String.valueOf(getNativeDatasource().getServerVersion().getMajor())  + "." //$NON-NLS-1$
                + String.valueOf(getNativeDatasource().getServerVersion().getMinor());
            
            serverVersion = ETConfigurationManager.getApproximateExistingServerVersion(getSystemObjectMap(), serverVersion);
        }
        
        // Falls back to the "default" entry when the approximated version has none; if neither
        // exists, content is null and no filter is merged.
        IETContentVersion content = (IETContentVersion)(getSystemObjectMap().get(serverVersion) != null ? getSystemObjectMap().get(serverVersion) : getSystemObjectMap().get("default")); //$NON-NLS-1$
         
        if (content!=null) {
            Iterator contentIter = content.getValues().iterator();
            while (contentIter.hasNext()) {
                IETContentFilter filter = (IETContentFilter)contentIter.next();
                if (filter!=null) {
                    // The filter is itself merged as a map, so its entries are added to, and can
                    // overwrite, what is already stored under that filter name.
                    getContentMap(filter.getFilterName()).putAll(filter);
                }
            }
        } 
    }
    
    public boolean isConnecting() {
        return isConnecting;
    }

    /**
     * Returns null on success, when the user cancels, or when a connect is already running;
     * otherwise it returns the error of the last attempt, without throwing. It is synchronized on
     * the instance, so concurrent calls run one after another.
     */
    public synchronized Throwable connect() {
        Throwable retValue = null;
        
        /**Begin Check for SQLTuner add instance LicenseManager*/
        if(ProductHelper.isProductSQLQueryTuner())
        {
            try
            {          
      
		        // When ProductHelper.isProductSQLQueryTuner() is true, the server URI and alias
		        // are registered with the license manager before any connect attempt. A missing
		        // manager or any exception is returned at once, so no attempt is made and
		        // isConnecting is never set.
		        LicenseManager licenseManager = LicenseManager.getInstance();
		        ServerIdentifier nativeDS = getNativeDatasource();
		        String instanceName = nativeDS.getUri();
		        String serverName	= nativeDS.getAlias();
		        
		        if( licenseManager == null )
		        {
		        	Exception exception = new Exception(Messages.LicenseManager_ErrorMessage13);
		        	return exception;
		        }
		        else
		        {
		        	licenseManager.addInstance(instanceName, serverName);
		        }
            }
            catch( Exception exception)
            {
            	return exception;
            }
        }
        
        // The flag lets isConnecting() report the attempt in progress while this loop runs.
        if(!isConnecting) {
            isConnecting = true;
            try {
                ServerIdentifier nativeDS = getNativeDatasource();
                // Repeats attempts until the provider is connected and the server says a
                // connection is possible. Each failed attempt passes its error to the next, which
                // shows it in the login dialog. The loop ends on success, on cancel
                // (attemptConnect returns null) or after a single failure when auto-connect is on,
                // so a failing auto-connect does not loop.
                while (nativeDS != null && (!isConnected() || !getNativeDatasource().isConnectionPossible()) ) 
                {
                    retValue = attemptConnect(retValue);
                    if ( retValue == null || getNativeDatasource().getAutoConnect() ) 
                        break;
                }
                
                // For ORACLE servers that connected, the DBA-view preferences are copied onto the
                // server before it is used.
                if(nativeDS != null && EnumServerType.ORACLE == nativeDS.getServerType()){
                	if(isConnected()) {
	                  	final Preferences store = ETConfigurationManager.getPreferences();
	                   	boolean dbaViews = store.getBoolean("DBA_VIEWS");
	                   	boolean allViews = store.getBoolean("ALL_VIEWS");
	                   	nativeDS.setForceDBAViews(dbaViews);
	                   	nativeDS.setForceALLViews(allViews);
	                   	// A non-DBA user is prompted only while the CHECK_FOR_DBA preference is
	                   	// true.
	                   	if(!nativeDS.getConnection().getIsDBA() && store.getBoolean("CHECK_FOR_DBA")) {
	                		// The prompt is queued on the UI thread and not awaited, so connect
	                		// returns before the user answers.
	                		Display.getDefault().asyncExec(new Runnable(){
	                    		public void run() {
		            				dialog = MessageDialogWithToggle.openYesNoQuestion(
		            				        Display.getDefault().getActiveShell(), dialougeBoxHeader , connectionMessage , rememberDecisionMessage , false, null, null);
		            				// Yes opens a credentials dialog for the same server.
		            				if(dialog.getReturnCode() == IDialogConstants.YES_ID) {
		            					ETUsernamePasswordDialog usernamePasswordDialog = new ETUsernamePasswordDialog(Display.getDefault().getActiveShell(), nativeDS);
				                    	usernamePasswordDialog.open();
		            				}
		            				// The preference is written only when "Remember my decision"
		            				// is ticked: Yes stores true and keeps prompting on later
		            				// connects, while No stores false and stops the prompt.
		            				if(dialog.getToggleState()) {
		            					if(dialog.getReturnCode() == IDialogConstants.YES_ID) {
		            						store.setValue("CHECK_FOR_DBA", true);
		            					}
		            					else {
		            						store.setValue("CHECK_FOR_DBA", false);
		            					}
		            				}
	                    		}
	                		});
	                	}
                	}
                }
            } finally {
                // Always cleared, even when an attempt throws.
                isConnecting = false;
            }
        }
        return retValue;
    }

    /**
     * Makes one connect attempt and returns null when it succeeds or is cancelled, or the error
     * otherwise. The connect itself runs on a worker thread bounded by the DBMS_CONNECTION_TIMEOUT
     * preference. After success, driver and version data, the schema path provider and the schema
     * and catalog caches are refreshed before CONNECTION_UP is fired.
     */
    private Throwable attemptConnect(Throwable previousError) {
        String datasourceId = getNativeDatasource().getUniqueIdentifier();
        // Auto-connect skips the login dialog; otherwise the dialog decides whether to try at all.
        boolean attemptConnection = getNativeDatasource().getAutoConnect();
        if (!attemptConnection) {
            attemptConnection = openLoginDialog(previousError);
        }
        if (attemptConnection) {
            // fire to update viewer label (login started)
            fireModelChange(new ETDBContentProviderEvent(datasourceId, ETDBContentProviderEvent.ON_CONNECT, null));
            try {
                // The same preference value also limits, in seconds, the wait for the worker
                // below.
                ETConfigurationManager.getServerManager().setLoginTimeout(ETConfigurationManager.getPreferences().getInt("DBMS_CONNECTION_TIMEOUT"));
                
				if(log.isDebugEnabled()){
					log.debug("Creating new "+getNativeDatasource().getServerType().toString()+" connection");
					String logMsg = MessageFormat.format("JDBC Driver Profile [{0}] used to connect to data source [{1}]", new Object[]{getNativeDatasource().getJdbcDriverName(),   
				      			  						   										getNativeDatasource().getAlias()});  //$NON-NLS-1$
					log.debug(logMsg);
				}
            
                // Runs on the executor thread and reports back only through the isConnected and
                // connectionException fields.
                Runnable connect = new Runnable()  {
                    public void run() {
                    	try {
                    		String productName = Platform.getProduct().getName();
                    		if(getNativeDatasource().getServerType() == EnumServerType.SYBASE){
                    			// For SYBASE the application name is cut to 30 characters, so a
                    			// 35-character product name keeps only its first 30.
                    			int maxLength = 30;
                    			if(productName.length() > maxLength) {
                    				productName = productName.substring(0, maxLength);
                    			}
                    		}
	                    	ETConfigurationManager.getServerManager().setApplicationName(productName);
	                        isConnected = ETConfigurationManager.getServerManager().makeServerConnection(getNativeDatasource());
	                        
	                        // Check the License
	                        boolean acquired = false;
	                        // A platform license is acquired only after the server connection
	                        // succeeds.
	                        if (isConnected)
	                        {
	                            acquired = ETLicenseManager.acquirePlatformLicense(getNativeDatasource().getServerType());                            	
	                        }              
	                       
	                        // This branch also runs when the connection failed, because acquired
	                        // is still false. A false return from makeServerConnection therefore
	                        // ends with a disconnect and the license message in
	                        // connectionException.
	                        if (!acquired || !ETLicenseManager.isPlatformLicensed(getNativeDatasource().getServerType()))
	                        {
	                            // shut down this connection
	                        	getNativeDatasource().disconnect();
	                            isConnected = false;
	                            connectionException = new Exception(ETMessages.ETDBContentProvider_1);
	                        }
                        } catch (Exception e) {
                        	((ETLog)log).error(e.getCause() != null?e.getCause():connectionException, e.getCause() != null?e.getCause():e,true);
                        	connectionException  = e; 
                        }
                    }
                };
                
                // A single worker thread lets the caller stop waiting after the timeout without
                // blocking on the connect call itself.
                ExecutorService executorService = Executors.newSingleThreadExecutor();
                try {
                	// Cleared before submitting, so only an error from this attempt is seen after
                	// the wait.
                	connectionException  = null;
                	executorService.submit(connect);
                	// shutdown followed by awaitTermination returns true as soon as the one
                	// submitted task has finished.
                	executorService.shutdown();					
					boolean terminated = executorService.awaitTermination(ETConfigurationManager.getPreferences().getInt("DBMS_CONNECTION_TIMEOUT"), TimeUnit.SECONDS );
					// On timeout the worker is interrupted with shutdownNow and the server is
					// disconnected. The returned error makes connect either retry with the login
					// dialog or stop if auto-connect is on.
					if (!terminated) {
						executorService.shutdownNow();
						getNativeDatasource().disconnect();
			        	isConnected=false;
						return new ConnectionRuntimeException(ETMessages.ETDBContentProvider_3);
					} else if (connectionException != null) {
						executorService.shutdownNow();
						getNativeDatasource().disconnect();
			        	isConnected=false;
			        	fireModelChange(new ETDBContentProviderEvent(datasourceId, ETDBContentProviderEvent.CONNECTION_DOWN, datasourceId));
			        	return connectionException;		        	
					}
					// Reached only when the worker finished with no error, so isTerminated() is
					// true here and the connected flag becomes true.
					isConnected = executorService.isTerminated();
					executorService.shutdownNow();
				} catch (InterruptedException e) {
					// An interruption of the waiting thread is handled like a timeout, and the
					// thread's interrupt flag is set again so callers can see it.
					e.printStackTrace();
					// Interrupted while waiting: the connection is dropped as on a timeout.
					executorService.shutdownNow();
					getNativeDatasource().disconnect();
		        	isConnected=false;
					Thread.currentThread().interrupt();
					return e;
				}
            } catch (Exception e) {
            	((ETLog)log).error( e.getCause() != null ? e.getCause() : e, e.getCause() != null ? e.getCause() : e,true);
                
                // fire to update viewer label (canceled)
                fireModelChange(new ETDBContentProviderEvent(datasourceId, ETDBContentProviderEvent.CONNECTION_DOWN, datasourceId));
                
                // Errors from the timeout preference lookup, logging or executor setup end the
                // attempt here, after CONNECTION_DOWN.
                return e;
            }

            //there is no need to go ahead and collect the metadata, if isConnected is false, that means 
			//connection is not successful. Hence return
            if(isConnected()) {
                try {
                	if(getDatasource().getServerType().equals(EnumServerType.JDBC)) {
                		// For generic JDBC servers the product name comes from the connection
                		// metadata and stays "UNKNOWN" when the metadata call fails.
                		String databaseName = "UNKNOWN";
                		try {
							databaseName = getNativeDatasource().getConnection().getMetaData().getDatabaseProductName();
                		} catch (SQLException e) {
						}
						getNativeDatasource().setDatabaseName(databaseName);
                	}
                    ETConfigurationManager.getServerManager().update(getNativeDatasource(), ETConfigurationManager.getServerOptions( getDatasource()));                    
                    
                    JdbcDriver jdbcDriver = ETConfigurationManager.getServerManager().getJdbcDriverManager().get(getNativeDatasource().getJdbcDriverName());
                    // Without the driver profile named by the server, the new connection is closed
                    // again and the attempt fails.
                    if(jdbcDriver == null) {
                    	disconnect();
                        return new ConnectionRuntimeException(ETMessages.JDBCDriverNotFound);
                     }
                    getNativeDatasource().createConnectionDef(jdbcDriver);
                    // Computed again because the server version is known only now, after a real
                    // connection.
                    computeVersionContent();
                } catch (DuplicateNameException e) {
                }
                
                schemaPathProvider = ETSchemaPathProviders.getSchemaPathProvider(getNativeDatasource());
                
                // Both caches are reloaded with refresh=true, so lists left from an earlier
                // session are replaced.
                getCachedSchemaNames(true);
                getCachedCatalogNames(true);

                // fire to update viewer label (login finished)
                fireModelChange(new ETDBContentProviderEvent(datasourceId, ETDBContentProviderEvent.CONNECTION_UP, null));
                return null;
            }
        } else {
        	// fire to update viewer label (canceled)
            fireModelChange(new ETDBContentProviderEvent(datasourceId, ETDBContentProviderEvent.CONNECTION_DOWN, datasourceId));
        }
		// Reached when the login dialog was cancelled; null makes connect end its loop without
		// reporting an error.
		return null;
    }
    /**
     * This function displays a login dialog and returns true if the user clicks on the "Ok" button.
     * It returns False otherwise.
     * @param previousError
     * @return
     */
	private boolean openLoginDialog(Throwable previousError) {
		Boolean attemptConnection[] = {new Boolean(true)};
		String message = previousError != null ? previousError.getMessage() : "";
		if (previousError != null && previousError instanceof ConnectionRuntimeException && previousError.getCause() != null &&
				previousError.getCause().getMessage() != null && previousError.getCause().getMessage().length() > 0) {
			message = previousError.getCause().getMessage();
			if (message.length() > 110)
		    	message = message.substring(0, 110)+"..."; //$NON-NLS-1$
		}
		final String error = message;
		IETDatasourceManager datasourceManager = ETTalonContributorsProvider.getContributorsProvider().getDatasourceManager();
		if (datasourceManager != null) {
		    ETModelElement modelElement = new ETModelElement(ETElementTypeEnum.DATASOURCE, getDatasource());
		    attemptConnection[0] = datasourceManager.createLoginDialog(modelElement, error);
		}
		return attemptConnection[0];
	}
	
	/**
	 * Migrates older JDBC projects that do not have the tree root node with catalog:
	 * if the data source has catalogs, the structure filter is switched to the
	 * matching "with catalog" variant so that the proper nodes are displayed.
	 */
	private void initJDBCProviderConfig() {
		if(getDatasource().getServerType().equals(EnumServerType.JDBC)) {
			boolean check = true;
			String filterType = getDatasource().getStructureFilter();
			if(filterType.equals("_organize_by_object_type_with_catalog") ||
					filterType.equals("_organize_by_owner_with_catalog"))
				check = false;
			if(!check)
				return;
			String[] catalogs = getCachedCatalogNames(false);
			if(catalogs != null && catalogs.length > 0) {
				if(filterType.equals("_organize_by_object_type")) {
					getDatasource().setStructureFilter("_organize_by_object_type_with_catalog");
					getDatasource().save();
				} else if(filterType.equals("_organize_by_owner")) {
					getDatasource().setStructureFilter("_organize_by_owner_with_catalog");
					getDatasource().save();
				}
			}
		}
	}
	
    /**
     * Locks connectionMutex rather than the instance, so it can run while a synchronized method
     * holds the monitor. A veto from canDisconnect returns before any event is fired. Otherwise
     * ON_DISCONNECT comes first, and the finally block always resets the state, unloads resources
     * and fires CONNECTION_DOWN, even when disconnecting throws and the catch returns.
     */
    public void disconnect() {
        synchronized (connectionMutex) {
            ServerIdentifier server = getNativeDatasource();
            if ( server == null ) {
                return;
            }
            if (!ETSQLVisionUtil.Instance().canDisconnect(server)) {
            	return;
            }
            String datasourceId = server.getUniqueIdentifier();
            try {
                fireModelChange(new ETDBContentProviderEvent(datasourceId, ETDBContentProviderEvent.ON_DISCONNECT, datasourceId));
                if ( server.isConnected() ) {
                    server.disconnect();
                }
                // Only the catalog cache is dropped here, and only when disconnecting succeeded;
                // the schema cache is kept.
                cachedCatalogs = null;
            } catch (RuntimeException e) {
            	((ETLog)log).error(e.getMessage(), e,true);
                return;
            } finally {
                schemaPathProvider = null;
                isConnected = false;
                ETSQLVisionUtil.Instance().unloadDataSourceResources(server);
                fireModelChange(new ETDBContentProviderEvent(datasourceId, ETDBContentProviderEvent.CONNECTION_DOWN, datasourceId));
                if(log.isDebugEnabled()) {
                    log.debug("Closed database connection"); //$NON-NLS-1$
                }
            }    
        }
    }

    /**
     * Announces deletion only; it does not close the connection or release the engine manager.
     */
    public void dispose() {
        // fire to update viewer label
        fireModelChange(new ETDatasourceChangedEvent(getUniqueIdentifier(), ETDatasourceChangedEvent.DATASOURCE_DELETED, null));
    }
 
    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Public form that converts the element type and passes no catalog.
     */
    public Collection<Filter> getFiltersFromFilterManager(ETElementTypeEnum type){
        return getFiltersFromFilterManager(ETTypeTranslator.toEnumObjectType(type), null);
    }

    /**
     * Initializes the filter manager on first use. A missing manager or a null filter list both
     * give an empty list, so callers can always add the result.
     */
    private Collection<Filter> getFiltersFromFilterManager(EnumObjectType type, String catalog){
    	if (filterManager==null)
    		return Collections.emptyList();
    	
    	if (!filterManager.isInitialized())
    		filterManager.initialize();
    	
        List<Filter> filterList = filterManager.getFilters(type,catalog);
        if (filterList == null) {
            filterList = Collections.emptyList();
        }
        return filterList;
    }
    
    public Object[] getPopulation(ETElementTypeEnum elementType, String catalog, String schema) {
        return getPopulation(elementType,catalog,schema,null,null);
    }

    /**
     * Returns {population, executable}, and either slot is null if a step failed; exceptions are
     * logged, not thrown. When filters is null, a filter built from the type, name, schema and
     * catalog is used. A collection passed by the caller is changed in place, because the filter
     * manager's filters are appended to it.
     */
    public Object[] getPopulation(ETElementTypeEnum elementType, String catalog, String schema, String elementName, Collection filters) {
        DBPopulation pop=null;
        ExecutableCollection result=null;
        try {
            ObjectIdentifier objID = GenericFactory.eINSTANCE.createObjectIdentifier();
            EnumObjectType objType = ETTypeTranslator.toEnumObjectType(elementType);
            objID.setType_(objType);
            objID.setName(elementName);
            objID.setSchema(schema);
            objID.setCatalog(catalog);
            
            if (filters==null) {
                filters = new LinkedList();
                filters.add(FilterFactory.create(objID));
            }
            filters.addAll(getFiltersFromFilterManager(objType,catalog));
            
            ServerIdentifier nativeDS = getNativeDatasource();
            // Without the SQL vision extension the population reads the server directly; with it,
            // it also gets the extension's DataSource for that server.
            if ( ETSQLVisionUtil.Instance().getETSQLVisionExtension() == null )
            	pop = PopulationManager.getDBPopulation(nativeDS,objType);
            else
            {
            	DataSource ds = ETSQLVisionUtil.Instance().getDataSource(nativeDS);
            	pop = PopulationManager.getDBPopulation(nativeDS, ds, true, objType);
            }
            if( pop != null ) {
                // The translator is built and attached after populate has returned the executable.
                // It starts with nothing requested and gets its properties from the configuration
                // registered in the static block.
                result = pop.populate(filters, EnumPopulationType.ATTRIBUTES);
                Translator translator = FactoryTranslator.create(nativeDS.getServerType(),
                        nativeDS.getServerVersion(), objType);
                translator.clearAllRequestedProperties(); 
                TranslatorProvider.instance().modifyTranslator(TRANSLATOR_PROVIDER_NAME,translator,nativeDS,objType);
                pop.setTranslator(translator);
            }
        } catch(Exception e) {
        	log.error(e.getCause() != null ? e.getCause() : e, e.getCause() != null ? e.getCause() : e);
        }
        return new Object[] { pop, result };
    }

    /**
     * Refills the object held by the node's parent, asking only for the properties the node's
     * element type value needs. It delegates to the SQL vision variant when that extension is
     * present. A null parent throws inside the try and yields {null, null}. The parent's object is
     * cloned, so the tree's own object is not changed.
     */
    synchronized public Object[] getPopulationFromParent(IETTreeNode node) {
    	if ( ETSQLVisionUtil.Instance().getETSQLVisionExtension() != null )
    		return getSQLVisionPopulationFromParent(node);

    	DBPopulation pop = null;
        Executable result = null;
        try {
            IETPresentationElement parentNode = node.getParent();
            ObjectRoot objectRoot = (ObjectRoot) ((parentNode.getModelElement() != null && parentNode.getModelElement().getData() instanceof ObjectRoot) ? parentNode.getModelElement().getData() : null);
            if(objectRoot != null) {
            	// Work on a clone of the object
                ObjectRoot objectRootCopy = (ObjectRoot) objectRoot.clone();

                Translator translator = FactoryTranslator.create(getNativeDatasource().getServerType(),
                        getNativeDatasource().getServerVersion(), objectRoot.getObjectIdentifier().getType_());
                translator.clearAllRequestedProperties();
                pop = PopulationManager.getDBPopulation(getNativeDatasource(), objectRoot.getObjectIdentifier().getType_());
                // Element type values 3, 87/88 and 61 request specific table or view properties;
                // 100 and 117 repopulate attributes without setting this translator; any other
                // value loads dependencies.
                switch(node.getElementType().getValue()) {
                    case 3: {
                        translator.setRequestedProperty(EnumTableProperties.CheckConstraints);
                        pop.setTranslator(translator);
                        result = pop.populateExisting(objectRootCopy, EnumPopulationType.ATTRIBUTES);
                        
                        break;
                    }
                    case 87:
                    case 88: {
                    	translator.setRequestedProperty(EnumTableProperties.PrimaryKeyConstraints);
                        translator.setRequestedProperty(EnumTableProperties.UniqueKeyConstraints);
                        pop.setTranslator(translator);
                        result = pop.populateExisting(objectRootCopy, EnumPopulationType.ATTRIBUTES);
                    
                        break;
                    }    
                    case 61: {
                        // Tables and views name their column property differently. Other object
                        // types request no column property, but still get the column
                        // sub-translator.
                        if(objectRoot instanceof Table)
                            translator.setRequestedProperty(EnumTableProperties.Columns);
                        else if(objectRoot instanceof com.lanronia.dbobject.generic.View)
                            translator.setRequestedProperty(EnumViewProperties.Columns);
                        // Request the column attributes except the LOB pieces, unused flag and default value
                        Translator columnTranslator = FactoryTranslator.create(getNativeDatasource().getServerType(),
                                getNativeDatasource().getServerVersion(), EnumObjectType.COLUMN);
                        translator.addSubTranslator(EnumObjectType.COLUMN, columnTranslator);
                        columnTranslator.clearRequestedProperty(EnumColumnProperties.LOBCache);
                        columnTranslator.clearRequestedProperty(EnumColumnProperties.LOBChunk);
                        columnTranslator.clearRequestedProperty(EnumColumnProperties.LOBColumn);
                        columnTranslator.clearRequestedProperty(EnumColumnProperties.LOBEnableStorageInRow);
                        columnTranslator.clearRequestedProperty(EnumColumnProperties.LOBLogging);
                        columnTranslator.clearRequestedProperty(EnumColumnProperties.LOBPercentVersion);
                        columnTranslator.clearRequestedProperty(EnumColumnProperties.LOBReads);
                        columnTranslator.clearRequestedProperty(EnumColumnProperties.LOBStorage);
                        columnTranslator.clearRequestedProperty(EnumColumnProperties.LOBTablespace);
                        columnTranslator.clearRequestedProperty(EnumColumnProperties.Unused);
                        columnTranslator.clearRequestedProperty(EnumColumnProperties.DefaultValue);
                        
                        pop.setTranslator(translator);
                        result = pop.populateExisting(objectRootCopy, EnumPopulationType.ATTRIBUTES);
    
                        break;
                    }
                    case 100:
                    case 117:
                        result = pop.populateExisting(objectRootCopy, EnumPopulationType.ATTRIBUTES);
                        break;
                    default:
                        result = pop.populateExisting(objectRootCopy, EnumPopulationType.DEPENDENCIES);
                        break;
                }
            }
        } catch (Exception e) {
        	log.error(e.getCause() != null ? e.getCause() : e, e.getCause() != null ? e.getCause() : e);
        }
        return new Object[] { pop, result };
    }
    
    /**
     * Same dispatch as getPopulationFromParent, but it fills the parent's object itself rather
     * than a clone. It also switches off the population's reset flags, so values loaded before
     * stay on the object. It returns {null, null} when the parent holds no ObjectRoot.
     */
    synchronized private Object[] getSQLVisionPopulationFromParent(IETTreeNode node) {
        DBPopulation pop = null;
        Executable result = null;
        try {
            IETPresentationElement parentNode = node.getParent();
            ObjectRoot objectRoot = (ObjectRoot) ((parentNode.getModelElement() != null && parentNode.getModelElement().getData() instanceof ObjectRoot) ? parentNode.getModelElement().getData() : null);
            if (objectRoot == null) 
            	return new Object[] { pop, result };
            
            Translator translator = FactoryTranslator.create(getNativeDatasource().getServerType(),getNativeDatasource().getServerVersion(),
            														objectRoot.getObjectIdentifier().getType_());
            translator.clearAllRequestedProperties();
            pop = PopulationManager.getDBPopulation(getNativeDatasource(), ETSQLVisionUtil.Instance().getDataSource(getNativeDatasource()), 
            											true, objectRoot.getObjectIdentifier().getType_());
                
            switch(node.getElementType().getValue()) {
	            case 3:{
	            	translator.setRequestedProperty(EnumTableProperties.CheckConstraints);
	            	pop.setTranslator(translator);
	            	pop.setResetRequestedAttributesWhenPopulatingExisting(false);
	            	pop.setResetWhenPopulatingExisting(false);
	            	result = pop.populateExisting(objectRoot, EnumPopulationType.ATTRIBUTES);
	            	break;
	            }
	            case 87:
	            case 88:{
	            	translator.setRequestedProperty(EnumTableProperties.PrimaryKeyConstraints);
	            	translator.setRequestedProperty(EnumTableProperties.UniqueKeyConstraints);
	            	pop.setTranslator(translator);
	            	pop.setResetRequestedAttributesWhenPopulatingExisting(false);
	            	pop.setResetWhenPopulatingExisting(false);
	            	result = pop.populateExisting(objectRoot, EnumPopulationType.ATTRIBUTES);
	            	break;
	            }    
	            case 61: {
	            	// The existing column list is emptied before the columns are loaded again onto
	            	// the same object.
	            	if (objectRoot instanceof ColumnsContainer){
	            		((com.lanronia.dbobject.generic.ColumnsContainer)objectRoot).getColumns().clear();
	            		if(objectRoot instanceof com.lanronia.dbobject.generic.View)
	            			translator.setRequestedProperty(EnumViewProperties.Columns);
	            		else 
	            			translator.setRequestedProperty(EnumTableProperties.Columns);
	            	}
	            	// Request the column attributes except the LOB pieces, unused flag and default value
	            	Translator columnTranslator = FactoryTranslator.create(getNativeDatasource().getServerType(),getNativeDatasource().getServerVersion(), 
	            																	EnumObjectType.COLUMN);
	            	translator.addSubTranslator(EnumObjectType.COLUMN, columnTranslator);
	            	columnTranslator.clearRequestedProperty(EnumColumnProperties.LOBCache);
	            	columnTranslator.clearRequestedProperty(EnumColumnProperties.LOBChunk);
	            	columnTranslator.clearRequestedProperty(EnumColumnProperties.LOBColumn);
	            	columnTranslator.clearRequestedProperty(EnumColumnProperties.LOBEnableStorageInRow);
	            	columnTranslator.clearRequestedProperty(EnumColumnProperties.LOBLogging);
	            	columnTranslator.clearRequestedProperty(EnumColumnProperties.LOBPercentVersion);
	            	columnTranslator.clearRequestedProperty(EnumColumnProperties.LOBReads);
	            	columnTranslator.clearRequestedProperty(EnumColumnProperties.LOBStorage);
	            	columnTranslator.clearRequestedProperty(EnumColumnProperties.LOBTablespace);
	            	columnTranslator.clearRequestedProperty(EnumColumnProperties.Unused);
	            	columnTranslator.clearRequestedProperty(EnumColumnProperties.DefaultValue);

	            	pop.setTranslator(translator);
	            	pop.setResetRequestedAttributesWhenPopulatingExisting(false);
	            	pop.setResetWhenPopulatingExisting(false);
	            	result = pop.populateExisting(objectRoot, EnumPopulationType.ATTRIBUTES);
	            	break;
	            }
	            case 100:
	            case 117:{
	            	pop.setResetRequestedAttributesWhenPopulatingExisting(false);
	                pop.setResetWhenPopulatingExisting(false);                        
	                result = pop.populateExisting(objectRoot, EnumPopulationType.ATTRIBUTES);
	            	break;
	            }
	            default:{
	            	result = pop.populateExisting(objectRoot, EnumPopulationType.DEPENDENCIES);
	            	break;
	            }
            }
        } catch (Exception e) {
        	log.error(e.getCause() != null ? e.getCause() : e, e.getCause() != null ? e.getCause() : e);
        }
        return new Object[] { pop, result };
    }
    
    /**
     * Loads exactly the listed translator properties onto the node's own object, with resets off;
     * an empty list requests none. This method always takes the SQL vision data source route,
     * whether or not the extension is present. It returns {null, null} when the node holds no
     * ObjectRoot.
     */
    synchronized public Object[] getPopulationFromExisting(IETTreeNode node, List<EnumTranslatorProperties> translatorPropertyList, 
    																						EnumPopulationType populationType) {
    	DBPopulation pop = null;
        Executable result = null;
        try {
        	ObjectRoot objectRoot  = null;
        	if ((node.getModelElement() != null && node.getModelElement().getData() instanceof ObjectRoot))
        		objectRoot = (ObjectRoot) node.getModelElement().getData();
            if(objectRoot!=null) {
            	Translator translator = FactoryTranslator.create(getNativeDatasource().getServerType(),getNativeDatasource().getServerVersion(), 
               															objectRoot.getObjectIdentifier().getType_());
            	translator.clearAllRequestedProperties();
            	for (EnumTranslatorProperties property : translatorPropertyList) {
            		translator.setRequestedProperty(property);
            	}
            	pop = PopulationManager.getDBPopulation(getNativeDatasource(), ETSQLVisionUtil.Instance().getDataSource(getNativeDatasource()),
            														true, objectRoot.getObjectIdentifier().getType_());
               	pop.setTranslator(translator);
               	pop.setResetWhenPopulatingExisting(false);
               	pop.setResetRequestedAttributesWhenPopulatingExisting(false);
               	result = pop.populateExisting(objectRoot, populationType);
            }
        } catch (Exception e) {
        	log.error(e.getCause() != null ? e.getCause() : e, e.getCause() != null ? e.getCause() : e);
        }
        return new Object[] { pop, result };
    }

    /**
     * A SINGLEPACKAGEBODY node generates the code DDL of its own object. Other nodes use the
     * parent's object and choose by element type value: 2003 gives code, 2004 comments, 2006
     * privileges, and any other value null. Errors are logged at debug level only and give null.
     */
    synchronized public String generateObjectDDL(IETTreeNode node) {
        String retValue = null;
        try {
            if (node.getElementType().equals(ETElementTypeEnum.SINGLEPACKAGEBODY) &&
                    node.getModelElement().getData() instanceof ObjectRoot) {
                retValue = generateObjectDDLCode((ObjectRoot) node.getModelElement().getData());
            } else {
	            IETPresentationElement parentNode = node.getParent();
	            ObjectRoot obj = (ObjectRoot) ((parentNode != null && parentNode.getModelElement() != null && parentNode.getModelElement().getData() instanceof ObjectRoot) ? parentNode.getModelElement().getData() : null);
	            if(obj != null) {
	                switch (node.getElementType().getValue()) {
	                    case 2003: {
	                        retValue = generateObjectDDLCode(obj);
	                        break;
	                    }
	                    case 2004: {
	                        retValue = generateObjectDDLComment(obj);
	                        break;
	                    }
	                    case 2006: {
	                        retValue = generateObjectDDLPrivilege(obj);
	                        break;
	                    }
	                }
	            }
            }
        } catch (Exception e) {
        	log.debug(e.getCause() != null ? e.getCause() : e, e.getCause() != null ? e.getCause() : e);
        }
        return retValue;
    }

    /*
     * Returns DDL.
     */
    private String generateObjectDDLComment(ObjectRoot obj) {
        // Comment DDL is generated from a freshly populated copy, not from the object held by the
        // tree.
        ObjectRoot resultObj = getPopulatedObject(obj, EnumPopulationType.ATTRIBUTES);

        DDLGenerator generator = FactoryDDLGeneration.create();
        Operation operation = generator.generate(EnumGenerateType.COMMENT, getNativeDatasource(), resultObj);
        return operation.preview();
    }

    /*
     * returns the DDL of the object privilege too 
     */
    private String generateObjectDDLPrivilege(ObjectRoot obj) {
        ObjectRoot resultObj = getPopulatedObject(obj, EnumPopulationType.USED_BY);
        DDLGenerator generator = FactoryDDLGeneration.create();
        Collection<ObjectRoot> objectPermissions = resultObj.getUsedBy().getObjects(EnumObjectType.OBJECTPERMISSION);
        Operation operation = null;
        String retValue=null;
        
        if(objectPermissions != null) {
            operation = generator.generate(EnumGenerateType.CREATE, getNativeDatasource(), objectPermissions);
            retValue = operation.preview();
        }
        if(getDatasource().getShowSystemObjects()) {
        	Collection<ObjectRoot> systemPermissions = resultObj.getUsedBy().getObjects(EnumObjectType.SYSTEMPERMISSION);
        	if(systemPermissions != null) {
        	    operation = generator.generate(EnumGenerateType.CREATE, getNativeDatasource(), systemPermissions);
        	    if(retValue != null && retValue.length() > 0)
        	     	retValue = retValue + " " + operation.preview();
        	    else
        	    	retValue = operation.preview();
        	}
        }
        return retValue;
    }

    
    /**
     * Extracts the object's DDL in the current catalog and rebuilds the text line by line, so each
     * line, the last included, ends with the platform line separator.
     */
    private String generateObjectDDLCode(ObjectRoot obj) throws IOException {
        ObjectRoot resultObj = getPopulatedObject(obj, EnumPopulationType.ATTRIBUTES);

        DDLExtraction extract = FactoryDDLExtraction.create(getNativeDatasource(), getCurrentCatalog());
        extract.addObject(resultObj, true);
        BufferedReader reader = extract.getDDL();

        StringBuffer buf = new StringBuffer();
        String line = null;
        while ((line = reader.readLine())!=null) {
            buf.append(line).append(System.getProperty("line.separator")); //$NON-NLS-1$
        }
        return buf.toString();
    }

    /**
     * Populates a fresh copy of the given object with the requested population type.
     */
    private ObjectRoot getPopulatedObject(ObjectRoot obj, EnumPopulationType type ) {
        // The cloned identifier supplies the object type that chooses the population; the source
        // object is used only to build the translator.
        ObjectIdentifier objID = (ObjectIdentifier)obj.getObjectIdentifier().clone();
        
        DBPopulation pop = null;
        if ( ETSQLVisionUtil.Instance().getETSQLVisionExtension() == null )
    		pop = PopulationManager.getDBPopulation(getNativeDatasource(), objID.getType_());
        else {
        	pop = PopulationManager.getDBPopulation(getNativeDatasource(), ETSQLVisionUtil.Instance().getDataSource(getNativeDatasource()), 
        			true, objID.getType_());
        }
        pop.setTranslator(createTranslator(obj));
        // populate returns an executable; running it returns a newly populated object, which the
        // callers use in place of the one passed in.
        Executable result = pop.populate(type);
        ObjectRoot resultObj = (ObjectRoot) result.execute();
            
        return resultObj;
    }

    /**
     * Creates the translator used to populate the given object.
     */
    private Translator createTranslator(ObjectRoot obj) {
    	// Built from the server and the object itself, so its requested properties follow that
    	// object's type.
    	Translator translator = FactoryTranslator.create(getNativeDatasource(), obj);
        // Check constraints do not request the IsSystemGenerated property
        if(obj.getObjectIdentifier().getType_().equals(EnumObjectType.CHECKCONSTRAINT))
            translator.clearRequestedProperty(EnumCheckConstraintProperties.IsSystemGenerated);
        return translator;
    }

    public String getDatatypeDescription(DatatypeContainer datatypeContainer) {
    	DatatypeProvider datatypeProvider = FactoryDatatypeProvider.create(getNativeDatasource().getServerType());
        // Uses the quoting rules captured in initialize, which may be null if the server was not
        // connected then.
        return datatypeProvider.formatDatatype(datatypeContainer, quoteName, false);
    }

    public String getContentType() {
    	if(getNativeDatasource()!= null) {
    		// The server type's class name, or null when no native server is attached.
    		return getNativeDatasource().getServerType().getClassName();
    	}
        return null;
    }

    /**
     * Releases every engine still attached when the provider is garbage collected.
     */
    protected void finalize() throws Throwable {
        if(sqlEngineManager!=null) {
            sqlEngineManager.cleanup();
            sqlEngineManager=null;
        }
        super.finalize();
    }

    /**
     * Returns the engine for the parent's object ID, creating and attaching one if none exists. It
     * returns null when that ID, the engine manager or the native server is missing. On a new
     * engine the transaction callback is set and session options are prepared and run to match the
     * autocommit preference. A ConnectionRuntimeException there is swallowed, and the engine is
     * still returned.
     */
    public synchronized EngineUnit addSQLEngine(IETSQLRequestParent sqlRequestParent) {
        Object objectID = sqlRequestParent.getObjectID();
        if ((objectID!=null) && (sqlEngineManager!=null) && (getNativeDatasource()!= null)) {
            EngineUnit engine = sqlEngineManager.lookup(objectID);
            if(engine == null) {
                // if SQLEngine has not been created yet, then
                // we create one by attaching unique ObjectID of
                // sqlRequestParent to dataSource ServerIdentifier.
                // We also set the connection request callback for this SQLEngine.	
                log.debug("Added SQLEngine instance for Object: " + objectID.toString());
                engine = sqlEngineManager.attach(getNativeDatasource(), objectID);
                try {
                    engine.setConnectionRequestCallback(sqlRequestParent.getTransactionHandler());
                    engine.getSessionOptions();
                    
                    // Set initial transactional state based on autocommit preference
                    TransactionSupport.initializeSessionTransactionEnablement(getNativeDatasource().getServerType(), engine.getSessionOptions());
                    
                    // The engine's session options will execute any needed SQL to ensure that
                    // the autocommit state is compliant with the user's preference
                    engine.executeSessionOptions();
                } catch(ConnectionRuntimeException cre) {
                }
            } else {
                // if SQLEngine has been already created, then
                // we use existing SQLEngine 
                log.debug("Found SQLEngine instance for Object: " + objectID.toString());
            } 
            return engine;
        } else {
            return null;
        }
    }
    
    /**
     * Looks the engine up by ID; throws if initialize has not created the engine manager.
     */
    public boolean isSQLEngineCreated(Object objectID){
    	if (sqlEngineManager.lookup(objectID) != null)
    		return true;
    	else
    		return false;
    }
    
    /**
     * Returns null when no connection is possible or no engine exists for the ID.
     */
    synchronized public DataStorage getSQLEngineData(Object objectID) {
        DataStorage retValue = null;
        if(sqlEngineManager!=null && getNativeDatasource().isConnectionPossible()) {
            EngineUnit engine = sqlEngineManager.lookup(objectID);
            if(engine!=null) {
                retValue = engine.getData();
            }
        }
        return retValue;
    }
    
    /**
     * Same guards as getSQLEngineData, for the engine's batch information.
     */
    synchronized public BatchInfoCollection getSQLEngineBatchInfo(Object objectID) {
        BatchInfoCollection retValue = null;
        if(sqlEngineManager!=null && getNativeDatasource().isConnectionPossible()) {
            EngineUnit engine = sqlEngineManager.lookup(objectID);
            if(engine!=null) {
                retValue = engine.getBatchInfoCollection();
            }          
        }
        return retValue;
    }

    /**
     * Runs a SQL request on an engine already created for its engine key. Missing request, parent
     * or parent object ID throws ETInvalidArgumentException. When disconnected, null is returned.
     * An engine without parameters only logs a warning. Every engine parameter is set from the
     * request and preferences before the execute call, so the order below must be kept.
     */
    synchronized public EngineUnit addSQLEngineRequest(IETSQLRequest sqlRequest) {        
        EngineUnit engine = null;
        if ((sqlRequest!=null) && (sqlRequest.getParent()!=null) 
                                     && (sqlRequest.getParent().getObjectID()!=null)) {
            Object objectID = sqlRequest.getEngineKey();
            if (sqlEngineManager!=null && isConnected()) {
                engine = sqlEngineManager.lookup(objectID);
                
                if(engine!=null && engine.getParameters()!=null) {
                	
                    engine.setCallback(sqlRequest.getRequestCallback());
                    boolean autocommit = true;
                    
                    // ORACLE reads autocommit from the engine's session options, whose value must
                    // be a Boolean; other servers read the user preference.
                    if(getNativeDatasource().getServerType().equals(EnumServerType.ORACLE)){
                        autocommit = ((Boolean)engine.getSessionOptions().getOption("Transactions","autocommit").getValue()).booleanValue();                     //$NON-NLS-1$  //$NON-NLS-2$
                    } else
                    	autocommit = ETPreferenceUtil.getAutoCommit(getNativeDatasource().getServerType());

                    // With autocommit off, a transaction is started if the parent has none, and
                    // its ID travels with the request.
                    if (!autocommit) {
                        IETTransactionHandler transactionHandler = sqlRequest.getParent().getTransactionHandler();
                        if (!transactionHandler.isTransactionStarted())
                            transactionHandler.startTransaction();
                        
                        // Set the transaction id here
                        sqlRequest.setTransactionId(transactionHandler.getTransactionID());
                    } 
                    
                    // Without a "ResultSet" category none of the three limits is set; a category
                    // with a missing option falls back to the ExecuteSQLRequest default for that
                    // limit. Option values must be Integers.
                    OptionCategory optionCategory = engine.getSessionOptions().getCategory("ResultSet");
                    
                    if (optionCategory != null) {
	                    Option maxrowsOption = optionCategory.getOption("maxrows");
	                    engine.getParameters().setMaxRowSize((maxrowsOption != null ? 
	                    		((Integer)maxrowsOption.getValue()).intValue()
	                    		: ExecuteSQLRequest.DEFAULT_MAX_ROWS));
	                    Option maxfieldsizeOption = optionCategory.getOption("maxfieldsize");
	                    engine.getParameters().setMaxFieldSize((maxfieldsizeOption != null ? 
	                    		((Integer)maxfieldsizeOption.getValue()).intValue() 
	                    		: ExecuteSQLRequest.DEFAULT_MAX_FIELDSIZE));
	                    Option querytimeoutOption = optionCategory.getOption("querytimeout" ); //$NON-NLS-1$
	                    engine.getParameters().setQueryTimeout((querytimeoutOption != null ?
	                										((Integer)querytimeoutOption.getValue()).intValue()
	                										: ExecuteSQLRequest.DEFAULT_QUERY_TIMEOUT ));
                    }
                    
                    // Set the cache options of the request.
                    engine.getParameters().setUseCacheFile(sqlRequest.getUseCacheFile());
                    engine.getParameters().setCacheAtRecordNumber(sqlRequest.getCacheAtRecordNumber());
                    engine.getParameters().setInitialBatchSize(sqlRequest.getInitialBatchSize());
                    engine.getParameters().setBatchSizeIncrement(sqlRequest.getBatchSizeIncrement());
                    engine.getParameters().setMaxBatchSize(sqlRequest.getMaxBatchSize());
                    // support mul-catalog STO
                    // if catalog is missing, we use the current catalog
                    engine.getParameters().setCatalog(StringUtils.isEmpty(sqlRequest.getCatalog()) ? getCurrentCatalog() : sqlRequest.getCatalog());
                    
                    Preferences prefs = ETConfigurationManager.getPreferences();
                    engine.getParameters().setCheckSyntaxWhenExecuting(prefs.getBoolean("CHECK_SYNTAX_WHEN_EXECUTING"));
                    engine.getParameters().setUseBatchParserIfNotParsed(prefs.getBoolean("USE_BATCH_PARSER_IF_NOT_PARSED"));
                    
                    // Set the sourceId to identify the creator of this request.
                    engine.getParameters().setSourceId(sqlRequest.getSourceId());
                    
                    // Set the transaction id which is empty if executing with Autocommit=true.
                    engine.getParameters().setTransactionId(sqlRequest.getTransactionId());
                    
                    // Set the maximum errors before abort.
                    engine.getParameters().setMaxErrorsBeforeAbort(sqlRequest.getMaxErrorsBeforeAbort());
                    
                    // Set the file writer configurations object.
                    engine.getParameters().setAppendResultsToFile(sqlRequest.isAppendResultsToFile());                   
                    engine.getParameters().setFileWriterConfigurations(sqlRequest.getFileWriterConfigurations());
                    // Execute according to the request type: single statement, batch or multiple statements
                    switch(sqlRequest.getType()) {
                        case IETSQLRequest.SINGLE:
                            engine.executeSQL(sqlRequest.getSQLText());
                            break;
                        case IETSQLRequest.BATCH:
                            engine.executeBatchSQL(sqlRequest.getSQLText(), sqlRequest.getLineNumber()); 
                            break;
                        case IETSQLRequest.SQLFRAGMENTS:
                        	// The sniffer receives the request's own catalog, which may be empty,
                        	// not the fallback set on the parameters.
                        	CacheObjectSniffer cacheSniffer = new CacheObjectSniffer(this, sqlRequest.getCatalog());
                            engine.executeSQL(sqlRequest.getStatements(), sqlRequest.getLineNumber(), cacheSniffer); 
                            break;
                    }
                    log.debug("Added SQLEngine request for Object: " + objectID.toString());
                } else {
	            	log.warn( "Not connected. Please connect to the data source and try again." ); 
		        }
            }
            return engine;
        }else
            throw new ETInvalidArgumentException();        
    }
    
    /**
     * Runs a stored procedure on the engine for the request's engine key, with the same argument,
     * connection and engine checks as the SQL variant. If the engine is still running, this waits
     * for it while holding the provider's monitor, so the other synchronized methods wait as well.
     */
    synchronized public EngineUnit addSQLEngineRequest(IETProcedureRequest request) {        
        EngineUnit engine = null;
        if ((request!=null) && (request.getParent()!=null) 
                                     && (request.getParent().getObjectID()!=null)) {
            Object objectID = request.getEngineKey();
            if (sqlEngineManager!=null && isConnected()) {
                engine = sqlEngineManager.lookup(objectID);
                if(engine!=null && engine.getParameters()!=null) {
    
                    if (engine.isRunning()) {
                        log.debug( "Engine is already running" );
                        engine.waitToTerminate();
                    }
                    // The parent receives procedure callbacks only if it implements
                    // ProcedureRequestCallback.
                    if (request.getParent() instanceof ProcedureRequestCallback){
                        engine.setProcedureCallback((ProcedureRequestCallback)request.getParent());
                    }
                    engine.setCallback(request.getRequestCallback());
                    
                    // Set the cache options of the request.
                    engine.getParameters().setUseCacheFile(request.getUseCacheFile());
                    engine.getParameters().setCacheAtRecordNumber(request.getCacheAtRecordNumber());
                    engine.getParameters().setInitialBatchSize(request.getInitialBatchSize());
                    engine.getParameters().setBatchSizeIncrement(request.getBatchSizeIncrement());
                    engine.getParameters().setMaxBatchSize(request.getMaxBatchSize());
                    // support mul-catalog STO, if catalog is missing we use the current catalog
                    engine.getParameters().setCatalog(StringUtils.isEmpty(request.getCatalog()) ? getCurrentCatalog() : request.getCatalog());
                    
                    // Set the sourceId to identify the creator of this request.
                    engine.getParameters().setSourceId(request.getSourceId());
                    
                    // Set the maximum errors before abort.
                    engine.getParameters().setMaxErrorsBeforeAbort(request.getMaxErrorsBeforeAbort());
                    
                    // Set the file writer configurations object.
                    engine.getParameters().setAppendResultsToFile(false);                   
                    engine.getParameters().setFileWriterConfigurations(null);
                    
                    // Execute the procedure (the request copies the options set above)
                    engine.executeProcedure(request.getObjectIdentifier(), request.getParameters(), request.getLoadParameters());
                    log.debug("Added SQLEngine procedure request for Object: " + objectID.toString());
                } else {
	            	log.warn( "Not connected. Please connect to the data source and try again." ); 
		        }
            }
            return engine;
        }else
            throw new ETInvalidArgumentException();        
    }
    
    /**
     * Does nothing when no engine is attached for the ID.
     */
    synchronized public void cancelSQLEngineRequest(Object objectID) {  
        if(sqlEngineManager!=null) {
            EngineUnit engine = sqlEngineManager.lookup(objectID);
            if(engine!=null) {                                
                // cancel running statement
                engine.cancelRunning();
                log.debug("Cancelled SQLEngine request for Object: " + objectID.toString());
            }
        }
    }
    
    synchronized public boolean isSQLEngineRunning(Object objectID) {
        if(sqlEngineManager!=null) {
            EngineUnit engine = sqlEngineManager.lookup(objectID);
            return engine!=null && engine.isRunning();
        } else
            return false;
    }

    /**
     * A ConnectionRuntimeException while detaching is ignored. The debug line is logged whether or
     * not an engine was found.
     */
    synchronized public void removeSQLEngine(Object objectID){      	
        if(sqlEngineManager!=null) {
            EngineUnit engine = sqlEngineManager.lookup(objectID);
            // detach the engine
            if(engine!=null) {   
                try {
                    sqlEngineManager.detach(objectID);
                }catch(ConnectionRuntimeException cre) {
                }
            }
             log.debug("Removed SQLEngine instance for Object: " + objectID.toString());
        }
    }
    
    /**
     * Corrects the server's catalog through checkCatalog before reading it; an empty catalog is
     * returned as null, like a missing server.
     */
    public String getCurrentCatalog() 
    {
        ServerIdentifier server = getNativeDatasource();
        
        if(server == null) {
            return null;
        }
            
        checkCatalog( server );

        String catalog = server.getCatalog();
        
        return ( catalog == null || catalog.length() == 0 ? null : catalog);
    }

    public String getDefaultCatalog()
    {
        ServerIdentifier server = getNativeDatasource();
        
        if(server == null) {
            return null;
        }
            
        checkCatalog( server );

        // Taken from the connection definition, which exists only after a connect created it;
        // otherwise null.
        String catalog = server.getConnectionDef() != null ? server.getConnectionDef().getDefaultCatalog() : null;
        
        return ( catalog == null || catalog.length() == 0 ? null : catalog);
    }
    /**
     * Makes sure the catalog of the server is one of the available catalogs.
     * If it is not set or not available, the good catalog of the data source
     * is used, or the first available catalog if there is none.
     *  
     * @param server
     */
    private void checkCatalog( ServerIdentifier server ) 
    {
    	String currentCatalog = server.getCatalog();
        IETContentProvider cp = ETConfigurationManager.getContentProviderforDatasource(server.getUniqueIdentifier());
        String[] availableCatalogs = ((IETDBContentProvider) cp).getCachedCatalogNames(false);
        boolean found = false;
        if ( StringUtils.isNotEmpty(currentCatalog) ) {

        	for (int i = 0; i < availableCatalogs.length; i++) {
				if ( currentCatalog.equals(availableCatalogs[i]) ) {
					found = true;
					break; 
				}
				
			}
        }
        
        if ( !found && availableCatalogs.length > 0 ) {
        	IETDatasource dataSource = ETConfigurationManager.getDatasourcebyID(server.getUniqueIdentifier());
        	String catalog = dataSource.getGoodCatalog();
        	if(catalog == null)
        		catalog = availableCatalogs[0];
        	server.setCatalog(catalog);
        }
    } 
    
    /**
     * Empty or null catalogs are ignored, so this method never clears a catalog that is set.
     */
    public void setCurrentCatalog(String catalog) {
        if(!StringUtils.isEmpty(catalog) && getNativeDatasource()!=null) {
            getNativeDatasource().setCatalog(catalog);
        }
    }

    /**
     * For a tree node the catalog becomes the nearest catalog above it; when none is found, the
     * null is ignored by setCurrentCatalog.
     */
    public void setCurrentConsumer(IETPresentationElement consumer) {
        if(consumer instanceof IETTreeNode) 
            setCurrentCatalog(getCatalogFromNode(consumer));
    }

    public String getProviderPath() {
        StringBuffer retValue = new StringBuffer("\\"); //$NON-NLS-1$
        if(getNativeDatasource()!= null) {
            if(getNativeDatasource().getAlias()!= null)
                retValue.append(getNativeDatasource().getAlias());
            if(!StringUtils.isEmpty(getNativeDatasource().getCatalog())) 
                retValue.append("\\").append(getNativeDatasource().getCatalog()); //$NON-NLS-1$
            if(getNativeDatasource().getUserName()!= null)
                retValue.append("\\").append(getNativeDatasource().getUserName()); //$NON-NLS-1$
        }
        return retValue.toString();
    }

    /**
     * Same layout as getProviderPath, but the catalog part comes from the engine's parameters for
     * this ID.
     */
    synchronized public String getSQLEnginePath(Object objectID) {
        StringBuffer retValue = new StringBuffer("\\"); //$NON-NLS-1$
        if(getNativeDatasource()!= null && getNativeDatasource().getAlias()!= null)
            retValue.append(getNativeDatasource().getAlias());
        if(sqlEngineManager!=null) {
            EngineUnit engine = sqlEngineManager.lookup(objectID);
            if(engine!=null && engine.getParameters()!=null && 
                	!StringUtils.isEmpty(engine.getParameters().getCatalog())) 
                retValue.append("\\").append(engine.getParameters().getCatalog()); //$NON-NLS-1$
        }
        if(getNativeDatasource()!= null && getNativeDatasource().getUserName()!= null)
            retValue.append("\\").append(getNativeDatasource().getUserName()); //$NON-NLS-1$
        return retValue.toString();
    }

    /**
     * Same layout, with the catalog taken from the nearest qualifying node above the given one.
     */
    public String getConsumerPath(IETTreeNode node) {
        StringBuffer retValue = new StringBuffer("\\"); //$NON-NLS-1$
        if(getNativeDatasource()!= null && getNativeDatasource().getAlias()!= null)
            retValue.append(getNativeDatasource().getAlias());
        String catalog = getCatalogFromNode(node); 
        if(catalog != null && catalog.length() > 0)
            retValue.append("\\").append(catalog); //$NON-NLS-1$
        if(getNativeDatasource()!= null && getNativeDatasource().getUserName()!= null)
            retValue.append("\\").append(getNativeDatasource().getUserName()); //$NON-NLS-1$
        return retValue.toString();
    }

    /**
     * Returns the name of the nearest catalog node among the node and its parents.
     */
    public static String getCatalogFromNode(IETPresentationElement node) {
        String retValue = null;
        while (node != null) {
            if (node.getModelElement() != null && node.getModelElement().getElementType().getValue()==5) {
                retValue = node.getName();
                break;
            }
            node = node.getParent();
        }
        return retValue;
    }
    
    /**
     * Returns the master catalog name of the data source's server type, or null if it has none.
     */
    public static String getMasterCatalog(IETDatasource dataSource) {
        switch (dataSource.getServerType().getValue()) {
            case 4:
            case 5:
                return "master"; //$NON-NLS-1$
            case 6:
                return "mysql"; //$NON-NLS-1$
            default:
                return null;
        }
    }  
    
    /**
     * Creates the engine on demand, with the current catalog and a default callback, and returns
     * its session options. The lookup runs before the lock, so creation is synchronized
     * separately. ConnectionRuntimeException is rethrown to the caller; other errors are logged
     * and null is returned.
     */
    public SessionOptions getSessionOptions(IETSQLRequestParent sqlRequestParent){
        if(isConnected()) {
        	try {
        		EngineUnit engine = sqlEngineManager.lookup(sqlRequestParent.getObjectID());
        		if(engine == null) {
        			synchronized (this) {
        				engine = addSQLEngine(sqlRequestParent);
        				// Initialize the catalog and the callback of the new engine
        				engine.getParameters().setCatalog(getCurrentCatalog());
        				engine.setCallback(new ETRequestCallbackProvider());
        			}   
        		} 
        		if (engine == null)
        			return null;
        		return engine.getSessionOptions();
        	} catch (ConnectionRuntimeException e){
        		throw e;
        	} catch(Exception e) {
        		log.error( e.getCause() != null ? e.getCause() : e, e.getCause() != null ? e.getCause() : e);
        	}     		
        } else
        	log.warn( "Not connected. Please connect to the data source and try again." ); 
        return null;
    }
   
    /**
     * Creates the engine on demand like getSessionOptions, then runs its session options against
     * the server. ConnectionRuntimeException is rethrown; other errors are only logged.
     */
    synchronized public void setSessionOptions(IETSQLRequestParent sqlRequestParent){
		if(isConnected()) {
			try {
			    EngineUnit engine = sqlEngineManager.lookup(sqlRequestParent.getObjectID());
				if (engine == null) {
	            	engine = addSQLEngine(sqlRequestParent);
	                
	                // Initialize the catalog and the callback of the new engine
					engine.getParameters().setCatalog(getCurrentCatalog());
					engine.setCallback(new ETRequestCallbackProvider());
				}                				
			    engine.executeSessionOptions();
			 } catch (ConnectionRuntimeException e){
		        throw e;
			 } catch(Exception e) {
	        	log.error( e.getCause() != null ? e.getCause() : e, e.getCause() != null ? e.getCause() : e);	
			 }     			
		} else
	        log.warn( "Not connected. Please connect to the data source and try again." );
    }	         
 
    
    /**
     * This gets the Native Datasource from the Super Class.
     */
    public ServerIdentifier getNativeDatasource() {
        IETDatasource datasource = getDatasource();
        if(datasource != null) {
            return (datasource.getData() instanceof ServerIdentifier ? (ServerIdentifier)datasource.getData() : null);
        } else {
            return null;
        }
    }

    /**
     * Replaces the whole cache with a new sorted map; non-ObjectRoot entries are skipped, and for
     * duplicate names the last one wins. A null collection leaves the current cache untouched.
     * updateCatalogList never assigns the cache itself; it changes only here or in
     * clearCatalogCache.
     */
    public void setCachedCatalogs(Collection values) {
        synchronized (cachedCatalogsMutex) {
            if(values != null ) {
                cachedCatalogs = new TreeMap<String, ObjectRoot>();
                
                Iterator iter = values.iterator();
                while ( iter.hasNext() ) {
                    Object obj = iter.next();
                    if ( obj instanceof ObjectRoot ) {
                        ObjectRoot objRoot = (ObjectRoot) obj;
                        cachedCatalogs.put(objRoot.getName(), objRoot);
                    }
                }
            }
        }    
    }

    /**
     * Same rules as setCachedCatalogs, applied to the schema cache.
     */
    public void setCachedSchemas(Collection<ObjectRoot> values) {
        synchronized (cachedSchemasMutex) {
            if(values != null ) {
                cachedSchemas = new TreeMap<String, ObjectRoot>();
                Iterator iter = values.iterator();
                while ( iter.hasNext() ) {
                    Object obj = iter.next();
                    if ( obj instanceof ObjectRoot ) {
                        ObjectRoot objRoot = (ObjectRoot) obj;
                        cachedSchemas.put(objRoot.getName(), objRoot);
                    }
                }
            }
        }           
    }

    /**
     * Loads the list when the cache is empty or a refresh is asked for. The returned values view
     * belongs to the current map, so a later setCachedCatalogs does not change it.
     */
    public Collection<ObjectRoot> getCachedCatalogs(boolean refresh) {
        synchronized (cachedCatalogsMutex) {
            if (cachedCatalogs == null || refresh) {
                updateCatalogList();
            }
            return cachedCatalogs!=null ? cachedCatalogs.values() : Collections.<ObjectRoot>emptyList();
        }
    }

    /**
     * Schema counterpart of getCachedCatalogs, with the same loading rule and view semantics.
     */
    public Collection<ObjectRoot> getCachedSchemas(boolean refresh) {
        synchronized (cachedSchemasMutex) {
            if (cachedSchemas == null || refresh) {
                updateSchemaList();
            }
            
            if (cachedSchemas != null) {
                return cachedSchemas.values();
            } else {
                return Collections.<ObjectRoot>emptyList();
            }
        }
    }

    public void clearSchemaCache() {
        synchronized (cachedSchemasMutex) {
            cachedSchemas = null;
        }
    }
    public void clearCatalogCache() {
        synchronized (cachedCatalogsMutex) {
            cachedCatalogs = null;
        }
    }
    
    /**
     * Names come back sorted because the cache is a TreeMap; a failed or skipped load gives the
     * empty shared array.
     */
    public String[] getCachedCatalogNames(boolean refresh) {
        synchronized (cachedCatalogsMutex) {
            if (cachedCatalogs == null || refresh) {
                updateCatalogList();
            }
            return cachedCatalogs!=null ? cachedCatalogs.keySet().toArray(new String[0]) : EMPTY_STRING_ARRAY;
        }
    }

    public String[] getCachedSchemaNames(boolean refresh) {
        synchronized (cachedSchemasMutex) {
            if (cachedSchemas == null || refresh) {
                updateSchemaList();
            }
            return cachedSchemas != null ? cachedSchemas.keySet().toArray(new String[0]) : EMPTY_STRING_ARRAY;
        }
    }
    
    /**
     * Updates catalog list from DB
     */
    private void updateCatalogList() {
        synchronized (cachedCatalogsMutex) {
        	
            if(!isConnected() || getNativeDatasource() == null)
                return;
                
            int type = getNativeDatasource().getServerType().getType();
    
            // only server types that support catalogs
	        if (type == 6
				|| type == 4
				|| type == 5
				|| type == 16
				|| type == 8) {
				IETCommand command = ETCommandFactory.instance().createPopulationCommand(
						"com.lanronia.talon.core.commands.ETGetCatalogs",	//$NON-NLS-1$
						getDatasource(), null);
				try {
					command.execute();
				} catch (Exception e){
					 if(log.isDebugEnabled() ) {
						 	log.debug(e, e);
					 }
				} finally {
					command = null;
				}
		 	}
        }
    }
    
    /**
     * Like updateCatalogList but for every server type; command errors are always passed to
     * log.debug.
     */
    private void updateSchemaList() {
        synchronized (cachedSchemasMutex) {
            if(!isConnected() || getNativeDatasource() == null)
                return;
            
            IETCommand command = ETCommandFactory.instance().createPopulationCommand(
                "com.lanronia.talon.core.commands.ETGetSchemas", getDatasource(),  //$NON-NLS-1$
                    null);
            try {
                command.execute();
            } catch (Exception e){
            	log.debug(e, e);
            } finally {
                command = null;
            }
        }
    }
    
    /**
     * Returns server identifier
     */
    public String toString() {
        // Uses the server's text when one is attached, so labels follow the server.
        ServerIdentifier sid = getNativeDatasource();
        if ( sid != null ) {
            return sid.toString();
        }
        return super.toString();
    }
    
    public String getAlias() {
        IETDatasource datasource = getDatasource();
    	if ( datasource != null ) return datasource.getAlias();
    	// With no data source this falls back to toString.
    	return toString();
    }

	public String getUniqueIdentifier()
	{
		// Returns the ID field kept by the superclass.
		return datasourceID;
	}
	
	public boolean hasCachedCatalogs()
	{
		return cachedCatalogs != null;
	}
	
	public boolean hasCachedSchemas()
	{
		return cachedSchemas != null;
	}
	
	/**
	 * Returns an empty array when a catalog is given for a server model without catalogs, when
	 * disconnected, or when no schema path provider is available. Otherwise an empty catalog gives
	 * the provider's current path and a named catalog its cached entry, loading it first if
	 * needed. A RuntimeException is logged, and the path built so far is returned.
	 */
	public String[] getSchemaPath(String catalog) {
		String[] schemaPath = new String[0];
	    if ( catalog != null && (!ETModelUtil.getInstance(getDatasource().getServerType(), 
				getDatasource().getServerVersionNumber()).hasCatalog()) ){
	        return schemaPath;
	    }
	    if ( !isConnected() ) {
			return schemaPath;
		}
	    
	    try {
	    	// OS390 servers try again to get a provider here, in case none was set when the
	    	// connect finished.
	    	if(schemaPathProvider == null && getDatasource().getServerType().equals(EnumServerType.OS390)) {
	    		// The schema path provider may not have been loaded yet; try to load it again.
	    		schemaPathProvider = ETSchemaPathProviders.getSchemaPathProvider(getNativeDatasource());
	    	}
	    	
			if ( schemaPathProvider == null ) {
			    return schemaPath;
			}

			// If schema path is not loaded, load using schemaPathProvider
			if ( shouldLoadSchemaPath(catalog) ) {
				loadSchemaPath(catalog);
			}
			
			if (StringUtils.isEmpty(catalog)) {
				schemaPath = schemaPathProvider.getSchemaPath();
			} else {
				// A failed load stores nothing, so this is null and becomes an empty array below.
				schemaPath = schemaPaths.get(catalog);
			}
			
			// A selected schema is always appended last, after the provider's path. For example,
			// path {"A","B"} with selected "C" gives {"A","B","C"}.
			if (selectedSchema != null) {
				List<String> schemaList = new ArrayList<String>();
	        	if (schemaPath != null && schemaPath.length > 0) {
	        		schemaList.addAll(Arrays.asList(schemaPath));
	        	}
				schemaList.add(selectedSchema);
				schemaPath = schemaList.toArray(new String[0]);
			}
			
		    if ( schemaPath == null )
				schemaPath = new String[0];
		    
	    } catch ( RuntimeException rte ) {
	        if ( log.isErrorEnabled() ) {
	            log.error( rte.getLocalizedMessage(), rte );
	        }
	    }
	    
	    return schemaPath;
	}

    /**
     * An empty catalog asks the provider whether its own path is loaded; a named catalog counts as
     * loaded once schemaPaths has an entry for it.
     */
    private boolean shouldLoadSchemaPath(String catalog) {
		boolean shouldLoadSchemaPath = false;
		
		if (StringUtils.isEmpty(catalog)) {
			if (!schemaPathProvider.isSchemaPathLoaded()) {
				shouldLoadSchemaPath = true;
			}
		} else {
			if (!schemaPaths.containsKey(catalog)) {
				shouldLoadSchemaPath = true;
			}
		}
		
		return shouldLoadSchemaPath;
	}

	/**
	 * The provider keeps one current path. For a named catalog a copy of that path is stored in
	 * schemaPaths, so later calls for the same catalog do not reload it. A load failure is only
	 * logged and stores nothing, so the next call tries again.
	 */
	private void loadSchemaPath(String catalog) {
		try {
			schemaPathProvider.loadSchemaPath(catalog);

			if (!StringUtils.isEmpty(catalog)) {
				schemaPaths.put(catalog, schemaPathProvider.getSchemaPath());
			}
			
		} catch (ETSchemaPathLoadException e) {
			if (log.isWarnEnabled()) {
				log.warn(e.getLocalizedMessage(), e);
			}
		}
	}

	public IETSchemaPathProvider getSchemaPathProvider() {
		return schemaPathProvider;
	}
	
	/**
	 * Replaces the provider chosen at connect time until the next connect or disconnect sets it
	 * again.
	 */
	public void setSchemaPathProvider(IETSchemaPathProvider schemaPathProvider) {
		this.schemaPathProvider = schemaPathProvider;
	}

	/**
	 * Always returns an empty array; cached schemas here are not split by catalog.
	 */
	public String[] getCachedSchemaNames(String catalog)
	{
		return new String[0];
	}
	
	/**
	 * Always returns an empty list, like getCachedSchemaNames(String).
	 */
	public Collection<ObjectRoot> getCachedSchemas(String catalog)
	{
		return Collections.emptyList();
	}
	
    /**
     * Registers contributed listeners before the first event, so they also receive the first
     * change fired.
     */
    protected void fireModelChange(IETModelChangeEvent event) {
    	registerContributedModelListeners();
        super.fireModelChange(event);
    }
    
    /**
     * Adds the listeners contributed to the dbContentProviderModelListener extension point on the
     * first call only.
     */
    public synchronized void registerContributedModelListeners()
    {
    	if ( !contributedModelListenersAdded ) {
			List<IETModelChangeListener> modelChangeListeners = ETTalonCore.retrieveExtensionPoints(ETTalonCorePlugin.getPluginID()
																									 + ".dbContentProviderModelListener",  //$NON-NLS-1$
																								 IETModelChangeListener.class);
			for ( IETModelChangeListener listener : modelChangeListeners )
				addModelChangeListener(listener);
			contributedModelListenersAdded = true;
    	}
    }
	
	/**
	 * The target's listeners are cleared and it is marked as already having its contributed
	 * listeners before the superclass copy runs, so the target does not register contributed
	 * listeners a second time.
	 */
	public synchronized void copyListeners(IETContentProvider target)
	{
		registerContributedModelListeners();
		
		if ( target instanceof ETDBContentProvider ) {
			ETDBContentProvider targetProvider = (ETDBContentProvider) target;
			targetProvider.modelChangeSupport.clearModelChangeListeners();
			targetProvider.contributedModelListenersAdded=true;
		}
		super.copyListeners(target);
	}
	
	public void copyConnectedState(IETContentProvider source)
	{
		// Copies only the flag; no connection is opened and no cache is loaded.
		isConnected = source.isConnected();
	}

	/**
	 * Null stops getSchemaPath from appending a schema.
	 */
	public void setSelectedSchema(String selectedSchema) {
		this.selectedSchema = selectedSchema;
	}
}
