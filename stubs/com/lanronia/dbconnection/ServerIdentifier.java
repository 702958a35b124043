// Stand-in for the product's connection layer: a datasource (its options) and its main JDBC connection.
package com.lanronia.dbconnection;

import com.lanronia.dbconnection.manager.EnumServerOptionType;
import com.lanronia.dbconnection.manager.ExtendedServerOptionList;
import com.lanronia.dbconnection.manager.ServerOption;
import com.lanronia.dbconnection.manager.ServerOptionList;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ServerIdentifier implements Cloneable {
	private String uniqueIdentifier;
	private ServerOptionList options = new ServerOptionList();
	private Map<String, Object> customProperties = new LinkedHashMap<String, Object>();
	private ExtendedServerOptionList extendedOptions = new ExtendedServerOptionList();
	private ServerVersion serverVersion;
	private ConnectionDef connectionDef;
	private ConnectionDef preConnectionDef;
	private ConnectionWrapper connection;
	private boolean forceDBAViews;
	private boolean forceALLViews;

	public ServerIdentifier() {
		this(UUID.randomUUID().toString());
	}

	public ServerIdentifier(String name, EnumServerType serverType, ServerVersion serverVersion) {
		this();
		setAlias(name);
		setServerType(serverType);
		this.serverVersion = serverVersion;
	}

	/** With a given unique identifier, as read back from the datasources file. */
	public ServerIdentifier(String uniqueIdentifier) {
		this.uniqueIdentifier = uniqueIdentifier;
	}

	/** A copy with the same identifier and options but no connection of its own. */
	public Object clone() {
		ServerIdentifier c = new ServerIdentifier(uniqueIdentifier);
		c.applyOptions(getServerOptions());
		c.addExtendedOptionsInBulk(extendedOptions);
		c.serverVersion = serverVersion;
		c.forceDBAViews = forceDBAViews;
		c.forceALLViews = forceALLViews;
		if (connectionDef != null)
			c.createConnectionDef(connectionDef.getJdbcDriver());
		return c;
	}

	// ---------------------------------------------------------------- options

	/** The live standard options of this datasource. */
	public ServerOptionList getOptions() {
		return options;
	}

	/** A working copy: the standard options plus one custom option for each custom property. */
	public ServerOptionList getServerOptions() {
		ServerOptionList list = new ServerOptionList();
		for (Iterator<ServerOption> it = options.iterator(); it.hasNext();) {
			ServerOption o = it.next();
			list.getServerOption(o.getName()).setValue(o.getValue());
		}
		for (Map.Entry<String, Object> e : customProperties.entrySet())
			list.setOption(e.getKey(), e.getValue() instanceof Integer ? EnumServerOptionType.INTEGER : EnumServerOptionType.STRING, e.getValue());
		return list;
	}

	/** Takes over the values of a list: standard options by name, other options as custom properties. */
	public void applyOptions(ServerOptionList list) {
		for (Iterator<ServerOption> it = list.iterator(); it.hasNext();) {
			ServerOption o = it.next();
			ServerOption own = options.getServerOption(o.getName());
			if (own != null)
				own.setValue(o.getValue());
			else if (o.getValue() == null)
				customProperties.remove(o.getName());
			else
				customProperties.put(o.getName(), o.getValue());
		}
	}

	private String str(String name) {
		Object v = options.getValue(name);
		return v == null ? null : v.toString();
	}

	private boolean bool(String name) {
		Object v = options.getValue(name);
		return v instanceof Boolean ? ((Boolean) v).booleanValue() : v != null && Boolean.parseBoolean(v.toString());
	}

	private void set(String name, Object value) {
		options.getServerOption(name).setValue(value);
	}

	public String getUniqueIdentifier() {
		return uniqueIdentifier;
	}

	public String getAlias() {
		return str(ServerOptionList.ALIAS);
	}

	public void setAlias(String alias) {
		set(ServerOptionList.ALIAS, alias);
	}

	public EnumServerType getServerType() {
		return EnumServerType.get(str(ServerOptionList.SERVER_TYPE));
	}

	public void setServerType(EnumServerType serverType) {
		set(ServerOptionList.SERVER_TYPE, serverType == null ? null : serverType.getClassName());
	}

	/** NORMAL when unset. */
	public ConnectionDef.EnumLogonMode getLogonMode() {
		ConnectionDef.EnumLogonMode m = ConnectionDef.EnumLogonMode.get(str(ServerOptionList.LOGON_MODE));
		return m == null ? ConnectionDef.EnumLogonMode.NORMAL : m;
	}

	public void setLogonMode(ConnectionDef.EnumLogonMode logonMode) {
		set(ServerOptionList.LOGON_MODE, logonMode == null ? null : logonMode.name());
	}

	public String getUserName() {
		return str(ServerOptionList.USER_NAME);
	}

	public void setUserName(String userName) {
		set(ServerOptionList.USER_NAME, userName);
	}

	public String getPassword() {
		return str(ServerOptionList.PASSWORD);
	}

	public void setPassword(String password) {
		set(ServerOptionList.PASSWORD, password);
	}

	public boolean getAutoConnect() {
		return bool(ServerOptionList.AUTO_CONNECT);
	}

	public void setAutoConnect(boolean autoConnect) {
		set(ServerOptionList.AUTO_CONNECT, Boolean.valueOf(autoConnect));
	}

	public String getHostName() {
		return str(ServerOptionList.HOST_NAME);
	}

	public int getPort() {
		Object v = options.getValue(ServerOptionList.PORT);
		if (v instanceof Number)
			return ((Number) v).intValue();
		try {
			return v == null ? 0 : Integer.parseInt(v.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String getService() {
		return str(ServerOptionList.SERVICE);
	}

	public boolean isServiceName() {
		return bool(ServerOptionList.IS_SERVICE_NAME);
	}

	public String getConnectDescriptor() {
		return str(ServerOptionList.CONNECT_DESCRIPTOR);
	}

	public String getInstanceName() {
		return str(ServerOptionList.INSTANCE_NAME);
	}

	public String getPipeName() {
		return str(ServerOptionList.PIPE_NAME);
	}

	public String getProtocol() {
		return str(ServerOptionList.PROTOCOL);
	}

	public String getCategory() {
		return str(ServerOptionList.CATEGORY);
	}

	public void setCategory(String category) {
		set(ServerOptionList.CATEGORY, category);
	}

	public boolean getShowSystemObjects() {
		return bool(ServerOptionList.SHOW_SYSTEM_OBJECTS);
	}

	public void setShowSystemObjects(boolean show) {
		set(ServerOptionList.SHOW_SYSTEM_OBJECTS, Boolean.valueOf(show));
	}

	/** The database product name of a generic JDBC datasource. */
	public void setDatabaseName(String databaseName) {
		set(ServerOptionList.DATABASE_NAME, databaseName);
	}

	public String getJdbcDriverName() {
		return str(ServerOptionList.JDBC_DRIVER);
	}

	public String getJdbcDriverClass() {
		String c = str(ServerOptionList.JDBC_DRIVER_CLASS);
		if (c == null && connectionDef != null && connectionDef.getJdbcDriver() != null)
			c = connectionDef.getJdbcDriver().getClassName();
		return c;
	}

	public String getCatalog() {
		return str(ServerOptionList.CATALOG);
	}

	/** Also switches the open main connection to a non-empty catalog. */
	public void setCatalog(String catalog) {
		set(ServerOptionList.CATALOG, catalog);
		ConnectionWrapper c = connection;
		if (c != null && catalog != null && catalog.length() > 0 && isConnected()) {
			try {
				c.setCatalog(catalog);
			} catch (SQLException e) {
				// an unknown catalog leaves the connection where it was
			}
		}
	}

	/** The custom properties, live: entries put here are seen by getStringProperty and saved with the datasource. */
	public Map<String, Object> getCustomPropertyMap() {
		return customProperties;
	}

	/** A custom property, else a standard option, as text; null when unset. */
	public String getStringProperty(String name) {
		Object v = customProperties.get(name);
		if (v == null)
			v = options.getValue(name);
		return v == null ? null : v.toString();
	}

	public ExtendedServerOptionList getExtendedOptionList() {
		return extendedOptions;
	}

	public void addExtendedOptionsInBulk(ServerOptionList list) {
		for (Iterator<ServerOption> it = list.iterator(); it.hasNext();) {
			ServerOption o = it.next();
			extendedOptions.setOption(o.getName(), o.getType(), o.getValue());
		}
	}

	/** Removes the extended option "path.name" (or "name" for an empty path). */
	public boolean removeExtendedProperty(String path, String name) {
		return extendedOptions.remove(path == null || path.length() == 0 ? name : path + "." + name);
	}

	/** The extended options as JDBC connection properties. */
	public Map<String, String> getJDBCCustomConnectionProperties() {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (Iterator<ServerOption> it = extendedOptions.iterator(); it.hasNext();) {
			ServerOption o = it.next();
			if (o.getValue() != null)
				m.put(o.getName(), String.valueOf(o.getValue()));
		}
		return m;
	}

	// ---------------------------------------------------------------- connection

	public ServerVersion getServerVersion() {
		return serverVersion;
	}

	public void setServerVersion(ServerVersion serverVersion) {
		this.serverVersion = serverVersion;
	}

	/** Made from the built-in driver of the server type (or the JDBCDriverClass option) when none was created; null when no driver is known. */
	public synchronized ConnectionDef getConnectionDef() {
		if (connectionDef == null)
			connectionDef = defaultConnectionDef();
		return connectionDef;
	}

	public ConnectionDef getPreConnectionDef() {
		if (preConnectionDef == null)
			preConnectionDef = new ConnectionDef(this, null, null);
		return preConnectionDef;
	}

	public boolean createConnectionDef(JdbcDriver driver) {
		return createConnectionDef(driver, null);
	}

	/** extendedOptions: more JDBC connection properties for this definition only. False without a driver. */
	public boolean createConnectionDef(JdbcDriver driver, ServerOptionList extendedOptions) {
		if (driver == null)
			return false;
		connectionDef = new ConnectionDef(this, driver, extendedOptions);
		if (getJdbcDriverName() == null)
			set(ServerOptionList.JDBC_DRIVER, driver.getName());
		return true;
	}

	/** The JDBC URL used to connect, or null when it cannot be built. */
	public String getUri() {
		ConnectionDef def = getConnectionDef();
		return def == null ? null : def.getDriverUrl();
	}

	private ConnectionDef defaultConnectionDef() {
		JdbcDriver d = JdbcDriver.builtIn(getServerType(), str(ServerOptionList.JDBC_DRIVER_CLASS));
		if (d == null && str(ServerOptionList.JDBC_DRIVER_CLASS) != null)
			d = new JdbcDriver(getJdbcDriverName(), str(ServerOptionList.JDBC_DRIVER_CLASS), getServerType(), null, 0);
		return d == null ? null : new ConnectionDef(this, d, null);
	}

	public synchronized boolean isConnected() {
		try {
			return connection != null && !connection.isClosed();
		} catch (SQLException e) {
			return false;
		}
	}

	public boolean isConnectionPossible() {
		return connectionDef != null && isConnected();
	}

	/**
	 * The main connection, opened first if needed (with the driver of the connection definition,
	 * else the built-in one for the server type or the JDBCDriverClass option). Throws
	 * ConnectionRuntimeException when it cannot connect.
	 */
	public synchronized ConnectionWrapper getConnection() {
		if (!isConnected()) {
			if (getConnectionDef() == null)
				throw new ConnectionRuntimeException("No JDBC driver for " + getAlias());
			ConnectionWrapper c = connectionDef.connect();
			try {
				DatabaseMetaData md = c.getMetaData();
				ServerVersion v = ServerVersion.parse(md.getDatabaseProductVersion());
				serverVersion = v != ServerVersion.UNKNOWN ? v : new ServerVersion(md.getDatabaseMajorVersion(), md.getDatabaseMinorVersion(), 0, 0);
			} catch (SQLException e) {
			}
			connection = c;
		}
		return connection;
	}

	public synchronized void disconnect() {
		if (connection != null)
			connection.disconnect();
		connection = null;
	}

	public void setForceDBAViews(boolean force) {
		forceDBAViews = force;
	}

	public void setForceALLViews(boolean force) {
		forceALLViews = force;
	}

	/** DBA views forced, else (unless ALL views are forced) whether the open connection's user is a DBA. */
	public boolean getIsDBA() {
		if (forceDBAViews)
			return true;
		ConnectionWrapper c = connection;
		return !forceALLViews && c != null && isConnected() && c.getIsDBA();
	}

	public boolean equals(Object o) {
		return o instanceof ServerIdentifier && uniqueIdentifier.equals(((ServerIdentifier) o).uniqueIdentifier);
	}

	public int hashCode() {
		return uniqueIdentifier.hashCode();
	}

	public String toString() {
		return getAlias() == null ? uniqueIdentifier : getAlias();
	}
}
