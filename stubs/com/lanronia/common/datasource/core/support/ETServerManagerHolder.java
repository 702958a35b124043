// Stand-in for the common datasource library's server manager holder: answers the plug-in's one server manager.
package com.lanronia.common.datasource.core.support;

import com.lanronia.dbconnection.manager.ServerManager;
import com.lanronia.talon.core.support.ETConfigurationManager;

public final class ETServerManagerHolder
{
	private static final ETServerManagerHolder INSTANCE = new ETServerManagerHolder();

	private ETServerManagerHolder()
	{
	}

	public static ETServerManagerHolder getInstance()
	{
		return INSTANCE;
	}

	public ServerManager getServerManager()
	{
		return ETConfigurationManager.getServerManager();
	}
}
