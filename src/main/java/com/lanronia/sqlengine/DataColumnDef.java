package com.lanronia.sqlengine;

/**
 * Type, scale and label of one result column. Additional columns carry the row number text and
 * row references of COMPUTE results and are stored apart from the data columns.
 */
public class DataColumnDef
{
	private EnumDataType dataType;
	private int scale;
	private String columnLabel;
	private boolean additionalColumn;

	public DataColumnDef(EnumDataType dataType, int scale, String columnLabel)
	{
		this.dataType = dataType;
		this.scale = scale;
		this.columnLabel = columnLabel;
	}

	public DataColumnDef(EnumDataType dataType, int scale)
	{
		this(dataType, scale, null);
	}

	public EnumDataType getDataType()
	{
		return dataType;
	}

	public int getScale()
	{
		return scale;
	}

	public String getColumnLabel()
	{
		return columnLabel;
	}

	public boolean isAdditionalColumn()
	{
		return additionalColumn;
	}

	public void setAdditionalColumn(boolean additionalColumn)
	{
		this.additionalColumn = additionalColumn;
	}
}
