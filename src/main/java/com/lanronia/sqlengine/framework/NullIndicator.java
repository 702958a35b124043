package com.lanronia.sqlengine.framework;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

/**
 * Which cells of a result set hold SQL NULL, one bit set per column.
 */
public class NullIndicator
{
	private List<BitSet> columns = new ArrayList<BitSet>();

	public NullIndicator(int numColumns)
	{
		for (int i = 0; i < numColumns; i++)
			columns.add(new BitSet());
	}

	public void setNull(int column, int row)
	{
		columns.get(column).set(row);
	}

	public boolean isNull(int column, int row)
	{
		return columns.get(column).get(row);
	}

	public void cleanup()
	{
		for (BitSet bits : columns)
			bits.clear();
	}
}
