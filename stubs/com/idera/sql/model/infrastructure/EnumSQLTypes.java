// Stand-in for the product's SQL parser: roles a token plays in a statement.
package com.idera.sql.model.infrastructure;

public enum EnumSQLTypes {
	/** The name of the called procedure in EXEC/CALL. */
	ROUTINE
}
