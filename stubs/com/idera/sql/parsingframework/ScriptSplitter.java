// Stand-in for the product's SQL parser: splits a token list into statements on ";", "/" lines and GO lines.
package com.idera.sql.parsingframework;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.idera.sql.parsingframework.Token.Kind;

/**
 * Lines holding only "/" end a statement, lines holding only GO end a batch and form a piece of
 * their own. With splitOnSemicolon, ";" ends a statement too, except inside routine bodies:
 * CREATE PROCEDURE/FUNCTION/TRIGGER/EVENT and DECLARE/BEGIN blocks end at the ";" after their
 * outer END; Oracle packages, type bodies and Java sources, and (T-SQL) CREATE/ALTER
 * PROCEDURE/FUNCTION/TRIGGER end only at a "/" or GO line or at the end of the script.
 * Outside T-SQL, EXEC[UTE] ends at the end of its line (SQL*Plus). In T-SQL, where ";" is
 * optional, a line starting with CREATE, DROP, ALTER, USE or EXEC[UTE] outside parentheses and
 * blocks starts a new statement.
 */
public class ScriptSplitter {

	/** One statement (or GO line) with the blanks and comments that follow it on its last line. */
	public static class Piece {
		private final List<Token> tokens = new ArrayList<Token>();
		private int terminator = -1;
		private boolean keepTerminator;
		private boolean batchSeparator;

		/** All tokens of the piece's stretch of the script. */
		public List<Token> getTokens() {
			return tokens;
		}

		public boolean isBatchSeparator() {
			return batchSeparator;
		}

		/** Tokens of the statement itself: the terminator and what follows it left out. */
		public List<Token> getBody() {
			if (terminator < 0)
				return tokens;
			return tokens.subList(0, keepTerminator ? terminator + 1 : terminator);
		}

		public List<Token> getSignificant() {
			List<Token> sig = new ArrayList<Token>();
			for (Token t : getBody())
				if (t.isSignificant())
					sig.add(t);
			return sig;
		}

		public int getRegionStart() {
			return tokens.get(0).getStart();
		}

		public int getRegionEnd() {
			return tokens.get(tokens.size() - 1).getEnd();
		}

		/** Offset of the first comment or token of the statement, or -1 when it holds only blanks. */
		public int getTextStart() {
			for (Token t : getBody())
				if (t.getKind() != Kind.WHITESPACE)
					return t.getStart();
			return -1;
		}

		/** Offset of the first token of the statement; leading comments are kept when withComments. */
		public int getTextStart(boolean withComments) {
			for (Token t : getBody())
				if (t.isSignificant())
					return withComments ? getTextStart() : t.getStart();
			return getTextStart();
		}

		/** End of the last token of the statement (of the last comment when it holds only comments). */
		public int getTextEnd() {
			int end = -1;
			boolean sig = false;
			for (Token t : getBody()) {
				if (t.isSignificant() || (!sig && t.isComment()))
					end = t.getEnd();
				sig |= t.isSignificant();
			}
			return end;
		}

		/** Nothing but blanks and a terminator. */
		public boolean isEmpty() {
			return !batchSeparator && getTextStart() < 0;
		}
	}

	private static final Set<String> ROUTINES = new HashSet<String>(Arrays.asList(
			"PROCEDURE", "PROC", "FUNCTION", "TRIGGER", "PACKAGE", "TYPE", "EVENT", "JAVA"));
	private static final Set<String> OBJECTS = new HashSet<String>(Arrays.asList(
			"TABLE", "VIEW", "INDEX", "SEQUENCE", "SYNONYM", "SCHEMA", "DATABASE", "USER", "ROLE",
			"TABLESPACE", "ALIAS", "DOMAIN", "DIRECTORY", "LIBRARY", "MATERIALIZED"));
	private static final Set<String> NOT_BLOCK_END = new HashSet<String>(Arrays.asList(
			"IF", "LOOP", "WHILE", "REPEAT", "FOR"));
	private static final Set<String> TSQL_STARTS = new HashSet<String>(Arrays.asList(
			"CREATE", "DROP", "ALTER", "USE", "EXEC", "EXECUTE"));
	private static final Set<String> TRANSACTION = new HashSet<String>(Arrays.asList(
			"TRAN", "TRANSACTION", "WORK", "DISTRIBUTED"));

	private enum Mode { PLAIN, BLOCK, WHOLE }

	private final boolean splitOnSemicolon;
	private final boolean tsql;
	private final boolean keepEndSemicolon;

	/**
	 * @param keepEndSemicolon keep the ";" after a block's outer END in its text (PL/SQL needs it)
	 */
	public ScriptSplitter(boolean splitOnSemicolon, boolean tsql, boolean keepEndSemicolon) {
		this.splitOnSemicolon = splitOnSemicolon;
		this.tsql = tsql;
		this.keepEndSemicolon = keepEndSemicolon;
	}

