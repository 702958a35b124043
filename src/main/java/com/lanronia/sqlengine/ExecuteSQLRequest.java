package com.lanronia.sqlengine;

import com.lanronia.dbconnection.ConnectionWrapper;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbconnection.utils.EnumLoggingType;
import com.lanronia.dbconnection.utils.StatementLogger;
import com.lanronia.sqlengine.ParserVersion;
import com.lanronia.sqlengine.framework.DBMSHandlers.DBMSHandler;
import com.lanronia.sqlengine.framework.DBMSHandlers.FactoryDBMSHandler;
import com.lanronia.sqlengine.framework.datainserter.DataFileWriter;
import com.idera.sql.model.ifaces.IFragmentManager;
import com.idera.sql.model.ifaces.ISQLFragment;
import com.idera.sql.model.ifaces.IStatementContainer;
import com.idera.sql.model.infrastructure.EnumFragmentType;
import com.idera.sql.model.infrastructure.EnumParserVersion;
import com.idera.sql.model.infrastructure.FragmentManagerFactory;
import com.idera.sql.model.infrastructure.ParseInfo;
import com.idera.sql.parsingframework.ifaces.ITokenDescriptor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * request class
 */
public class ExecuteSQLRequest implements Request
{
	/** sql statement equivalent to this request */
	protected String				sql;

	/** statement object */
	protected Statement				statement;

	/** was this request cancelled */
	protected boolean				cancelled;

	/** callback interface */
	protected RequestCallback		callback;

	/** local information about data that is handled by this request */
	protected DataStorage			dataStorage;

	/** request parameters */
	protected ExecuteSQLParameters	executionOptions;

	/** list of column definitions */
	protected ArrayList<DataColumnDef> columnDefs = new ArrayList<DataColumnDef>();

	/** ID of result set */
	protected int					resultSetId;

	/** DBMS handler for this request. Completes some database-specific functionality */
	protected DBMSHandler			dbmsHandler;

	/** ServerIdentifier object associated with this request */
	protected ServerIdentifier		serverIdentifier;

	/** has warning been thrown */
	protected boolean				hasWarningMessage;

	/** is server output option on for Oracle */
	protected boolean				isServerOutputOn;
	
	/**
	 * This is set by setupCatalog, so the catalog is applied at most once per request object.
	 */
	protected boolean				hasSetCatalog;

	/** fragment type list */
	protected static Collection<EnumFragmentType> fragmentTypeList = new LinkedList<EnumFragmentType>();

	/** command to get server output for Oracle db */
	protected static final String	DBMS_OUTPUT_GET_LINE_COMMAND = "BEGIN DBMS_OUTPUT.GET_LINE(:line, :status); END;";
	
	/** represents SQL state of MySQL connection problem exception */
	protected static final String MYSQL_CONNECTION_EXCEPTION = "08S01";

	/** used to limit the number of rows returned */
	public static final Integer  DEFAULT_MAX_ROWS   		= Integer.valueOf(0);
	
	/** used to limit field data AFTER a certain number of characters have been returned */
	public static final Integer  DEFAULT_MAX_FIELDSIZE		= Integer.valueOf(2048);

	/** used to limit field data AFTER a certain number of characters have been returned */
	public static final Integer  DEFAULT_MAX_ROWSIZE		= Integer.valueOf(0);

	/** default statement query timeout in seconds (0 means no limit) */
	public static final Integer  DEFAULT_QUERY_TIMEOUT		= Integer.valueOf(0);
	
