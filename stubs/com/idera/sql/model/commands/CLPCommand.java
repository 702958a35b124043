// Stand-in for the product's SQL parser: a DB2 command line processor command (LIST TABLES, DESCRIBE, REORG...).
package com.idera.sql.model.commands;

import java.util.List;

import com.idera.sql.model.infrastructure.EnumFragmentType;
import com.idera.sql.parsingframework.Token;

public class CLPCommand extends SQLFragment {

	public CLPCommand(String script, List<Token> tokens) {
		super(EnumFragmentType.OTHER, script, tokens);
	}
}
