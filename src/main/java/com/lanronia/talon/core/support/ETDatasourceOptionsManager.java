package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.manager.DuplicateNameException;
import com.lanronia.dbconnection.manager.EnumServerOptionType;
import com.lanronia.dbconnection.manager.ServerOption;
import com.lanronia.dbconnection.manager.ServerOptionList;
import com.lanronia.talon.core.ETTalonCorePlugin;
import com.lanronia.talon.core.utils.ETTalonCore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Assert;

/**
 * This class provides serverOptionList options cancel and commit support
 * by providing implementations using option working copies that can be
 * reset and commit `copy' values to the original options.
 */
public class ETDatasourceOptionsManager 
{
	/**
	 * Server Option working copy class.
	 */
	private class ServerOptionWorkingCopy implements ServerOption
	{
	    // The server option being controlled
	    private ServerOption serverOption;
		/**
		 * Baseline value: captured when the option is wrapped and moved on by commit; reset
		 * restores it and isDirty compares against it.
		 */
		private Object origValue;
		
		/**
		 * Default constructor.
		 * @param serverOption the ServerOption for which edits will be maintained
		 */
		public ServerOptionWorkingCopy(ServerOption serverOption)
		{
			Assert.isNotNull(serverOption);
			this.serverOption = serverOption;
	        // The snapshot is taken here, so edits made before wrapping count as clean.
	        origValue = this.serverOption.getValue();
		}

		/* (non-Javadoc)
		 * @see com.lanronia.dbconnection.manager.ServerOption#getName()
		 */
		public String getName() 
		{
			return serverOption.getName();
		}

		/* (non-Javadoc)
		 * @see com.lanronia.dbconnection.manager.ServerOption#getType()
		 */
		public EnumServerOptionType getType() 
		{
			return serverOption.getType();
		}

		/* (non-Javadoc)
		 * @see com.lanronia.dbconnection.manager.ServerOption#getValue()
		 */
		public Object getValue()
		{
			return serverOption.getValue();
		}

		/* (non-Javadoc)
		 * @see com.lanronia.dbconnection.manager.ServerOption#setValue(java.lang.Object)
		 */
		public void setValue(Object value)
		{
		    // Writes straight through to the wrapped option; the working copy keeps only the
		    // baseline.
		    serverOption.setValue(value);
		}

		public boolean isRelevant(EnumServerType serverType)
		{
			return serverOption.isRelevant(serverType);
		}
		
		//**************************************************************
		//
		//  NON-INTERFACE METHODS
		//
		//**************************************************************
		
		/**
		 * Reset the option value. 
		 */
		private void reset()
		{   
		    serverOption.setValue(origValue);
		}

		/**
		 * Check to see if the server option is dirty.
		 * 
		 * @return true if the option is dirty
		 */
		private boolean isDirty() 
		{
			Assert.isNotNull(serverOption);
			
			// Null-safe comparison: both null is clean, exactly one null is dirty, otherwise
			// equals decides.
			Object thisValue = origValue;
			Object thatValue = serverOption.getValue();
			
			if(thisValue == null && thatValue == null)
			{
			    return false;
			}

			if(thisValue == null && thatValue != null)
			{
			    return true;
			}
			
			if(thisValue != null && thatValue == null)
			{
			    return true;
			}
			
			return !thisValue.equals(thatValue);
		}
		
		/**
		 * Commit the dirty bit. 
		 */
		private void commit()
		{
	        // The current value becomes the new baseline, so a later reset returns to it rather
	        // than to the original.
	        origValue = serverOption.getValue();
		}
		
		/**
		 * Checks if the option is relevant for this server type.
		 * 
		 * @return true if the option is relevant for this server type
		 */
		private boolean isRelevent(EnumServerType serverType)
		{
			return isRelevant(serverType);
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Object#clone()
		 */
		public ServerOptionWorkingCopy clone() throws CloneNotSupportedException
		{
		    // The clone wraps the same option object; only the baseline is copied over the
		    // constructor's fresh snapshot.
		    ServerOptionWorkingCopy copy = new ServerOptionWorkingCopy(this.serverOption);
		    copy.origValue = this.origValue;
		    return copy;
		}
	}

