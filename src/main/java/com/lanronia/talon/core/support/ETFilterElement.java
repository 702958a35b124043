/*
 * Model element whose string value is String.valueOf of its data, so null data gives the text
 * "null".
 */
package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;

public class ETFilterElement extends ETModelElement implements IETFilterElement
{

	public ETFilterElement(ETElementTypeEnum elementID, Object data)
	{
		super(elementID, data);
	}

	public ETFilterElement(IETModelElement element)
	{
		super(element);
	}

	public String getStringValue() 
	{
		return String.valueOf(getData());
	}

}
