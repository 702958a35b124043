package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.talon.core.ETTalonCorePlugin;
import com.lanronia.talon.core.commands.IETDBCommand;
import com.lanronia.talon.core.model.IETPresentationElement;

import org.apache.commons.logging.Log;

/**
 * A singleton factory that is responsible for creating the
 * command objects given an implementation class name and
 * a datasource.
 * 
 */
public class ETCommandFactory implements IETCommandFactory
{
    /**
     * LogWriter instance
     */
    private static Log log = ETLogFactory.getLog( ETTalonCorePlugin.getDefault(), ETCommandFactory.class );
	/**
	 * A reference to the static instance
	 */
    private static IETCommandFactory commandFactory = null;

    /**
     * Returns the singleton instance of the class factory.
     * @return The IETCommandFactory, the singleton instance of the command factory.
     */
	public synchronized static IETCommandFactory instance()
	{
		// The check and the assignment both run under the class lock, so only one factory is ever
		// created.
		if (commandFactory == null)
		{
			commandFactory = new ETCommandFactory();
		}
		return commandFactory;
	}

	/**
	 * Handles all Population command results with a common impl
	 * @param   className
	 * @param   datasource
	 * @param   consumer    content consumer
	 * @return The created command, or null
	 */
    public synchronized IETDBCommand createPopulationCommand(String className, IETDatasource datasource, IETPresentationElement consumer)
    {
        // A null or empty name returns null without logging anything.
        if (className == null || className.length() == 0)
        {
            return null;
        }

        IETDBCommand command = null;
        try
        {
            // find the class
            Class clazz = Class.forName(className);
            // Lookup failures such as an unknown class name are logged and give null, so callers
            // must handle a null command.
            command = createPopulationCommand(clazz, datasource, consumer);

        }
        catch (Exception e)
        {
            log.error(e, e);
        }
        return command;
    }

    /**
     * Creates the starting population command.
     * @param clazz The class type.
     * @param   datasource  the datasource
     * @param   consumer content consumer
     * @return The starting command.
     */
    public synchronized IETDBCommand createPopulationCommand(Class clazz, IETDatasource datasource, IETPresentationElement consumer)
    {
        if (clazz == null)
        {
            return null;
        }

        IETDBCommand command = null;
        try
        {
            // Needs an accessible no-argument constructor. Any failure here is logged and gives
            // null.
            Object obj = clazz.newInstance();
            command = configurePopulationCommand(obj, datasource, consumer);
        }
        catch (Exception e)
        {
            log.error(e, e);
        }
        return command;
    }

    /**
     * Configures the population command.
     * @param obj The object creating the command.
     * @param datasource The datasource.
     * @param contentConsumer The content consumer.
     * @return The configured IETDBCommand.
     */
    private IETDBCommand configurePopulationCommand(Object obj, IETDatasource datasource, IETPresentationElement contentConsumer)
    {
        // An object that is not an IETDBCommand gives null without a log entry.
        IETDBCommand command = obj instanceof IETDBCommand ? (IETDBCommand) obj : null;
        if (command != null)
        {
            // The datasource must not be null. A NullPointerException here is caught and logged by
            // the caller, which then returns null.
            command.setDatasourceID(datasource.getUniqueIdentifier());
            command.setConsumer(contentConsumer);
            log.debug("Creating command: " + command.getClass().getName()); //$NON-NLS-1$
        }
        return command;
    }
}
