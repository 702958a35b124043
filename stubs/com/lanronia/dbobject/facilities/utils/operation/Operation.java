// Stand-in for the product's object layer: generated DDL, shown with preview().
package com.lanronia.dbobject.facilities.utils.operation;

public class Operation {
	private final String text;

	public Operation(String text) {
		this.text = text;
	}

	/** The statements, each ended with ";" and a line break. */
	public String preview() {
		return text;
	}
}
