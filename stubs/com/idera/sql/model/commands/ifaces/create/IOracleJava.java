// Stand-in for the product's SQL parser: Oracle CREATE/DROP JAVA SOURCE|RESOURCE|CLASS.
package com.idera.sql.model.commands.ifaces.create;

import com.idera.sql.model.ifaces.ISQLFragment;

public interface IOracleJava extends ISQLFragment {

	enum EnumJavaFileType {
		SOURCE, RESOURCE, CLASS
	}

	EnumJavaFileType getJavaFileType();
}
