/*
 * A mutable set of fields with plain getters and setters. No setter checks its value, so a
 * negative size or count is stored as given. Because a request works on its own copy, a setter
 * called later on the engine unit's object changes only requests made after that call.
 */
package com.lanronia.sqlengine;

import com.lanronia.sqlengine.framework.DataFileWriterConfigurationInfo;

/**
 * Execution options of an engine unit. Each request takes its own copy when it is created.
 * Null limits mean the statement defaults.
 */
public class ExecuteSQLParameters
{
	private boolean appendResultsToFile;
	private DataFileWriterConfigurationInfo fileWriterConfigurations;
	private String catalog;
	/**
	 * Starts at 0, so unless it is set, a request never aborts on its error count.
	 */
	private int maxErrorsBeforeAbort;
	/**
	 * Boxed so that null, the statement default, stays apart from an explicit 0.
	 */
	private Integer maxRowSize;
	private Integer maxFieldSize;
	private Integer queryTimeout;
	private String sourceId;
	private String transactionId;
	private boolean checkSyntaxWhenExecuting;
	private boolean useBatchParserIfNotParsed;
	/**
	 * The three batch defaults are 100, 100 and 1000 rows; setting initialBatchSize to 0 turns the
	 * row callbacks off, whatever the other two hold.
	 */
	private int initialBatchSize = 100;
	private int batchSizeIncrement = 100;
	private int maxBatchSize = 1000;
	/**
	 * Off by default, with cacheAtRecordNumber 0; DataStorage.startUsingCacheFile keeps results in
	 * memory either way.
	 */
	private boolean useCacheFile;
	private int cacheAtRecordNumber;
	/**
	 * No setter exists, so every instance, copies included, holds 65536 bytes (64 KiB).
	 */
	private int maxBytesLOB = 65536;

	public ExecuteSQLParameters()
	{
	}

	/**
	 * Copies field by field. A field added to the class must be copied here too, or each request
	 * starts with that field's default instead of the unit's value.
	 */
	public ExecuteSQLParameters(ExecuteSQLParameters other)
	{
		appendResultsToFile = other.appendResultsToFile;
		// Copies the reference, so both objects share one DataFileWriterConfigurationInfo. That
		// class has no setters, and replacing it through setFileWriterConfigurations affects only
		// the object it is called on.
		fileWriterConfigurations = other.fileWriterConfigurations;
		catalog = other.catalog;
		maxErrorsBeforeAbort = other.maxErrorsBeforeAbort;
		maxRowSize = other.maxRowSize;
		maxFieldSize = other.maxFieldSize;
		queryTimeout = other.queryTimeout;
		sourceId = other.sourceId;
		transactionId = other.transactionId;
		checkSyntaxWhenExecuting = other.checkSyntaxWhenExecuting;
		useBatchParserIfNotParsed = other.useBatchParserIfNotParsed;
		initialBatchSize = other.initialBatchSize;
		batchSizeIncrement = other.batchSizeIncrement;
		maxBatchSize = other.maxBatchSize;
		useCacheFile = other.useCacheFile;
		cacheAtRecordNumber = other.cacheAtRecordNumber;
		maxBytesLOB = other.maxBytesLOB;
	}

	/**
	 * Named without the get prefix that the other getters use. This flag is held apart from the
	 * append flag inside the file writer configuration.
	 */
	public boolean appendResultsToFile()
	{
		return appendResultsToFile;
	}

	public void setAppendResultsToFile(boolean appendResultsToFile)
	{
		this.appendResultsToFile = appendResultsToFile;
	}

	public DataFileWriterConfigurationInfo getFileWriterConfigurations()
	{
		return fileWriterConfigurations;
	}

	public void setFileWriterConfigurations(DataFileWriterConfigurationInfo fileWriterConfigurations)
	{
		this.fileWriterConfigurations = fileWriterConfigurations;
	}

	public String getCatalog()
	{
		return catalog;
	}

	public void setCatalog(String catalog)
	{
		this.catalog = catalog;
	}

	/** 0 means never abort. */
	public int getMaxErrorsBeforeAbort()
	{
		return maxErrorsBeforeAbort;
	}

	public void setMaxErrorsBeforeAbort(int maxErrorsBeforeAbort)
	{
		this.maxErrorsBeforeAbort = maxErrorsBeforeAbort;
	}

	public Integer getMaxRowSize()
	{
		return maxRowSize;
	}

	public void setMaxRowSize(Integer maxRowSize)
	{
		this.maxRowSize = maxRowSize;
	}

	public Integer getMaxFieldSize()
	{
		return maxFieldSize;
	}

	public void setMaxFieldSize(Integer maxFieldSize)
	{
		this.maxFieldSize = maxFieldSize;
	}

	public Integer getQueryTimeout()
	{
		return queryTimeout;
	}

	public void setQueryTimeout(Integer queryTimeout)
	{
		this.queryTimeout = queryTimeout;
	}

	public String getSourceId()
	{
		return sourceId;
	}

	public void setSourceId(String sourceId)
	{
		this.sourceId = sourceId;
	}

	public String getTransactionId()
	{
		return transactionId;
	}

	public void setTransactionId(String transactionId)
	{
		this.transactionId = transactionId;
	}

	public boolean isCheckSyntaxWhenExecuting()
	{
		return checkSyntaxWhenExecuting;
	}

	public void setCheckSyntaxWhenExecuting(boolean checkSyntaxWhenExecuting)
	{
		this.checkSyntaxWhenExecuting = checkSyntaxWhenExecuting;
	}

	public boolean isUseBatchParserIfNotParsed()
	{
		return useBatchParserIfNotParsed;
	}

	public void setUseBatchParserIfNotParsed(boolean useBatchParserIfNotParsed)
	{
		this.useBatchParserIfNotParsed = useBatchParserIfNotParsed;
	}

	/** Row count of the first onResultSetReturnedRows call; 0 turns those calls off. */
	public int getInitialBatchSize()
	{
		return initialBatchSize;
	}

	public void setInitialBatchSize(int initialBatchSize)
	{
		this.initialBatchSize = initialBatchSize;
	}

	public int getBatchSizeIncrement()
	{
		return batchSizeIncrement;
	}

	public void setBatchSizeIncrement(int batchSizeIncrement)
	{
		this.batchSizeIncrement = batchSizeIncrement;
	}

	public int getMaxBatchSize()
	{
		return maxBatchSize;
	}

	public void setMaxBatchSize(int maxBatchSize)
	{
		this.maxBatchSize = maxBatchSize;
	}

	public boolean getUseCacheFile()
	{
		return useCacheFile;
	}

	public void setUseCacheFile(boolean useCacheFile)
	{
		this.useCacheFile = useCacheFile;
	}

	public int getCacheAtRecordNumber()
	{
		return cacheAtRecordNumber;
	}

	public void setCacheAtRecordNumber(int cacheAtRecordNumber)
	{
		this.cacheAtRecordNumber = cacheAtRecordNumber;
	}

	/** Most bytes read from one LOB value. */
	public int getMaxBytesLOB()
	{
		return maxBytesLOB;
	}
}
