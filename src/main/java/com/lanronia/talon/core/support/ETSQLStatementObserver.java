/*
 * Receives statement notifications from StatementLogger and forwards each logged SQL query to the
 * SQL log manager. register attaches the observer when SQL logging is enabled and adds a
 * preference listener, and unregister detaches both. For each forwarded statement, observe creates
 * a nanoTime ID, and logStatus records it under the current thread's name in a static map before
 * logging. getID and removeId read and clear that entry for the calling thread, and the map is
 * shared by all instances.
 */
package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.dbconnection.ConnectionDef;
import com.lanronia.dbconnection.utils.EnumLoggingType;
import com.lanronia.dbconnection.utils.Observer;
import com.lanronia.dbconnection.utils.StatementLogger;
import com.lanronia.talon.core.ETTalonCorePlugin;
import com.lanronia.talon.core.sqllog.IETSQLLogManager;
import com.lanronia.talon.core.utils.ETTalonCore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * Observer for SQL statements.
 */
public class ETSQLStatementObserver implements Observer{
	
	private static Log log = ETLogFactory.getLog(ETTalonCorePlugin.getDefault(), ETSQLStatementObserver.class);
	/**
	 * Keyed by thread name, so two threads with the same name share and overwrite one entry.
	 */
	private static Map<String, Long> threadMap = new ConcurrentHashMap<>();
	/**
	 * Returned by getID when the calling thread has no recorded statement, so callers see 0
	 * instead of null.
	 */
	private static final Long EMPTY_VALUE = new Long(0);
	/**
	 * The preference listener that register adds and unregister removes.
	 */
	private IPropertyChangeListener preferenceListener;

	public void register(){
		if(isSQLLoggingEnabled()){
			StatementLogger.addObserver(this);
		}

		// Added whatever the current setting is. Until unregister, toggling the preference
		// attaches or detaches the observer.
		addPropertyChangeListener(preferenceListener = new IPropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				// Other preference changes are ignored; only this key toggles the observer.
				if (event.getProperty().equals("LOG_SQL_STATEMENTS")) {
					if(isSQLLoggingEnabled()) {
						StatementLogger.addObserver(ETSQLStatementObserver.this);
					}
					else {
						StatementLogger.removeObserver(ETSQLStatementObserver.this);
					}
				}
			}
		});
	}
	
	private boolean isSQLLoggingEnabled(){
		IETSQLLogManager sqlLogManager = ETTalonCore.getSQLLogManager();
		// A missing log manager is treated as logging disabled.
		return sqlLogManager == null ? false : sqlLogManager.isSQLStatementLoggingEnabled();
	}
	
	public void unregister(){
		// Removes the observer only while logging is enabled; the preference listener goes too.
		if(isSQLLoggingEnabled()) {
			StatementLogger.removeObserver(this);
		}
		IETSQLLogManager sqlLogManager = ETTalonCore.getSQLLogManager();
		if(sqlLogManager != null && preferenceListener != null){
			sqlLogManager.getPreferenceStore().removePropertyChangeListener(preferenceListener);
		}
	}
	
	/**
	 * Returns true in every case, including when the object is not a LogObject, logging is off, or
	 * logging throws.
	 */
	public boolean observe(Object object, Object param) {
		if (isSQLLoggingEnabled() && object instanceof StatementLogger.LogObject) {
			try {
				StatementLogger.LogObject logObject = (StatementLogger.LogObject) object;
				// Statements of the OBJECTINDEX logging type are never forwarded.
				boolean shouldLog = EnumLoggingType.OBJECTINDEX != logObject.getLoggingType();
				if (shouldLog) {
					long id = System.nanoTime();
					ConnectionDef connDef = logObject.getConnectionDef();
					logStatus(id, logObject.getQuery(), connDef, logObject.getLoggingType(), logObject.getEditorId(), logObject.getTransactionId());
				}
			}
			catch (RuntimeException rte) {
				if (log.isErrorEnabled()) {
					log.error("Unexpected error occurred while logging SQL statement", rte);
				}
			}
		}
		return true;
	}


	private void logStatus(long id, String msg, ConnectionDef connDef, EnumLoggingType loggingType, String editorId, String transactionId){
		// A null query records no ID and logs nothing.
		if(msg != null){
			// Replaces any earlier ID for this thread, so getID returns the ID of the latest
			// statement logged on it.
			threadMap.put(Thread.currentThread().getName(), new Long(id));
			IETSQLLogManager sqlLogManager = ETTalonCore.getSQLLogManager();
			// This is reached only after isSQLLoggingEnabled returned true, which required a
			// non-null manager at that moment. The editor is the source and the query the statement.
			sqlLogManager.log(id, editorId, connDef, loggingType, transactionId, msg);
		}
	}
	
	public static void removeId() {
		threadMap.remove(Thread.currentThread().getName());
	}
	
	/**
	 * Reads only the calling thread's entry; e.g. after a statement logged with ID 42 on this
	 * thread, the result is 42, and after removeId it is 0.
	 */
	public static Long getID(){
		Long id = threadMap.get(Thread.currentThread().getName());
		return id == null ? EMPTY_VALUE : id;
	}

	/**
	 * Does nothing when no log manager exists, so a listener passed then is never added and
	 * receives no changes.
	 */
	public void addPropertyChangeListener(IPropertyChangeListener listener) {
		IETSQLLogManager sqlLogManager = ETTalonCore.getSQLLogManager();
		if(sqlLogManager != null){
			sqlLogManager.getPreferenceStore().addPropertyChangeListener(listener);
		}
	}
		
}
