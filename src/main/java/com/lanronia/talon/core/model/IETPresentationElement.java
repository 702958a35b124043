package com.lanronia.talon.core.model;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.talon.core.support.IETModelElement;

import java.util.Collection;

import org.eclipse.core.runtime.IAdaptable;

/**
 * 
 * Common interface for element in presentation.
 * 
 */
public interface IETPresentationElement extends IAdaptable
{
	/**
	 * 
	 * @return boolean - Whether item is visible.
	 */
	boolean isVisible();
	
	/**
	 * Return identifier of the command to execute.
	 * 
	 * @return identifier of the command to execute
	 */
	String getActionCommand();

	/**
	 * Set string identifier of the command to execute.
	 * 
	 * @param command
	 *            identifier of the command to execute
	 */
	void setActionCommand(String command);

	/**
	 * @return application-wide unique identifier of this element.
	 */
	String getElementID();

	/**
	 * @param elementType
	 *            type of the element
	 */
	void setElementType(ETElementTypeEnum elementType);

	/**
	 * @return type of the element
	 */
	ETElementTypeEnum getElementType();

	/**
	 * @return modelElement
	 */
	IETModelElement getModelElement();

	/**
	 * @param modelElement
	 *            the modelElement to set
	 */
	void setModelElement(IETModelElement modelElement);

	/**
	 * @param datasourceID
	 *            datasource identifier
	 */
	void setDatasourceID(String datasourceID);

	// ----- Dependencies to ETTreeNode

	/**
	 * @return - Name of the element.
	 */
	String getName();
	
	/**
	 * @param name
	 *            - New name of the tree element.
	 */
	void setName(String name);
	
	/**
	 * @return - Array of children elements.
	 */
	IETPresentationElement[] getChildren();
	
	/**
	 * @return Modifyable collection of children.
	 */
	Collection<IETPresentationElement> getChildrenAsCollection();
	
	/**
	 * Set new collection of children.
	 * 
	 * @param children
	 *            collection
	 */
	void setChildren(Collection<IETPresentationElement> children);
	
	/**
	 * @return - Parent element or null if none exists.
	 */
	IETPresentationElement getParent(); 
	
	/**
	 * @param parent
	 *            - Parent element.
	 */
	void setParent(IETPresentationElement parent); 
	
	/**
	 * Add child to existing children collection.
	 * 
	 * @param child
	 *            PresentationElement child
	 */
	void addChild(IETPresentationElement child);

	/**
	 * Remove child from children collection.
	 * 
	 * @param child
	 *            PresentationElement child
	 */
	void removeChild(IETPresentationElement child);

	/**
	 * @return true if element has children
	 */
	boolean hasChildren();
	
    /**
     * @return - Label of the object.
     */
    String getLabel();
	
	/**
	 * @param label
	 *            - Label of the object.
	 */
	void setLabel(String label);
	
	/**
	 * @param child
	 *            - Element for index query.
	 * @return index of child or -1 if checked child is not present
	 */
	int indexOfChild(IETPresentationElement child);
	
	/**
	 * @return Number of children.
	 */
	int getChildCount();

	/**
	 * Remove all children.
	 */
	void clearChildren();
	
	/**
	 * Add child to a specified position.
	 * 
	 * @param index
	 *            index for child
	 * @param child
	 *            child element
	 */
	void addChild(int index, IETPresentationElement child);

	
	// ----- Common

    /**
     * @return - Whether item is currently populating.
     */
    boolean isBusy();
	
	/**
	 * @param isBusy
	 *            Whether item is now populating.
	 */
	void setBusy(boolean isBusy);
	
	/**
	 * @return - Whether the tree item must corresponds to a internal node according
	 * to the configuration
	 */
	boolean isInternal();
	
	/**
	 * @param internal
	 *            - Whether the tree item must corresponds to a internal node according
	 * to the configuration
	 */
	void setInternal(boolean internal);
	
	/**
	 * @return - Whether item has no more children
	 */
	boolean isLast();
	
	/**
	 * @param last
	 *            - Whether item has no more children.
	 */
	void setLast(boolean last);
	
	/**
	 * @return - Whether tree element should correspond to a root node.
	 */	
	boolean isRoot();
	
	/**
	 * @param root
	 *            - Whether tree element should correspond to a root node.
	 */		
	void setRoot(boolean root);
	
	/**
	 * @param visible
	 *            - Make object visible or invisible
	 */
	void setVisible(boolean visible);

	/**
	 * @return whether element contents changed or new object created and not linked
	 */
	boolean isDirty(); 

	/**
	 * @param dirty
	 *            set the dirty flag
	 */
	void setDirty(boolean dirty);

	/**
	 * Releases acquired resources.
	 */
	void dispose();

	/**
	 * @return true if all element has all children set up
	 */
	boolean isFullyPopulated();

	/**
	 * @param fully
	 *            - all children were added
	 */
	void setFullyPopulated(boolean fully);

	/**
	 * Set capacity of children array.
	 * 
	 * @param capacity
	 *            - Capacity.
	 */
	void ensureChildrenCapacity(int capacity);
}
