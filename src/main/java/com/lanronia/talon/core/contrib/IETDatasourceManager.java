package com.lanronia.talon.core.contrib;

import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.dbconnection.manager.ServerFolder;
import com.lanronia.talon.core.support.ETModelElement;

/**
 * IETDatasourceManager defines the operations to define new datasources
 * and modify existing datasources.
 */
public interface IETDatasourceManager
{
	public void createDatasourceDialog();
	
	/**
	 * Returns an int result from opening the dialog, unlike createDatasourceDialog, which returns
	 * nothing.
	 */
	public int openDatasourceDialog();
	
	public ServerFolder getServerFolder();
	
	public IETDatasource getDatasource();
	
	/**
	 * messageText goes to the login dialog for the given tree node. The result is a boolean.
	 */
	public boolean createLoginDialog( ETModelElement treeNode, String messageText );
}
