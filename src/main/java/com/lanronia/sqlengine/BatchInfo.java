package com.lanronia.sqlengine;

/**
 * Which script text produced the results starting at firstResultSetId. Fragment runs give the
 * character offset of the text in the script (lines 0); batch runs give its first and last line
 * (offset -1).
 */
public class BatchInfo
{
	private String sql;
	private int startOffset;
	private long startLine;
	private long endLine;
	private int firstResultSetId;

	public BatchInfo(String sql, int startOffset, int firstResultSetId)
	{
		this.sql = sql;
		this.startOffset = startOffset;
		this.firstResultSetId = firstResultSetId;
	}

	public BatchInfo(String sql, long startLine, long endLine, int firstResultSetId)
	{
		this.sql = sql;
		this.startOffset = -1;
		this.startLine = startLine;
		this.endLine = endLine;
		this.firstResultSetId = firstResultSetId;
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

	public long getEndLine()
	{
		return endLine;
	}

	public int getFirstResultSetId()
	{
		return firstResultSetId;
	}
}
