package com.lanronia.sqlengine;

/**
 * Kind of one stored result: query rows, info text, SQL warnings, the OUT-parameter row, or a
 * SQL Server/Sybase COMPUTE set.
 */
public enum EnumResultSetType
{
	NORMAL, MESSAGES, WARNINGS, PARAMETERS, COMPUTED
}
