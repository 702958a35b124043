/*
 * Tests that statements run through ExecuteSQLRequest against a MariaDB test server end up as
 * entries in the SQL log manager. It also tests that entries are not made for statements logged
 * with the OBJECTINDEX type or run while the LOG_SQL_STATEMENTS preference is false. One observer
 * is registered before all tests and unregistered after them. After each test, reset() restores
 * the preference, empties the entries and disconnects the server, so no test sees another's
 * entries or setting.
 */
package com.lanronia.talon.core.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbconnection.utils.EnumLoggingType;
import com.lanronia.dbconnection.utils.StatementLogger;
import com.lanronia.host.HostRunner;
import com.lanronia.host.SQLLogManager;
import com.lanronia.host.TestDatabase;
import com.lanronia.sqlengine.ExecuteSQLParameters;
import com.lanronia.sqlengine.ExecuteSQLRequest;
import com.lanronia.sqlengine.FactoryDataStorage;
import com.lanronia.sqlengine.framework.DefaultRequestCallback;
import com.lanronia.talon.core.sqllog.IETSQLLogManager;
import com.lanronia.talon.core.support.ETSQLStatementObserver;

@RunWith(HostRunner.class)
public class SQLStatementLogTest
{
	/**
	 * The cast to SQLLogManager lets the tests read its entries list directly; the preference
	 * store that switches logging comes from the same manager.
	 */
	private final SQLLogManager logManager = (SQLLogManager) ETTalonCore.getSQLLogManager();
	private final IPreferenceStore store = logManager.getPreferenceStore();
	private final ServerIdentifier sid = TestDatabase.mariadb("ws-log");
	// one observer: register() adds a store listener that unregister() removes
	private static final ETSQLStatementObserver observer = new ETSQLStatementObserver();

	@BeforeClass
	public static void register()
	{
		// what the plug-in's start does after the licence check
		observer.register();
	}

	@AfterClass
	public static void unregister()
	{
		observer.unregister();
	}

	@After
	public void reset()
	{
		// Undoes any setValue a test made, so the next test starts from the default logging
		// setting.
		store.setToDefault(IETSQLLogManager.LOG_SQL_STATEMENTS);
		// Without this the size assertions would also count entries left by an earlier test.
		logManager.entries.clear();
		sid.disconnect();
	}

	/**
	 * The editor id becomes the request's source id and the transaction id its transaction id;
	 * both may be null.
	 */
	private void execute(String sql, String editorId, String transactionId) throws Exception
	{
		ExecuteSQLParameters parameters = new ExecuteSQLParameters();
		parameters.setSourceId(editorId);
		parameters.setTransactionId(transactionId);
		ExecuteSQLRequest request = new ExecuteSQLRequest(new DefaultRequestCallback(), FactoryDataStorage.createResultsStorage(), parameters);
		request.setSQL(sql);
		request.execute(sid);
	}

	@Test
	public void executedStatementsGoToTheSQLLog() throws Exception
	{
		execute("SELECT 1", "editor-1", "tx-1");
		assertEquals(1, logManager.entries.size());
		Object[] entry = logManager.entries.get(0);
		// Expected entry layout: observer ID, source id, connection definition, USER logging type,
		// transaction id, then the SQL text at index 5.
		assertArrayEquals(new Object[] { ETSQLStatementObserver.getID(), "editor-1", sid.getConnectionDef(), EnumLoggingType.USER, "tx-1", "SELECT 1" }, entry);
	}

	@Test
	public void objectIndexStatementsAndStatementsWhileLoggingIsOffAreLeftOut() throws Exception
	{
		// Logged straight through StatementLogger rather than by a request, with the OBJECTINDEX
		// type, so it must not show up in the log.
		StatementLogger.log(sid.getConnectionDef(), "SELECT 2", EnumLoggingType.OBJECTINDEX);
		store.setValue(IETSQLLogManager.LOG_SQL_STATEMENTS, false);
		execute("SELECT 3", null, null);
		// Turning logging back on before SELECT 4 checks that recording resumes once the
		// preference is true again.
		store.setValue(IETSQLLogManager.LOG_SQL_STATEMENTS, true);
		execute("SELECT 4", null, null);
		// Of SELECT 2, 3 and 4 only SELECT 4 is expected: 2 has the OBJECTINDEX type and 3 ran
		// while logging was off.
		assertEquals(1, logManager.entries.size());
		assertEquals("SELECT 4", logManager.entries.get(0)[5]);
	}
}
