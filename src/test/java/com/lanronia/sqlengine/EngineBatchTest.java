package com.lanronia.sqlengine;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.lanronia.host.TestDatabase;
import com.lanronia.sqlengine.framework.EngineManagerImpl;

/** Runs a script as batches through an engine unit against MariaDB, on both paths of ExecuteBatchSQLRequest. */
public class EngineBatchTest
{
	private static final String TABLE = "engine_batch_test";
	private static final String[] BATCHES = {
			"INSERT INTO " + TABLE + " VALUES (4, 'kiwi')",
			"SELECT id FROM " + TABLE + " ORDER BY id",
			"SELECT * FROM " + TABLE + "_missing",
			"UPDATE " + TABLE + " SET name = 'x' WHERE id = 4" };
	// the failing third batch is on line 4 of the script
	private static final String SCRIPT = BATCHES[0] + ";\n" + BATCHES[1] + ";\n\n" + BATCHES[2] + ";\n" + BATCHES[3] + ";\n";

	private EngineManagerImpl manager = new EngineManagerImpl();
	private EngineUnit unit;
	private EngineSQLTest.Recorder recorder = new EngineSQLTest.Recorder();

	@Before
	public void setUp() throws Exception
	{
		TestDatabase.execute("DROP TABLE IF EXISTS " + TABLE, "CREATE TABLE " + TABLE + " (id INT, name VARCHAR(20))");
		unit = manager.attach(TestDatabase.mariadb("enginebatch"), "EngineBatchTest");
		unit.setCallback(recorder);
	}

	@After
	public void tearDown() throws Exception
	{
		manager.cleanup();
		TestDatabase.execute("DROP TABLE IF EXISTS " + TABLE);
	}

	/**
	 * Runs the script from editor line 10: one result and one BatchInfo per batch that ran, the
	 * error of batch 3 on line 13; with maxErrorsBeforeAbort 1 the last batch does not run.
	 */
	private void runScript(boolean parsed, int maxErrors) throws Exception
	{
		TestDatabase.execute("DELETE FROM " + TABLE);
		unit.getParameters().setCheckSyntaxWhenExecuting(parsed);
		unit.getParameters().setMaxErrorsBeforeAbort(maxErrors);
		recorder.reset();
		unit.executeBatchSQL(SCRIPT, 10);
		recorder.await(unit);

		assertEquals(1, recorder.errors.size());
		assertEquals(3, recorder.errors.get(0).getBatchNumber());
		assertEquals(13, recorder.errors.get(0).getLineNumber());
		int ran = maxErrors == 1 ? 2 : 3;
		DataStorage data = unit.getData();
		assertEquals(ran, data.getNumberOfResultSets());
		assertEquals(ran, unit.getBatchInfoCollection().size());
		assertEquals("1 row affected.", data.getResultSet(0).getString(0, 0, 0));
		assertEquals(EnumResultSetType.NORMAL, data.getResultSet(1).getType());
		assertEquals(4, data.getResultSet(1).getLong(0, 0, 0));
		for (int i = 0; i < ran; i++)
		{
			BatchInfo info = unit.getBatchInfoCollection().get(i);
			String text = BATCHES[i == 2 ? 3 : i];
			assertEquals(text, info.getSQL());
			if (parsed)
				assertEquals(SCRIPT.indexOf(text), info.getStartOffset());
			else
				assertEquals(SCRIPT.substring(0, SCRIPT.indexOf(text)).split("\n", -1).length, info.getStartLine());
		}
		if (ran == 3)
			assertEquals("1 row affected.", data.getResultSet(2).getString(0, 0, 0));
	}

	@Test
	public void batchProcessorPath() throws Exception
	{
		runScript(false, 0);
		runScript(false, 1);

		// a warning (the note of DROP TABLE IF EXISTS on a missing table) is a result with its own entry
		recorder.reset();
		unit.executeBatchSQL("DROP TABLE IF EXISTS " + TABLE + "_none;\nSELECT 5;\n", 1);
		recorder.await(unit);
		DataStorage data = unit.getData();
		int last = data.getNumberOfResultSets() - 1;
		assertEquals(EnumResultSetType.WARNINGS, data.getResultSet(0).getType());
		assertEquals(last + 1, unit.getBatchInfoCollection().size());
		assertEquals("SELECT 5", unit.getBatchInfoCollection().get(last).getSQL());
	}

	@Test
	public void parsedFragmentPath() throws Exception
	{
		runScript(true, 0);
		runScript(true, 1);
	}
}
