/*
 * Delivers request callback events to a set of listeners, choosing by delivery mode whether each
 * listener runs on the calling thread or on the SWT display thread. Each typed fire method wraps
 * its callback type, an optional value and the fixed event source into an ETRequestCallbackEvent
 * and passes it to fireRequestCallback(ETRequestCallbackEvent), which loops over the registered
 * listeners. Mode and source are set at construction and have no setter.
 */
package com.lanronia.talon.core.thunderbolt.sqlengine;

import com.lanronia.sqlengine.SQLEngineException;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.swt.widgets.Display;

public class ETRequestCallbackEventProviderSupport implements IETRequestCallbackEventProvider {

	private Object eventSource;
	
	private ListenerList listenerList;
	
	/**
	 * One of SYNC, DISPLAY_ASYNC or DISPLAY_SYNC; the initializer supplies the default for the
	 * one-argument constructor.
	 */
	private int mode = DISPLAY_ASYNC;

	/**
	 * Create ETRequestCallbackEventProviderSupport with a specific mode, either SYNC, DISPLAY_ASYNC or DISPLAY_SYNC
	 * 
	 * @param source
	 * @param callbackMode
	 */
	public ETRequestCallbackEventProviderSupport(Object source, int callbackMode) {
		this.eventSource = source;
		listenerList = new ListenerList();
		this.mode = callbackMode;
	}
	
	/**
	 * Create ETRequestCallbackEventProviderSupport without specifying a mode.
	 * Default mode is DISPLAY_ASYNC.
	 * 
	 * @param source
	 */
	public ETRequestCallbackEventProviderSupport(Object source) {
		// mode is not assigned here, so the field initializer's DISPLAY_ASYNC applies.
		this.eventSource = source;
		listenerList = new ListenerList();
	}
	
	/**
	 * Cause the provider to notify interested listeners of an error
	 * at the appropriate phase in the event publishing process.
	 *
	 * @param exception The SQLEngineException.
	 */
	public void fireOnError(SQLEngineException exception) {
		// The exception itself travels as the event value, so listeners read it from value.
		ETRequestCallbackEvent callbackEvent = new ETRequestCallbackEvent(ETRequestCallbackEnum.ERROR, exception, eventSource);
		fireRequestCallback(callbackEvent);
	}

	public void fireOnExecuteBegin() {
		ETRequestCallbackEvent callbackEvent = new ETRequestCallbackEvent(ETRequestCallbackEnum.EXECUTE_BEGIN, null, eventSource);
		fireRequestCallback(callbackEvent);
	}

	public void fireOnExecuteEnd() {
		ETRequestCallbackEvent callbackEvent = new ETRequestCallbackEvent(ETRequestCallbackEnum.EXECUTE_END, null, eventSource);
		fireRequestCallback(callbackEvent);
	}

	public void fireOnExecuteCancel() {
		ETRequestCallbackEvent callbackEvent = new ETRequestCallbackEvent(ETRequestCallbackEnum.EXECUTE_CANCEL, null, eventSource);
		fireRequestCallback(callbackEvent);
	}

	public void fireOnRequestBegin() {
		ETRequestCallbackEvent callbackEvent = new ETRequestCallbackEvent(ETRequestCallbackEnum.REQUEST_BEGIN, null, eventSource);
		fireRequestCallback(callbackEvent);
	}

	public void fireOnRequestEnd() {
		ETRequestCallbackEvent callbackEvent = new ETRequestCallbackEvent(ETRequestCallbackEnum.REQUEST_END, null, eventSource);
		fireRequestCallback(callbackEvent);
	}

	public void fireOnResultSetBegin() {
		ETRequestCallbackEvent callbackEvent = new ETRequestCallbackEvent(ETRequestCallbackEnum.RESULTSET_BEGIN, null, eventSource);
		fireRequestCallback(callbackEvent);
	}

	public void fireOnResultSetEnd() {
		ETRequestCallbackEvent callbackEvent = new ETRequestCallbackEvent(ETRequestCallbackEnum.RESULTSET_END, null, eventSource);
		fireRequestCallback(callbackEvent);
	}

