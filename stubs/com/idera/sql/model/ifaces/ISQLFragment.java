// Stand-in for the product's SQL parser: a statement of a script, or a part of one.
package com.idera.sql.model.ifaces;

import java.util.List;

import com.idera.sql.model.infrastructure.EnumFragmentType;
import com.idera.sql.model.infrastructure.EnumParserVersion;
import com.idera.sql.model.infrastructure.EnumSQLTypes;
import com.idera.sql.parsingframework.ifaces.ITokenDescriptor;

public interface ISQLFragment {

	EnumFragmentType getType();

	/** The text of the fragment as found in the script (statements: terminator and following blanks included). */
	String getSQL();

	/** Character offset in the script where the statement text begins. */
	int getStart();

	/** The text to send to the server: comments around it and the terminator left out. */
	String getExecutableSQL(EnumParserVersion version);

	/** True when there is nothing to run (only comments). */
	boolean skipBatch();

	/** Parts of the [catalog.]schema.name of the object the statement works on, null when absent. */
	ITokenDescriptor getCatalog();

	ITokenDescriptor getSchema();

	ITokenDescriptor getObject();

	/** First part of this fragment of the given type, or null. */
	ISQLFragment getFragment(EnumFragmentType type);

	/** All parts of this fragment of the given type; never null. */
	ISQLFragment[] getFragments(EnumFragmentType type);

	/** Text of the token playing the given role, or null. */
	String getTokenByTypeValue(EnumSQLTypes type);

	/** All tokens of the fragment, whitespace and comments included. */
	List<ITokenDescriptor> getTokens();
}
