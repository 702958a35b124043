// Stand-in for the product's SQL parser: tells the kind of a statement and the parts of its object name.
package com.idera.sql.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.idera.sql.model.commands.AlterCommand;
import com.idera.sql.model.commands.CLPCommand;
import com.idera.sql.model.commands.CallCommand;
import com.idera.sql.model.commands.CreateCommand;
import com.idera.sql.model.commands.DropCommand;
import com.idera.sql.model.commands.DropTarget;
import com.idera.sql.model.commands.SQLFragment;
import com.idera.sql.model.commands.TableReference;
import com.idera.sql.model.commands.UseCommand;
import com.idera.sql.model.commands.ifaces.create.IOracleJava.EnumJavaFileType;
import com.idera.sql.model.infrastructure.EnumFragmentType;
import com.idera.sql.model.infrastructure.EnumSQLTypes;
import com.idera.sql.parsingframework.ScriptSplitter.Piece;
import com.idera.sql.parsingframework.Token;

import static com.idera.sql.model.infrastructure.EnumFragmentType.*;

/**
 * Recognises USE, CREATE/DROP/ALTER of the object kinds in KINDS (with the name parts
 * [catalog.]schema.name), CALL and EXEC[UTE] with their arguments, and, for DB2/OS390, command
 * line processor commands. Everything else is an OTHER statement.
 */
class StatementBuilder {

	private static class Kind {
		final String[] words;
		final EnumFragmentType create, drop, alter;

		Kind(String words, EnumFragmentType create, EnumFragmentType drop, EnumFragmentType alter) {
			this.words = words.split(" ");
			this.create = create;
			this.drop = drop;
			this.alter = alter;
		}
	}

	private static class Name {
		final List<Token> parts = new ArrayList<Token>();
		int next;

		Token first() {
			return parts.get(0);
		}

		Token last() {
			return parts.get(parts.size() - 1);
		}
	}

