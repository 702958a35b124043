/*
 * Gets a tree node event when a node's population begins, ends or is cancelled.
 */
package com.lanronia.talon.core.model.tree;

/**
 * 
 * Tree Node listener interface
 */
public interface IETTreeNodeListener
{
	public void onPopulationBegin(IETTreeNodeEvent event);
	
	public void onPopulationEnd(IETTreeNodeEvent event);
	
	public void onCancelTask(IETTreeNodeEvent event);
}
