/*
 * Maps view row positions to stored row numbers as a growable list of ints, which ResultSetStorage
 * uses for reading and ResultsSort for reordering. A new index is empty until resize fills it with
 * the identity mapping.
 */
package com.lanronia.sqlengine.framework;

import java.util.Collection;

public class ResultsIndex
{
    protected StorageBase indexMap;
    protected Collection sortList = null;

    public ResultsIndex(StorageAlloc storageAlloc) {
        indexMap = new StorageBase(storageAlloc, 2);
    }

    public void cleanup() {
        sortList = null;
        indexMap.cleanup();
        indexMap = null;
    }

    public ResultsIndex(ResultsIndex source, StorageAlloc storageAlloc) {
        indexMap = new StorageBase(storageAlloc, 2);
        int size = source.indexMap.size();
        for(int i=0;i<size;i++)
            indexMap.pushBackInt(source.indexMap.getInt(i));
    }

    /**
     * Growing appends identity entries only for the new rows and keeps the current order;
     * shrinking rebuilds from scratch, so resize(2) on [4, 0, 1] gives [0, 1].
     */
    public void resize(int numRows) {
        if (indexMap.size() <= numRows) {
            for(int iInsert = indexMap.size();iInsert < numRows;iInsert++)
                indexMap.pushBackInt(iInsert);

        } else {
            indexMap.clear();
            resize(numRows);
        }
    }

    public int size() {
        return indexMap.size();
    }

    public int getMappedValue(int from) {
        return indexMap.getInt(from);
    }

    /**
     * Linear reverse lookup from a stored row to its view position, returning -1 when the row is
     * not mapped.
     */
    public int findValue(int search) {
        int size = indexMap.size();
        for(int i=0;i<size;i++)
            if (indexMap.getInt(i) == search)
                return i;

        return -1;
    }

    public void addRow(int rowId) {
        indexMap.pushBackInt(rowId);
    }
    
    public void deleteRow(int rowId) {
        indexMap.rotateInts(rowId, rowId+1, indexMap.size());
        indexMap.removeBack();
    }
    
    public void setSortList(Collection sortList) {
        this.sortList = sortList;
    }
}
