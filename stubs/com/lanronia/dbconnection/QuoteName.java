// Stand-in for the product's connection layer: quotes an identifier the way its server expects.
package com.lanronia.dbconnection;

public class QuoteName {
	private final String open;
	private final String close;

	public QuoteName(String open, String close) {
		this.open = open;
		this.close = close;
	}

	/** The name between the quote characters, a closing quote inside doubled; null stays null. */
	public String quote(String name) {
		if (name == null)
			return null;
		return open + name.replace(close, close + close) + close;
	}
}
