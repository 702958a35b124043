/*
 * Defines which datasources a lookup covers; filters turn enclosingDatasources into server
 * selections.
 */
package com.lanronia.talon.core.objectlookup;

import com.lanronia.common.datasource.core.support.IETDatasource;

public interface IDatabaseSearchScope
{
	public boolean encloses(IETDatasource servEntry);

	public IETDatasource[] enclosingDatasources();

}
