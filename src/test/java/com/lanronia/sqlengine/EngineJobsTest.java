/*
 * Drives an engine unit from EngineManagerImpl against test databases for each kind of job it
 * takes: parsed fragment lists, with errors placed at editor lines; fragments grouped at a batch
 * separator; procedure and function calls; dynamic SQL; session options; cancel; and reading,
 * sorting and indexing stored results. A test attaches a unit, resets the shared Events recorder,
 * starts one request and waits on the recorder for the request end and an idle unit before it
 * reads unit.getData(). The procedure and function are created once for the class and dropped
 * after the last test, while detach cleans up the units of each test. One test bypasses the unit
 * and binds output parameters of a plain JDBC call through the statement builder.
 */
package com.lanronia.sqlengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.mutable.MutableBoolean;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.idera.sql.model.ifaces.IFragmentManager;
import com.idera.sql.model.ifaces.ISQLFragment;
import com.idera.sql.model.infrastructure.EnumParserVersion;
import com.idera.sql.model.infrastructure.FragmentManagerFactory;
import com.lanronia.dbconnection.ConnectionWrapper;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbconnection.ServerVersion;
import com.lanronia.dbconnection.SessionOptions;
import com.lanronia.dbconnection.manager.ServerOptionList;
import com.lanronia.dbobject.generic.Datatype;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.EnumParameterType;
import com.lanronia.dbobject.generic.GenericFactory;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.dbobject.generic.Parameter;
import com.lanronia.host.TestDatabase;
import com.lanronia.sqlengine.framework.EngineManagerImpl;
import com.lanronia.sqlengine.framework.PreparedStatementBuilder;
import com.lanronia.sqlengine.framework.PreparedStatementBuilderFactory;
import com.lanronia.sqlengine.framework.ResultSetStorage;
import com.lanronia.sqlengine.framework.ResultsIndex;
import com.lanronia.sqlengine.framework.ResultsSort;
import com.lanronia.sqlengine.framework.StorageAlloc;
import com.lanronia.sqlengine.framework.DataProviders.CallableStatementDataProvider;

/** The engine's jobs through EngineManagerImpl/EngineUnit against MariaDB. */
public class EngineJobsTest
{
	/**
	 * Shared by every test in the class: created in createObjects and disconnected only in
	 * dropObjects, so a test that needs different options builds its own identifier.
	 */
	private static ServerIdentifier server;
	/**
	 * A new manager for each test instance, whose units detach releases after the test.
	 */
	private EngineManagerImpl manager = new EngineManagerImpl();
	/**
	 * Both the unit callback and the procedure and fragment listener; reset before each request,
	 * because its latch counts down only once.
	 */
	private Events events = new Events();

	@BeforeClass
	public static void createObjects() throws Exception
	{
		// Dropped first, so a run after a failed one does not stop on existing objects; with a =
		// 20, ej_proc returns a one-row result of 21 and sets b to 40, and ej_func(5) returns 105.
		TestDatabase.execute("DROP PROCEDURE IF EXISTS ej_proc", "DROP FUNCTION IF EXISTS ej_func",
				"CREATE PROCEDURE ej_proc(IN a INT, OUT b INT) BEGIN SET b = a * 2; SELECT a + 1 AS x; END",
				"CREATE FUNCTION ej_func(a INT) RETURNS INT DETERMINISTIC RETURN a + 100");
		server = TestDatabase.mariadb("enginejobs");
	}

	@AfterClass
	public static void dropObjects() throws Exception
	{
		// ej_frag is created by parsedFragmentsRunWithEditorLines, so it is dropped here along
		// with the routines.
		TestDatabase.execute("DROP PROCEDURE IF EXISTS ej_proc", "DROP FUNCTION IF EXISTS ej_func",
				"DROP TABLE IF EXISTS ej_frag");
		server.disconnect();
	}

	@After
	public void detach()
	{
		// Runs after every test, so a unit left running or attached under a key cannot reach the
		// next test.
		manager.cleanup();
	}

	private EngineUnit attach(String key)
	{
		// The callback is set right after attaching, before any request, so no event of the first
		// request goes unrecorded.
		EngineUnit unit = manager.attach(server, key);
		unit.setCallback(events);
		return unit;
	}

	static String cell(DataStorage data, int resultSet, int row, int column)
	{
		// Rows and columns count from 0; a null value comes back as null, not as text.
		return data.getResultSet(resultSet).getString(-1, row, column);
	}

