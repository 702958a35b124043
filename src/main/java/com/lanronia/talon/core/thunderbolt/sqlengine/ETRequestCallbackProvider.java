/*
 * Adapts the SQL engine's RequestCallback interface to the listener model: each engine callback is
 * forwarded to an ETRequestCallbackEventProviderSupport, which turns it into an
 * ETRequestCallbackEvent and delivers it to registered listeners. Listener registration and
 * arbitrary events pass straight through to that support object.
 */
package com.lanronia.talon.core.thunderbolt.sqlengine;

import com.lanronia.sqlengine.RequestCallback;
import com.lanronia.sqlengine.SQLEngineException;

import org.eclipse.core.runtime.Assert;

public class ETRequestCallbackProvider implements RequestCallback, IETRequestCallbackEventProvider {
	/**
	 * Every event and listener goes through this object; a constructor sets it once.
	 */
	private ETRequestCallbackEventProviderSupport support;

	public ETRequestCallbackProvider() {
		// The provider passes itself as the event source, and the one-argument support constructor
		// leaves delivery in DISPLAY_ASYNC mode.
		support = new ETRequestCallbackEventProviderSupport(this);
	}

	/**
	 * Create a ETRequestCallbackProvider with a given ETRequestCallbackEventProviderSupport object
	 * @param aCallbackSupport - Non-null ETRequestCallbackEventProviderSupport
	 */
	public ETRequestCallbackProvider(ETRequestCallbackEventProviderSupport aCallbackSupport) {
		// Passing a support object lets the caller choose the delivery mode and event source; null
		// fails Eclipse's Assert with an exception.
		Assert.isNotNull(aCallbackSupport);
		
		support = aCallbackSupport;
	}
	
	/* (non-Javadoc)
	 * @see com.lanronia.sqlengine.RequestCallback#onRequestBegin()
	 */
	public void onRequestBegin() {
		support.fireOnRequestBegin();
	}

	/* (non-Javadoc)
	 * @see com.lanronia.sqlengine.RequestCallback#onRequestEnd()
	 */
	public void onRequestEnd() {
		support.fireOnRequestEnd();
	}

	/* (non-Javadoc)
	 * @see com.lanronia.sqlengine.RequestCallback#onError(com.lanronia.sqlengine.SQLEngineException)
	 */
	public void onError(SQLEngineException error) {
		support.fireOnError(error);
	}

	/* (non-Javadoc)
	 * @see com.lanronia.sqlengine.RequestCallback#onExecuteBegin()
	 */
	public void onExecuteBegin() {
		support.fireOnExecuteBegin();
	}

	/* (non-Javadoc)
	 * @see com.lanronia.sqlengine.RequestCallback#onExecuteEnd()
	 */
	public void onExecuteEnd() {
		support.fireOnExecuteEnd();
	}

	/* (non-Javadoc)
	 * @see com.lanronia.sqlengine.RequestCallback#onExecuteCancel()
	 */
	public void onExecuteCancel() {
		support.fireOnExecuteCancel();
	}

	/* (non-Javadoc)
	 * @see com.lanronia.sqlengine.RequestCallback#onResultSetBegin()
	 */
	public void onResultSetBegin() {
		support.fireOnResultSetBegin();
	}

	/* (non-Javadoc)
	 * @see com.lanronia.sqlengine.RequestCallback#onResultSetEnd()
	 */
	public void onResultSetEnd() {
		support.fireOnResultSetEnd();
	}

	/* (non-Javadoc)
	 * @see com.lanronia.sqlengine.RequestCallback#onGetServerOutputFlag()
	 */
	public boolean onGetServerOutputFlag() {
		// Always answers true to the engine, without asking any listener.
		return true;
	}

	/* (non-Javadoc)
	 * @see com.lanronia.sqlengine.RequestCallback#onResultSetReturnedRows(int)
	 */
	public void onResultSetReturnedRows(int numRows) {
		// The row count reaches listeners as the Integer value of a RESULTSETRETURNEDROWS event.
		support.fireOnResultSetRowsReturned(numRows);
	}

	public void fireRequestCallback(ETRequestCallbackEvent event) {
		support.fireRequestCallback(event);
	}
	
	public void addRequestCallbackListener(IETRequestCallbackEventListener listener) {
		support.addRequestCallbackListener(listener);
	}
	
	public void removeRequestCallbackListener(IETRequestCallbackEventListener listener) {
		support.removeRequestCallbackListener(listener);
	}
}
