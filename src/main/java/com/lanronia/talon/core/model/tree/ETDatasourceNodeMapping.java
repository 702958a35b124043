package com.lanronia.talon.core.model.tree;

import com.lanronia.common.datasource.core.model.tree.IETDatasourceNode;
import com.lanronia.common.datasource.core.support.IETDatasource;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Util class that keeps a mapping between datasources and root tree (tree model node) 
 * It's useful to know the live datasources  
 */
public final class ETDatasourceNodeMapping
{
	/**
	 * Shared static map with no synchronization. There is one node per datasource ID, and a later
	 * put replaces the earlier node.
	 */
	private static Map<String, IETTreeNode> databaseObjectMap =
			new HashMap<String, IETTreeNode>();
	
	private ETDatasourceNodeMapping()
	{
		
	}

	/**
	 * Get a node with corresponding DatasourceID to the passed ID. 
	 * 
	 * @param uniqueIdentifier of the datasource
	 * @return IETTreeNode the node for that datasource. 
	 */
	public static IETTreeNode get(String uniqueIdentifier)
	{
		// Returns null when no node is registered for this ID.
		return databaseObjectMap.get(uniqueIdentifier);
	}

	/**
	 * Put a mapping between a datasource ID and a node.
	 * 
	 * @param uniqueIdentifier of the datasource
	 * 			- the mapping key
	 * @param node of the datasource
	 * 			- the mapping value
	 */
	public static void put(String uniqueIdentifier, IETTreeNode node)
	{
		databaseObjectMap.put(uniqueIdentifier, node);
	}

	/**
	 * Removes a mapping from this map for the specified key. 
	 * 
	 * @param uniqueIdentifier of the datasource
	 * @return the removed node, or null if there was no mapping
	 */
	
	public static IETTreeNode remove(String uniqueIdentifier)
	{
		return databaseObjectMap.remove(uniqueIdentifier);
	}

	/**
	 * 
	 * @param datasourceNode - Datasource node.
	 * @return - DatabaseObjects node.
	 */
	public static IETTreeNode getDatabaseObjectsNode(IETDatasourceNode datasourceNode)
	{
		// datasourceNode must not be null. Null data fails instanceof, so the method returns null.
		if (datasourceNode.getData() instanceof IETDatasource)
		{
			IETDatasource datasource = (IETDatasource)datasourceNode.getData();
			return get(datasource.getUniqueIdentifier());
		}
		return null;
	}
}
