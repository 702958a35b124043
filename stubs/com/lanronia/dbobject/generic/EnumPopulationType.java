// Stand-in for the product's object model: how much of an object a population reads (names only, own attributes, or dependent objects).
package com.lanronia.dbobject.generic;

public enum EnumPopulationType {
	IDENTIFIERS, ATTRIBUTES, DEPENDENCIES, USED_BY
}
