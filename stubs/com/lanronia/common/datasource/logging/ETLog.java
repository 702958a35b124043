// Stand-in for the common datasource library's logger: a commons-logging Log that hands every call on to the class's commons-logging logger.
package com.lanronia.common.datasource.logging;

import org.apache.commons.logging.Log;

public class ETLog implements Log
{
	private final Log delegate;

	ETLog(Log delegate)
	{
		this.delegate = delegate;
	}

	/**
	 * Logs at error level. The flag asks for the error to be shown to the user as well; with no
	 * user interface in this library it is only logged.
	 */
	public void error(Object message, Throwable t, boolean showToUser)
	{
		delegate.error(message, t);
	}

	public boolean isDebugEnabled() { return delegate.isDebugEnabled(); }
	public boolean isErrorEnabled() { return delegate.isErrorEnabled(); }
	public boolean isFatalEnabled() { return delegate.isFatalEnabled(); }
	public boolean isInfoEnabled() { return delegate.isInfoEnabled(); }
	public boolean isTraceEnabled() { return delegate.isTraceEnabled(); }
	public boolean isWarnEnabled() { return delegate.isWarnEnabled(); }
	public void trace(Object message) { delegate.trace(message); }
	public void trace(Object message, Throwable t) { delegate.trace(message, t); }
	public void debug(Object message) { delegate.debug(message); }
	public void debug(Object message, Throwable t) { delegate.debug(message, t); }
	public void info(Object message) { delegate.info(message); }
	public void info(Object message, Throwable t) { delegate.info(message, t); }
	public void warn(Object message) { delegate.warn(message); }
	public void warn(Object message, Throwable t) { delegate.warn(message, t); }
	public void error(Object message) { delegate.error(message); }
	public void error(Object message, Throwable t) { delegate.error(message, t); }
	public void fatal(Object message) { delegate.fatal(message); }
	public void fatal(Object message, Throwable t) { delegate.fatal(message, t); }
}
