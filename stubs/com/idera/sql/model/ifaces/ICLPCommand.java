// Stand-in for the product's SQL parser: container of a DB2 command line processor command.
package com.idera.sql.model.ifaces;

public interface ICLPCommand extends IStatementContainer {
}
