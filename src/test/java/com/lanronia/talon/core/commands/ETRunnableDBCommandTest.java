/*
 * Checks that an ETRunnableDBCommand runs its body once, that cancel stops it, and that terminate
 * interrupts a body that is blocked. Poll records runs, finished queries and onCancel calls in
 * counters. The command's thread writes them and the test thread reads them. waitForQueries holds
 * the test back until at least one query has finished, so cancel and terminate reach a body that
 * is already looping.
 */
package com.lanronia.talon.core.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.lanronia.host.HostRunner;
import com.lanronia.host.TestDatabase;

/** A database command runs on a thread of its own until it is cancelled or terminated. */
@RunWith(HostRunner.class)
public class ETRunnableDBCommandTest
{
	/** Runs short queries until cancelled; with sleep, waits after the first one until interrupted. */
	static class Poll extends ETRunnableDBCommand
	{
		/**
		 * When true, each loop iteration blocks for 10 s after its query, so only an interrupt
		 * from terminate ends the body quickly.
		 */
		private final boolean sleep;
		/**
		 * The command's thread increments these counters and the test thread reads them, so
		 * atomics keep the counts visible across threads.
		 */
		final AtomicInteger runs = new AtomicInteger();
		final AtomicInteger queries = new AtomicInteger();
		final AtomicInteger cancels = new AtomicInteger();
		/**
		 * Volatile so that the test thread sees the flag after waitForTerminate returns.
		 */
		volatile boolean interrupted;

		Poll(boolean sleep)
		{
			this.sleep = sleep;
		}

		public void run()
		{
			runs.incrementAndGet();
			try (Connection c = DriverManager.getConnection(TestDatabase.URL, TestDatabase.USER, TestDatabase.PASSWORD))
			{
				Statement statement = c.createStatement();
				// The cancel flag is checked only between queries, so a cancel takes effect after
				// the current SLEEP(0.05) query has finished.
				while (!isCancelled())
				{
					statement.execute("SELECT SLEEP(0.05)");
					queries.incrementAndGet();
					if (sleep)
						Thread.sleep(10000);
				}
			}
			catch (InterruptedException e)
			{
				// An interrupt during Thread.sleep leaves the loop here, and the connection is
				// still closed by try-with-resources.
				interrupted = true;
			}
			catch (SQLException e)
			{
				// run cannot declare checked exceptions, so a database failure is rethrown
				// unchecked.
				throw new RuntimeException(e);
			}
		}

		public void onCancel()
		{
			cancels.incrementAndGet();
		}
	}

	private static void waitForQueries(Poll command) throws InterruptedException
	{
		// The wait is bounded at 30 s and polls every 10 ms; the assertion below reports a command
		// that never queried.
		long deadline = System.currentTimeMillis() + 30000;
		while (command.queries.get() == 0 && System.currentTimeMillis() < deadline)
			Thread.sleep(10);
		assertTrue("the command runs", command.queries.get() > 0);
	}

	@Test
	public void aCommandRunsOnItsOwnThreadUntilCancelledOrTerminated() throws Exception
	{
		Poll command = new Poll(false);
		command.execute();
		assertTrue(command.isRunning());
		// no second thread while the first runs
		command.execute();
		waitForQueries(command);
		command.cancel();
		command.waitForTerminate();
		assertEquals(1, command.runs.get());
		assertEquals(1, command.cancels.get());

		Poll sleeper = new Poll(true);
		sleeper.execute();
		waitForQueries(sleeper);
		sleeper.terminate();
		sleeper.waitForTerminate();
		// the 10 s sleep ended by the interrupt
		assertTrue(sleeper.interrupted);
		// terminate also reports the cancellation once, as for cancel above.
		assertEquals(1, sleeper.cancels.get());
	}
}
