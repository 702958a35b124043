package com.lanronia.sqlengine.framework;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.sqlengine.ExecuteSQLParameters;

import java.sql.Connection;
import java.util.Collection;

/**
 * Utility class providing common features for procedure statements
 *
 */
public abstract class PreparedProcedureStatementBuilder extends
		PreparedStatementBuilderImpl {

	protected ServerIdentifier serverId;
	protected ObjectIdentifier objectId;

	/**
	 * Constructor.
	 * 
	 * @param executionOptions
	 * @param connection
	 * @param serverId
	 * @param objectId
	 * @param parameters
	 */
	public PreparedProcedureStatementBuilder(
			ExecuteSQLParameters executionOptions, Connection connection,
			ServerIdentifier serverId, ObjectIdentifier objectId,
			Collection parameters) {
		// No SQL text is passed; subclasses build it from serverId and objectId.
		super(executionOptions, connection, null, parameters);
		this.serverId = serverId;
		this.objectId = objectId;
	}
}
