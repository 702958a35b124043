// Stand-in for the product's object model: a routine parameter (direction, 1-based position, 0 for a return value, datatype) and the value to bind.
package com.lanronia.dbobject.generic;

public class Parameter implements DatatypeContainer {
	private String name;
	private final EnumParameterType parameterType;
	private final int parameterPosition;
	private final Datatype datatype;
	private Object value;

	public Parameter(String name, EnumParameterType parameterType, int parameterPosition, Datatype datatype) {
		this.name = name;
		this.parameterType = parameterType;
		this.parameterPosition = parameterPosition;
		this.datatype = datatype;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public EnumParameterType getParameterType() {
		return parameterType;
	}

	public EnumParameterType getParameterType_() {
		return parameterType;
	}

	public int getParameterPosition() {
		return parameterPosition;
	}

	public Datatype getDatatype() {
		return datatype;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
