/*
 * License failure declared by ETDefaultLicenseActivator's activate and deactivate, extending
 * ETRuntimeException with a message and an optional underlying cause.
 */
package com.lanronia.talon.core.license;

import com.lanronia.talon.core.support.ETRuntimeException;

public class ETLicenceException extends ETRuntimeException {

	private static final long serialVersionUID = -4688958162909740139L;

	public ETLicenceException(String msg) {
		super(msg);
	}

	public ETLicenceException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
