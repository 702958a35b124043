/*
 * Runs one SQL text at a time through an engine unit against a three-row table that setUp
 * recreates, and checks the callback events in order, the stored result sets with their types,
 * values and nulls, update counts, error positions, long binary values and results appended to a
 * file. run resets the Recorder, starts the request and waits for its end and for the unit to be
 * idle before reading unit.getData(). Recorder is also the base of the event recorders in the
 * other engine tests.
 */
package com.lanronia.sqlengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.lanronia.host.TestDatabase;
import com.lanronia.sqlengine.framework.DataFileWriterConfigurationInfo;
import com.lanronia.sqlengine.framework.EngineManagerImpl;
import com.lanronia.sqlengine.framework.ResultSetStorage;

/** Runs one SQL text through an engine unit against MariaDB. */
public class EngineSQLTest
{
	/**
	 * Dropped and recreated before each test, so every test starts from the same three rows.
	 */
	private static final String TABLE = "engine_sql_test";

	private EngineManagerImpl manager = new EngineManagerImpl();
	private EngineUnit unit;
	private Recorder recorder = new Recorder();

	/** Records the events of the requests of one engine unit. */
	static class Recorder implements RequestCallback
	{
		/**
		 * Synchronized lists: the engine calls back from another thread while the test thread
		 * reads them.
		 */
		final List<String> events = Collections.synchronizedList(new ArrayList<String>());
		final List<SQLEngineException> errors = Collections.synchronizedList(new ArrayList<SQLEngineException>());
		/**
		 * A CountDownLatch cannot be rearmed, so reset replaces it for each request.
		 */
		private CountDownLatch end = new CountDownLatch(1);

		/** Waits for onRequestEnd and for the unit to hand its connection back. */
		void await(EngineUnit unit) throws InterruptedException
		{
			// Two limits: 60 s for RequestEnd, then up to 30 s polling isRunning, as the unit can
			// still be busy after the callback.
			assertTrue("request end", end.await(60, TimeUnit.SECONDS));
			long deadline = System.currentTimeMillis() + 30000;
			while (unit.isRunning() && System.currentTimeMillis() < deadline)
				Thread.sleep(10);
			assertFalse("unit idle", unit.isRunning());
		}

		/**
		 * Must run before a request starts; if it ran later, an early onRequestEnd would count
		 * down the old latch and await would time out.
		 */
		void reset()
		{
			events.clear();
			errors.clear();
			end = new CountDownLatch(1);
		}

		public void onRequestBegin() { events.add("RequestBegin"); }
		/**
		 * The event is added before the countdown, so RequestEnd is in the list by the time await
		 * returns.
		 */
		public void onRequestEnd() { events.add("RequestEnd"); end.countDown(); }
		public void onError(SQLEngineException e) { events.add("Error"); errors.add(e); }
		public void onExecuteBegin() { events.add("ExecuteBegin"); }
		public void onExecuteEnd() { events.add("ExecuteEnd"); }
		public void onExecuteCancel() { events.add("ExecuteCancel"); }
		public void onResultSetBegin() { events.add("ResultSetBegin"); }
		public void onResultSetEnd() { events.add("ResultSetEnd"); }
		public void onResultSetReturnedRows(int rows) { events.add("Rows " + rows); }
		/**
		 * false asks the engine for no server output.
		 */
		public boolean onGetServerOutputFlag() { return false; }
	}

	@Before
	public void setUp() throws Exception
	{
		// Row 3 has NULL in name, price and ratio, and row 2 has a NULL date; the NULL checks
		// below read these.
		TestDatabase.execute("DROP TABLE IF EXISTS " + TABLE,
				"CREATE TABLE " + TABLE + " (id INT, name VARCHAR(20), price DECIMAL(8,2), made DATETIME, ratio DOUBLE)",
				"INSERT INTO " + TABLE + " VALUES (1, 'apple', 1.50, '2020-01-02 03:04:05', 0.25), (2, 'pear', 22.00, NULL, 2.5),"
						+ " (3, NULL, NULL, '1999-12-31 23:59:59', NULL)");
		unit = manager.attach(TestDatabase.mariadb("enginesql"), "EngineSQLTest");
		unit.setCallback(recorder);
	}

	@After
	public void tearDown() throws Exception
	{
		// The units are cleaned up before the table is dropped.
		manager.cleanup();
		TestDatabase.execute("DROP TABLE IF EXISTS " + TABLE);
	}

	private void run(String sql) throws InterruptedException
	{
		recorder.reset();
		unit.executeSQL(sql);
		recorder.await(unit);
	}

