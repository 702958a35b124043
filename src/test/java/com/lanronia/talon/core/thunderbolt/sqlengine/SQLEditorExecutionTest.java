/*
 * Runs SQL text, batches, parsed statements and stored procedures through a content provider
 * connected to the test database, and reads the events and result data back. Class setup creates a
 * table and a procedure; before each test the table is reset to two rows and a provider connected,
 * and after each test every registered engine is removed, lent connections closed and the provider
 * removed. The nested Editor acts as the request parent, lends its own connection as transaction
 * handler, and records each engine event with the thread that delivered it. The run helper resets
 * those records, names the catalog, queues the request and blocks on the latch counted down at
 * REQUEST_END.
 */
package com.lanronia.talon.core.thunderbolt.sqlengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.widgets.Display;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.idera.sql.model.ifaces.IFragmentManager;
import com.idera.sql.model.infrastructure.EnumParserVersion;
import com.idera.sql.model.infrastructure.FragmentManagerFactory;
import com.lanronia.dbconnection.ConnectionWrapper;
import com.lanronia.dbconnection.SessionOptions;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.GenericFactory;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.host.HostRunner;
import com.lanronia.host.TestDatabase;
import com.lanronia.host.TestProviders;
import com.lanronia.sqlengine.BatchInfoCollection;
import com.lanronia.sqlengine.DataStorage;
import com.lanronia.sqlengine.EnumResultSetType;
import com.lanronia.sqlengine.SQLEngineException;
import com.lanronia.sqlengine.framework.DataFileWriterConfigurationInfo;
import com.lanronia.sqlengine.framework.ResultSetStorage;
import com.lanronia.talon.core.contentproviders.ETDBContentProvider;
import com.lanronia.talon.core.contentproviders.IETDBContentProvider;
import com.lanronia.talon.core.db.ETProcedureRequest;
import com.lanronia.talon.core.db.ETRequestParametersBase;
import com.lanronia.talon.core.db.ETSQLRequest;
import com.lanronia.talon.core.db.IETSQLRequest;
import com.lanronia.talon.core.db.IETSQLRequestParent;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.core.support.ETInvalidArgumentException;
import com.lanronia.talon.core.support.IETModelChangeEvent;
import com.lanronia.talon.core.transaction.IETTransactionHandler;
import com.lanronia.talon.core.transaction.IETTransactionListener;

/** An editor runs SQL and procedures through the content provider of a connected MariaDB datasource. */
@RunWith(HostRunner.class)
public class SQLEditorExecutionTest
{
	private static final String TABLE = "ex_items";
	private static final String CATALOG = "test";
	/**
	 * Preference key for autocommit; one test turns it off, so close restores the default.
	 */
	private static final String AUTOCOMMIT = "SESSION_AUTO_COMMIT_MYSQL";
	/**
	 * The events, in order, that a SELECT returning rows produces from start to end.
	 */
	private static final List<String> SELECT_EVENTS = Arrays.asList("onRequestBegin", "onExecuteBegin", "onExecuteEnd",
			"onResultSetBegin", "onResultSetReturnedRows", "onResultSetEnd", "onRequestEnd");

	private ETDBContentProvider provider;
	/**
	 * Only editors made through editor() are listed here, so close removes their engines and
	 * closes their connections.
	 */
	private final List<Editor> editors = new ArrayList<Editor>();

	@BeforeClass
	public static void createObjects() throws Exception
	{
		TestProviders.initialize("ex-");
		// DROP IF EXISTS comes first so objects left by an interrupted run do not break the CREATE
		// statements; ex_proc called with a = 20 returns a result set with x = 21 and sets OUT b =
		// 40.
		TestDatabase.execute("DROP TABLE IF EXISTS " + TABLE, "DROP PROCEDURE IF EXISTS ex_proc",
				"CREATE TABLE " + TABLE + " (id INT PRIMARY KEY, name VARCHAR(20))",
				"CREATE PROCEDURE ex_proc(IN a INT, OUT b INT) BEGIN SET b = a * 2; SELECT a + 1 AS x; END");
	}

	@AfterClass
	public static void dropObjects() throws Exception
	{
		TestDatabase.execute("DROP TABLE " + TABLE, "DROP PROCEDURE ex_proc");
	}

	@Before
	public void connect() throws Exception
	{
		// Every test starts from the rows (1, apple) and (2, pear), which the counts and cell
		// values below rely on.
		TestDatabase.execute("DELETE FROM " + TABLE, "INSERT INTO " + TABLE + " VALUES (1, 'apple'), (2, 'pear')");
		provider = TestProviders.connected("ex-editor");
	}

