// Stand-in for the product's connection layer: unchecked failure to open or use a database connection.
package com.lanronia.dbconnection;

public class ConnectionRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ConnectionRuntimeException(String message) {
		super(message);
	}

	public ConnectionRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
