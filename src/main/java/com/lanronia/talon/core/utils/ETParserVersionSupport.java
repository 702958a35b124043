/*
 * Picks the SQL parser version by delegating to ParserVersion, given a server identifier, a
 * content provider or a datasource. When the provider or datasource is null it falls back to
 * DEFAULT_PARSER_VERSION.
 */
package com.lanronia.talon.core.utils;

import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbconnection.ServerVersion;
import com.lanronia.sqlengine.ParserVersion;
import com.lanronia.talon.core.support.IETContentProvider;
import com.idera.sql.model.infrastructure.EnumParserVersion;

public final class ETParserVersionSupport {

	public static final EnumParserVersion DEFAULT_PARSER_VERSION = EnumParserVersion.ORACLE_816;

	private ETParserVersionSupport() {
	}

	public static EnumParserVersion getParserVersion(ServerIdentifier si) {
		return ParserVersion.getParserVersion(si);
	}

	public static EnumParserVersion getParserVersion(IETContentProvider provider) {
		if (provider != null) {
			// The provider's datasource may itself be null, which also yields the default.
			return getParserVersionByDatasource(provider.getDatasource());
		}
		return DEFAULT_PARSER_VERSION;
	}

	public static EnumParserVersion getParserVersionByDatasource(
			IETDatasource datasource) {
		if (datasource != null) {
			EnumServerType serverType = datasource.getServerType();
			ServerVersion serverVersion = datasource.getServerVersionNumber();

			// getData() must not be null here, since getClass() is called on it. A
			// ServerIdentifier payload is passed whole; any other payload uses the type and
			// version read above.
			if (ServerIdentifier.class.isAssignableFrom(datasource.getData()
					.getClass())) {
				return ParserVersion
						.getParserVersion((ServerIdentifier)datasource
								.getData());
			} else {
				return ParserVersion.getParserVersion(serverType,
						serverVersion);
			}
		}
		return DEFAULT_PARSER_VERSION;
	}

	public static EnumParserVersion getDefaultParser(EnumServerType type) {
		return ParserVersion.getDefaultParser(type);
	}
}
