/*
 * Answers lookups by reading the JDBC DatabaseMetaData of the connection a server identifier
 * returns. Each public method gets the metadata through getMetaData, walks the matching result
 * sets and turns rows into object identifier records. Any SQLException, including a missing
 * connection, is logged as a warning, and the method returns what it collected so far, possibly
 * nothing. Index and foreign-key lookups run once per requested schema and gather (catalog,
 * schema, table, name) keys in an insertion-ordered set, so duplicates across schemas, or across
 * imported and exported keys, collapse before records are built.
 */
package com.lanronia.talon.core.sqlassist.objectengine;

import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.dbconnection.ConnectionRuntimeException;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.GenericFactory;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.objectindex.ObjectIdentifierRecord;
import com.lanronia.talon.core.ETTalonCorePlugin;
import com.lanronia.talon.core.sqlassist.models.ETDatabaseElement;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;

/**
 * Lookup engine that reads the JDBC metadata of the server identifier's connection.
 */
class ETMetaDataLookupEngine implements IETLookupEngine
{
	private static Log log = ETLogFactory.getLog(ETTalonCorePlugin.getDefault(), ETMetaDataLookupEngine.class);

	public List<ETDatabaseElement> getCatalogs(ServerIdentifier serverIdentifier)
	{
		List<ETDatabaseElement> catalogs = new ArrayList<ETDatabaseElement>();
		try
		{
			// Getting the metadata happens inside the try, so a failed or missing connection also
			// ends in the catch with an empty list.
			ResultSet rs = getMetaData(serverIdentifier).getCatalogs();
			try
			{
				while (rs.next())
				{
					catalogs.add(new ETDatabaseElement(rs.getString("TABLE_CAT"))); //$NON-NLS-1$
				}
			}
			finally
			{
				rs.close();
			}
		}
		catch (SQLException e)
		{
			log.warn(e.getLocalizedMessage(), e);
		}
		return catalogs;
	}

	public List<ObjectIdentifierRecord> getSchema(ServerIdentifier serverIdentifier, ObjectIdentifier schemaIdentifier)
	{
		List<ObjectIdentifierRecord> schemas = new ArrayList<ObjectIdentifierRecord>();
		try
		{
			DatabaseMetaData metaData = getMetaData(serverIdentifier);
			// The name is escaped because getSchemas takes a pattern. Unescaped, MY_SCHEMA would
			// also match MYXSCHEMA, since _ matches any single character.
			ResultSet rs = metaData.getSchemas(schemaIdentifier.getCatalog(), escape(metaData, schemaIdentifier.getName()));
			try
			{
				while (rs.next())
				{
					String name = rs.getString("TABLE_SCHEM"); //$NON-NLS-1$
					// Keeps only rows whose name equals the requested one exactly, as a second
					// check on what the pattern matched.
					if (name.equals(schemaIdentifier.getName()))
					{
						// A schema record has its name in the name field, its catalog from
						// TABLE_CATALOG, and no schema field.
						schemas.add(record(EnumObjectType.SCHEMA, rs.getString("TABLE_CATALOG"), null, name, null)); //$NON-NLS-1$
					}
				}
			}
			finally
			{
				rs.close();
			}
		}
		catch (SQLException e)
		{
			log.warn(e.getLocalizedMessage(), e);
		}
		return schemas;
	}