	/** Longer keys before the shorter keys they start with. */
	private static final Kind[] KINDS = {
		new Kind("TABLESPACE", CREATETABLESPACE, DROPTABLESPACE, ALTERTABLESPACE),
		new Kind("TABLE", CREATETABLE, DROPTABLE, ALTERTABLE),
		new Kind("VIEW", CREATEVIEW, DROPVIEW, ALTERVIEW),
		new Kind("INDEX", CREATEINDEX, DROPINDEX, ALTERINDEX),
		new Kind("PROCEDURE", CREATEPROCEDURE, DROPPROCEDURE, ALTERPROCEDURE),
		new Kind("PROC", CREATEPROCEDURE, DROPPROCEDURE, ALTERPROCEDURE),
		new Kind("FUNCTION", CREATEFUNCTION, DROPFUNCTION, ALTERFUNCTION),
		new Kind("TRIGGER", CREATETRIGGER, DROPTRIGGER, ALTERTRIGGER),
		new Kind("PACKAGE BODY", CREATEPACKAGEBODY, null, null),
		new Kind("PACKAGE", CREATEPACKAGE, DROPPACKAGE, ALTERPACKAGE),
		new Kind("TYPE BODY", CREATETYPEBODY, DROPTYPEBODY, null),
		new Kind("DISTINCT TYPE", CREATEDATATYPE, DROPDATATYPE, null),
		new Kind("TYPE", CREATETYPE, DROPTYPE, ALTERTYPE),
		new Kind("JAVA", CREATEJAVA, DROPJAVA, null),
		new Kind("DIMENSION", CREATEDIMENSION, null, null),
		new Kind("LIBRARY", CREATELIBRARY, DROPLIBRARY, null),
		new Kind("SEQUENCE", CREATESEQUENCE, DROPSEQUENCE, ALTERSEQUENCE),
		new Kind("GENERATOR", CREATEGENERATOR, DROPSEQUENCE, null),
		new Kind("SYNONYM", CREATESYNONYM, DROPSYNONYM, null),
		new Kind("ALIAS", CREATEALIAS, DROPALIAS, null),
		new Kind("SCHEMA", CREATESCHEMA, DROPSCHEMA, null),
		new Kind("DATABASE LINK", CREATEDATABASELINK, DROPDATABASELINK, null),
		new Kind("DATABASE PARTITION GROUP", CREATENODEGROUP, DROPNODEGROUP, null),
		new Kind("DATABASE", CREATEDATABASE, DROPDATABASE, null),
		new Kind("USER", CREATEUSER, DROPUSER, ALTERUSER),
		new Kind("ROLE", CREATEROLE, DROPROLE, ALTERROLE),
		new Kind("PROFILE", CREATEPROFILE, DROPPROFILE, ALTERPROFILE),
		new Kind("CLUSTER", CREATECLUSTER, DROPCLUSTER, ALTERCLUSTER),
		new Kind("DIRECTORY", CREATEDIRECTORY, DROPDIRECTORY, null),
		new Kind("OUTLINE", CREATEOUTLINE, DROPOUTLINE, ALTEROUTLINE),
		new Kind("ROLLBACK SEGMENT", CREATEROLLBACKSEGMENT, DROPROLLBACKSEGMENT, ALTERROLLBACKSEGMENT),
		new Kind("MATERIALIZED VIEW LOG", CREATEMATERIALIZEDVIEWLOG, DROPMATERIALIZEDVIEWLOG, ALTERMATERIALIZEDVIEWLOG),
		new Kind("MATERIALIZED VIEW", CREATEMATERIALIZEDVIEW, DROPMATERIALIZEDVIEW, ALTERMATERIALIZEDVIEW),
		new Kind("SNAPSHOT LOG", CREATEMATERIALIZEDVIEWLOG, DROPMATERIALIZEDVIEWLOG, ALTERMATERIALIZEDVIEWLOG),
		new Kind("SNAPSHOT", CREATEMATERIALIZEDVIEW, DROPMATERIALIZEDVIEW, ALTERMATERIALIZEDVIEW),
		new Kind("DEFAULT", CREATEDEFAULT, DROPDEFAULT, null),
		new Kind("RULE", CREATERULE, DROPRULE, null),
		new Kind("BUFFERPOOL", CREATEBUFFERPOOL, DROPBUFFERPOOL, null),
		new Kind("EVENT MONITOR", CREATEEVENTMONITOR, DROPEVENTMONITOR, null),
		new Kind("NODEGROUP", CREATENODEGROUP, DROPNODEGROUP, null),
		new Kind("DOMAIN", CREATEDOMAIN, DROPDATATYPE, null),
		new Kind("EXCEPTION", CREATEEXCEPTION, DROPEXCEPTION, ALTEREXCEPTION),
		new Kind("SHADOW", CREATESHADOW, DROPSHADOW, null),
	};

	private static final Set<EnumFragmentType> RENAMEABLE = new HashSet<EnumFragmentType>(Arrays.asList(
			ALTERTABLE, ALTERINDEX, ALTEROUTLINE, ALTERTRIGGER, ALTERROLE));
	/** RENAME followed by these renames a part of the object, not the object. */
	private static final Set<String> PART_RENAMES = new HashSet<String>(Arrays.asList(
			"COLUMN", "INDEX", "KEY", "CONSTRAINT", "PARTITION", "SUBPARTITION"));
	/** Words that follow an object name: the kind keyword is not looked for past them. */
	private static final Set<String> AFTER_NAME = new HashSet<String>(Arrays.asList(
			"ON", "AS", "DO", "WITH", "USING", "FOR", "FROM", "SELECT", "SET"));
	private static final Set<String> CLP = new HashSet<String>(Arrays.asList(
			"LIST", "DESCRIBE", "REORG", "REORGCHK", "RUNSTATS", "EXPORT", "IMPORT", "LOAD", "BACKUP",
			"RESTORE", "REBIND", "QUIESCE", "FORCE", "ACTIVATE", "DEACTIVATE", "PRUNE", "ARCHIVE", "GET", "RESET"));
	private static final Set<String> CLP_UPDATE = new HashSet<String>(Arrays.asList(
			"DB", "DBM", "DATABASE", "MONITOR", "CLI", "HISTORY", "ADMIN", "ALERT", "COMMAND"));
	private static final Set<String> CLP_UPDATE_THIRD = new HashSet<String>(Arrays.asList(
			"CFG", "CONFIG", "CONFIGURATION", "MANAGER", "SWITCHES", "FOR", "OPTIONS"));

