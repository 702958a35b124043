package com.lanronia.talon.core.thunderbolt.sqlengine;

/**
 * Lightweight class for notifying listeners of start and stop of a ResultSet draw event.
 */
public class ETResultSetPresentationEvent {
	
	/** The event type. */
	private final ETResultSetPresentationEnum type;
	
	/** The payload. */
	private final Object value;
	
	/** This source provider. */
	private final IETResultSetPresentationProvider source;

	/**
	 * ETResultSetPresentationEvent Constructor.
	 * 
	 * @param aType
	 * The type of event begin or end.
	 * 
	 * @param aValue
	 * The payload, may be null.
	 * 
	 * @param aSource
	 * The source provider on the event.
	 */
	public ETResultSetPresentationEvent(ETResultSetPresentationEnum aType, Object aValue, IETResultSetPresentationProvider aSource) {
		// All fields are final and set only here. The value may be null.
		type = aType;
		value = aValue;
		source = aSource;
	}
	
	/**
	 * Get the event type.
	 * 
	 * @return
	 * The enumerated type, either DRAW_START or DRAW_END
	 */
	public ETResultSetPresentationEnum getType() {
		return type;
	}
	
	/**
	 * The event source provider.
	 * @return
	 * The source as the IETResultSetPresentationProvider interface.
	 */
	public IETResultSetPresentationProvider getSource() {
		// Lets a listener reach the provider, for example to cancel the presentation or to remove
		// itself.
		return source;
	}
	
	/**
	 * Get the event payload.
	 * 
	 * @return
	 * The object held by this event.
	 */
	public Object getValue() {
		return value;
	}

}
