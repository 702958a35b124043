package com.lanronia.sqlengine;

import com.idera.sql.model.ifaces.IStatementContainer;

public class ExecuteSQLFragmentRequest extends ExecuteBatchSQLRequest {

	protected LinePosInfo linePosInfo = new LinePosInfo();
	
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
		
		// Statements are joined with no separators so that positions match their start offsets
		// when looking up lines.
		StringBuffer sb = new StringBuffer();
		
		for(int i = 0; i < statements.length; i++){
			sb.append(statements[i].getStatement().getSQL());
		}
		
		linePosInfo.parse(sb.toString());
			
	}
	
	@Override
	public long getCurrentBatchLine() {
		return getStartLineNumber() + linePosInfo.getLineNoByPos(getCurrentBatchStart()); 
	}
	
	@Override
	protected int getCurrentBatchStart()
	{
		// For grouped servers, batchIndex points to the group's first fragment.
		return statements[batchIndex].getStatement().getStart();
	}

	public void setFragmentExcutionListener(
			SQLFragmentExecutionListener fragmentExecutionListener) {
		this.fragmentExecutionListener = fragmentExecutionListener;		
	}
	
}
