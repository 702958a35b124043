// Stand-in for the product's SQL parser: USE database.
package com.idera.sql.model.commands.ifaces;

import com.idera.sql.model.ifaces.ISQLFragment;

public interface IUseStatement extends ISQLFragment {
	/** The database name as written. */
	String getDatabaseName();
}
