package com.lanronia.sqlengine.framework;

import com.lanronia.dbobject.generic.EnumParameterType;
import com.lanronia.dbobject.generic.Parameter;
import com.lanronia.sqlengine.ExecuteSQLParameters;
import com.lanronia.sqlengine.ProcedureRequest;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.LinkedList;

/**
 * Given an map of parameters, built the sql text and populate all information
 * into a CallableStatement
 */
public abstract class CallableStatementBuilderImpl extends PreparedStatementBuilderImpl
{
 /**
  * Filled as parameters are handled. getOutputParamters returns this same list.
  */
 protected Collection<ProcedureRequest.OutParameter> outParams = new LinkedList<ProcedureRequest.OutParameter>();

 /**
  *
  * Constructor for CallableStatementBuilderImpl.
  */
 public CallableStatementBuilderImpl(ExecuteSQLParameters executionOptions, Connection connection, String sqlText, Collection parameters)
 {
  super(executionOptions, connection, sqlText, parameters);
 }
 
/**
 * Builds the statement text if none was given and prepares the call.
 * @see com.lanronia.sqlengine.framework.PreparedStatementBuilderImpl#createStatement()
 */
 @Override
 public PreparedStatement createStatement() throws SQLException
 {
  // The statement is prepared once and reused. Later calls return it without building the text
  // again.
  if (statement == null)
  {		
   if (sqlText == null)
   {
    buildStatementText();
   }
   // prepareCall is needed because handleParam casts the statement to CallableStatement.
   statement = connection.prepareCall(sqlText);
  }
  return statement;
 }

 

 /**
  * @see com.lanronia.sqlengine.framework.PreparedStatementBuilderImpl#handleParam(Parameter, int)
  * Output parameters are registered with the statement and recorded.
  */
 @Override
 protected boolean handleParam(Parameter parameter, int index) throws SQLException
  {
   if (parameter.getParameterType() == EnumParameterType.INPUT_OUTPUT
		|| (parameter.getParameterType() == EnumParameterType.OUTPUT)
		|| (parameter.getParameterType() == EnumParameterType.RETURN_VALUE))
   {
    // Outputs are registered at the same index as their placeholder. They are recorded with name,
    // index and JDBC type.
    int jdbcType = getJDBCType(parameter);
    ((CallableStatement)statement).registerOutParameter(index, jdbcType);
    outParams.add(new ProcedureRequest.OutParameter(parameter.getName(), index, jdbcType));
	// Only input/output parameters also need their input value set by the base class
	if (parameter.getParameterType() != EnumParameterType.INPUT_OUTPUT)
	 return true;
   }   
   return super.handleParam(parameter, index);
  }
  

 /**
  * Override the method to return the list to the calling controller.
  */
 @Override
 public Collection<ProcedureRequest.OutParameter> getOutputParamters()
 {
  return outParams;
 }
}
