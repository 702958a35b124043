/*
 * Limits a search to the one datasource given at construction. encloses tests equality with it,
 * and the listing is a new one-element array holding it.
 */
package com.lanronia.talon.core.objectlookup;

import com.lanronia.common.datasource.core.support.IETDatasource;

public class ETSingleDatasourceDatabaseSearchScope implements IDatabaseSearchScope
{
	private IETDatasource datasource;

	public ETSingleDatasourceDatabaseSearchScope(IETDatasource datasource)
	{
		this.datasource = datasource;
	}

	public boolean encloses(IETDatasource servEntry)
	{
		return datasource.equals(servEntry);
	}

	public IETDatasource[] enclosingDatasources()
	{
		return new IETDatasource[] { datasource };
	}

}
