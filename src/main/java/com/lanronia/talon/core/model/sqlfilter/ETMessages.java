package com.lanronia.talon.core.model.sqlfilter;

import org.eclipse.osgi.util.NLS;

/**
 * Messages which may be used in automatically Filters. 
 * 
 *
 */
public final class ETMessages extends NLS
{
	/**
	 * The bundle name is the fully qualified class name, so the properties file lives beside this
	 * class.
	 */
	private static final String BUNDLE_NAME = ETMessages.class.getName();

	static
	{
		// The static String fields are filled from the bundle when the class loads.
		NLS.initializeMessages(BUNDLE_NAME, ETMessages.class);
	}

	private ETMessages()
	{
	}
}
