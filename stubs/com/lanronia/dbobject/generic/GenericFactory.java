// Stand-in for the product's object model: creates object identifiers.
package com.lanronia.dbobject.generic;

public class GenericFactory {
	public static final GenericFactory eINSTANCE = new GenericFactory();

	public ObjectIdentifier createObjectIdentifier() {
		return new ObjectIdentifier();
	}
}
