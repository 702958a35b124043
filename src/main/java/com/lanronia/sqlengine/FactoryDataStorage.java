package com.lanronia.sqlengine;

public final class FactoryDataStorage
{
	private FactoryDataStorage()
	{
	}

	public static DataStorage createResultsStorage()
	{
		return new DataStorage();
	}

	/**
	 * A new store with its own ids from 0, hung on result parentResultSetId of parent and freed
	 * with it.
	 */
	public static DataStorage createContainedResultsStorage(DataStorage parent, int parentResultSetId)
	{
		DataStorage contained = new DataStorage();
		parent.setContainedStorage(parentResultSetId, contained);
		return contained;
	}
}
