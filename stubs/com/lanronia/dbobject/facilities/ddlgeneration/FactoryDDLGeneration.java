// Stand-in for the product's object layer: gives the DDL generator.
package com.lanronia.dbobject.facilities.ddlgeneration;

public class FactoryDDLGeneration {
	public static DDLGenerator create() {
		return new DDLGenerator();
	}
}
