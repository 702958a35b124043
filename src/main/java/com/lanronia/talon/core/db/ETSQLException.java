package com.lanronia.talon.core.db;

import com.lanronia.dbconnection.EnumServerType;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.sql.SQLException;

/**
 * SQL Exception that provides additional batch and server information.
 *
 */

public class ETSQLException extends SQLException implements IETSQLException {
	private static final long serialVersionUID = -7129650527773789666L;

	// The actual underlying SQL Exception
	private SQLException baseSQLException = null;
	
	/**
	 * Batch number, line and position stay 0 when the error did not come from a batch.
	 */
	private int batchNumber = 0;
	private int batchLineNumber = 0;
	private int batchLinePosition = 0;
	private EnumServerType serverType = null;
	/**
	 * Constructor. 
	 * @param serverType - type of the database server
	 * @param dbmsException - SQLException issued by invoked method
	 * @param batchNumber - batch number (0 if not part of a batch)
	 * @param batchLineNumber - Line number in batch (0 if not part of a batch)
	 * @param batchLinePosition - Position on line in batch (0 if not part of a batch)
	 */
	public ETSQLException(EnumServerType serverType, SQLException dbmsException, int batchNumber, int batchLineNumber, int batchLinePosition) {
		// No message or cause is given to the superclass. Message, state, cause and stack trace
		// are all delegated to the wrapped exception instead.
		super();
		// Validate parameters
		if(serverType == null || dbmsException == null) {
			// Both arguments must be non-null for the delegating methods below to work. Otherwise
			// every field keeps its default value of 0 or null.
			return;
		}
		this.serverType = serverType;
		//Set members with parameters
		this.baseSQLException = dbmsException;
		this.batchNumber = batchNumber;
		this.batchLineNumber = batchLineNumber;
		this.batchLinePosition = batchLinePosition;		
	}

	/* (non-Javadoc)
	 * @see com.lanronia.talon.core.db.IETSQLException#getDBMSException()
	 */
	public SQLException getDBMSException() {
		return baseSQLException;
	}
	
	/* (non-Javadoc)
	 * @see com.lanronia.talon.core.db.IETSQLException#getBatchNumber()
	 */
	public int getBatchNumber() {
		return batchNumber;
	}
	
	/* (non-Javadoc)
	 * @see com.lanronia.talon.core.db.IETSQLException#getBatchLineNumber()
	 */
	public int getBatchLineNumber() {
		return batchLineNumber;
	}
	
	/* (non-Javadoc)
	 * @see com.lanronia.talon.core.db.IETSQLException#getBatchLinePosition()
	 */
	public int getBatchLinePosition() {
		return batchLinePosition;
	}

	/* (non-Javadoc)
	 * @see com.lanronia.talon.core.db.IETSQLException#getErrorCode()
	 */
	public int getErrorCode() {
		return baseSQLException.getErrorCode();
	}

	/* (non-Javadoc)
	 * @see com.lanronia.talon.core.db.IETSQLException#getNextException()
	 */
	public SQLException getNextException() {
		return baseSQLException.getNextException();
	}

	/* (non-Javadoc)
	 * @see com.lanronia.talon.core.db.IETSQLException#getSQLState()
	 */
	public String getSQLState() {
		return baseSQLException.getSQLState();
	}

	/* (non-Javadoc)
	 * @see com.lanronia.talon.core.db.IETSQLException#setNextException(java.sql.SQLException)
	 */
	synchronized public void setNextException(SQLException ex) {
		// The chain is extended on the wrapped exception, so getNextException on this wrapper sees
		// the added exception.
		baseSQLException.setNextException(ex);
	}

	/* (non-Javadoc)
	 * @see com.lanronia.talon.core.db.IETSQLException#getCause()
	 */
	@Override
	public Throwable getCause() {
		return baseSQLException.getCause();
	}

	/* (non-Javadoc)
	 * @see com.lanronia.talon.core.db.IETSQLException#getLocalizedMessage()
	 */
	@Override
	public String getLocalizedMessage() {
		return baseSQLException.getLocalizedMessage();
	}

	/* (non-Javadoc)
	 * @see com.lanronia.talon.core.db.IETSQLException#getMessage()
	 */
	@Override
	public String getMessage() {
		return baseSQLException.getMessage();
	}

	/* (non-Javadoc)
	 * @see com.lanronia.talon.core.db.IETSQLException#getStackTrace()
	 */
	@Override
	public StackTraceElement[] getStackTrace() {
		// This returns the wrapped exception's trace, not the point where this wrapper was
		// created.
		return baseSQLException.getStackTrace();
	}

	/* (non-Javadoc)
	 * @see com.lanronia.talon.core.db.IETSQLException#initCause(java.lang.Throwable)
	 */
	@Override
	synchronized public Throwable initCause(Throwable cause) {
		return baseSQLException.initCause(cause);
	}

	/* (non-Javadoc)
	 * @see com.lanronia.talon.core.db.IETSQLException#printStackTrace()
	 */
	@Override
	public void printStackTrace() {
		baseSQLException.printStackTrace();
	}

	/* (non-Javadoc)
	 * @see com.lanronia.talon.core.db.IETSQLException#printStackTrace(java.io.PrintStream)
	 */
	@Override
	public void printStackTrace(PrintStream s) {
		baseSQLException.printStackTrace(s);
	}

	/* (non-Javadoc)
	 * @see com.lanronia.talon.core.db.IETSQLException#printStackTrace(java.io.PrintWriter)
	 */
	@Override
	public void printStackTrace(PrintWriter s) {
		baseSQLException.printStackTrace(s);
	}

	/* (non-Javadoc)
	 * @see com.lanronia.talon.core.db.IETSQLException#setStackTrace(java.lang.StackTraceElement[])
	 */
	@Override
	public void setStackTrace(StackTraceElement[] stackTrace) {
		baseSQLException.setStackTrace(stackTrace);
	}

	/* (non-Javadoc)
	 * @see com.lanronia.talon.core.db.IETSQLException#toString()
	 */
	@Override
	public String toString() {
		return baseSQLException.toString();
	}

	/* (non-Javadoc)
	 * @see com.lanronia.talon.core.db.IETSQLException#fillInStackTrace()
	 */
	@Override
	synchronized public Throwable fillInStackTrace() {
		// This must not delegate. The Throwable constructor calls it during super(), before
		// baseSQLException is assigned.
		return super.fillInStackTrace();
	}

	@Override
	public EnumServerType getServerType() {
		return serverType;
	}
	
}
