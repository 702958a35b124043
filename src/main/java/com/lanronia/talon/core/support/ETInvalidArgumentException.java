/*
 * Unchecked exception for invalid arguments; the no-argument constructor uses the localized
 * ETMessages.INVALID_ARGUMENTS text, the others pass straight to RuntimeException.
 */
package com.lanronia.talon.core.support;

public class ETInvalidArgumentException extends RuntimeException {

	private static final long serialVersionUID = -7129650521543781111L;

	public ETInvalidArgumentException()
	{
		this(ETMessages.INVALID_ARGUMENTS);
	}
	
	public ETInvalidArgumentException(String message) {
		super(message);
	}	
	
	public ETInvalidArgumentException(Throwable cause) {
		super(cause);
	}		
	
	public ETInvalidArgumentException(String message, Throwable cause) {
		super(message,cause);
	}
	

}
