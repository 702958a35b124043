package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.db.ETLogonModeEnum;
import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.dbconnection.ConnectionDef;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbconnection.ServerVersion;
import com.lanronia.dbconnection.manager.ExtendedServerOptionList;
import com.lanronia.dbconnection.manager.ServerOptionList;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * This class represents a datasource for use with the Talon datasource system.
 */
public class ETDatasource implements IETDatasource
{
    /** TCP/IP String. */
    public static final String TCPIP_STRING = "TCP/IP";

    /** Named Pipes String. */
    public static final String NAMED_PIPES_STRING = "Named Pipes";

    /** Constant to get the use object filter option from the datasource extended properties.*/
    public static final String DBEXPLORER_FILTER_OPTION = "DBExplorerFilterOption"; //$NON-NLS-1$

    /** constant used to show/hide system objects. */
    public static final String SHOW_SYSTEM_OBJECTS = "SHOW_SYSTEM_OBJECTS"; //$NON-NLS-1$

    /**  Default setting for showing system objects. */
    public static final boolean SHOW_SYSTEM_OBJECTS_DEFAULT = false;

    /** Default user object filter option. */
    public static final String DBEXPLORER_FILTER_OPTION_DEFAULT = "_organize_by_object_type"; //$NON-NLS-1$

    /**
     * Any object may be wrapped, but only a ServerIdentifier is read or written; for anything else
     * the getters return a fallback (null, "", 0 or false) and the setters do nothing.
     */
    private Object data;

    /**
     * @param datasource the underlying piece of data that this ETDatasource wraps.
     */
    public ETDatasource(Object datasource)
    {
        data = datasource;
    }

    /**
     * {@inheritDoc}
     */
    public Object getData()
    {
        return data;
    }

    /**
     * {@inheritDoc}
     */
    public void setData(Object data)
    {
        this.data = data;
    }

    /**
     * @return the server type.
     */
    public EnumServerType getServerType()
    {
        // Returns null when the wrapped object is not a ServerIdentifier.
        return (data instanceof ServerIdentifier) ? ((ServerIdentifier)data).getServerType() : null;
    }

    /**
     * @return the logon mode.
     */
    public ETLogonModeEnum getLogonMode()
    {
        // The connection-level logon mode is mapped by its type, so the identifier must hold a
        // non-null logon mode or this throws.
        return (data instanceof ServerIdentifier) ? ETLogonModeEnum.getEnum(((ServerIdentifier)data).getLogonMode().getType()) : null;
    }

    /**
     * @return the password.
     */
    public String getPassword()
    {
        return (data instanceof ServerIdentifier) ? ((ServerIdentifier)data).getPassword() : null;
    }

    /**
     * @return the user name.
     */
    public String getUsername()
    {
        return (data instanceof ServerIdentifier) ? ((ServerIdentifier)data).getUserName() : null;
    }

    public boolean getAutoConnect()
    {
        // Returns false when nothing usable is wrapped.
        return (data instanceof ServerIdentifier) ? ((ServerIdentifier)data).getAutoConnect() : false;
    }
    
    public void setAutoConnect(boolean autoConnect)
    {
        if (data instanceof ServerIdentifier)
            ((ServerIdentifier)data).setAutoConnect(autoConnect);
    }

    /**
     * Sets the logon mode on this datasource.
     *
     * @param logonMode the logon mode to be set.  Exposed through ETDatasource so that the underlying
     *                  physical Data Object does not have to be referenced.
     */
    public void setLogonMode(ETLogonModeEnum logonMode)
    {
        // The enum is mapped by name, so logonMode must not be null when a ServerIdentifier is
        // wrapped.
        if (data instanceof ServerIdentifier)
            ((ServerIdentifier)data).setLogonMode(ConnectionDef.EnumLogonMode.get(logonMode.getName()));
    }

    /**
     * Sets the password on this datasource.
     *
     * @param password the password to be set on this datasource.
     */
    public void setPassword(String password)
    {
        if (data instanceof ServerIdentifier)
            ((ServerIdentifier)data).setPassword(password);
    }

    /**
     * Sets the server type on the data object wrapped by this datasource.
     *
     * @param serverType the server type to set.
     */
    public void setServerType(EnumServerType serverType)
    {
        if (data instanceof ServerIdentifier)
            ((ServerIdentifier)data).setServerType(serverType);
    }

    /**
     * Sets the user name on this datasource.
     *
     * @param username the user name to set.
     */
    public void setUsername(String username)
    {
        if (data instanceof ServerIdentifier)
            ((ServerIdentifier)data).setUserName(username);
    }

    /**
     * Saves the underlying datasource to the config model.
     */
    public void save()
    {
        // Only a ServerIdentifier is handed to the server manager; other wrapped data is not
        // saved.
        if (data instanceof ServerIdentifier)
            ETConfigurationManager.getServerManager().update((ServerIdentifier)data);
    }

