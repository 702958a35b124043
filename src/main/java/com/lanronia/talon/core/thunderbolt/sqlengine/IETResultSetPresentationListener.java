package com.lanronia.talon.core.thunderbolt.sqlengine;

/**
 * Interface for class receiving Result Set events.
 */
public interface IETResultSetPresentationListener {

	/**
	 * Method for receiving the event.
	 * 
	 * @param aEvent
	 */
	public void receiveResultSetEvent(ETResultSetPresentationEvent aEvent);
}
