/*
 * Keeps engine units keyed by the caller's identifier, and each unit runs SQL, batches, fragments
 * and procedures on its own background EngineImpl. Every execute method runs under the unit's
 * lock: it resets the engine and the result storage, builds a request that shares the unit's
 * callback and parameters, then starts the engine and queues the request. The connection comes
 * either from a ConnectionRequestCallback, when one is set, or from a pool reservation keyed by
 * the identifier. When the engine finishes, it calls requestCompleted, which decides whether the
 * connection is reserved again, released or disconnected, and whether the engine goes on.
 */
package com.lanronia.sqlengine.framework;

import EDU.oswego.cs.dl.util.concurrent.Latch;

import com.lanronia.dbconnection.ConnectionWrapper;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbconnection.SessionOptions;
import com.lanronia.dbconnection.connectionpool.FactoryConnectionPool;
import com.lanronia.dbconnection.utils.ETRuntimeException;
import com.lanronia.dbconnection.utils.options.OptionCategory;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.sqlengine.BatchInfoCollection;
import com.lanronia.sqlengine.ConnectionRequestCallback;
import com.lanronia.sqlengine.DataStorage;
import com.lanronia.sqlengine.DynamicSQLRequest;
import com.lanronia.sqlengine.EngineManager;
import com.lanronia.sqlengine.EngineUnit;
import com.lanronia.sqlengine.ExecuteBatchSQLRequest;
import com.lanronia.sqlengine.ExecuteSQLFragmentRequest;
import com.lanronia.sqlengine.ExecuteSQLParameters;
import com.lanronia.sqlengine.ExecuteSQLRequest;
import com.lanronia.sqlengine.FactoryDataStorage;
import com.lanronia.sqlengine.ProcedureRequest;
import com.lanronia.sqlengine.ProcedureRequestCallback;
import com.lanronia.sqlengine.Request;
import com.lanronia.sqlengine.RequestCallback;
import com.lanronia.sqlengine.SQLEngineException;
import com.lanronia.sqlengine.SQLFragmentExecutionListener;
import com.lanronia.sqlengine.SchemaCallback;
import com.idera.sql.model.ifaces.IStatementContainer;

import java.sql.SQLException;
import java.util.Collection;

import org.apache.commons.collections.IterableMap;
import org.apache.commons.collections.MapIterator;
import org.apache.commons.collections.map.LinkedMap;

public class EngineManagerImpl implements EngineManager {

	/**
	 * Insertion order is kept, so cleanup visits units in attach order. Attaching again under an
	 * existing identifier replaces the entry, and the replaced unit is not cleaned up here.
	 */
	private IterableMap unitList = new LinkedMap();

	public EngineUnit attach(ServerIdentifier serverId, Object identifier) {
		EngineUnitImpl engineUnit = new EngineUnitImpl(serverId, identifier);
		unitList.put(identifier, engineUnit);
		return engineUnit;
	}

	/**
	 * An unknown identifier is ignored. The finally block removes the entry even when the unit's
	 * cleanup throws.
	 */
	public void detach(Object identifier) {
		if (unitList.containsKey(identifier)) {
			try {
				((EngineUnitImpl) unitList.get(identifier)).cleanup();

			} finally {
				unitList.remove(identifier);
			}
		}
	}

	/**
	 * Returns null for an identifier that was never attached or was already detached.
	 */
	public EngineUnit lookup(Object identifier) {
		return (EngineUnit) unitList.get(identifier);
	}

	/**
	 * Cleans up every unit and then empties the map. If one unit's cleanup throws, the loop stops
	 * and the map is not cleared.
	 */
	public void cleanup() {
		EngineUnitImpl engineUnit = null;
		MapIterator mapIterator = unitList.mapIterator();
		while (mapIterator.hasNext()) {
			mapIterator.next();
			engineUnit = (EngineUnitImpl) mapIterator.getValue();
			engineUnit.cleanup();
		}
		unitList.clear();
	}

	/**
	 * The EngineUnit Implementation class.
	 * 
	 */
	public class EngineUnitImpl implements EngineUnit {