	public void fireOnResultSetRowsReturned(int numRows) {
		// The row count is boxed so it can travel as the event value; for example, 25 rows gives
		// an event whose value is Integer 25.
		ETRequestCallbackEvent callbackEvent = new ETRequestCallbackEvent(ETRequestCallbackEnum.RESULTSETRETURNEDROWS, new Integer(numRows), eventSource);
		fireRequestCallback(callbackEvent);
	}

	/**
	 * Generic forms for any callback type, including REQUEST_CANCEL, which has no dedicated fire
	 * method; this one sends a null value.
	 */
	public void fireRequestCallback(ETRequestCallbackEnum callbackType) {
		ETRequestCallbackEvent callbackEvent = new ETRequestCallbackEvent(callbackType, null, eventSource);
		fireRequestCallback(callbackEvent);
	}

	public void fireRequestCallback(ETRequestCallbackEnum callbackType, Object value) {
		ETRequestCallbackEvent callbackEvent = new ETRequestCallbackEvent(callbackType, value, eventSource);
		fireRequestCallback(callbackEvent);
	}

	/**
	 * Fire an arbitrary ETRequestCallbackEvent to listeners.
	 * Wraps each event in safe code.
	 *
	 * @param event The request callback event.
	 */
	public void fireRequestCallback(final ETRequestCallbackEvent event) {
		
		// The loop walks the array returned at this moment, so listeners added or removed during
		// delivery do not change this round.
		Object[] listeners = listenerList.getListeners();
		for (int i = 0; i < listeners.length; ++i) {
			final IETRequestCallbackEventListener l = (IETRequestCallbackEventListener) listeners[i];
			Runnable runnable = new Runnable() {
				/* (non-Javadoc)
				 * @see java.lang.Runnable#run()
				 */
				public void run() {
					l.receiveRequestCallback(event);
				}
			};

			// Running the listener through SafeRunner or Platform.run catches exceptions it
			// throws, so one failing listener does not stop delivery to the rest.
			SafeRunnable safeRunnable = new SafeRunnable() {
				/* (non-Javadoc)
				 * @see org.eclipse.jface.util.SafeRunnable#run()
				 */
				public void run() {
					runnable.run();
				}
			};

			// SYNC calls each listener on the caller's thread before the loop moves on.
			if (mode == SYNC) {
				SafeRunner.run(safeRunnable);
			} else if (mode == DISPLAY_ASYNC) {
				// On the UI thread Display.getCurrent is non-null and the listener runs at once;
				// on any other thread the call is queued with asyncExec and this method returns
				// without waiting.
				if (Display.getCurrent() != null)
					Platform.run(safeRunnable);
				else
					Display.getDefault().asyncExec(runnable);
			} else if (mode == DISPLAY_SYNC) {
				// DISPLAY_SYNC differs only off the UI thread, where syncExec blocks the caller
				// until the display thread has run the listener. A mode outside the three
				// constants matches no branch and notifies nobody.
				if (Display.getCurrent() != null) {
					Platform.run(safeRunnable);
				} else {
					//Work in the UI
					Display.getDefault().syncExec(new Runnable() {
						public void run() {
							SafeRunner.run(safeRunnable);
						}
					});
				}
			}
		}
		
	}
	
	public void addRequestCallbackListener(IETRequestCallbackEventListener listener) {
		// ListenerList ignores a listener that is already registered, so adding the same one twice
		// still delivers each event once.
		listenerList.add(listener);
	}
	
	public void removeRequestCallbackListener(IETRequestCallbackEventListener listener) {
		listenerList.remove(listener);
	}
	
	/**
	 * @return List - The registered request callback listeners
	 */
	public List getListenerList() {	
		// Arrays.asList wraps the array as a fixed-size list, so callers cannot add or remove
		// listeners through it.
		return Arrays.asList(listenerList.getListeners());
	}
}
