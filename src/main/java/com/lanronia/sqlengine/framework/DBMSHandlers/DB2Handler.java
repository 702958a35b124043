/*
 * Database handler that relies entirely on the base class's default behaviour.
 */
package com.lanronia.sqlengine.framework.DBMSHandlers;

import com.lanronia.sqlengine.ExecuteSQLRequest;

public class DB2Handler extends DBMSHandler
{
	/** Constructor */
	public DB2Handler(ExecuteSQLRequest request)
	{
		super(request);
	}
}
