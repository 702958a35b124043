// Stand-in for the product's SQL parser: cuts a script into tokens (strings, quoted names, comments, "/" and GO lines).
package com.idera.sql.parsingframework;

import java.util.ArrayList;
import java.util.List;

import com.idera.sql.parsingframework.Token.Kind;

public class Tokenizer {

	private final String text;
	/** SQL Server/Sybase: [names], #temp names, no # comments. */
	private final boolean tsql;
	/** MySQL: backslash escapes in strings. */
	private final boolean backslashEscapes;
	private boolean complete = true;

	public Tokenizer(String text, boolean tsql, boolean backslashEscapes) {
		this.text = text;
		this.tsql = tsql;
		this.backslashEscapes = backslashEscapes;
	}

	/** False after tokenize() when a string, quoted name or block comment is left open. */
	public boolean isComplete() {
		return complete;
	}

	public List<Token> tokenize() {
		List<Token> tokens = new ArrayList<Token>();
		int len = text.length();
		int p = 0;
		while (p < len) {
			int q;
			Kind kind;
			char c = text.charAt(p);
			char next = p + 1 < len ? text.charAt(p + 1) : 0;
			Kind lineKind = atLineStart(p) ? separatorLine(p) : null;
			if (lineKind != null) {
				kind = lineKind;
				q = lineEnd(p);
			} else if (Character.isWhitespace(c)) {
				kind = Kind.WHITESPACE;
				q = p;
				while (q < len && Character.isWhitespace(text.charAt(q))) {
					char w = text.charAt(q++);
					if (w == '\n' || (w == '\r' && (q >= len || text.charAt(q) != '\n')))
						break; // a whitespace token ends with its line, so separator lines are seen
				}
			} else if ((c == '-' && next == '-') || (c == '#' && !tsql)) {
				kind = Kind.LINE_COMMENT;
				q = lineEnd(p);
			} else if (c == '/' && next == '*') {
				kind = Kind.BLOCK_COMMENT;
				q = text.indexOf("*/", p + 2);
				q = q < 0 ? open(len) : q + 2;
			} else if (c == '\'') {
				kind = Kind.STRING;
				q = closeQuote(p, '\'', backslashEscapes);
			} else if (c == '"' || c == '`') {
				kind = Kind.QUOTED;
				q = closeQuote(p, c, backslashEscapes && c == '"');
			} else if (c == '[' && tsql) {
				kind = Kind.QUOTED;
				q = closeQuote(p, ']', false);
			} else if (Character.isDigit(c) || (c == '.' && Character.isDigit(next))) {
				kind = Kind.NUMBER;
				q = p + 1;
				while (q < len && (Character.isLetterOrDigit(text.charAt(q)) || text.charAt(q) == '.'
						|| ((text.charAt(q) == '+' || text.charAt(q) == '-') && Character.toUpperCase(text.charAt(q - 1)) == 'E')))
					q++;
			} else if (Character.isLetter(c) || c == '_' || c == '@' || (c == '#' && tsql)) {
				kind = Kind.WORD;
				q = p + 1;
				while (q < len && isNamePart(text.charAt(q)))
					q++;
			} else {
				kind = Kind.SYMBOL;
				q = p + 1;
			}
			tokens.add(new Token(kind, p, text.substring(p, q)));
			p = q;
		}
		return tokens;
	}

	private static boolean isNamePart(char c) {
		return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#' || c == '@';
	}

	private boolean atLineStart(int p) {
		return p == 0 || text.charAt(p - 1) == '\n' || (text.charAt(p - 1) == '\r' && text.charAt(p) != '\n');
	}

	private Kind separatorLine(int p) {
		String line = text.substring(p, lineEnd(p)).trim();
		if (line.equals("/"))
			return Kind.SLASH_LINE;
		if (line.equalsIgnoreCase("GO"))
			return Kind.GO_LINE;
		return null;
	}

	private int lineEnd(int p) {
		int q = p;
		while (q < text.length() && text.charAt(q) != '\n' && text.charAt(q) != '\r')
			q++;
		return q;
	}

	/** Index after the closing quote; a doubled quote stands for itself. */
	private int closeQuote(int p, char close, boolean backslash) {
		int q = p + 1;
		while (q < text.length()) {
			char c = text.charAt(q);
			if (backslash && c == '\\') {
				q = Math.min(q + 2, text.length());
			} else if (c == close) {
				if (q + 1 < text.length() && text.charAt(q + 1) == close)
					q += 2;
				else
					return q + 1;
			} else {
				q++;
			}
		}
		return open(text.length());
	}

	private int open(int end) {
		complete = false;
		return end;
	}
}