	/**
	 * constructor
	 * @param callback callback interface
	 * @param storage data storage
	 * @param parameters request parameters
	 */
	public ExecuteSQLRequest(RequestCallback callback, DataStorage storage, ExecuteSQLParameters parameters)
	{
		this.callback = callback;
		dataStorage = new DataStorage(storage);
		executionOptions = new ExecuteSQLParameters(parameters);
		
		// This list is static and filled by the first constructor. It lists the object types whose
		// compile errors are looked up after a warning.
		synchronized (fragmentTypeList) {
		if (fragmentTypeList.isEmpty()) {
			fragmentTypeList.add(EnumFragmentType.CREATEPROCEDURE);
			fragmentTypeList.add(EnumFragmentType.CREATEFUNCTION);		
			fragmentTypeList.add(EnumFragmentType.CREATEPACKAGE);		
			fragmentTypeList.add(EnumFragmentType.CREATEPACKAGEBODY);
			fragmentTypeList.add(EnumFragmentType.CREATETRIGGER);		
			fragmentTypeList.add(EnumFragmentType.CREATETYPE);		
			fragmentTypeList.add(EnumFragmentType.CREATETYPEBODY);		
			fragmentTypeList.add(EnumFragmentType.CREATEJAVA);		
			fragmentTypeList.add(EnumFragmentType.CREATEDIMENSION);		
			fragmentTypeList.add(EnumFragmentType.CREATELIBRARY);		
		}
		}
	}

	/** 
	 * @see Request#cleanup()
	 */
	public void cleanup()
	{
		// reset all references
		callback = null;
		
		// cleanup local data storage
		dataStorage.cleanup();

		// clear list of columns
		columnDefs.clear();
	}

	/**
	 * @see Request#getCallback()
	 */
	public RequestCallback getCallback()
	{
		return callback;
	}

	/**
	 * @see Request#execute(ServerIdentifier)
	 */
	public boolean execute(final ServerIdentifier serverIdentifier) throws SQLException
	{
		ConnectionWrapper connection = serverIdentifier.getConnection();

		boolean retVal = false;

		try {
			retVal = execute(serverIdentifier, connection);
		} finally {
			// The connection is disconnected even when execution throws. The two-argument overload
			// leaves it open.
			connection.disconnect();
		}

		return retVal;
	}

	/**
	 * @see Request#execute(ServerIdentifier, Connection)
	 */
	public boolean execute(final ServerIdentifier serverIdentifier, final Connection connection) throws SQLException
	{
		this.serverIdentifier = serverIdentifier;
		// The handler must exist before doExecute, because result and column handling delegate to
		// it.
		dbmsHandler = FactoryDBMSHandler.createDBMSHandler(serverIdentifier.getServerType(), this);
		
		dbmsHandler.preExecute(serverIdentifier, connection, false);

		boolean retVal = doExecute(serverIdentifier, connection);

		// This step is skipped when doExecute throws.
		dbmsHandler.postExecute(serverIdentifier, connection, false);

		return retVal;
	}

	/**
	 * gets results associated with this request
	 * @param hasResults the current result is a result set
	 * @param statement statement
	 * @return false if a result set could not be handled, true otherwise
	 * @throws SQLException
	 */
	protected boolean processResults(boolean hasResults, final Statement statement) throws SQLException
	{
		boolean isNoResults = true;
		
		// count number of rows affected
		int rowCount = statement.getUpdateCount();

		checkCancelled();
		// The loop runs until there is no ResultSet and the update count is -1. Handlers whose
		// multipleResultSets is false stop after the first update count.
		do
		{
			if (processWarningMessages(statement))
				isNoResults = false;

			checkCancelled();

			if (hasResults)
			{
				if (!handleResultSet(statement.getConnection(), statement, statement.getResultSet()))
				{
					// The failed result was added and keeps its slot.
					++resultSetId;
					return false;
				}
				
				isNoResults = false;
				// resultSetId is the index of the next slot in dataStorage. Each added result,
				// including message results, must advance it, so it stays in step with
				// addResultSet.
				++resultSetId;
			}
			else
			{
				if (processUpdateCountMessages(statement, rowCount))
					isNoResults = false;
			}

			checkCancelled();

			// getMoreResults closes the current ResultSet, so the update count must be read again
			// after it, never before.
			hasResults = statement.getMoreResults();

			try
			{
				rowCount = statement.getUpdateCount();
			}
			catch (SQLException e)
			{				
				// DB2 and OS/390 error -99999 is treated as no more update counts
				if (	(serverIdentifier.getServerType() == EnumServerType.DB2 || serverIdentifier.getServerType() == EnumServerType.OS390)
					&&	e.getErrorCode() == -99999) 
				{
					rowCount = -1; // no rows found - do not display an empty row as a message
				}
				
				// otherwise exception is re-thrown
				else 
				{
					throw e;
				}
			}
		} while (hasResults || (rowCount != -1 && dbmsHandler.multipleResultSets()));

		if (processWarningMessages(statement))
			isNoResults = false;
		
		// This is a hook for subclasses. By default it returns its argument unchanged.
		isNoResults = postProcessResults(isNoResults);
		
		// This returns true when no server output was shown, so the success message appears only
		// without output.
		boolean isServerOutputEmpty = handleServerOutputMessage(statement.getConnection());

		// report success only when nothing else was shown and there was no server output
		if (isNoResults && isServerOutputEmpty) {
			handleMessageResultSet("", Messages.ExecuteSuccessfulNoResults);
			++resultSetId;
		}
		
		return true;
	}
	
