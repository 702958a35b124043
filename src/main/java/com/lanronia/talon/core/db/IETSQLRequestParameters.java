package com.lanronia.talon.core.db;

import com.lanronia.sqlengine.RequestCallback;

/**
 * The request parameters that are common to all requests. This helps to extend the
 * parameters when needed and not to break code that relies on them.
 */
public interface IETSQLRequestParameters {

    /**
     * @return the increment to add to the size of batches issued to an engine.
     */
    int getBatchSizeIncrement();

    /**
     * @param batchSizeIncrement the increment to add to the size of batches issued to an engine.
     */
    void setBatchSizeIncrement(int batchSizeIncrement);

    /**
     * @return the record count after which the result set should start being cached
     * to disk. No effect if useCacheFile flag is true.
     */
    int getCacheAtRecordNumber();

    /**
     * @param cacheAtRecordNumber the record count after which the result set should start being cached
     * to disk. No effect if useCacheFile flag is true.
     */
    void setCacheAtRecordNumber(int cacheAtRecordNumber);

    /**
     * @return the initial number of records to ask for from the engine. This
     * number never gets bigger then maxBatchSize and the increment is
     * added to it after each record retrieval until maxBatchSize is reached.
     */
    int getInitialBatchSize();

    /**
     * @param initialBatchSize the initial number of records to ask for from the engine. This
     * number never gets bigger then maxBatchSize and the increment is
     * added to it after each record retrieval until maxBatchSize is reached.
     */
    void setInitialBatchSize(int initialBatchSize);

    /**
     * @return the maximum size of the batch (in number of records) to ask for from the engine.
     * See also initialBatchSize.
     */
    int getMaxBatchSize();

    /**
     * @param maxBatchSize the maximum size of the batch (in number of records) to ask for from the engine.
     * See also initialBatchSize.
     */
    void setMaxBatchSize(int maxBatchSize);

    /**
     * @return true if the engine should always cache results to file even if the
     * number of records is small enough to get cached in memory.
     */
    boolean getUseCacheFile();

    /**
     * @param useCacheFile true if the engine should always cache results to file even if the
     * number of records is small enough to get cached in memory.
     */
    void setUseCacheFile(boolean useCacheFile);

    /**
     * @return  catalog - the catalog name that should be used its default when processing
     * the request. If null, the engine typically uses the catalog that the database connection
     * defaults to.
     */
    String getCatalog();

    /**
     * @param catalog - the catalog name that should be used its default when processing
     * the request. If null, the engine typically uses the catalog that the database connection
     * defaults to.
     */
    void setCatalog(String catalog);


    /**
     * Engine key is used for assigning the same database session (and thus execution seesion) to several
     * different requests. If this key is not null, engine guarantees that all requests
     * with the same key will use the same database session, if the key objects are the same
     * (i.e. the same getEngineKey objects).
     *
     * @return the key by which the request is to be processed, meaning that its database session
     * has been used before.
     */
    Object getEngineKey();


    /**
     * Engine key is used for assigning the same database session (and thus execution seesion) to several
     * different requests. If this key is not null, engine guarantees that all requests
     * with the same key will use the same database session, if the key objects are the same
     * (i.e. the same getEngineKey objects).
     *
     * @param key
     */
    void setEngineKey(Object key);

    /**
     * Request callback is used to be notified of request completion.
     *
     * @return request callback - the object to notify upon request completion.
     */
    RequestCallback getRequestCallback();

    /**
     * Request callback is used to be notified of request completion.
     *
     * @param callback - the object to notify upon request completion.
     */
    void setRequestCallback(RequestCallback callback);

    /**
     * @param sourceId - id of the object that created this request.
     */
    void setSourceId(String sourceId);

    /**
     * @return sourceId
     */
    String getSourceId();

    /**
     * @param transactionId
     */
    void setTransactionId(String transactionId);

    /**
     * @return transactionId
     */
    String getTransactionId();

    /**
     * @return maxErrorsBeforeAbort
     */
    int getMaxErrorsBeforeAbort();

    /**
     * @param maxErrorsBeforeAbort
     */
    void setMaxErrorsBeforeAbort(int maxErrorsBeforeAbort);
}
