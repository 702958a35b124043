// Stand-in for the product's SQL parser: one object named by a DROP statement.
package com.idera.sql.model.commands.ifaces;

import com.idera.sql.model.ifaces.ISQLFragment;
import com.idera.sql.parsingframework.ifaces.ITokenDescriptor;

public interface IDropTarget extends ISQLFragment {
	/** The table of DROP INDEX i ON t, or null. */
	ITableReference getReferencedTable();

	/** The table part of SQL Server/Sybase DROP INDEX t.i, or null. */
	ITokenDescriptor getTable();
}
