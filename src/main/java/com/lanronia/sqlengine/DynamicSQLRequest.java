/*
 * Runs SQL as a callable statement with bound parameters, then exposes its output parameters as a
 * one-row result set. preExecuteRequest builds the statement through a factory-made builder, binds
 * the parameters and records the output parameters. executeStatement logs the SQL and runs it, and
 * postProcessResults copies the output values into data storage and reports them through the
 * callback. outParams is set only in preExecuteRequest, so the later steps rely on it having run
 * first.
 */
package com.lanronia.sqlengine;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbconnection.utils.EnumLoggingType;
import com.lanronia.dbconnection.utils.StatementLogger;
import com.lanronia.sqlengine.framework.DataProviders.CallableStatementDataProvider;
import com.lanronia.sqlengine.framework.DataStorageInserter;
import com.lanronia.sqlengine.framework.PreparedStatementBuilder;
import com.lanronia.sqlengine.framework.PreparedStatementBuilderFactory;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

public class DynamicSQLRequest extends ExecuteSQLRequest {
    
    protected SchemaCallback schemaCallback;
    
    /**
     * Passed with the SQL to the statement builder factory for binding.
     */
    protected Collection statementParams;
    
    /**
     * Filled by the builder after binding; its iteration order fixes both the column definitions
     * and the column index of each value.
     */
    protected Collection<ProcedureRequest.OutParameter> outParams ;
    
    public DynamicSQLRequest(RequestCallback callback, DataStorage dataStorage,
            ExecuteSQLParameters executionOptions) {
    	super(callback, dataStorage, executionOptions);
    }

    public void setSchemaCallbak(SchemaCallback schemaCallbak) {
        this.schemaCallback = schemaCallbak;
    }

    public void setStatementParameters(Collection statementParams) {
        this.statementParams = statementParams;
    }
    
    @Override
    protected void preExecuteRequest(ServerIdentifier serverId, Connection connection) throws SQLException {
        super.preExecuteRequest(serverId, connection);
        PreparedStatementBuilder statementBuilder = PreparedStatementBuilderFactory
                .createStatementBuilder(executionOptions,
                        connection, sql, statementParams);
        
        // The statement is set while holding this request's monitor, and before the cancellation
        // check below.
        synchronized(this) {
			this.statement = statementBuilder.createStatement();
		}
        checkCancelled();
        statementBuilder.bindParameter();
        outParams = statementBuilder.getOutputParamters();
    }
    
    @Override
	protected boolean executeStatement(ServerIdentifier serverId) throws SQLException {
		// The cast relies on the builder having produced a CallableStatement.
		CallableStatement stmt = (CallableStatement)(this.statement);
		//Log the SQL
		StatementLogger.log(serverId.getConnectionDef(), this.sql, EnumLoggingType.DEFAULT);		
    	return stmt.execute();
	}   
    
	@Override
	protected boolean postProcessResults(boolean noResultsProcessed) throws SQLException {
		// Stored output parameters count as a result, so the flag becomes false; otherwise the
		// incoming value passes through.
		if (processOutputParameters((CallableStatement)statement))
			noResultsProcessed = false;
		return noResultsProcessed;
	}
    
	protected boolean processOutputParameters(CallableStatement callableStatement)
			throws SQLException {
		if (outParams.size() > 0) {
			DataStorageInserter dataInserter = null;
			// columnDefs is reused: it is cleared and rebuilt with one column per output
			// parameter, of size 0.
			columnDefs.clear();
			for(ProcedureRequest.OutParameter param : outParams){
				columnDefs.add(new DataColumnDef(EnumDataType.convert(param.getJdbcType()), 0, param
						.getName()));
			}
			dataStorage.addResultSet(columnDefs, EnumResultSetType.PARAMETERS);
			checkCancelled();
			callback.onResultSetBegin();
			ArrayList<DataStorageInserter> dataStorageInserters = new ArrayList<DataStorageInserter>(
					columnDefs.size());
			CallableStatementDataProvider dataProvider = new CallableStatementDataProvider(callableStatement, outParams);
    		// Follows the same order as the first loop, so three parameters map to columns 0, 1
    		// and 2; a null inserter still advances the index.
    		int column = 0;
    		for(ProcedureRequest.OutParameter param : outParams) {
    			dataInserter = DataStorageInserter.create(EnumDataType.convert(param.getJdbcType()), 
    					dataProvider, dataStorage, resultSetId, column++, executionOptions);
				if (dataInserter != null) {
					dataStorageInserters.add(dataInserter);
				}
    		}
			// All inserters write while holding this result set's sync object.
			synchronized (dataStorage.getSyncObject(resultSetId)) {
				checkCancelled();
				for (DataStorageInserter inserter : dataStorageInserters) {
					inserter.process();
				}
			}
			checkCancelled();
			// Output parameters always form exactly one row.
			callback.onResultSetReturnedRows(1);
			checkCancelled();
			callback.onResultSetEnd();
			// Advanced so any following result set gets a fresh id.
			resultSetId++;
			return true;
		}
		return false;
	}

}
