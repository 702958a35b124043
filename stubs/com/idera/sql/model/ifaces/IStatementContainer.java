// Stand-in for the product's SQL parser: holds one statement of a parsed script.
package com.idera.sql.model.ifaces;

public interface IStatementContainer {
	ISQLFragment getStatement();
}
