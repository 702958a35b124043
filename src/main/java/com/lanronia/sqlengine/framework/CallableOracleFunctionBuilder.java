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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collection;
import java.util.Iterator;

/**
 * This is based on CallableOracleStatementBuilder but is somewhat simpler since it deals
 * with Functions, not procedures.  The call always starts with a return value placeholder;
 * return value parameters are not listed among the call arguments.
 */
public class CallableOracleFunctionBuilder extends CallableOracleStatementBuilder
{
 /**
  * Simply calls the superclass and nothing more.  
  * @param executionOptions
  * @param connection
  * @param serverId
  * @param objectId
  * @param parameters
  */
 public CallableOracleFunctionBuilder(ExecuteSQLParameters executionOptions, Connection connection, 
  ServerIdentifier serverId, ObjectIdentifier objectId, Collection parameters)
 {
  super(executionOptions, connection,serverId, objectId, parameters);
 }

 /**
  * Creates a statement in the form { ? = call name( ?, ? ) } with quoted names.
  */
 @Override
 protected void buildStatementText()
 {
  // The return value placeholder is written whether or not the collection holds a return value
  // parameter.
  sqlText = "{ ? = call ";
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
	// Unlike the procedure builders, any parameter holding the DefaultIndicator instance is left
	// out, not only inputs. The check compares by identity with getInstance().
	if (parameter.getValue() != DefaultIndicator.getInstance()
		&& parameter.getParameterType() != EnumParameterType.RETURN_VALUE)
	{
	 // First parm does not end with , but other do
	 if (firstParam)
	 {
	  procBuf.append("( "); // Start parm block
	  firstParam = false;
	 }
	 else
	 {
	  procBuf.append(", ");
	 }
	 procBuf.append("?");
	 index++;
	}
   }
   // Parentheses appear only if at least one placeholder was written; two placeholders give index
   // 3.
   if (index > 1)
	procBuf.append(" )");
  }
  procBuf.append(" }");
  sqlText += procBuf.toString(); 		
 }

 /**
  * LOB input parameters carry the name of a file rather than its contents.  This method opens
  * the file, determines its length and sets the parameter from a stream over the file.
  */
 @Override
 protected boolean handleParam(Parameter parameter, int index) throws SQLException
 {
  if ((parameter.getParameterType() == EnumParameterType.INPUT 
	|| parameter.getParameterType() == EnumParameterType.INPUT_OUTPUT)   
	&& parameter.getDatatype().getIsLOB())
  {
   FileInputStream inputStream  = null;
   Reader inputReader = null;
   int length = 0;
   try
   {
	// The string form of the parameter value is used as the file path.
	File file = new File(parameter.getValue().toString());
	// Extract the length of the LOB and translate in int (same for all JDBC drivers) 
	length = new Long(file.length()).intValue();
	inputStream = new FileInputStream(file);
   }
   catch (FileNotFoundException ex)
   {
	throw new SQLException(ex.getMessage(), ex);
   } 
   
   // A BLOB is bound as a byte stream; every other LOB type is treated as text.
   if (parameter.getDatatype().getBaseType().intValue() == Types.BLOB)
   {
	statement.setBinaryStream(index, inputStream, length);
   }
   else //CLOB
   {
	// For text, need a reader
	inputReader = inputStream != null ? new InputStreamReader(inputStream) : null;
	// The reader decodes the file with the platform default charset; no length is passed, since the
	// file size in bytes is not its length in characters.
	statement.setCharacterStream(index, inputReader);
   }
   // Handled here, the base class must not set it again
   return true;
  }
  else
  {
   // Non-LOB inputs and output-only parameters use the inherited handling, which registers outputs
   // with the statement.
   return super.handleParam(parameter, index);	
  }
 }
}
