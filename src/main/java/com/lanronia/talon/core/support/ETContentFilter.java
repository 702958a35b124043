package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.common.datasource.core.support.IETConfigurationElement;

import java.util.HashMap;

/**
 * This class implements the IETContentFilter interface.
 * It contains the list of configuration elements.
 * 
 */
public final class ETContentFilter extends HashMap implements IETContentFilter
{

	/** static constants*/
	public static final String ORGANIZE_BY_OWNER_VALUE = "_organize_by_owner"; //$NON-NLS-1$
	/**
	 * Filter-type names used as keys into the content provider's content map.
	 */
	public static final String ORGANIZE_BY_OBJECT_TYPE_VALUE = "_organize_by_object_type"; //$NON-NLS-1$
	public static final String ORGANIZE_BY_OWNER_WITH_CATALOG_VALUE = "_organize_by_owner_with_catalog"; //$NON-NLS-1$
	public static final String ORGANIZE_BY_OBJECT_TYPE_WITH_CATALOG_VALUE = "_organize_by_object_type_with_catalog"; //$NON-NLS-1$
	public static final String SEARCH_FILTER = "_search_filter"; //$NON-NLS-1$
	public static final String CACHE_FILTER = "_cache_filter"; //$NON-NLS-1$

	private static final long serialVersionUID = -2767605619948989666L;
	/*the enum value of the element type */
	private String elementID = null;
	/* the name of the filter */
	private String filterName = null;

	/**
	 * Returns enum value of the element type.
	 * @return the enum value of the element type. 
	 * The value is an enumerated value in ETElementTypeEnum
	 */
	public String getElementID()
	{
		return this.elementID;
	}

	/**
	 * Sets the enum value of the element type.
	 * @param newVal The new name of the element type. 
	 * The value is an enumerated value in ETElementTypeEnum
	 */
	public void setElementID(String newVal)
	{
		this.elementID = newVal;
	}
	/**
	 * Returns enum value of the element type.
	 * @return the enum value of the element type. 
	 * The value is an enumerated value in ETElementTypeEnum
	 */
	public ETElementTypeEnum getElementType()
	{
		return ETElementTypeEnum.getEnum(getElementID());
	}

	/**
	 * Returns the name of the filter configuration.
	 * @return the name of the filter configuration.
	 */
	public String getFilterName()
	{
		return this.filterName;
	}
	/**
	 * Sets the name of the filter configuration.
	 * @param filterName The new name of the filter configuration.
	 */
	public void setFilterName(String filterName)
	{
		this.filterName = filterName;
	}
	/**
	 * Adds a configuration element
	 * @param element the ETConfigurationElement to add to the collection
	 */
	public void addElement(IETConfigurationElement element)
	{
		// Elements are keyed by their element ID, so a second element with the same ID replaces
		// the first. A null element is ignored.
		if (element != null)
			this.put(element.getElementID(), element);
	}

	/**
	 * Gets a configuration element
	 * @param elementType the IETConfigurationElement type to get from the collection
	 */
	public IETConfigurationElement getElement(ETElementTypeEnum elementType)
	{
		// The key is elementType.getName(), so an element is found only if its getElementID equals
		// that name. A value of another type under the key gives null. elementType must not be
		// null.
		return (get(elementType.getName()) instanceof IETConfigurationElement)
			? (IETConfigurationElement) get(elementType.getName()) : null;
	}
}
