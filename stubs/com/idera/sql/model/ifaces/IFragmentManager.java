// Stand-in for the product's SQL parser: splits a script into statements.
package com.idera.sql.model.ifaces;

import java.io.File;
import java.io.IOException;

import com.idera.sql.model.infrastructure.ParseInfo;

public interface IFragmentManager {

	ParseInfo parse(String script) throws IOException;

	ParseInfo parse(File file) throws IOException;

	IStatementContainer[] getStatements();

	/** The statement at the index, or null when there is none. */
	IStatementContainer getStatement(int index);
}
