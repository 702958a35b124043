// Stand-in for the product's connection layer: how to open a JDBC connection for a datasource (driver, URL, login, catalog).
package com.lanronia.dbconnection;

import com.lanronia.dbconnection.manager.ServerOption;
import com.lanronia.dbconnection.manager.ServerOptionList;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class ConnectionDef {
	public enum EnumLogonMode {
		NORMAL(0), SYSDBA(1), SYSOPER(2);

		private final int type;

		EnumLogonMode(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}

		/** By name ignoring case; null when unknown. */
		public static EnumLogonMode get(String name) {
			for (EnumLogonMode m : values()) {
				if (m.name().equalsIgnoreCase(name))
					return m;
			}
			return null;
		}
	}

	private static volatile String applicationName;

	private final ServerIdentifier sid;
	private final JdbcDriver driver;
	private final ServerOptionList extendedOptions;
	private String catalog;
	private String defaultCatalog;
	private SessionOptions sessionOptions;

	/** driver is null for a pre-connection definition. */
	ConnectionDef(ServerIdentifier sid, JdbcDriver driver, ServerOptionList extendedOptions) {
		this.sid = sid;
		this.driver = driver;
		this.extendedOptions = extendedOptions;
	}

	/** Sent to the server as the client's ApplicationName on every new connection. */
	public static void setApplicationName(String name) {
		applicationName = name;
	}

	public JdbcDriver getJdbcDriver() {
		return driver;
	}

	/** Null without a driver profile; throws ConnectionRuntimeException when the profile's driver class cannot be loaded. */
	public Driver getDriver() {
		Driver d = driver == null ? null : driver.getDriver();
		if (driver != null && d == null)
			throw new ConnectionRuntimeException("JDBC driver class not found: " + driver.getClassName());
		return d;
	}

	/** The alias of a datasource known by its alias only; kept by nothing, as no auto-discovery here reads it. */
	public void setServerAlias(String serverAlias) {
	}

	public String getHostName() {
		return sid.getHostName() == null ? "" : sid.getHostName();
	}

	public int getPort() {
		return sid.getPort() > 0 ? sid.getPort() : (driver != null ? driver.getDefaultPort() : 0);
	}

	/** ":port", or "" without a port. */
	public String getPortString() {
		return getPort() > 0 ? ":" + getPort() : "";
	}

	public String getService() {
		return sid.getService();
	}

	/** The catalog new connections switch to; null means the datasource's own catalog. */
	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	/** The catalog the server gave the last connection before any switch. */
	public String getDefaultCatalog() {
		return defaultCatalog;
	}

	/** A database that always exists on this kind of server. */
	public String getKnownGoodDatabase() {
		switch (sid.getServerType()) {
		case SQLSERVER:
		case SYBASE:
			return "master";
		case MYSQL:
			return "information_schema";
		case POSTGRESQL:
			return "postgres";
		default:
			return null;
		}
	}

	/** The explicit URL of the datasource, else the driver's URL pattern filled from host, port, catalog and service. */
	public String getDriverUrl() {
		String url = (String) sid.getOptions().getValue(ServerOptionList.URL);
		if (url != null && url.length() > 0)
			return url;
		if (driver == null || driver.getUrlTemplate() == null)
			return null;
		return driver.getUrlTemplate().replace("{host}", getHostName())
				.replace("{port}", String.valueOf(getPort()))
				.replace("{catalog}", sid.getCatalog() == null ? "" : sid.getCatalog())
				.replace("{service}", getService() == null ? "" : getService());
	}

	/** True when the driver loads and accepts the URL. */
	public boolean validateDriverUrl() {
		Driver d = driver == null ? null : driver.getDriver();
		String url = getDriverUrl();
		try {
			return d != null && url != null && d.acceptsURL(url);
		} catch (SQLException e) {
			return false;
		}
	}

	/** copy true gives a fresh set of options at their defaults; false the set shared by this definition. */
	public synchronized SessionOptions getSessionOptions(boolean copy) {
		if (copy)
			return new SessionOptions(sid.getServerType());
		if (sessionOptions == null)
			sessionOptions = new SessionOptions(sid.getServerType());
		return sessionOptions;
	}

	/** Opens a new connection; the connect timeout is DriverManager's login timeout. */
	public ConnectionWrapper connect() {
		Driver d = getDriver();
		if (d == null)
			throw new ConnectionRuntimeException("JDBC driver class not found: " + (driver == null ? null : driver.getClassName()));
		String url = getDriverUrl();
		Properties props = new Properties();
		if (sid.getUserName() != null)
			props.setProperty("user", sid.getUserName());
		if (sid.getPassword() != null)
			props.setProperty("password", sid.getPassword());
		if (driver.getClassName().startsWith("org.mariadb."))
			props.setProperty("allowMultiQueries", "true"); // one SQL text may hold several statements
		int timeout = DriverManager.getLoginTimeout();
		if (timeout > 0) {
			String cls = driver.getClassName();
			if (cls.startsWith("org.mariadb.") || cls.startsWith("com.mysql."))
				props.setProperty("connectTimeout", String.valueOf(timeout * 1000));
			else if (cls.startsWith("org.postgresql."))
				props.setProperty("loginTimeout", String.valueOf(timeout));
		}
		for (Map.Entry<String, String> e : sid.getJDBCCustomConnectionProperties().entrySet())
			props.setProperty(e.getKey(), e.getValue());
		if (extendedOptions != null) {
			for (Iterator<ServerOption> it = extendedOptions.iterator(); it.hasNext();) {
				ServerOption o = it.next();
				if (o.getValue() != null)
					props.setProperty(o.getName(), String.valueOf(o.getValue()));
			}
		}
		Connection c;
		try {
			c = d.connect(url, props);
			if (c == null)
				throw new SQLException("The driver " + driver.getClassName() + " does not accept the URL " + url);
		} catch (SQLException e) {
			throw new ConnectionRuntimeException("Could not connect to " + sid.getAlias() + ": " + e.getMessage(), e);
		}
		try {
			if (applicationName != null)
				c.setClientInfo("ApplicationName", applicationName);
		} catch (Exception e) {
		}
		try {
			defaultCatalog = c.getCatalog();
			if (catalog != null && catalog.length() > 0 && !catalog.equals(defaultCatalog))
				c.setCatalog(catalog);
		} catch (SQLException e) {
			try {
				c.close();
			} catch (SQLException e2) {
			}
			throw new ConnectionRuntimeException("Could not use catalog " + catalog + ": " + e.getMessage(), e);
		}
		return new ConnectionWrapper(c, this);
	}

	public ServerIdentifier getServerIdentifier() {
		return sid;
	}
}
