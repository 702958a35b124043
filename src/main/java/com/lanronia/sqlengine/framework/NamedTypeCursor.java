/*
 * Flattens a row-and-column view of a value into nested text. By default a cursor has exactly one
 * row, and each column is rendered recursively when NamedTypeCursorFactory recognizes it.
 */
package com.lanronia.sqlengine.framework;

import java.sql.SQLException;

public abstract class NamedTypeCursor {
	
	private boolean first = true;
	
	public abstract int getColumnCount() throws SQLException;
	public abstract Object getObject(int column)  throws SQLException;
	
	/**
	 * Returns true only on the first call for each instance, so a second getStringRepresentation
	 * on the same cursor yields an empty string.
	 */
	public boolean next() throws SQLException {
		boolean result = first;
		first = false;
		return result;
	}
	
	/**
	 * Rows are joined with commas, multi-column rows go in parentheses, and multiple rows are
	 * wrapped once more. For example, an array {1,"a"} gives "(1,'a')", and a one-column result
	 * set with rows 5 and 6 gives "(5,6)".
	 */
	public String getStringRepresentation() throws SQLException {
		StringBuffer buf = new StringBuffer();		
		int columnCount = getColumnCount();
		int rowCount = 0;
		while (next()) {
			if (++rowCount > 1) buf.append(",");
			if (columnCount > 1) buf.append("(");
			for (int i = 1; i <= columnCount; i++) {
				if (i > 1) buf.append(",");
				Object value = getObject(i);
				NamedTypeCursor nestedCursor = NamedTypeCursorFactory.createCursor(value);
				if (nestedCursor != null) {
					buf.append(nestedCursor.getStringRepresentation());
				}
				else {
					buf.append(formatCursorValue(value));
				}					
			}
			if (columnCount > 1) buf.append(")");
		}
   		if (rowCount > 1) {
   			buf.insert(0, '(');
   			buf.append(')');
   		}
		return buf.toString();
	}
	
    /**
     * Null becomes the localized null text, strings are wrapped in single quotes, and anything
     * else uses toString.
     */
    private String formatCursorValue(Object value) {
    	return value==null ? Messages.ResultSetStorage_null : ((value instanceof String) ? new StringBuilder("'").append((String)value).append("'").toString() : value.toString());
    }
	
}
