// Stand-in for the product's SQL parser: string helpers.
package com.idera.sql.utils;

public final class StringUtils {

	private StringUtils() {
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