	//**************************************************
	//
	// ETDatasourceOptionsManager variables
	///
	//**************************************************

	private ServerOptionList serverOptionList;
	private IETDatasource datasource;
	/**
	 * Maps each option name to its ServerOptionWorkingCopy.
	 */
	private Map serverOptionBackupCopies;
	private boolean optionInserted;  // tracks inserting serverOptions into serverOptionList since backupCopies collection wouldn't reflect change

	/**
	 * Server Option List constructor, without a datasource.
	 */
	public ETDatasourceOptionsManager(ServerOptionList serverOptionList)
	{
		serverOptionBackupCopies = new HashMap();
		optionInserted = false;
		
		Assert.isNotNull(serverOptionList);
		this.serverOptionList = serverOptionList;
		this.datasource = null;
		
		// Create the server option backup copies
		createServerOptionBackupCopies();		
		
		// Set the ModelChangeListeners
		setModelChangeListeners();		
	}
	
	/**
	 * Datasource constructor.
	 * 
	 * @param datasource the currently selected datasource
	 */
	public ETDatasourceOptionsManager(IETDatasource datasource, ServerOptionList serverOptionList)
	{
	    serverOptionBackupCopies = new HashMap();
	    optionInserted = false;
			
	    Assert.isNotNull(serverOptionList);
		this.serverOptionList = serverOptionList;
		
        Assert.isNotNull(datasource);
		this.datasource = datasource;
		
		// Create the server option backup copies
		createServerOptionBackupCopies();		
		
		// Set the ModelChangeListeners
		setModelChangeListeners();		
	}
	
	/**
	 * Commit the options to the backend.
	 * 
	 * @throws DuplicateNameException 
	 */
	public void commitChanges() throws DuplicateNameException
	{
	    // Without a datasource nothing is committed, and the baselines and optionInserted stay as
	    // they were.
	    if (datasource != null)
	    {
	        // Commit the changes to the datasource
	        ETConfigurationManager.updateDatasource(datasource, serverOptionList);
	     
	        // Commit the option changes
	        Iterator iter = serverOptionBackupCopies.values().iterator();
	        while(iter.hasNext())
	        {
	            ServerOptionWorkingCopy workingCopy = (ServerOptionWorkingCopy)iter.next();
	            // Baselines move only after updateDatasource returns, so a DuplicateNameException
	            // leaves every option dirty.
	            workingCopy.commit();
	        }
	    
	        // Reset the option inserted flag
	        this.optionInserted = false;
	    }
	}
	
	/**
	 * Roll back to the original backup copies of the serverOptionList object.
	 */
	public void reset()
	{
	    // Reset each of the server option backup copies
        Iterator iter = serverOptionBackupCopies.values().iterator();
        // Restores values only; custom options inserted since the last commit stay in the list,
        // and optionInserted stays set.
        while(iter.hasNext())
        {
            ServerOptionWorkingCopy workingCopy = (ServerOptionWorkingCopy)iter.next();
            workingCopy.reset();
        }
	}
	
	/**
	 * Gets the server option list.
	 * 
	 * @return the server option list
	 */
	public ServerOptionList getServerOptionList()
	{
	    return serverOptionList;
	}
	    
	/**
	 * Create the server option backup copies.
	 *
	 */
	private void createServerOptionBackupCopies()
	{
        Iterator iter = serverOptionList.iterator();
        while(iter.hasNext())
        {
            // Get each option
            ServerOption serverOption = (ServerOption)iter.next();
            
            // Wrap it in a working copy and backup
            ServerOptionWorkingCopy workingCopy = new ServerOptionWorkingCopy(serverOption);
            // Keyed by name, so two options with the same name would collapse into one entry and
            // fail the size check below.
            serverOptionBackupCopies.put(serverOption.getName(), workingCopy);
        }
        
        // Sanity check
        Assert.isTrue(serverOptionBackupCopies.size() == serverOptionList.size());
	}
	
