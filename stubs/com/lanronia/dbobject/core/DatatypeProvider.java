// Stand-in for the product's object layer: writes a datatype as SQL text, e.g. VARCHAR(40) or DECIMAL(10,2).
package com.lanronia.dbobject.core;

import java.sql.Types;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.QuoteName;
import com.lanronia.dbobject.generic.Datatype;
import com.lanronia.dbobject.generic.DatatypeContainer;

public class DatatypeProvider {
	private final EnumServerType serverType;

	DatatypeProvider(EnumServerType serverType) {
		this.serverType = serverType;
	}

	/**
	 * The type name with its length, or precision and scale, where the type takes one. With
	 * withNullability, " NOT NULL" follows a type that does not allow nulls. The quoter is not
	 * needed for the server's own type names and may be null.
	 */
	public String formatDatatype(DatatypeContainer container, QuoteName quoteName, boolean withNullability) {
		Datatype type = container.getDatatype();
		if (type == null)
			return "";
		StringBuilder sb = new StringBuilder(type.getTypeName() != null ? type.getTypeName() : "");
		int base = type.getBaseType() != null ? type.getBaseType().intValue() : Types.OTHER;
		Integer size = type.getSize();
		switch (base) {
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.NCHAR:
		case Types.NVARCHAR:
		case Types.BINARY:
		case Types.VARBINARY:
			if (size != null && size.intValue() > 0) {
				boolean max = size.intValue() == Integer.MAX_VALUE && serverType == EnumServerType.SQLSERVER;
				sb.append('(').append(max ? "max" : size.toString()).append(')');
			}
			break;
		case Types.DECIMAL:
		case Types.NUMERIC:
			if (size != null && size.intValue() > 0) {
				sb.append('(').append(size);
				if (type.getScale() != null && type.getScale().intValue() > 0)
					sb.append(',').append(type.getScale());
				sb.append(')');
			}
			break;
		default:
			break;
		}
		if (withNullability && !type.getNullable())
			sb.append(" NOT NULL");
		return sb.toString();
	}
}
