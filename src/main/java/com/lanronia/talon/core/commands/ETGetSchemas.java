/*
 * Same flow as the catalog command, but for schemas. Inside a transaction, the provider's
 * population for the element type chosen by server type is executed, and the result is cached on
 * the provider through setCachedSchemas. The population field exposes the running population to
 * cancel and is cleared in finally.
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

public class ETGetSchemas extends ETDBCommand implements IETDBCommand
{
	private static Log log = ETLogFactory.getLog(ETTalonCorePlugin.getDefault(),ETGetSchemas.class);
	
	private DBPopulation population = null;
	
	/**
	 * Perform "get schemas" operation.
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
					IETDBContentProvider provider = getProvider();
					if (!provider.isConnected())
					{
						return;
					}				   
	    		    // Server type values 1, 2, 4 and 16 select SCHEMA; every other value falls
	    		    // through to USER, so for example 8 gives USER.
	    		    ETElementTypeEnum elementType;
	    		    // server types whose owners are populated as schemas
			   		switch (provider.getDatasource().getServerType().getValue())
	    	    	{
	    	    		case 1:
	        		   	case 2:
	    	    		case 4:
	    	    		case 16:
	    	    			elementType = ETElementTypeEnum.SCHEMA;
	    	    			break;
	    	    		default:
	    	    			elementType = ETElementTypeEnum.USER;
	    	    			break;
	    	    	}

					// Only a two-element result whose entries have the expected types yields a
					// population and a collection; otherwise nothing is executed or cached.
					Object retValue[] = provider.getPopulation(elementType, null, null);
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
						provider.setCachedSchemas(collection);
					}
				}
				catch(Exception e)
				{
					// A null provider surfaces here as an exception and is logged as an error.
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
	
	/**
	 * Cancels only while the run holds a population; before it is set, or after finally clears it,
	 * the call does nothing.
	 */
	public void cancel()
	{
		if (population != null)
		{
			population.cancel();
		}
	}
}