	@Test
	public void parsedFragmentsRunWithEditorLines() throws Exception
	{
		EngineUnit unit = attach("ej-fragments");
		IFragmentManager parser = FragmentManagerFactory.createFragmentManager(EnumParserVersion.MYSQL_51);
		parser.parse("DROP TABLE IF EXISTS ej_frag;\nCREATE TABLE ej_frag (id INT);\n\n"
				+ "INSERT INTO ej_frag VALUES (7);\nSELECT * FROM ej_missing;\nSELECT id FROM ej_frag;\n");
		events.reset();
		unit.executeSQL(parser.getStatements(), 10, events);
		events.await(unit);

		// Five statements run and the one that fails is not counted, so the fourth executed
		// fragment is the final SELECT.
		assertEquals(4, events.executed.size());
		// Fragment text can keep its terminator and surrounding whitespace, so both are stripped
		// before comparing.
		assertEquals("SELECT id FROM ej_frag", events.executed.get(3).getSQL().trim().replace(";", ""));
		assertEquals(1, events.errors.size());
		// the failing SELECT is the fifth line of a text starting at editor line 10
		assertEquals(14, events.errors.get(0).getLineNumber());
		DataStorage data = unit.getData();
		// The last stored result belongs to the final SELECT and holds the 7 that the INSERT
		// wrote.
		int last = data.getNumberOfResultSets() - 1;
		assertEquals("7", cell(data, last, 0, 0));

		// DB2 command line commands fail here (no DB2): each error is on its own command's line
		parser = FragmentManagerFactory.createFragmentManager(EnumParserVersion.DB2_9);
		parser.parse("SELECT 1;\n\nLIST TABLES;\nSELECT 2;\nSELECT 3;\n\nLIST TABLES FOR ALL;\n");
		events.reset();
		unit.executeSQL(parser.getStatements(), 10, events);
		events.await(unit);
		assertEquals(2, events.errors.size());
		assertEquals(12, events.errors.get(0).getLineNumber());
		assertEquals(16, events.errors.get(1).getLineNumber());

		// the caller learns that a SQL Server 7 gets the 2000 grammar without being a known version
		MutableBoolean known = new MutableBoolean();
		// The MutableBoolean is an output argument: version 7 maps to the 2000 grammar and leaves
		// it false, while version 8 sets it true.
		assertEquals(EnumParserVersion.SQLSERVER_2000, ParserVersion.getParserVersion(EnumServerType.SQLSERVER, new ServerVersion(7, 0, 0, 0), known));
		assertFalse(known.booleanValue());
		ParserVersion.getParserVersion(EnumServerType.SQLSERVER, new ServerVersion(8, 0, 0, 0), known);
		assertTrue(known.booleanValue());
	}

	@Test
	public void groupedFragmentsRunAtTheBatchSeparator() throws Exception
	{
		// SQL Server groups fragments up to GO; here the MariaDB driver serves that server type
		ServerIdentifier grouped = new ServerIdentifier("enginejobs-grouped", EnumServerType.SQLSERVER, null);
		grouped.applyOptions(TestDatabase.options("enginejobs-grouped"));
		// Set after the options are applied, so the unit sees SQLSERVER whatever those options
		// hold.
		grouped.setServerType(EnumServerType.SQLSERVER);
		// Only the driver class is replaced; the URL and the credentials still come from the
		// applied test options.
		grouped.getOptions().getServerOption(ServerOptionList.JDBC_DRIVER_CLASS).setValue("org.mariadb.jdbc.Driver");
		EngineUnit unit = manager.attach(grouped, "ej-grouped");
		unit.setCallback(events);
		IFragmentManager parser = FragmentManagerFactory.createFragmentManager(EnumParserVersion.SQLSERVER_2012);
		// a failed group is not reported as executed; a comment-only fragment does not drop its group's text
		parser.parse("SELECT * FROM ej_missing\nGO\nSELECT 6\n;\n-- only a comment\n;\nGO\n");
		events.reset();
		unit.executeSQL(parser.getStatements(), 1, events);
		events.await(unit);
		// This identifier is local to the test, so it is disconnected here; the assertions below
		// read only recorded events and stored data.
		grouped.disconnect();
		assertEquals(1, events.errors.size());
		assertEquals(2, events.executed.size());
		// executed holds the fragments of the second group, with SELECT 6 first.
		assertEquals("SELECT 6", events.executed.get(0).getSQL().replace(";", "").trim());
		assertEquals("6", cell(unit.getData(), unit.getData().getNumberOfResultSets() - 1, 0, 0));
	}

