// Stand-in for the product's DB2 command processor (DB2 is not available here): holds the JDBC connection a command runs on.
package com.lanronia.db2command;

import java.sql.Connection;

public class DB2CommandRuntimeContext {

	private Connection connection;

	public void setJDBCConnection(Connection connection) {
		this.connection = connection;
	}

	public Connection getJDBCConnection() {
		return connection;
	}
}