	@After
	public void close() throws Exception
	{
		ETConfigurationManager.getPreferences().setToDefault(AUTOCOMMIT);
		for (Editor editor : editors)
		{
			// Each engine is removed before the provider itself is removed, and a connection is
			// closed only if the engine asked the editor for one.
			provider.removeSQLEngine(editor.getObjectID());
			if (editor.connection != null)
				editor.connection.disconnect();
		}
		TestProviders.remove(provider.getNativeDatasource());
		TestProviders.dispatch();
	}

	/** An editor with its engine. */
	private Editor editor(String id)
	{
		// Registering the engine at once means requests from this editor run; editors built
		// directly with new Editor have no engine.
		Editor editor = new Editor(id, provider);
		editors.add(editor);
		provider.addSQLEngine(editor);
		return editor;
	}

	/**
	 * Runs the request with the editor's event receiver and waits for its end. The request names its
	 * catalog, as the SQL editor's do from the file's association: the current catalog is asked of
	 * the provider registry, which the refused licence leaves empty.
	 */
	private List<String> run(Editor editor, ETRequestParametersBase request) throws Exception
	{
		// The records must be reset before queueing, because a latch left over from the previous
		// request is already at zero and await would return at once.
		editor.expect();
		request.setCatalog(CATALOG);
		request.setRequestCallback(editor.events);
		if (request instanceof IETSQLRequest)
			provider.addSQLEngineRequest((IETSQLRequest) request);
		else
			provider.addSQLEngineRequest((ETProcedureRequest) request);
		assertTrue("the request ends", editor.end.await(30, TimeUnit.SECONDS));
		// A copy is returned because the next expect clears the live list.
		return new ArrayList<String>(editor.names);
	}

	private String cell(Editor editor, int resultSet, int row, int column)
	{
		// Indexes are zero-based: cell(editor, 0, 1, 1) is the second row and second column of the
		// first result set, pear in the reset table.
		return provider.getSQLEngineData(editor.getObjectID()).getResultSet(resultSet).getString(-1, row, column);
	}

	private static int count(Connection c) throws Exception
	{
		// Counting through a given connection lets a test compare the editor's session with a
		// separate one.
		ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM " + TABLE);
		rs.next();
		return rs.getInt(1);
	}

	@Test
	public void withAutocommitOffTheEditorsSessionRunsItsRequestsInTheHandlersTransaction() throws Exception
	{
		// Set before the session options are read, so the editor's session starts with autocommit
		// off.
		ETConfigurationManager.getPreferences().setValue(AUTOCOMMIT, false);
		Editor editor = editor("ex-session");
		// A second addSQLEngine for the same editor returns the same engine and does not create
		// another.
		assertSame(provider.addSQLEngine(editor), provider.addSQLEngine(editor));
		SessionOptions options = provider.getSessionOptions(editor);
		assertEquals(Boolean.FALSE, options.getOption("Transactions", "autocommit").getValue());
		run(editor, new ETSQLRequest(editor, "INSERT INTO " + TABLE + " VALUES (9, 'fig')", 1, IETSQLRequest.SINGLE));
		// The engine's parameters carry the transaction id that Editor.startTransaction set.
		assertEquals("tx-1", provider.addSQLEngine(editor).getParameters().getTransactionId());
		assertEquals(3, count(editor.connection));
		Connection other = DriverManager.getConnection(TestDatabase.URL, TestDatabase.USER, TestDatabase.PASSWORD);
		// A separate connection still sees two rows, so the insert is uncommitted in the editor's
		// session.
		assertEquals(2, count(other));
		other.close();
		// Rolling back the lent connection removes the uncommitted row and brings the count back
		// to 2.
		editor.connection.rollback();
		assertEquals(2, count(editor.connection));

		// changed options are applied to the session, here right after a request ended
		run(editor, new ETSQLRequest(editor, "SELECT 1", 1, IETSQLRequest.SINGLE));
		options.setOption("Transactions", "autocommit", Boolean.TRUE);
		provider.setSessionOptions(editor);
		// The options reach the session at some point after setSessionOptions returns, so the test
		// polls with a 30 second limit.
		long deadline = System.currentTimeMillis() + 30000;
		while (!editor.connection.getAutoCommit() && System.currentTimeMillis() < deadline)
			Thread.sleep(20);
		assertTrue(editor.connection.getAutoCommit());

		// getSessionOptions makes the engine of another editor, then asks the registry for the current
		// catalog: the refused licence stops it there
		Editor second = new Editor("ex-session-2", provider);
		editors.add(second);
		// This editor was never registered through editor(), yet close still disconnects any
		// connection it opened.
		assertNull(provider.getSessionOptions(second));
	}

