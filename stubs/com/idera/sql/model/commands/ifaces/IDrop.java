// Stand-in for the product's SQL parser: a DROP statement.
package com.idera.sql.model.commands.ifaces;

import com.idera.sql.model.ifaces.ISQLFragment;

public interface IDrop extends ISQLFragment {
	/** One target per dropped object (DROP TABLE a, b gives two). */
	IDropTarget[] getDropTargets();
}
