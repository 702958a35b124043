package com.lanronia.talon.core.db;

import com.lanronia.sqlengine.RequestCallback;
import com.lanronia.sqlengine.framework.DataFileWriterConfigurationInfo;
import com.idera.sql.model.ifaces.IStatementContainer;

import org.eclipse.core.runtime.Assert;

/**
 * Contains DB (SQL) request.
 */
public class ETSQLRequest extends ETRequestParametersBase implements IETSQLRequest, Cloneable {

    /**
     * The owning class of a query. The owner of a query
     * needs to be able to act as a callback and in some
     * cases to react to certain error.
     */
    private IETSQLRequestParent parent = null;

    /**
     * SQL text to be executed.
     * Either SQL text or sqlStatements must be not null.
     */
    private String sqlText = null;

    /**
     * Pre-configured statements to be executed (for SQLFRAGMENTS type)
     * Either SQL text or sqlStatements must be not null.
     */
    private IStatementContainer sqlStatements[] = null;

    /**
     * The line number where this SQL request begins.
     */
    private int lineNumber = 0;

    /**
     * The type of request. Valid types are defined as constants in IETSQLRequest.
     */
    private int type = -1;

    /**
     * Results are not written to a file unless this is enabled.
     */
    private boolean appendResultsToFile = false;
    private DataFileWriterConfigurationInfo fileWriterConfigurations;

    /**
     * Initialize this ETSQLRequest with SQL text.
     *
     * @param parent     the request origin
     * @param sqlText    SQL text of the request
     * @param lineNumber Line number where the request starts
     * @param type       the request type
     */
    public ETSQLRequest(IETSQLRequestParent parent, String sqlText, int lineNumber, int type) {
        // Exactly one of sqlText and sqlStatements is set. The text constructor leaves the
        // statements null.
        Assert.isNotNull(parent);
        Assert.isNotNull(sqlText);
        this.parent = parent;
        this.sqlText = sqlText;
        this.lineNumber = lineNumber;
        // The type is not checked against the constants SINGLE, BATCH, PROCEDURE and SQLFRAGMENTS.
        this.type = type;
    }

    /**
     * Initialize this ETSQLRequest with pre-configured statements.
     *
     * @param parent        the request origin
     * @param statements    the statements to execute
     * @param lineNumber    Line number where the first statement starts
     */
    public ETSQLRequest(IETSQLRequestParent parent, IStatementContainer statements[], int lineNumber) {
        // The statements constructor leaves sqlText null, and clone relies on that null to pick
        // this constructor.
        Assert.isNotNull(parent);
        Assert.isNotNull(statements);
        this.parent = parent;
        this.sqlStatements = statements;
        this.lineNumber = lineNumber;
        // A statement array always gives the SQLFRAGMENTS type, whatever the caller intends.
        this.type = SQLFRAGMENTS;
    }

    /**
     * @return the cloned DB SQL request.
     */
    @Override
    public Object clone() {
        // The type is passed on only in the text form. The statements form is rebuilt as
        // SQLFRAGMENTS, and the array itself is shared rather than copied.
        ETSQLRequest r = null;
        // Clone the content
        if (this.sqlText != null)
            r = new ETSQLRequest(parent, sqlText, lineNumber, type);
        else
            r = new ETSQLRequest(parent, sqlStatements, lineNumber);

        // Clone the configuration parameters
        r.useCacheFile = this.useCacheFile;
        r.maxErrorsBeforeAbort = this.maxErrorsBeforeAbort;
        r.cacheAtRecordNumber = this.cacheAtRecordNumber;
        r.initialBatchSize = this.initialBatchSize;
        r.batchSizeIncrement = this.batchSizeIncrement;
        r.maxBatchSize = this.maxBatchSize;
        // A null catalog needs no copy, since the constructor's initDefaults already left the
        // clone's catalog null.
        if (catalog != null)
            r.catalog = new String(catalog);

        // This copies the raw fields rather than the getters, so the fallbacks to the parent still
        // apply to the clone.
        r.engineKey = this.engineKey;
        r.callback = this.callback;
        r.sourceId = this.sourceId;
        r.transactionId = this.transactionId;
        r.appendResultsToFile = this.appendResultsToFile;
        // The configuration object is shared, so changes to it affect both requests.
        r.fileWriterConfigurations = this.fileWriterConfigurations;
        return r;
    }

    /**
     * @return SQL text of the request
     */
    @Override
    public String getSQLText() {
        return sqlText;
    }

    /**
     * @return pre-configured statements of the request
     */
    @Override
    public IStatementContainer[] getStatements() {
        return sqlStatements;
    }

    /**
     * @return the type of this ETSQLRequest
     */
    @Override
    public int getType() {
        return type;
    }

    /**
     * @return the owning class of a query. The owner of a query
     * needs to be able to act as a callback and in some
     * cases to react to certain error.
     */
    @Override
    public IETSQLRequestParent getParent() {
        return parent;
    }

    /**
     * @return The line number where this SQL request begins.
     */
    @Override
    public int getLineNumber() {
        return lineNumber;
    }

    /**
     * Engine key is used for assigning the same database session (and thus execution seesion) to several
     * different requests. If this key is not null, engine guarantees that all requests
     * with the same key will use the same database session, if the key objects are the same
     * (i.e. the same getEngineKey objects).
     *
     * @return the key by which the request is to be processed, meaning that its database session has been used before.
     */
    @Override
    public Object getEngineKey() {
        // With no explicit key, all requests from the same parent resolve to one engine key and
        // share one database session.
        if (engineKey == null)
            return parent.getObjectID();
        else
            return engineKey;
    }

    /**
     * Request callback is used to be notified of request completion.
     *
     * @return request callback - the object to notify upon request completion.
     */
    @Override
    public RequestCallback getRequestCallback() {
        // A parent that is itself a RequestCallback is notified unless a callback has been set
        // explicitly.
        if (callback == null && parent instanceof RequestCallback)
            return (RequestCallback) parent;
        else
            return callback;
    }

    /**
     * @return true of the results need to be written to a file
     */
    @Override
    public boolean isAppendResultsToFile() {
        return this.appendResultsToFile;
    }

    /**
     * @return Write configuration file
     */
    @Override
    public DataFileWriterConfigurationInfo getFileWriterConfigurations() {
        return this.fileWriterConfigurations;
    }


    /**
     * @param appendResultsToFile whether the results are to be written to a file. If this is a SQL resultset then it will be row data rather than a grid data. A SQL command or SQL
     *           catalog object command will write to the file.
     */
    @Override
    public void setAppendResultsToFile(boolean appendResultsToFile) {
        this.appendResultsToFile = appendResultsToFile;
    }

    /**
     * @param fileWriterConfigurations the file configurations
     */
    @Override
    public void setFileWriterConfigurations(DataFileWriterConfigurationInfo fileWriterConfigurations) {
        this.fileWriterConfigurations = fileWriterConfigurations;
    }
}