	protected boolean postProcessResults(boolean isNoResults) throws SQLException
	{
		return isNoResults;
	}
	
	/**
	 * call before executing the statement
	 * @param serverIdentifier Connection session identifier
	 * @param connection database connection object
	 * @throws SQLException
	 */
	protected void preExecuteRequest(ServerIdentifier serverIdentifier, Connection connection) throws SQLException
	{
		// The statement is assigned under the same lock cancel() uses, so a cancel from another
		// thread sees either null or the new statement.
		synchronized (this)
		{
			statement = connection.createStatement();
		}
		
		Integer maxRows = executionOptions.getMaxRowSize();
		// For setMaxRows, zero means no limit.
		statement.setMaxRows(maxRows != null ? maxRows.intValue() : DEFAULT_MAX_ROWS.intValue()); 

		Integer fieldSize = executionOptions.getMaxFieldSize();
		statement.setMaxFieldSize(fieldSize != null ? fieldSize.intValue() : DEFAULT_MAX_FIELDSIZE.intValue());
		
		Integer queryTimeout = executionOptions.getQueryTimeout();
		statement.setQueryTimeout(queryTimeout != null ? queryTimeout.intValue() : DEFAULT_QUERY_TIMEOUT.intValue());
	
		// some drivers throw NPE when calling setEscapeProcessing
		try {
			// With escape processing off, the SQL text is sent as written, without JDBC escape
			// rewriting.
			statement.setEscapeProcessing(false);
		}
		catch (java.lang.NullPointerException e) {
		}
	}
	
	protected void setupCatalog(Connection connection) throws SQLException
	{
		if (!hasSetCatalog) {
			String catalog = executionOptions.getCatalog();
			// A null or empty catalog leaves the connection's catalog unchanged.
			if (catalog != null && catalog.length() > 0)
				connection.setCatalog(executionOptions.getCatalog());
		}
		
		hasSetCatalog = true;
	}

