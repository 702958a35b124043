// Stand-in for the product's connection layer: the ordered options of a datasource (standard ones plus custom ones).
package com.lanronia.dbconnection.manager;

import com.lanronia.dbconnection.EnumServerType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServerOptionList implements Iterable<ServerOption> {
	public static final String ALIAS = "Alias";
	public static final String SERVER_TYPE = "ServerType";
	public static final String HOST_NAME = "HostName";
	public static final String PORT = "Port";
	public static final String CATALOG = "Catalog";
	public static final String USER_NAME = "UserName";
	public static final String PASSWORD = "Password";
	public static final String AUTO_CONNECT = "AutoConnect";
	/** An explicit JDBC URL; when set it is used as is instead of one built from host, port and catalog. */
	public static final String URL = "URL";
	public static final String JDBC_DRIVER = "JDBCDriver";
	public static final String JDBC_DRIVER_CLASS = "JDBCDriverClass";
	public static final String SERVICE = "Service";
	public static final String IS_SERVICE_NAME = "IsServiceName";
	public static final String CONNECT_DESCRIPTOR = "ConnectDescriptor";
	public static final String INSTANCE_NAME = "InstanceName";
	public static final String PIPE_NAME = "PipeName";
	public static final String PROTOCOL = "Protocol";
	public static final String LOGON_MODE = "LogonMode";
	public static final String SHOW_SYSTEM_OBJECTS = "ShowSystemObjects";
	public static final String CATEGORY = "Category";
	public static final String DATABASE_NAME = "DatabaseName";

	private static final EnumServerType[] ORACLE_ONLY = { EnumServerType.ORACLE };
	private static final EnumServerType[] MS_SYBASE = { EnumServerType.SQLSERVER, EnumServerType.SYBASE };

	private final Map<String, Entry> options = new LinkedHashMap<String, Entry>();

	/** One option, standard or custom. */
	public static class Entry implements ServerOption {
		private final String name;
		private final EnumServerOptionType type;
		private final List<EnumServerType> relevantTypes;
		private Object value;

		Entry(String name, EnumServerOptionType type, EnumServerType[] relevantTypes, Object value) {
			this.name = name;
			this.type = type;
			this.relevantTypes = relevantTypes == null ? null : Arrays.asList(relevantTypes);
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public EnumServerOptionType getType() {
			return type;
		}

		public Object getValue() {
			return value;
		}

		public void setValue(Object value) {
			this.value = value;
		}

		public boolean isRelevant(EnumServerType serverType) {
			return relevantTypes == null || relevantTypes.contains(serverType);
		}
	}

	/** A list holding every standard option, all without value. */
	public ServerOptionList() {
		this(true);
	}

	protected ServerOptionList(boolean withStandardOptions) {
		if (!withStandardOptions)
			return;
		add(ALIAS, EnumServerOptionType.STRING, null);
		add(SERVER_TYPE, EnumServerOptionType.STRING, null);
		add(HOST_NAME, EnumServerOptionType.STRING, null);
		add(PORT, EnumServerOptionType.INTEGER, null);
		add(CATALOG, EnumServerOptionType.STRING, null);
		add(USER_NAME, EnumServerOptionType.STRING, null);
		add(PASSWORD, EnumServerOptionType.PASSWORD, null);
		add(AUTO_CONNECT, EnumServerOptionType.BOOLEAN, null);
		add(URL, EnumServerOptionType.STRING, null);
		add(JDBC_DRIVER, EnumServerOptionType.STRING, null);
		add(JDBC_DRIVER_CLASS, EnumServerOptionType.STRING, null);
		add(SERVICE, EnumServerOptionType.STRING, ORACLE_ONLY);
		add(IS_SERVICE_NAME, EnumServerOptionType.BOOLEAN, ORACLE_ONLY);
		add(CONNECT_DESCRIPTOR, EnumServerOptionType.STRING, ORACLE_ONLY);
		add(INSTANCE_NAME, EnumServerOptionType.STRING, new EnumServerType[] { EnumServerType.SQLSERVER });
		add(PIPE_NAME, EnumServerOptionType.STRING, MS_SYBASE);
		add(PROTOCOL, EnumServerOptionType.STRING, MS_SYBASE);
		add(LOGON_MODE, EnumServerOptionType.STRING, null);
		add(SHOW_SYSTEM_OBJECTS, EnumServerOptionType.BOOLEAN, null);
		add(CATEGORY, EnumServerOptionType.STRING, null);
		add(DATABASE_NAME, EnumServerOptionType.STRING, new EnumServerType[] { EnumServerType.JDBC });
	}

	private void add(String name, EnumServerOptionType type, EnumServerType[] relevantTypes) {
		options.put(name, new Entry(name, type, relevantTypes, null));
	}

	public Iterator<ServerOption> iterator() {
		return new ArrayList<ServerOption>(options.values()).iterator();
	}

	public int size() {
		return options.size();
	}

	public ServerOption getServerOption(String name) {
		return options.get(name);
	}

	/** The value of an option, or null when there is no such option. */
	public Object getValue(String name) {
		Entry e = options.get(name);
		return e == null ? null : e.getValue();
	}

	public void setCustomOption(String name, Integer value) {
		setOption(name, EnumServerOptionType.INTEGER, value);
	}

	public void setCustomOption(String name, String value) {
		setOption(name, EnumServerOptionType.STRING, value);
	}

	/** Sets an existing option, or adds a custom option of the given kind. */
	public void setOption(String name, EnumServerOptionType type, Object value) {
		Entry e = options.get(name);
		if (e != null)
			e.setValue(value);
		else
			options.put(name, new Entry(name, type, null, value));
	}

	public boolean remove(String name) {
		return options.remove(name) != null;
	}
}
