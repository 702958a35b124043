/*
 * Holds a result set in column-wise storage and reads its cells through optional row indexes. Each
 * ResultsIndex sits in indexMap under an integer index id and maps a view row to a stored row; an
 * id with no index reads stored rows directly. Typed getters map the row, then consult
 * nullIndicator before reading the column, so a null cell yields null or zero. additionalColumns
 * are read through the same row mapping but without the null check.
 */
package com.lanronia.sqlengine.framework;

import com.lanronia.sqlengine.DataContainer;
import com.lanronia.sqlengine.EnumDataType;
import com.lanronia.sqlengine.EnumResultSetType;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.collections.IterableMap;
import org.apache.commons.collections.MapIterator;
import org.apache.commons.collections.map.LinkedMap;

public class ResultSetStorage
{
    protected EnumResultSetType type;
    protected ArrayList<ColumnSetStorage> columnSets;
    protected ArrayList<ColumnSetStorage> additionalColumns;
    /**
     * Keys are Integer index ids; LinkedMap keeps insertion order, which cleanup follows.
     */
    protected IterableMap indexMap;
    protected NullIndicator nullIndicator;
    protected int numRows;
    protected DataContainer containedContainer;

    public ResultSetStorage() {
        columnSets = new ArrayList<ColumnSetStorage>();
        additionalColumns = new ArrayList<ColumnSetStorage>();
        indexMap = new LinkedMap();
    }

    /**
     * Releases the indexes, the main columns, the null indicator and the contained container, in
     * that order.
     */
    public void cleanup() {
        MapIterator mapIter = indexMap.mapIterator();
        while(mapIter.hasNext()) {
            mapIter.next();
            ((ResultsIndex) mapIter.getValue()).cleanup();
        }

        Iterator iter = columnSets.iterator();
        while (iter.hasNext())
            ((ColumnSetStorage) iter.next()).cleanup();

        if (nullIndicator != null)
            nullIndicator.cleanup();

        if (containedContainer != null)
            containedContainer.cleanup();
    }

    /**
     * With no index under this id the count comes from numRows; otherwise it is the index size,
     * which addRow and deleteRow change.
     */
    public int getNumberOfRows(int indexId) {
        ResultsIndex resultsIndex = (ResultsIndex) indexMap.get(new Integer(indexId));
        if (resultsIndex != null)
            return resultsIndex.size();
        return numRows;
    }

    public int getNumberOfColumns() {
        return columnSets.size();
    }

    public EnumResultSetType getType() {
        return type;
    }

    /**
     * Column ids are 0-based positions in columnSets; an id outside that range makes ArrayList.get
     * throw IndexOutOfBoundsException.
     */
    public EnumDataType getDataType(int columnId) {
        return columnSets.get(columnId).getDataType();
    }
    
    public int getPrecision(int columnId) {
        return columnSets.get(columnId).getPrecision();
    }
    
    public String getColumnLabel(int columnId) {
        return columnSets.get(columnId).getColumnLabel();
    }
    public java.lang.String getString(int indexId, int rowId, int columnId) {
        int row = getRowFromIndex(indexId, rowId); 
        // The null check takes the mapped stored row, the same row the column is read from.
        return nullIndicator.isNull(columnId, row) ? null :
                columnSets.get(columnId).asString(row);
    }

    public long getLong(int indexId, int rowId, int columnId) {
        int row = getRowFromIndex(indexId, rowId); 
        // A null cell reads as 0 in the numeric getters, so here a caller cannot tell a null from
        // a stored zero.
        return nullIndicator.isNull(columnId, row) ? 0 :
                columnSets.get(columnId).asLong(getRowFromIndex(indexId, rowId));
    }

    public double getDouble(int indexId, int rowId, int columnId) {
        int row = getRowFromIndex(indexId, rowId); 
        return nullIndicator.isNull(columnId, row) ? 0.0 :
                columnSets.get(columnId).asDouble(getRowFromIndex(indexId, rowId));
    }

    public float getFloat(int indexId, int rowId, int columnId) {
        int row = getRowFromIndex(indexId, rowId); 
        return nullIndicator.isNull(columnId, row) ? 0 :
                columnSets.get(columnId).asFloat(getRowFromIndex(indexId, rowId));
    }

    public Timestamp getTimestamp(int indexId, int rowId, int columnId) {
        int row = getRowFromIndex(indexId, rowId); 
        return nullIndicator.isNull(columnId, row) ? null :
                columnSets.get(columnId).asTimestamp(getRowFromIndex(indexId, rowId));
    }

    public BigDecimal getDecimal(int indexId, int rowId, int columnId) {
        int row = getRowFromIndex(indexId, rowId); 
        return nullIndicator.isNull(columnId, row) ? null :
                columnSets.get(columnId).asDecimal(getRowFromIndex(indexId, rowId));
    }

    public String asPlainString(int indexId, int rowId, int columnId) {
        int indexRow = getRowFromIndex(indexId, rowId);
        // Unlike the typed getters, the null case returns a display text from Messages instead of
        // null.
        if (nullIndicator.isNull(columnId, indexRow))
            return Messages.ResultSetStorage_null;
        return columnSets.get(columnId).asPlainString(indexRow);
    }

    public String asFormattedString(int indexId, int rowId, int columnId) {
        int indexRow = getRowFromIndex(indexId, rowId);
        if (nullIndicator.isNull(columnId, indexRow))
            return Messages.ResultSetStorage_null;
        return columnSets.get(columnId).asFormattedString(indexRow);
    }

    /**
     * Compares two view rows of one column by first mapping each one to its stored row; the null
     * indicator is not consulted.
     */
    public int compareItems(int indexId, int columnId, int row1, int row2) {
        return columnSets.get(columnId).compare(
                getRowFromIndex(indexId, row1),
                getRowFromIndex(indexId, row2));
    }

    /**
     * For example, if index 3 holds the mapping [5, 2, 7], view row 1 becomes stored row 2; with
     * no index under that id, row 1 stays 1.
     */
    public int getRowFromIndex(int indexId, int rowId) {
        ResultsIndex resultsIndex = (ResultsIndex) indexMap.get(new Integer(indexId));
        if (resultsIndex != null)
            return resultsIndex.getMappedValue(rowId);
        return rowId;
    }

    /**
     * Additional columns have their own 0-based ids, separate from columnSets, and get no null
     * check.
     */
    public String getStringAdditional(int indexId, int rowId, int columnId) {
        return additionalColumns.get(columnId).asString(
                getRowFromIndex(indexId, rowId));
    }

    public long getLongAdditional(int indexId, int rowId, int columnId) {
        return additionalColumns.get(columnId).asLong(
                getRowFromIndex(indexId, rowId));
    }
}