	@Test
	public void sqlTextBatchesAndParsedStatementsRunAndTheirResultsAreReadBack() throws Exception
	{
		Editor editor = editor("ex-run");
		// The third argument is the first line number of the text; mode 0 runs the whole text as
		// one request.
		assertEquals(SELECT_EVENTS, run(editor, new ETSQLRequest(editor, "SELECT id, name FROM " + TABLE + " ORDER BY id", 1, 0)));
		// SYNC listeners run on the thread that fires: the engine's
		assertFalse(editor.threads.contains(Thread.currentThread()));
		assertEquals("pear", cell(editor, 0, 1, 1));

		// The missing table is on the second line of the script.
		String script = "UPDATE " + TABLE + " SET name = 'plum' WHERE id = 1;\nSELECT * FROM ex_missing;\nSELECT name FROM " + TABLE + " WHERE id = 1;\n";
		ETSQLRequest batch = new ETSQLRequest(editor, script, 20, IETSQLRequest.BATCH);
		run(editor, batch);
		assertEquals(21, ((SQLEngineException) editor.errors.get(0)).getLineNumber());
		BatchInfoCollection batches = provider.getSQLEngineBatchInfo("ex-run");
		// Two batches are recorded by default, since the script goes on after the failure.
		assertEquals(2, batches.size());
		// batch lines count within the request's text
		assertEquals(3, batches.get(1).getStartLine());
		// The value written by the UPDATE is read from the second result set.
		assertEquals("plum", cell(editor, 1, 0, 0));
		// the request's maximum of errors stops the script at the first failure
		batch.setMaxErrorsBeforeAbort(1);
		run(editor, batch);
		// With the limit at one error, the script stops at the missing table, so only the UPDATE
		// is recorded.
		assertEquals(1, provider.getSQLEngineBatchInfo("ex-run").size());

		IFragmentManager parser = FragmentManagerFactory.createFragmentManager(EnumParserVersion.MYSQL_51);
		parser.parse("UPDATE " + TABLE + " SET name = 'quince' WHERE id = 2;\nSELECT name FROM " + TABLE + " WHERE id = 2;\n");
		// This request is built from the parser's statement list rather than from text.
		run(editor, new ETSQLRequest(editor, parser.getStatements(), 1));
		assertTrue(editor.errors.isEmpty());
		// The parsed UPDATE's change is read from the second result set, as in the text batch.
		assertEquals("quince", cell(editor, 1, 0, 0));
	}

	@Test
	public void requestsWithoutParentOrEngineAreRefused() throws Exception
	{
		// The parent is removed after construction, so this request has none.
		ETProcedureRequest orphan = new ETProcedureRequest(new Editor("ex-none", provider), procedure(), Collections.emptyList(), false);
		orphan.setParent(null);
		// A null request, a procedure request without a parent and a SQL request whose editor id
		// is null must each throw ETInvalidArgumentException; fail() runs only when none is
		// thrown.
		for (Object request : new Object[] { null, orphan, new ETSQLRequest(new Editor(null, provider), "SELECT 1", 1, 0) })
		{
			try
			{
				if (request instanceof ETProcedureRequest)
					provider.addSQLEngineRequest((ETProcedureRequest) request);
				else
					provider.addSQLEngineRequest((IETSQLRequest) request);
				fail();
			}
			catch (ETInvalidArgumentException expected)
			{
			}
		}
		// an editor without an engine: nothing runs
		assertNull(provider.addSQLEngineRequest(new ETSQLRequest(new Editor("ex-none", provider), "SELECT 1", 1, 0)));
		assertFalse(provider.isSQLEngineCreated("ex-none"));
	}

