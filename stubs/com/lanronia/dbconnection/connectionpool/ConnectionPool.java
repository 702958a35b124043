// Stand-in for the product's connection layer: connections reserved per key (one per SQL engine unit) and handed back on request.
package com.lanronia.dbconnection.connectionpool;

import com.lanronia.dbconnection.ConnectionDef;
import com.lanronia.dbconnection.ConnectionWrapper;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class ConnectionPool {
	private final Map<Object, ConnectionWrapper> reserved = new HashMap<Object, ConnectionWrapper>();

	/** Keeps the connection for the key; a different connection kept before is closed. */
	public synchronized void reserveConnection(Object key, ConnectionWrapper connection) {
		ConnectionWrapper old = reserved.put(key, connection);
		if (old != null && old != connection)
			old.disconnect();
	}

	/**
	 * Takes the open connection reserved for the key if it belongs to connectionDef, else opens a
	 * new one from connectionDef. The reservation ends: reserve the connection again to keep it.
	 */
	public ConnectionWrapper getReservation(ConnectionDef connectionDef, Object key) {
		ConnectionWrapper c;
		synchronized (this) {
			c = reserved.remove(key);
		}
		try {
			if (c != null && !c.isClosed() && c.getConnectionDef() == connectionDef)
				return c;
		} catch (SQLException e) {
		}
		if (c != null)
			c.disconnect();
		return connectionDef.connect();
	}
}
