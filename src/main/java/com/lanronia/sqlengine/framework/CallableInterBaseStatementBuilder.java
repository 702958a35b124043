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
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

/**
 * This class creates an implicit JDBC CallableStatement for proc calls. Proc tokens are 
 * delimited with '{' and '}'. Procs with output or return parameters are called
 * as a select statement instead.
 *   
 */

public class CallableInterBaseStatementBuilder extends CallableProcedureStatementBuilder {

	/**
	 * Starts true. buildStatementText sets it false on any OUTPUT or return parameter, and
	 * createStatement then chooses prepareStatement over prepareCall.
	 */
	private boolean isCallable = true;
	/**
	 * CallableStatementBuilder constructor.
	 */
	CallableInterBaseStatementBuilder(ExecuteSQLParameters executionOptions, Connection connection, ServerIdentifier serverId, ObjectIdentifier objectId, Collection<?> parameters) {
		super(executionOptions, connection, serverId, objectId, parameters);
	}
	
    /**
     * Prepare the statement
     */
    public PreparedStatement createStatement() throws SQLException {
        // The statement is created once and reused. The text must be built before it, since
        // building decides isCallable.
        if (statement == null) {
        	if (sqlText == null) {
        		buildStatementText();
        	}
            statement = isCallable ? connection.prepareCall(sqlText) : connection.prepareStatement(sqlText);
        }
        return statement;
    }

    /**
     * Process a single parameter.    
     */
    protected boolean handleParam(Parameter parameter, int index) throws SQLException {
    	// Output, input-output and return parameters are not bound here. Only other parameters
    	// reach the superclass.
    	if (parameter.getParameterType() == EnumParameterType.INPUT_OUTPUT || 
    			parameter.getParameterType() == EnumParameterType.OUTPUT ||
    			parameter.getParameterType() == EnumParameterType.RETURN_VALUE)
    		return false;
    	else
        return super.handleParam(parameter, index);
    }

    /**
     * Build sqlText for the Specialized Callables
     */
    protected void buildStatementText() {
    	// This call escape is replaced by "select * from " once an output or return parameter is
    	// found, and then no closing brace is added. Example: S.P with two inputs gives " { call
    	// S.P( ?, ? ) }", names passed through quote().
    	this.sqlText = " { call ";

        StringBuffer procBuf = new StringBuffer();

    	QuoteName quoteName = QuoteNameFactory.create(serverId);
        if (objectId.getSchema() != null && objectId.getSchema().length() > 0) {
            procBuf.append(quoteName.quote(objectId.getSchema())).append(".");    		
        }

        ObjectIdentifier parentId = objectId.getParent();
        if (parentId != null && parentId.getType() == EnumObjectType.PACKAGE) {
            procBuf.append(quoteName.quote(parentId.getName())).append(".");            
        } 
        procBuf.append(quoteName.quote(objectId.getName()));
        
        // for cross database calls
        // We need to make sure the overloaded stored procedures are called properly
        // For non-overloaded procedures, spec is not needed.
        if (objectId.getSpecific() != null && serverId.getJdbcDriverClass().startsWith("com.lanronia.etjdbc")) {
        	procBuf.append(':').append(quoteName.quote(objectId.getSpecific()));    		
        }
        
        if (parameters != null) {
            boolean firstParam = true;
            int index = 1;
            Iterator<?> paramIter = parameters.iterator();
            while (paramIter.hasNext()) {
            	Object obj = paramIter.next();
            	if (obj instanceof Parameter) {
	                Parameter parameter = (Parameter)obj;

					if ((parameter.getParameterType() == EnumParameterType.RETURN_VALUE) ||
						(parameter instanceof ReturnParameter)){ //if return parameter found immediately make it a result set procedure
						this.sqlText = "select * from ";
						isCallable = false;
					}
					else if ((parameter.getParameterType() == EnumParameterType.OUTPUT)) { //if an output parameter is found immediately make it a resultset procedure.
						this.sqlText = "select * from ";
						isCallable = false;
					}
					else if (parameter.getParameterType() == EnumParameterType.INPUT && parameter.getValue() instanceof DefaultIndicator) {
						continue;
					}
					else {
		        		if (firstParam) {
		            		procBuf.append("( ?");
		                    firstParam = false;
		        		}
		        		else {
		        			procBuf.append(", ?");
		        		}
						index++;
					}
            	}
            }
            // index starts at 1 and counts placeholders, so a value above 1 means "( ?" was
            // written and must be closed. With no placeholders there are no parentheses.
            if (index > 1) {
                procBuf.append(" )");
            }    		
        }

        if (isCallable) {
        	procBuf.append(" }");
        }
        
        this.sqlText = this.sqlText + procBuf.toString();
    }
}
