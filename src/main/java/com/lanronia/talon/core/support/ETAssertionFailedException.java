package com.lanronia.talon.core.support;

/**
 * Runtime exception thrown when an assertion fails.
 * <p>
 * This class is for internal use only within the framework; it should not be
 * used by clients.
 * </p>
 */
class ETAssertionFailedException extends RuntimeException {
	/**
	 * A fixed serial version keeps serialized forms compatible as long as the class shape is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new exception exception with the given detail message.
	 * 
	 * @param detail the detail message
	 */
	public ETAssertionFailedException(String detail) {
		super(detail);
	}
}
