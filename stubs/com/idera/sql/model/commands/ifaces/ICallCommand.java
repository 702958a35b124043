// Stand-in for the product's SQL parser: CALL / EXEC of a procedure.
package com.idera.sql.model.commands.ifaces;

import java.util.Collection;

import com.idera.sql.model.ifaces.ISQLFragment;

public interface ICallCommand extends ISQLFragment {
	/** The argument texts in order; a single quoted string is given without its quotes. */
	Collection<String> getArguments();
}
