// Stand-in for the product's connection layer: gives the one connection pool of the application.
package com.lanronia.dbconnection.connectionpool;

public final class FactoryConnectionPool {
	private static final ConnectionPool POOL = new ConnectionPool();

	private FactoryConnectionPool() {
	}

	public static ConnectionPool create() {
		return POOL;
	}
}
