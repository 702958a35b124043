/*
 * Handler for its server type that adds nothing beyond the base class.
 */
package com.lanronia.sqlengine.framework.DBMSHandlers;

import com.lanronia.sqlengine.ExecuteSQLRequest;

public class OS390Handler extends DBMSHandler
{
	/** Constructor */
	public OS390Handler(ExecuteSQLRequest request)
	{
		super(request);
	}
}
