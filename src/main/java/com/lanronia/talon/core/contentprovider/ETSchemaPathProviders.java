/*
 * Picks, from the server type, the SQL that reads a connection's default schema and search path,
 * and wraps it in a provider that runs it on demand and caches the answer. The factory maps each
 * listed type to a fixed query, or to no query for the JDBC type, and returns no provider for any
 * other type. A load borrows the server identifier's connection, switches its catalog for the
 * duration of the read, runs the query or asks the driver, and flattens the first row into one
 * ordered list without duplicates. getSchemaPath then answers that list until the next load.
 */
package com.lanronia.talon.core.contentprovider;

import com.lanronia.dbconnection.ConnectionRuntimeException;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerIdentifier;

import java.sql.Array;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Gives the schema path provider for a server: it asks the connection of the server identifier
 * for its default schema (and, where the server has one, its search path).
 */
public final class ETSchemaPathProviders
{
	private ETSchemaPathProviders()
	{
	}

	/**
	 * Returns null for servers without schemas (MySQL, InterBase, Firebird) or without a server
	 * type.
	 */
	public static IETSchemaPathProvider getSchemaPathProvider(ServerIdentifier serverIdentifier)
	{
		// A null identifier gives a null type, which is not JDBC, so it reaches the last branch
		// and yields null.
		EnumServerType type = serverIdentifier != null ? serverIdentifier.getServerType() : null;
		// Stays null only for the JDBC type; the provider then calls Connection.getSchema()
		// instead of running SQL.
		String query = null;
		if (type == EnumServerType.ORACLE)
			query = "SELECT SYS_CONTEXT('USERENV','CURRENT_SCHEMA') FROM DUAL"; //$NON-NLS-1$
		else if (type == EnumServerType.DB2 || type == EnumServerType.OS390)
			query = "SELECT CURRENT SCHEMA, CURRENT PATH FROM SYSIBM.SYSDUMMY1"; //$NON-NLS-1$
		else if (type == EnumServerType.SQLSERVER)
			query = "SELECT SCHEMA_NAME()"; //$NON-NLS-1$
		else if (type == EnumServerType.SYBASE)
			query = "SELECT USER_NAME()"; //$NON-NLS-1$
		else if (type == EnumServerType.POSTGRESQL)
			query = "SELECT current_schemas(false)"; //$NON-NLS-1$
		else if (type != EnumServerType.JDBC)
			return null;
		return new QuerySchemaPathProvider(serverIdentifier, query);
	}

	/**
	 * Runs the query (or, with none, asks Connection.getSchema()) on the server's connection,
	 * switched to the requested catalog for the time of the query.
	 */
	private static final class QuerySchemaPathProvider implements IETSchemaPathProvider
	{
		private final ServerIdentifier serverIdentifier;
		private final String query;
		/**
		 * Assigned only after a read returns, so a failed load keeps the previously loaded path.
		 */
		private String[] schemaPath;

		QuerySchemaPathProvider(ServerIdentifier serverIdentifier, String query)
		{
			this.serverIdentifier = serverIdentifier;
			this.query = query;
		}

		public String[] getSchemaPath()
		{
			return schemaPath;
		}

		public boolean isSchemaPathLoaded()
		{
			return schemaPath != null;
		}

		public void loadSchemaPath(String catalog) throws ETSchemaPathLoadException
		{
			Connection connection;
			try
			{
				connection = serverIdentifier.getConnection();
			}
			catch (ConnectionRuntimeException e)
			{
				throw new ETSchemaPathLoadException(e.getLocalizedMessage(), e);
			}
			if (connection == null)
			{
				throw new ETSchemaPathLoadException("No connection to " + serverIdentifier.getAlias(), null); //$NON-NLS-1$
			}
			try
			{
				String previousCatalog = connection.getCatalog();
				// Switches only when a catalog is given and differs from the current one. For
				// example, "sales" on a connection in "master" switches, while null, "" or
				// "master" leave the connection alone and skip the restore.
				boolean switchCatalog = StringUtils.isNotEmpty(catalog) && !catalog.equals(previousCatalog);
				if (switchCatalog)
				{
					connection.setCatalog(catalog);
				}
				try
				{
					schemaPath = query == null ? read(connection.getSchema()) : runQuery(connection);
				}
				finally
				{
					// Restores the previous catalog even when the read throws, so the connection
					// ends the load in the catalog it started in.
					if (switchCatalog)
					{
						connection.setCatalog(previousCatalog);
					}
				}
			}
			catch (SQLException e)
			{
				throw new ETSchemaPathLoadException(e.getLocalizedMessage(), e);
			}
		}

		private String[] runQuery(Connection connection) throws SQLException
		{
			List<String> path = new ArrayList<String>();
			Statement statement = connection.createStatement();
			try
			{
				ResultSet rs = statement.executeQuery(query);
				// Only the first row is read, and its columns add names in column order. For the
				// two-column query, the current schema therefore comes before the entries of the
				// path.
				if (rs.next())
				{
					for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					{
						Object value = rs.getObject(i);
						// A SQL array, such as the result of current_schemas, is unwrapped into a
						// Java array so each element becomes its own name.
						if (value instanceof Array)
						{
							value = ((Array) value).getArray();
						}
						// Array elements are converted through String.valueOf without splitting.
						// Any other value is split on commas by read, and a null column
						// contributes no names.
						String[] names = value instanceof Object[] ? toStrings((Object[]) value)
								: read(value != null ? value.toString() : null);
						for (String schema : names)
						{
							// Keeps the first occurrence of each name. A schema that is both
							// current and on the path therefore appears once, at its first
							// position.
							if (!path.contains(schema))
							{
								path.add(schema);
							}
						}
					}
				}
				rs.close();
			}
			finally
			{
				// Closing the statement also closes its result set under JDBC, which covers a read
				// that throws before rs.close().
				statement.close();
			}
			return path.toArray(new String[path.size()]);
		}

		/** Splits a comma separated path such as "SYSIBM","SYSFUN","ME" into its names. */
		private static String[] read(String path)
		{
			List<String> names = new ArrayList<String>();
			if (path != null)
			{
				for (String part : path.split(",")) //$NON-NLS-1$
				{
					// Trims before stripping quotes, so spaces outside the quotes are removed
					// while spaces inside them stay.
					String name = StringUtils.strip(part.trim(), "\""); //$NON-NLS-1$
					// Empty parts are dropped, so "A,,B" gives A and B, and an empty string gives
					// an empty array.
					if (name.length() > 0)
					{
						names.add(name);
					}
				}
			}
			return names.toArray(new String[names.size()]);
		}

		private static String[] toStrings(Object[] values)
		{
			// Keeps the array's order and length; duplicates are removed later by runQuery.
			String[] names = new String[values.length];
			for (int i = 0; i < values.length; i++)
			{
				names[i] = String.valueOf(values[i]);
			}
			return names;
		}
	}
}