	/** 
	 * executes query request
	 * @param serverIdentifier session identifier
	 * @param connection session connection object
	 * @return true if query was successfully executed
	 */
	protected boolean executeRequest(ServerIdentifier serverIdentifier, Connection connection)
	{
		boolean isExecuteSuccessful = true;

		boolean hasResults = false;

		hasWarningMessage = false;

		try {
			try
			{
				setupCatalog(connection);
				
				preExecuteRequest(serverIdentifier, connection);

				checkCancelled();
				
				callback.onExecuteBegin();			
				
				// write the SQL in the query as text to the output file
				if (executionOptions.appendResultsToFile()) 
					DataFileWriter.writeSQLTextToFile(this, sql);

				// execute SQL command(s)
				hasResults = executeStatement(serverIdentifier);

				checkCancelled();
				
				callback.onExecuteEnd();

				isExecuteSuccessful = processResults(hasResults, statement);
			}
			catch (SQLException e)
			{
				// MySQL lost connection
				if (	(serverIdentifier.getServerType() == EnumServerType.MYSQL)	
					&&	MYSQL_CONNECTION_EXCEPTION.equalsIgnoreCase(e.getSQLState()) 
			   ) {
					this.handleMessageResultSet("", Messages.SqlExceptionConnection);
				}

				else {
					// Leading blank lines are added to the reported error line, except for drivers
					// matched by these class name suffixes. An error on line 1 after two blank
					// lines is reported as line 3.
					int iClassHeaderLines = 0;
					
					// heading empty lines are not added for these driver exceptions
					if (!(e.getClass().getName().endsWith("SybSQLException")) && !(e.getClass().getName().endsWith("DB2Exception")) && !(e.getClass().getName().endsWith("ETSQLException")))
								iClassHeaderLines = getNumEmptyHeadingLine(getSql());

					callback.onError(SQLEngineException.create(e, getCurrentBatchNumber(), getCurrentBatchLine() + iClassHeaderLines, serverIdentifier));

					if (executionOptions.appendResultsToFile()) 
						DataFileWriter.writeMessageToFile(this, e.getLocalizedMessage());
					
					// The error message takes one result slot.
					++resultSetId;
				}

				isExecuteSuccessful = false;
				callback.onExecuteEnd();
				
				// even if query failed, try to process any results which were returned
				try
				{
					// Results returned before the failure are still shown. Errors while reading
					// them are ignored.
					if (statement != null && statement.getResultSet() != null)
						processResults(hasResults, statement);
				}
				catch (SQLException e1)
				{
					// ignored, the request has already failed
				}
			}
			
			/** fetch compile errors for stored objects that produced warnings */
			if (isExecuteSuccessful && hasWarningMessage)
			{
				checkCancelled();
				handleStoredWarningMessage();
			}
		}
		finally {
			// Closing under the lock keeps cancel() from calling a statement that is being closed.
			// It is then nulled so later cancels skip it.
			synchronized (this)
			{
				if (statement != null)
				{
					try
					{
						statement.close();
					}
					catch (SQLException e)
					{
						int iClassHeaderLines = 0;

							iClassHeaderLines = getNumEmptyHeadingLine(sql);

						callback.onError(SQLEngineException.create(e, getCurrentBatchNumber(),  getCurrentBatchLine() + iClassHeaderLines, serverIdentifier));
						
						if (this.executionOptions.appendResultsToFile()) 
							DataFileWriter.writeMessageToFile(this, e.getLocalizedMessage());
					} 
					
					statement = null;
				}
			}			
		}

		return isExecuteSuccessful;
	}

	/**
	 * 
	 * @return SQL which should be executed
	 */
	protected String getSql() {
		return sql;
	}
	
	/**
	 * executes statement
	 * @throws SQLException
	 * @see #execute(ServerIdentifier, Connection)
	 */
	protected boolean executeStatement(ServerIdentifier serverIdentifier) throws SQLException
	{
		if (executionOptions.getSourceId() != null) {
			StatementLogger.log(serverIdentifier.getConnectionDef(), sql, EnumLoggingType.USER, executionOptions.getSourceId(), executionOptions.getTransactionId());
		}
		else {
			StatementLogger.log(serverIdentifier.getConnectionDef(), sql, EnumLoggingType.DEFAULT);
		}

		// This returns true when the first result is a ResultSet.
		return statement.execute(sql);
	}

	/**
	 * @see #executeRequest(ServerIdentifier, Connection)
	 */
	public boolean doExecute(ServerIdentifier serverIdentifier, Connection connection) throws SQLException
	{
		return executeRequest(serverIdentifier, connection);
	}

	/**
	 * @param sql the sql to set
	 */
	public void setSQL(String sql)
	{
		this.sql = sql;
	}

