/*
 * Declares a transaction handler that is also a model change listener and a connection request
 * callback. It groups work into described events and keeps IETTransactionListener observers for
 * notification.
 */
package com.lanronia.talon.core.transaction;

import com.lanronia.sqlengine.ConnectionRequestCallback;
import com.lanronia.sqlengine.transaction.ITransactionHandler;
import com.lanronia.talon.core.support.IETModelChangeListener;

import java.util.List;

public interface IETTransactionHandler extends ITransactionHandler,
		IETModelChangeListener, ConnectionRequestCallback {
	public void startEvent(String description);

	public void commitEvent(boolean auto_on);

	public void addTransactionListener(IETTransactionListener listener);

	public void removeTransactionListener(IETTransactionListener listener);

	/**
	 * Implementations are expected to call handleNotification on each listener returned by
	 * getListeners.
	 */
	public void notifyTransactionListeners();

	public boolean isAutoCommit();

	public List<IETTransactionListener> getListeners();
}
