/*
 * Typed reads convert on the fly. The numeric getters take any Number and give 0 for a null or
 * non-numeric cell, while asTimestamp and asDecimal give null. precision is what DataStorage
 * passes from the column's scale, and only asFormattedString uses it. Reads by row call
 * ArrayList.get, so a row outside 0..size()-1 throws IndexOutOfBoundsException.
 */
package com.lanronia.sqlengine.framework;

import com.lanronia.sqlengine.EnumDataType;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The values of one column, in row order. Values are kept as inserted (String, Long, Double,
 * Float, Timestamp or BigDecimal); an empty or null cell holds null.
 */
public class ColumnSetStorage
{
	private EnumDataType dataType;
	private int precision;
	private String columnLabel;
	private List<Object> values = new ArrayList<Object>();

	public ColumnSetStorage(EnumDataType dataType, int precision, String columnLabel)
	{
		this.dataType = dataType;
		this.precision = precision;
		this.columnLabel = columnLabel;
	}

	public void add(Object value)
	{
		values.add(value);
	}

	public int size()
	{
		return values.size();
	}

	public EnumDataType getDataType()
	{
		return dataType;
	}

	public int getPrecision()
	{
		return precision;
	}

	public String getColumnLabel()
	{
		return columnLabel;
	}

	public String asString(int row)
	{
		Object value = values.get(row);
		return value == null ? null : value.toString();
	}

	public long asLong(int row)
	{
		Object value = values.get(row);
		// Narrowing truncates: a stored Double 2.7 reads as 2, and an empty cell reads as 0, so
		// use the null indicator to tell 0 from NULL.
		return value instanceof Number ? ((Number) value).longValue() : 0L;
	}

	public double asDouble(int row)
	{
		Object value = values.get(row);
		return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
	}

	public float asFloat(int row)
	{
		Object value = values.get(row);
		return value instanceof Number ? ((Number) value).floatValue() : 0.0f;
	}

	public Timestamp asTimestamp(int row)
	{
		Object value = values.get(row);
		return value instanceof Timestamp ? (Timestamp) value : null;
	}

	public BigDecimal asDecimal(int row)
	{
		Object value = values.get(row);
		if (value instanceof BigDecimal)
			return (BigDecimal) value;
		// Goes through toString, so a Double 0.1 becomes exactly 0.1 rather than its binary
		// expansion; a Float takes the same path.
		return value instanceof Number ? new BigDecimal(value.toString()) : null;
	}

	/**
	 * Text without exponent or grouping; an empty cell gives "".
	 */
	public String asPlainString(int row)
	{
		Object value = values.get(row);
		if (value == null)
			return "";
		if (value instanceof BigDecimal)
			return ((BigDecimal) value).toPlainString();
		return value.toString();
	}

	/**
	 * Numbers and timestamps in the default locale's format; decimals show their scale.
	 */
	public String asFormattedString(int row)
	{
		Object value = values.get(row);
		if (value instanceof Timestamp)
			return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(value);
		if (value instanceof Long)
			return NumberFormat.getIntegerInstance().format(value);
		if (value instanceof Number)
		{
			NumberFormat format = NumberFormat.getInstance();
			if (value instanceof BigDecimal)
				format.setMinimumFractionDigits(precision);
			format.setMaximumFractionDigits(value instanceof BigDecimal ? precision : 15);
			return format.format(value);
		}
		return asPlainString(row);
	}

	/**
	 * Empty cells sort first.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public int compare(int row1, int row2)
	{
		Object value1 = values.get(row1);
		Object value2 = values.get(row2);
		if (value1 == null || value2 == null)
			return value1 == value2 ? 0 : (value1 == null ? -1 : 1);
		// Both cells must hold the same type: comparing a Long with a Double throws
		// ClassCastException.
		return ((Comparable) value1).compareTo(value2);
	}

	public void cleanup()
	{
		// Keeps type, precision and label, so the column can be filled again from row 0.
		values.clear();
	}
}
