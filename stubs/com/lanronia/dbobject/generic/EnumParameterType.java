// Stand-in for the product's object model: the direction of a routine parameter.
package com.lanronia.dbobject.generic;

public enum EnumParameterType {
	INPUT, OUTPUT, INPUT_OUTPUT, RETURN_VALUE
}
