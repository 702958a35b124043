/*
 * Database handler for its server type, inheriting every base class behaviour unchanged.
 */
package com.lanronia.sqlengine.framework.DBMSHandlers;

import com.lanronia.sqlengine.ExecuteSQLRequest;

public class MySQLHandler extends DBMSHandler
{
	/** Constructor */
	public MySQLHandler(ExecuteSQLRequest request)
	{
		super(request);
	}
}
