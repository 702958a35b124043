// Stand-in for the product's object model: an object that has a datatype (a column or a parameter).
package com.lanronia.dbobject.generic;

public interface DatatypeContainer {
	Datatype getDatatype();
}
