/*
 * Reorders a ResultsIndex by the sort columns set on it through setSortList. performSort copies
 * the mapped stored rows into boxed Integers, sorts them with a comparator that reads the
 * storage's columns, and writes them back in place.
 */
package com.lanronia.sqlengine.framework;

import com.lanronia.sqlengine.DataSortDef;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

public final class ResultsSort
{

    private ResultsSort() {
    }
    
    protected static class ResultsSortImpl implements Comparator
    {
        private ResultSetStorage resultSet;
        private Collection multiColumns;

        protected ResultsSortImpl(ResultSetStorage resultSet, Collection multiColumns) {
            this.resultSet = resultSet;
            this.multiColumns = multiColumns;
        }
        /**
         * The arguments are stored row numbers, so columns are compared directly without another
         * index lookup. Sort definitions are tried in list order and the first nonzero result
         * decides; descending flips its sign, so 1 becomes -1.
         */
        public int compare(Object indexVal1, Object indexVal2){
            int row1 =  ((java.lang.Integer) indexVal1).intValue();
            int row2 =  ((java.lang.Integer) indexVal2).intValue();

            Iterator iter = multiColumns.iterator();
            while(iter.hasNext()) {
                DataSortDef dataSortDef = (DataSortDef) iter.next();
                int cmp = resultSet.columnSets.get(dataSortDef.getColumnId()).compare(row1, row2);

                if (cmp != 0)
                    return cmp * (dataSortDef.getAscending() ? 1 : -1);
            }

            return 0;
        }
    }

    public static void performSort(ResultSetStorage resultSetStorage, ResultsIndex resultsIndex){
        Object array[] = new Object[resultsIndex.indexMap.size()];
        int size = resultsIndex.indexMap.size();
        for(int i=0;i<size;i++)
            array[i] = new java.lang.Integer(resultsIndex.indexMap.getInt(i));

        // Arrays.sort on objects is stable, so rows that are equal on every sort column keep their
        // previous order.
        Arrays.sort(array, new ResultsSortImpl(resultSetStorage, resultsIndex.sortList));

        for(int i=0;i<size;i++)
            resultsIndex.indexMap.setInt(i, ((java.lang.Integer) array[i]).intValue());
    }
}
