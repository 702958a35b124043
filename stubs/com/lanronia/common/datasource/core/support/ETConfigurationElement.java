// Stand-in for the common datasource library's configuration element: one element type that a content filter of the system object map shows.
package com.lanronia.common.datasource.core.support;

public class ETConfigurationElement implements IETConfigurationElement
{
	private String elementID;

	public String getElementID()
	{
		return elementID;
	}

	/** The element type's name, e.g. "TABLE". */
	public void setElementID(String elementID)
	{
		this.elementID = elementID;
	}

	public ETElementTypeEnum getElementType()
	{
		return ETElementTypeEnum.getEnum(elementID);
	}
}