	/**
	 * @see Request#cancel()
	 */
	public void cancel()
	{
		synchronized (this)
		{
		    // The flag is set first, so checkCancelled aborts even if no statement exists yet.
		    this.cancelled = true;
		    
		    if (statement != null)
		    {
		        try
		        {
		            statement.cancel();
		        }
		        catch (SQLException e)
		        {
		            // exceptions are ignored while cancelling
		        }
		    }
		}
	}

	/**
	 * @see Request#getCurrentBatchNumber()
	 */
	public int getCurrentBatchNumber()
	{
		// A single request is always batch 1, line 1. Subclasses that run batches override these.
		return 1;
	}

	/**
	 * @see Request#getCurrentBatchLine()
	 */
	public long getCurrentBatchLine()
	{
		return 1;
	}

	/**
	 * @see Request#getInBatchMode()
	 */
	public boolean getInBatchMode()
	{
		return false;
	}
	
	/**
	 * handles reading result set
	 * @param resultSet result set
	 * @return true if had no exception
	 */
	protected boolean handleResultSet(Connection connection, Statement statement, ResultSet resultSet) throws SQLException
	{
		try {
			EnumResultSetType resultSetType = determineColumnDefs(resultSet);
			
			dataStorage.addResultSet(columnDefs, resultSetType);
			
			try {
				checkCancelled();
				
				callback.onResultSetBegin();
				
				processResults(connection, statement, resultSet);
	
				checkCancelled();
	
				callback.onResultSetEnd();
			}
			catch (SQLException e) {
				callback.onError(SQLEngineException.create(e, getCurrentBatchNumber(), getCurrentBatchLine() + getNumEmptyHeadingLine(sql), serverIdentifier));
	
				callback.onResultSetEnd();
				
				if (this.executionOptions.appendResultsToFile()) 
					DataFileWriter.writeMessageToFile(this, e.getLocalizedMessage());
	
				// Returning false ends the result loop in processResults.
				return false;
			}
		}
		finally {
			// The result set is closed whether reading succeeds, fails or is cancelled.
			if (resultSet != null) {
				resultSet.close();
			}
		}
		
		return true;
	}

	/**
	 * 
	 * @param header header for the result set
	 * @param message message to display
	 * @return true if had no cancel exception
	 */
	public boolean handleMessageResultSet(String header, String message)
	{
		return handleMessageResultSet(header, message, EnumResultSetType.MESSAGES);
	}
	
	/**
	 * 
	 * @param header header for the result set
	 * @param message message to display
	 * @return true if had no cancel exception
	 */
	public boolean handleMessageResultSet(String header, String message, EnumResultSetType type)
	{
		// When output goes to a file, no result is added to dataStorage.
		if (executionOptions.appendResultsToFile()) {
			DataFileWriter.writeMessageToFile(this, message);
		}
		else 
		{
			columnDefs.clear();
			columnDefs.add(new DataColumnDef(EnumDataType.STRING, 0, header));
	
			dataStorage.addResultSet(columnDefs, type);
	
			checkCancelled();

			callback.onResultSetBegin();
	
			// The message is written to column 0 under the per-result-set lock of the storage.
			synchronized (dataStorage.getSyncObject(resultSetId))
			{
				dataStorage.insertString(resultSetId, 0, message, false);
			}

			checkCancelled();

			callback.onResultSetReturnedRows(1);
			
			checkCancelled();

			callback.onResultSetEnd();
		}

		return true;
	}

	/**
	 * display number of rows affected by last command
	 * @param statement JDBC Statement object 
	 * @param rowCount number of rows affected
	 * @throws SQLException
	 */
	protected boolean processUpdateCountMessages(Statement statement, int rowCount) throws SQLException
	{
		// A count of -1 means there is no update count, so nothing is shown. The count fills both
		// arguments of RowsAffected.
		if (rowCount >= 0) {
			Integer numRows = new Integer(rowCount);

			handleMessageResultSet("", MessageFormat.format(Messages.RowsAffected, numRows, numRows));

			++resultSetId;

			return true;
		}
		
		return false;
	}

