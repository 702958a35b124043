/*
 * At class load, fills each public static String field from the key of the same name in the
 * Messages bundle beside this class.
 */
package com.lanronia.sqlengine.framework;

import org.eclipse.osgi.util.NLS;

public final class Messages extends NLS
{
	private static final String BUNDLE_NAME = Messages.class.getName();

	public static String			CallbackReturnNullConnection;
	public static String			ResultSetStorage_null;

	static
	{
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages()
	{
	}
}
