// Stand-in for the product's SQL parser: a [catalog.][schema.]table name inside a statement.
package com.idera.sql.model.commands;

import java.util.List;

import com.idera.sql.model.commands.ifaces.ITableReference;
import com.idera.sql.model.infrastructure.EnumFragmentType;
import com.idera.sql.parsingframework.Token;
import com.idera.sql.parsingframework.ifaces.ITokenDescriptor;

public class TableReference extends SQLFragment implements ITableReference {

	public TableReference(EnumFragmentType type, String script, List<Token> name) {
		super(type, script, name);
		setName(name);
	}

	public ITokenDescriptor getTableName() {
		return getObject();
	}
}
