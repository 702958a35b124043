package com.lanronia.talon.core.model.tree;

/**
 * 
 * Tree node event interface.
 */
public interface IETTreeNodeEvent
{
	/**
	 * 
	 * @return Tree node which was associated with the action.
	 */
	public IETTreeNode getNode();
	
	/**
	 * 
	 * @return Integer indicating the action associated with the event.
	 */
	public int getAction();
}
