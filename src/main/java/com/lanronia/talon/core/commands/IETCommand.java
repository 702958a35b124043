package com.lanronia.talon.core.commands;

import java.util.Properties;

/**
 * Tool Command interface
 */
public interface IETCommand
{
	/**
	 * Executes Tool specific command
	 */
	public void execute();

	/**
	 * Returns properties associated with this command
	 * @return properties - associated properties
	 */
	public Properties getProperties();

	/**
	 * Sets properties associated with this command
	 * @param properties - associated properties
	 */
	public void setProperties(Properties properties);
}
