// Stand-in for the common datasource library's element contract: an element identified by its element type name.
package com.lanronia.common.datasource.core.support;

public interface IETElement
{
	String getElementID();

	ETElementTypeEnum getElementType();
}
