package com.lanronia.sqlengine.framework;

import com.lanronia.dbobject.generic.EnumParameterType;
import com.lanronia.dbobject.generic.Parameter;
import com.lanronia.sqlengine.ExecuteSQLParameters;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

// This uses the given SQL statement text as is.  For example:
// mysql -- call sp_test_13_inst_param(1.10, 2, 33.65555, 4, 15.987654321)
// IC -- CALL @RC = sp_test_13_inst_param(@pa,@pb, @pc,@pd,@pe)
// MSSQL -- {? = call return_all(55, ?, ?, ?, ?,?,?)}

public class CallableParameterizedStatementBuilder extends CallableStatementBuilderImpl
{
 public CallableParameterizedStatementBuilder(ExecuteSQLParameters executionOptions, Connection connection, String sqlText, Collection parameters)
  {
   super(executionOptions, connection,sqlText,parameters);
  }
 
  
 /**
  * Left empty because the text comes from the constructor and is used as given. createStatement
  * builds text only when none was given.
  */
 protected void buildStatementText()
 {
 // Simply use what was passed in.
 }
 
 protected boolean handleParam(Parameter parameter,int index) throws SQLException
  {
       
   if (parameter.getParameterType() == EnumParameterType.INPUT_OUTPUT
    		|| (parameter.getParameterType() == EnumParameterType.OUTPUT)
    		|| (parameter.getParameterType() == EnumParameterType.RETURN_VALUE) )
   {
	// A null, empty or "?" name is replaced by one made from its position, so index 3 gives
	// "Parameter3". The base class then registers the parameter under that name.
	if (parameter.getName() == null || parameter.getName().length() == 0 || "?".equals(parameter.getName()))
	{
	 // Unnamed output parameters get a generated name
     parameter.setName("Parameter"+index);
	}
   }
   return super.handleParam(parameter, index);
 }

}
