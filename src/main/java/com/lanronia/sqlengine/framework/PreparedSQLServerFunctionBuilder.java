/*
 * Builds the text of a SELECT that calls a function with one ? placeholder per bindable parameter.
 * The name is schema-qualified and quoted for the target server. Return, output and defaulted
 * input parameters get no placeholder.
 */
package com.lanronia.sqlengine.framework;

import com.lanronia.dbconnection.QuoteName;
import com.lanronia.dbconnection.QuoteNameFactory;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.generic.EnumParameterType;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.dbobject.generic.Parameter;
import com.lanronia.sqlengine.DefaultIndicator;
import com.lanronia.sqlengine.ExecuteSQLParameters;

import java.sql.Connection;
import java.util.Collection;
import java.util.Iterator;

/**
 * Builds a PreparedStatement for a SQLServer JDBC function
 * 
 *
 */
public class PreparedSQLServerFunctionBuilder extends PreparedProcedureStatementBuilder {

	PreparedSQLServerFunctionBuilder(
			ExecuteSQLParameters executionOptions, Connection connection,
			ServerIdentifier serverId, ObjectIdentifier objectId,
			Collection parameters) {
		
		super(executionOptions, connection, serverId, objectId, parameters);
		
	}
	
	/* (non-Javadoc)
	 * @see com.lanronia.sqlengine.framework.PreparedStatementBuilderImpl#buildStatementText()
	 */
	protected void buildStatementText() {
		
		sqlText = "select ";

		StringBuffer procBuf = new StringBuffer();

		QuoteName quoteName = QuoteNameFactory.create(serverId);
		if (objectId.getSchema() != null && objectId.getSchema().length() > 0) {
			procBuf.append(quoteName.quote(objectId.getSchema())).append(".");
		}
		procBuf.append(quoteName.quote(objectId.getName()));
		// The specific name is appended after a colon only when the driver class name starts with
		// the prefix checked here.
		if (objectId.getSpecific() != null && serverId.getJdbcDriverClass().startsWith("com.lanronia.etjdbc")) {
			procBuf.append(':').append(quoteName.quote(objectId.getSpecific()));
		}
		if (parameters != null) {		
			boolean firstParam = true;
			int index = 1;
			Iterator paramIter = parameters.iterator();
			while (paramIter.hasNext()) {
				Parameter parameter = (Parameter)paramIter.next();
				if (parameter != null) {
					// A parameter gets a placeholder unless it is a return value, an output
					// parameter, or an input parameter whose value is a DefaultIndicator.
					if (!(parameter.getParameterType_() == EnumParameterType.RETURN_VALUE
							|| parameter.getParameterType_() == EnumParameterType.OUTPUT || (
								parameter.getParameterType_() == EnumParameterType.INPUT &&
								parameter.getValue() instanceof DefaultIndicator))) {
						if (firstParam) {
							procBuf.append("( ?");
							firstParam = false;
						}
						else  {
							procBuf.append(", ?");
						}
						index++;					
					}
				}
			}
			// index starts at 1 and grows by one for each placeholder. For example, two input
			// parameters give "( ?, ? )", a list with no bindable entries gives "()", and a null
			// list gives no parentheses at all.
			if (index > 1) {
				procBuf.append(" )");
			}
			else {
				procBuf.append("()");
			}
		}

		sqlText += procBuf.toString();
	}

}
