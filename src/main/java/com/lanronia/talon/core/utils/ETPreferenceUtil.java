/*
 * Reads the autocommit preference for a server type from the configuration manager's preferences.
 */
package com.lanronia.talon.core.utils;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.talon.core.support.ETConfigurationManager;

public final class ETPreferenceUtil {
	private ETPreferenceUtil() {
	}

	public static boolean getAutoCommit(EnumServerType enumServerType) {
		String autoCommitPreference = "SESSION_AUTO_COMMIT_JDBC";
		// Chooses the key by the server type's numeric code; any code without a case keeps the
		// SESSION_AUTO_COMMIT_JDBC key.
		switch (enumServerType.getType()) {
		case 1:
			autoCommitPreference = "SESSION_AUTO_COMMIT_DB2";
			break;
		case 13:
			autoCommitPreference = "SESSION_AUTO_COMMIT_FIREBIRD";
			break;
		case 11:
			autoCommitPreference = "SESSION_AUTO_COMMIT_INTERBASE";
			break;
		case 6:
			autoCommitPreference = "SESSION_AUTO_COMMIT_MYSQL";
			break;
		case 2:
			autoCommitPreference = "SESSION_AUTO_COMMIT_ORACLE";
			break;
		case 3:
			autoCommitPreference = "SESSION_AUTO_COMMIT_OS390";
			break;
		case 4:
			autoCommitPreference = "SESSION_AUTO_COMMIT_SQL_SERVER";
			break;
		case 5:
			autoCommitPreference = "SESSION_AUTO_COMMIT_SYBASE";
			break;
		}

		// The result is the stored boolean for the chosen key.
		return ETConfigurationManager.getPreferences().getBoolean(
				autoCommitPreference);
	}
}
