package com.lanronia.sqlengine;

/**
 * Which script text produced a run's results. Fragment runs give the character offset of the text
 * in the script (line 0); batch runs give its first line (offset -1).
 */
public class BatchInfo
{
	private String sql;
	private int startOffset;
	private long startLine;

	public BatchInfo(String sql, int startOffset, int firstResultSetId)
	{
		this.sql = sql;
		this.startOffset = startOffset;
	}

	public BatchInfo(String sql, long startLine, long endLine, int firstResultSetId)
	{
		this.sql = sql;
		this.startOffset = -1;
		this.startLine = startLine;
	}

	public String getSQL()
	{
		return sql;
	}

	public int getStartOffset()
	{
		return startOffset;
	}

	public long getStartLine()
	{
		return startLine;
	}
}
