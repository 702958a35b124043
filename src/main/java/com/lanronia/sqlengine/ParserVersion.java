/*
 * Chooses the EnumParserVersion grammar for a server type and version. The ServerIdentifier
 * overloads unpack the type and version and delegate to the (type, version) forms. The
 * two-argument form uses getDefaultParser when the version is null, and otherwise calls the
 * three-argument form with a throwaway MutableBoolean. The three-argument form walks the version
 * ranges and also reports, through isKnown, whether the version fell inside a range treated as
 * matching the chosen grammar.
 */
package com.lanronia.sqlengine;

import org.apache.commons.lang.mutable.MutableBoolean;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbconnection.ServerVersion;
import com.idera.sql.model.infrastructure.EnumParserVersion;

public final class ParserVersion {

	/**
	 * Only static methods are offered, so instances are blocked.
	 */
	private ParserVersion() {
	}

	public static EnumParserVersion getParserVersion ( ServerIdentifier server ) {
		return getParserVersion ( server.getServerType(), server.getServerVersion() );
	}

	/**
	 * Without a version the type's default grammar is used.
	 */
	public static EnumParserVersion getParserVersion ( EnumServerType serverType, ServerVersion serverVersion ) {
		if (serverVersion == null)
			return getDefaultParser ( serverType );
		// The flag is discarded here, so callers who need to know whether the version was out of
		// range must use an overload that takes a MutableBoolean.
		return getParserVersion ( serverType, serverVersion, new MutableBoolean() );
	}

	/**
	 * Same result as the two-argument getParserVersion, including the default grammar for a null
	 * version.
	 */
	public static EnumParserVersion getVersion ( EnumServerType serverType, ServerVersion serverVersion ) {
		return getParserVersion ( serverType, serverVersion );
	}

	/**
	 * The newest grammar of each server type; other types, including null, get ORACLE_10.
	 */
	public static EnumParserVersion getDefaultParser ( EnumServerType serverType ) {
		if (serverType == EnumServerType.ORACLE)
			return EnumParserVersion.ORACLE_12;
		if (serverType == EnumServerType.SQLSERVER)
			return EnumParserVersion.SQLSERVER_2012;
		if (serverType == EnumServerType.DB2)
			return EnumParserVersion.DB2_9;
		if (serverType == EnumServerType.OS390)
			return EnumParserVersion.OS390_8;
		if (serverType == EnumServerType.SYBASE)
			return EnumParserVersion.SYBASE_15;
		if (serverType == EnumServerType.INTERBASE)
			return EnumParserVersion.INTERBASE_2009;
		if (serverType == EnumServerType.FIREBIRD)
			return EnumParserVersion.FIREBIRD_20;
		if (serverType == EnumServerType.MYSQL)
			return EnumParserVersion.MYSQL_51;
		return EnumParserVersion.ORACLE_10;
	}
	
	/**
	 * Unlike the two-argument path, a null version gets no default here; it goes straight into the
	 * range checks.
	 */
	public static EnumParserVersion getParserVersion ( ServerIdentifier server, MutableBoolean isKnown ) {
		return getParserVersion ( server.getServerType(), server.getServerVersion(), isKnown );
	}

