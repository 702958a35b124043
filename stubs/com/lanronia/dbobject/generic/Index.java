// Stand-in for the product's object model: an index of a table (its parent) with its column names in order.
package com.lanronia.dbobject.generic;

import java.util.ArrayList;
import java.util.List;

public class Index extends ObjectRoot {
	private List<String> columnNames = new ArrayList<String>();

	public Index(ObjectIdentifier objectIdentifier) {
		super(objectIdentifier);
	}

	public List<String> getColumnNames() {
		return columnNames;
	}

	public Object clone() {
		Index copy = (Index) super.clone();
		copy.columnNames = new ArrayList<String>(columnNames);
		return copy;
	}
}
