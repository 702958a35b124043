// Stand-in for the product's object layer: the outcome of an action (success, output objects, errors).
package com.lanronia.dbobject.facilities.actions;

import java.util.Collection;
import java.util.List;

import com.lanronia.dbobject.generic.ObjectRoot;

public class ActionResult {
	private final boolean success;
	private final Collection<ObjectRoot> output;
	private final List<Exception> exceptions;

	public ActionResult(boolean success, Collection<ObjectRoot> output, List<Exception> exceptions) {
		this.success = success;
		this.output = output;
		this.exceptions = exceptions;
	}

	public boolean getSuccess() {
		return success;
	}

	public Collection<ObjectRoot> getOutput() {
		return output;
	}

	/** Each error wraps the object layer's exception as its cause; null when there was none. */
	public Collection<Exception> getExceptions() {
		return exceptions == null || exceptions.isEmpty() ? null : exceptions;
	}

	/** The first error, or null. */
	public Throwable getNextException() {
		return exceptions == null || exceptions.isEmpty() ? null : exceptions.get(0);
	}
}
