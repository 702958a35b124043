/*
 * Hands every caller the same metadata-reading lookup engine, created once when the class loads.
 */
package com.lanronia.talon.core.sqlassist.objectengine;

/**
 * Gives the shared lookup engine.
 */
public final class ETLookupEngineFactory
{
	private static final IETLookupEngine ENGINE = new ETMetaDataLookupEngine();

	private ETLookupEngineFactory()
	{
	}

	public static IETLookupEngine getEngine()
	{
		return ENGINE;
	}
}
