package com.lanronia.talon.core.db;

import com.lanronia.sqlengine.RequestCallback;
import com.lanronia.talon.core.support.ETConfigurationManager;

/**
 * The request parameters that are common to all requests. This helps to extend the 
 * parameters when needed and not to break code that relies on them.
 */
public abstract class ETRequestParametersBase implements IETSQLRequestParameters {

    protected boolean useCacheFile;
    protected int cacheAtRecordNumber;
    protected int initialBatchSize;
    protected int batchSizeIncrement;
    protected int maxBatchSize;
    protected String catalog;
    protected String sourceId;
    protected String transactionId;

    /**
     * Requests share a session only when their keys are the same object, not merely equal ones.
     */
    protected Object engineKey;
    protected RequestCallback callback;
    protected int maxErrorsBeforeAbort;

    /**
     * Init default values at creation time. Instances will be overriding these as needed.
     */
    public ETRequestParametersBase() {
        // Every construction re-reads the preference store. Subclass constructors then overwrite
        // only the fields they receive.
        initDefaults();
    }

    /**
     * Init default values.
     */
    protected void initDefaults() {
        // The preference keys are read on each call, so a preference changed later affects only
        // requests created after the change.
        useCacheFile = ETConfigurationManager.getPreferences().getBoolean("USE_CACHE_FILE");
        cacheAtRecordNumber = ETConfigurationManager.getPreferences().getInt("CACHE_AT_RECORD_NO");
        initialBatchSize = ETConfigurationManager.getPreferences().getInt("INITIAL_BATCH_SIZE");
        batchSizeIncrement = ETConfigurationManager.getPreferences().getInt("BATCH_SIZE_INCREMENT");
        maxBatchSize = ETConfigurationManager.getPreferences().getInt("MAX_BATCH_SIZE");
        maxErrorsBeforeAbort = ETConfigurationManager.getPreferences().getInt("MAX_ERRORS_BEFORE_ABORT");

        // These per-request values are reset explicitly so that a later call to initDefaults also
        // clears settings made through the setters.
        catalog = null;
        engineKey = null;
        callback = null;
        sourceId = null;
        transactionId = null;
    }

    /**
     * @return the increment to add to the size of batches issued to an engine.
     */
    @Override
    public int getBatchSizeIncrement() {
        return batchSizeIncrement;
    }

    /**
     * @param batchSizeIncrement the increment to add to the size of batches issued to an engine.
     */
    @Override
    public void setBatchSizeIncrement(int batchSizeIncrement) {
        this.batchSizeIncrement = batchSizeIncrement;
    }

    /**
     * @return the record count after which the result set should start being cached
     * to disk. No effect if useCacheFile flag is true.
     */
    @Override
    public int getCacheAtRecordNumber() {
        return cacheAtRecordNumber;
    }

    /**
     * @param cacheAtRecordNumber the record count after which the result set should start being cached
     * to disk. No effect if useCacheFile flag is true.
     */
    @Override
    public void setCacheAtRecordNumber(int cacheAtRecordNumber) {
        this.cacheAtRecordNumber = cacheAtRecordNumber;
    }

    /**
     * @return the initial number of records to ask for from the engine. This
     * number never gets bigger then maxBatchSize and the increment is
     * added to it after each record retrieval until maxBatchSize is reached.
     */
    @Override
    public int getInitialBatchSize() {
        return initialBatchSize;
    }

    /**
     * @param initialBatchSize the initial number of records to ask for from the engine. This
     * number never gets bigger then maxBatchSize and the increment is
     * added to it after each record retrieval until maxBatchSize is reached.
     */
    @Override
    public void setInitialBatchSize(int initialBatchSize) {
        this.initialBatchSize = initialBatchSize;
    }

    /**
     * @return the maximum size of the batch (in number of records) to ask for from the engine.
     * See also initialBatchSize.
     */
    @Override
    public int getMaxBatchSize() {
        return maxBatchSize;
    }

    /**
     * @param maxBatchSize the maximum size of the batch (in number of records) to ask for from the engine.
     * See also initialBatchSize.
     */
    @Override
    public void setMaxBatchSize(int maxBatchSize) {
        this.maxBatchSize = maxBatchSize;
    }

    /**
     * @return true if the engine should always cache results to file even if the
     * number of records is small enough to get cached in memory.
     */
    @Override
    public boolean getUseCacheFile() {
        return useCacheFile;
    }

    /**
     * @param useCacheFile true if the engine should always cache results to file even if the
     * number of records is small enough to get cached in memory.
     */
    @Override
    public void setUseCacheFile(boolean useCacheFile) {
        this.useCacheFile = useCacheFile;
    }

    /**
     * @return  catalog - the catalog name that should be used its default when processing
     * the request. If null, the engine typically uses the catalog that the database connection
     * defaults to.
     */
    @Override
    public String getCatalog() {
        return catalog;
    }

    /**
     * @param catalog - the catalog name that should be used its default when processing
     * the request. If null, the engine typically uses the catalog that the database connection
     * defaults to.
     */
    @Override
    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    /**
     * Engine key is used for assigning the same database session (and thus execution seesion) to several
     * different requests. If this key is not null, engine guarantees that all requests
     * with the same key will use the same database session, if the key objects are the same
     * (i.e. the same getEngineKey objects).
     *
     * @return the key by which the request is to be processed, meaning that its database session
     * has been used before.
     */
    @Override
    public Object getEngineKey() {
        // Subclasses override this to fall back to their parent's object ID when the key is null.
        // This base version returns only the raw field.
        return engineKey;
    }

    /**
     * Engine key is used for assigning the same database session (and thus execution seesion) to several
     * different requests. If this key is not null, engine guarantees that all requests
     * with the same key will use the same database session, if the key objects are the same
     * (i.e. the same getEngineKey objects).
     *
     * @param key
     */
    @Override
    public void setEngineKey(Object key) {
        engineKey = key;
    }

    /**
     * Request callback is used to be notified of request completion.
     *
     * @return request callback - the object to notify upon request completion.
     */
    @Override
    public RequestCallback getRequestCallback() {
        // Subclasses override this to use their parent as the callback when it implements
        // RequestCallback and none is set.
        return callback;
    }

    /**
     * Request callback is used to be notified of request completion.
     *
     * @param callback - the object to notify upon request completion.
     */
    @Override
    public void setRequestCallback(RequestCallback callback) {
        this.callback = callback;
    }

    /**
     * @param sourceId - id of the object that created this request.
     */
    @Override
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * @return sourceId
     */
    @Override
    public String getSourceId() {
        return sourceId;
    }

    /**
     * @param transactionId
     */
    @Override
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * @return transactionId
     */
    @Override
    public String getTransactionId() {
        return transactionId;
    }

    /**
     * @return maxErrorsBeforeAbort
     */
    @Override
    public int getMaxErrorsBeforeAbort() {
        return this.maxErrorsBeforeAbort;
    }

    /**
     * @param maxErrorsBeforeAbort
     */
    @Override
    public void setMaxErrorsBeforeAbort(int maxErrorsBeforeAbort) {
        this.maxErrorsBeforeAbort = maxErrorsBeforeAbort;
    }

}
