// Stand-in for the product's connection layer: one session option with its value and, where the server has one, the SQL that applies it.
package com.lanronia.dbconnection.utils.options;

import java.text.MessageFormat;

public class Option {
	private final String name;
	private Object value;
	private final String sqlPattern;

	/** sqlPattern: MessageFormat text with {0} = the value, Booleans written ON/OFF; null when no SQL applies it. */
	public Option(String name, Object value, String sqlPattern) {
		this.name = name;
		this.value = value;
		this.sqlPattern = sqlPattern;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public String getValueText() {
		return value == null ? null : String.valueOf(value);
	}

	/** The SQL that applies the current value, or null. */
	public String getSQL() {
		if (sqlPattern == null || value == null)
			return null;
		Object v = value instanceof Boolean ? (((Boolean) value).booleanValue() ? "ON" : "OFF") : value;
		return MessageFormat.format(sqlPattern, new Object[] { v });
	}
}
