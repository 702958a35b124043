package com.lanronia.sqlengine.framework.DBMSHandlers;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.sqlengine.DataColumnDef;
import com.lanronia.sqlengine.DataStorage;
import com.lanronia.sqlengine.EnumDataType;
import com.lanronia.sqlengine.EnumResultSetType;
import com.lanronia.sqlengine.ExecuteSQLParameters;
import com.lanronia.sqlengine.ExecuteSQLRequest;
import com.lanronia.sqlengine.FactoryDataStorage;
import com.lanronia.sqlengine.framework.DataProviders.ResultSetDataProvider;
import com.lanronia.sqlengine.framework.DataStorageInserter;
import com.lanronia.sqlengine.framework.datainserter.DataFileWriter;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Base platform specific handler for ExecuteSQLRequest.  This handler
 * handles most operations.  Platform handlers may be derived from this
 * class to override necessary behavior for the platform.
 */
public class DBMSHandler
{
	/** Results set type value for SQL Server or Sybase computed result sets */
	public static final int RESULTSET_TYPE_HAS_COMPUTED_RESULTSET = -100;

	/** Results set type value for SQL Server or Sybase computed result sets */
	public static final int RESULTSET_TYPE_COMPUTED_MORE = -101;

	/** Results set type value for SQL Server or Sybase computed result sets */
	public static final int RESULTSET_TYPE_COMPUTED_LAST = -102;

	
	/** Request handled by this handler */
	protected ExecuteSQLRequest request;

	/** DataColumnDef for columns for current result set */
	protected List<DataColumnDef> columnDefs;

	/** Next row count for callback for current result set */
	protected int nextCallbackSize;

	/** Result set id for current result set */
	protected int resultSetId;
	
	
	/**
	 * Constructor
	 */
	protected DBMSHandler(ExecuteSQLRequest request)
	{
		this.request = request;
	}


	/**
	 * Called to handle operation before execute
	 */
	public void preExecute(
		ServerIdentifier serverId,
		Connection connection,
		boolean batch
		) throws SQLException
	{ }


