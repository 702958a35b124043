// Stand-in for the product's connection layer: a JDBC driver profile (name, driver class, server type, URL pattern).
package com.lanronia.dbconnection;

import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Driver;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class JdbcDriver {
	/** The profiles known without a drivers file; the first one of a server type is the one recommended for it. */
	public static final List<JdbcDriver> BUILT_IN = Collections.unmodifiableList(Arrays.asList(
		new JdbcDriver("MariaDB", "org.mariadb.jdbc.Driver", EnumServerType.MYSQL, "jdbc:mariadb://{host}:{port}/{catalog}", 3306),
		new JdbcDriver("PostgreSQL", "org.postgresql.Driver", EnumServerType.POSTGRESQL, "jdbc:postgresql://{host}:{port}/{catalog}", 5432),
		new JdbcDriver("Oracle Thin", "oracle.jdbc.OracleDriver", EnumServerType.ORACLE, "jdbc:oracle:thin:@{host}:{port}:{service}", 1521),
		new JdbcDriver("SQL Server", "com.microsoft.sqlserver.jdbc.SQLServerDriver", EnumServerType.SQLSERVER, "jdbc:sqlserver://{host}:{port};databaseName={catalog}", 1433),
		new JdbcDriver("DB2", "com.ibm.db2.jcc.DB2Driver", EnumServerType.DB2, "jdbc:db2://{host}:{port}/{catalog}", 50000),
		new JdbcDriver("DB2 z/OS", "com.ibm.db2.jcc.DB2Driver", EnumServerType.OS390, "jdbc:db2://{host}:{port}/{catalog}", 446),
		new JdbcDriver("Sybase jConnect", "com.sybase.jdbc4.jdbc.SybDriver", EnumServerType.SYBASE, "jdbc:sybase:Tds:{host}:{port}/{catalog}", 5000),
		new JdbcDriver("InterBase", "interbase.interclient.Driver", EnumServerType.INTERBASE, "jdbc:interbase://{host}/{catalog}", 3050),
		new JdbcDriver("Firebird", "org.firebirdsql.jdbc.FBDriver", EnumServerType.FIREBIRD, "jdbc:firebirdsql://{host}:{port}/{catalog}", 3050)));

	private final String name;
	private final String className;
	private final EnumServerType serverType;
	private final String urlTemplate;
	private final int defaultPort;
	private URL jarURL;
	private Driver driver;

	/** urlTemplate may hold {host}, {port}, {catalog} and {service}; null means the datasource gives its URL. */
	public JdbcDriver(String name, String className, EnumServerType serverType, String urlTemplate, int defaultPort) {
		this.name = name;
		this.className = className;
		this.serverType = serverType;
		this.urlTemplate = urlTemplate;
		this.defaultPort = defaultPort;
	}

	/** The built-in profile with this driver class (for that server type if possible), or the first built-in one of the type. */
	public static JdbcDriver builtIn(EnumServerType serverType, String className) {
		JdbcDriver byType = null, byClass = null;
		for (JdbcDriver d : BUILT_IN) {
			if (className != null && d.className.equals(className) && (byClass == null || d.serverType == serverType))
				byClass = d;
			if (byType == null && d.serverType == serverType)
				byType = d;
		}
		return byClass != null ? byClass : byType;
	}

	public String getName() {
		return name;
	}

	public String getClassName() {
		return className;
	}

	public EnumServerType getServerType() {
		return serverType;
	}

	public String getUrlTemplate() {
		return urlTemplate;
	}

	public int getDefaultPort() {
		return defaultPort;
	}

	/** A jar to load the driver class from when the class path lacks it. */
	public void setJarURL(URL jarURL) {
		this.jarURL = jarURL;
	}

	/** The driver instance, or null when its class cannot be loaded. */
	public synchronized Driver getDriver() {
		if (driver == null) {
			Class<?> c = null;
			ClassLoader[] loaders = { JdbcDriver.class.getClassLoader(), Thread.currentThread().getContextClassLoader() };
			for (int i = 0; i < loaders.length && c == null; i++) {
				try {
					c = Class.forName(className, true, loaders[i]);
				} catch (Throwable e) {
				}
			}
			try {
				if (c == null && jarURL != null)
					c = Class.forName(className, true, new URLClassLoader(new URL[] { jarURL }, JdbcDriver.class.getClassLoader()));
				if (c != null)
					driver = (Driver) c.getDeclaredConstructor().newInstance();
			} catch (Throwable e) {
			}
		}
		return driver;
	}
}
