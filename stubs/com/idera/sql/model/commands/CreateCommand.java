// Stand-in for the product's SQL parser: a CREATE statement.
package com.idera.sql.model.commands;

import java.util.List;

import com.idera.sql.model.commands.ifaces.ITableReference;
import com.idera.sql.model.commands.ifaces.create.ICreateIndex;
import com.idera.sql.model.commands.ifaces.create.IOracleJava;
import com.idera.sql.model.infrastructure.EnumFragmentType;
import com.idera.sql.parsingframework.Token;

public class CreateCommand extends SQLFragment implements ICreateIndex, IOracleJava {

	private TableReference indexedTable;
	private EnumJavaFileType javaFileType;

	public CreateCommand(EnumFragmentType type, String script, List<Token> tokens) {
		super(type, script, tokens);
	}

	public void setIndexedTable(TableReference indexedTable) {
		this.indexedTable = indexedTable;
		addPart(indexedTable);
	}

	public void setJavaFileType(EnumJavaFileType javaFileType) {
		this.javaFileType = javaFileType;
	}

	public ITableReference getIndexedTable() {
		return indexedTable;
	}

	public EnumJavaFileType getJavaFileType() {
		return javaFileType;
	}
}
