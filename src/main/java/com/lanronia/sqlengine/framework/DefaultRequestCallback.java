package com.lanronia.sqlengine.framework;

import com.lanronia.sqlengine.RequestCallback;
import com.lanronia.sqlengine.SQLEngineException;

import java.util.ArrayList;
import java.util.List;

/**
 * The DefaultRequestCallback class implements a multicast callback.  It lets
 * a user register multiple callbacks for requests and forwards each event to
 * all of them.  A default callback answers the server output flag query.
 */
public class DefaultRequestCallback implements RequestCallback
{
	/**
	 * Callbacks are notified in registration order. addCallback skips one already in the list, as
	 * judged by equals.
	 */
	private List<RequestCallback> callbackList = new ArrayList<RequestCallback>();
	private RequestCallback defaultCallback;
	
	/**
	 * Adds a {@link RequestCallback} to the callback list. If the default
	 * {@link RequestCallback} was not set, set it also to requestCallback.
	 *
	 * @param requestCallback Adds the provided callback to the callbackList.
	 */
	public synchronized void addCallback(RequestCallback requestCallback) 
	{
		// If the callback is not in the list, add it
		if(!callbackList.contains(requestCallback))
			callbackList.add(requestCallback);
		
		//If the default Callback is not set, set it as well
		if(defaultCallback == null)
			defaultCallback = requestCallback;
	}
	
	/**
	 * Removes a {@link RequestCallback} from the list of callbacks.  If it is
	 * the default callback, the defaultCallback is also set to null.
	 * 
	 * @param requestCallback The callback to be removed
	 */
	public synchronized void removeCallback(RequestCallback requestCallback) 
	{
		// Removing a callback that is not in the list does nothing. The default is cleared only
		// when it is this very object.
		callbackList.remove(requestCallback);
		
		// If this is the default callback, remove it as well
		if(defaultCallback == requestCallback)
			defaultCallback = null;
	}
	
	/**
	 * Provide a callback that this class will treat as the default callback.
	 * The default callback supplies the result of onGetServerOutputFlag.
	 * 
	 * @param requestCallback
	 */
	public synchronized void setDefaultRequestCallback(RequestCallback requestCallback)
	{
		// The default is not added to the list, so unless it is also added it answers
		// onGetServerOutputFlag without receiving events. Passing null clears it.
		this.defaultCallback = requestCallback;
	}
	
	/**
	 * Events are delivered while holding this object's lock. A callback must not add or remove
	 * callbacks from inside an event: the list would change during the loop, and ArrayList's
	 * iterator throws ConcurrentModificationException.
	 */
	public synchronized void onError(SQLEngineException e)
	{
		for (RequestCallback currentCallback : callbackList)
		{
			currentCallback.onError(e);
		}
	}
	
	public synchronized void onExecuteBegin()
	{
		for (RequestCallback currentCallback : callbackList)
		{
			currentCallback.onExecuteBegin();
		}
	}
	
	public synchronized void onExecuteEnd()
	{
		for (RequestCallback currentCallback : callbackList)
		{
			currentCallback.onExecuteEnd();
		}
	}
	
	/*
	 * For the return value simply return the default callback's flag.  If none is set, return false
	 * @see com.lanronia.sqlengine.RequestCallback#onGetServerOutputFlag()
	 */
	public synchronized boolean onGetServerOutputFlag() 
	{ 
		//The return values of all the callbacks cannot be combined,
		//so the default decides and if none is set, simply report false.
		return (this.defaultCallback != null) ? defaultCallback.onGetServerOutputFlag() : false; 
	}
	
	public synchronized void onRequestBegin()
	{
		for (RequestCallback currentCallback : callbackList)
		{
			currentCallback.onRequestBegin();
		}
	}
	
	public synchronized void onRequestEnd()
	{
		for (RequestCallback currentCallback : callbackList)
		{
			currentCallback.onRequestEnd();
		}
	}
	
	public synchronized void onResultSetBegin()
	{
		for (RequestCallback currentCallback : callbackList)
		{
			currentCallback.onResultSetBegin();
		}
	}
	
	public synchronized void onResultSetEnd()
	{
		for (RequestCallback currentCallback : callbackList)
		{
			currentCallback.onResultSetEnd();
		}
	}
	
	public synchronized void onResultSetReturnedRows(int rows)
	{
		for (RequestCallback currentCallback : callbackList)
		{
			currentCallback.onResultSetReturnedRows(rows);
		}	}
	
	public synchronized void onExecuteCancel()
	{
		for (RequestCallback currentCallback : callbackList)
		{
			currentCallback.onExecuteCancel();
		}		
	}
}
