// Stand-in for the product's SQL parser: the dialect a script is split and classified for.
package com.idera.sql.model.infrastructure;

public enum EnumParserVersion {
	ORACLE_12, ORACLE_11, ORACLE_10, ORACLE_92, ORACLE_816,
	SQLSERVER_2012, SQLSERVER_2008, SQLSERVER_2005, SQLSERVER_2000,
	DB2_9, DB2_8, DB2_7, OS390_8, OS390_7,
	SYBASE_12, SYBASE_125, SYBASE_15,
	INTERBASE_2009, INTERBASE_2007, FIREBIRD_20,
	MYSQL_51
}
