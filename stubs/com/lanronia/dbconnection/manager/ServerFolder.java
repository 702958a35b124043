// Stand-in for the product's connection layer: a folder of datasources in the server manager's tree.
package com.lanronia.dbconnection.manager;

import com.lanronia.dbconnection.ServerIdentifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ServerFolder {
	private final String name;
	private final ServerFolder parent;
	final List<ServerFolder> subFolders = new ArrayList<ServerFolder>();
	final List<ServerIdentifier> sids = new ArrayList<ServerIdentifier>();

	ServerFolder(String name, ServerFolder parent) {
		this.name = name;
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	public ServerFolder getParent() {
		return parent;
	}

	public Collection<ServerFolder> getSubFolders() {
		return new ArrayList<ServerFolder>(subFolders);
	}

	public Collection<ServerIdentifier> getSIDs() {
		return new ArrayList<ServerIdentifier>(sids);
	}
}
