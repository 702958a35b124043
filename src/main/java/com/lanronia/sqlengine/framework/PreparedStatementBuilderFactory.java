package com.lanronia.sqlengine.framework;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.sqlengine.ExecuteSQLParameters;

import java.sql.Connection;
import java.util.Collection;

/**
 * Factory used to provide an appropriate PreparedStatementBuilder
 * 
 * 
 */
public final class PreparedStatementBuilderFactory {

	private PreparedStatementBuilderFactory() {
	}

	/**
	 * Creates the prepared statement builder.
	 * 
	 * @param executionOptions
	 * @param serverId
	 * @param connection
	 * @param objectId
	 * @param parameters
	 * @return
	 */
	public static PreparedStatementBuilder createStatementBuilder(
			ExecuteSQLParameters executionOptions, ServerIdentifier serverId,
			Connection connection, ObjectIdentifier objectId,
			Collection<?> parameters) {

		PreparedStatementBuilder statementBuilder;

		// dispatch on the server type id
		switch (serverId.getServerType().getType()) {

		case 2:
			// Functions and package functions get the function builder; every other object of this
			// type gets the statement builder.
			if (objectId.getType() == EnumObjectType.FUNCTION
					|| objectId.getType() == EnumObjectType.PACKAGEFUNCTION) {
				statementBuilder = new CallableOracleFunctionBuilder(
						executionOptions, connection, serverId, objectId,
						parameters);
			} else {
				statementBuilder = new CallableOracleStatementBuilder(
						executionOptions, connection, serverId, objectId,
						parameters);
			}
			break;

		// Types 11 and 13 share one rule: procedures get the InterBase builder and everything else
		// the generic JDBC builder.
		case 11:
		case 13:
			if (objectId.getType() == EnumObjectType.PROCEDURE) {
				statementBuilder = new CallableInterBaseStatementBuilder(
					executionOptions, connection, serverId, objectId, parameters);
			}
			else {
				statementBuilder = new CallableJdbcStatementBuilder(
					executionOptions, connection, serverId, objectId, parameters);
			}
			break;

		case 4:
			// Only functions break out here; any other object of type 4 falls through to the
			// default builder.
			if (objectId.getType() == EnumObjectType.FUNCTION) {
				statementBuilder = new PreparedSQLServerFunctionBuilder(
						executionOptions, connection, serverId, objectId,
						parameters);
				break;
			}

		default:
			// Any server type not listed above uses the generic JDBC callable builder.
			statementBuilder = new CallableJdbcStatementBuilder(
					executionOptions, connection, serverId, objectId,
					parameters);
			break;

		}
		return statementBuilder;

	}

	/**
	 * Creates a callable statement builder taking the SQL text, 
	 * for example, 
	 * "{ call MY_PROC(?,?,?) }"
	 * 
	 * @param executionOptions
	 * @param connection
	 * @param sqlText
	 * @param parameters
	 * @return
	 */
	public static PreparedStatementBuilder createStatementBuilder(
			ExecuteSQLParameters executionOptions,
			Connection connection, String sqlText,
			Collection parameters) {
		// This variant ignores the server type; the caller's SQL must have one placeholder for
		// each parameter it binds.
		return new CallableParameterizedStatementBuilder(
				executionOptions, connection, sqlText, parameters);
	}

}
