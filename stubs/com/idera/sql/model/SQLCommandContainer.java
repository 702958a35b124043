// Stand-in for the product's SQL parser: holds a statement that is sent to the server as SQL.
package com.idera.sql.model;

import com.idera.sql.model.ifaces.ISQLCommand;
import com.idera.sql.model.ifaces.ISQLFragment;

public class SQLCommandContainer implements ISQLCommand {

	private final ISQLFragment statement;

	public SQLCommandContainer(ISQLFragment statement) {
		this.statement = statement;
	}

	public ISQLFragment getStatement() {
		return statement;
	}
}
