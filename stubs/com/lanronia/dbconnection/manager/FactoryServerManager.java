// Stand-in for the product's connection layer: creates the server manager over the datasources and drivers XML files.
package com.lanronia.dbconnection.manager;

import com.lanronia.dbconnection.manager.framework.emf.EmfDataSourceURIProvider;

import java.io.File;
import java.net.URI;

public final class FactoryServerManager {
	private FactoryServerManager() {
	}

	/** swtPlatform is not needed by these drivers. */
	public static ServerManager create(String swtPlatform, String datasourcesFile, String driversFile, JdbcDriverManager.BuiltInJarLoader loader) {
		return new ServerManager(datasourcesFile, driversFile, loader);
	}

	/** The datasources file is the provider's location when datasourcesFile is null. */
	public static ServerManager create(String swtPlatform, EmfDataSourceURIProvider provider, String datasourcesFile, String driversFile,
			JdbcDriverManager.BuiltInJarLoader loader) {
		if (datasourcesFile == null && provider != null && provider.getDataSourceURI() != null) {
			String uri = provider.getDataSourceURI();
			datasourcesFile = uri.startsWith("file:") ? new File(URI.create(uri)).getPath() : uri;
		}
		return new ServerManager(datasourcesFile, driversFile, loader);
	}
}
