package com.lanronia.talon.core.thunderbolt.sqlengine;

/**
 * With the display modes this is called on the UI thread; with SYNC it is called on whichever
 * thread fired the event.
 */
public interface IETRequestCallbackEventListener {

	/**
	 * This is the method that will be sent ETRequestCallback events
	 * You can deal with the event in this method
	 * 
	 * @param evt
	 */
	public void receiveRequestCallback(ETRequestCallbackEvent evt);
	
}