	private final String script;
	private final boolean tsql, db2, mysql;

	StatementBuilder(String script, boolean tsql, boolean db2, boolean mysql) {
		this.script = script;
		this.tsql = tsql;
		this.db2 = db2;
		this.mysql = mysql;
	}

	SQLFragment build(Piece piece) {
		List<Token> body = piece.getBody();
		List<Token> sig = piece.getSignificant();
		SQLFragment fragment;
		int textStart = piece.getTextStart(tsql);
		int textEnd = piece.getTextEnd();
		if (piece.isBatchSeparator()) {
			Token go = piece.getTokens().get(0);
			fragment = new SQLFragment(BATCHSEPARATOR, script, piece.getTokens());
			textStart = go.getStart();
			textEnd = go.getEnd();
		} else if (sig.isEmpty()) {
			fragment = new SQLFragment(OTHER, script, body);
			fragment.setSkip(true);
		} else {
			fragment = classify(body, sig);
		}
		fragment.setBounds(piece.getRegionStart(), piece.getRegionEnd(), textStart, textEnd);
		return fragment;
	}

	private SQLFragment classify(List<Token> body, List<Token> sig) {
		String first = word(sig, 0);
		SQLFragment fragment = null;
		if ("USE".equals(first) && sig.size() > 1)
			fragment = new UseCommand(script, body, sig.get(1));
		else if ("CREATE".equals(first))
			fragment = create(body, sig);
		else if ("DROP".equals(first))
			fragment = drop(body, sig);
		else if ("ALTER".equals(first))
			fragment = alter(body, sig);
		else if ("CALL".equals(first) || "EXEC".equals(first) || "EXECUTE".equals(first))
			fragment = call("CALL".equals(first) ? OTHER : EXECUTE, body, sig);
		else if (db2 && isCLP(sig))
			fragment = new CLPCommand(script, body);
		return fragment != null ? fragment : new SQLFragment(OTHER, script, body);
	}

	private SQLFragment create(List<Token> body, List<Token> sig) {
		int k = findKind(sig, 14);
		Kind kind = k < 0 ? null : kindAt(sig, k);
		if (kind == null || kind.create == null)
			return null;
		EnumFragmentType type = mysql && kind.create == CREATESCHEMA ? CREATEDATABASE : kind.create;
		int e = k + kind.words.length;
		EnumJavaFileType javaType = null;
		if (type == CREATEJAVA) {
			javaType = javaType(word(sig, e++));
			if (javaType == null || !"NAMED".equals(word(sig, e++)))
				return null;
		}
		e = skipIfExists(sig, e);
		if (type == CREATEMATERIALIZEDVIEWLOG && "ON".equals(word(sig, e)))
			e++;
		if (type == CREATESCHEMA && "AUTHORIZATION".equals(word(sig, e)))
			e++;
		Name name = readName(sig, e);
		if (name == null)
			return null;
		CreateCommand create = new CreateCommand(type, script, body);
		create.setName(name.parts);
		if (type == CREATESCHEMA)
			create.setName(null, name.last(), name.last());
		create.setJavaFileType(javaType);
		if (type == CREATEINDEX) {
			for (int i = name.next; i < sig.size() && !sig.get(i).is("("); i++) {
				Name table = "ON".equals(word(sig, i)) ? readName(sig, i + 1) : null;
				if (table != null) {
					create.setIndexedTable(new TableReference(type, script, table.parts));
					break;
				}
			}
		}
		return create;
	}

