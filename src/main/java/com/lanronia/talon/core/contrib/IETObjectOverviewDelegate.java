/*
 * Contract for registering actions and showing a tree node's overview.
 */
package com.lanronia.talon.core.contrib;

import com.lanronia.talon.core.model.tree.IETTreeNode;

public interface IETObjectOverviewDelegate 
{
	void registerActions();
	
	void show(IETTreeNode treeNode);
}
