// Stand-in for the product's SQL parser: outcome of a parse.
package com.idera.sql.model.infrastructure;

public class ParseInfo {

	private final boolean success;

	public ParseInfo(boolean success) {
		this.success = success;
	}

	/** False when a string, quoted name or comment is left open, or nothing was found. */
	public boolean isSuccess() {
		return success;
	}
}
