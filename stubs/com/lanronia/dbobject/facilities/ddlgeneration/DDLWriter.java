// Stand-in for the product's object layer: SQL text of CREATE TABLE/INDEX, GRANT and COMMENT statements built from populated objects.
package com.lanronia.dbobject.facilities.ddlgeneration;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.core.DatatypeProvider;
import com.lanronia.dbobject.core.FactoryDatatypeProvider;
import com.lanronia.dbobject.generic.Column;
import com.lanronia.dbobject.generic.ColumnsContainer;
import com.lanronia.dbobject.generic.ForeignKey;
import com.lanronia.dbobject.generic.Index;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.dbobject.generic.ObjectPermission;
import com.lanronia.dbobject.generic.ObjectRoot;
import com.lanronia.dbobject.generic.ObjectRuntimeException;
import com.lanronia.dbobject.generic.PrimaryKeyIndex;
import com.lanronia.dbobject.generic.Table;
import com.lanronia.dbobject.generic.UniqueKeyIndex;
import com.lanronia.dbobject.generic.View;

/** Identifiers are quoted with the driver's quote string; each statement ends with ";" and a line break. */
public class DDLWriter {
	private final ServerIdentifier server;
	private final String currentCatalog;
	private final boolean mySql;
	private final DatatypeProvider datatypes;
	private String quote;

	public DDLWriter(ServerIdentifier server, String currentCatalog) {
		this.server = server;
		this.currentCatalog = currentCatalog;
		this.mySql = server.getServerType() == EnumServerType.MYSQL;
		this.datatypes = FactoryDatatypeProvider.create(server.getServerType());
	}

	/** CREATE TABLE (with its indexes), CREATE INDEX or GRANT. */
	public String create(ObjectRoot object) {
		if (object instanceof Table)
			return createTable((Table) object);
		if (object instanceof Index && !(object instanceof PrimaryKeyIndex))
			return createIndex((Index) object);
		if (object instanceof ObjectPermission) {
			ObjectPermission permission = (ObjectPermission) object;
			return "GRANT " + permission.getPrivilege() + " ON " + qualified(object.getObjectIdentifier().getParent()) + " TO "
					+ permission.getGrantee() + (permission.getGrantable() ? " WITH GRANT OPTION" : "") + ";\n";
		}
		throw new ObjectRuntimeException("CREATE DDL for " + object.getObjectIdentifier() + " is not supported");
	}

	/** The comments of a table or view and of its columns; nothing when none has one. */
	public String comment(ObjectRoot object) {
		if (!(object instanceof Table || object instanceof View))
			throw new ObjectRuntimeException("COMMENT DDL for " + object.getObjectIdentifier() + " is not supported");
		StringBuilder sb = new StringBuilder();
		String name = qualified(object.getObjectIdentifier());
		boolean table = object instanceof Table;
		if (object.getRemarks() != null) {
			if (!mySql)
				sb.append("COMMENT ON ").append(table ? "TABLE " : "VIEW ").append(name).append(" IS ").append(literal(object.getRemarks())).append(";\n");
			else if (table)
				sb.append("ALTER TABLE ").append(name).append(" COMMENT = ").append(literal(object.getRemarks())).append(";\n");
		}
		for (Column column : ((ColumnsContainer) object).getColumns()) {
			if (column.getRemarks() == null)
				continue;
			if (!mySql)
				sb.append("COMMENT ON COLUMN ").append(name).append('.').append(quote(column.getName())).append(" IS ")
						.append(literal(column.getRemarks())).append(";\n");
			else if (table)
				sb.append("ALTER TABLE ").append(name).append(" MODIFY COLUMN ").append(columnDefinition(column)).append(" COMMENT ")
						.append(literal(column.getRemarks())).append(";\n");
		}
		return sb.toString();
	}

