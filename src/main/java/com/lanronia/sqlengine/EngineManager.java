package com.lanronia.sqlengine;

import com.lanronia.dbconnection.ServerIdentifier;

/**
 * Engine units are looked up by caller-supplied keys. Each unit is started from the
 * ServerIdentifier given at attach.
 */
public interface EngineManager {
	
	/**
	 * Attaches a engine to a key.  The ServerIdentifier is used to start the engine.
	 */
	public EngineUnit attach(ServerIdentifier serverId, Object key);
	
	/**
	 * Detaches the engine unit attached to the key.
	 */
	public void detach(Object key);
	
	/**
	 * Returns an engine that is attached to a key or null if there isn't one attached.
	 */
	public EngineUnit lookup(Object key);
	
	/**
	 * Any engine units that are marked for delete are stopped and destroyed.
	 */
	public void cleanup();

}