		private ServerIdentifier serverId;
		private ConnectionWrapper connection;
		private DataStorage data;
		private BatchInfoCollection batchInfoCollection;
		/**
		 * A single composite is shared by every request of this unit, so callbacks added through
		 * setCallback receive events from all later runs.
		 */
		private DefaultRequestCallback callback;
		private ProcedureDefaultRequestCallback procedureCallback;
		/**
		 * When set, this callback both supplies and takes back connections, and the pool is
		 * bypassed (see getConnection, cleanup and requestCompleted).
		 */
		private ConnectionRequestCallback connreqcallback;
		/**
		 * The same instance is passed to every request and returned by getParameters, so changes a
		 * caller makes to it apply to the next run.
		 */
		private ExecuteSQLParameters executionOptions = new ExecuteSQLParameters();
		private Object identifier;
		/**
		 * Volatile because waitToTerminate and terminate read it without holding the unit's lock.
		 */
		private volatile EngineImpl engineImpl;
		/**
		 * Loaded once by getSessionOptions. While it is still null, executeSessionOptions does
		 * nothing.
		 */
		private SessionOptions sessionOptions;
		private Latch latch;

		protected EngineUnitImpl(ServerIdentifier serverId, Object identifier) {
			this.serverId = serverId;
			this.identifier = identifier;
			callback = new DefaultRequestCallback();
			procedureCallback = new ProcedureDefaultRequestCallback();
		}

		/**
		 * Stops the engine, frees the result storage, and then returns the connection to the
		 * callback or disconnects it when there is no callback.
		 */
		public synchronized void cleanup() {
			if (engineImpl != null) {
				engineImpl.stop(true);
				engineImpl = null;
			}

			if (data != null)
				data.cleanup();

			if (connreqcallback != null) {
				if (connection != null)
					connreqcallback.releaseConnection(connection);
			} else if (connection != null)
				connection.disconnect();
		}

		/**
		 * Only acts when the server really changes, and it needs the current serverId to be
		 * non-null. An SQLException from closing the old connection is ignored before a new one is
		 * taken from the new server.
		 */
		public synchronized void changeServer(ServerIdentifier serverId) {
			if (!this.serverId.equals(serverId)) {
				if (engineImpl != null)
					engineImpl.stop(true);

				engineImpl = null;

				this.serverId = serverId;

				if (connection != null) {
					try {
						connection.close();
					} catch (SQLException e) {
					}
				}
				connection = serverId.getConnection();
			}
		}

		public synchronized void setProcedureCallback(
				ProcedureRequestCallback callback) {
			procedureCallback.addProcedureCallback(callback);
		}

		public synchronized void removeProcedureCallback(
				ProcedureRequestCallback callback) {
			procedureCallback.removeProcedureCallback(callback);
		}

		public synchronized void setCallback(RequestCallback callback) {
			this.callback.addCallback(callback);
		}
		
		public synchronized void setDefaultCallback(RequestCallback callback) {
			this.callback.setDefaultRequestCallback(callback);
		}

		public synchronized void removeCallback(RequestCallback callback) {
			this.callback.removeCallback(callback);
		}

		public synchronized void setConnectionRequestCallback(
				ConnectionRequestCallback connreqcallback) {
			this.connreqcallback = connreqcallback;
		}

		public synchronized ExecuteSQLParameters getParameters() {
			return executionOptions;
		}

		public synchronized DataStorage getData() {
			return data;
		}

		public synchronized BatchInfoCollection getBatchInfoCollection() {
			return batchInfoCollection;
		}

		/**
		 * Must run under the unit's lock before each request. The previous engine is stopped, and
		 * it later reports through requestCompleted as a replaced engine. The previous results are
		 * cleaned up so that getData returns only the new run's storage.
		 */
		private void initializeEngine() {
			if (engineImpl != null)
				engineImpl.stop(true);

			engineImpl = new EngineImpl(this);

			if (data != null)
				data.cleanup();

			data = FactoryDataStorage.createResultsStorage();
		}

		/**
		 * Relies on initializeEngine having created engineImpl, so it is non-null here.
		 */
		private void executeRequest(Request request) {
			engineImpl.start(serverId, true);
			engineImpl.queueRequest(request);
		}

		public synchronized void executeSQL(String sql) {
			initializeEngine();

			ExecuteSQLRequest request = new ExecuteSQLRequest(callback, data,
					executionOptions);
			request.setSQL(sql);

			executeRequest(request);
		}

		public synchronized void executeBatchFileSQL(String sqlFilename) {
			initializeEngine();

			// A fresh collection per batch means getBatchInfoCollection always describes the most
			// recent batch run.
			batchInfoCollection = new BatchInfoCollection();

			ExecuteBatchSQLRequest request = new ExecuteBatchSQLRequest(
					callback, data, batchInfoCollection, executionOptions);
			request.setFileName(sqlFilename);

			executeRequest(request);
		}

