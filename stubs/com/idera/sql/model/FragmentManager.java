// Stand-in for the product's SQL parser: splits a script into classified statements for one dialect.
package com.idera.sql.model;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.idera.sql.model.commands.CLPCommand;
import com.idera.sql.model.commands.SQLFragment;
import com.idera.sql.model.ifaces.IFragmentManager;
import com.idera.sql.model.ifaces.IStatementContainer;
import com.idera.sql.model.infrastructure.EnumParserVersion;
import com.idera.sql.model.infrastructure.ParseInfo;
import com.idera.sql.parsingframework.ScriptSplitter;
import com.idera.sql.parsingframework.ScriptSplitter.Piece;
import com.idera.sql.parsingframework.Tokenizer;

/**
 * Statements end at ";" (see ScriptSplitter for routine bodies), at lines holding only "/", and
 * at lines holding only GO, which become BATCHSEPARATOR statements. The getSQL() texts of all
 * statements put together give back the whole script, so getStart() offsets can be mapped to
 * lines on that text.
 */
public class FragmentManager implements IFragmentManager {

	private final EnumParserVersion version;
	private IStatementContainer[] statements = new IStatementContainer[0];

	public FragmentManager(EnumParserVersion version) {
		this.version = version;
	}

	public ParseInfo parse(File file) throws IOException {
		return parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	public ParseInfo parse(String script) throws IOException {
		String name = version == null ? "" : version.name();
		boolean tsql = name.startsWith("SQLSERVER") || name.startsWith("SYBASE");
		boolean db2 = name.startsWith("DB2") || name.startsWith("OS390");
		Tokenizer tokenizer = new Tokenizer(script, tsql, name.startsWith("MYSQL"));
		List<Piece> pieces = new ScriptSplitter(true, tsql, !db2).split(tokenizer.tokenize());
		StatementBuilder builder = new StatementBuilder(script, tsql, db2, name.startsWith("MYSQL"));

		List<IStatementContainer> list = new ArrayList<IStatementContainer>();
		SQLFragment last = null;
		int pendingStart = -1;
		for (Piece piece : pieces) {
			if (piece.isEmpty()) {
				// blanks and bare terminators stay in the text of the statement before them
				if (last != null)
					last.setRegionEnd(piece.getRegionEnd());
				else if (pendingStart < 0)
					pendingStart = piece.getRegionStart();
				continue;
			}
			last = builder.build(piece);
			if (pendingStart >= 0) {
				last.setRegionStart(pendingStart);
				pendingStart = -1;
			}
			list.add(last instanceof CLPCommand ? new CLPCommandContainer(last) : new SQLCommandContainer(last));
		}
		statements = list.toArray(new IStatementContainer[list.size()]);
		return new ParseInfo(tokenizer.isComplete() && statements.length > 0);
	}

	public IStatementContainer[] getStatements() {
		return statements;
	}

	public IStatementContainer getStatement(int index) {
		return index >= 0 && index < statements.length ? statements[index] : null;
	}
}