	@Test
	public void engineEventsReachTheListenersOnTheDisplayThread() throws Exception
	{
		Display display = Display.getDefault();
		// Both display modes are checked; each round uses its own editor and engine.
		for (int mode : new int[] { IETRequestCallbackEventProvider.DISPLAY_SYNC, IETRequestCallbackEventProvider.DISPLAY_ASYNC })
		{
			Editor editor = editor("ex-display-" + mode);
			// A separate callback provider in the display mode replaces the editor's own SYNC
			// provider for this request.
			ETRequestCallbackProvider callbacks = new ETRequestCallbackProvider(new ETRequestCallbackEventProviderSupport(editor, mode));
			callbacks.addRequestCallbackListener(editor);
			ETSQLRequest request = new ETSQLRequest(editor, "SELECT name FROM " + TABLE, 1, IETSQLRequest.SINGLE);
			request.setCatalog(CATALOG);
			request.setRequestCallback(callbacks);
			editor.expect();
			provider.addSQLEngineRequest(request);
			long deadline = System.currentTimeMillis() + 30000;
			// The loop pumps the display instead of awaiting the latch: readAndDispatch runs only
			// on the display thread, which is this one, so blocking here would stop the listeners
			// from running.
			while (editor.end.getCount() > 0 && System.currentTimeMillis() < deadline)
			{
				if (!display.readAndDispatch())
					Thread.sleep(10);
			}
			assertEquals(SELECT_EVENTS, editor.names);
			assertEquals(Collections.singleton(display.getThread()), editor.threads);
		}
	}

	private static ObjectIdentifier procedure()
	{
		// Identifies the procedure test.ex_proc created in createObjects.
		ObjectIdentifier id = GenericFactory.eINSTANCE.createObjectIdentifier();
		id.setType_(EnumObjectType.PROCEDURE);
		id.setCatalog("test");
		id.setName("ex_proc");
		return id;
	}