	private static ObjectIdentifier routine(EnumObjectType type, String name)
	{
		// A generic-model identifier in catalog test, the catalog in which the class creates its
		// routines.
		ObjectIdentifier id = GenericFactory.eINSTANCE.createObjectIdentifier();
		id.setType_(type);
		id.setCatalog("test");
		id.setName(name);
		return id;
	}

	@Test
	public void procedureAndFunctionCallsLoadTheirParameters() throws Exception
	{
		EngineUnit unit = attach("ej-procedure");
		// the plug-in sets its procedure callback again on every request
		unit.setProcedureCallback(events);
		// The single entry in built below shows that setting the same callback twice does not
		// report a call twice.
		unit.setProcedureCallback(events);
		events.reset();
		// one value per parameter in position order; the OUT parameter's value is not used
		unit.executeProcedure(routine(EnumObjectType.PROCEDURE, "ej_proc"), Arrays.asList("20", null), true);
		events.await(unit);
		// One placeholder for each parameter, IN and OUT alike.
		assertEquals(Arrays.asList("call ej_proc( ?, ? ) "), events.built);
		DataStorage data = unit.getData();
		// The procedure's own result set comes first (20 + 1); the parameters result, labelled by
		// name, comes last and holds b = 20 * 2.
		assertEquals("21", cell(data, 0, 0, 0));
		ResultSetStorage parameters = data.getResultSet(data.getNumberOfResultSets() - 1);
		assertEquals(EnumResultSetType.PARAMETERS, parameters.getType());
		assertEquals("b", parameters.getColumnLabel(0));
		assertEquals(40, parameters.getLong(-1, 0, 0));

		// reset clears only events and errors, so the built list is cleared here before the next
		// call.
		events.built.clear();
		events.reset();
		unit.executeProcedure(routine(EnumObjectType.FUNCTION, "ej_func"), Arrays.asList("5", null), true);
		events.await(unit);
		// The return value takes the leading placeholder; 105 = 5 + 100 shows that "5" reached a,
		// and the return value is the first result.
		assertEquals(Arrays.asList("? = call ej_func( ? ) "), events.built);
		assertEquals(105, unit.getData().getResultSet(0).getLong(-1, 0, 0));

		events.built.clear();
		events.reset();
		// One value for two parameters is rejected before any statement is built, so built stays
		// empty and the error carries this SQL state.
		unit.executeProcedure(routine(EnumObjectType.PROCEDURE, "ej_proc"), Arrays.asList("20"), true);
		events.await(unit);
		assertEquals("42884", events.errors.get(0).getSQLState());
		assertTrue(events.built.isEmpty());
		// no values at all are too few as well
		events.reset();
		unit.executeProcedure(routine(EnumObjectType.PROCEDURE, "ej_proc"), null, true);
		events.await(unit);
		assertEquals("42884", events.errors.get(0).getSQLState());

		// a removed procedure callback hears of no more calls
		((EngineManagerImpl.EngineUnitImpl) unit).removeProcedureCallback(events);
		events.reset();
		unit.executeProcedure(routine(EnumObjectType.PROCEDURE, "ej_proc"), Arrays.asList("20", null), true);
		events.await(unit);
		// The call itself is valid, so no error is expected; only the absence of onStatementBuilt
		// shows the removal.
		assertTrue(events.errors.isEmpty());
		assertTrue(events.built.isEmpty());
	}

	@Test
	public void unnamedOutputParameterIsListedOnceAtFullPrecision() throws Exception
	{
		// With a = 1 the procedure sets b to 0.1.
		TestDatabase.execute("DROP PROCEDURE IF EXISTS f18_tenth", "CREATE PROCEDURE f18_tenth(IN a INT, OUT b DOUBLE) SET b = a / 10");
		// A direct JDBC connection outside the engine, closed in the finally block below.
		Connection connection = DriverManager.getConnection(TestDatabase.URL, TestDatabase.USER, TestDatabase.PASSWORD);
		try
		{
			// Name, direction, 1-based position and datatype; the value is bound later by
			// bindParameter.
			Parameter in = new Parameter("a", EnumParameterType.INPUT, 1, new Datatype("INT", Types.INTEGER, null, null, true));
			in.setValue(1);
			// no name, and the JDBC FLOAT type, which is double precision
			Parameter out = new Parameter(null, EnumParameterType.OUTPUT, 2, new Datatype("FLOAT", Types.FLOAT, null, null, true));
			// The order matters: createStatement prepares the call, bindParameter sets inputs and
			// registers outputs, and only then can execute run.
			PreparedStatementBuilder builder = PreparedStatementBuilderFactory.createStatementBuilder(new ExecuteSQLParameters(),
					connection, "{ call f18_tenth(?, ?) }", Arrays.asList(in, out));
			CallableStatement call = (CallableStatement) builder.createStatement();
			builder.bindParameter();
			call.execute();
			Collection<ProcedureRequest.OutParameter> outs = builder.getOutputParamters();
			assertEquals(1, outs.size());
			// The unnamed output is named after its position, 2.
			assertEquals("Parameter2", outs.iterator().next().getName());
			// A delta of 0 needs the double read to give exactly the double nearest 0.1, which a
			// single-precision read would not.
			assertEquals(0.1, new CallableStatementDataProvider(call, outs).getDouble(0), 0);
		}
		finally
		{
			connection.close();
			TestDatabase.execute("DROP PROCEDURE IF EXISTS f18_tenth");
		}
	}

