package com.lanronia.talon.core.commands;

/**
 * An interface that is used as a callback for the connection event.
 */
public interface IConnectCallback
{

    /**
     * On connect.
     */
    public void onConnect();    
}
