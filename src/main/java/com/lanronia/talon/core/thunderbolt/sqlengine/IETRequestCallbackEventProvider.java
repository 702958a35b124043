/*
 * Contract for publishing request callback events to registered listeners, with three int delivery
 * modes an implementation can choose between.
 */
package com.lanronia.talon.core.thunderbolt.sqlengine;

public interface IETRequestCallbackEventProvider {
	// Callback delivery modes
	public static final int SYNC = 0;
	public static final int DISPLAY_ASYNC = 1;
	public static final int DISPLAY_SYNC = 2;

	public void fireRequestCallback(ETRequestCallbackEvent event);
	
	public void addRequestCallbackListener(IETRequestCallbackEventListener listener);
	
	public void removeRequestCallbackListener(IETRequestCallbackEventListener listener);
}
