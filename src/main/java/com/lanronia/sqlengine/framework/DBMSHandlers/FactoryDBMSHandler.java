package com.lanronia.sqlengine.framework.DBMSHandlers;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.sqlengine.ExecuteSQLRequest;

/**
 * Factory for creating DBMS Specific handlers
 */
public final class FactoryDBMSHandler
{
	/**
	 * Prevent construction
	 */
	private FactoryDBMSHandler()
	{ }

	
	/**
	 * Create the correct DBMS Handler
	 * @param serverType Server type
	 * @param request Current request
	 * @return DBMSHandler derivative
	 */
	public static DBMSHandler createDBMSHandler(EnumServerType serverType, ExecuteSQLRequest request)
	{
		// Maps the server type code to a handler; any code outside 1 to 6 falls back to the base
		// handler with default behaviour.
		switch (serverType.getType())
		{
		case 1:
			return new DB2Handler(request);

		case 2:
			return new OracleHandler(request);

		case 3:
			return new OS390Handler(request);
		
		case 4:
			return new SQLServerHandler(request);
			
		case 5:
			return new SybaseHandler(request);
						
		case 6:
			return new MySQLHandler(request);
			
		default:
			return new DBMSHandler(request);
		}
	}
}
