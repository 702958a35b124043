/*
 * Command that, inside a transaction, asks the datasource's content provider for a database
 * population and caches the executed catalog collection on the provider. The population is kept in
 * a field while the transaction runs so that cancel can stop it. It is reset in finally, so cancel
 * afterwards does nothing.
 */
package com.lanronia.talon.core.commands;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.dbobject.core.ExecutableCollection;
import com.lanronia.dbobject.facilities.objectpopulation.DBPopulation;
import com.lanronia.talon.core.ETTalonCorePlugin;
import com.lanronia.talon.core.contentproviders.IETDBContentProvider;
import com.lanronia.talon.core.utils.ETTransactionUtil;

import java.util.Collection;

import org.apache.commons.logging.Log;

public class ETGetCatalogs extends ETDBCommand implements IETDBCommand
{
	private static Log log = ETLogFactory.getLog(ETTalonCorePlugin.getDefault(),ETGetCatalogs.class);
	
	private DBPopulation population = null;
	
	/**
	 * Perform "get catalogs" operation.
	 */
	public void execute()
	{
		Runnable transaction = new Runnable()
		{
			public void run()
			{
				ExecutableCollection result = null;
				Collection collection = null;
				
				try
				{				
					// getProvider() is null without a datasource ID. The resulting
					// NullPointerException is caught below and logged as an error.
					IETDBContentProvider provider = getProvider();
						
					// A disconnected provider ends the run early without touching the cache.
					if (!provider.isConnected())
					{
						return;
					}
						
					Object retValue[] = provider.getPopulation(ETElementTypeEnum.DATABASE, null, null);
					// The provider is expected to return a two-element array holding the
					// population object and the executable collection. Any other shape, or wrong
					// element types, leaves both null and nothing is cached.
					if(retValue != null && retValue.length == 2)
					{
						population = (retValue[0] instanceof DBPopulation) ? (DBPopulation)retValue[0] : null;					
						result = (retValue[1] instanceof ExecutableCollection) ? (ExecutableCollection)retValue[1] : null;
					}

					if (population != null && result != null)
					{
						collection = result.executeCollection();
					}
				
					if (collection != null)
					{
						provider.setCachedCatalogs(collection);
					}
				}
				catch(Exception e)
				{
					// Logs the cause when one is present, otherwise the exception itself.
					log.error(e.getCause()!=null ? e.getCause() : e, e.getCause()!=null ? e.getCause() : e);
				}
				finally
				{
					population = null;
					result = null;
					collection = null;
				}			
			}
		};

		ETTransactionUtil.execTransaction(transaction);
	}
	
	public void cancel()
	{
		if (population != null)
		{
			population.cancel();
		}
	}
}
