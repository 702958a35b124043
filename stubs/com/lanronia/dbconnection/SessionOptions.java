// Stand-in for the product's connection layer: the session options of a connection (result limits, transactions, quoting) and the SQL that applies them.
package com.lanronia.dbconnection;

import com.lanronia.dbconnection.utils.options.Option;
import com.lanronia.dbconnection.utils.options.OptionCategory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SessionOptions {
	private final Map<String, OptionCategory> categories = new LinkedHashMap<String, OptionCategory>();
	/** Options whose SQL is still to be sent, in the order they were asked for. */
	private final Set<Option> pending = new LinkedHashSet<Option>();

	public SessionOptions(EnumServerType serverType) {
		OptionCategory rs = add("ResultSet");
		rs.addOption(new Option("maxrows", Integer.valueOf(0), null));
		rs.addOption(new Option("maxfieldsize", Integer.valueOf(0), null));
		rs.addOption(new Option("querytimeout", Integer.valueOf(0), null));

		// Autocommit without SQL is applied through JDBC by the ConnectionWrapper that holds the option.
		OptionCategory tx = add("Transactions");
		if (serverType == EnumServerType.SQLSERVER)
			tx.addOption(new Option("implicit_transactions", Boolean.FALSE, "SET IMPLICIT_TRANSACTIONS {0}"));
		else if (serverType == EnumServerType.SYBASE)
			tx.addOption(new Option("chained", Boolean.FALSE, "set chained {0}"));
		tx.addOption(new Option("autocommit", Boolean.TRUE, serverType == EnumServerType.MYSQL ? "SET autocommit = {0}" : null));

		if (serverType == EnumServerType.SQLSERVER || serverType == EnumServerType.SYBASE)
			add("Miscellaneous").addOption(new Option("quoted_identifier", Boolean.TRUE, null));
	}

	private OptionCategory add(String name) {
		OptionCategory c = new OptionCategory();
		categories.put(name, c);
		return c;
	}

	public OptionCategory getCategory(String name) {
		return categories.get(name);
	}

	public Option getOption(String category, String name) {
		OptionCategory c = categories.get(category);
		return c == null ? null : c.getOption(name);
	}

	/** Sets the value and marks the option to be applied by the next getExecuteSQL(). */
	public synchronized void setOption(String category, String name, Object value) {
		Option o = getOption(category, name);
		if (o != null) {
			o.setValue(value);
			pending.add(o);
		}
	}

	/** Marks the option to be applied by the next getExecuteSQL(). */
	public synchronized void executeOption(String category, String name) {
		Option o = getOption(category, name);
		if (o != null)
			pending.add(o);
	}

	/** The SQL of the options marked since the last call; the marks are cleared. */
	public synchronized String[] getExecuteSQL() {
		List<String> sql = new ArrayList<String>();
		for (Option o : pending) {
			if (o.getSQL() != null)
				sql.add(o.getSQL());
		}
		pending.clear();
		return sql.toArray(new String[sql.size()]);
	}
}
