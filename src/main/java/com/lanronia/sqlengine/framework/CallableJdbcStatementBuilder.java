package com.lanronia.sqlengine.framework;

import com.lanronia.dbconnection.QuoteName;
import com.lanronia.dbconnection.QuoteNameFactory;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.EnumParameterType;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.dbobject.generic.Parameter;
import com.lanronia.dbobject.generic.ReturnParameter;
import com.lanronia.sqlengine.DefaultIndicator;
import com.lanronia.sqlengine.ExecuteSQLParameters;

import java.sql.Connection;
import java.util.Collection;
import java.util.Iterator;

/**
 * Builds the generic JDBC call syntax for stored procedures, rather than
 * a specialized syntax such as Oracle's.
 */
public class CallableJdbcStatementBuilder extends CallableProcedureStatementBuilder
{

 /**
  * Constructor.  Pass through to superclass.
  * 
  * @param executionOptions
  * @param connection
  * @param serverId
  * @param objectId
  * @param parameters
  */
 CallableJdbcStatementBuilder(ExecuteSQLParameters executionOptions, Connection connection, 
  ServerIdentifier serverId, ObjectIdentifier objectId, Collection parameters)
 {
  // Passes the target object and server on; the statement text is built later from them by
  // buildStatementText.
  super(executionOptions, connection,serverId, objectId, parameters);
 }

 /**
  * Creates a statement in the form {call procname(?, ?)}
  */
 @Override
 protected void buildStatementText()
 {
  sqlText = "{ call ";
  StringBuffer procBuf = new StringBuffer();
  QuoteName quoteName= QuoteNameFactory.create(serverId);
  
  if (objectId.getSchema() != null && objectId.getSchema().length() > 0)
   procBuf.append(objectId.getSchema()).append(".");
  ObjectIdentifier parentId = objectId.getParent(); 
  if (parentId != null && parentId.getType() == EnumObjectType.PACKAGE)
   procBuf.append(quoteName.quote(parentId.getName())).append(".");
  
  procBuf.append(objectId.getName());
  // Only drivers whose class name starts with com.lanronia.etjdbc get the ':' specific suffix.
  // The driver class must be non-null whenever a specific name is set.
  if (objectId.getSpecific() != null && serverId.getJdbcDriverClass().startsWith("com.lanronia.etjdbc"))
  
   procBuf.append(':').append(quoteName.quote(objectId.getSpecific()));

  if (parameters != null)
  {	
	boolean firstParam = true;
	int index = 1;
	for (Iterator paramIter = parameters.iterator(); paramIter.hasNext();)
	{
	 Object obj = paramIter.next();
	 // Elements that are not Parameters are skipped and produce no placeholder.
	 if (!(obj instanceof Parameter))
	  continue;
	 Parameter parameter = (Parameter)obj;
	  
	 if (parameter.getParameterType() == EnumParameterType.RETURN_VALUE || parameter instanceof ReturnParameter)
	 {
	  // The prefix can be replaced at any point in the loop because it is joined to the procedure
	  // text only at the end, so the return value placeholder always comes first.
	  sqlText = "{ ? = call ";
	  continue;
	 }
	 // Skip input parameters that only carry the default indicator
	 if (parameter.getParameterType() == EnumParameterType.INPUT
	   && parameter.getValue() instanceof DefaultIndicator)
	 {
	  continue;
	 }
	 if (firstParam)
	 {
	  procBuf.append("( ?"); 
	  firstParam = false;
	 }
	 else
	 {
	  procBuf.append(", ?");
	 }
	 index++;
	}
	// index is the number of placeholders written plus one, so two placeholders give 3 and close
	// the list. With none the text is "{ call name }" with no parentheses.
	if (index > 1)
	 procBuf.append(" )");
   }
   procBuf.append(" }");
   sqlText += procBuf.toString(); 		  
 }
}
