/*
 * Keeps model-change listeners for one source object and delivers each event to them
 * asynchronously on the SWT display thread. Add and remove ignore null, while the presence check
 * compares by identity. fireModelChange only schedules work and returns, and the listener list is
 * read when the scheduled code runs, so a listener added or removed between firing and delivery is
 * treated by its state at delivery time.
 */
package com.lanronia.talon.core.support;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.swt.widgets.Display;

public class ETModelChangeSupport
{
	private ListenerList listenerList = new ListenerList();
	
	/**
	 * Held only so callers can retrieve it with getSource; events are passed on without being
	 * changed.
	 */
	private Object source;
	
	public ETModelChangeSupport(Object source)
	{
		this.source = source;
	}
	
	public void addModelChangeListener(IETModelChangeListener listener)
	{
		if (listener == null)
			return;
		
		listenerList.add(listener);
	}
	
	public void removeModelChangeListener(IETModelChangeListener listener)
	{
		if (listener == null)
			return;
		
		listenerList.remove(listener);
	}
	
	public boolean hasModelChangeListener(IETModelChangeListener listener)
	{
		if (listener == null)
			return false;
		
		Object[] listeners = listenerList.getListeners();
		for (int i = 0; i < listeners.length; i++)
		{
			// Identity comparison, so an equal but distinct listener object counts as absent.
			if (listeners[i] == listener)
				return true;
		}
		
		return false;
	}
	
	public Collection getAllModelChangeListeners()
	{
		return Arrays.asList(listenerList.getListeners());
	}
	
	public void fireModelChange(final IETModelChangeEvent event)
	{
		if (event == null)
			return;
		
		// Delivery is queued on the default display and runs later on the UI thread, so listeners
		// may touch widgets but must not expect the event before this method returns.
		Display.getDefault().asyncExec(
		 		new Runnable()
		 		{ 
					public void run()
					{
				        // Listeners are read here, at delivery time, not when the event was fired.
				        Iterator iter = getAllModelChangeListeners().iterator();
				        while (iter.hasNext())
				        {
				            IETModelChangeListener listener = (IETModelChangeListener) iter.next();
				            listener.onModelChanged(event);
				        }	
				    }
		 		} 
		);
	}
	
	public Object getSource()
	{
		return source;
	}
	
	public void clearModelChangeListeners()
	{
		// Only removes registrations; events already queued still run and find an empty list.
		listenerList.clear();
	}
}
