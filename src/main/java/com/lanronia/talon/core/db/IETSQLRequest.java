package com.lanronia.talon.core.db;

import com.lanronia.sqlengine.framework.DataFileWriterConfigurationInfo;
import com.idera.sql.model.ifaces.IStatementContainer;

/**
 * Contains DB (SQL) request.
 */
public interface IETSQLRequest extends IETSQLRequestParameters {
   /**
     * The type of request - single statement
     */
    int SINGLE = 0;

    /**
     * The type of request - outstanding set of statements
     */
    int BATCH = 1;

    /**
     * The type of request - procedure with set of arguments
     */
    int PROCEDURE = 2;


    /**
     * The type of request - pre-configured array of statements ready for execution
     */
    int SQLFRAGMENTS = 3;

    /**
     * @return the owning class of a query. The owner of a query
     * needs to be able to act as a callback and in some
     * cases to react to certain error.
     */
    IETSQLRequestParent getParent();

    /**
     * @return SQL text of the request
     */
    String getSQLText();

    /**
     * @return pre-configured statements of the request
     */
    IStatementContainer[] getStatements();

    /**
     * @return the type of this ETSQLRequest.
     */
    int getType();

    /**
     * @return The line number where this SQL request begins.
     */
    int getLineNumber();

    /**
     * @return true of the results need to be written to a file.
     */

    boolean isAppendResultsToFile();

    /**
     * @param appendResultsToFile whether the results are to be written to a file. If this is a SQL resultset then it will be row data rather than a grid data. A SQL command or SQL catalog
     *                            object command will write to the file.
     */
    void setAppendResultsToFile(boolean appendResultsToFile);

    /**
     * @return Write configuration file
     */
    DataFileWriterConfigurationInfo getFileWriterConfigurations();


    /**
     * @param fileWriterConfigurations the file configurations
     */
    void setFileWriterConfigurations(DataFileWriterConfigurationInfo fileWriterConfigurations);
}
