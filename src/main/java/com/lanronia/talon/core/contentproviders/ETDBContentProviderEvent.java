/*
 * Carries a model-change notification for one datasource: an integer event type taken from the
 * four constants, an optional payload, and the datasource id, which is turned into its content
 * provider only when the source is asked for.
 */
package com.lanronia.talon.core.contentproviders;

import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.core.support.IETModelChangeEvent;

public class ETDBContentProviderEvent implements IETModelChangeEvent
{
	public final static int CONNECTION_UP = 0;
	public final static int CONNECTION_DOWN = 1;
	public final static int ON_CONNECT= 2;
	public final static int ON_DISCONNECT= 3;

	private String datasourceId;
	private int eventType;
	private Object data;

	public ETDBContentProviderEvent(String sourceRef, int eventType, Object data) {
			this.datasourceId = sourceRef;
			this.eventType = eventType;
			this.data = data;
	}

	public Object getSource() {
		// With no id, null is returned and no lookup is made.
		return ( datasourceId == null ? null : ETConfigurationManager.getContentProviderforDatasource( datasourceId ) );
	}

	public int getEventType() {
		return eventType;
	}

	public Object getEventData() {
		return data;
	}
} // class
