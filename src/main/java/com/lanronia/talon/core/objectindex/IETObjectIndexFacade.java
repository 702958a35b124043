package com.lanronia.talon.core.objectindex;

/**
 * Front of the object index that a contributing plug-in supplies (the cache manager plays this
 * role).
 */
public interface IETObjectIndexFacade
{
}
