/*
 * Holds the platform support name strings and an ordered array of server types. The strings and
 * the array are separate constants, and nothing here links one to the other.
 */
package com.lanronia.talon.core.db;

import com.lanronia.dbconnection.EnumServerType;

import java.util.HashMap;
import java.util.Map;

public class Platforms {
    
    /**
     * Created empty, and this class adds no entries to it.
     */
    public static final Map<EnumServerType,String> PLATFORMS_MAP = new HashMap<EnumServerType,String>();

    public static final String PLATFORM_SUPPORT_MULTIPLE = "CrossPlatform";
    public static final String PLATFORM_SUPPORT_DB2 = "DB2Support";
    public static final String PLATFORM_SUPPORT_ORACLE = "OracleSupport";
    public static final String PLATFORM_SUPPORT_SYBASE = "SybaseSupport";
    public static final String PLATFORM_SUPPORT_SQLSERVER = "SQLServerSupport";
    public static final String PLATFORM_SUPPORT_OS390 = "zOSDB2Support";
    public static final String PLATFORM_SUPPORT_INTERBASE = "InterBaseSupport";

    /**
     * Seven server types in a fixed order; the array is public, so its slots can be reassigned.
     */
    public static final EnumServerType [] PLATFORMS = {
        EnumServerType.DB2,
        EnumServerType.ORACLE,
        EnumServerType.SYBASE,
        EnumServerType.SQLSERVER,
        EnumServerType.OS390,
        EnumServerType.INTERBASE,
        EnumServerType.FIREBIRD
    };
}
