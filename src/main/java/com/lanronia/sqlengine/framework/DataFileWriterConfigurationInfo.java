package com.lanronia.sqlengine.framework;

/**
 * How results are written to a text file: the file and append flag, the field delimiter
 * ("{space}", "{tab}" or literal text), the text qualifier ("{none}" for none), and whether the
 * column names, the SQL text and the messages are written.
 */
public class DataFileWriterConfigurationInfo
{
	private String file;
	private boolean append;
	private String fieldDelimiter;
	private String textQualifier;
	private boolean includeColumnNames;
	private boolean includeSQLText;
	private boolean supressMessages;

	public DataFileWriterConfigurationInfo(String file, boolean append, String fieldDelimiter, String textQualifier,
			boolean includeColumnNames, boolean includeSQLText, boolean supressMessages)
	{
		this.file = file;
		this.append = append;
		this.fieldDelimiter = fieldDelimiter;
		this.textQualifier = textQualifier;
		this.includeColumnNames = includeColumnNames;
		this.includeSQLText = includeSQLText;
		this.supressMessages = supressMessages;
	}

	public String getFile()
	{
		return file;
	}

	public boolean getAppend()
	{
		return append;
	}

	public String getFieldDelimiter()
	{
		return fieldDelimiter;
	}

	public String getTextQualifier()
	{
		return textQualifier;
	}

	public boolean getIncludeColumnNames()
	{
		return includeColumnNames;
	}

	public boolean getIncludeSQLText()
	{
		return includeSQLText;
	}

	public boolean isSupressMessages()
	{
		return supressMessages;
	}
}
