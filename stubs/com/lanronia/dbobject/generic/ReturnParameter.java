// Stand-in for the product's object model: the return value of a function.
package com.lanronia.dbobject.generic;

public class ReturnParameter extends Parameter {
	public ReturnParameter(String name, Datatype datatype) {
		super(name, EnumParameterType.RETURN_VALUE, 0, datatype);
	}
}
