// Stand-in for the product's SQL parser: an ALTER statement and its RENAME clauses.
package com.idera.sql.model.commands;

import java.util.ArrayList;
import java.util.List;

import com.idera.sql.model.commands.ifaces.ITableReference;
import com.idera.sql.model.commands.ifaces.alter.IAlterIndex;
import com.idera.sql.model.commands.ifaces.alter.IAlterOutline;
import com.idera.sql.model.commands.ifaces.alter.IAlterRole;
import com.idera.sql.model.commands.ifaces.alter.IAlterTable;
import com.idera.sql.model.commands.ifaces.alter.IAlterTrigger;
import com.idera.sql.model.ifaces.ISQLFragment;
import com.idera.sql.model.infrastructure.EnumFragmentType;
import com.idera.sql.parsingframework.Token;

public class AlterCommand extends SQLFragment implements IAlterTable, IAlterIndex, IAlterOutline, IAlterTrigger, IAlterRole {

	private final List<SQLFragment> renameClauses = new ArrayList<SQLFragment>();
	private TableReference indexedTable;

	public AlterCommand(EnumFragmentType type, String script, List<Token> tokens) {
		super(type, script, tokens);
	}

	public void addRenameClause(SQLFragment clause) {
		renameClauses.add(clause);
		addPart(clause);
	}

	public void setIndexedTable(TableReference indexedTable) {
		this.indexedTable = indexedTable;
		addPart(indexedTable);
	}

	public ISQLFragment[] getRenameClause() {
		return renameClauses.toArray(new ISQLFragment[renameClauses.size()]);
	}

	public ITableReference getIndexedTable() {
		return indexedTable;
	}
}
