// Stand-in for the product's connection layer: picks the identifier quoting of a datasource's server type.
package com.lanronia.dbconnection;

public final class QuoteNameFactory {
	private QuoteNameFactory() {
	}

	public static QuoteName create(ServerIdentifier sid) {
		EnumServerType type = sid == null ? null : sid.getServerType();
		if (type == EnumServerType.MYSQL)
			return new QuoteName("`", "`");
		if (type == EnumServerType.SQLSERVER)
			return new QuoteName("[", "]");
		return new QuoteName("\"", "\"");
	}
}
