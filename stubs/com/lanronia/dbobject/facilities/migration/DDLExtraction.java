// Stand-in for the product's object layer: collects the CREATE DDL of populated objects (a table with its indexes and foreign keys) as text.
package com.lanronia.dbobject.facilities.migration;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Arrays;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.facilities.ddlgeneration.DDLWriter;
import com.lanronia.dbobject.facilities.objectpopulation.PopulationManager;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.EnumPopulationType;
import com.lanronia.dbobject.generic.ObjectRoot;
import com.lanronia.dbobject.generic.Table;

public class DDLExtraction {
	private final ServerIdentifier server;
	private final String catalog;
	private final StringBuilder ddl = new StringBuilder();

	DDLExtraction(ServerIdentifier server, String catalog) {
		this.server = server;
		this.catalog = catalog;
	}

	/** With withDependents, a table's indexes and foreign keys are read from the server first. Names in the catalog are left unqualified. */
	public void addObject(ObjectRoot object, boolean withDependents) {
		if (withDependents && object instanceof Table) {
			PopulationManager.getDBPopulation(server, EnumObjectType.TABLE).fill(object, EnumPopulationType.DEPENDENCIES,
					Arrays.asList(EnumObjectType.INDEX, EnumObjectType.FOREIGNKEY));
		}
		ddl.append(new DDLWriter(server, catalog).create(object));
	}

	public BufferedReader getDDL() {
		return new BufferedReader(new StringReader(ddl.toString()));
	}
}
