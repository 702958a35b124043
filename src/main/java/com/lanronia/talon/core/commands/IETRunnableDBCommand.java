package com.lanronia.talon.core.commands;

/**
* Runnable DB Data source type dependent command
*/
public interface IETRunnableDBCommand extends IETDBCommand
{
	/**
	 * Returns a flag that indicates whether command is being executed at the moment
	 * @return <code>true</code> if command is being executed at the moment, <code>false</code> in the other case
	 */
	public boolean isRunning();
	
	/**
	 * Returns a flag that indicates whether command is cancelled or not
	 * @return <code>true</code> if command is cancelled or not
	 */
	public boolean isCancelled();

	/**
	 * Terminates commands execution. Command should be terminated as soon as possible.
	 */
	public void terminate();

	/**
	 * Cancels commands execution. In some caser instead cancellation this method invoces commands termination.
	 */
	public void cancel();
	
	/**
	 * Waits for command termination.	 
	 */
	public void waitForTerminate() throws InterruptedException;
}
