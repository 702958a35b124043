// Stand-in for the product's SQL parser: one token of a script with its kind and offset.
package com.idera.sql.parsingframework;

import com.idera.sql.parsingframework.ifaces.ITokenDescriptor;

public class Token implements ITokenDescriptor {

	public enum Kind {
		WHITESPACE, LINE_COMMENT, BLOCK_COMMENT, WORD, QUOTED, STRING, NUMBER, SYMBOL,
		/** A line holding only "/". */
		SLASH_LINE,
		/** A line holding only "GO". */
		GO_LINE
	}

	private final Kind kind;
	private final int start;
	private final String value;

	public Token(Kind kind, int start, String value) {
		this.kind = kind;
		this.start = start;
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public Kind getKind() {
		return kind;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return start + value.length();
	}

	public boolean isComment() {
		return (kind == Kind.LINE_COMMENT || kind == Kind.BLOCK_COMMENT) && !value.startsWith("/*!");
	}

	/** A token that is part of a statement: not whitespace, not a comment, not a separator line. MySQL's executable comments count. */
	public boolean isSignificant() {
		return kind != Kind.WHITESPACE && kind != Kind.SLASH_LINE && kind != Kind.GO_LINE && !isComment();
	}

	/** Upper-cased text of a plain word, otherwise null. */
	public String word() {
		return kind == Kind.WORD ? value.toUpperCase() : null;
	}

	public boolean is(String symbol) {
		return kind == Kind.SYMBOL && value.equals(symbol);
	}
}