	private SQLFragment drop(List<Token> body, List<Token> sig) {
		int k = findKind(sig, 4);
		Kind kind = k < 0 ? null : kindAt(sig, k);
		if (kind == null || kind.drop == null)
			return null;
		EnumFragmentType type = mysql && kind.drop == DROPSCHEMA ? DROPDATABASE : kind.drop;
		int e = k + kind.words.length;
		EnumJavaFileType javaType = null;
		if (type == DROPJAVA && (javaType = javaType(word(sig, e++))) == null)
			return null;
		e = skipIfExists(sig, e);
		if (type == DROPMATERIALIZEDVIEWLOG && "ON".equals(word(sig, e)))
			e++;
		DropCommand drop = new DropCommand(type, script, body);
		drop.setJavaFileType(javaType);
		Name name;
		while ((name = readName(sig, e)) != null) {
			DropTarget target = new DropTarget(type, script, between(body, name.first().getStart(), name.last().getEnd()));
			List<Token> parts = name.parts;
			int n = parts.size();
			Name table = type == DROPINDEX && "ON".equals(word(sig, name.next)) ? readName(sig, name.next + 1) : null;
			if (table != null) {
				target.setName(parts);
				target.setReferencedTable(new TableReference(type, script, table.parts));
				name.next = table.next;
			} else if (type == DROPINDEX && tsql && n > 1) {
				// SQL Server/Sybase: [[catalog.]schema.]table.index
				target.setTable(parts.get(n - 2));
				target.setName(n > 3 ? parts.get(n - 4) : null, n > 2 ? parts.get(n - 3) : null, parts.get(n - 1));
			} else {
				target.setName(parts);
			}
			drop.addTarget(target);
			if (name.next >= sig.size() || !sig.get(name.next).is(","))
				break;
			e = name.next + 1;
		}
		return drop.getDropTargets().length > 0 ? drop : null;
	}

	private SQLFragment alter(List<Token> body, List<Token> sig) {
		int k = findKind(sig, 3);
		Kind kind = k < 0 ? null : kindAt(sig, k);
		if (kind == null || kind.alter == null)
			return null;
		EnumFragmentType type = kind.alter;
		Name name = readName(sig, skipIfExists(sig, k + kind.words.length));
		if (name == null)
			return null;
		AlterCommand alter = new AlterCommand(type, script, body);
		alter.setName(name.parts);
		if (type == ALTERINDEX && "ON".equals(word(sig, name.next))) {
			Name table = readName(sig, name.next + 1);
			if (table != null)
				alter.setIndexedTable(new TableReference(type, script, table.parts));
		}
		if (!RENAMEABLE.contains(type))
			return alter;
		int paren = 0;
		for (int i = name.next; i < sig.size(); i++) {
			Token t = sig.get(i);
			if (t.is("("))
				paren++;
			else if (t.is(")"))
				paren--;
			if (paren != 0 || !"RENAME".equals(t.word()))
				continue;
			int r = i + 1;
			String w = word(sig, r);
			if ("TO".equals(w) || "AS".equals(w))
				r++;
			else if (PART_RENAMES.contains(w))
				continue;
			Name newName = readName(sig, r);
			if (newName != null) {
				SQLFragment clause = new SQLFragment(type, script, between(body, t.getStart(), newName.last().getEnd()));
				clause.setName(newName.parts);
				alter.addRenameClause(clause);
				i = newName.next - 1;
			}
		}
		return alter;
	}

	/** CALL name(args), EXEC[UTE] [@status =] name(args) or EXEC name arg, arg (T-SQL). */
	private SQLFragment call(EnumFragmentType type, List<Token> body, List<Token> sig) {
		int k = 1;
		if (sig.size() > 2 && sig.get(1).getValue().startsWith("@") && sig.get(2).is("="))
			k = 3;
		Name name = readName(sig, k);
		if (name == null)
			return null;
		CallCommand call = new CallCommand(type, script, body);
		call.setName(name.parts);
		List<int[]> args = new ArrayList<int[]>();
		int end = sig.get(sig.size() - 1).getEnd();
		int i = name.next;
		if (i < sig.size() && sig.get(i).is("(")) {
			int depth = 0, from = sig.get(i).getEnd();
			for (; i < sig.size(); i++) {
				Token t = sig.get(i);
				if (t.is("("))
					depth++;
				else if (t.is(")") && --depth == 0) {
					if (args.size() > 0 || sig.get(i - 1) != sig.get(name.next))
						args.add(new int[] { from, t.getStart() });
					end = t.getEnd();
					break;
				} else if (t.is(",") && depth == 1) {
					args.add(new int[] { from, t.getStart() });
					from = t.getEnd();
				}
			}
		} else if (i < sig.size()) {
			int depth = 0, from = name.last().getEnd();
			for (; i < sig.size(); i++) {
				Token t = sig.get(i);
				if (t.is("("))
					depth++;
				else if (t.is(")"))
					depth--;
				else if (t.is(",") && depth == 0) {
					args.add(new int[] { from, t.getStart() });
					from = t.getEnd();
				}
			}
			args.add(new int[] { from, end });
		}
		SQLFragment clause = new SQLFragment(CALLCOMMANDOBJECTCLAUSE, script, between(body, name.first().getStart(), end));
		clause.setName(name.parts);
		clause.setRole(EnumSQLTypes.ROUTINE, name.last().getValue());
		call.addPart(clause);
		for (int[] range : args) {
			SQLFragment variable = new SQLFragment(CALLCOMMANDVARIABLE, script, between(body, range[0], range[1]));
			clause.addPart(variable);
			call.addArgument(variable);
		}
		return call;
	}