		public synchronized void executeBatchSQL(String sql, int startLine) {
			initializeEngine();

			batchInfoCollection = new BatchInfoCollection();

			ExecuteBatchSQLRequest request = new ExecuteBatchSQLRequest(
					callback, data, batchInfoCollection, executionOptions);
			request.setStartLineNumber(startLine);
			request.setSQL(sql);

			executeRequest(request);
		}

		public synchronized void executeProcedure(ObjectIdentifier objectId,
				Collection<String> procedureParameters, boolean loadParameters) {
			initializeEngine();

			ProcedureRequest request = new ProcedureRequest(serverId, callback,
					procedureCallback, data, executionOptions);
			request.setObjectId(objectId);
			request.setProcedureParameters(procedureParameters);
			request.setLoadParameters(loadParameters);

			executeRequest(request);
		}

		public synchronized void executeDynamicSQL(String sql,
				Collection<String> statementParameters,
				SchemaCallback schemaCallback) {
			// Without a schema callback the SQL runs as plain SQL, and statementParameters are
			// ignored.
			if (schemaCallback == null) {
				executeSQL(sql);
				return;
			}

			initializeEngine();

			DynamicSQLRequest request = new DynamicSQLRequest(callback, data,
					executionOptions);
			request.setSQL(sql);
			request.setStatementParameters(statementParameters);
			request.setSchemaCallbak(schemaCallback);

			executeRequest(request);
		}

		public synchronized boolean isRunning() {
			if (engineImpl == null)
				return false;
			return engineImpl.isRunning();
		}

		public void waitToTerminate() {
			// The latch is made before the check, so an engine that ends in between releases it.
			latch = new Latch();
			if ((engineImpl != null) && (engineImpl.isRunning())) {
				try {
					latch.acquire();
				} catch (InterruptedException e) {
				}
			}
		}

		public void terminate() {
			// Does nothing if no wait has started yet. A released Latch stays released, so later
			// acquire calls return immediately. A replaced engine ending does not end the wait for
			// the newer one that is running.
			EngineImpl engine = engineImpl;
			if (latch != null && (engine == null || !engine.isRunning()))
				latch.release();
		}

		/**
		 * Stopping leaves engineImpl set. requestCompleted clears it when the engine reports back.
		 */
		public synchronized void cancelRunning() {
			if (engineImpl != null)
				engineImpl.stop(true);
		}

		/**
		 * The first call sets a non-empty catalog on the connection definition, loads the options,
		 * and applies the ResultSet, auto-commit and quoted_identifier settings to the connection.
		 * Later calls return the cached object.
		 */
		public synchronized SessionOptions getSessionOptions() {
			if (sessionOptions == null) {
				if ((executionOptions.getCatalog() != null)
						&& (executionOptions.getCatalog().length() > 0))
					serverId.getConnectionDef().setCatalog(
							executionOptions.getCatalog());

				sessionOptions = serverId.getConnectionDef()
						.getSessionOptions(true);

				// sessionOptions is already assigned at this point, so getConnection does not
				// force auto-commit. The Transactions option decides it instead.
				ConnectionWrapper cxn = getConnection();

				cxn.setResultSetOptionCategory(sessionOptions
						.getCategory("ResultSet"));

				OptionCategory opt = sessionOptions
						.getCategory("Transactions");
				if (opt != null)
					cxn.setAutoCommitOption(opt
							.getOption("autocommit"));

				opt = sessionOptions
						.getCategory("Miscellaneous");

				// Boolean.parseBoolean yields true only for "true" in any letter case. Any other
				// text gives false.
				if ((opt != null)
						&& (opt.getOption("quoted_identifier") != null))
					cxn.setQuotedIdentifier(Boolean
							.parseBoolean(opt
									.getOption("quoted_identifier")
									.getValueText()));

				// In pool mode the configured connection is reserved under this unit's identifier,
				// so later getReservation calls get the same connection back.
				if (connreqcallback == null)
					FactoryConnectionPool.create().reserveConnection(
							identifier, cxn);

			}
			return sessionOptions;
		}

