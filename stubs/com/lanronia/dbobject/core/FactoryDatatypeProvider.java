// Stand-in for the product's object layer: gives the datatype writer for a server type.
package com.lanronia.dbobject.core;

import com.lanronia.dbconnection.EnumServerType;

public class FactoryDatatypeProvider {
	public static DatatypeProvider create(EnumServerType serverType) {
		return new DatatypeProvider(serverType);
	}
}
