package com.lanronia.sqlengine;

import com.idera.sql.model.ifaces.IStatementContainer;
import com.lanronia.dbconnection.SessionOptions;
import com.lanronia.dbobject.generic.ObjectIdentifier;

import java.util.Collection;

/**
 * One caller's execution unit: its options, callbacks, connection and the results of its last
 * run. Each execute call stops the running request and starts with a new results store.
 */
public interface EngineUnit
{
	public void setConnectionRequestCallback(ConnectionRequestCallback connreqcallback);

	public SessionOptions getSessionOptions();

	public void executeSessionOptions();

	public DataStorage getData();

	public BatchInfoCollection getBatchInfoCollection();

	public ExecuteSQLParameters getParameters();

	public void setCallback(RequestCallback callback);

	public void setProcedureCallback(ProcedureRequestCallback callback);

	public void executeSQL(String sql);

	public void executeBatchSQL(String sql, int startLine);

	public void executeSQL(IStatementContainer[] statements, int startLine, SQLFragmentExecutionListener fragmentExecutionListener);

	public void executeProcedure(ObjectIdentifier objectId, Collection<String> procedureParameters, boolean loadParameters);

	public boolean isRunning();

	public void waitToTerminate();

	public void cancelRunning();
}
