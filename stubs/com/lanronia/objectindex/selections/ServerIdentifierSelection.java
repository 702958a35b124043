// Stand-in for the object index's server criterion: objects indexed for one datasource.
package com.lanronia.objectindex.selections;

import com.lanronia.dbconnection.ServerIdentifier;

public class ServerIdentifierSelection implements Selection
{
	private final ServerIdentifier serverIdentifier;

	public ServerIdentifierSelection(ServerIdentifier serverIdentifier, boolean sameServer)
	{
		this.serverIdentifier = serverIdentifier;
	}

	public String toString()
	{
		return "server " + serverIdentifier.getAlias(); //$NON-NLS-1$
	}
}
