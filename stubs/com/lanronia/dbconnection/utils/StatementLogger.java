// Stand-in for the product's connection layer: hands every SQL statement sent to the registered observers.
package com.lanronia.dbconnection.utils;

import com.lanronia.dbconnection.ConnectionDef;

import java.util.concurrent.CopyOnWriteArrayList;

public final class StatementLogger {
	private static final CopyOnWriteArrayList<Observer> observers = new CopyOnWriteArrayList<Observer>();

	private StatementLogger() {
	}

	public static class LogObject {
		private final ConnectionDef connectionDef;
		private final String query;
		private final EnumLoggingType loggingType;
		private final String editorId;
		private final String transactionId;

		LogObject(ConnectionDef connectionDef, String query, EnumLoggingType loggingType, String editorId, String transactionId) {
			this.connectionDef = connectionDef;
			this.query = query;
			this.loggingType = loggingType;
			this.editorId = editorId;
			this.transactionId = transactionId;
		}

		public ConnectionDef getConnectionDef() {
			return connectionDef;
		}

		public String getQuery() {
			return query;
		}

		public EnumLoggingType getLoggingType() {
			return loggingType;
		}

		public String getEditorId() {
			return editorId;
		}

		public String getTransactionId() {
			return transactionId;
		}
	}

	public static void addObserver(Observer observer) {
		observers.addIfAbsent(observer);
	}

	public static void removeObserver(Observer observer) {
		observers.remove(observer);
	}

	public static void log(ConnectionDef connectionDef, String sql, EnumLoggingType type) {
		log(connectionDef, sql, type, null, null);
	}

	public static void log(ConnectionDef connectionDef, String sql, EnumLoggingType type, String sourceId) {
		log(connectionDef, sql, type, sourceId, null);
	}

	public static void log(ConnectionDef connectionDef, String sql, EnumLoggingType type, String sourceId, String transactionId) {
		if (observers.isEmpty())
			return;
		LogObject logObject = new LogObject(connectionDef, sql, type, sourceId, transactionId);
		for (Observer observer : observers)
			observer.observe(logObject, null);
	}
}