	/**
	 * Set the model change listeners for the serverOptionList.
	 *
	 */
	private void setModelChangeListeners()
	{
		// Get the ModelChangeListeners
	    String pluginID = ETTalonCorePlugin.getPluginID();
    	// String.valueOf turns a null plugin id into "null" instead of throwing.
    	StringBuilder sb = new StringBuilder(String.valueOf(pluginID));
    	sb.append(".dbContentProviderModelListener");
    	
		// The extension point id is the plugin id followed by ".dbContentProviderModelListener".
		List<IETModelChangeListener> modelChangeListeners = ETTalonCore.retrieveExtensionPoints(sb.toString(), IETModelChangeListener.class);
		
		// Set the model change listeners
		for (IETModelChangeListener listener : modelChangeListeners)
		{
			// Runs on every construction, so each new manager registers the listeners again.
			ETConfigurationManager.addModelChangeListener(listener);
		}
	}

	/**
	 * Are the serverOptions dirty?
	 * 
	 * @return true if a serverOption is dirty
	 */
	public boolean areServerOptionsDirty()
	{
        Iterator iter = serverOptionBackupCopies.values().iterator();
        while(iter.hasNext())
        {
            ServerOptionWorkingCopy workingCopy = (ServerOptionWorkingCopy)iter.next();
            // An inserted option counts as dirty even though its own baseline equals its current
            // value.
            if (workingCopy.isDirty() || optionInserted)
                return true;
        }
        
        return false;
	}
	
	/**
	 * Check to se if a serverOption is dirty.
	 * 
	 * @param optionName the serverOption name
	 * @return true if the serverOption is dirty
	 */
	public boolean isServerOptionDirty(String optionName)
	{
		// A name with no working copy is reported clean.
		if(serverOptionBackupCopies.containsKey(optionName))
		{
		    ServerOptionWorkingCopy workingCopy = (ServerOptionWorkingCopy)serverOptionBackupCopies.get(optionName);
			return workingCopy.isDirty();
		}
		return false;
	}
	
	/**
	 * Sets the value of a custom option.
	 * 
	 * @param name the custom option name
	 * @param value the custom option value
	 */
	public void setCustomOption(String name, Integer value)
	{
	    // For a known option the change goes through the list, and its working copy then reports
	    // it dirty.
	    if (serverOptionBackupCopies.containsKey(name))
	    {
	    	// Option is already present, set the new value
	    	serverOptionList.getServerOption(name).setValue(value);
	    }
	    else
	    {
	    	// Add the custom option
	    	serverOptionList.setCustomOption(name, value);
	    	
	    	// Create a WorkingCopy backup copy
	    	ServerOption option = serverOptionList.getServerOption(name);
	    	// If the list did not create the option, no working copy is added and optionInserted
	    	// stays unchanged.
	    	if(option != null)
	    	{
	    		ServerOptionWorkingCopy workingCopy = new ServerOptionWorkingCopy(option);
	    		serverOptionBackupCopies.put(option.getName(), workingCopy);
	    		
	    		// Set the option inserted flag
	    		optionInserted = true;
	    	}
	    }
	}

	/**
	 * Sets the value of a custom option.
	 * 
	 * @param name the custom option name
	 * @param value the custom option value
	 */
	public void setCustomOption(String name, String value)
	{
	    // Same as the Integer overload: a known name is updated in place, and a new name is
	    // inserted and tracked.
	    if (serverOptionBackupCopies.containsKey(name))
	    {
	    	// Option is already present, set the new value
	    	serverOptionList.getServerOption(name).setValue(value);
	    }
	    else
	    {
	    	// Add the custom option
	    	serverOptionList.setCustomOption(name, value);
	    	
	    	// Create a WorkingCopy backup copy
	    	ServerOption option = serverOptionList.getServerOption(name);
	    	if(option != null)
	    	{
	    		ServerOptionWorkingCopy workingCopy = new ServerOptionWorkingCopy(option);
	    		serverOptionBackupCopies.put(option.getName(), workingCopy);
	    		
	    		// Set the option inserted flag
	    		optionInserted = true;
	    	}
	    }
	}
}
