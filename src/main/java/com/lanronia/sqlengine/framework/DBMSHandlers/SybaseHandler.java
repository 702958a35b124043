/*
 * Treats a result set whose type flags computed rows specially: it gains two extra columns and
 * goes through the base compute processing. Any other result set is handled exactly as in the base
 * class.
 */
package com.lanronia.sqlengine.framework.DBMSHandlers;

import com.lanronia.sqlengine.EnumResultSetType;
import com.lanronia.sqlengine.ExecuteSQLRequest;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SybaseHandler extends DBMSHandler
{
	/**
	 * Written by determineColumnDefs and consulted by processResults, so the two calls must be
	 * made in that order per result set.
	 */
	private boolean isComputedResultSet = false;

	public SybaseHandler(ExecuteSQLRequest request)
	{
		super(request);
	}


	/**
	 * Handle determining columns defs/checking for computed column result sets
	 */
	@Override
	public EnumResultSetType determineColumnDefs(ResultSet resultSet) throws SQLException
	{
		isComputedResultSet = resultSet.getType() == RESULTSET_TYPE_HAS_COMPUTED_RESULTSET;
		super.determineColumnDefs(resultSet);

		if (isComputedResultSet)
		{
			// Appends the row-number string column and the long reference column after the base
			// class's column definitions.
			addComputedColumnDefs(resultSet);
			return EnumResultSetType.COMPUTED;
		}
		else
		{
			return EnumResultSetType.NORMAL;
		}
	}

	/**
	 * Handles processing of result sets, calling the appropriate process handler.
	 */
	@Override
	public void processResults(
			Connection connection,
			Statement statement,
			ResultSet resultSet
	) throws SQLException
	{
		if (isComputedResultSet)
			processComputedResults(connection, statement, resultSet);
		else
			super.processResults(connection, statement, resultSet);
	}
}
