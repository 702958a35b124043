// Stand-in for the product's object model: a table or view column with its datatype and default.
package com.lanronia.dbobject.generic;

public class Column extends ObjectRoot implements DatatypeContainer {
	private Datatype datatype;
	private String defaultValue;
	private boolean autoIncrement;

	public Column(ObjectIdentifier objectIdentifier) {
		super(objectIdentifier);
	}

	public Datatype getDatatype() {
		return datatype;
	}

	public void setDatatype(Datatype datatype) {
		this.datatype = datatype;
	}

	/** The default as SQL text, or null. */
	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean getAutoIncrement() {
		return autoIncrement;
	}

	public void setAutoIncrement(boolean autoIncrement) {
		this.autoIncrement = autoIncrement;
	}
}
