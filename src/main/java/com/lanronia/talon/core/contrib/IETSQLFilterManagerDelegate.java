package com.lanronia.talon.core.contrib;

import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.talon.core.model.sqlfilter.IETFilterProvider;

/**
 * IETSQLFilterManagerDelegate Interface for Delegate Class to display SQLFilter Manager based on DB
 */
public interface IETSQLFilterManagerDelegate
{
	/**
	 * The content provider is returned untyped, so callers cast it to the type they need.
	 */
	public Object getDatabaseTypeContentProvider();
	
	public IETFilterProvider getFilterProvider( IETDatasource datasource );
}
