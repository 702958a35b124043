package com.lanronia.sqlengine.transaction;

/**
 * The transaction state of an editor's session.
 */
public interface ITransactionHandler
{
	public boolean isTransactionStarted();

	public void startTransaction();

	public String getTransactionID();
}
