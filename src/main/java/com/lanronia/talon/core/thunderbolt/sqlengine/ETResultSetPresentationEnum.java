package com.lanronia.talon.core.thunderbolt.sqlengine;

import com.lanronia.common.datasource.commons.support.ValuedEnum;

/**
 * Enumerated type for when ResultSets are reset and recalculated for presentation.
 */
public final class ETResultSetPresentationEnum extends ValuedEnum {

	private static final long serialVersionUID = 1L;
	
	/** Start event constant */
	public static final int DRAW_START_VALUE = 0;
	/** Stop event constant */
	public static final int DRAW_END_VALUE = 1;

	/**
	 * ETResultSetPresentationEnum Constructor.
	 * 
	 * @param aName
	 * @param aValue
	 */
	private ETResultSetPresentationEnum(String aName, int aValue) {
		// Private, so DRAW_START and DRAW_END are the only instances. They mark the start and end
		// of one ResultSet draw.
		super(aName, aValue);
	}

	/** Signifies the start of an event type. */
	public static final ETResultSetPresentationEnum DRAW_START =
		new ETResultSetPresentationEnum("DRAW_START", DRAW_START_VALUE);
	/** Signifies the end of an event type. */
	public static final ETResultSetPresentationEnum DRAW_END =
		new ETResultSetPresentationEnum("DRAW_END", DRAW_END_VALUE);


}
