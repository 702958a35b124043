// Stand-in for the object index's server criterion: objects indexed for one datasource.
package com.lanronia.objectindex.selections;

import com.lanronia.dbconnection.ServerIdentifier;

public class ServerIdentifierSelection implements Selection
{
	private final ServerIdentifier serverIdentifier;
	private final boolean sameServer;

	public ServerIdentifierSelection(ServerIdentifier serverIdentifier, boolean sameServer)
	{
		this.serverIdentifier = serverIdentifier;
		this.sameServer = sameServer;
	}

	public String toString()
	{
		return "server " + serverIdentifier.getAlias(); //$NON-NLS-1$
	}
}
