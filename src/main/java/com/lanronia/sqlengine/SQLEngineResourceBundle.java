/*
 * Looks up text by key from the bundle named Resources in this package, which is loaded once when
 * the class is first used.
 */
package com.lanronia.sqlengine;

import java.util.ResourceBundle;

public final class SQLEngineResourceBundle
{
    private static final String RESOURCE_BASE_NAME =
        SQLEngineResourceBundle.class.getPackage().getName() + "."
            + "Resources";

    private static final ResourceBundle BUNDLE =
        ResourceBundle.getBundle(SQLEngineResourceBundle.RESOURCE_BASE_NAME);

    private SQLEngineResourceBundle()
    {
    }

    public static String getString(String key)
    {
        // An absent key throws MissingResourceException instead of returning null.
        return SQLEngineResourceBundle.BUNDLE.getString(key);
    }
}
