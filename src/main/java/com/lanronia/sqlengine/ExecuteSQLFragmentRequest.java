package com.lanronia.sqlengine;

import com.idera.sql.model.ifaces.IStatementContainer;

public class ExecuteSQLFragmentRequest extends ExecuteBatchSQLRequest {

	public ExecuteSQLFragmentRequest(RequestCallback callback,
			DataStorage dataStorage, BatchInfoCollection batchInfoCollection, 
			ExecuteSQLParameters executionOptions) {
		super(callback, dataStorage, batchInfoCollection, executionOptions);
		// Forcing syntax checking on the request's own copy makes doExecute take the fragment path
		// once statements are set.
		this.executionOptions.setCheckSyntaxWhenExecuting(true);
	}

	public void setStatements(IStatementContainer []statements){
		this.statements = statements;
		parseStatementLines();
	}
	
	public void setFragmentExcutionListener(
			SQLFragmentExecutionListener fragmentExecutionListener) {
		this.fragmentExecutionListener = fragmentExecutionListener;		
	}
	
}