	private String createTable(Table table) {
		String name = qualified(table.getObjectIdentifier());
		List<String> lines = new ArrayList<String>();
		for (Column column : table.getColumns())
			lines.add(columnDefinition(column));
		for (PrimaryKeyIndex pk : table.getPrimaryKeyConstraints())
			lines.add(constraintName(mySql ? null : pk.getName()) + "PRIMARY KEY " + columnList(pk.getColumnNames()));
		for (UniqueKeyIndex uk : table.getUniqueKeyConstraints())
			lines.add(constraintName(uk.getName()) + "UNIQUE " + columnList(uk.getColumnNames()));
		for (ForeignKey fk : table.getForeignKeyConstraints()) {
			lines.add(constraintName(fk.getName()) + "FOREIGN KEY " + columnList(fk.getColumnNames()) + " REFERENCES "
					+ qualified(fk.getReferencedTable()) + " " + columnList(fk.getReferencedColumnNames()) + rule(" ON DELETE ", fk.getDeleteRule())
					+ rule(" ON UPDATE ", fk.getUpdateRule()));
		}
		StringBuilder sb = new StringBuilder("CREATE TABLE ").append(name).append(" (\n");
		for (int i = 0; i < lines.size(); i++)
			sb.append("  ").append(lines.get(i)).append(i < lines.size() - 1 ? ",\n" : "\n");
		sb.append(");\n");
		for (Index index : table.getIndexes())
			sb.append(createIndex(index));
		return sb.toString();
	}

	private String createIndex(Index index) {
		return "CREATE " + (index instanceof UniqueKeyIndex ? "UNIQUE " : "") + "INDEX " + quote(index.getName()) + " ON "
				+ qualified(index.getObjectIdentifier().getParent()) + " " + columnList(index.getColumnNames()) + ";\n";
	}

	private String columnDefinition(Column column) {
		StringBuilder sb = new StringBuilder(quote(column.getName())).append(' ').append(datatypes.formatDatatype(column, null, true));
		// An auto-increment column's default is the server's own generator.
		if (column.getAutoIncrement()) {
			if (mySql)
				sb.append(" AUTO_INCREMENT");
		} else if (column.getDefaultValue() != null) {
			sb.append(" DEFAULT ").append(column.getDefaultValue());
		}
		return sb.toString();
	}

	private String constraintName(String name) {
		return name == null ? "" : "CONSTRAINT " + quote(name) + " ";
	}

	private static String rule(String prefix, int rule) {
		switch (rule) {
		case DatabaseMetaData.importedKeyCascade:
			return prefix + "CASCADE";
		case DatabaseMetaData.importedKeySetNull:
			return prefix + "SET NULL";
		case DatabaseMetaData.importedKeySetDefault:
			return prefix + "SET DEFAULT";
		default:
			return "";
		}
	}

	private String columnList(List<String> names) {
		StringBuilder sb = new StringBuilder("(");
		for (int i = 0; i < names.size(); i++)
			sb.append(i > 0 ? ", " : "").append(quote(names.get(i)));
		return sb.append(')').toString();
	}

	private String qualified(ObjectIdentifier id) {
		StringBuilder sb = new StringBuilder();
		if (id.getCatalog() != null && !id.getCatalog().equals(currentCatalog))
			sb.append(quote(id.getCatalog())).append('.');
		if (id.getSchema() != null)
			sb.append(quote(id.getSchema())).append('.');
		return sb.append(quote(id.getName())).toString();
	}

	private String quote(String name) {
		if (quote == null) {
			try {
				Connection connection = server.getConnection();
				if (connection == null)
					throw new ObjectRuntimeException("The server " + server + " is not connected");
				quote = connection.getMetaData().getIdentifierQuoteString().trim();
			} catch (SQLException e) {
				throw new ObjectRuntimeException("Reading the identifier quote failed: " + e.getMessage(), e);
			}
		}
		if (quote.length() == 0)
			return name;
		return quote + name.replace(quote, quote + quote) + quote;
	}

	private static String literal(String text) {
		return "'" + text.replace("'", "''") + "'";
	}
}
