/*
 * Exposes localized message strings as static fields, which NLS fills when the class loads, from a
 * bundle named after this class's fully qualified name.
 */
package com.lanronia.sqlengine;

import org.eclipse.osgi.util.NLS;

public final class Messages extends NLS
{
	private static final String BUNDLE_NAME = Messages.class.getName();

	public static String			ExecuteSuccessfulNoResults;
	public static String			SqlExceptionConnection;
	/**
	 * Used as a MessageFormat pattern that receives the affected row count twice, as arguments {0}
	 * and {1}.
	 */
	public static String            RowsAffected;
	public static String 			UnexecutableCommands;
	public static String 			InvalidArgumentsNumber;
	

	static
	{
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages()
	{
	}
}
