package com.lanronia.sqlengine.framework;

import com.lanronia.sqlengine.ProcedureRequest;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Interface for creating PreparedStatement objects and binding parameter
 * information
 * 
 * 
 */
public interface PreparedStatementBuilder {

	/**
	 * Creates a PreparedStatement for the given build
	 * 
	 * @return the newly created PreparedStatement
	 * @throws SQLException
	 */
	public PreparedStatement createStatement() throws SQLException;

	/**
	 * Binds the parameter values to the statement
	 */
	public void bindParameter() throws SQLException;

	/**
	 * The SQL text the statement is built from.
	 */
	public String getStatementText();

	/**
	 * Output parameters to read back after the statement runs.
	 */
	public Collection<ProcedureRequest.OutParameter> getOutputParamters();
}