	@Test
	public void dynamicSQLBindsItsValues() throws Exception
	{
		EngineUnit unit = attach("ej-dynamic");
		events.reset();
		((EngineManagerImpl.EngineUnitImpl) unit).executeDynamicSQL("{ call ej_proc(?, @ej_b) }", Arrays.asList("4"),
				new SchemaCallback()
				{
				});
		events.await(unit);
		assertTrue(events.errors.isEmpty());
		assertEquals("5", cell(unit.getData(), 0, 0, 0));
	}

	@Test
	public void sessionOptionsSwitchAutocommit() throws Exception
	{
		// A separate server identifier whose connection the unit borrows, so the test can read
		// autocommit on the very connection the options change.
		ServerIdentifier own = TestDatabase.mariadb("enginejobs-session");
		final ConnectionWrapper connection = own.getConnection();
		try
		{
			EngineUnit unit = attach("ej-session");
			// The unit gets its connection from this callback, so its requests run on the test's
			// connection.
			unit.setConnectionRequestCallback(new ConnectionRequestCallback()
			{
				public ConnectionWrapper getConnection()
				{
					return connection;
				}

				// Does nothing: the connection stays open and is closed by own.disconnect in the
				// finally block.
				public void releaseConnection(ConnectionWrapper c)
				{
				}
			});
			SessionOptions options = unit.getSessionOptions();
			assertTrue(connection.getAutoCommit());
			// Only this option is changed on the unit's session options before they are applied.
			options.setOption("Transactions", "autocommit", Boolean.FALSE);
			unit.executeSessionOptions();
			// session options report only errors: wait until the connection shows the value and the unit is idle
			long deadline = System.currentTimeMillis() + 30000;
			while ((connection.getAutoCommit() || unit.isRunning()) && System.currentTimeMillis() < deadline)
				Thread.sleep(20);
			assertFalse(connection.getAutoCommit());
			assertTrue(events.errors.isEmpty());

			events.reset();
			// Runs on the same connection, so the server reports the switched value as 0.
			unit.executeSQL("SELECT @@autocommit");
			events.await(unit);
			assertEquals("0", cell(unit.getData(), 0, 0, 0));
		}
		finally
		{
			own.disconnect();
		}
	}

	@Test
	public void cancelEndsASleepAndWaitReturnsAtTheEnd() throws Exception
	{
		EngineUnit unit = attach("ej-cancel");
		events.reset();
		String sleep = "SELECT SLEEP(5) AS ej_cancel";
		unit.executeSQL(sleep);
		// The cancel is sent only after awaitRunning returns for this statement text.
		TestDatabase.awaitRunning(sleep);
		long started = System.currentTimeMillis();
		unit.cancelRunning();
		events.await(unit);
		// a cancel that did not reach the server would end only with the sleep
		assertTrue(System.currentTimeMillis() - started < 4500);
		// the statement ends with the driver's error for the cancelled query
		assertEquals(Arrays.asList("RequestBegin", "ExecuteBegin", "Error", "ExecuteEnd", "RequestEnd"), events.events);

		// the next request runs after the cancelled one, and waitToTerminate returns at its end
		events.reset();
		// SLEEP returns 0, which is read back below.
		unit.executeSQL("SELECT SLEEP(1)");
		// the request counts as running from the moment it is queued
		unit.waitToTerminate();
		assertTrue(events.events.contains("RequestEnd"));
		assertEquals("0", cell(unit.getData(), 0, 0, 0));
	}

