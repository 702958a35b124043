package com.lanronia.talon.core.support;

import com.lanronia.dbconnection.manager.ServerManager;

/**
 * Provides access to an instance of a ServerManager
 */
public interface IETServerManagerProvider {

    /**
     * Returns the servermanager
     * @return
     */
    public ServerManager getServerManager();
}