	/**
	 * 
	 * @param statement
	 * @throws SQLException
	 */
	protected boolean processWarningMessages(Statement statement) throws SQLException
	{
		boolean hasWarnings = false;
		SQLWarning warning = statement.getWarnings();

		while (warning != null)
		{
			// Duplicate warnings and InterBase warnings with error code 0 are dropped.
			if (checkWarning(warning, serverIdentifier.getServerType()))
			{
				handleMessageResultSet("", warning.getMessage(), EnumResultSetType.WARNINGS);
				hasWarningMessage = true;
				++resultSetId;

				hasWarnings = true;
			}
			
			warning = warning.getNextWarning();
		}

        // Clearing here means the next call in the loop sees only new warnings.
        statement.clearWarnings();

		return hasWarnings;
	}
	
	/**
	 * gets results associated with this request
	 * <br>- for some DBMS an additional processing might be needed
	 * @param connection database connection
	 * @param statement statement
	 * @param resultSet resultset object
	 * @throws SQLException
	 * @see DBMSHandler#processResults(Connection, Statement, ResultSet)
	 */
	protected void processResults(Connection connection, Statement statement, ResultSet resultSet) throws SQLException
	{
		dbmsHandler.processResults(connection, statement, resultSet);
	}
	
	/**
	 * gets column information for the result set
	 * <br>- for some DBMS an additional processing might be needed
	 * @param resultSet resultset object
	 * @return result set type
	 * @throws SQLException
	 * @see DBMSHandler#determineColumnDefs(ResultSet)
	 */
	protected EnumResultSetType determineColumnDefs(ResultSet resultSet) throws SQLException
	{
		return dbmsHandler.determineColumnDefs(resultSet);
	}

	public class CancelledException extends RuntimeException
	{
		static final long serialVersionUID = -7034897190745766999L;
	}
	
	/**
	 * check if execution was cancelled
	 */
	public void checkCancelled()
	{
		// CancelledException is unchecked, so it passes through the SQLException handlers up to
		// the caller. The finally blocks still close the statement and result set.
		if (cancelled)
			throw new CancelledException();

	}

	/**
	 * @return the columnDefs
	 */
	public ArrayList<DataColumnDef> getColumnDefs()
	{
		return columnDefs;
	}

	/**
	 * @return the executionOptions
	 */
	public ExecuteSQLParameters getParameters()
	{
		return executionOptions;
	}

	/**
	 * @return the dataStorage
	 */
	public DataStorage getDataStorage()
	{
		return dataStorage;
	}

	/**
	 * @return the resultSetId
	 */
	public int getResultSetId()
	{
		return resultSetId;
	}

	/**
	 * @param resultSetId the resultSetId to set
	 */
	public void setResultSetId(int resultSetId)
	{
		this.resultSetId = resultSetId;
	}

	/** stores previously seen warnings so we don't duplicate them */
	private static Set<SQLWarning>		warningHistory = new HashSet<SQLWarning>();

	/**
	 * @param warning
	 * @param serverType
	 * @return true if message should be displayed by the client
	 */
	private static boolean checkWarning(SQLWarning warning, EnumServerType serverType)
	{
		// The history is static, so it is shared by all requests and threads, hence the lock.
		// SQLWarning does not override equals, so a warning counts as seen only when the same
		// object comes back. Entries are never removed.
		synchronized (warningHistory)
		{
			if (warningHistory.contains(warning)) {
				return false;
			}

			if (serverType == EnumServerType.INTERBASE && warning.getErrorCode() == 0) {
				return false;
			}

			warningHistory.add(warning);

			return true;
		}
	}

	protected boolean isMessageAvailableForObjectType(final EnumFragmentType objectType) {
		return fragmentTypeList.contains(objectType);
	}
	
