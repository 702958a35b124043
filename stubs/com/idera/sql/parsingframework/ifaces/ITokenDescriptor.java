// Stand-in for the product's SQL parser: one token of a script.
package com.idera.sql.parsingframework.ifaces;

public interface ITokenDescriptor {
	/** The token text as written (quotes and brackets kept; whitespace tokens hold only whitespace). */
	String getValue();
}
