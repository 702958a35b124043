// Stand-in for the product's object model: the unchecked error of the object layer; a failed metadata query is its cause.
package com.lanronia.dbobject.generic;

public class ObjectRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ObjectRuntimeException(String message) {
		super(message);
	}

	public ObjectRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
