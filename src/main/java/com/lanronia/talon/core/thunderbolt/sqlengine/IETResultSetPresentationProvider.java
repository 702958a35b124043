package com.lanronia.talon.core.thunderbolt.sqlengine;

/**
 * Interface for class providing Result Set events.
 */
public interface IETResultSetPresentationProvider {

	/**
	 * Add a listener to receive notification from this class.
	 * 
	 * @param aListener
	 */
	public void addResultSetPresentationListener(IETResultSetPresentationListener aListener);
	
	/**
	 * Remove a listener from the class.
	 * 
	 * @param aListener
	 */
	public void removeResultSetPresentationListener(IETResultSetPresentationListener aListener);
	
	/**
	 * Cancel presentation request.
	 */
	public void cancelPresentationRequest();
	
}
