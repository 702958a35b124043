/*
 * Eclipse plug-in activator for the core bundle that keeps one shared instance in a static field,
 * set by the constructor and cleared at the end of stop. start configures logging and system
 * properties, then starts the license manager. Only if that succeeds does it initialize the
 * configuration manager and object index facade, register the SQL statement observer and object
 * overview actions, and fetch the datasource manager. stop saves preferences, unregisters the
 * observers and stops the license manager before the base class stops.
 */
package com.lanronia.talon.core;

import com.codegear.licenseagent.WorkbenchUtil;
import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.talon.core.contrib.IETDatasourceManager;
import com.lanronia.talon.core.contrib.IETObjectOverviewDelegate;
import com.lanronia.talon.core.license.ETLicenceException;
import com.lanronia.talon.core.license.ETLicenseManager;
import com.lanronia.talon.core.objectindex.ETObjectIndexFacadeContainer;
import com.lanronia.talon.core.objectindex.IETObjectIndexFacade;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.core.support.ETSQLStatementObserver;
import com.idera.sql.model.infrastructure.SQLParserLoggerConfiguration;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.log4j.PropertyConfigurator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class.
 */
public class ETTalonCorePlugin extends Plugin
{
	//The shared instance.
	private static ETTalonCorePlugin plugin;
	/**
	 * Assigned in start before setSystemProperties runs, which reads it; it stays null until then.
	 */
	private static Log log;

	//The plug-in ID.
	public static final String PLUGIN_ID = "com.lanronia.talon.core"; //$NON-NLS-1$
	
	public static final String POWERSQL_ECLIPSE_APPLICATION = "com.lanronia.talon.rcp.ETApplication";
	public static final int POWERSQL_PRODUCT_ID = 14711;
	
	private ETSQLStatementObserver sqlStatementObserver = new ETSQLStatementObserver();
	
	private IETDatasourceManager datasourceManager;

	private Object observer;

	/**
	 * The constructor.
	 */
	public ETTalonCorePlugin()
	{
		// A second construction while an instance is registered fails; stop resets the field to
		// null so a later start can construct a new instance.
		if(plugin != null)
		{
			throw new IllegalStateException(ETMessages.ETTalonCorePlugin_0);
		}

		plugin = this;
	}

	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		// getDefault() already returns this instance here, because the constructor set it.
		log = ETLogFactory.getLog(getDefault(),ETTalonCorePlugin.class);

		setSystemProperties(); 

		// Tells log4j to skip its default configuration search, so the bundled properties file
		// loaded next is the one applied, both to log4j and to the SQL parser logger.
		System.setProperty("log4j.defaultInitOverride", "true");
		
		URL url = ETTalonCorePlugin.class.getClassLoader().getResource("com/lanronia/talon/core/log4j.properties");
		PropertyConfigurator.configure(url);
		SQLParserLoggerConfiguration.configureLogger(url);

		try
		{
			ETLicenseManager.start();
		}
		catch(ETLicenceException e)
		{
			String applicationName = ETLicenseManager.getTalonApplicationName();
			
			String message = null;
			// One application name gets a fixed message; any other name is bound into a templated
			// message.
			if ("IDERA".equals(applicationName)) {
				message = ETMessages.ETTalonCorePlugin_2;
			} else {
				message = NLS.bind(ETMessages.ETTalonCorePlugin_1, // this uses the NLS plug-in
					applicationName);
			}
			
			log.fatal(message);
			ETLicenseManager.getInvalidLicenseHandler().handleLicenseLimitation(1, message);

			// The workbench is shut down only when the running product's application id equals the
			// constant. In every case the exception is rethrown, so start fails and none of the
			// later setup runs.
			if(POWERSQL_ECLIPSE_APPLICATION.equals(Platform.getProduct().getApplication()))
			{
				WorkbenchUtil.shutdownWorkbench();
			}
			throw e;
		}

		initialize();

		//Register the observer of executed SQL statements.
		sqlStatementObserver.register();

		/*
		 * Register actions
		 */
		registerObjectOverviewActions();
		
		// Set last, so getDatasourceManager returns null until start has completed.
		datasourceManager = ETTalonContributorsProvider.getContributorsProvider().getDatasourceManager();
	}

	public void stop(BundleContext context) throws Exception
	{
		//Save the plug-in preferences when the plug-in is stopped.
		savePluginPreferences();
		sqlStatementObserver.unregister();
		
		if (observer != null)
		{
		    Method unregisterMethod = observer.getClass().getDeclaredMethod("unregister", null);
		    unregisterMethod.invoke(observer, (Object[]) null);
		}
		
		ETLicenseManager.stop();
		
		super.stop(context);
		plugin = null;
	}

	/**
	 * Returns the shared instance.
	 */
	public static ETTalonCorePlugin getDefault()
	{
		return plugin;
	}

	/**
	 * Returns the plugin ID.
	 * @return - Returns the plugin ID.
	 */
	public static String getPluginID()
	{
		return PLUGIN_ID;
	}

	public IETDatasourceManager getDatasourceManager()
	{
		return datasourceManager;
	}
	
	private void setSystemProperties()
	{
		//Disables caching of data source tree objects.
		Properties properties = System.getProperties();
		properties.setProperty("com.lanronia.dbobject.core.cache.DisableCaching", "true");
		System.setProperties(properties);

		if (log.isDebugEnabled())
		{
			log.debug("WARNING: The following debug preferences are set: \n" + //$NON-NLS-1$
					"com.lanronia.dbobject.core.cache.DisableCaching=" //$NON-NLS-1$
					+ System.getProperty("com.lanronia.dbobject.core.cache.DisableCaching")); //$NON-NLS-1$
		}
	}
	
	private void initialize()
	{
		//Initialize the configuration manager and the object index facade.
		ETConfigurationManager.initialize();
		IETObjectIndexFacade objectIndexFacade = ETTalonContributorsProvider.getContributorsProvider().getCacheManager();
		ETObjectIndexFacadeContainer.initialize(objectIndexFacade);
	}

	private void registerObjectOverviewActions()
	{
		IETObjectOverviewDelegate ooViewDelegate = ETTalonContributorsProvider.getContributorsProvider().getObjectOverviewViewDelegate();
		// When the contributors provider returns no delegate, action registration is skipped.
		if (ooViewDelegate != null)
		{
			ooViewDelegate.registerActions();
		}
	}
	
	
}