	@Test
	public void aProcedureRequestGivesItsResultSetsAndOutValuesUnderItsOwnOptions() throws Exception
	{
		Editor editor = editor("ex-proc");
		File file = File.createTempFile("ex-results", ".txt");
		try
		{
			// the editor's previous request wrote its results to a file
			ETSQLRequest toFile = new ETSQLRequest(editor, "SELECT name FROM " + TABLE + " WHERE id = 1", 1, IETSQLRequest.SINGLE);
			toFile.setAppendResultsToFile(true);
			// The results go to the temporary file; only its path is checked below.
			toFile.setFileWriterConfigurations(new DataFileWriterConfigurationInfo(file.getPath(), false, "{tab}", "{none}", false, false, true));
			run(editor, toFile);
			// The file holds the name from row 1.
			assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("apple"));

			// The IN argument is 20 and the OUT argument is given as null.
			run(editor, new ETProcedureRequest(editor, procedure(), Arrays.asList("20", null), true));
			assertTrue(editor.errors.isEmpty());
			// The procedure's SELECT a + 1 gives 20 + 1 = 21 in the first result set.
			assertEquals("21", cell(editor, 0, 0, 0));
			DataStorage data = provider.getSQLEngineData("ex-proc");
			// OUT values come back as the last result set, of type PARAMETERS, with a column per
			// OUT parameter: b = 20 * 2 = 40.
			ResultSetStorage parameters = data.getResultSet(data.getNumberOfResultSets() - 1);
			assertEquals(EnumResultSetType.PARAMETERS, parameters.getType());
			assertEquals("b", parameters.getColumnLabel(0));
			assertEquals(40, parameters.getLong(-1, 0, 0));
		}
		finally
		{
			// The temporary file is deleted even when an assertion fails.
			file.delete();
		}
	}

	@Test
	public void aRunningRequestIsCancelledAndTheEngineRemoved() throws Exception
	{
		Editor editor = editor("ex-cancel");
		editor.expect();
		// The alias makes the statement unique, so awaitRunning finds this one among the server's
		// running queries.
		String sleep = "SELECT SLEEP(5) AS ex_cancel";
		ETSQLRequest request = new ETSQLRequest(editor, sleep, 1, IETSQLRequest.SINGLE);
		request.setCatalog(CATALOG);
		request.setRequestCallback(editor.events);
		provider.addSQLEngineRequest(request);
		// Waiting until the server runs the statement makes the cancel hit a running query and not
		// a queued one.
		TestDatabase.awaitRunning(sleep);
		assertTrue(provider.isSQLEngineRunning("ex-cancel"));
		long started = System.currentTimeMillis();
		provider.cancelSQLEngineRequest("ex-cancel");
		assertTrue(editor.end.await(30, TimeUnit.SECONDS));
		// a cancel that did not reach the server would end only with the sleep
		assertTrue(System.currentTimeMillis() - started < 4500);
		// the statement ends with the driver's error for the cancelled query
		assertEquals(Arrays.asList("onRequestBegin", "onExecuteBegin", "onError", "onExecuteEnd", "onRequestEnd"), editor.names);
		// The engine can still report itself running just after REQUEST_END, so the test polls
		// before asserting.
		long deadline = System.currentTimeMillis() + 30000;
		while (provider.isSQLEngineRunning("ex-cancel") && System.currentTimeMillis() < deadline)
			Thread.sleep(20);
		assertFalse(provider.isSQLEngineRunning("ex-cancel"));

		provider.removeSQLEngine("ex-cancel");
		assertFalse(provider.isSQLEngineCreated("ex-cancel"));
		assertNull(provider.getSQLEngineData("ex-cancel"));
		// Removing the engine hands the editor's connection back through releaseConnection.
		assertSame(editor.connection, editor.released);
	}

	/**
	 * The editor's side: the request parent, its transaction handler lending a session connection
	 * of its own, and the listener of its engine events.
	 */
	static class Editor implements IETSQLRequestParent, IETTransactionHandler, IETRequestCallbackEventListener
	{
		/**
		 * Can be null; the refusal test relies on that.
		 */
		private final Object id;
		private final IETDBContentProvider provider;
		/**
		 * Delivers events in SYNC mode, on the engine's thread; the constructor adds this editor
		 * as its listener.
		 */
		final ETRequestCallbackProvider events = new ETRequestCallbackProvider(
				new ETRequestCallbackEventProviderSupport(this, IETRequestCallbackEventProvider.SYNC));
		/**
		 * Synchronized collections, because the engine thread writes to them while the test thread
		 * reads them.
		 */
		final List<String> names = Collections.synchronizedList(new ArrayList<String>());
		final List<Object> errors = Collections.synchronizedList(new ArrayList<Object>());
		final Set<Thread> threads = Collections.synchronizedSet(new HashSet<Thread>());
		/**
		 * Volatile because expect replaces the latch on the test thread while the engine thread
		 * counts it down.
		 */
		volatile CountDownLatch end = new CountDownLatch(1);
		/**
		 * Opened on first request from the engine and closed by the test's close.
		 */
		ConnectionWrapper connection;
		/**
		 * The last connection given back through releaseConnection.
		 */
		ConnectionWrapper released;
		/**
		 * Null until startTransaction; nothing here sets it back to null, so after the first start
		 * the editor stays outside autocommit.
		 */
		private String transactionID;

		Editor(Object id, IETDBContentProvider provider)
		{
			this.id = id;
			this.provider = provider;
			events.addRequestCallbackListener(this);
		}

		void expect()
		{
			names.clear();
			errors.clear();
			threads.clear();
			end = new CountDownLatch(1);
		}

		/**
		 * Records every event's name and thread, keeps the values of ERROR events, and opens the
		 * latch at REQUEST_END.
		 */
		public void receiveRequestCallback(ETRequestCallbackEvent evt)
		{
			names.add(evt.type.getName());
			threads.add(Thread.currentThread());
			if (evt.type == ETRequestCallbackEnum.ERROR)
				errors.add(evt.value);
			if (evt.type == ETRequestCallbackEnum.REQUEST_END)
				end.countDown();
		}

		/**
		 * Synchronized so that concurrent callers share one connection and do not open two.
		 */
		public synchronized ConnectionWrapper getConnection()
		{
			if (connection == null)
				connection = provider.getNativeDatasource().getConnectionDef().connect();
			return connection;
		}

		public void releaseConnection(ConnectionWrapper c)
		{
			released = c;
		}

		public void startTransaction()
		{
			transactionID = "tx-1";
		}

		public boolean isTransactionStarted() { return transactionID != null; }
		public String getTransactionID() { return transactionID; }
		/**
		 * Autocommit holds exactly as long as no transaction has been started.
		 */
		public boolean isAutoCommit() { return transactionID == null; }
		public Object getObjectID() { return id; }
		public IETDBContentProvider getContentProvider() { return provider; }
		public IETTransactionHandler getTransactionHandler() { return this; }
		public SQLEngineException getLastSQLRequestError() { return null; }
		public boolean isSQLRequestActive() { return provider.isSQLEngineRunning(id); }
		public void cancelSQLRequest() { provider.cancelSQLEngineRequest(id); }
		public void onConnectToProvider() { }
		public void onModelChanged(IETModelChangeEvent event) { }
		public void startEvent(String description) { }
		public void commitEvent(boolean autoOn) { }
		public void addTransactionListener(IETTransactionListener listener) { }
		public void removeTransactionListener(IETTransactionListener listener) { }
		public void notifyTransactionListeners() { }
		public List<IETTransactionListener> getListeners() { return Collections.emptyList(); }
	}
}
