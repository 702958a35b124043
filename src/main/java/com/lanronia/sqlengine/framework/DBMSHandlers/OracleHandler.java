/*
 * Adapts the base handler by declaring that multiple result sets are not supported and by checking
 * for cancellation before and after each execute. enableDBMSMessages runs the server's
 * output-enable block, which has to happen before the statement whose output displayDBMSOutput
 * later fetches. displayDBMSOutput then copies those lines into the request's current result set.
 */
package com.lanronia.sqlengine.framework.DBMSHandlers;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.sqlengine.DataColumnDef;
import com.lanronia.sqlengine.DataStorage;
import com.lanronia.sqlengine.EnumDataType;
import com.lanronia.sqlengine.ExecuteSQLRequest;
import com.lanronia.sqlengine.RequestCallback;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.MessageFormat;

public class OracleHandler extends DBMSHandler
{
	/** Constructor */
	public OracleHandler(ExecuteSQLRequest request)
	{
		super(request);
	}
	
	
	/**
	 * Whether multiple results sets are supported
	 */
	@Override
	public boolean multipleResultSets()
	{
		// Tells callers that multiple result sets are not supported, unlike the base default of
		// true.
		return false;
	}

	
	/**
	 * Handles named type columns
	 * @param iField Column number in result set
	 * @return true if handled named type, false if not
	 */
	protected boolean handleNamedType(ResultSet resultSet, ResultSetMetaData metaData, int iField)
		throws SQLException
	{
		// Appends to the columnDefs field, so that field must already point at the list being
		// built; other column types return false and are left to the caller.
		switch (metaData.getColumnType(iField))
		{
		case -10:		// Oracle cursor
		case Types.STRUCT:
		case Types.ARRAY:
		case Types.REF:
			columnDefs.add(new DataColumnDef(
				EnumDataType.NAMED_TYPE,
				0,
				metaData.getColumnLabel(iField)
				));
			return true;
			
		default:
			return false;
		}
	}
	

	/**
	 * Called to handle operation before execute
	 */
	@Override
	public void preExecute(
		ServerIdentifier serverId,
		Connection connection,
		boolean batch
		) throws SQLException
	{
		// Unlike the base no-op, lets a cancelled request stop before the statement runs.
		request.checkCancelled();
	}
	

	/**
	 * Called to handle operation after execute
	 */
	@Override
	public void postExecute(
		ServerIdentifier serverId,
		Connection connection,
		boolean batch
		) throws SQLException
	{
		request.checkCancelled();
	}
		

	/**
	 * Enable DBMS output
	 */
	protected void enableDBMSMessages(Connection connection) throws SQLException
	{
		Statement statement = connection.createStatement();
		
		try
		{
			statement.executeUpdate("BEGIN DBMS_OUTPUT.ENABLE; END;");
		}
		finally
		{
			// Closed in finally so the statement is released even when the enable block fails.
			statement.close();
		}
	}
		
	
	/**
	 * Display DBMS output
	 */
	protected void displayDBMSOutput(Connection connection) throws SQLException
	{
		CallableStatement statement = connection.prepareCall("{call SYS.DBMS_OUTPUT.GET_LINE(?,?)}");
		
		try
		{
			statement.registerOutParameter(1, Types.VARCHAR);
			statement.registerOutParameter(2, Types.INTEGER);
			
			boolean firstLine = true;
			
			columnDefs = request.getColumnDefs();
			DataStorage dataStorage = request.getDataStorage();
			RequestCallback callback = request.getCallback();
			// Captured once: later lines are written to this id, and the request moves to the next
			// id when output ends.
			resultSetId = request.getResultSetId();
	
			for (;;)
			{
				statement.execute();
				
				int dbmsOutputStatus = statement.getInt(2);
				
				// A non-zero status means no more buffered lines. If at least one line was read,
				// the rows callback fires only when storage holds more than one row, and then the
				// result set is ended.
				if (dbmsOutputStatus != 0)
				{
					if (!firstLine)
					{
						if (dataStorage.getNumberOfRows(resultSetId) > 1)
							callback.onResultSetReturnedRows(dataStorage.getNumberOfRows(resultSetId));
						
						request.checkCancelled();
						callback.onResultSetEnd();
						request.setResultSetId(resultSetId + 1);
					}
					
					return;
				}
				
				if (firstLine)
				{
					// The first line goes to handleMessageResultSet with a message naming the
					// current batch number. Later lines are appended as strings in column 0 under
					// the storage's sync object.
					String message = MessageFormat.format(Messages.OracleHandler, String.valueOf(request.getCurrentBatchNumber()));
					request.handleMessageResultSet(message, statement.getString(1));
					firstLine = false;
				}
				else
				{
					synchronized(dataStorage.getSyncObject(resultSetId))
					{
						dataStorage.insertString(resultSetId, 0, statement.getString(1), false);
					}
				}
				
				request.checkCancelled();
			}
		}
		finally
		{
			statement.close();
		}
	}
}
