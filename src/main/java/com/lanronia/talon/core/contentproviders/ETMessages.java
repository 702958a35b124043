/*
 * Holds localized message strings as public static fields, which NLS fills from a bundle named
 * after this class when the class loads.
 */
package com.lanronia.talon.core.contentproviders;

import org.eclipse.osgi.util.NLS;

public final class ETMessages extends NLS {
	private static final String BUNDLE_NAME = ETMessages.class.getName();

	public static String ETDBContentProvider_1;
	public static String ETDBContentProvider_3;
	public static String JDBCDriverNotFound;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, ETMessages.class);
	}

	private ETMessages() {
	}
}
