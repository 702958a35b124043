// Stand-in for the product's SQL parser: USE database.
package com.idera.sql.model.commands;

import java.util.List;

import com.idera.sql.model.commands.ifaces.IUseStatement;
import com.idera.sql.model.infrastructure.EnumFragmentType;
import com.idera.sql.parsingframework.Token;

public class UseCommand extends SQLFragment implements IUseStatement {

	private final String databaseName;

	public UseCommand(String script, List<Token> tokens, Token database) {
		super(EnumFragmentType.USE, script, tokens);
		this.databaseName = database.getValue();
		setName(null, null, database);
	}

	public String getDatabaseName() {
		return databaseName;
	}
}
