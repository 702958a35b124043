package com.lanronia.talon.core.sqlassist.util;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerVersion;

import java.util.HashMap;
import java.util.Map;

/**
 * Naming rules of a server's object model: whether it has catalogs, and how a name written in SQL
 * is stored in its catalog.
 */
public final class ETModelUtil
{
	private static final Map<EnumServerType, ETModelUtil> INSTANCES = new HashMap<EnumServerType, ETModelUtil>();

	private final EnumServerType serverType;

	private ETModelUtil(EnumServerType serverType)
	{
		this.serverType = serverType;
	}

	/** One instance per server type; the rules do not depend on the version. */
	public static synchronized ETModelUtil getInstance(EnumServerType serverType, ServerVersion serverVersion)
	{
		ETModelUtil util = INSTANCES.get(serverType);
		if (util == null)
		{
			util = new ETModelUtil(serverType);
			INSTANCES.put(serverType, util);
		}
		return util;
	}

	/** Servers whose databases are catalogs (the same types the content provider lists catalogs for). */
	public boolean hasCatalog()
	{
		return serverType == EnumServerType.SQLSERVER || serverType == EnumServerType.SYBASE || serverType == EnumServerType.MYSQL
				|| serverType == EnumServerType.POSTGRESQL || serverType == EnumServerType.JDBC;
	}

	/**
	 * A delimited name ("x", [x], `x`) loses its delimiters and keeps its case; an undelimited name
	 * is folded as the server stores it: upper case on Oracle, DB2 and InterBase/Firebird, lower case
	 * on PostgreSQL, unchanged elsewhere.
	 */
	public String getExactName(String name)
	{
		if (name == null || name.length() == 0)
		{
			return name;
		}
		char first = name.charAt(0);
		char last = name.charAt(name.length() - 1);
		if (name.length() >= 2 && ((first == '"' && last == '"') || (first == '`' && last == '`')))
		{
			return name.substring(1, name.length() - 1).replace(String.valueOf(first) + first, String.valueOf(first));
		}
		if (name.length() >= 2 && first == '[' && last == ']')
		{
			return name.substring(1, name.length() - 1).replace("]]", "]"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (serverType == EnumServerType.ORACLE || serverType == EnumServerType.DB2 || serverType == EnumServerType.OS390
				|| serverType == EnumServerType.INTERBASE || serverType == EnumServerType.FIREBIRD)
		{
			return name.toUpperCase();
		}
		if (serverType == EnumServerType.POSTGRESQL)
		{
			return name.toLowerCase();
		}
		return name;
	}
}
