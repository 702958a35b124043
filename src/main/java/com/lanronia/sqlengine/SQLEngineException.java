package com.lanronia.sqlengine;

import com.lanronia.dbconnection.ServerIdentifier;

import java.sql.SQLException;

/**
 * An error reported to RequestCallback.onError: a failed statement, a compile error of a stored
 * object, or a failure writing the results file. Line numbers count from the start of the script.
 */
public class SQLEngineException extends Exception
{
	private static final long serialVersionUID = 1L;

	public static final int SQL_ERROR = 0;
	public static final int DDL_ERROR = 1;
	public static final int FILE_ERROR = 2;

	private int type;
	private String sqlState;
	private int errorCode;
	private int batchNumber;
	private long lineNumber;

	/**
	 * Protected, so code outside this package and its subclasses must use the static factories.
	 */
	protected SQLEngineException(String message, Throwable cause, int type)
	{
		super(message, cause);
		this.type = type;
	}

	public static SQLEngineException create(SQLException e, int batchNumber, long lineNumber, ServerIdentifier serverIdentifier)
	{
		// Keeps the SQLException as the cause, so its stack trace and chained exceptions stay
		// reachable through getCause.
		SQLEngineException error = new SQLEngineException(e.getMessage(), e, SQL_ERROR);
		error.sqlState = e.getSQLState();
		error.errorCode = e.getErrorCode();
		error.batchNumber = batchNumber;
		error.lineNumber = lineNumber;
		return error;
	}

	public static SQLEngineException createDDLError(String message, int batchNumber, long lineNumber, int columnNumber, ServerIdentifier serverIdentifier)
	{
		SQLEngineException error = new SQLEngineException(message, null, DDL_ERROR);
		error.batchNumber = batchNumber;
		error.lineNumber = lineNumber;
		return error;
	}

	public static SQLEngineException createFileError(String message)
	{
		return new SQLEngineException(message, null, FILE_ERROR);
	}

	public int getType()
	{
		return type;
	}

	public String getSQLState()
	{
		return sqlState;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public int getBatchNumber()
	{
		return batchNumber;
	}

	public long getLineNumber()
	{
		return lineNumber;
	}
}
