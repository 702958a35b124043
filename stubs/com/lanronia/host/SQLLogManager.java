// Stand-in for the product's SQL log plug-in: keeps each entry it is given (in place of the log view and files) and holds LOG_SQL_STATEMENTS in its own preference store.
package com.lanronia.host;

import com.lanronia.dbconnection.ConnectionDef;
import com.lanronia.dbconnection.utils.EnumLoggingType;
import com.lanronia.talon.core.sqllog.IETSQLLogManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

public class SQLLogManager implements IETSQLLogManager
{
	/** Each entry as the arguments of the log call that made it. */
	public final List<Object[]> entries = new CopyOnWriteArrayList<Object[]>();

	private final PreferenceStore store = new PreferenceStore();

	public SQLLogManager()
	{
		store.setDefault(LOG_SQL_STATEMENTS, LOG_SQL_STATEMENTS_DEFAULT);
	}

	public boolean isSQLStatementLoggingEnabled()
	{
		return store.getBoolean(LOG_SQL_STATEMENTS);
	}

	public IPreferenceStore getPreferenceStore()
	{
		return store;
	}

	public void log(long timestamp, String sourcePluginId, ConnectionDef connDef, EnumLoggingType severity, String message, String sqlStatement)
	{
		entries.add(new Object[] { timestamp, sourcePluginId, connDef, severity, message, sqlStatement });
	}

	public void log(String statusMsg, long statusTime, String filePrefix)
	{
		entries.add(new Object[] { statusMsg, statusTime, filePrefix });
	}

	public void log(int severity, String sourcePluginId, String sqlStatement, Throwable exception, String message, long time, String filePrefix)
	{
		entries.add(new Object[] { severity, sourcePluginId, sqlStatement, exception, message, time, filePrefix });
	}

	public void log(IStatus status)
	{
		entries.add(new Object[] { status });
	}

	public void editorChanged(String editorID)
	{
	}

	public void changeSourceId(String editorID, String fileName)
	{
	}
}