	protected String buildMessageQuerySQL(final String schema, final String object) {
		StringBuffer	sb = new StringBuffer();
		sb.append("SELECT Line, Position, Text FROM ");
		
		// DBA users query DBA_ERRORS, everyone else ALL_ERRORS.
		if (serverIdentifier.getIsDBA()) 
			sb.append("SYS.DBA_ERRORS ");
		else
			sb.append("SYS.ALL_ERRORS ");
		
		sb.append(" WHERE ");
		String dbOwner = schema;
		// An empty schema falls back to the connection user. Quotes are doubled, so schema "" with
		// user scott and object my'proc gives Owner = 'SCOTT' AND Name = 'MY''PROC'. The schema
		// must be non-null.
		if (dbOwner.length() == 0) // if owner empty - use current user name
			dbOwner = serverIdentifier.getUserName();

		// quotes are doubled so the names stay inside the string literals
		sb.append("Owner = '");
		sb.append(dbOwner.toUpperCase().replace("'", "''"));
		sb.append("'");

		sb.append(" AND Name = '");
		sb.append(object.toUpperCase().replace("'", "''"));
		sb.append("'");
		
		sb.append(" ORDER by Sequence, Line, Position ");
		
		return sb.toString();

	}
	
	protected String getMessageQuerySQL() {
		// An empty string means there is no lookup. The caller stops when the length is zero.
		if (serverIdentifier.getServerType() != EnumServerType.ORACLE) 
			return "";

		// 1) parse the statement and get the object name
		EnumParserVersion version = ParserVersion.getParserVersion(this.serverIdentifier);
		
		if (version == null) return "";
		
		IFragmentManager fragmentManager = FragmentManagerFactory.createFragmentManager(version);
		boolean parseSuccess = false;
		try {
			ParseInfo info = fragmentManager.parse(this.sql);
			parseSuccess = info.isSuccess();
		}
		catch (IOException e) {
			parseSuccess = false;
		}

		if (!parseSuccess) return "";
		
		// Only the first parsed statement is checked.
		IStatementContainer statement = fragmentManager.getStatement(0); // we should have only one statement there
		ISQLFragment stmtToExec = statement.getStatement();

		String dbOwner = "";
		String dbObject = "";
		
		ITokenDescriptor token = stmtToExec.getSchema();
		if (token != null) dbOwner = token.getValue();

		token = stmtToExec.getObject();
		if (token != null) dbObject = token.getValue();
		
		// Statements without an object name create nothing whose errors could be queried.
		if (dbObject.length() == 0) return ""; // return if not a SP, FN, TRG, etc
			
		EnumFragmentType fragType = stmtToExec.getType();
		
		if (!this.isMessageAvailableForObjectType(fragType)) return "";
		
		return this.buildMessageQuerySQL(dbOwner, dbObject);
		
	}
	
	/**
	 * Tries to get warning message for a last invoked SP, FN, TRG, etc object
	 */
	protected void handleStoredWarningMessage() {
		
		// The field sql is swapped because executeStatement runs and logs that field. It must run
		// before executeRequest's finally closes the statement. The finally block restores the
		// original text even on failure.
		String originalSQL = this.sql;

		try {
		// 2) build the query to parse the warning messages 
			this.sql = getMessageQuerySQL();
			
			if (sql.length() == 0) return;
			//3) execute this query
	        if (!executeStatement(serverIdentifier)) return;
	
	        ResultSet resultSet = statement.getResultSet();
	        
	        ResultSetMetaData metaData = resultSet.getMetaData();
	        
	        int columnsCount = metaData.getColumnCount();
	
	        if (columnsCount == 0) return;
	
	        int num = getCurrentBatchNumber();
	        long originalLineNumber = getCurrentBatchLine() + getNumEmptyHeadingLine(originalSQL);
	        int colPos;
	        String msg;
	        
	        while (resultSet.next()) {
	        	
				// Line is 1-based within the object source. With originalLineNumber 3 and Line 5,
				// the error is reported at line 7.
				long lineNumber = originalLineNumber + resultSet.getInt("Line") - 1;
	        	colPos = resultSet.getInt("Position");
	        	msg =resultSet.getString("Text");
	        	
	            // display the error message
	        	callback.onError(SQLEngineException.createDDLError(msg, num, 
	        			lineNumber, colPos, serverIdentifier));
	            
				if (executionOptions.appendResultsToFile()) 
					DataFileWriter.writeMessageToFile(this, msg);
	        } 
		}
		catch (Throwable e) {
			// failures while fetching the messages are ignored
		}
		finally {
			// restore the original statement
			sql = originalSQL;
		}
	}
	
