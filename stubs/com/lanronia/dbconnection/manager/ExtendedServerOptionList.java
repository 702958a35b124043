// Stand-in for the product's connection layer: a datasource's extended options, passed to the JDBC driver as connection properties.
package com.lanronia.dbconnection.manager;

public class ExtendedServerOptionList extends ServerOptionList {
	public ExtendedServerOptionList() {
		super(false);
	}
}
