/*
 * Maps JDBC Array, Struct, Ref and ResultSet values to NamedTypeCursor views so that
 * NamedTypeCursor can render nested values recursively. Any other value gives null, and the caller
 * then formats it directly.
 */
package com.lanronia.sqlengine.framework;

import java.sql.Array;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;

public final class NamedTypeCursorFactory {
	
	private NamedTypeCursorFactory() {
	}
	
	/**
	 * The checks run in order, so a value that implements several of these interfaces gets the
	 * first matching cursor.
	 */
	public static NamedTypeCursor createCursor(Object value) {
		if (value instanceof Array) {
			return new ArrayCursor((Array)value);
		}
		if (value instanceof Struct) {
			return new StructCursor((Struct)value);
		}
		if (value instanceof Ref) {
			return new RefCursor((Ref)value);
		}
		if (value instanceof ResultSet) {
			return new ResultSetCursor((ResultSet)value);
		}
		return null;
	}
	
	private static class ArrayCursor extends NamedTypeCursor {
		
		private Array array;
	
		ArrayCursor(Array array) {
			this.array = array;
		}
	
		/**
		 * Each element is one column of a single row. This requires the driver to return an
		 * Object[] from getArray.
		 */
		public int getColumnCount() throws SQLException {
			return ((Object[])array.getArray()).length;
		}
	
		public Object getObject(int column) throws SQLException {
			return ((Object[])array.getArray())[column - 1];
		}
	}
	
	private static class StructCursor extends NamedTypeCursor {
		
		private Struct struct;
	
		StructCursor(Struct struct) {
			this.struct = struct;
		}
	
		public int getColumnCount() throws SQLException {
			return struct.getAttributes().length;
		}
	
		/**
		 * The column index is 1-based, matching the attribute array shifted by one.
		 */
		public Object getObject(int column) throws SQLException {
			return struct.getAttributes()[column-1];
		}
	}
	
	private static class RefCursor extends NamedTypeCursor {
		
		private Ref ref;
	
		RefCursor(Ref ref) {
			this.ref = ref;
		}
	
		/**
		 * A reference is shown as one column holding the dereferenced object. The column argument
		 * is ignored.
		 */
		public int getColumnCount() throws SQLException {
			return 1;
		}
	
		public Object getObject(int column) throws SQLException {
			return ref.getObject();
		}
	}
	
	private static class ResultSetCursor extends NamedTypeCursor {
		
		private ResultSet resultSet;

		ResultSetCursor(ResultSet resultSet) {
			this.resultSet = resultSet;
		}
		
		/**
		 * Advances the wrapped result set instead of using the single-row default, so every
		 * remaining row is rendered.
		 */
		public boolean next() throws SQLException {
			return resultSet.next();
		}

		public int getColumnCount() throws SQLException {
			return resultSet.getMetaData().getColumnCount();
		}

		public Object getObject(int column) throws SQLException {
			return resultSet.getObject(column);
		}	
	}
	
}
