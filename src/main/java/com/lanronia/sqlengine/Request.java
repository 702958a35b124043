/*
 * Contract for an executable request: run it against a server, optionally on a given connection,
 * cancel it, report its batch position and callback, and clean up.
 */
package com.lanronia.sqlengine;

import com.lanronia.dbconnection.ServerIdentifier;

import java.sql.Connection;
import java.sql.SQLException;

public interface Request {
	void cleanup();
	
	boolean execute(ServerIdentifier serverId) throws SQLException;
	boolean execute(ServerIdentifier serverId, Connection connection) throws SQLException;
	void cancel();
	int getCurrentBatchNumber();
	long getCurrentBatchLine();
	boolean getInBatchMode();
	RequestCallback getCallback();
}
