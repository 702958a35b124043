package com.lanronia.talon.core.support;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.generic.DataSource;
import com.lanronia.dbobject.generic.ObjectRoot;
import com.lanronia.talon.core.commands.IETTransactor;
import com.lanronia.talon.core.contentproviders.IETDBContentProvider;
import com.lanronia.talon.core.model.tree.IETTreeNode;

import java.util.Collection;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;

/**
 * Hooks that take a ServerIdentifier act on one server at a time, letting an extension control
 * disconnecting, datasource lookup and unloading for that server.
 */
public interface IETSQLVisionExtension {

	/**
	 * Answers whether the given server may be disconnected at this point.
	 */
	public boolean canDisconnect(ServerIdentifier serverId);

	public DataSource getDataSource(ServerIdentifier serverId);

	/**
	 * Releases resources held for one server, keyed by the same identifier as the other calls.
	 */
	public void unloadResources(ServerIdentifier serverId);

	/**
	 * This method will be call when IDatabaseProvider expand DataSource
	 * Using for add main nodes, such as Database Container, Shortcut Container,
	 * etc.
	 * 
	 * @param databaseProvider
	 */
	public void partitionNode(IETDBContentProvider databaseProvider);

	/**
	 * This method will be call when DatabaseProviderController reset all of
	 * element nodes under DataSource's DatabaseContainer.
	 * 
	 * @param iRoot
	 * @return boolean
	 */
	public boolean need2ResetFullyLoaded(ObjectRoot iRoot);

	/**
	 * Gives the object roots populated under a tree node for the given database provider.
	 */
	public Collection<ObjectRoot> getPopulatedNode(IETTreeNode node,
			IETDBContentProvider dbProvider);

	/**
	 * Collect the objects that are potential roots for the selected object in
	 * the database tree. Some of these may then be resolved to roots based on
	 * layer and parent traversal. Some of these may not be accessible from the
	 * selected object, though this will be dealt with elsewhere. Collect now;
	 * resolve later.
	 * 
	 * @return the collection
	 * 
	 * 
	 */
	public List<IETTreeNode> collectTreeNodes(TreeViewer viewer);

	/**
	 * Get a new IETTransactor
	 * 
	 * @return
	 */
	public IETTransactor getTransactor();
}
