// Stand-in for the product's SQL parser: one object named by a DROP statement.
package com.idera.sql.model.commands;

import java.util.List;

import com.idera.sql.model.commands.ifaces.IDropTarget;
import com.idera.sql.model.commands.ifaces.ITableReference;
import com.idera.sql.model.infrastructure.EnumFragmentType;
import com.idera.sql.parsingframework.Token;
import com.idera.sql.parsingframework.ifaces.ITokenDescriptor;

public class DropTarget extends SQLFragment implements IDropTarget {

	private TableReference referencedTable;
	private ITokenDescriptor table;

	public DropTarget(EnumFragmentType type, String script, List<Token> tokens) {
		super(type, script, tokens);
	}

	public void setReferencedTable(TableReference referencedTable) {
		this.referencedTable = referencedTable;
		addPart(referencedTable);
	}

	public void setTable(ITokenDescriptor table) {
		this.table = table;
	}

	public ITableReference getReferencedTable() {
		return referencedTable;
	}

	public ITokenDescriptor getTable() {
		return table;
	}
}
