// Stand-in for the product's object layer: gives a DDL extraction for a server and its current catalog.
package com.lanronia.dbobject.facilities.migration;

import com.lanronia.dbconnection.ServerIdentifier;

public class FactoryDDLExtraction {
	public static DDLExtraction create(ServerIdentifier server, String catalog) {
		return new DDLExtraction(server, catalog);
	}
}