		/**
		 * If an engine already exists, the request is queued behind the current run.
		 * requestCompleted then sees the queued request and keeps the engine and its connection
		 * going.
		 */
		public synchronized void executeSessionOptions() {

			if (sessionOptions == null)
				return;

			if (engineImpl == null) {
				engineImpl = new EngineImpl(this);
				engineImpl.start(this.serverId, true);
			}

			StringBuffer allSQL = new StringBuffer();
			String[] sqlStmts = sessionOptions.getExecuteSQL();
			// Each statement is followed by a "/" separator line and a blank line. For example,
			// statements A and B become "A\r\n/\r\n\r\nB\r\n/\r\n\r\n", which the batch request
			// reads as two statements.
			for (int i = 0; i < sqlStmts.length; i++) {
				allSQL.append(sqlStmts[i]);
				allSQL.append("\r\n/\r\n\r\n");
			}

			DataStorage tempData = FactoryDataStorage.createResultsStorage();
			// ErrorCallback passes only errors on to the unit's callback, so listeners see no
			// begin, end or result-set events from session option setup.
			ExecuteBatchSQLRequest request = new ExecuteBatchSQLRequest(
					new ErrorCallback(callback), tempData,
					new BatchInfoCollection(), executionOptions);
			request.setSQL(allSQL.toString());
			tempData.cleanup();

			engineImpl.queueRequest(request);
		}

		/**
		 * A null connection from the callback throws ETRuntimeException. In pool mode the
		 * reservation held under this unit's identifier is fetched.
		 */
		protected ConnectionWrapper getConnection() {
			if (connreqcallback != null) {
				connection = connreqcallback
						.getConnection();
				if (connection == null)
					throw new ETRuntimeException(
							Messages.CallbackReturnNullConnection);
			} else
				connection = FactoryConnectionPool.create()
						.getReservation(serverId.getConnectionDef(), identifier);

			// Auto-commit is forced on only in pool mode and only before session options are
			// loaded. Any failure while setting it is ignored.
			if ((sessionOptions == null) && (connreqcallback == null)) {
				try {
					connection.setAutoCommit(true);
				} catch (Exception e) {
				}
			}
			return connection;
		}

		/**
		 * Returns true when the engine should finish and false when it should run its next queued
		 * request.
		 */
		protected synchronized boolean requestCompleted(EngineImpl engine, ConnectionWrapper engineConnection) {
			// A stopped engine that a newer request has already replaced leaves the unit to the new
			// engine and only closes its own pooled connection.
			if (engineImpl != null && engineImpl != engine) {
				if (connreqcallback == null && engineConnection != null)
					engineConnection.disconnect();
				return true;
			}
			// Requests queued on the engine meanwhile (session options) run next on the same
			// connection: the engine goes on (false).
			if (engineImpl == engine && engine.hasQueuedRequests()) {
				if (connreqcallback == null)
					FactoryConnectionPool.create().reserveConnection(identifier, connection);
				return false;
			}
			// This point is reached when the unit's engine is this one or has been cleared. In
			// callback mode the connection is released only if cleanup or changeServer already
			// cleared the engine. Otherwise it is kept for the next run.
			if (connreqcallback != null) {
				if ((engineImpl == null) && (connection != null))
					connreqcallback.releaseConnection(connection);

				engineImpl = null;
			} else {
				// A null engine means the unit was cleaned up or moved to another server, so the
				// connection is dropped. Otherwise it is reserved again under the identifier for
				// the next request.
				if (engineImpl == null) {
					if (connection != null)
						connection.disconnect();
				} else {
					engineImpl = null;
					FactoryConnectionPool.create().reserveConnection(
							identifier, connection);
				}
			}
			return true;
		}

		/**
		 * The same as the three-argument form, with no fragment listener.
		 */
		public void executeSQL(IStatementContainer[] statements, int startLine) {
			executeSQL(statements, startLine, null);
		}

		public synchronized void executeSQL(IStatementContainer[] statements, int startLine, SQLFragmentExecutionListener fragmentExecutionListener) {
			initializeEngine();

			batchInfoCollection = new BatchInfoCollection();

			ExecuteSQLFragmentRequest request = new ExecuteSQLFragmentRequest(
					callback, data, batchInfoCollection, executionOptions);
			request.setStartLineNumber(startLine);
			request.setStatements(statements);
			request.setFragmentExcutionListener(fragmentExecutionListener);

			executeRequest(request);
		}

	}

	/**
	 * Wraps a callback and passes on only onError. Every other event is dropped, and the server
	 * output flag is always false.
	 */
	class ErrorCallback implements RequestCallback {

		private RequestCallback callback;

		public ErrorCallback(RequestCallback callback) {
			this.callback = callback;
		}

		public void onRequestBegin() {
		}

		public void onRequestEnd() {
		}

		public void onError(SQLEngineException error) {
			callback.onError(error);
		}

		public void onExecuteBegin() {
		}

		public void onExecuteEnd() {
		}

		public void onResultSetBegin() {
		}

		public void onResultSetEnd() {
		}

		public void onResultSetReturnedRows(int numRows) {
		}

		public boolean onGetServerOutputFlag() {
			return false;
		}

		public void onExecuteCancel() {
		}

	}

}
