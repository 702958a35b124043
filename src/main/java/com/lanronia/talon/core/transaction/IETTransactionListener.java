package com.lanronia.talon.core.transaction;

/**
 * This interface should be implemented by any view that needs to respond to
 * changes in the status of the transaction manager.
 * 
 */
public interface IETTransactionListener {

	/**
	 * Called by the transaction manager when a change to the transactions
	 * occurs.
	 */
	public void handleNotification();
}
