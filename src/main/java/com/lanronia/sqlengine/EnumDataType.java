package com.lanronia.sqlengine;

import java.sql.Types;

/**
 * How a column's values are read and stored. LOB covers long, large and raw data, which is
 * stored as text (raw bytes as hex).
 */
public enum EnumDataType
{
	STRING(1), LONG(2), DOUBLE(3), TIMESTAMP(4), LOB(5), NAMED_TYPE(6), DECIMAL(7), FLOAT(8);

	private final int type;

	private EnumDataType(int type)
	{
		this.type = type;
	}

	public int getType()
	{
		return type;
	}

	/**
	 * Never null: types not listed are read as strings.
	 */
	public static EnumDataType convert(int jdbcType)
	{
		switch (jdbcType)
		{
		case Types.BIT:
		case Types.BOOLEAN:
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
			return LONG;
		case Types.DOUBLE:
		case Types.FLOAT:
			return DOUBLE;
		case Types.REAL:
			return FLOAT;
		case Types.DECIMAL:
		case Types.NUMERIC:
			return DECIMAL;
		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
			return TIMESTAMP;
		case Types.LONGVARBINARY:
		case Types.BLOB:
		case Types.LONGVARCHAR:
		case Types.CLOB:
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.OTHER:
			return LOB;
		case -10:	// Oracle cursor
		case Types.STRUCT:
		case Types.ARRAY:
		case Types.REF:
			return NAMED_TYPE;
		default:
			return STRING;
		}
	}

	public static boolean scaleApplies(int jdbcType)
	{
		return jdbcType == Types.DECIMAL || jdbcType == Types.NUMERIC;
	}
}
