package com.lanronia.sqlengine.framework;

/**
 * Where a StorageBase keeps its values. Only memory allocation exists: the store stays in memory
 * even after DataStorage.startUsingCacheFile().
 */
public class StorageAlloc
{
}