    /**
     * Gets the display text for this datasource, falling back to the alias.
     *
     * @return the display text.
     */
    public String getDisplayText()
    {
        if (data instanceof ServerIdentifier)
        {
            // Any exception from the display-text lookup falls back to the alias, so this method
            // does not throw for that reason.
            try
            {
                return ETConfigurationManager.getServerManager().getServerDisplayText((ServerIdentifier)data);
            }
            catch (Exception e)
            {
                return getAlias();
            }
        }

        return getAlias();
    }

    /**
     * {@inheritDoc}
     */
    public String getAlias()
    {
        // Returns "" rather than null, which getUniqueIdentifier also relies on as its fallback.
        return (data instanceof ServerIdentifier) ? ((ServerIdentifier)data).getAlias() : "";
    }

    /**
     * Gets the connect descriptor.
     *
     * @return the connect descriptor.
     */
    public String getConnectDescriptor()
    {
        return (data instanceof ServerIdentifier) ? ((ServerIdentifier)data).getConnectDescriptor() : "";
    }

    /**
     * Gets the named pipe on this datasource.
     *
     * @return the named pipe.
     */
    public String getNamedPipe()
    {
        return (data instanceof ServerIdentifier) ? ((ServerIdentifier)data).getPipeName() : "";
    }

    /**
     * Gets the protocol on this datasource.  Should be either TCP/IP or Named Pipes.
     *
     * @return the protocol.
     */
    public String getProtocol()
    {
        return (data instanceof ServerIdentifier) ? ((ServerIdentifier)data).getProtocol() : "";
    }

    /**
     * Gets the server name on this datasource.
     *
     * @return the server name.
     */
    public String getServerName()
    {
        // The server name is the host name held by the identifier.
        return (data instanceof ServerIdentifier) ? ((ServerIdentifier)data).getHostName() : "";
    }

    /**
     * Gets the server port on this datasource.
     *
     * @return the server port.
     */
    public int getServerPort()
    {
        // Returns 0 when no ServerIdentifier is wrapped.
        return (data instanceof ServerIdentifier) ? ((ServerIdentifier)data).getPort() : 0;
    }

    /**
     * Gets the instance name of this datasource.
     * 
     * @return the instance name
     */
    public String getInstanceName()
    {
        return (data instanceof ServerIdentifier) ? ((ServerIdentifier)data).getInstanceName() : "";
    }

    /**
     * Gets the service for this datasource.
     *
     * @return the service, or service name.
     */
    public String getService()
    {
        return (data instanceof ServerIdentifier) ? ((ServerIdentifier)data).getService() : "";
    }

    /**
     * @return true if SID/Service Name is defined as the Connect Descriptor.
     */
    public boolean isServiceName()
    {
        return (data instanceof ServerIdentifier) ? ((ServerIdentifier)data).isServiceName() : false;
    }

    /**
     * Helper method to compare the equality of two datasource objects.
     * @param obj the object to test equality against.
     * @return true if the object is an IETDatasource with the same non-empty unique identifier, false otherwise.
     */
    public boolean equals(Object obj)
    {
        // This side's identifier must be non-empty, so a wrapper with an empty identifier equals
        // no object; the other side's identifier may be null, and the comparison is then false.
        return obj instanceof IETDatasource && !StringUtils.isEmpty(this.getUniqueIdentifier()) && this.getUniqueIdentifier().equals(((IETDatasource)obj).getUniqueIdentifier());
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        // Uses the same identifier as equals, so equal datasources hash alike; the identifier must
        // not be null here.
        return this.getUniqueIdentifier().hashCode();
    }

    /**
     * Helper method to generate the pipe string based on the server name.
     *
     * @param serverName the name of the server.
     * @return the named pipe string.
     */
    public static String generatePipeString(String serverName)
    {
        // For example, "srv1" gives \\srv1\pipe\sql\query; a null or empty name gives "".
        if (serverName != null && serverName.length() > 0)
            return new StringBuilder().append("\\\\").append(serverName).append("\\pipe\\sql\\query").toString();

        return "";
    }

    /* (non-Javadoc)
     * @see com.lanronia.common.datasource.core.support.IETDatasource#getStructureFilter()
     */
    public String getStructureFilter()
    {
        if (data instanceof ServerIdentifier)
        {
            // A null or empty stored filter, like a non-ServerIdentifier wrapper, yields
            // DBEXPLORER_FILTER_OPTION_DEFAULT.
            if (StringUtils.isEmpty(((ServerIdentifier)data).getStringProperty(DBEXPLORER_FILTER_OPTION)) == false)
                return ((ServerIdentifier)data).getStringProperty(DBEXPLORER_FILTER_OPTION);
        }
        return DBEXPLORER_FILTER_OPTION_DEFAULT;
    }

    /* (non-Javadoc)
     * @see com.lanronia.common.datasource.core.support.IETDatasource#setStructureFilter(java.lang.String)
     */
    public void setStructureFilter(String filter)
    {
        // Stored under the same DBEXPLORER_FILTER_OPTION key that getStructureFilter reads.
        if (data instanceof ServerIdentifier)
            ((ServerIdentifier)data).getCustomPropertyMap().put(DBEXPLORER_FILTER_OPTION, filter);
    }