	public List<Piece> split(List<Token> tokens) {
		List<Piece> pieces = new ArrayList<Piece>();
		int[] nextSig = new int[tokens.size() + 1];
		nextSig[tokens.size()] = -1;
		for (int i = tokens.size() - 1; i >= 0; i--)
			nextSig[i] = tokens.get(i).isSignificant() ? i : nextSig[i + 1];

		Piece piece = new Piece();
		Block block = new Block();
		boolean lineStart = true;
		int i = 0;
		while (i < tokens.size()) {
			Token t = tokens.get(i);
			boolean newLine = t.getKind() == Kind.WHITESPACE && (t.getValue().indexOf('\n') >= 0 || t.getValue().indexOf('\r') >= 0);
			if (tsql && splitOnSemicolon && lineStart && TSQL_STARTS.contains(t.word()) && !block.sig.isEmpty()
					&& block.mode() == Mode.PLAIN && block.paren == 0 && block.depth == 0) {
				pieces.add(piece);
				piece = new Piece();
				block = new Block();
			}
			if (newLine)
				lineStart = true;
			else if (t.getKind() != Kind.WHITESPACE)
				lineStart = false;
			if (t.getKind() == Kind.GO_LINE) {
				if (!piece.tokens.isEmpty())
					pieces.add(piece);
				piece = new Piece();
				piece.batchSeparator = true;
				piece.tokens.add(t);
				i = takeTrailing(tokens, i + 1, piece);
				pieces.add(piece);
				piece = new Piece();
				block = new Block();
				continue;
			}
			boolean ends = false;
			if (t.getKind() == Kind.SLASH_LINE) {
				ends = true;
			} else if (newLine && splitOnSemicolon && !tsql && block.paren == 0 && block.sig.size() > 1
					&& ("EXEC".equals(block.sig.get(0).word()) || "EXECUTE".equals(block.sig.get(0).word()))) {
				ends = true;
			} else if (t.is(";") && splitOnSemicolon) {
				Mode mode = block.mode();
				if (mode == Mode.PLAIN) {
					ends = true;
				} else if (mode == Mode.BLOCK && block.paren == 0 && block.depth == 0) {
					boolean closed = block.topEnd >= 0 && block.sig.size() - 1 - block.topEnd <= 1;
					ends = closed || (!block.seenBegin && !block.declMarker);
					piece.keepTerminator = closed && keepEndSemicolon;
				}
			}
			piece.tokens.add(t);
			if (ends) {
				piece.terminator = piece.tokens.size() - 1;
				i = newLine ? i + 1 : takeTrailing(tokens, i + 1, piece);
				pieces.add(piece);
				piece = new Piece();
				block = new Block();
				continue;
			}
			if (t.isSignificant()) {
				int n = nextSig[i + 1];
				block.add(t, n < 0 ? null : tokens.get(n));
			}
			i++;
		}
		if (!piece.tokens.isEmpty())
			pieces.add(piece);
		return pieces;
	}

	/** Adds the blanks and comments after a terminator up to the end of its line. */
	private int takeTrailing(List<Token> tokens, int i, Piece piece) {
		while (i < tokens.size()) {
			Token t = tokens.get(i);
			if (t.getKind() == Kind.WHITESPACE) {
				piece.tokens.add(t);
				i++;
				if (t.getValue().indexOf('\n') >= 0 || t.getValue().indexOf('\r') >= 0)
					break;
			} else if (t.isComment()) {
				piece.tokens.add(t);
				i++;
			} else {
				break;
			}
		}
		return i;
	}

	/** Tracks BEGIN/CASE ... END nesting of the statement being read. */
	private class Block {
		final List<Token> sig = new ArrayList<Token>();
		int paren, depth, subprograms;
		int topEnd = -1;
		boolean seenBegin, seenSelect, declMarker;

		void add(Token t, Token next) {
			sig.add(t);
			if (t.is("(")) {
				paren++;
			} else if (t.is(")")) {
				paren = Math.max(0, paren - 1);
			}
			String w = t.word();
			if (w == null || paren > 0)
				return;
			String nextWord = next == null ? null : next.word();
			if (w.equals("BEGIN")) {
				if ((next != null && next.is(";")) || TRANSACTION.contains(nextWord))
					return;
				depth++;
				seenBegin = true;
			} else if (w.equals("CASE")) {
				depth++;
			} else if (w.equals("END")) {
				if (NOT_BLOCK_END.contains(nextWord) || depth == 0)
					return;
				depth--;
				if (depth == 0) {
					if (subprograms > 0)
						subprograms--;
					else
						topEnd = sig.size() - 1;
				}
			} else if ((w.equals("PROCEDURE") || w.equals("FUNCTION")) && declMarker && depth == 0) {
				subprograms++; // a local subprogram in a PL/SQL declaration section
			} else if ((w.equals("IS") || w.equals("AS") || w.equals("DECLARE")) && !seenBegin && !seenSelect) {
				declMarker = true;
			} else if (w.equals("SELECT") && !seenBegin) {
				seenSelect = true;
			}
		}

		Mode mode() {
			return sig.isEmpty() ? Mode.PLAIN : findMode();
		}

		private Mode findMode() {
			String first = sig.get(0).word();
			if (first == null)
				return Mode.PLAIN;
			if (!tsql && (first.equals("DECLARE") || (first.equals("BEGIN") && seenBegin)))
				return Mode.BLOCK;
			if (!first.equals("CREATE") && !(tsql && first.equals("ALTER")))
				return Mode.PLAIN;
			for (int k = 1; k < sig.size() && k < 14; k++) {
				String w = sig.get(k).word();
				if (OBJECTS.contains(w))
					return Mode.PLAIN;
				if (ROUTINES.contains(w)) {
					String next = k + 1 < sig.size() ? sig.get(k + 1).word() : null;
					if (tsql)
						return w.startsWith("PROC") || w.equals("FUNCTION") || w.equals("TRIGGER") ? Mode.WHOLE : Mode.PLAIN;
					if (w.equals("PACKAGE") || w.equals("JAVA") || (w.equals("TYPE") && "BODY".equals(next)))
						return Mode.WHOLE;
					return w.equals("TYPE") ? Mode.PLAIN : Mode.BLOCK;
				}
			}
			return Mode.PLAIN;
		}
	}
}
