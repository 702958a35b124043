// Stand-in for the product's SQL parser: a [catalog.][schema.]table name in a statement.
package com.idera.sql.model.commands.ifaces;

import com.idera.sql.model.ifaces.ISQLFragment;
import com.idera.sql.parsingframework.ifaces.ITokenDescriptor;

public interface ITableReference extends ISQLFragment {
	ITokenDescriptor getTableName();
}
