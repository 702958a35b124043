// Stand-in for the product's SQL parser: ALTER INDEX statement.
package com.idera.sql.model.commands.ifaces.alter;

import com.idera.sql.model.commands.ifaces.ITableReference;
import com.idera.sql.model.ifaces.ISQLFragment;

public interface IAlterIndex extends ISQLFragment {
	/** RENAME [TO|AS] new_name clauses; getObject() of each is the new name. Never null. */
	ISQLFragment[] getRenameClause();

	/** The table of ALTER INDEX i ON t, or null. */
	ITableReference getIndexedTable();
}
