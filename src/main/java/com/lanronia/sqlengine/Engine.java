package com.lanronia.sqlengine;

import com.lanronia.dbconnection.ServerIdentifier;

/**
 * The interface to the work engine for the SQL Query Engine.  This is used to send execution work
 * request to the engine.
 */
public interface Engine 
{
	
	/**
	 * Start the engine.
	 * @param serverId - The server to execute work against.
	 */
	public void start(ServerIdentifier serverId, boolean useConnectionPool);
	
	/**
	 * Stop the engine.
	 * @param wait - Whether to wait until the engine has stopped.
	 */
	public void stop(boolean wait);

	/**
	 * Submit work to the engine.
	 * @param request - The work request.
	 * @return - A request id that can be used to cancel the request.
	 */
	public int queueRequest(Request request);

	/**
	 * Cancels a request, if the request is queued up, removes it.  
	 * @param requestId - The request ID
	 */
	public void cancelRequest(int requestId);
	
	/**
	 * Returns whether the engine is currently running.
	 */
	public boolean isRunning();
}
