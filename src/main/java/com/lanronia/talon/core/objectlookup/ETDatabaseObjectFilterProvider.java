/*
 * Builds a plain DatabaseObjectFilter, which matches objects of any type by case-insensitive name
 * prefix within the scope.
 */
package com.lanronia.talon.core.objectlookup;

public class ETDatabaseObjectFilterProvider extends ETAbstractDatabaseObjectFilterProvider
{
	/**
	 * Returns a DatabaseObjectFilter.
	 * 
	 * @return DatabaseObjectFilter
	 */
	public DatabaseObjectFilter provide(String name, IDatabaseSearchScope searchScope)
	{
		return new DatabaseObjectFilter(name, searchScope);	
	}
}
