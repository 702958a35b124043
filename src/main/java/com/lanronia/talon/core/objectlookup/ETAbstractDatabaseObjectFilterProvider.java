package com.lanronia.talon.core.objectlookup;

/**
 * Factory for the filter a lookup uses, letting each kind of lookup choose its filter subclass.
 */
abstract public class ETAbstractDatabaseObjectFilterProvider
{
	/**
	 * Provide a DatabaseObjectFilter which is used provide the filter
	 * to be used for specified object lookup.
	 * 
	 * @param name is a non-<code>null</code> String
	 * @param scope is a non-<code>null</code> scope
	 * @return a non-<code>null</code> DatabaseObjectFilter
	 */
	abstract public DatabaseObjectFilter provide(String name, IDatabaseSearchScope scope);
}
