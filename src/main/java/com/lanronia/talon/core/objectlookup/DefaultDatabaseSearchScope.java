/*
 * Collects the connected configured datasources once, when the scope is built, and answers
 * membership and listing queries from that fixed set. Later connects or disconnects are not seen
 * until a new instance is built.
 */
package com.lanronia.talon.core.objectlookup;

import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.core.support.IETContentProvider;

import java.util.Collection;
import java.util.HashSet;

public class DefaultDatabaseSearchScope implements IDatabaseSearchScope
{
	private Collection<IETDatasource> datasourceScope;

	public DefaultDatabaseSearchScope()
	{
		IETDatasource[] datasourceList = ETConfigurationManager.getDatasources(); 
		// A HashSet drops duplicate datasources, and encloses tests membership through equals and
		// hashCode.
		datasourceScope = new HashSet<IETDatasource>(datasourceList.length);
		
		for (int i = 0; i < datasourceList.length; i++)
		{
			IETDatasource datasource = datasourceList[i];
			
			// Only connected datasources are included in the scope
			IETContentProvider contentProvider = ETConfigurationManager.getContentProviderforDatasource(datasource.getUniqueIdentifier());
			if (contentProvider.isConnected())
			{
				datasourceScope.add(datasource);
			}
		}
	}

	public boolean encloses(IETDatasource servEntry)
	{
		return datasourceScope.contains(servEntry);
	}

	public IETDatasource[] enclosingDatasources()
	{
		return datasourceScope.toArray(new IETDatasource[datasourceScope.size()]);
	}

}
