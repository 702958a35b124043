/*
 * Hands lookups a DB2StoredRoutineFilter, which matches name prefixes only among procedures on the
 * scope's servers.
 */
package com.lanronia.talon.core.objectlookup;

public class ETDB2StoredRoutineFilterProvider extends ETAbstractDatabaseObjectFilterProvider
{
	/**
	 * Returns a DB2StoredRoutineFilter.
	 * 
	 * @return DB2StoredRoutineFilter
	 */
	public DatabaseObjectFilter provide(String name, IDatabaseSearchScope searchScope)
	{
		return new DB2StoredRoutineFilter(name, searchScope);	
	}
}
