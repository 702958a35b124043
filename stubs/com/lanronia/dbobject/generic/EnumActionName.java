// Stand-in for the product's object model: the names of the actions the action manager hands out.
package com.lanronia.dbobject.generic;

public enum EnumActionName {
	POPULATE_EXISTING("PopulateExisting");

	private final String name;

	EnumActionName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
