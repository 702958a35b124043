/*
 * Runs a SQL script as a sequence of batches and reports each result and error through the
 * inherited request machinery. doExecute chooses one of two paths. On the first, parsed fragments
 * are executed one at a time, or grouped up to a batch separator on SQL Server and Sybase. On the
 * second, a BatchProcessor splits the raw text or file into batches. On both paths DB2 procedure
 * calls go to one lazily created ProcedureRequest, whose target is narrowed to a specific name by
 * a catalog lookup, and every reported result is recorded by addToBatchInfoCollection. Whether
 * batch or statements is set decides how batch text, positions and line numbers are reported.
 */
package com.lanronia.sqlengine;

import com.lanronia.commandtranslator.CommandTranslatorBuilder;
import com.lanronia.commandtranslator.ICommandTranslator;
import com.lanronia.db2command.DB2CommandImpl;
import com.lanronia.db2command.DB2CommandRuntimeContext;
import com.lanronia.dbconnection.ConnectionWrapper;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbconnection.utils.EnumLoggingType;
import com.lanronia.dbconnection.utils.StatementLogger;
import com.lanronia.dbobject.core.ExecutableCollection;
import com.lanronia.dbobject.facilities.objectpopulation.DBPopulation;
import com.lanronia.dbobject.facilities.objectpopulation.PopulationManager;
import com.lanronia.dbobject.facilities.objectpopulation.framework.filters.Clause;
import com.lanronia.dbobject.facilities.objectpopulation.framework.filters.Filter;
import com.lanronia.dbobject.facilities.objectpopulation.framework.filters.FilterFactory;
import com.lanronia.sqlengine.ParserVersion;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.EnumPopulationType;
import com.lanronia.dbobject.generic.GenericFactory;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.dbobject.generic.ObjectRoot;
import com.lanronia.dbobject.translator.properties.EnumProcedureProperties;
import com.lanronia.sqlengine.framework.BatchProcessor;
import com.lanronia.sqlengine.framework.BatchProcessorThread;
import com.idera.sql.model.commands.ifaces.ICallCommand;
import com.idera.sql.model.ifaces.ICLPCommand;
import com.idera.sql.model.ifaces.IFragmentManager;
import com.idera.sql.model.ifaces.ISQLCommand;
import com.idera.sql.model.ifaces.ISQLFragment;
import com.idera.sql.model.ifaces.IStatementContainer;
import com.idera.sql.model.infrastructure.EnumFragmentType;
import com.idera.sql.model.infrastructure.EnumParserVersion;
import com.idera.sql.model.infrastructure.FragmentManagerFactory;
import com.idera.sql.parsingframework.ifaces.ITokenDescriptor;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ExecuteBatchSQLRequest extends ExecuteSQLRequest {

	/**
	 * Set only on the BatchProcessor path; cancel checks it for null before use.
	 */
	private BatchProcessor	batchProcessor;
	/**
	 * Created on the first procedure call and reused for later ones; cleanup and cancel forward to
	 * it.
	 */
	private ProcedureRequest procedureRequest;
	protected BatchInfoCollection	batchInfoCollection;
	/**
	 * Current batch on the BatchProcessor path and null on the fragment path;
	 * addToBatchInfoCollection and getCurrentBatchLine rely on this to tell the two modes apart.
	 */
	private BatchProcessorThread.BatchInfo			batch;
	private String 			fileName;
	/**
	 * One-based counter, advanced after each executed, skipped or command batch, but not after
	 * empty batches on the BatchProcessor path.
	 */
	private int				batchNumber = 1;
	/**
	 * Reset at the start of each execution path and compared with the maximum errors before abort.
	 */
	private int	errorCount;
	/**
	 * Offset added to every reported line, so a script taken from the middle of a file reports
	 * lines relative to that file.
	 */
	private int startLineNumber = 1;
	
	protected IStatementContainer []statements;
	/**
	 * Loop position in statements; addToBatchInfoCollection reads it to find the start of the
	 * fragment being reported.
	 */
	protected int fragmentIndex;
	/**
	 * Index of the fragment where the current batch begins; on SQL Server and Sybase it stays on
	 * the first fragment of a group, so errors point at the start of that group.
	 */
	protected int batchIndex;
	protected LinePosInfo linePosInfo = new LinePosInfo();
	
	protected SQLFragmentExecutionListener fragmentExecutionListener;
	
	public ExecuteBatchSQLRequest (RequestCallback callback, DataStorage dataStorage, BatchInfoCollection batchInfoCollection, 
			ExecuteSQLParameters executionOptions) {
		super (callback, dataStorage, executionOptions);
		this.batchInfoCollection = batchInfoCollection;
	}
	
	@Override
	public void cleanup ()
	{
		if( procedureRequest != null)
			procedureRequest.cleanup();
		
		super.cleanup();
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

    @Override
	public boolean doExecute (ServerIdentifier serverId, Connection connection) throws SQLException {
    	// The fragment path is taken when syntax checking is on and fragments already exist or can
    	// be parsed now. Because of short-circuiting, parseSQL runs only when statements is null
    	// and the batch-parser fallback option is off. If parsing fails, the BatchProcessor path
    	// handles the script instead.
    	if( executionOptions.isCheckSyntaxWhenExecuting() && (statements != null || (!executionOptions.isUseBatchParserIfNotParsed() && parseSQL(serverId))))
    		return doExecuteFragments(serverId, connection);
    	else
    		return doExecuteBatchProcessor(serverId, connection);
    }

    private boolean parseSQL(ServerIdentifier serverId) {
		// A null parser version means no grammar is known for this server, so the caller falls
		// back to the BatchProcessor path.
		EnumParserVersion version = ParserVersion.getParserVersion(serverId);
		if( version == null)
			return false;
		
    	IFragmentManager manager = FragmentManagerFactory.createFragmentManager(version);
		
		try {
			// Parses the in-memory SQL unless a file name was set, in which case the file is
			// parsed instead.
			if( fileName == null)
				manager.parse(sql);
			else
			{
				File file = new File(fileName);
				
				manager.parse(file);
			}
			
			this.statements = manager.getStatements();
			// Line offsets must be built right after parsing, because getCurrentBatchLine turns
			// fragment start positions into lines through linePosInfo.
			parseStatementLines();
			
			return true;
		} catch (IOException e) {
		}

		return false;
	}

	private boolean doExecuteFragments (ServerIdentifier serverId, Connection connection) 
    throws SQLException {
		errorCount = 0;		
		boolean success;
		
		// Starts the accumulated batch text empty; each fragment's executable SQL is appended to
		// it with a trailing space.
		setSQL("");
		ISQLFragment statement = null;
		IStatementContainer container = null;
		boolean batchIndexSet = false;
		
		List<ISQLFragment> executedStatements = new ArrayList<ISQLFragment>(statements.length);
		List<ISQLFragment> currentStatements = new LinkedList<ISQLFragment>();
		
		for( fragmentIndex = 0; fragmentIndex < statements.length; fragmentIndex++){
			
			// Stops at once if the connection has been closed, for example after a cancel, and
			// still notifies the listener with what ran so far.
			if(connection.isClosed()){
				break;
			}
			
			container = statements[fragmentIndex];
			
			statement = container.getStatement();

			// A skipped fragment reports a not-executable message and takes its own result set id
			// and batch number.
			if( statement.skipBatch()){
				   handleMessageResultSet(
							"",
							Messages.UnexecutableCommands);
					resultSetId++;
					// a group still building up on SQL Server and Sybase keeps its text
					if (currentStatements.isEmpty())
						sql = "";
					batchNumber++;
				continue;
			}

			else if( container instanceof ICLPCommand){
				// DB2 command-line commands run outside JDBC statement execution and always form a
				// batch of their own.
				batchIndex = fragmentIndex;
				executeCLPCommand(serverId,connection, statement);
				sql = "";		
				batchNumber++;
				continue;
			}
			
			else if (container instanceof ISQLCommand && statement instanceof ICallCommand){
				// Only DB2 and OS390 route CALL statements to the procedure request; elsewhere a
				// CALL falls through and runs as ordinary SQL.
				if( serverId.getServerType() == EnumServerType.DB2 || serverId.getServerType() == EnumServerType.OS390){
					sql = statement.getExecutableSQL(ParserVersion.getParserVersion(serverIdentifier));
					batchIndex = fragmentIndex;
					success = executeProcedure((ICallCommand)statement, serverId, connection);
					sql = "";	
					batchNumber++;
					continue;
				}
				
			}

			if( statement instanceof ISQLFragment){
				sql = sql + statement.getExecutableSQL(ParserVersion.getParserVersion(serverIdentifier)) + ' ';

				// On SQL Server and Sybase, fragments accumulate until a batch separator or the
				// last fragment, and are then sent together. For example, with fragments A, B, GO
				// and C, the text of A, B and GO runs as one batch with batchIndex on A, then C
				// runs alone.
				if(serverId.getServerType() == EnumServerType.SQLSERVER || serverId.getServerType() == EnumServerType.SYBASE){
					currentStatements.add(statement);
					
					if(!batchIndexSet){
						batchIndex = fragmentIndex;
						batchIndexSet = true;
					}
					
					if(statement.getType() == EnumFragmentType.BATCHSEPARATOR || fragmentIndex == statements.length -1){
						batchIndexSet = false;
					}
					else {
						continue;
					}
				}
				else {
					// Other servers execute every fragment as its own batch.
					batchIndex = fragmentIndex;
				}
					
				if(sql.trim().length() > 0){
					setSQL(sql.trim());
					dbmsHandler.preExecute(serverId, connection, true);
					success = super.doExecute(serverId, connection);
					// A failed group is dropped from currentStatements, so the listener only ever
					// hears about SQL that ran successfully through this generic path.
					if( !success)
				{
	    			errorCount++;
	    			currentStatements.clear();
				}
					else {
						if(!currentStatements.isEmpty()){
							executedStatements.addAll(currentStatements);
							currentStatements.clear();
						}
						else {
							// Non-grouping servers have no pending list, so the single fragment is
							// recorded directly.
							executedStatements.add(statement);
						}
					}
					dbmsHandler.postExecute(serverId, connection, true);
					
					// A maximum of zero means never abort; otherwise the loop stops once
					// errorCount reaches it, e.g. after the second failure when the maximum is 2.
					if( executionOptions.getMaxErrorsBeforeAbort() != 0 && executionOptions.getMaxErrorsBeforeAbort() <= errorCount)
		    			break;
				}
		    	
		    	sql = "";
		    	batchNumber++;
				
			}			
		}
		
		if( fragmentExecutionListener != null)
			fragmentExecutionListener.fragmentsExecuted(executedStatements);
		
		// Returns true whatever errorCount is; individual failures are reported through the
		// callback, and the count only decides whether to abort.
		return true;
	}
    private void executeCLPCommand(ServerIdentifier serverId,Connection connection, ISQLFragment statement ){
    	DB2CommandRuntimeContext context = null;
    	
		try {
			// The statement's class selects the translator that turns the parsed fragment into an
			// executable DB2 command; an unknown class becomes an SQLException reported through
			// the callback.
			ICommandTranslator commandTranslator = CommandTranslatorBuilder.buildCommandTranslator(statement.getClass());
			if(commandTranslator == null)
				throw new SQLException("Unknown translator for DB2 command: "+statement.getClass().getName());
			DB2CommandImpl command = (DB2CommandImpl)commandTranslator.translate(statement);
			if(command == null)
				throw new SQLException("Unknown translator for DB2 command: "+statement.getClass().getName());
			ResultSet rs = null;
			if( !(connection instanceof ConnectionWrapper))
				throw new SQLException("connection is not instanceof SQLEngineConnectionWrapper");
			ConnectionWrapper sqlEngineConnectionWrapper = (ConnectionWrapper)connection;

			// Nothing runs when the wrapper has no runtime context, and in that case onExecuteEnd
			// is not called either.
			context = sqlEngineConnectionWrapper.getDB2CommandRuntimeContext();
				if(context != null) {	
					// The command runs against the JDBC connection placed on the context. It is
					// detached right after execution, and again in the finally block in case
					// execution throws.
					context.setJDBCConnection(sqlEngineConnectionWrapper);
				
					StatementLogger.log(serverId.getConnectionDef(), statement.getSQL(), EnumLoggingType.DEFAULT);
					
					rs = command.executeSingleResultset(sqlEngineConnectionWrapper.getDB2CommandRuntimeContext());
					
					context.setJDBCConnection(null);
					
					boolean showExecuteSuccessfulNoResult = true;
					
					if( rs != null) {
	    				// Each warning becomes its own message result set. If any warning appears,
	    				// the generic success message is suppressed for a result with no columns.
	    				SQLWarning warn = rs.getWarnings();
	    		        while (warn != null) {
	    		        	   
	    		        	   handleMessageResultSet("", warn.getMessage());
	    		        	   showExecuteSuccessfulNoResult = false;
	    		        	   resultSetId++;
	    		        	   warn = warn.getNextWarning();
	    		        }
	    		        rs.clearWarnings();
	    		        		    		    
					   // A result with no columns carries no data, so only the success message is
					   // reported; otherwise the rows go through handleResultSet.
					   if (rs.getMetaData().getColumnCount() == 0) {
						   	  if(showExecuteSuccessfulNoResult){
							   
						   	handleMessageResultSet(
									"",
									Messages.ExecuteSuccessfulNoResults);
						   		resultSetId++;
					   }
					   }	
					   else{
							handleResultSet(null, null, rs);
							resultSetId++;
					   }	
					   rs.close();
					}else {
						handleMessageResultSet(
	    					"",
	    					Messages.ExecuteSuccessfulNoResults);
						resultSetId++;
	    			}
				checkCancelled();
	    		callback.onExecuteEnd ();

			}
		} 
		catch(SQLException e){
			e.printStackTrace();
            	// Errors are reported with the current batch number and line, and the execution is
            	// then ended so the caller does not wait for further results.
            	callback.onError(SQLEngineException.create (e, getCurrentBatchNumber (), getCurrentBatchLine (), serverId));
            	callback.onExecuteEnd();
		}
		
		catch (Exception e) {
			e.printStackTrace();
            	callback.onError(SQLEngineException.create (new SQLException (e.getMessage()), getCurrentBatchNumber (), getCurrentBatchLine (), serverId));
            	callback.onExecuteEnd();
			
		}
		finally {
			if (context != null)
				context.setJDBCConnection(null);
		}
	
	    }
    
    private boolean doExecuteBatchProcessor (ServerIdentifier serverId, Connection connection) 
    		throws SQLException {
    	boolean success;
    	
    	errorCount = 0;
    	
        // The last argument tells the processor whether its text argument is a file name or the
        // SQL itself.
        batchProcessor = new BatchProcessor (
			serverId.getServerType (), serverId.getServerVersion (),
			(fileName == null) ? sql : fileName,
			(fileName == null) ? false : true);
        
        
    	// Cleared so that each batch's statement replaces it, instead of being appended to
    	// leftover text.
    	setSQL(null);

        batch = batchProcessor.retrieveBatch();
        while(batch != null){
        	// Procedure-call batches go to the procedure request; their failures are reported
        	// there but are not added to errorCount.
        	if( batch.getExecProcStmt()){
        		setSQL(batch.getStatement());        		
        		success = executeProcedure (serverId, connection);
        	}
        	else if(batch.getBatchSkipped()) {
            	// Skipped batches still report a success-without-results message and take a result
            	// set id.
            	handleMessageResultSet(
					"",
					Messages.ExecuteSuccessfulNoResults);
            	resultSetId++;
        	} else {
        		if(batch.getStatement().trim().length() > 0){
        			setSQL(batch.getStatement());
            		dbmsHandler.preExecute(serverId, connection, true);
            		success = super.doExecute (serverId, connection);
            		if( !success)
	        		{
	        			errorCount++;
	        		}
	            	dbmsHandler.postExecute(serverId, connection, true);
					
    				if( executionOptions.getMaxErrorsBeforeAbort() != 0 && executionOptions.getMaxErrorsBeforeAbort() <= errorCount)
    					break;
        		}
        		else {
        			// empty batches don't count towards the batch number
        			batch = batchProcessor.retrieveBatch();
        			continue;
        		}
        	}
        	batchNumber++;
        	// Fetches the next batch; a null batch ends the loop.
        	batch = batchProcessor.retrieveBatch();
        }
        return true;
    }
    
    // called from SQL parser use mode
    protected boolean executeProcedure (ICallCommand call,
    		ServerIdentifier serverId, Connection connection) 
    throws SQLException {
    	boolean success = true;

    	// Created lazily with the first server seen, then reused for every later call in this
    	// script.
    	if( procedureRequest == null)
    	{
			procedureRequest = new ProcedureRequest (
					serverId, callback, dataStorage, executionOptions);
    	}

		procedureRequest.setProcedureParameters(call.getArguments());
		procedureRequest.setLoadParameters (true);
			
		List<String> procNamesList = new ArrayList<String>();
		// Schema and object name are collected in that order, so createObjectIdentifier maps a
		// two-element list to schema and name; if only the object name is present, it becomes the
		// name alone.
		ITokenDescriptor temp = call.getSchema();
		if( temp != null)
			procNamesList.add(temp.getValue());
			
		temp = call.getObject();
		if( temp != null)
			procNamesList.add(temp.getValue());
			
		String specific = getSpecificName(procNamesList, call.getArguments().size(), serverId, connection);
		
		if( specific != null && specific.length() > 0)
			procNamesList.add(specific);
		
		procedureRequest.setObjectId(createObjectIdentifier(procNamesList));

    	try {
    		// Recorded before execution so the procedure's result sets are tied to this batch's
    		// text and start position.
    		addToBatchInfoCollection ();
    		
			dbmsHandler.preExecute(serverId, connection, true);

			// perform procedure execution on request object
    		success = procedureRequest.execute (serverId, connection);
    	} catch (SQLException exception) {
    		callback.onError (SQLEngineException.create (exception,
                getCurrentBatchNumber (), 
                getCurrentBatchLine (), serverId));
            callback.onExecuteEnd();
            success = false;
        }
    	finally {
			// postExecute runs even when execution throws, so every preExecute call is matched.
			dbmsHandler.postExecute (serverId, connection, true);
		}
    	
    	return success;
	}
    
    // called from SQL engine use mode
    protected boolean executeProcedure (ServerIdentifier serverId, Connection connection) 
    		throws SQLException {
    	boolean success = true;

    	if( procedureRequest == null)
    	{
			procedureRequest = new ProcedureRequest (
					serverId, callback, dataStorage, executionOptions);
    	}

    	// Parameters and names come from the batch the BatchProcessor already parsed, rather than
    	// from a parsed CALL fragment.
    	procedureRequest.setProcedureParameters(batch.getProcParams());
		    		
		procedureRequest.setLoadParameters (true);
		
		List<String> procNames = batch.getProcNames();
		// getSpecificName changes procNames in place, and the specific name is appended as a third
		// element, so the identifier gets schema, name and specific.
		String specific = getSpecificName(procNames, batch.getProcParams().size(), serverId, connection);
		if( specific != null && specific.length() > 0)
			procNames.add(specific);
		
		procedureRequest.setObjectId(createObjectIdentifier(procNames));
		
    	try {
    		addToBatchInfoCollection ();
			dbmsHandler.preExecute(serverId, connection, true);
    		success = procedureRequest.execute (serverId, connection);
    		// set the new procedure call text for text mode
    		batch.setStatement(procedureRequest.getProcedureCallText());
    	} catch (SQLException exception) {
    		callback.onError (SQLEngineException.create (exception,
                getCurrentBatchNumber (),
                getCurrentBatchLine (), serverId));
            callback.onExecuteEnd();
            success = false;
        }
    	finally {
			dbmsHandler.postExecute (serverId, connection, true);
		}
    	return success;
	}
	
	private String getSpecificName(List<String> procNames, int paramCount, ServerIdentifier serverId, Connection connection){
	    	String specific = null;
	    	
			// The catalog lookup is done only for DB2 and OS390; other servers return null, and
			// the identifier keeps just schema and name.
			if( serverId.getServerType() == EnumServerType.DB2 || serverId.getServerType() == EnumServerType.OS390)
			{				
				// capitalize all names that are not quoted
				for( int i=0; i<procNames.size(); i++)
				{
					String name = procNames.get(i);
					String delimiter = "\"";
					
					// Unquoted names are folded to upper case and fully quoted names lose their
					// quotes. For example, myProc becomes MYPROC and "MyProc" becomes MyProc,
					// matching how these servers store identifiers.
					if( !name.startsWith(delimiter))
						procNames.set(i, name.toUpperCase());
					
					if( name.startsWith(delimiter) && name.endsWith(delimiter))
						procNames.set(i, name.substring(1, name.length()-1));
				}
				
				ObjectIdentifier objectId = createObjectIdentifier(procNames);
				
				Filter filter = FilterFactory.create(objectId);
				// Procedures can be overloaded by parameter count, so the argument count narrows
				// the lookup to matching signatures.
				Filter numParams = FilterFactory.create(EnumProcedureProperties.NumParameters, Clause.EnumClauseOperation.EQUALS, String.valueOf(paramCount));
				
				DBPopulation pop = PopulationManager.getDBPopulation(serverId, objectId);
				
				Collection<Filter> filters = new ArrayList<Filter>();
				filters.add(filter);
				filters.add(numParams);
				
				// Only identifiers are populated, which is enough to read each match's specific
				// name.
				ExecutableCollection result = pop.populate(filters, EnumPopulationType.IDENTIFIERS);
				
				Collection<?> objects = result.executeCollection();
				Iterator<?> iter = objects.iterator();
				while( iter.hasNext())
				{
					ObjectRoot obj = (ObjectRoot)iter.next();
					specific = obj.getSpecific();
					// The first match with a non-empty specific name wins; if none has one, the
					// last value read, possibly null or empty, is returned.
					if( specific != null && specific.length() > 0)
						break;
				}
			}
			
			return specific;
	}
	
	
	protected void addToBatchInfoCollection()
	{
		// The stored id is one past the current result set id, except that zero is kept as zero;
		// for example, a current id of 3 records 4.
		int firstResultsetId = getResultSetId();

		// On the fragment path the entry takes the accumulated SQL and the start offset of the
		// fragment at fragmentIndex; otherwise it uses the current batch's text and its start and
		// end.
		if(batch == null && statements != null)
		{
			batchInfoCollection.add ( new BatchInfo(
					sql, 
					statements[fragmentIndex].getStatement().getStart(), 
					(firstResultsetId == 0) ? 0 : firstResultsetId + 1));
		} else {
		
			batchInfoCollection.add ( new BatchInfo(
						batch.getStatement(), 
						batch.getBatchStart(), 
						batch.getBatchEnd(), 
						(firstResultsetId == 0) ? 0 : firstResultsetId + 1));
			}	
	}
	
	@Override
	protected boolean handleResultSet (Connection connection, 
			Statement statement, ResultSet resultSet) 
			throws SQLException {

		// Recorded before delegating, so every data result set can be traced back to the batch
		// that produced it.
		addToBatchInfoCollection ();
		
		return super.handleResultSet (connection, statement, resultSet);
	}
	
    @Override
	public boolean handleMessageResultSet (String header, String message, EnumResultSetType type) {
		// Message results, such as warnings and success notices, are recorded against their batch
		// as well.
		addToBatchInfoCollection ();
		
		return super.handleMessageResultSet (header, message, type);
	}
    
	@Override
	public void cancel() {
		if (batchProcessor != null) {
			// Stops the batch processor only while it still has batches to produce, then cancels
			// any procedure call before the inherited cancel.
			if( !batchProcessor.processingComplete())
				batchProcessor.cancel();
		}
		
		if (procedureRequest != null)
			procedureRequest.cancel();
        
        super.cancel();
	}
    
    @Override
	public int getCurrentBatchNumber () {
    	return batchNumber;
    }

    @Override
	public long getCurrentBatchLine () {
    	if (batch != null)
    		return startLineNumber + batch.getBatchStart() -1L;
    	else if (statements != null)
    		return startLineNumber + linePosInfo.getLineNoByPos(getCurrentBatchStart());
    	else
    		return startLineNumber; 
    }

	@Override
	protected int getCurrentBatchStart()
	{
		// Valid only on the fragment path, since it reads statements at batchIndex.
		return statements[batchIndex].getStatement().getStart();
	}

	/**
	 * Records the line starts of the statements' texts. They are joined with no separators so that
	 * positions match their start offsets when looking up lines.
	 */
	protected void parseStatementLines() {
		StringBuffer sb = new StringBuffer();
		
		for(int i = 0; i < statements.length; i++){
			sb.append(statements[i].getStatement().getSQL());
		}
		
		linePosInfo.parse(sb.toString());
	}

    @Override
	public boolean getInBatchMode () {
    	return true;
    }

    public int getStartLineNumber() {
		return startLineNumber;
	}

	public void setStartLineNumber(int startLineNumber) {
		this.startLineNumber = startLineNumber;
	}	
	
	private ObjectIdentifier createObjectIdentifier(List<String> procNames)
	{
		ObjectIdentifier objectId = GenericFactory.eINSTANCE.createObjectIdentifier();
		// Always typed as a procedure. One name fills the name only, two fill schema and name,
		// three or more also fill the specific name with any extras ignored, and an empty list
		// sets only the type.
		objectId.setType_(EnumObjectType.PROCEDURE);
		
		if( procNames.size() == 1)
			objectId.setName(procNames.get(0));
		else if( procNames.size() == 2)
		{
			objectId.setSchema(procNames.get(0));
			objectId.setName(procNames.get(1));
		}
		else if( procNames.size()>= 3)
		{
			objectId.setSchema(procNames.get(0));
			objectId.setName(procNames.get(1));
			objectId.setSpecific(procNames.get(2));
		}
		
		return objectId;
	}
	
	@Override
	protected boolean handleServerOutputMessage (Connection connection)
	{
		// Server output messages are read only on Oracle; all other servers report success without
		// touching the connection.
		if( serverIdentifier.getServerType() != EnumServerType.ORACLE)
			return true;
		return super.handleServerOutputMessage(connection);
	}
}
