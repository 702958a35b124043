package com.lanronia.sqlengine;

/**
 * Events of one request, in this order: onRequestBegin, onExecuteBegin, onExecuteEnd, then per
 * result onResultSetBegin, onResultSetReturnedRows (running total) and onResultSetEnd; onError
 * at any point, onExecuteCancel on cancel, and always onRequestEnd.
 */
public interface RequestCallback
{
	public void onRequestBegin();

	public void onRequestEnd();

	public void onError(SQLEngineException error);

	public void onExecuteBegin();

	public void onExecuteEnd();

	public void onExecuteCancel();

	public void onResultSetBegin();

	public void onResultSetEnd();

	public void onResultSetReturnedRows(int numRows);

	public boolean onGetServerOutputFlag();
}