	@Test
	public void storedResultsAreReadSortedAndIndexed() throws Exception
	{
		EngineUnit unit = attach("ej-results");
		events.reset();
		// Rows as stored: 0 = (2, b), 1 = (1, z), 2 = (2, a), 3 = (1, NULL).
		unit.executeSQL("SELECT 2 AS k, 'b' AS v UNION ALL SELECT 1, 'z' UNION ALL SELECT 2, 'a' UNION ALL SELECT 1, NULL");
		events.await(unit);
		ResultSetStorage result = unit.getData().getResultSet(0);
		assertEquals(4, result.getNumberOfRows(-1));
		// getString gives null for a NULL cell, while asPlainString gives its display text.
		assertEquals(null, result.getString(-1, 3, 1));
		assertEquals("<null>", result.asPlainString(-1, 3, 1));

		ResultsIndex index = new ResultsIndex(new StorageAlloc());
		// The index gets one entry per row before sorting; it maps positions to stored row numbers
		// and leaves the rows in place.
		index.resize(result.getNumberOfRows(-1));
		index.setSortList(Arrays.asList(new DataSortDef(1, true)));
		ResultsSort.performSort(result, index);
		// Ascending on v puts NULL first: NULL(3), a(2), b(0), z(1).
		assertEquals(Arrays.asList(3, 2, 0, 1), rows(index));

		index.setSortList(Arrays.asList(new DataSortDef(0, true), new DataSortDef(1, false)));
		ResultsSort.performSort(result, index);
		// k ascending, then v descending, which puts NULL last within each k: for k = 1 z(1) comes
		// before NULL(3), and for k = 2 b(0) before a(2).
		assertEquals(Arrays.asList(1, 3, 0, 2), rows(index));
		assertEquals("z", result.getString(-1, index.getMappedValue(0), 1));

		// findValue(3) gives the position of row 3, which is 1 here; deleting that entry leaves
		// the other rows in order, and row 3 is then no longer found.
		index.deleteRow(index.findValue(3));
		assertEquals(Arrays.asList(1, 0, 2), rows(index));
		assertEquals(-1, index.findValue(3));
	}

	private static List<Integer> rows(ResultsIndex index)
	{
		// Reads the stored row number at each index position, in index order.
		List<Integer> rows = new ArrayList<Integer>();
		for (int i = 0; i < index.size(); i++)
			rows.add(index.getMappedValue(i));
		return rows;
	}

	@Test
	public void arrayColumnsAreStoredAsText() throws Exception
	{
		// A second server type, with URL and user from TestDatabase; it is attached directly
		// rather than through attach, which always uses the shared server.
		ServerIdentifier postgres = new ServerIdentifier("enginejobs-pg", EnumServerType.POSTGRESQL, null);
		postgres.getOptions().getServerOption(ServerOptionList.URL).setValue(TestDatabase.PG_URL);
		postgres.getOptions().getServerOption(ServerOptionList.USER_NAME).setValue(TestDatabase.PG_USER);
		EngineUnit unit = manager.attach(postgres, "ej-pg");
		unit.setCallback(events);
		events.reset();
		unit.executeSQL("SELECT * FROM (VALUES (ARRAY[1,2], ARRAY['p','q'], 'x'), (ARRAY[3], ARRAY['r'], 'y')) t(a, b, c)");
		events.await(unit);
		assertTrue(events.errors.isEmpty());
		DataStorage data = unit.getData();
		// The array column has the NAMED_TYPE data type; its cells are read as text such as
		// "(1,2)", and string elements keep their quotes.
		assertEquals(EnumDataType.NAMED_TYPE, data.getResultSet(0).getDataType(0));
		assertEquals("(1,2)", cell(data, 0, 0, 0));
		assertEquals("('p','q')", cell(data, 0, 0, 1));
		assertEquals("3", cell(data, 0, 1, 0));
		assertEquals("'r'", cell(data, 0, 1, 1));
		assertEquals("y", cell(data, 0, 1, 2));
	}

	/** Also records the built procedure calls and the executed fragments. */
	static class Events extends EngineSQLTest.Recorder implements ProcedureRequestCallback, SQLFragmentExecutionListener
	{
		/**
		 * Synchronized, as engine callbacks add to it while the test thread reads it; reset does
		 * not clear it.
		 */
		final List<String> built = Collections.synchronizedList(new ArrayList<String>());
		/**
		 * Replaced as a whole by fragmentsExecuted and read after await; volatile makes the new
		 * list visible to the test thread.
		 */
		volatile List<ISQLFragment> executed;

		/**
		 * Receives the call text that the procedure request built, before it runs.
		 */
		public void onStatementBuilt(String text)
		{
			built.add(text);
		}

		/**
		 * Keeps the list of fragments the engine reports as executed.
		 */
		public void fragmentsExecuted(List<ISQLFragment> fragments)
		{
			executed = fragments;
		}
	}
}
