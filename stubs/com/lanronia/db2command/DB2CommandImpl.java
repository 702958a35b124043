// Stand-in for the product's DB2 command processor (DB2 is not available here): runs a command line processor command through the server's SYSPROC.ADMIN_CMD procedure.
package com.lanronia.db2command;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DB2CommandImpl {

	private final String command;

	public DB2CommandImpl(String command) {
		this.command = command;
	}

	/**
	 * Runs the command on the context's connection. Returns its first result set (closing it
	 * closes the statement too), or null when the command returns none.
	 */
	public ResultSet executeSingleResultset(DB2CommandRuntimeContext context) throws SQLException {
		if (context == null || context.getJDBCConnection() == null)
			throw new SQLException("No connection for DB2 command: " + command);
		CallableStatement statement = context.getJDBCConnection().prepareCall("CALL SYSPROC.ADMIN_CMD(?)");
		try {
			statement.setString(1, command);
			if (statement.execute()) {
				statement.closeOnCompletion();
				return statement.getResultSet();
			}
		} catch (SQLException e) {
			statement.close();
			throw e;
		}
		statement.close();
		return null;
	}
}
