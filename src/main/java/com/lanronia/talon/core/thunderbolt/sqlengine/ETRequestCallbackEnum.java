/*
 * Defines the ten request callback kinds carried by ETRequestCallbackEvent, each pairing a
 * callback-style name such as onRequestBegin with an int value from 1 to 10.
 */
package com.lanronia.talon.core.thunderbolt.sqlengine;

import com.lanronia.common.datasource.commons.support.ValuedEnum;

public final class ETRequestCallbackEnum extends ValuedEnum {

	private static final long serialVersionUID = 1L;
	/**
	 * The int constants let callers switch on a value; each is distinct and equals the value given
	 * to the instance of the same name below.
	 */
	public static final int REQUEST_BEGIN_VALUE = 1;
	public static final int REQUEST_END_VALUE = 2;
	public static final int ERROR_VALUE = 3;
	public static final int EXECUTE_BEGIN_VALUE = 4;
	public static final int EXECUTE_END_VALUE = 5;
	public static final int EXECUTE_CANCEL_VALUE = 6;
	public static final int RESULTSET_BEGIN_VALUE = 7;
	public static final int RESULTSET_END_VALUE = 8;
	public static final int RESULTSETRETURNEDROWS_VALUE = 9;
	public static final int REQUEST_CANCEL_VALUE = 10;
	
	/**
	 * The constructor is private, so the ten instances declared here are the only ones.
	 */
	private ETRequestCallbackEnum(String aName, int aValue) {
		super(aName, aValue);
	}

	public static final ETRequestCallbackEnum REQUEST_BEGIN =
		new ETRequestCallbackEnum("onRequestBegin", REQUEST_BEGIN_VALUE);
	public static final ETRequestCallbackEnum REQUEST_END =
		new ETRequestCallbackEnum("onRequestEnd", REQUEST_END_VALUE);
	public static final ETRequestCallbackEnum ERROR =
		new ETRequestCallbackEnum("onError", ERROR_VALUE);
	public static final ETRequestCallbackEnum EXECUTE_BEGIN =
		new ETRequestCallbackEnum("onExecuteBegin", EXECUTE_BEGIN_VALUE);
	public static final ETRequestCallbackEnum EXECUTE_END =
		new ETRequestCallbackEnum("onExecuteEnd", EXECUTE_END_VALUE);
	public static final ETRequestCallbackEnum EXECUTE_CANCEL =
		new ETRequestCallbackEnum("onExecuteCancel", EXECUTE_CANCEL_VALUE);
	public static final ETRequestCallbackEnum RESULTSET_BEGIN =
		new ETRequestCallbackEnum("onResultSetBegin", RESULTSET_BEGIN_VALUE);
	public static final ETRequestCallbackEnum RESULTSET_END =
		new ETRequestCallbackEnum("onResultSetEnd", RESULTSET_END_VALUE);
	/**
	 * Events of this kind carry the returned row count as an Integer value when fired by
	 * ETRequestCallbackEventProviderSupport.
	 */
	public static final ETRequestCallbackEnum RESULTSETRETURNEDROWS =
		new ETRequestCallbackEnum("onResultSetReturnedRows", RESULTSETRETURNEDROWS_VALUE);
	/**
	 * ETRequestCallbackProvider has no callback that produces this kind; it can be sent through
	 * the generic fireRequestCallback methods.
	 */
	public static final ETRequestCallbackEnum REQUEST_CANCEL =
	new ETRequestCallbackEnum("onRequestCancel", REQUEST_CANCEL_VALUE);



}