	public List<ObjectIdentifierRecord> getIndexes(ServerIdentifier serverIdentifier, String catalog, List<String> schemas, String table)
	{
		Set<List<String>> found = new LinkedHashSet<List<String>>();
		try
		{
			DatabaseMetaData metaData = getMetaData(serverIdentifier);
			// A null list becomes a single null schema, so the metadata call runs once with no
			// schema filter. An empty list runs no call and yields no records.
			for (String schema : schemas != null ? schemas : Collections.<String>singletonList(null))
			{
				// unique=false asks for all indexes, not only unique ones; approximate=true allows
				// the driver to return approximate or out-of-date values.
				ResultSet rs = metaData.getIndexInfo(catalog, schema, table, false, true);
				try
				{
					while (rs.next())
					{
						String name = rs.getString("INDEX_NAME"); //$NON-NLS-1$
						// Rows of type tableIndexStatistic describe table statistics rather than
						// an index. They are skipped, as are rows without an index name.
						if (name != null && rs.getShort("TYPE") != DatabaseMetaData.tableIndexStatistic) //$NON-NLS-1$
						{
							found.add(key(rs.getString("TABLE_CAT"), rs.getString("TABLE_SCHEM"), rs.getString("TABLE_NAME"), name)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						}
					}
				}
				finally
				{
					rs.close();
				}
			}
		}
		catch (SQLException e)
		{
			log.warn(e.getLocalizedMessage(), e);
		}
		return records(EnumObjectType.INDEX, found);
	}

	public List<ObjectIdentifierRecord> getForeignKeys(ServerIdentifier serverIdentifier, String catalog, List<String> schemas,
			String table, boolean includeReferencing)
	{
		Set<List<String>> found = new LinkedHashSet<List<String>>();
		try
		{
			DatabaseMetaData metaData = getMetaData(serverIdentifier);
			for (String schema : schemas != null ? schemas : Collections.<String>singletonList(null))
			{
				addForeignKeys(found, metaData.getImportedKeys(catalog, schema, table));
				if (includeReferencing)
				{
					// Exported keys are the foreign keys of other tables that refer to this table.
					addForeignKeys(found, metaData.getExportedKeys(catalog, schema, table));
				}
			}
		}
		catch (SQLException e)
		{
			log.warn(e.getLocalizedMessage(), e);
		}
		return records(EnumObjectType.FOREIGNKEY, found);
	}

	private static void addForeignKeys(Set<List<String>> found, ResultSet rs) throws SQLException
	{
		try
		{
			while (rs.next())
			{
				String name = rs.getString("FK_NAME"); //$NON-NLS-1$
				if (name != null)
				{
					// The key uses the referencing table. An exported key is therefore recorded
					// under the table that declares it, and a self-referencing key seen both as
					// imported and as exported collapses into one entry.
					found.add(key(rs.getString("FKTABLE_CAT"), rs.getString("FKTABLE_SCHEM"), rs.getString("FKTABLE_NAME"), name)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}
		}
		finally
		{
			// Closes the result set even when reading throws, since callers pass it straight from
			// the metadata call.
			rs.close();
		}
	}

	private static DatabaseMetaData getMetaData(ServerIdentifier serverIdentifier) throws SQLException
	{
		Connection connection;
		try
		{
			connection = serverIdentifier.getConnection();
		}
		catch (ConnectionRuntimeException e)
		{
			// Wraps the runtime connection failure so that each public method's single
			// SQLException catch logs it and returns its list.
			throw new SQLException(e.getMessage(), e);
		}
		if (connection == null)
		{
			throw new SQLException("No connection to " + serverIdentifier.getAlias()); //$NON-NLS-1$
		}
		return connection.getMetaData();
	}

	/** Escapes the metadata pattern characters of a name. */
	private static String escape(DatabaseMetaData metaData, String name) throws SQLException
	{
		String escape = metaData.getSearchStringEscape();
		// With no escape string the name passes unchanged, so any _ or % in it still acts as a
		// wildcard.
		if (name == null || escape == null || escape.length() == 0)
		{
			return name;
		}
		// The escape string is doubled first so the escapes added for _ and % are not doubled in
		// turn. With escape \, the name A_B% becomes A\_B\%.
		return name.replace(escape, escape + escape).replace("_", escape + "_").replace("%", escape + "%"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	private static List<String> key(String catalog, String schema, String table, String name)
	{
		List<String> key = new ArrayList<String>(4);
		// The fixed order matters: records reads index 3 as the name and index 2 as the parent
		// table. List equality compares all four parts, which is how the set removes duplicates.
		Collections.addAll(key, catalog, schema, table, name);
		return key;
	}

	/** One record per key (catalog, schema, table, name); the table is the object's parent. */
	private static List<ObjectIdentifierRecord> records(EnumObjectType type, Set<List<String>> keys)
	{
		List<ObjectIdentifierRecord> records = new ArrayList<ObjectIdentifierRecord>(keys.size());
		for (List<String> key : keys)
		{
			records.add(record(type, key.get(0), key.get(1), key.get(3), key.get(2)));
		}
		return records;
	}

	private static ObjectIdentifierRecord record(EnumObjectType type, String catalog, String schema, String name, String table)
	{
		ObjectIdentifier id = GenericFactory.eINSTANCE.createObjectIdentifier();
		id.setType_(type);
		id.setCatalog(catalog);
		id.setSchema(schema);
		id.setName(name);
		// Index and foreign-key records get a TABLE parent with the same catalog and schema;
		// getSchema passes no table.
		if (table != null)
		{
			ObjectIdentifier parent = GenericFactory.eINSTANCE.createObjectIdentifier();
			parent.setType_(EnumObjectType.TABLE);
			parent.setCatalog(catalog);
			parent.setSchema(schema);
			parent.setName(table);
			id.setParent(parent);
		}
		return new ObjectIdentifierRecord(id);
	}
}
