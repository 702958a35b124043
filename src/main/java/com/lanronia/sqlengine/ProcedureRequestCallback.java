package com.lanronia.sqlengine;

/**
 * Told the driver's native text of each procedure call once its parameters are bound.
 */
public interface ProcedureRequestCallback
{
	public void onStatementBuilt(String nativeSQLText);
}