	public static EnumParserVersion getParserVersion ( EnumServerType serverType, ServerVersion serverVersion, MutableBoolean isKnown ) {
		
		// Starts true and is only cleared by out-of-range branches, so after the call it describes
		// this call alone.
		isKnown.setValue(true);
		// Boundaries are built on each call; the ServerVersion constants mark the lower bound of
		// each grammar, and these mark the edges of the matched ranges.
		ServerVersion ora102 = new ServerVersion( 10, 2, 0, 0 );
		ServerVersion ora93 = new ServerVersion( 9, 3, 0, 0 );
		ServerVersion ora817 = new ServerVersion( 8, 1, 7, 0 );
		ServerVersion ora816 = new ServerVersion( 8, 1, 6, 0 );
		ServerVersion mysql6 = new ServerVersion( 6, 0, 0, 0 );
		
		if (serverType == EnumServerType.ORACLE) {
			// Checks run from the newest bound down, so the first bound reached wins; for example,
			// 11.2 fails the 12.0 check, passes the 11.0 check and yields ORACLE_11 with isKnown
			// true.
			if (serverVersion.compareTo( ServerVersion.V12_0 ) >= 0) {
				return EnumParserVersion.ORACLE_12;
			} else if (serverVersion.compareTo( ServerVersion.V11_0 ) >= 0) {
				return EnumParserVersion.ORACLE_11;
			} else if (serverVersion.compareTo( ServerVersion.V10_0 ) >= 0) {
				if (serverVersion.compareTo( ora102 ) > 0)
					isKnown.setValue(false);
				return EnumParserVersion.ORACLE_10;
			} else if (serverVersion.compareTo( ServerVersion.V9_2 ) >= 0) {
				if (serverVersion.compareTo( ora93 ) > 0)
					isKnown.setValue(false);
				return EnumParserVersion.ORACLE_92;
			} else if (serverVersion.compareTo( ora817 ) >= 0) {
				isKnown.setValue(false);
				return EnumParserVersion.ORACLE_92;
			} else {
				// Versions from 8.1.6 up to below 8.1.7 stay known; older ones still get
				// ORACLE_816 but are flagged.
				if (serverVersion.compareTo( ora816 ) < 0)
					isKnown.setValue(false);
				return EnumParserVersion.ORACLE_816;
			}

		} else if (serverType == EnumServerType.SQLSERVER) {
			if (serverVersion.compareTo( ServerVersion.V11_0 ) >= 0) {
				return EnumParserVersion.SQLSERVER_2012;
			} else if (serverVersion.compareTo( ServerVersion.V10_0 ) >= 0) {
				return EnumParserVersion.SQLSERVER_2008;
			} else if (serverVersion.compareTo( ServerVersion.V9_0 ) >= 0) {
				return EnumParserVersion.SQLSERVER_2005;
			} else {
				// Versions below 8.0 still parse with SQLSERVER_2000 but are flagged unknown.
				if (serverVersion.compareTo( ServerVersion.V8_0 ) < 0) {
					isKnown.setValue(false);
				}
				return EnumParserVersion.SQLSERVER_2000;
			}

		} else if (serverType == EnumServerType.DB2) {
			// This branch never clears isKnown.
			if (serverVersion.compareTo( ServerVersion.V9_0 ) >= 0) {
				return EnumParserVersion.DB2_9;
			} else if (serverVersion.compareTo( ServerVersion.V8_0 ) >= 0) {
				return EnumParserVersion.DB2_8;
			} else if (serverVersion.compareTo( ServerVersion.V7_0 ) >= 0) {
				return EnumParserVersion.DB2_7;
			} else {	// < 7.0 unrecognized
				return EnumParserVersion.DB2_7;
			}

		} else if (serverType == EnumServerType.OS390) {
			// A null version here yields OS390_8, the same grammar getDefaultParser returns.
			if (serverVersion == null) {
				return EnumParserVersion.OS390_8;
			}
			// Only the major number is compared: 7.x gives OS390_7, and 8 or higher gives OS390_8.
			if (serverVersion.getMajor() < 8) {
				return EnumParserVersion.OS390_7;
			} else {
				return EnumParserVersion.OS390_8;
			}
			

		} else if (serverType == EnumServerType.SYBASE) {
			// For example, 11.x and 12.0 give SYBASE_12, 12.5 gives SYBASE_125, and 13 or higher
			// gives SYBASE_15; isKnown is never cleared.
			if (serverVersion.getMajor() < 12 || serverVersion.getMajor() == 12 && serverVersion.getMinor() < 5) {
				return EnumParserVersion.SYBASE_12;
			} else if (serverVersion.getMajor() == 12 && serverVersion.getMinor() >= 5) {
				return EnumParserVersion.SYBASE_125;
			} else {
				return EnumParserVersion.SYBASE_15;
			}

		} else if (serverType == EnumServerType.INTERBASE) {
			// 9.0 and up gives INTERBASE_2009; anything lower gives INTERBASE_2007.
			if (serverVersion.compareTo( ServerVersion.V9_0 ) >= 0) {
				return EnumParserVersion.INTERBASE_2009;
			} else {
				return EnumParserVersion.INTERBASE_2007;
			}

		} else if (serverType == EnumServerType.FIREBIRD) {
			// The version is ignored and isKnown stays true.
			return EnumParserVersion.FIREBIRD_20;

		} else if (serverType == EnumServerType.MYSQL) {
			// MYSQL_51 is always returned; for example, 5.5 stays known, while 4.1 or 6.0.1 is
			// flagged.
			if (serverVersion.compareTo( ServerVersion.V5_0_0 ) < 0 || serverVersion.compareTo( mysql6 ) > 0) {
				isKnown.setValue(false);
			}
			return EnumParserVersion.MYSQL_51;
		}
		// Unlisted types, including null, get ORACLE_10 with isKnown left true.
		return EnumParserVersion.ORACLE_10;
	}
}
