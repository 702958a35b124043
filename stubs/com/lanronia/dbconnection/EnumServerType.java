// Stand-in for the product's connection layer: the database server types with their codes and names.
package com.lanronia.dbconnection;

public enum EnumServerType {
	DB2(1, "DB2", "DB2"),
	ORACLE(2, "Oracle", "Oracle"),
	OS390(3, "DB2 z/OS", "OS390"),
	SQLSERVER(4, "SQL Server", "SQLServer"),
	SYBASE(5, "Sybase", "Sybase"),
	MYSQL(6, "MySQL", "MySQL"),
	JDBC(8, "JDBC", "JDBC"),
	INTERBASE(11, "InterBase", "InterBase"),
	FIREBIRD(13, "Firebird", "Firebird"),
	POSTGRESQL(16, "PostgreSQL", "PostgreSQL");

	private final int value;
	private final String displayName;
	private final String className;

	EnumServerType(int value, String displayName, String className) {
		this.value = value;
		this.displayName = displayName;
		this.className = className;
	}

	public int getValue() {
		return value;
	}

	public int getType() {
		return value;
	}

	public String getName() {
		return displayName;
	}

	public String getClassName() {
		return className;
	}

	/** By class name, display name or constant name, ignoring case; null when unknown. */
	public static EnumServerType get(String name) {
		if (name == null)
			return null;
		for (EnumServerType t : values()) {
			if (t.className.equalsIgnoreCase(name) || t.displayName.equalsIgnoreCase(name) || t.name().equalsIgnoreCase(name))
				return t;
		}
		return null;
	}

	public static EnumServerType get(int value) {
		for (EnumServerType t : values()) {
			if (t.value == value)
				return t;
		}
		return null;
	}

	public String toString() {
		return displayName;
	}
}
