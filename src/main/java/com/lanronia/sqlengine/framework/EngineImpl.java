package com.lanronia.sqlengine.framework;

import com.lanronia.dbconnection.ConnectionWrapper;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.sqlengine.Engine;
import com.lanronia.sqlengine.ExecuteSQLRequest;
import com.lanronia.sqlengine.Request;
import com.lanronia.sqlengine.RequestCallback;
import com.lanronia.sqlengine.SQLEngineException;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.logging.Logger;

/**
 * Implements the general EngineImpl
 */
public class EngineImpl implements Engine, Runnable 
{
	private Request currentRequest;
	private boolean isStopped = false;
	private boolean isRunning = false;
	private LinkedList<RequestItem> requests = new LinkedList<RequestItem>();
	/**
	 * Set by queueRequest and stop so the run loop skips waiting. Without it, a notifyAll sent
	 * while the loop was busy would be lost and the queued request left waiting.
	 */
	private boolean requestEventSet = false;
	/**
	 * Request ids start at 1 and rise by one per queued request.
	 */
	private int nextRequestId = 1;

	private ServerIdentifier serverId;
	private boolean manageConnection;
	private ConnectionWrapper connection;
	private EngineManagerImpl.EngineUnitImpl engineUnit;
    private static Logger log = Logger.getLogger(EngineImpl.class.getName());

	private class RequestItem
	{
		public RequestItem(int requestId, Request request)
		{
			super();
			this.requestId = requestId;
			this.request = request;
		}
		
		public Request getRequest() 
		{
			return request;
		}
		
		public void setRequest(Request request) 
		{
			this.request = request;
		}
		
		public int getRequestId() 
		{
			return requestId;
		}
		
		public void setRequestId(int requestId) 
		{
			this.requestId = requestId;
		}
		
		private int requestId;	
		private Request request;		
	}
	
	/**
	 * Constructs the EngineImpl with the engine unit
	 * @param engineUnit
	 */
	public EngineImpl(EngineManagerImpl.EngineUnitImpl engineUnit)
	{
		super();
		this.engineUnit = engineUnit;
	}

	/*
	 * Store the connection settings and create the run thread
	 * @see com.lanronia.sqlengine.Engine#start(com.lanronia.dbconnection.ServerIdentifier, boolean)
	 */
	public void start(ServerIdentifier serverId, boolean manageConnection) 
	{
		this.serverId = serverId;
		this.manageConnection = manageConnection;
		// Each call starts a new thread running run() on this engine's queue.
		new Thread(this).start();
	}

