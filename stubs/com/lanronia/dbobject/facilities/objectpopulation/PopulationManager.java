// Stand-in for the product's object layer: hands out metadata populations for a server and an object type.
package com.lanronia.dbobject.facilities.objectpopulation;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.generic.DataSource;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.ObjectIdentifier;

public class PopulationManager {
	/** A population of objects of the identifier's type; the identifier itself is not a filter. */
	public static DBPopulation getDBPopulation(ServerIdentifier server, ObjectIdentifier identifier) {
		return new DBPopulation(server, identifier.getType());
	}

	public static DBPopulation getDBPopulation(ServerIdentifier server, EnumObjectType type) {
		return new DBPopulation(server, type);
	}

	/** There is no SQLVision object source here: the objects are always read from the live server. */
	public static DBPopulation getDBPopulation(ServerIdentifier server, DataSource dataSource, boolean useDataSource, EnumObjectType type) {
		return new DBPopulation(server, type);
	}
}