	/**
	 *    For Oracle when output to the server is requested - we need to retrieve the commands output in a one statement per batch
	 *    This method implements this logic.
	 * @param connection Oracle connection
	 * @return true if message was empty false otherwise
	 */
	protected boolean handleServerOutputMessage(Connection connection) {

		if (serverIdentifier.getServerType() != EnumServerType.ORACLE) return true;

		CallableStatement callableStatement = null;

		try {

			String query = DBMS_OUTPUT_GET_LINE_COMMAND;
			String strRetval = "";
			int status = 0;				
			
		    callableStatement = connection.prepareCall(query);
		    callableStatement.registerOutParameter(1, Types.VARCHAR);		    
		    callableStatement.registerOutParameter(2, Types.INTEGER);		    
		    
		    boolean isFirst = true;
		    int numRows = 0;
		    
		    while (true) {
				StatementLogger.log(serverIdentifier.getConnectionDef(), query, EnumLoggingType.DEFAULT);
		    	callableStatement.execute();
		    	strRetval = callableStatement.getString(1);
		    	status = callableStatement.getInt(2);
		    	
		    	// GET_LINE reports a non-zero status when no more lines are buffered.
		    	if (status != 0) break;
		    	
		    	// The result set is created on the first line only, so empty output adds no
		    	// result.
		    	if (isFirst) { // create the result set on the first line of output
		    		columnDefs.clear();
		    		columnDefs.add(new DataColumnDef(EnumDataType.convert(Types.VARCHAR), 0, "DBMS_OUTPUT FOR BATCH " + getCurrentBatchNumber()));
		    		
		    		dataStorage.addResultSet(columnDefs, EnumResultSetType.NORMAL);
		    			
		    		isFirst = false;
		    		
		            callback.onResultSetBegin();				    		
		    	}

		        synchronized (dataStorage.getSyncObject(resultSetId))
		        {
		    		dataStorage.insertString(resultSetId, 0, strRetval, false);
		    		++numRows;
		        }
		    } // while
		    
			if (numRows > 0) {
	            callback.onResultSetReturnedRows(numRows);
			    		
	            callback.onResultSetEnd();
	            
	            ++resultSetId;
	            return false;
			}
			
			// numRows is always 0 here, so the return value is true.
			return numRows == 0; 
		    
		} catch (SQLException e) {
			// Failure to read the output counts as no output.
			return true;
		}
		finally {
			if (callableStatement != null) {
				try {
					callableStatement.close();
				}
				catch (SQLException e) {
				}
			}
		}

	}
	
	/**
	 * Gets the current Batch Start Pos
	 * @return
	 */
	protected int getCurrentBatchStart() {
		return 0;
	}
	
	/**
	 * 
	 * @param text
	 * @return number of empty lines in the Heading for the SQL string
	 */
	protected int getNumEmptyHeadingLine(final String text) {
	    // This counts leading lines that are empty or whitespace-only, stopping at the first other
	    // line. "\n  \nSELECT" gives 2. Null gives 0.
	    if (text == null) return 0;

	    BufferedReader        reader = new BufferedReader(new StringReader(text));
	    String                temp;
	    int                numLines = 0;
	    
	    try  {
	        while ( ( temp = reader.readLine() ) != null && temp.trim().length() == 0)  {

	            ++numLines;
	        }
	    }
	    catch (IOException e) {
	    	return 0;
	    }
	    finally {
	    	if (reader != null)
	    		try { reader.close(); } catch (IOException e) { }
	    }
		
	    return numLines;
	}
	
}
