// Stand-in for the product's SQL parser: the configuration of the parser's logger.
package com.idera.sql.model.infrastructure;

import java.net.URL;

public final class SQLParserLoggerConfiguration {

	private SQLParserLoggerConfiguration() {
	}

	/**
	 * The stand-in parser has no logger of its own: it shares log4j, which the caller has just
	 * configured from the same URL, so there is nothing more to configure.
	 */
	public static void configureLogger(URL url) {
	}
}
