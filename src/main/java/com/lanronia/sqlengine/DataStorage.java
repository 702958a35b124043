package com.lanronia.sqlengine;

import com.lanronia.sqlengine.framework.ColumnSetStorage;
import com.lanronia.sqlengine.framework.NullIndicator;
import com.lanronia.sqlengine.framework.ResultSetStorage;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * The in-memory results of an engine unit: one ResultSetStorage per result, in the order added.
 * Rows are written cell by cell: the i-th value of every data column forms row i, and the
 * additional columns of a COMPUTE result follow each row's data cells.
 * <p>
 * Each request works through its own view, made with the copy constructor. A view adds to the
 * shared store but numbers the results it adds itself from 0, as the request counts them.
 */
public class DataStorage implements DataContainer
{
	private final DataStorage root;
	private final List<ResultSetData> resultSets = new ArrayList<ResultSetData>();

	DataStorage()
	{
		root = this;
	}

	public DataStorage(DataStorage storage)
	{
		root = storage.root;
	}

	/**
	 * On a request's view this forgets only the view's numbering; the shared results stay for
	 * the reader. On the store itself it frees every result, and the store stays usable.
	 */
	public void cleanup()
	{
		synchronized (root.resultSets)
		{
			if (root == this)
			{
				for (ResultSetData resultSet : resultSets)
					resultSet.cleanup();
			}
			resultSets.clear();
		}
	}

	public void addResultSet(List<DataColumnDef> columnDefs, EnumResultSetType type)
	{
		ResultSetData resultSet = new ResultSetData(columnDefs, type);
		synchronized (root.resultSets)
		{
			root.resultSets.add(resultSet);
			if (root != this)
				resultSets.add(resultSet);
		}
	}

	/** Number of results added through this storage (all of them for the store itself). */
	public int getNumberOfResultSets()
	{
		synchronized (root.resultSets)
		{
			return resultSets.size();
		}
	}

	/** The read side of one result; hold getSyncObject(resultSetId) while reading rows. */
	public ResultSetStorage getResultSet(int resultSetId)
	{
		synchronized (root.resultSets)
		{
			return resultSets.get(resultSetId);
		}
	}

	public Object getSyncObject(int resultSetId)
	{
		return get(resultSetId);
	}

	public int getNumberOfRows(int resultSetId)
	{
		return get(resultSetId).getNumberOfRows(-1);
	}

	/** Counts the data columns only. */
	public int getNumberOfColumns(int resultSetId)
	{
		return get(resultSetId).getNumberOfColumns();
	}

	public void insertString(int resultSetId, int column, String value, boolean isNull)
	{
		get(resultSetId).insert(column, value, isNull);
	}

	public void insertLong(int resultSetId, int column, long value, boolean isNull)
	{
		get(resultSetId).insert(column, Long.valueOf(value), isNull);
	}

	public void insertDouble(int resultSetId, int column, double value, boolean isNull)
	{
		get(resultSetId).insert(column, Double.valueOf(value), isNull);
	}

	public void insertFloat(int resultSetId, int column, float value, boolean isNull)
	{
		get(resultSetId).insert(column, Float.valueOf(value), isNull);
	}

	public void insertTimestamp(int resultSetId, int column, Timestamp value, boolean isNull)
	{
		get(resultSetId).insert(column, value, isNull);
	}

	public void insertDecimal(int resultSetId, int column, BigDecimal value, boolean isNull)
	{
		get(resultSetId).insert(column, value, isNull);
	}

	public void insertEmpty(int resultSetId, int column, boolean isNull)
	{
		get(resultSetId).insert(column, null, isNull);
	}

	public void insertStringAdditional(int resultSetId, int column, String value)
	{
		get(resultSetId).insertAdditional(column, value);
	}

	public void insertLongAdditional(int resultSetId, int column, long value)
	{
		get(resultSetId).insertAdditional(column, Long.valueOf(value));
	}

	/**
	 * Called when a result reaches the cache record number. The results stay in memory: no
	 * cache-file backing is kept.
	 */
	public void startUsingCacheFile()
	{
	}

	/** Hangs a contained store (the rows of a COMPUTE result) on one result of this storage. */
	void setContainedStorage(int resultSetId, DataStorage contained)
	{
		get(resultSetId).setContained(contained);
	}

	/**
	 * A request counts a result slot also for an error or a message that it wrote to a file
	 * without adding a result, so its id can run ahead of the results added. The request always
	 * writes to its newest result, so an id past the end means that one.
	 */
	private ResultSetData get(int resultSetId)
	{
		synchronized (root.resultSets)
		{
			return resultSets.get(Math.min(resultSetId, resultSets.size() - 1));
		}
	}

	/**
	 * One result: a ColumnSetStorage per data column and per additional column. A row counts
	 * once its last data column is written.
	 */
	private static class ResultSetData extends ResultSetStorage
	{
		ResultSetData(List<DataColumnDef> columnDefs, EnumResultSetType resultSetType)
		{
			type = resultSetType;
			for (DataColumnDef def : columnDefs)
			{
				ColumnSetStorage columnSet = new ColumnSetStorage(def.getDataType(), def.getScale(), def.getColumnLabel());
				if (def.isAdditionalColumn())
					additionalColumns.add(columnSet);
				else
					columnSets.add(columnSet);
			}
			nullIndicator = new NullIndicator(columnSets.size());
		}

		void insert(int column, Object value, boolean isNull)
		{
			ColumnSetStorage columnSet = columnSets.get(column);
			if (isNull)
				nullIndicator.setNull(column, columnSet.size());
			columnSet.add(isNull ? null : value);
			if (column == columnSets.size() - 1)
				numRows = columnSet.size();
		}

		void insertAdditional(int column, Object value)
		{
			additionalColumns.get(column).add(value);
		}

		void setContained(DataContainer contained)
		{
			containedContainer = contained;
		}

		@Override
		public void cleanup()
		{
			super.cleanup();
			for (ColumnSetStorage columnSet : additionalColumns)
				columnSet.cleanup();
			numRows = 0;
		}
	}
}
