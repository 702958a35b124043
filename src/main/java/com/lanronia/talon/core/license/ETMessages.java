/*
 * Loads localized license messages into these public static fields through NLS, matching each
 * field name to a key in the bundle named after this class.
 */
package com.lanronia.talon.core.license;

import org.eclipse.osgi.util.NLS;

public final class ETMessages extends NLS{
    private static final String BUNDLE_NAME = ETMessages.class.getName();

    private ETMessages()
    {
    	
    }

    static 
    {
        NLS.initializeMessages(BUNDLE_NAME, ETMessages.class);
    }

    public static String ETDefaultLicenseActivator_BrandingProblem;
    public static String ETLicenseManager_1;
    public static String ETLicenseManager_2;
    public static String ETLicenseManager_3;
    public static String ETLicenseManager_4;
}
