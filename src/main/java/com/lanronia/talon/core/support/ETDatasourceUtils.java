package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.support.IETDatasource;

import java.text.MessageFormat;

/**
 * This class is a collection of utility methods for datasources.
 */
public final class ETDatasourceUtils
{
    /**
     * Inclusive limit: 200 characters pass and 201 are too long.
     */
    public static final int MAX_DATASOURCE_NAME_LENGTH = 200;

    /**
     * This is a utility method to determine if the passed in datasource name is invalid.  This will perform the following tests:
     * <ul>
     * <li>name is null or blank</li>
     * <li>name starts with a space character</li>
     * <li>name ends with a space character</li>
     * <li>name contains back slashes</li>
     * </ul>
     * If the datasource is invalid, this method will return false; otherwise true.
     *
     * @param name the target datasource name to validate.
     * @return true if name is a valid datasource name, false otherwise.
     */
    public static boolean isDatasourceNameValid(String name)
    {
        // Check for null
        if (name == null || (name.trim().length() == 0) )
        {
            // Whitespace-only names are rejected along with null and empty ones.
            return false;
        }

        // Check that the name does not start and/or end with a space.
        if (name.startsWith(" ") || name.endsWith(" "))
        {
            // Only the space character is checked, so a leading or trailing tab still passes.
            return false;
        }

        // Check for a back slash.
        if (name.indexOf("\\") >= 0)
        {
            // Any backslash anywhere in the name makes it invalid.
            return false;
        }

        return true;
    }

    /**
     * This is a utility method to determine if the datasource's name is too long.  Currently the limit on the datasource name is 200
     * characters.  This will return true if the name is too long.  False otherwise.
     *
     * @param name the target datasource name to validate.
     * @return true if the name is too long, false otherwise.
     */
    public static boolean isDatasourceNameTooLong(String name)
    {
        if (name == null)
        {
            // A null name throws rather than returning a result.
            throw new java.lang.NullPointerException();
        }

        if (name.length() > MAX_DATASOURCE_NAME_LENGTH)
        {
            return true;
        }

        return false;
    }

    /**
     * Gets the long named datasource (i.e alias (server type)) destription given a datasource.
     * @param datasource the datasource to create the long form name for.
     * @return the long form name of <datasource> or an empty string if <datasource> is null.
     */
    public static String getDatasourceAliasTypeVersion(IETDatasource datasource)
    {
        if (datasource == null)
        {
            return "";
        }

        // For example, alias "Sales" with server class name "X" gives "Sales (X)"; the server type
        // must not be null.
        return MessageFormat.format("{0} ({1})", datasource.getAlias(), datasource.getServerType().getClassName());
    }

    /**
     * @param datasource the datasource to create the long form name for.
     * @return the long form name of <datasource> or an empty string if <datasource> is null.
     */
    public static String getDatasourceAliasVersion(IETDatasource datasource)
    {
        if (datasource == null)
        {
            return "";
        }

        // MessageFormat renders a null version as "null" inside the parentheses.
        return MessageFormat.format("{0} ({1})", datasource.getAlias(), datasource.getServerVersion());
    }

    /**
     * No default constructor for this util class.
     */
    private ETDatasourceUtils()
    {
    }
}
