// Stand-in for the product's batch parser: splits a script into batches and hands them to the registered sinks.
package com.lanronia.sqlparsers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.idera.sql.parsingframework.ScriptSplitter;
import com.idera.sql.parsingframework.ScriptSplitter.Piece;
import com.idera.sql.parsingframework.Token;
import com.idera.sql.parsingframework.Tokenizer;

/**
 * Parser "Generic:0" (SQL Server, Sybase): batches end only at lines holding only GO or "/".
 * "Generic:1" (the others): statements also end at ";", except inside routine bodies (see
 * ScriptSplitter). Comments before a statement are left out of it, except with "Generic:0".
 * Batches with only comments are passed as skipped; "exec[ute] name(args)" is passed as a
 * procedure call. Runs on the calling thread.
 */
public class BatchProcessorFacility {

	private final List<BatchProcessorSink> sinks = new CopyOnWriteArrayList<BatchProcessorSink>();
	private volatile boolean cancelled;

	public void registerSink(BatchProcessorSink sink) {
		sinks.add(sink);
	}

	public void unRegisterSink(BatchProcessorSink sink) {
		sinks.remove(sink);
	}

	public void cancel() {
		cancelled = true;
	}

	/** @param type the script's kind ("sql"); only SQL is known */
	public boolean processStream(String script, String type, String parser) {
		try {
			if (script != null)
				process(script, parser);
			return !cancelled;
		} finally {
			complete();
		}
	}

	public boolean processStreamFromFile(String file, String parser) {
		String script;
		try {
			script = new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			complete();
			return false;
		}
		return processStream(script, "sql", parser);
	}

	private void complete() {
		for (BatchProcessorSink sink : sinks)
			sink.processingComplete();
	}

	private void process(String script, String parser) {
		boolean tsql = parser != null && parser.endsWith(":0");
		List<Piece> pieces = new ScriptSplitter(!tsql, tsql, true).split(new Tokenizer(script, tsql, false).tokenize());
		LineIndex lines = new LineIndex(script);
		for (Piece piece : pieces) {
			if (cancelled)
				return;
			if (piece.isBatchSeparator() || piece.isEmpty())
				continue;
			List<Token> sig = piece.getSignificant();
			boolean execProc = isExecProc(sig);
			int start = piece.getTextStart(tsql && !execProc);
			int end = piece.getTextEnd();
			for (BatchProcessorSink sink : sinks)
				if (!sink.putStatement(script.substring(start, end), lines.lineOf(start), lines.lineOf(end - 1), sig.isEmpty(), execProc))
					return;
		}
	}

	/** exec[ute] name[.name...](args) and nothing after the closing parenthesis. */
	private static boolean isExecProc(List<Token> sig) {
		String first = sig.isEmpty() ? null : sig.get(0).word();
		if (!"EXEC".equals(first) && !"EXECUTE".equals(first))
			return false;
		int i = 1;
		while (i < sig.size() && (sig.get(i).getKind() == Token.Kind.WORD || sig.get(i).getKind() == Token.Kind.QUOTED)) {
			i++;
			if (i < sig.size() && sig.get(i).is("."))
				i++;
			else
				break;
		}
		if (i == 1 || i >= sig.size() || !sig.get(i).is("("))
			return false;
		int depth = 0;
		for (; i < sig.size(); i++) {
			if (sig.get(i).is("("))
				depth++;
			else if (sig.get(i).is(")") && --depth == 0)
				return i == sig.size() - 1;
		}
		return false;
	}

	/** 1-based line numbers of offsets; CR LF, LF and CR each end a line. */
	private static class LineIndex {
		private final int[] starts;

		LineIndex(String text) {
			int[] s = new int[16];
			int n = 1;
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				if (c == '\n' || (c == '\r' && (i + 1 >= text.length() || text.charAt(i + 1) != '\n'))) {
					if (n == s.length)
						s = Arrays.copyOf(s, n * 2);
					s[n++] = i + 1;
				}
			}
			starts = Arrays.copyOf(s, n);
		}

		long lineOf(int offset) {
			int pos = Arrays.binarySearch(starts, offset);
			return pos >= 0 ? pos + 1 : -pos - 1;
		}
	}
}
