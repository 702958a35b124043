// Stand-in for the product's object model: the datatype of a column or parameter as the server reports it (name, JDBC type, size, scale, nullability).
package com.lanronia.dbobject.generic;

import java.sql.Types;

public class Datatype {
	private final String typeName;
	private final Integer baseType;
	private final Integer size;
	private final Integer scale;
	private final boolean nullable;

	public Datatype(String typeName, Integer baseType, Integer size, Integer scale, boolean nullable) {
		this.typeName = typeName;
		this.baseType = baseType;
		this.size = size;
		this.scale = scale;
		this.nullable = nullable;
	}

	public String getTypeName() {
		return typeName;
	}

	/** The java.sql.Types code. */
	public Integer getBaseType() {
		return baseType;
	}

	public Integer getSize() {
		return size;
	}

	public Integer getScale() {
		return scale;
	}

	public boolean getNullable() {
		return nullable;
	}

	/** True for large object types (BLOB, CLOB, NCLOB and the long binary/character types). */
	public boolean getIsLOB() {
		if (baseType == null)
			return false;
		switch (baseType.intValue()) {
		case Types.BLOB:
		case Types.CLOB:
		case Types.NCLOB:
		case Types.LONGVARBINARY:
		case Types.LONGVARCHAR:
		case Types.LONGNVARCHAR:
			return true;
		default:
			return false;
		}
	}
}