    /**
     * sets the datasource name
     * @param datasourceName the new datasource name
     */
    public void setDatasourceName(String datasourceName)
    {
        if (data instanceof ServerIdentifier)
        {
            ((ServerIdentifier)data).setAlias(datasourceName);
        }
    }

    public boolean getShowSystemObjects()
    {
        if (data instanceof ServerIdentifier)
        {
            return ((ServerIdentifier)data).getShowSystemObjects();
        }

        return false;
    }

    /* (non-Javadoc)
     * @see com.lanronia.common.datasource.core.support.IETDatasource#setShowSystemObjects(boolean)
     */
    public void setShowSystemObjects(boolean value)
    {
        if (data instanceof ServerIdentifier)
        {
            ((ServerIdentifier)data).setShowSystemObjects(value);
        }
    }

    /* (non-Javadoc)
     * @see com.lanronia.common.datasource.core.support.IETDatasource#getServerVersion()
     */
    public String getServerVersion()
    {
        // A missing version gives "" rather than null.
        if (data instanceof ServerIdentifier && ((ServerIdentifier)data).getServerVersion() != null)
            return ((ServerIdentifier)data).getServerVersion().toString();

        return "";
    }

    /* (non-Javadoc)
     * @see com.lanronia.common.datasource.core.support.IETDatasource#getServerVersionNumber()
     */
    public ServerVersion getServerVersionNumber()
    {
        // Returns null when there is no version or no ServerIdentifier.
        if (data instanceof ServerIdentifier && ((ServerIdentifier)data).getServerVersion() != null)
            return ((ServerIdentifier)data).getServerVersion();

        return null;
    }
    
    public String getCatalog()
    {
        return (data instanceof ServerIdentifier) ? ((ServerIdentifier)data).getCatalog() : null;
    }
    
    public String getGoodCatalog()
    {
        // Lookup order: the explicit catalog, then the connection's default catalog, then its
        // known-good database; a non-ServerIdentifier wrapper returns getCatalog(), which is null.
        String catalog = getCatalog();
        
        if(StringUtils.isEmpty(catalog) && (data instanceof ServerIdentifier))
        {
            ConnectionDef con = ((ServerIdentifier)data).getConnectionDef();
            // Without a connection definition there is no fallback, so null is returned even
            // though the catalog was only empty.
            if(con == null)
            {
                return null;
            }
            
            catalog = con.getDefaultCatalog();
            // An empty default catalog is replaced by the known-good database.
            catalog = StringUtils.isEmpty(catalog) ? con.getKnownGoodDatabase() : catalog;
        }
        
        return catalog;
    }

    public void setCatalog(String catalog)
    {
        if(data instanceof ServerIdentifier)
        {
            ((ServerIdentifier)data).setCatalog(catalog);
        }
    }
    
    public String toString()
    {
        if(data instanceof ServerIdentifier)
        {
            // Only a wrapped ServerIdentifier supplies the text; otherwise Object's default is
            // used.
            return data.toString();
        }
        
        return super.toString();
    }

	public Map getCustomOptions() {
		// Returns null rather than an empty map when no ServerIdentifier is wrapped.
		return (data instanceof ServerIdentifier) ? ((ServerIdentifier)data).getCustomPropertyMap() : null;
	}

	public boolean removeExtendedProperty(String object, String property) {
		return (data instanceof ServerIdentifier) ? ((ServerIdentifier)data).removeExtendedProperty(object, property) : false;		
	}
	
	public ExtendedServerOptionList getExtendedOptionsList()
	{
		return (data instanceof ServerIdentifier) ? ((ServerIdentifier)data).getExtendedOptionList() : null;
	}

	/* (non-Javadoc)
	 * @see com.lanronia.common.datasource.core.support.IETDatasource#getJDBCCustomConnectionOptions()
	 */
	public Map getJDBCCustomConnectionOptions() {
		return (data instanceof ServerIdentifier) ? ((ServerIdentifier)data).getJDBCCustomConnectionProperties() : null;
	}
	
	public void addExtendedOptionsInBulk(ServerOptionList extendedOptionList)
	{
		if(data instanceof ServerIdentifier)
		{
			((ServerIdentifier)data).addExtendedOptionsInBulk(extendedOptionList);
		}
	}

	/* (non-Javadoc)
	 * @see com.lanronia.common.datasource.core.support.IETDatasource#getUniqueIdentifier()
	 */
	public String getUniqueIdentifier() {
		// Falls back to the alias, which is "" for a non-ServerIdentifier wrapper.
		return (data instanceof ServerIdentifier) ? ((ServerIdentifier)data).getUniqueIdentifier() : this.getAlias();
	}

    public String getCategory() {
        return (data instanceof ServerIdentifier) ? ((ServerIdentifier)data).getCategory() : null;
    }
    
    public void setCategory(String category) {
        if( data instanceof ServerIdentifier){
        	((ServerIdentifier)data).setCategory(category);
        	
        }
    }
}