	/*
	 * Run the request item.
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run() 
	{
		//Flip on to simple transaction management if connections are managed and the engine unit is null
		boolean simpleTransaction = manageConnection && engineUnit == null;

		try 
		{
			//In the standard situation, we will start the 
			//run cycle and simply wait until an execute cycle comes about
			while(!isStopped)
			{		
				//Wait for the next request unless requestEventSet is already set.
				try 
				{
					// wait() must be called while holding the requests monitor, the same monitor
					// that queueRequest and stop notify on; the flag is read under it too, so a
					// notify sent between the check and the wait is not lost.
					synchronized (requests)
					{
						if (!requestEventSet)
						{
							isRunning = false;
							requests.wait();
						}
					}
					// stop() sets isStopped before notifying, so a wake-up caused by stop ends
					// here. Returning still runs the finally below.
					if (isStopped) 
					{
						return;
					}
				}
				catch (InterruptedException e) 
				{
					return;		
				}	
				
				synchronized (this) 
				{			
					//If no requests are in the queue
					//then simply reset the flags and restart this process.
					if (requests.size() == 0) 
					{
						requestEventSet = false;
						isRunning = false;
						continue;
					}
					
					//There is a queued request. Start executing the request
					//and continue. It will simply come out when it has reached
					//the point where it is completed.
					log.info("Retrieving next request and start execution");
					isRunning = true;
					// The request stays at the head of the queue while it runs and is removed only
					// after it finishes, so cancelRequest and stop(true) find it there as the
					// current request.
					currentRequest = requests.get(0).getRequest();
				}
				
				//Retrieve the current requested callback
				RequestCallback callback = currentRequest.getCallback();

				try 
				{
					//Start the retrieval of a database connection
					//dependant on the engine unit usage or if this is
					//the beginning of a simple transaction.
					if (engineUnit != null) 
					{
						// With an engine unit the connection comes from it, and in a simple
						// transaction from serverId; otherwise the field keeps its previous value.
						connection = engineUnit.getConnection();
					}
					else if (simpleTransaction) 
					{
						connection = serverId.getConnection();
					}
					
					//Use the callback that was just set for this iteration of the request
					callback.onRequestBegin();
					
					//Does the user want to manage the connections
					if (manageConnection) 
					{
						currentRequest.execute(serverId, connection);
					}
					else 
					{
						currentRequest.execute(serverId);
					}
					
					if (simpleTransaction) 
					{
						// Only a simple transaction commits or rolls back here.
						connection.commit();
					}				
				}
				catch (ExecuteSQLRequest.CancelledException e) 
				{
					if (simpleTransaction) 
					{
						connection.rollback();
					}
					// cancel event
					callback.onExecuteCancel();	
				}
				catch (SQLException sqe)
				{
					// error event						
					callback.onError(SQLEngineException.create(sqe, currentRequest.getCurrentBatchNumber(), currentRequest.getCurrentBatchLine(), serverId));
					if (simpleTransaction && connection != null) 
					{
						connection.rollback();
					}
				}
				catch (Exception e) 
				{
					// error event
					callback.onError(SQLEngineException.create(createSQLException(e), currentRequest.getCurrentBatchNumber(), currentRequest.getCurrentBatchLine(), serverId));
					if (simpleTransaction && connection != null) 
					{
						connection.rollback();
					}
				}catch (Throwable t) 
				{
					// error event
					callback.onError(SQLEngineException.create(createSQLException(t), currentRequest.getCurrentBatchNumber(), currentRequest.getCurrentBatchLine(), serverId));
					if (simpleTransaction && connection != null) 
					{
						connection.rollback();
					}
				}
				finally
				{
					// onRequestEnd is sent on every outcome, after any onError or onExecuteCancel.
					callback.onRequestEnd();
				}

				synchronized (this)
				{					
					// The finished request is still at index 0, because cancelRequest never
					// removes the current request.
					requests.remove(0);
					currentRequest.cleanup();
					currentRequest = null;
				}
			
				//If we have an engine unit then we have completed this processes and we can terminate.
				//Simple transactions never have an engine unit at this point. 
				if (engineUnit != null) 
				{ 
					// With an engine unit the thread serves one request and then exits; the
					// finally still calls terminate. A request the unit queued meanwhile is served first.
					log.info("Execution end. completing and going home");
					if (!engineUnit.requestCompleted(this, connection))
						continue;
					connection = null;
					isRunning = false;
					return;	
				}
			} // end of while loop

		}
		catch (Throwable t) 
		{
			log.severe(t.getLocalizedMessage());
		}
		finally 
		{
			//Tell the engine unit to terminate
			if (engineUnit != null)
			{
				engineUnit.terminate();
			}

			try 
			{
				//If we are in a simple transaction, then we must close down the connection.
				if (simpleTransaction && connection != null && !connection.isClosed()) 
				{
					// Only the simple-transaction connection is closed here; connections from an
					// engine unit are not.
					connection.disconnect();			
				}				
			}
			catch (SQLException e) 
			{
				//Report the failure and carry on
				e.printStackTrace();
			}

			//Reset the flag so that others will see that this has been terminated.
			isRunning = false;
		}
	}	

	/*
	 * Stops the engine, optionally cancelling the first queued request.  
	 * 
	 * @see com.lanronia.sqlengine.Engine#stop(boolean)
	 */
	public synchronized void stop(boolean cancelRequests) 
	{
		// Both flags are set so that a waiting loop wakes and a loop between requests does not
		// wait again. Requests left in the queue are not run, because the loop ends at its next
		// isStopped check.
		isStopped = true;
		requestEventSet = true;

		if (cancelRequests)
		{
			// Only the first queued request is cancelled.
			if(requests.size() > 0)
				requests.getFirst().request.cancel();
		}

		synchronized (requests)
		{
			requests.notifyAll();
		}
	}
	
	/*
	 * Adds a Request to the current pool of Request objects and increments
	 * the Id to be use in the next addition. 
	 * 
	 * @see com.lanronia.sqlengine.Engine#queueRequest(com.lanronia.sqlengine.Request)
	 */
	public synchronized int queueRequest(Request request) 
	{
		requests.add(new RequestItem(nextRequestId, request));	
		requestEventSet = true;

		synchronized (requests) 
		{
			// Running from the moment it is queued, so waitToTerminate waits for it.
			isRunning = true;
			requests.notifyAll();
		}

		// Returns the id just assigned, then advances the counter.
		return nextRequestId++;
	}
	
	/*
	 * @see com.lanronia.sqlengine.Engine#cancelRequest(int)
	 * 
	 * Removes the queued request with the given id, or cancels it if it is the current request
	 */
	public synchronized void cancelRequest(int requestId) 
	{
		Iterator<RequestItem> iter = requests.iterator();
		while (iter.hasNext()) 
		{
			RequestItem requestItem = iter.next();

			if (requestItem.getRequestId() == requestId) 
			{
				// The running request is cancelled rather than removed, because run() removes
				// index 0 when it finishes and would otherwise drop the next request.
				if (requestItem.getRequest() != currentRequest) 
				{
					iter.remove();	
				}
				else 
				{
					currentRequest.cancel();
				}
				break;
			}
		}
	}
	
	/*
	 * @see com.lanronia.sqlengine.Engine#isRunning()
	 */
	public synchronized boolean isRunning() 
	{
		return isRunning;
	}

	/** True while requests wait in the queue. */
	public synchronized boolean hasQueuedRequests()
	{
		return !requests.isEmpty();
	}
	
	/**
	 * Create the SQLException with the appropriate Exception details
	 * @param e The exception that occurred
	 * @return A new SQLException
	 */
	private SQLException createSQLException(Exception e)
	{
		// A null message falls back to the class name.
		SQLException sqe = new SQLException(e.getMessage() != null ? e.getMessage() : e.getClass().getName());
		sqe.initCause(e);
		return sqe;				
	}
	
	/**
	 * Create the SQLException with the appropriate Throwable details 
	 * @param t The thrown Throwable to create a SQLException
	 * @return A new SQLException
	 */
	private SQLException createSQLException(Throwable t)
	{
		SQLException sqe = new SQLException(t.getMessage() != null ? t.getMessage() : t.getClass().getName());
		sqe.initCause(t);
		return sqe;
	}	
}
