/*
 * Runs a stored procedure or function call as an SQL request and turns its output parameters into
 * a result set. Before execution, preExecuteRequest can reload the routine's parameter metadata
 * and merge the caller's values into it. It then has a statement builder create, bind and render
 * the call, and records the call text and the output parameters. executeStatement logs and runs
 * that prepared statement, and postProcessResults reads output parameters back from a
 * CallableStatement into the data storage. The statement, procedureCallText and outParams fields
 * are set in preExecuteRequest, so it must run before the other two steps.
 */
package com.lanronia.sqlengine;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbconnection.utils.EnumLoggingType;
import com.lanronia.dbconnection.utils.StatementLogger;
import com.lanronia.dbobject.facilities.objectpopulation.DBPopulation;
import com.lanronia.dbobject.facilities.objectpopulation.PopulationManager;
import com.lanronia.dbobject.facilities.objectpopulation.framework.filters.Filter;
import com.lanronia.dbobject.facilities.objectpopulation.framework.filters.FilterFactory;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.EnumParameterType;
import com.lanronia.dbobject.generic.EnumPopulationType;
import com.lanronia.dbobject.generic.FactoryObjectRoot;
import com.lanronia.dbobject.generic.Function;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.dbobject.generic.ObjectRoot;
import com.lanronia.dbobject.generic.Parameter;
import com.lanronia.dbobject.generic.Procedure;
import com.lanronia.dbobject.translator.FactoryTranslator;
import com.lanronia.dbobject.translator.Translator;
import com.lanronia.dbobject.translator.properties.EnumFunctionProperties;
import com.lanronia.dbobject.translator.properties.EnumProcedureProperties;
import com.lanronia.sqlengine.framework.DataProviders.CallableStatementDataProvider;
import com.lanronia.sqlengine.framework.DataStorageInserter;
import com.lanronia.sqlengine.framework.PreparedStatementBuilder;
import com.lanronia.sqlengine.framework.PreparedStatementBuilderFactory;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ProcedureRequest extends ExecuteSQLRequest {

	/**
	 * Immutable record of one output parameter. Its name becomes the result column's name, and its
	 * JDBC type code picks both the column data type and the inserter in processOutputParameters.
	 */
	public static final class  OutParameter {
		
		private String name;
		private int index;
		private int jdbcType;
		
		public OutParameter(String name, int index, int jdbcType) {
			super();
			this.name = name;
			this.index = index;
			this.jdbcType = jdbcType;
		}
		
		public int getIndex() {
			return index;
		}
		
		public int getJdbcType() {
			return jdbcType;
		}
		
		public String getName() {
			return name;
		}

	}
	
	private ProcedureRequestCallback procedureCallback;
	
	protected ObjectIdentifier objectId;
	protected boolean loadParameters;
	protected Collection<?> procParams;
	/**
	 * Filled from the statement builder in preExecuteRequest and null until then.
	 * postProcessResults skips output handling while it is null.
	 */
	protected Collection<OutParameter> outParams;
	
	protected String procedureCallText = "";   // must init to empty string
	
	public ProcedureRequest(ServerIdentifier serverId, RequestCallback callback, DataStorage dataStorage, ExecuteSQLParameters executionOptions) {
		super(callback, dataStorage, executionOptions);
		this.serverIdentifier = serverId;
	}

	/**
	 * Also registers a callback that receives the driver's native form of the call text once it is
	 * built.
	 */
	public ProcedureRequest(ServerIdentifier serverId, RequestCallback callback, ProcedureRequestCallback procedureCallback, DataStorage dataStorage, ExecuteSQLParameters executionOptions) {
		this(serverId, callback, dataStorage, executionOptions);
		this.procedureCallback = procedureCallback;
	}
	
	public void setObjectId(ObjectIdentifier objectId) {
		this.objectId = objectId;
		String catalog = objectId != null ? objectId.getCatalog() : null;
		// Only a non-empty catalog overrides the execution options. A null identifier or an empty
		// catalog leaves the previous catalog in place.
		if (catalog != null && catalog.length() > 0) {
			executionOptions.setCatalog(objectId.getCatalog());
		}
	}
	
	public void setProcedureParameters(Collection<?> procParams) {
		this.procParams = procParams;
	}
	
	public void setLoadParameters(boolean loadParameters) {
		this.loadParameters = loadParameters;
	}
	
	@Override
	protected void preExecuteRequest(ServerIdentifier serverId, Connection connection) throws SQLException {
		getParameterInfo(serverId);  //Load proc parameter datatype info if requested.
		
		PreparedStatementBuilder statementBuilder = PreparedStatementBuilderFactory.createStatementBuilder(executionOptions, serverId, connection, objectId, procParams);
		
		synchronized (this) {
			statement = statementBuilder.createStatement();
		}

		// The check sits after creation and before binding, so a cancel that arrives while the
		// statement is being prepared stops the request before any parameters are bound.
		checkCancelled();

		statementBuilder.bindParameter();

		procedureCallText = statementBuilder.getStatementText();
		
		outParams = statementBuilder.getOutputParamters();
		
		if (procedureCallback != null) {
			procedureCallback.onStatementBuilt(connection.nativeSQL(procedureCallText));
		}
	}

	@Override
	protected boolean executeStatement(ServerIdentifier serverId) throws SQLException {
        PreparedStatement stmt = (PreparedStatement)statement;
      
        StatementLogger.log(serverId.getConnectionDef(), procedureCallText, EnumLoggingType.USER, executionOptions.getSourceId());
        return stmt.execute();
	}

	@Override
	protected boolean postProcessResults(boolean noResultsProcessed) throws SQLException {
		// if we have any out parameters, this will fetch them from 
		// the statement and add them to the data storage as a result set
		if (statement instanceof CallableStatement &&
				outParams != null) {
			CallableStatement callableStatement = (CallableStatement) statement;
			if (processOutputParameters(callableStatement)) {
				// Example: with noResultsProcessed true and two output parameters, one PARAMETERS
				// result set is added and false is returned. Without output parameters the flag
				// passes through unchanged.
				noResultsProcessed = false;
			}
		}
		return noResultsProcessed;
	}
 
	/**
	 * Does nothing unless setLoadParameters(true) was called. Otherwise it replaces procParams
	 * with the routine's loaded Parameter objects, which carry the caller's values, so the builder
	 * binds against metadata rather than bare values.
	 */
	protected void getParameterInfo(ServerIdentifier serverId) throws SQLException {
		if (loadParameters) {
			ObjectRoot dbObject = FactoryObjectRoot.create(objectId);
			DBPopulation dbPop = PopulationManager.getDBPopulation(serverId, objectId);
			Translator trans = FactoryTranslator.create(serverId.getServerType(), serverId.getServerVersion(), objectId.getType());
			// Only the parameter list is requested, so the population fetches no other properties.
			trans.clearAllRequestedProperties();
			
			//Functions and procedures request their parameters through different properties
			if (objectId.getType() == EnumObjectType.FUNCTION || objectId.getType() == EnumObjectType.PACKAGEFUNCTION) {
				trans.setRequestedProperty(EnumFunctionProperties.Parameters);
			}
			else {
				trans.setRequestedProperty(EnumProcedureProperties.Parameters);
			}

			dbPop.setTranslator(trans);
				
			Filter filter = FilterFactory.create(objectId);
			Collection<?> result = dbPop.populate(filter, EnumPopulationType.ATTRIBUTES).executeCollection();
			Collection<?> paramList;
			
			// When the lookup finds the routine, its loaded object and identifier replace the ones
			// built from the request's identifier. Otherwise the object created above is used.
			if (result.size() > 0)  {
				dbObject = (ObjectRoot) result.iterator().next();
				objectId = dbObject.getObjectIdentifier();
			}
	
			if (objectId.getType() == EnumObjectType.FUNCTION || objectId.getType() == EnumObjectType.PACKAGEFUNCTION) {				
				paramList = ((Function)dbObject).getParameters();
			}
			else {
				paramList = ((Procedure)dbObject).getParameters();
			}
	
			// Every loaded entry is counted, and no values count as none. Example: a procedure with
			// 3 parameters given 2 values fails with SQLSTATE 42884 and vendor code -440.
			if (paramList.size() != (procParams == null ? 0 : procParams.size())) {
				String fullObjectName = new StringBuilder().append(dbObject.getSchema()).append(".").append(dbObject.getName()).toString();
				throw new SQLException(MessageFormat.format(Messages.InvalidArgumentsNumber, fullObjectName, objectId.getType_().getName()), "42884", -440);
			}
	
			if (paramList != null) {
				if (procParams != null) {
					Object[] inputVals = procParams.toArray();
					Iterator<?> iterator = paramList.iterator();
					while (iterator.hasNext()) {
						Parameter parameter = (Parameter) iterator.next();
						int position = parameter.getParameterPosition();
						// Entries at position 0 receive no value from the caller's list.
						if (position == 0) continue;

						if (position <= inputVals.length) {							
							if (parameter.getParameterType() == EnumParameterType.INPUT || parameter.getParameterType() == EnumParameterType.INPUT_OUTPUT) {
								// Values are matched by 1-based position, so a parameter at
								// position 2 takes the second supplied value. OUTPUT parameters
								// are left untouched.
								parameter.setValue(inputVals[position - 1]);
							}
						}
						else {
							if (parameter.getParameterType() == EnumParameterType.INPUT || parameter.getParameterType() == EnumParameterType.INPUT_OUTPUT) {
								// An input parameter positioned past the supplied values gets the
								// DefaultIndicator marker. The InterBase builder leaves such INPUT
								// parameters out of the call text.
								parameter.setValue(DefaultIndicator.getInstance());
							}
						}
					}
				}
	
				procParams = paramList;
			}
		}
	}

	protected String getProcedureCallText() {
		return procedureCallText;
	}
	
	protected boolean processOutputParameters(CallableStatement callableStatement) throws SQLException {
		if (outParams.size() > 0) {
			// columnDefs is shared with earlier result sets, so it is cleared before one column
			// per output parameter is added. Each column is typed from its JDBC code, with size 0.
			columnDefs.clear();
			Iterator<?> iterator = outParams.iterator();
			while (iterator.hasNext()) {
				OutParameter param = (OutParameter) iterator.next();
				columnDefs.add(new DataColumnDef(EnumDataType.convert(param.getJdbcType()), 0, param.getName()));
			}
			dataStorage.addResultSet(columnDefs, EnumResultSetType.PARAMETERS);
			checkCancelled();
			
			callback.onResultSetBegin();
			ArrayList<DataStorageInserter> dataStorageInserters = new ArrayList<DataStorageInserter>(columnDefs.size());
			CallableStatementDataProvider dataProvider = new CallableStatementDataProvider(callableStatement, outParams); 
			DataStorageInserter dataInserter = null;
			int column = 0;
			Iterator<?> iterator1 = outParams.iterator();
			while (iterator1.hasNext()) {
				OutParameter param = (OutParameter) iterator1.next();
				// Inserters get column numbers 0, 1, 2 in outParams order, which matches the
				// columns defined above. A type with no inserter yields null, and that column is
				// not filled.
				dataInserter = DataStorageInserter.create(EnumDataType.convert(param.getJdbcType()), dataProvider, dataStorage, resultSetId, column++, executionOptions);
				if (dataInserter != null) {
					dataStorageInserters.add(dataInserter);
				}
			}

			// Values are written while holding the storage's lock for this result set id.
			synchronized (dataStorage.getSyncObject(resultSetId)) {
				checkCancelled();
				Iterator<?> iter = dataStorageInserters.iterator();
				while (iter.hasNext()) {
					((DataStorageInserter)iter.next()).process();
				}		
			}
			
			checkCancelled();
			// Output parameters always form exactly one row.
			callback.onResultSetReturnedRows(1);
			checkCancelled();
			callback.onResultSetEnd();
			// Advancing the id keeps the next result set from reusing this one's id.
			resultSetId++;
			return true;
		}
		return false;
	}
	
	/**
	 * @see com.lanronia.sqlengine.ExecuteSQLRequest#getSql()
	 */
	@Override
	protected String getSql() {	
		// Returns the built call text, or the empty string before preExecuteRequest has run.
		return this.procedureCallText;
	}

}
