/*
 * Implements IETDatasource with only an alias, a server type, a catalog and a structure filter;
 * every other accessor and mutator throws NotImplementedException naming the class and method.
 * getData builds a ServerIdentifier from the alias and server type with ServerVersion.UNKNOWN on
 * first call and caches it, and setServerType rebuilds that cache so the two never disagree. The
 * unique identifier is one static value shared by every instance.
 */
package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.db.ETLogonModeEnum;
import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbconnection.ServerVersion;
import com.lanronia.dbconnection.manager.ExtendedServerOptionList;
import com.lanronia.dbconnection.manager.ServerOptionList;

import java.util.Map;

import org.apache.commons.lang.NotImplementedException;

public class ETDummyDatasource implements IETDatasource
{	
	/**
	 * Alias given at construction; it is returned by getAlias and used as the server name inside
	 * the ServerIdentifier that getData builds.
	 */
	private String name;
	/**
	 * Stays null until setCatalog is called, since the constructor never sets it.
	 */
	private String catalog;
	private EnumServerType serverType;
	/**
	 * Starts as ETDatasource.DBEXPLORER_FILTER_OPTION_DEFAULT and is only changed through
	 * setStructureFilter.
	 */
	private String structureFilter;

	/**
	 * Cached ServerIdentifier; null until the first getData call, and replaced by every
	 * setServerType call.
	 */
	private Object data;
	/**
	 * Static, so it is computed once when the class is initialized: the current time in
	 * milliseconds as a decimal string. Every instance, created at any time, returns this same
	 * value from getUniqueIdentifier.
	 */
	private static String id = new Long(System.currentTimeMillis()).toString();
	/**
	 * Only the alias, server type and default filter are set here; catalog and data stay null
	 * until set or first requested.
	 */
	public ETDummyDatasource(String name,EnumServerType serverType)
	{
		this.name = name;
		this.serverType = serverType;
		this.structureFilter = ETDatasource.DBEXPLORER_FILTER_OPTION_DEFAULT;
	}
	
	public Object getData()
	{
		// Lazy creation means the identifier reflects whatever server type is current at the first
		// call, not necessarily the one passed to the constructor.
		if (data == null)
		{
			data = new ServerIdentifier(name, this.serverType, ServerVersion.UNKNOWN);
		}
		return data;
	}

	public void setData(Object data)
	{
		// Throws, so the cached identifier can be replaced only by setServerType.
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#setData(Object) not implemented");
	}

	public void save()
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#save() not implemented");		
	}

	public EnumServerType getServerType()
	{
		return serverType;
	}

	public ETLogonModeEnum getLogonMode()
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#getLogonMode() not implemented");
	}

	public String getUsername()
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#getUsername() not implemented");
	}

	public String getPassword()
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#getPassword() not implemented");
	}

	public boolean getAutoConnect()
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#getAutoConnect() not implemented");
	}

	public String getDisplayText()
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#getDisplayText() not implemented");
	}

	public String getAlias()
	{
		return name;
	}

	public void setServerType(EnumServerType serverType)
	{
		this.serverType = serverType;
		// Rebuilds the cached identifier at once; without this, getData would keep returning an
		// identifier that still carries the old server type.
		this.data = new ServerIdentifier(name, this.serverType, ServerVersion.UNKNOWN);
	}

	public void setLogonMode(ETLogonModeEnum logonMode)
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#setLogonMode(ETLogonModeEnum) not implemented");
		
	}

	public void setUsername(String username)
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#setUsername(String) not implemented");
		
	}

	public void setPassword(String password)
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#setPassword(String) not implemented");
		
	}

	public void setAutoConnect(boolean autoConnect)
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#setAutoConnect(boolean) not implemented");
		
	}

	public String getServerName()
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#getServerName() not implemented");
	}

	public int getServerPort()
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#getServerPort() not implemented");
	}

	public String getNamedPipe()
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#getNamedPipe() not implemented");
	}

	public String getProtocol()
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#getProtocol() not implemented");
	}

	public String getService()
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#getService() not implemented");
	}

	public boolean isServiceName()
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#isServiceName() not implemented");
	}

	public String getInstanceName()
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#getInstanceName() not implemented");
	}

	public Map getCustomOptions()
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#getCustomOptions() not implemented");
	}

	public String getStructureFilter()
	{
		return structureFilter;
	}

	public void setStructureFilter(String filter)
	{
		this.structureFilter = filter;		
	}

	public void setDatasourceName(String name)
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#setDatasourceName(String) not implemented");
	}

	public boolean getShowSystemObjects()
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#getShowSystemObjects() not implemented");
	}

	public void setShowSystemObjects(boolean showSystemObjects)
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#setShowSystemObjects(boolean) not implemented");
	}

	public String getServerVersion()
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#getServerVersion() not implemented");
	}

	public ServerVersion getServerVersionNumber()
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#getServerVersion() not implemented");
	}

	public String getCatalog()
	{
		return catalog;
	}

	/**
	 * Returns the catalog exactly as stored, the same value as getCatalog, null included.
	 */
	public String getGoodCatalog()
	{
		return catalog;
	}

	public void setCatalog(String catalog)
	{
		this.catalog = catalog;
	}

	public boolean removeExtendedProperty(String optionPath, String optionName)
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#removeExtendedProperty() not implemented");
	}

	public ExtendedServerOptionList getExtendedOptionsList()
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#getExtendedOptionsList() not implemented");
	}

	public Map getJDBCCustomConnectionOptions()
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#getJDBCCustomConnectionOptions() not implemented");
	}

	public void addExtendedOptionsInBulk(ServerOptionList extendedOptionList)
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#addExtendedOptionsInBulk() not implemented");
	}

	public String getUniqueIdentifier()
	{
		// Identical for all instances of this class, because the value is static and never
		// reassigned.
		return id;
	}

	public String getCategory()
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#getCategory() not implemented");
	}

	public void setCategory(String category)
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#setCategory(String) not implemented");
	}

	public String getConnectDescriptor()
	{
		throw new NotImplementedException(ETDummyDatasource.class.getName() + "#getConnectDescriptor() not implemented");
	}
}
