package com.lanronia.talon.core.objectindex;

/**
 * Holds the object index facade handed over at plug-in start (null when none is contributed).
 */
public final class ETObjectIndexFacadeContainer
{
	private static IETObjectIndexFacade facade;

	private ETObjectIndexFacadeContainer()
	{
	}

	public static synchronized void initialize(IETObjectIndexFacade objectIndexFacade)
	{
		facade = objectIndexFacade;
	}
}
