package com.lanronia.talon.core.commands;

import com.lanronia.talon.core.contentproviders.IETDBContentProvider;
import com.lanronia.talon.core.model.IETPresentationElement;

/**
 * DB Data source type dependent command
 */
public interface IETDBCommand extends IETCommand
{
	/**
	 * Flag that indicates to the command as to whether look into the population count before population execution.
	 */
	public static final String IGNORE_MAX_POPULATION_COUNT="ignore.max.population.count";
	/**
	 * Defaults are the string "false", because Properties values are strings. Readers compare
	 * against Boolean strings.
	 */
	public static final String IGNORE_MAX_POPULATION_COUNT_DEFAULT = Boolean.FALSE.toString();
	
	/**
	 * Flag that indicates to the command as to whether force model refresh from server or not.
	 */
	public static final String FORCE_REFRESH="force.refresh";
	/**
	 * ETDBCommand seeds only this flag and IGNORE_MAX_POPULATION_COUNT as defaults. For the
	 * connect flags below, getProperty returns null unless they are set, not their _DEFAULT
	 * values.
	 */
	public static final String FORCE_REFRESH_DEFAULT = Boolean.FALSE.toString();

    /**
     * Flag that indicates to the command as to whether we should prompt the user or not.
     */
    public static final String PROMT_USER_ON_CONNECT = "promt.user.on.connect";    
    /**
     * The key is spelled "promt.user.on.connect". Readers and writers must use this exact string.
     */
    public static final String PROMT_USER_ON_CONNECT_DEFAULT = Boolean.FALSE.toString();

    /**
     * Flag that indicates to the command as to whether the UI should be blocked or not.
     */
    public static final String BLOCK_ON_CONNECT = "block.on.connect";    
    public static final String BLOCK_ON_CONNECT_DEFAULT = Boolean.FALSE.toString();

    /**
     * Flag that indicates to the command as to whether the connect should occur automatically or not.
     */
    public static final String AUTO_CONNECT = "auto.connect";    
    public static final String AUTO_CONNECT_DEFAULT = Boolean.FALSE.toString();

    /**
	 * Returns the starting point for command execution.
	 * @return provider - command starting point
	 */
	public IETDBContentProvider getProvider();

	/**
	 * Sets the starting point for command execution.
	 * @param datasourceId - command starting point
	 */
	public void setDatasourceID(String datasourceId);

	/**
	 * Returns the result consumer
	 * @return consumer - result consumer
	 */
	public IETPresentationElement getConsumer();

	/**
	 * Sets the result consumer
	 * @param consumer - result consumer
	 */
	public void setConsumer(IETPresentationElement consumer);

	/**
	 * Cancels commands execution. In some situations cancel could be trated as instuction to terminate command execution.
	 */
	public void cancel();
}
