// Stand-in for the product's SQL parser: CALL or EXEC[UTE] of a procedure with its arguments.
package com.idera.sql.model.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.idera.sql.model.commands.ifaces.ICallCommand;
import com.idera.sql.model.infrastructure.EnumFragmentType;
import com.idera.sql.parsingframework.Token;

public class CallCommand extends SQLFragment implements ICallCommand {

	private final List<String> arguments = new ArrayList<String>();

	public CallCommand(EnumFragmentType type, String script, List<Token> tokens) {
		super(type, script, tokens);
	}

	/** Adds the value text of an argument part (type CALLCOMMANDVARIABLE). */
	public void addArgument(SQLFragment variable) {
		List<Token> sig = new ArrayList<Token>();
		for (Object t : variable.getTokens())
			if (((Token)t).isSignificant())
				sig.add((Token)t);
		if (sig.size() == 1 && sig.get(0).getKind() == Token.Kind.STRING) {
			String s = sig.get(0).getValue();
			arguments.add(s.substring(1, s.length() - (s.length() > 1 && s.endsWith("'") ? 1 : 0)).replace("''", "'"));
		} else {
			arguments.add(variable.getExecutableSQL(null).trim());
		}
	}

	public Collection<String> getArguments() {
		return arguments;
	}
}
