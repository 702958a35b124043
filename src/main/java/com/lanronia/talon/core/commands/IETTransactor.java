/*
 * Contract for running a Runnable as a transaction and returning its result, and for attaching,
 * partitioning and unloading a DataSource's resources.
 */
package com.lanronia.talon.core.commands;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.generic.DataSource;

public interface IETTransactor
{
	public Object executeRunnableTransaction(Runnable operation);
	
	public void attachDataSourceToResource(ServerIdentifier sid, DataSource ds);
	
	public boolean isEditingDomainRecording();
	
	public void partitionDataSource(DataSource ds);
	
	public void unloadDataSourceResources(DataSource ds);
}
