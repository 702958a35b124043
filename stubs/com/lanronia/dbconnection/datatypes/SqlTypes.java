// Stand-in for the product's connection layer: JDBC type codes as Integer constants.
package com.lanronia.dbconnection.datatypes;

import java.sql.Types;

public final class SqlTypes {
	public static final Integer BIT = Integer.valueOf(Types.BIT);
	public static final Integer TINYINT = Integer.valueOf(Types.TINYINT);
	public static final Integer SMALLINT = Integer.valueOf(Types.SMALLINT);
	public static final Integer INTEGER = Integer.valueOf(Types.INTEGER);
	public static final Integer BOOLEAN = Integer.valueOf(Types.BOOLEAN);
	public static final Integer REAL = Integer.valueOf(Types.REAL);

	private SqlTypes() {
	}
}
