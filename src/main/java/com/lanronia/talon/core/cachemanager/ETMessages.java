/*
 * NLS message holder: its static initializer fills the public static string fields from the bundle
 * named by BUNDLE_NAME.
 */
package com.lanronia.talon.core.cachemanager;

import org.eclipse.osgi.util.NLS;

public class ETMessages extends NLS
{
	private static final String BUNDLE_NAME = "com.lanronia.talon.core.cachemanager.ETMessages"; //$NON-NLS-1$

	public static String CacheObjectSniffer_0;

	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, ETMessages.class);
	}

	private ETMessages()
	{
	}
}
