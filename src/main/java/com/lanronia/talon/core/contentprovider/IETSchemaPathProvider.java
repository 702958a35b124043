package com.lanronia.talon.core.contentprovider;

/**
 * Reads the schema search path of a connection. It keeps one current path, the one last loaded.
 */
public interface IETSchemaPathProvider
{
	/** The path last loaded, or null before a load. */
	String[] getSchemaPath();

	boolean isSchemaPathLoaded();

	/** Loads the path for the catalog (null or empty for the connection's current catalog). */
	void loadSchemaPath(String catalog) throws ETSchemaPathLoadException;
}
