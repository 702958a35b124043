package com.lanronia.talon.core.commands;

import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.talon.core.ETTalonCorePlugin;

import org.apache.commons.logging.Log;

/**
 * Default implementation of the IETRunnableDBCommand interface
 */
public abstract class ETRunnableDBCommand extends ETDBCommand implements IETRunnableDBCommand, Runnable
{
	private static Log log = ETLogFactory.getLog(ETTalonCorePlugin.getDefault(), ETRunnableDBCommand.class);
	
	private Thread thread = null;
	private volatile boolean cancelled=false;
	
	/**
	 * Performs command execution.
	 * Try to avoid blocking here, we would like to return as soon as possible.
	 * This method causes the implementation of the Runnable interface to be called.	
	 */
	public synchronized void execute()
	{
		// Does nothing while the previous thread is still alive; a new thread starts only after it
		// ends.
		if(thread == null || !thread.isAlive())
		{
			thread = new Thread(this);
			thread.start();
		}		
	}

	/**
	 * Returns a flag that indicates whether command is being executed at the moment
	 * @return <code>true</code> if command is being executed at the moment, <code>false</code> in the other case
	 */
	public synchronized boolean isRunning()
	{
		if(thread != null && thread.isAlive())
		{
			return true;
		}
		return false;
	}

	/**
	 * Cancels commands execution
	 */
	public synchronized void cancel()
	{
		// cancelled is only ever set to true here and in terminate(), so isCancelled() stays true
		// even if execute() is called again.
		cancelled = true;
		onCancel();
	}
	
	/**
	 * Returns a flag that indicates whether command is cancelled or not
	 * @return <code>true</code> if command is cancelled or not
	 */
	public boolean isCancelled()
	{
		return cancelled;
	}

	/**
	 * Terminates commands execution. Command should be terminated as soon as possible.
	 */
	public void terminate()
	{
		// Not synchronized. Interrupts the worker thread, and how fast it stops depends on run()
		// responding to the interrupt.
		cancelled = true;
		if(thread != null && thread.isAlive())
		{
			thread.interrupt();
			log.debug("Performed IETRunnableDBCommand.kill()");
		}
		onCancel();
	}

	/**
	 * Invoked when the command is cancelled.
	 */
	public abstract void onCancel();

	/**
	 * Waits for command termination.	 
	 */
	public synchronized void waitForTerminate() throws InterruptedException
	{
		while(isRunning())
		{
			// wait releases this monitor, so execute, cancel and isRunning can proceed. The 50 ms
			// timeout rechecks the thread even without a notify.
			this.wait(50);
		}
	}
}
