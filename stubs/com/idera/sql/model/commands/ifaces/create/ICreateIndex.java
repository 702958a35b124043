// Stand-in for the product's SQL parser: CREATE INDEX statement.
package com.idera.sql.model.commands.ifaces.create;

import com.idera.sql.model.commands.ifaces.ITableReference;
import com.idera.sql.model.ifaces.ISQLFragment;

public interface ICreateIndex extends ISQLFragment {
	/** The table after ON, or null. */
	ITableReference getIndexedTable();
}
