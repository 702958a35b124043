package com.lanronia.sqlengine.framework;

import com.lanronia.dbconnection.QuoteName;
import com.lanronia.dbconnection.QuoteNameFactory;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.EnumParameterType;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.dbobject.generic.Parameter;
import com.lanronia.sqlengine.DefaultIndicator;
import com.lanronia.sqlengine.ExecuteSQLParameters;

import java.sql.Connection;
import java.util.Collection;
import java.util.Iterator;

/**
 * Builds the Oracle call text for a stored procedure, binding each parameter by name
 * in the form name => :index.
 */
public class CallableOracleStatementBuilder extends CallableProcedureStatementBuilder
{

 /**
  *
  * Constructor for CallableOracleStatementBuilder.
  */
 CallableOracleStatementBuilder(ExecuteSQLParameters executionOptions, Connection connection, ServerIdentifier serverId,
		 						ObjectIdentifier objectId, Collection parameters)
 {
  super(executionOptions,connection, serverId, objectId, parameters);
 }
 

/**
 * Creates a statement in the form { call name( p1 => :1, p2 => :2 ) },
 * or { :RETURN_VALUE := call ... } when a return value parameter is present.
 */
 @Override
 protected void buildStatementText()
 {
  sqlText = "{ call ";
  StringBuffer procBuf = new StringBuffer();
  QuoteName quoteName= QuoteNameFactory.create(serverId);
  
  if (objectId.getSchema() != null && objectId.getSchema().length() > 0)
   procBuf.append(quoteName.quote(objectId.getSchema())).append(".");
  ObjectIdentifier parentId = objectId.getParent(); 
  if (parentId != null && parentId.getType() == EnumObjectType.PACKAGE)
   procBuf.append(quoteName.quote(parentId.getName())).append(".");
  
  procBuf.append(quoteName.quote(objectId.getName()));
  if (objectId.getSpecific() != null && serverId.getJdbcDriverClass().startsWith("com.lanronia.etjdbc"))
   procBuf.append(':').append(quoteName.quote(objectId.getSpecific()));

  if (parameters != null)
  	{
     boolean firstParam = true;
     int index = 1;
     for (Iterator paramIter = parameters.iterator(); paramIter.hasNext();)
     {
      // Every element must be a Parameter; any other element throws ClassCastException here.
      Parameter parameter = (Parameter)paramIter.next();
	 
	  if (parameter.getParameterType() == EnumParameterType.RETURN_VALUE)
	   { // Oracle syntax
	    // Replacing the prefix inside the loop works because it is joined to the name and
	    // arguments only at the end.
	    sqlText = "{ :RETURN_VALUE := call ";	
	    continue;       
	   }
       // Skip input parameters that only carry the default indicator
	   if (parameter.getParameterType() == EnumParameterType.INPUT
		&& parameter.getValue() instanceof DefaultIndicator)
	    continue;
	   if (firstParam)
	    {
		 procBuf.append("( "); // Start parm block
		 firstParam = false;
		}
	    else
		 procBuf.append(", ");
		// Add the quoted procedure param name
	   procBuf.append(quoteName.quote(parameter.getName()));
	   procBuf.append(" => :");	 					
	   // Placeholder numbers count only the parameters written, so they stay contiguous. If a
	   // default-valued input comes before b and c, the text reads "( b => :1, c => :2 )".
	   procBuf.append(index);
	   index++;
     }
   // index above 1 means at least one argument was written. With none there are no parentheses.
   if (index > 1) 
    procBuf.append(" )");
  }
  procBuf.append(" }");
  sqlText += procBuf.toString();
 }
}
