package com.lanronia.talon.core.sqlassist.models;

/**
 * A named database element (such as a catalog) found by the lookup engine.
 */
public class ETDatabaseElement
{
	private final String name;

	public ETDatabaseElement(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