	@Test
	public void executeSQLKeepsRowsCountsAndErrors() throws Exception
	{
		// row counts are reported at 2 and at the end
		unit.getParameters().setInitialBatchSize(2);
		unit.getParameters().setBatchSizeIncrement(2);
		run("SELECT id, name, price, made, ratio FROM " + TABLE + " ORDER BY id");
		assertEquals(Arrays.asList("RequestBegin", "ExecuteBegin", "ExecuteEnd", "ResultSetBegin", "Rows 2", "Rows 3", "ResultSetEnd",
				"RequestEnd"), recorder.events);
		DataStorage data = unit.getData();
		assertEquals(1, data.getNumberOfResultSets());
		ResultSetStorage rs = data.getResultSet(0);
		assertEquals(EnumResultSetType.NORMAL, rs.getType());
		assertEquals(3, rs.getNumberOfRows(0));
		String columns = "";
		for (int c = 0; c < rs.getNumberOfColumns(); c++)
			columns += rs.getColumnLabel(c) + ":" + rs.getDataType(c) + " ";
		// Each column's type comes from the SQL type: INT as LONG, VARCHAR as STRING, DATETIME as
		// TIMESTAMP.
		assertEquals("id:LONG name:STRING price:DECIMAL made:TIMESTAMP ratio:DOUBLE ", columns);
		assertEquals(2, rs.getLong(0, 1, 0));
		assertEquals("pear", rs.getString(0, 1, 1));
		assertEquals(new BigDecimal("1.50"), rs.getDecimal(0, 0, 2));
		assertEquals(Timestamp.valueOf("1999-12-31 23:59:59"), rs.getTimestamp(0, 2, 3));
		assertEquals(2.5, rs.getDouble(0, 1, 4), 0);
		// NULL cells read back as null through both getString and getTimestamp.
		assertNull(rs.getString(0, 2, 1));
		assertNull(rs.getTimestamp(0, 1, 3));

		// an update count becomes a one-row message result in a new store
		run("UPDATE " + TABLE + " SET ratio = 1 WHERE id <= 2");
		assertEquals(Arrays.asList("RequestBegin", "ExecuteBegin", "ExecuteEnd", "ResultSetBegin", "Rows 1", "ResultSetEnd",
				"RequestEnd"), recorder.events);
		data = unit.getData();
		assertEquals(1, data.getNumberOfResultSets());
		assertEquals(EnumResultSetType.MESSAGES, data.getResultSet(0).getType());
		// The WHERE matches ids 1 and 2, so the message reads "2 rows affected."
		assertEquals("2 rows affected.", data.getResultSet(0).getString(0, 0, 0));

		// an error: batch 1, line 1 plus the blank lines before the statement
		run("\n\nSELECT * FROM " + TABLE + "_missing");
		assertEquals(Arrays.asList("RequestBegin", "ExecuteBegin", "Error", "ExecuteEnd", "RequestEnd"), recorder.events);
		SQLEngineException error = recorder.errors.get(0);
		assertEquals(SQLEngineException.SQL_ERROR, error.getType());
		assertEquals(1146, error.getErrorCode());
		assertEquals("42S02", error.getSQLState());
		assertEquals(1, error.getBatchNumber());
		assertEquals(3, error.getLineNumber());
		// A failed statement leaves no result set in the store.
		assertEquals(0, unit.getData().getNumberOfResultSets());
	}

	@Test
	public void longBinaryOfWholeChunksIsKept() throws Exception
	{
		// a long binary value of a whole number of 4096-byte chunks
		try
		{
			// 8192 bytes is exactly two 4096-byte chunks.
			TestDatabase.execute("DROP TABLE IF EXISTS f18_blob", "CREATE TABLE f18_blob (b LONGBLOB)",
					"INSERT INTO f18_blob VALUES (REPEAT('x', 8192))");
			run("SELECT b FROM f18_blob");
			assertTrue(recorder.errors.isEmpty());
			// 16384 characters is two for each of the 8192 stored bytes.
			assertEquals(16384, unit.getData().getResultSet(0).getString(0, 0, 0).length());
		}
		finally
		{
			TestDatabase.execute("DROP TABLE IF EXISTS f18_blob");
		}
	}

	@Test
	public void resultsToFileUseDelimiterHeaderAndQualifier() throws Exception
	{
		File file = File.createTempFile("engine", ".txt");
		try
		{
			unit.getParameters().setAppendResultsToFile(true);
			unit.getParameters().setFileWriterConfigurations(
					new DataFileWriterConfigurationInfo(file.getPath(), true, "{tab}", "'", true, true, false));
			String select = "SELECT id, name FROM " + TABLE + " ORDER BY id";
			run(select);
			// The second run appends to the same file: a blank line, then the statement and its
			// message result.
			run("DELETE FROM " + TABLE + " WHERE id = 3");
			assertTrue(recorder.errors.isEmpty());
			// A NULL name is written as an empty field ("3\t"); line separators are normalized so
			// the comparison holds on any platform.
			assertEquals(select + "\nid\tname\n1\t'apple'\n2\t'pear'\n3\t\n\n" + "DELETE FROM " + TABLE + " WHERE id = 3\n1 row affected.\n",
					new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace(System.lineSeparator(), "\n"));

			// a file that cannot be opened is reported and cancels the request
			unit.getParameters().setFileWriterConfigurations(
					new DataFileWriterConfigurationInfo(file.getPath() + "/none/x.txt", true, ",", "{none}", true, true, false));
			run(select);
			// The sequence ends in ExecuteCancel and has no ExecuteEnd and no result events.
			assertEquals(Arrays.asList("RequestBegin", "ExecuteBegin", "Error", "ExecuteCancel", "RequestEnd"), recorder.events);
			assertEquals(SQLEngineException.FILE_ERROR, recorder.errors.get(0).getType());
		}
		finally
		{
			file.delete();
		}
	}
}
