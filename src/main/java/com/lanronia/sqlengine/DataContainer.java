package com.lanronia.sqlengine;

/**
 * A results store that can be released.
 */
public interface DataContainer
{
	public void cleanup();
}
