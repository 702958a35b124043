/*
 * At class load, sets each public static String field from the same-named key in this package's
 * Messages properties bundle.
 */
package com.lanronia.sqlengine.framework.DBMSHandlers;

import org.eclipse.osgi.util.NLS;

public final class Messages extends NLS
{
	private static final String BUNDLE_NAME = Messages.class.getName();

	public static String			DBMSHandler;
	public static String			OracleHandler;

	static
	{
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages()
	{
	}
}