	private boolean isCLP(List<Token> sig) {
		String first = word(sig, 0);
		return CLP.contains(first)
				|| ("UPDATE".equals(first) && CLP_UPDATE.contains(word(sig, 1)) && CLP_UPDATE_THIRD.contains(word(sig, 2)));
	}

	/** Index of the first object kind keyword among the words after the verb, or -1. */
	private int findKind(List<Token> sig, int limit) {
		for (int k = 1; k < sig.size() && k <= limit; k++) {
			if (sig.get(k).is("(") || AFTER_NAME.contains(word(sig, k)))
				return -1;
			if (kindAt(sig, k) != null) {
				// DB2: CREATE/DROP USER TEMPORARY TABLESPACE
				if ("USER".equals(word(sig, k)) && "TEMPORARY".equals(word(sig, k + 1)))
					continue;
				return k;
			}
		}
		return -1;
	}

	private Kind kindAt(List<Token> sig, int k) {
		for (Kind kind : KINDS) {
			int i = 0;
			while (i < kind.words.length && kind.words[i].equals(word(sig, k + i)))
				i++;
			if (i == kind.words.length)
				return kind;
		}
		return null;
	}

	private static EnumJavaFileType javaType(String word) {
		for (EnumJavaFileType type : EnumJavaFileType.values())
			if (type.name().equals(word))
				return type;
		return null;
	}

	private static int skipIfExists(List<Token> sig, int e) {
		if ("IF".equals(word(sig, e))) {
			if ("NOT".equals(word(sig, e + 1)) && "EXISTS".equals(word(sig, e + 2)))
				return e + 3;
			if ("EXISTS".equals(word(sig, e + 1)))
				return e + 2;
		}
		return e;
	}

	/** Reads name(.name)*; T-SQL's empty part in db..name is an empty token. */
	private static Name readName(List<Token> sig, int i) {
		if (!isNamePart(sig, i) || AFTER_NAME.contains(word(sig, i)))
			return null;
		Name name = new Name();
		name.parts.add(sig.get(i));
		int k = i + 1;
		while (k < sig.size() && sig.get(k).is(".")) {
			if (isNamePart(sig, k + 1)) {
				name.parts.add(sig.get(k + 1));
				k += 2;
			} else if (k + 1 < sig.size() && sig.get(k + 1).is(".")) {
				name.parts.add(new Token(Token.Kind.WORD, sig.get(k + 1).getStart(), ""));
				k++;
			} else {
				break;
			}
		}
		name.next = k;
		return name;
	}

	private static boolean isNamePart(List<Token> sig, int i) {
		if (i >= sig.size())
			return false;
		Token.Kind kind = sig.get(i).getKind();
		return kind == Token.Kind.WORD || kind == Token.Kind.QUOTED || kind == Token.Kind.STRING || kind == Token.Kind.NUMBER;
	}

	private static String word(List<Token> sig, int i) {
		return i < sig.size() ? sig.get(i).word() : null;
	}

	private static List<Token> between(List<Token> tokens, int start, int end) {
		List<Token> list = new ArrayList<Token>();
		for (Token t : tokens)
			if (t.getStart() >= start && t.getEnd() <= end)
				list.add(t);
		return list;
	}
}
