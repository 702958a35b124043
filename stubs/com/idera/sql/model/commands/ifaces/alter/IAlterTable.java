// Stand-in for the product's SQL parser: ALTER TABLE statement.
package com.idera.sql.model.commands.ifaces.alter;

import com.idera.sql.model.ifaces.ISQLFragment;

public interface IAlterTable extends ISQLFragment {
	/** RENAME [TO|AS] new_name clauses; getObject() of each is the new name. Never null. */
	ISQLFragment[] getRenameClause();
}
