package com.lanronia.talon.core.sqlassist.objectengine;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.objectindex.ObjectIdentifierRecord;
import com.lanronia.talon.core.sqlassist.models.ETDatabaseElement;

import java.util.Collection;
import java.util.List;

/**
 * Looks up existing database objects of a server. The answers are never null; a failed lookup
 * answers an empty list.
 */
public interface IETLookupEngine
{
	List<ETDatabaseElement> getCatalogs(ServerIdentifier serverIdentifier);

	/** The schema named by the identifier (its catalog may be null), if it exists. */
	Collection<ObjectIdentifierRecord> getSchema(ServerIdentifier serverIdentifier, ObjectIdentifier schemaIdentifier);

	/** The indexes of a table; schemas null means any schema. */
	List<ObjectIdentifierRecord> getIndexes(ServerIdentifier serverIdentifier, String catalog, List<String> schemas, String table);

	/**
	 * The foreign keys of a table, and with includeReferencing also those of other tables that
	 * refer to it.
	 */
	List<ObjectIdentifierRecord> getForeignKeys(ServerIdentifier serverIdentifier, String catalog, List<String> schemas,
			String table, boolean includeReferencing);
}
