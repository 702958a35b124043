package com.lanronia.sqlengine.framework;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.sqlengine.ExecuteSQLParameters;

import java.sql.Connection;
import java.util.Collection;

/**
 * Base for builders that call a stored procedure identified by an ObjectIdentifier.
 * The sub-classes use the Parameter and ObjectIdentifier collections to dynamically
 * produce the Prepared Statement.
 */
public abstract class CallableProcedureStatementBuilder extends CallableStatementBuilderImpl
{
 /**
  * Subclasses use the server identifier for quoting and for driver-specific syntax.
  */
 protected ServerIdentifier serverId;
 protected ObjectIdentifier objectId;
 public CallableProcedureStatementBuilder(
	 	 		ExecuteSQLParameters executionOptions,
				Connection connection,
				ServerIdentifier serverId,
				ObjectIdentifier objectId,
				Collection parameters)
 {
  // Passing null text makes createStatement call the subclass's buildStatementText on first use.
  super(executionOptions, connection, null, parameters);
  this.serverId = serverId;
  this.objectId = objectId;
 }
}
