package com.lanronia.talon.core.contentprovider;

/**
 * The schema search path could not be read from the database.
 */
public class ETSchemaPathLoadException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ETSchemaPathLoadException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
