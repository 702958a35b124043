/*
 * Supplies a StoredRoutineFilter, whose selection ORs five routine object types under one
 * case-insensitive name prefix.
 */
package com.lanronia.talon.core.objectlookup;

public class ETStoredRoutineFilterProvider extends ETAbstractDatabaseObjectFilterProvider
{
	/**
	 * Returns a StoredRoutineFilter.
     * 
	 * @return StoredRoutineFilter
	 */
	public DatabaseObjectFilter provide(String name, IDatabaseSearchScope searchScope)
	{
		return new StoredRoutineFilter(name, searchScope);	
	}
}
