// Stand-in for the common datasource library's log factory: hands out an ETLog over commons-logging for a class.
package com.lanronia.common.datasource.logging;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.Plugin;

public final class ETLogFactory
{
	private ETLogFactory()
	{
	}

	/**
	 * The plug-in may be null (loggers are created while the plug-in is still being constructed);
	 * the logger is named after the class alone.
	 */
	public static Log getLog(Plugin plugin, Class clazz)
	{
		return new ETLog(LogFactory.getLog(clazz));
	}
}
