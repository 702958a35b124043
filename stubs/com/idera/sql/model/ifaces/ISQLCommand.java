// Stand-in for the product's SQL parser: container of a statement sent to the server as SQL.
package com.idera.sql.model.ifaces;

public interface ISQLCommand extends IStatementContainer {
}
