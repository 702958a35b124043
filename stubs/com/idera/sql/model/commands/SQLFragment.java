// Stand-in for the product's SQL parser: a statement of a script or a part of one, over the script's tokens.
package com.idera.sql.model.commands;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import com.idera.sql.model.ifaces.ISQLFragment;
import com.idera.sql.model.infrastructure.EnumFragmentType;
import com.idera.sql.model.infrastructure.EnumParserVersion;
import com.idera.sql.model.infrastructure.EnumSQLTypes;
import com.idera.sql.parsingframework.Token;
import com.idera.sql.parsingframework.ifaces.ITokenDescriptor;

public class SQLFragment implements ISQLFragment {

	private final EnumFragmentType type;
	private final String script;
	private final List<Token> tokens;
	private int regionStart, regionEnd, textStart, textEnd;
	private boolean skip;
	private ITokenDescriptor catalog, schema, object;
	private final List<SQLFragment> parts = new ArrayList<SQLFragment>();
	private final Map<EnumSQLTypes, String> roles = new EnumMap<EnumSQLTypes, String>(EnumSQLTypes.class);

	/** A fragment spanning the given tokens of the script (at least one). */
	public SQLFragment(EnumFragmentType type, String script, List<Token> tokens) {
		this.type = type;
		this.script = script;
		this.tokens = tokens;
		if (!tokens.isEmpty()) {
			regionStart = textStart = tokens.get(0).getStart();
			regionEnd = textEnd = tokens.get(tokens.size() - 1).getEnd();
		}
	}

	/** region: the stretch of script the fragment covers; text: what is run. */
	public void setBounds(int regionStart, int regionEnd, int textStart, int textEnd) {
		this.regionStart = regionStart;
		this.regionEnd = regionEnd;
		this.textStart = textStart;
		this.textEnd = textEnd;
	}

	public void setRegionStart(int regionStart) {
		this.regionStart = regionStart;
	}

	public void setRegionEnd(int regionEnd) {
		this.regionEnd = regionEnd;
	}

	public void setSkip(boolean skip) {
		this.skip = skip;
	}

	/** Name parts in order [[catalog.]schema.]object. */
	public void setName(List<Token> name) {
		int n = name.size();
		object = n > 0 ? name.get(n - 1) : null;
		schema = n > 1 ? name.get(n - 2) : null;
		catalog = n > 2 ? name.get(n - 3) : null;
	}

	public void setName(ITokenDescriptor catalog, ITokenDescriptor schema, ITokenDescriptor object) {
		this.catalog = catalog;
		this.schema = schema;
		this.object = object;
	}

	public void addPart(SQLFragment part) {
		parts.add(part);
	}

	public void setRole(EnumSQLTypes role, String value) {
		roles.put(role, value);
	}

	public EnumFragmentType getType() {
		return type;
	}

	public String getSQL() {
		return script.substring(regionStart, regionEnd);
	}

	public int getStart() {
		return textStart;
	}

	/** The text was cut for the manager's parser version at parse time, so the argument is not needed. */
	public String getExecutableSQL(EnumParserVersion version) {
		if (type == EnumFragmentType.BATCHSEPARATOR || textEnd <= textStart)
			return "";
		return script.substring(textStart, textEnd);
	}

	public boolean skipBatch() {
		return skip;
	}

	public ITokenDescriptor getCatalog() {
		return catalog;
	}

	public ITokenDescriptor getSchema() {
		return schema;
	}

	public ITokenDescriptor getObject() {
		return object;
	}

	public ISQLFragment getFragment(EnumFragmentType fragmentType) {
		for (SQLFragment part : parts) {
			if (part.getType() == fragmentType)
				return part;
			ISQLFragment found = part.getFragment(fragmentType);
			if (found != null)
				return found;
		}
		return null;
	}

	public ISQLFragment[] getFragments(EnumFragmentType fragmentType) {
		List<ISQLFragment> found = new ArrayList<ISQLFragment>();
		collect(fragmentType, found);
		return found.toArray(new ISQLFragment[found.size()]);
	}

	private void collect(EnumFragmentType fragmentType, List<ISQLFragment> found) {
		for (SQLFragment part : parts) {
			if (part.getType() == fragmentType)
				found.add(part);
			part.collect(fragmentType, found);
		}
	}

	public String getTokenByTypeValue(EnumSQLTypes role) {
		return roles.get(role);
	}

	public List<ITokenDescriptor> getTokens() {
		List<ITokenDescriptor> list = new ArrayList<ITokenDescriptor>();
		for (Token t : tokens)
			if (t.getStart() >= textStart && t.getEnd() <= textEnd)
				list.add(t);
		return list;
	}
}
