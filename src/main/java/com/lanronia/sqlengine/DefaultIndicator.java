package com.lanronia.sqlengine;

/**
 * Parameter value meaning "not supplied": the statement builders leave such a parameter out so
 * the server uses its default.
 */
public final class DefaultIndicator
{
	private static final DefaultIndicator INSTANCE = new DefaultIndicator();

	private DefaultIndicator()
	{
	}

	public static DefaultIndicator getInstance()
	{
		return INSTANCE;
	}
}
