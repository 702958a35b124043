package com.lanronia.talon.core.db;

import com.lanronia.dbconnection.EnumServerType;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.sql.SQLException;

/**
 * SQL Exception that provides additional batch and server information.
 *
 */

public interface IETSQLException {

	/**
	 * @return - Underlying SQLException
	 */
	public SQLException getDBMSException();
			
	/**
	 * @return - batch number. 0 if not a batch request
	 */
	public int getBatchNumber();
	
	/**
	 * @return Line number within a batch. 0 if not a batch request
	 */
	public int getBatchLineNumber();
	
	/**
	 * @return - Column number in line of batch.  0 if not a batch request
	 */
	public int getBatchLinePosition();
	
	/**
	 * These methods repeat the SQLException and Throwable members. Callers holding only this
	 * interface can therefore still read the code, state, message and chain.
	 */
	public int getErrorCode();

	public SQLException getNextException();

	public String getSQLState();

	public void setNextException(SQLException ex);

	public Throwable getCause();

	public String getLocalizedMessage();

	public String getMessage();

	public StackTraceElement[] getStackTrace();

	public Throwable initCause(Throwable cause);

	public void printStackTrace();

	public void printStackTrace(PrintStream s);

	public void printStackTrace(PrintWriter s);

	public void setStackTrace(StackTraceElement[] stackTrace);

	public String toString();

	/**
	 * The implementing class does not delegate this, because the method runs during construction.
	 */
	public Throwable fillInStackTrace();
	
	/**
	 * This is null when the exception was built without a server type or a wrapped exception.
	 */
	public EnumServerType getServerType();
	
}
