package com.lanronia.sqlengine;

/**
 * One sort key of a results index: a column and its direction.
 */
public class DataSortDef
{
	private int columnId;
	private boolean ascending;

	public DataSortDef(int columnId, boolean ascending)
	{
		this.columnId = columnId;
		this.ascending = ascending;
	}

	public int getColumnId()
	{
		return columnId;
	}

	public boolean getAscending()
	{
		return ascending;
	}
}
