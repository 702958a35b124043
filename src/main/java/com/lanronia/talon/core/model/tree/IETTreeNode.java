package com.lanronia.talon.core.model.tree;

import com.lanronia.talon.core.model.IETPresentationElement;
import com.lanronia.talon.core.support.IETContentProvider;

/**
 * 
 * Commont interface for elements in tree.
 * 
 */
public interface IETTreeNode extends IETPresentationElement, IETDatasourceInfo
{
	/**
	 * Return structure of the node.
	 * 
	 * @return structure of the node.
	 */
	public IETContentProvider getContentProvider();

	/**
	 * populate children
	 * 
	 * @param depth
	 *            depth of the structure which should be pre-loaded
	 * @param cascade
	 *            - Whether the refresh need to be cascaded to all children.
	 */
	public void populate(int depth, boolean cascade);
	
	/**
	 * Cancel long running task 
	 */
	public void cancelTask();
	
	/**
	 * Add tree node listener.
	 * 
	 * @param listener
	 *            listener
	 */
	public void addListener(IETTreeNodeListener listener);
	
	/**
	 * Remove tree node listener.
	 * 
	 * @param listener
	 *            listener
	 */
	public void removeListener(IETTreeNodeListener listener);
	
	/**
	 * Determine if node has location or description set.
	 * @return boolean determined whether or not a node has a description and/or location
	 */
	public boolean hasOverviewInfo();

	/**
	 * Updates the size of element in this model
	 * 
	 * @param sizeInBytes - the size of the database object in bytes
	 * 
	 */
	public void updateSizeIndicator(int sizeInBytes);

}
