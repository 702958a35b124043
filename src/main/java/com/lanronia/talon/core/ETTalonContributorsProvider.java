package com.lanronia.talon.core;

import com.lanronia.talon.core.cachemanager.IETCacheManager;
import com.lanronia.talon.core.contrib.IETDatasourceExplorerContrib;
import com.lanronia.talon.core.contrib.IETDatasourceManager;
import com.lanronia.talon.core.contrib.IETObjectOverviewDelegate;
import com.lanronia.talon.core.contrib.IETSQLFilterManagerDelegate;
import com.lanronia.talon.core.support.IETServerManagerProvider;
import com.lanronia.talon.core.utils.ETTalonCore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Platform;

/**
 * Hands out the delegates that other plug-ins contribute to this plug-in, one extension point per
 * role (element attribute "class"). Each role is looked up once; the first contribution that can be
 * created is used, and null is answered when there is none.
 */
public final class ETTalonContributorsProvider
{
	private static final String DATASOURCE_EXPLORER = ETTalonCorePlugin.PLUGIN_ID + ".datasourceExplorer"; //$NON-NLS-1$
	private static final String DATASOURCE_MANAGER = ETTalonCorePlugin.PLUGIN_ID + ".datasourceManager"; //$NON-NLS-1$
	private static final String OBJECT_OVERVIEW = ETTalonCorePlugin.PLUGIN_ID + ".objectOverview"; //$NON-NLS-1$
	private static final String SQL_FILTER_MANAGER = ETTalonCorePlugin.PLUGIN_ID + ".sqlFilterManager"; //$NON-NLS-1$
	private static final String SERVER_MANAGER_PROVIDER = ETTalonCorePlugin.PLUGIN_ID + ".serverManagerProvider"; //$NON-NLS-1$
	private static final String CACHE_MANAGER = ETTalonCorePlugin.PLUGIN_ID + ".cacheManager"; //$NON-NLS-1$

	private static final ETTalonContributorsProvider INSTANCE = new ETTalonContributorsProvider();

	private final Map<String, Object> contributions = new HashMap<String, Object>();

	private ETTalonContributorsProvider()
	{
	}

	public static ETTalonContributorsProvider getContributorsProvider()
	{
		return INSTANCE;
	}

	public IETDatasourceExplorerContrib getDatasourceExporer()
	{
		return getContribution(DATASOURCE_EXPLORER, IETDatasourceExplorerContrib.class);
	}

	public IETDatasourceManager getDatasourceManager()
	{
		return getContribution(DATASOURCE_MANAGER, IETDatasourceManager.class);
	}

	public IETObjectOverviewDelegate getObjectOverviewViewDelegate()
	{
		return getContribution(OBJECT_OVERVIEW, IETObjectOverviewDelegate.class);
	}

	public IETSQLFilterManagerDelegate getSQLFilterManager()
	{
		return getContribution(SQL_FILTER_MANAGER, IETSQLFilterManagerDelegate.class);
	}

	public IETServerManagerProvider getServerManagerProvider()
	{
		return getContribution(SERVER_MANAGER_PROVIDER, IETServerManagerProvider.class);
	}

	public IETCacheManager getCacheManager()
	{
		return getContribution(CACHE_MANAGER, IETCacheManager.class);
	}

	private synchronized <T> T getContribution(String extensionPointId, Class<T> type)
	{
		// Without a running platform there is no registry and so no contribution (not remembered).
		if (!contributions.containsKey(extensionPointId) && Platform.getExtensionRegistry() != null)
		{
			List<T> found = ETTalonCore.retrieveExtensionPoints(extensionPointId, type);
			contributions.put(extensionPointId, found.isEmpty() ? null : found.get(0));
		}
		return type.cast(contributions.get(extensionPointId));
	}
}
