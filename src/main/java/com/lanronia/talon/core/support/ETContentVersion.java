package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;

import java.util.Collection;
import java.util.HashMap;

/**
 * This is a class which holds a collection of content filters which
 * map to the collection of in-memory cached filtered elements.
 * These filters determine what the resulting content hierarchy looks like 
 * in the Talon workspace views after a refresh
 * or resynch has been called for either the entire workspace, or
 * just a specific item, such as a datasource or folder.
 *
 */
public final class ETContentVersion extends HashMap implements IETContentVersion
{

	/**
	 * A fixed serial version keeps serialized forms compatible as long as the class shape is
	 * unchanged.
	 */
	private static final long serialVersionUID = -2767605614048989666L;
	/*the enum value of the element type */
	private String elementID = null;
	/* the version of the filter */
	private String version = null;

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
	 * Returns the version of the module that filtered the content.
	 * @return The version of the module that filtered the content.  This string
	 * should be nonzero in length.
	 */
	public String getVersion()
	{
		return this.version;
	}
	/**
	 * Sets the version of the module that filtered the content.
	 * @param version The version of the module that filtered the content.  This string
	 * should be nonzero in length.
	 */
	public void setVersion(String version)
	{
		this.version = version;
	}
	/**
	 * Adds a content filter of this version
	 * @param pContentFilter the IETContentFilter to add to the collection
	 */
	public void addContentFilter(IETContentFilter pContentFilter)
	{
		// Filters are keyed by filter name, so a filter with the same name replaces the earlier
		// one. A null filter is ignored.
		if (pContentFilter != null)
			this.put(pContentFilter.getFilterName(), pContentFilter);
	}

	/**
	 * Gets a content filter
	 * @param filterName the name of the IETContentFilter to get from the collection
	 */
	public IETContentFilter getFilter(String filterName)
	{
		// A value of another type stored under the name gives null, just like a missing name.
		return (get(filterName) instanceof IETContentFilter)
		? (IETContentFilter) get(filterName) : null;
	}

	/**
	 * Returns the collection of values
	 * @return the collection of values
	 */
	public Collection getValues()
	{
		// This is the HashMap's live values view. Later puts show through it, and removing through
		// it removes from this map.
		return super.values();
	}
}
