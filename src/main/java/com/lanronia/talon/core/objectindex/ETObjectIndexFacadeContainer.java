package com.lanronia.talon.core.objectindex;

/**
 * Holds the object index facade handed over at plug-in start (the contributed cache manager, or null).
 */
public final class ETObjectIndexFacadeContainer
{
	private static IETObjectIndexFacade facade;

	private ETObjectIndexFacadeContainer()
	{
	}

	public static void initialize(IETObjectIndexFacade objectIndexFacade)
	{
		facade = objectIndexFacade;
	}
}