	/**
	 * Called to handle operation after execute
	 */
	public void postExecute(
		ServerIdentifier serverId,
		Connection connection,
		boolean batch
		) throws SQLException
	{ }
	
	
	/**
	 * Determine the column defs, if any, in the current result set
	 * @param resultSet Current result set
	 * @return Type of the result set
	 */
	public EnumResultSetType determineColumnDefs(ResultSet resultSet) throws SQLException
	{
		// The request's own list is refilled in place, so column defs read through the request
		// change with each result set.
		columnDefs = request.getColumnDefs();
		
		return doDetermineColumnDefs(resultSet);
	}
	
	
	/**
	 * Whether multiple results sets are supported, by default true
	 */
	public boolean multipleResultSets()
	{
		return true;
	}

	
	/**
	 * Fills whatever list columnDefs currently points to; processComputedResults points it at a
	 * separate list first. Always reports NORMAL, leaving other types to platform handlers.
	 */
	private EnumResultSetType doDetermineColumnDefs(ResultSet resultSet) throws SQLException
	{
		ResultSetMetaData metaData = resultSet.getMetaData();
		int numFields = metaData.getColumnCount();
		columnDefs.clear();
		((ArrayList<DataColumnDef>)columnDefs).ensureCapacity(numFields);
		int jdbcType = 0;

		// gather the column definitions
		for (int iField = 1; iField <= numFields; iField++)
		{
			// Metadata columns are 1-based. Scale is read only where EnumDataType says it applies,
			// else 0.
			jdbcType = metaData.getColumnType(iField);
			
			columnDefs.add(new DataColumnDef(
				EnumDataType.convert(jdbcType),
				EnumDataType.scaleApplies(jdbcType) ? metaData.getScale(iField) : 0,
				metaData.getColumnLabel(iField)
				));
		}

		return EnumResultSetType.NORMAL;
	}
	
	
	/**
	 * Processes the current result set, either into a file or into the data storage
	 */
	public void processResults(
		Connection connection,
		Statement statement,
		ResultSet resultSet
		) throws SQLException
	{
		// Per-result-set state is reset from the request first, since doProcessResults reads these
		// fields.
		columnDefs = request.getColumnDefs();
		nextCallbackSize = request.getParameters().getInitialBatchSize();
		resultSetId = request.getResultSetId();
			
		// In file mode rows go straight to the file, so no data storage is filled and no row
		// callbacks are sent from here.
		if (request.getParameters().appendResultsToFile())
		{
			// process whole results set to file
			
			DataFileWriter.writeResultsToFile(statement, request, resultSet);
		}
		else 
		{
			// get the data for the result set
	
			doProcessResults(statement, resultSet, request.getDataStorage(), true, false, 0);
		}
	}
	
	
	/**
	 * Reads rows into dataStorage using the current columnDefs and resultSetId fields and returns
	 * the running row count. startRowCount keeps compute row numbering going across result/compute
	 * pairs. isComputePop adds the two additional columns and suppresses the final callback, as does
	 * a false doRowCallback.
	 */
	private int doProcessResults(
		Statement statement,
		ResultSet resultSet,
		DataStorage dataStorage,
		boolean doRowCallback,
		boolean isComputePop,
		int startRowCount
		) throws SQLException
	{
		int numFields = resultSet.getMetaData().getColumnCount();
		ExecuteSQLParameters parameters = request.getParameters();
		int batchSizeIncrement = parameters.getBatchSizeIncrement();
		int maxBatchSize = parameters.getMaxBatchSize();
		// 0 disables switching: numRows is already incremented when compared, so it is at least 1.
		int cacheAtRecord = parameters.getUseCacheFile() ? parameters.getCacheAtRecordNumber() : 0;
		int numRows = startRowCount;
		EnumDataType dataType;
		List<DataStorageInserter> dataStorageInserter= new ArrayList<DataStorageInserter>(columnDefs.size());
		ResultSetDataProvider dataProvider = new ResultSetDataProvider(resultSet, statement);
		DataStorageInserter dataInserter = null;

		// create the DataStorageInserters up front, once per column
		
		for (int iField = 0; iField < numFields; iField++)
		{
			// Only the result set's own columns get inserters; the two additional compute columns
			// after them are filled by addRowNumber. Columns with no inserter (null) are skipped.
			dataType = columnDefs.get(iField).getDataType();
			dataInserter = DataStorageInserter.create(dataType, dataProvider, dataStorage, resultSetId, iField, parameters);
			
			if (dataInserter != null)
				dataStorageInserter.add(dataInserter);
		}
		
		Object syncObject = dataStorage.getSyncObject(resultSetId);
			
		try
		{
			while (resultSet.next())
			{
				request.checkCancelled();
			
				// All columns of a row are inserted while holding this result set's storage lock,
				// so other holders of the lock never see a half-written row.
				synchronized(syncObject)
				{
					for (DataStorageInserter dsInserter : dataStorageInserter)
						dsInserter.process();

					// Row numbers are 1-based because numRows is incremented only afterwards.
					if (isComputePop)
						addRowNumber(dataStorage, resultSetId, numRows + 1);
				}

				// if ready for callback, call it
			
				numRows++;
			
				// With initial 100 and increment 100, 250 rows call back at 100 and 200, then once
				// more after the loop. 200 rows skip that last call, since it would repeat the 200
				// count. Once a callback fires past maxBatchSize the threshold stops moving, so no
				// further callbacks happen inside the loop.
				if (numRows == nextCallbackSize && doRowCallback)
				{
					// Reports the storage's row count, which in compute mode also includes the
					// inserted marker rows.
					request.getCallback().onResultSetReturnedRows(dataStorage.getNumberOfRows(resultSetId));
				
					if (numRows <= maxBatchSize)
						nextCallbackSize += batchSizeIncrement;
				}

				// check if switching to cache
				
				if (numRows == cacheAtRecord)
					dataStorage.startUsingCacheFile();
			}	
		}
		catch (NullPointerException ex)
		{
			// Null pointer failures while reading rows reach the caller as SQLException.
			throw new SQLException(Messages.DBMSHandler);
		}

		// do final callback if number of rows returned does not match an even batch
		
		if (nextCallbackSize > 0 && numRows != nextCallbackSize - batchSizeIncrement && !isComputePop && doRowCallback)
			request.getCallback().onResultSetReturnedRows(dataStorage.getNumberOfRows(resultSetId));
			
		return numRows;
	}

	
	/**
	 * Adds the row number and computed row reference DataColumnDefs to ExecuteSQLRequest column defs (for compute result sets)
	 */
	protected void addComputedColumnDefs(ResultSet resultSet) throws SQLException
	{
		// Appended after the data columns, so additional column 0 is the row number text and 1 the
		// computed row reference in insert*Additional calls.
		List<DataColumnDef> columnDefs = request.getColumnDefs();
		
		DataColumnDef rowNumberTextColumn = new DataColumnDef(EnumDataType.STRING, 0);
		rowNumberTextColumn.setAdditionalColumn(true);

		DataColumnDef rowRefComputedRow = new DataColumnDef(EnumDataType.LONG, 0);
		rowRefComputedRow.setAdditionalColumn(true);
		
		columnDefs.add(rowNumberTextColumn);
		columnDefs.add(rowRefComputedRow);
	}
	
	
	/**
	 * Processes compute result sets
	 */
	protected void processComputedResults(
		Connection connection,
		Statement statement,
		ResultSet resultSet
		) throws SQLException
	{
		// Expects alternating result sets: data rows, then their compute rows, repeating while the
		// compute set's type is RESULTSET_TYPE_COMPUTED_MORE. Data rows go to the request storage;
		// compute rows go to one contained storage, each block announced by marker rows in the
		// data storage.
		DataStorage resultsStorage = request.getDataStorage();
		int resultsResultSetId = request.getResultSetId();
		int resultRowCount;
		
		// fill in results from compute dataset

		columnDefs = request.getColumnDefs();
		nextCallbackSize = request.getParameters().getInitialBatchSize();
		resultSetId = resultsResultSetId;
		// resultRowCount carries row numbering into later data sets.
		resultRowCount = doProcessResults(statement, resultSet, resultsStorage, true, true, 0);
		
		// Returns early, skipping the close and final callback below, when no further result set
		// follows.
		if (!statement.getMoreResults())
			return;
		
		resultSet = statement.getResultSet();
		
		// extract col definitions for results
		
		List<DataColumnDef> computedColumnDefs = new ArrayList<DataColumnDef>();
		// A fresh list leaves the request's column defs untouched while the compute columns are
		// read.
		columnDefs = computedColumnDefs;
		doDetermineColumnDefs(resultSet);
		
		// add the "computed" rows into results storage

		Collection<String> computedFunctionList = getComputedFunctionList(computedColumnDefs);
		// Marker rows for the first compute block point at row 0 of the computed storage.
		addComputedRows(resultsStorage, resultsResultSetId, 0, computedFunctionList);
		
		// create new storage for "computed" data
		
		DataStorage computedStorage = FactoryDataStorage.createContainedResultsStorage(resultsStorage, resultsResultSetId);
		computedStorage.addResultSet(computedColumnDefs, EnumResultSetType.COMPUTED);
		
		// fill in the rows for computed storage, which is stored in a separate storage area
		
		columnDefs = computedColumnDefs;
		// The contained storage holds a single result set, added just above, so its id is 0.
		resultSetId = 0;
		doProcessResults(statement, resultSet, computedStorage, false, false, 0);
		
		// loop for results/compute pairs until no more results sets are returned
		
		while (resultSet.getType() == RESULTSET_TYPE_COMPUTED_MORE)
		{
			if (!statement.getMoreResults())
				return;
			
			resultSet = statement.getResultSet();

			// fill in results from compute dataset

			columnDefs = request.getColumnDefs();
			resultSetId = resultsResultSetId;
			resultRowCount = doProcessResults(statement, resultSet, resultsStorage, true, true, resultRowCount);

			// The next compute block starts at the computed storage's current row count, recorded
			// in the marker rows before those rows are read.
			if (!statement.getMoreResults())
				return;
			
			// add the "computed" rows into results storage

			addComputedRows(resultsStorage, resultsResultSetId, computedStorage.getNumberOfRows(0), computedFunctionList);

			
			resultSet = statement.getResultSet();

			// fill in the rows for computed storage, which is stored in a separate storage area

			columnDefs = computedColumnDefs;
			resultSetId = 0;
			doProcessResults(statement, resultSet, computedStorage, false, false, 0);
		}
		
		// Only the last result set is closed here; getMoreResults closes earlier ones by JDBC
		// default.
		resultSet.close();
	
		// final callback
	
		request.getCallback().onResultSetReturnedRows(resultsStorage.getNumberOfRows(resultsResultSetId));
	}
	
	
	/**
	 * Data rows get a 1-based row number and -1 as reference; addComputedRows uses -2 for
	 * separator rows and a computed storage row index for function rows.
	 */
	private void addRowNumber(DataStorage dataStorage, int resultSetId, int rowNumber)
	{
		dataStorage.insertStringAdditional(resultSetId, 0, String.valueOf(rowNumber));
		dataStorage.insertLongAdditional(resultSetId, 1, -1L);
	}
	
	
	/**
	 * Writes functions.size() + 2 rows under the storage lock: a blank separator, one row per
	 * function label holding computedRow, and a closing separator. Two functions give four rows.
	 */
	private void addComputedRows(DataStorage dataStorage, int resultSetId, int computedRow,Collection<String> functions)
	{
		synchronized(dataStorage.getSyncObject(resultSetId))
		{
			int columnCount = dataStorage.getNumberOfColumns(resultSetId);
			
			for (int i = 0; i < columnCount; i++)
				dataStorage.insertEmpty(resultSetId, i, true);
			dataStorage.insertStringAdditional(resultSetId, 0, "");
			dataStorage.insertLongAdditional(resultSetId, 1, -2L);
		
			for (String function : functions)
			{
				for (int i = 0; i < columnCount; i++)
					dataStorage.insertEmpty(resultSetId, i, true);
				dataStorage.insertStringAdditional(resultSetId, 0, function);
				dataStorage.insertLongAdditional(resultSetId, 1, computedRow);
				
			}
			
			for (int i = 0; i < columnCount; i++)
				dataStorage.insertEmpty(resultSetId, i, true);
			dataStorage.insertStringAdditional(resultSetId, 0, "");
			dataStorage.insertLongAdditional(resultSetId, 1, -2L);
		}
	}
	
	
	/**
	 * Takes labels at indexes 0, 2, 4 and so on; the set drops repeats and keeps first-seen order.
	 * Labels A, x, A, y, B, z give A, B.
	 */
	private static Collection<String> getComputedFunctionList(List<DataColumnDef> columnDefs)
	{
		Set<String> functionSet = new LinkedHashSet<String>();
		
		for (int i = 0; i < columnDefs.size(); i += 2)		// add only every other column label
			functionSet.add(columnDefs.get(i).getColumnLabel());
		
		return functionSet;
	}
}
