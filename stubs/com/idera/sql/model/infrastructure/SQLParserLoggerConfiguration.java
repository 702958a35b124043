// Stand-in for the product's SQL parser: configures the parser's log4j logger "com.idera.sql".
package com.idera.sql.model.infrastructure;

import java.net.URL;

import org.apache.log4j.PropertyConfigurator;

public final class SQLParserLoggerConfiguration {

	private SQLParserLoggerConfiguration() {
	}

	public static void configureLogger(URL url) {
		if (url != null)
			PropertyConfigurator.configure(url);
	}
}
