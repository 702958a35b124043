package com.lanronia.talon.core.commands;

import com.lanronia.talon.core.contentproviders.IETDBContentProvider;
import com.lanronia.talon.core.model.IETPresentationElement;
import com.lanronia.talon.core.support.ETConfigurationManager;

import java.util.Properties;

/**
 * Abstract Datasource command
 */
public abstract class ETDBCommand implements IETDBCommand
{
	private String datasourceID;
	private IETPresentationElement consumer;
	private Properties properties;

	/**
	 * Initializes a new instance of the <code>ETDBCommand</code> class.
	 */
	public ETDBCommand()
	{
		super();
	}
	
	/**
	 * Initializes a new instance of the <code>ETDBCommand</code> class.
	 */
	public ETDBCommand(Properties properties)
	{
		super();
		this.properties = properties;
	}
	/**
	 * Returns consumer
	 * @return consumer - consumer
	 */
	public IETPresentationElement getConsumer()
	{
		return consumer;
	}

	/**
	 * @return provider - provider
	 */
	public IETDBContentProvider getProvider()
	{
		// Returns null until a datasource ID is set. Otherwise the provider found for that ID is
		// cast to IETDBContentProvider.
		return (datasourceID == null) ? null : (IETDBContentProvider) ETConfigurationManager.getContentProviderforDatasource(datasourceID);
	}
	
	/**
	 * Sets the consumer.
	 * @param consumer - a consumer of command execution results
	 */
	public void setConsumer(IETPresentationElement consumer)
	{
		this.consumer = consumer;
	}
	
	/**
	 * @param datasourceId datasourceId
	 */
	public void setDatasourceID(String datasourceId)
	{
		this.datasourceID = datasourceId;
	}

	/**
	 * Returns properties associated with this command
	 * @return properties - associated properties
	 */
	public Properties getProperties()
	{
		// Created lazily when no properties were supplied. FORCE_REFRESH and
		// IGNORE_MAX_POPULATION_COUNT default to "false" in a backing Properties, so later
		// setProperty calls override them without changing the defaults. Properties passed to the
		// constructor or setter get no such defaults.
		if(properties==null)
		{
			Properties defaultProperties = new Properties();
			defaultProperties.setProperty(FORCE_REFRESH, FORCE_REFRESH_DEFAULT);
			defaultProperties.setProperty(IGNORE_MAX_POPULATION_COUNT, IGNORE_MAX_POPULATION_COUNT_DEFAULT);
			properties = new Properties(defaultProperties);
		}
		return properties;
	}
	
	/**
	 * Sets properties associated with this command
	 * @param properties - associated properties
	 */
	public void setProperties(Properties properties)
	{
		this.properties = properties;
	}
}
