package com.lanronia.talon.core.utils;

import com.idera.sql.model.infrastructure.EnumParserVersion;

/**
 * Facts about SQL dialects.
 */
public final class SQLParserVersionUtil {
	private SQLParserVersionUtil() {
	}

	/** True for the dialects whose object names may be qualified by a catalog (database). */
	public static boolean hasCatalogs(EnumParserVersion parserVersion) {
		if (parserVersion == null) {
			return false;
		}
		String dialect = parserVersion.name();
		return dialect.startsWith("SQLSERVER") || dialect.startsWith("SYBASE") || dialect.startsWith("MYSQL"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
