// Stand-in for the product's connection layer: its own plain unchecked exception.
package com.lanronia.dbconnection.utils;

public class ETRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ETRuntimeException(String message) {
		super(message);
	}
}
