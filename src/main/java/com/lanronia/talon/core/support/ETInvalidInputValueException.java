/*
 * Unchecked exception for rejected input values; each constructor passes its message and cause
 * straight to RuntimeException, adding no state.
 */
package com.lanronia.talon.core.support;

public class ETInvalidInputValueException extends RuntimeException
{

	private static final long serialVersionUID = -7129650521543781112L;

	public ETInvalidInputValueException() {
		super();
	}

	public ETInvalidInputValueException(String message) {
		super(message);
	}

	public ETInvalidInputValueException(Throwable cause) {
		super(cause);
	}

	public ETInvalidInputValueException(String message, Throwable cause) {
		super(message, cause);
	}


}
