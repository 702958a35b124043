/*
 * Pairs arbitrary data with an element type stored as the type's name string. getElementType turns
 * that name back into an ETElementTypeEnum, and clone rebuilds an element from that enum and the
 * same data reference.
 */
package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;

public class ETModelElement implements IETModelElement
{
	private String elementID;
	private Object data;
	
	public ETModelElement(Object data)
	{
		this.elementID = ETElementTypeEnum.UNDEFINED.getName();
		this.data = data;
	}
	
	public ETModelElement(ETElementTypeEnum elementID, Object data)
	{
		this.elementID = elementID.getName();
		this.data = data;
	}
	
	/**
	 * Copies the ID and the data reference from another element; a null element instead yields the
	 * NOTFOUND ID and null data.
	 */
	public ETModelElement(IETModelElement element)
	{
		if (element != null)
		{
			this.elementID = element.getElementID();
			this.data = element.getData();
		}
		else
		{
			this.elementID = ETElementTypeEnum.NOTFOUND.getName();
			this.data = null;
		}
	}
	
	public String getElementID()
	{
		return elementID;
	}
	
	public void setElementID(String newVal)
	{
		this.elementID= newVal;
	}

	public ETElementTypeEnum getElementType() 
	{
		return ETElementTypeEnum.getEnum(getElementID());
	}
	
	public Object getData()
	{
		return data;
	}
	
	public void setData(Object data)
	{
		this.data = data;
	}
	
	public Object clone()
		throws CloneNotSupportedException
	{
		// The ID is re-derived through getElementType, and the data object is passed as-is, not
		// copied.
		return new ETModelElement(getElementType(), data);
	}
}
