package com.lanronia.talon.core.thunderbolt.sqlengine;

import java.text.MessageFormat;

/**
 * Event class for RequestCallback Interface.
 */
public class ETRequestCallbackEvent {
	/**
	 * The value is the SQLEngineException for ERROR, an Integer row count for
	 * RESULTSETRETURNEDROWS, and null for the other fixed events.
	 */
	public final ETRequestCallbackEnum type;
	public final Object value;
	public final Object source;
	
	/**
	 * Construct an ETRequestCallbackEvent.
	 * 
	 * @param aType
	 * @param aValue
	 * @param aSource
	 */
	public ETRequestCallbackEvent(ETRequestCallbackEnum aType, Object aValue, Object aSource) {
		type = aType;
		value = aValue;
		source = aSource;
	}
	
	public String toString() {
		// Null fields print as "null" rather than failing.
		return MessageFormat.format("Type: [{0}]  Value: [{1}]  Source: [{2}]", type, value, source);
	}	
}
