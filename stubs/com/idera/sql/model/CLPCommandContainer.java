// Stand-in for the product's SQL parser: holds a DB2 command line processor command.
package com.idera.sql.model;

import com.idera.sql.model.ifaces.ICLPCommand;
import com.idera.sql.model.ifaces.ISQLFragment;

public class CLPCommandContainer implements ICLPCommand {

	private final ISQLFragment statement;

	public CLPCommandContainer(ISQLFragment statement) {
		this.statement = statement;
	}

	public ISQLFragment getStatement() {
		return statement;
	}
}
