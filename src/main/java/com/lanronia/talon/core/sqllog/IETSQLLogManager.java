package com.lanronia.talon.core.sqllog;

import com.lanronia.dbconnection.ConnectionDef;
import com.lanronia.dbconnection.utils.EnumLoggingType;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Allows plugins to log information to the SQL Execution logger
 */
public interface IETSQLLogManager
{
    /**
     * log the Execution time as well as the string to the logfile
     * @param filePrefix    file-name prefix for SQL log file
     * @param statusTime    the time in milliseconds that the command took to execute
     * @param statusMsg     the message to log
     */
    public void log(String statusMsg, long statusTime, String filePrefix);
    
    /**
     * Returns the current logging status
     */
    public boolean isSQLStatementLoggingEnabled();
    
    /**
     * Returns the preference store for the Output Pane
     */
    public IPreferenceStore getPreferenceStore();
    
	/**
	 * 
	 * @param severity
	 * @param sourcePluginId
	 * @param sqlStatement
	 * @param exception
	 * @param message
	 * @param time
	 * @param filePrefix	file-name prefix for SQL log file
	 */
    public void log(int severity, String sourcePluginId, String sqlStatement, Throwable exception, String message, long time, String filePrefix);

	/**
	 * 
	 * @param timestamp
	 * @param sourcePluginId
	 * @param connDef
	 * @param severity
	 * @param message
	 * @param sqlStatement
	 */
    public void log(long timestamp, String sourcePluginId, ConnectionDef connDef, EnumLoggingType severity, String message, String sqlStatement);

    /**
     * Tells the log manager that the SQL editor has changed
     * @param editorID  the ID of the newly activated editor, or null if none is active
     */
    public void editorChanged(String editorID);
    
    /**
     * Associates a file with a SQL Editor.  As a result, SQL output from the editor
     * will be stored in the file.  The file name must be unique (no trailing number scheme)
     * @param editorID  The ID of the SQL Editor
     * @param fileName  The fully-qualified file name
     */
    public void changeSourceId(String editorID, String fileName);

    
	/**
	 * String used for Preference Store for LOG_SQL_STATEMENTS
	 */
	public static final String LOG_SQL_STATEMENTS = "LOG_SQL_STATEMENTS"; //$NON-NLS-1$
	/**
	 * This value is used when the store holds no setting under LOG_SQL_STATEMENTS, so statement
	 * logging is on by default.
	 */
	public static final boolean LOG_SQL_STATEMENTS_DEFAULT = true;
	
    /**
     * String identifying that the source of the log entry came from the system and is not associated with a particular plug-in
     */
	public static final String SYSTEM_SOURCE = "SYSTEM"; //$NON-NLS-1$

    /**
     * An IStatus already carries its own severity, plugin id, message and exception. So this
     * overload takes no separate fields, and it has no file prefix or SQL text argument.
     */
    public void log(IStatus status);

}
