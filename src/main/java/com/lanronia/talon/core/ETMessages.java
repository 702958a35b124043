package com.lanronia.talon.core;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the plug-in class, filled from ETMessages.properties beside this class.
 */
public final class ETMessages extends NLS
{
	private static final String BUNDLE_NAME = ETMessages.class.getName();

	static
	{
		NLS.initializeMessages(BUNDLE_NAME, ETMessages.class);
	}

	private ETMessages()
	{
	}

	public static String ETTalonCorePlugin_0;
	public static String ETTalonCorePlugin_1;
	public static String ETTalonCorePlugin_2;
}
