package com.lanronia.sqlengine;

/**
 * Marks a dynamic SQL request; the engine only stores it.
 */
public interface SchemaCallback
{
}
