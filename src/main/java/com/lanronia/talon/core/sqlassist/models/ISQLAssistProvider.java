package com.lanronia.talon.core.sqlassist.models;

import com.lanronia.dbconnection.ServerIdentifier;

/**
 * What SQL assistance needs from a content provider: its connection and the schema search path.
 */
public interface ISQLAssistProvider
{
	ServerIdentifier getNativeDatasource();

	/**
	 * The schema search path for a catalog (null or empty for the current one); the first entry is
	 * the default schema. Never null.
	 */
	String[] getSchemaPath(String catalog);
}
