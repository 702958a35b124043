package com.lanronia.sqlengine;

import com.lanronia.dbconnection.ConnectionWrapper;

/**
 * Lets the owner of a connection (a transaction handler) lend it to an engine unit instead of
 * the connection pool.
 */
public interface ConnectionRequestCallback
{
	public ConnectionWrapper getConnection();

	public void releaseConnection(ConnectionWrapper connection);
}
