// Stand-in for the product's object model: a view with its columns.
package com.lanronia.dbobject.generic;

import java.util.ArrayList;
import java.util.List;

public class View extends ObjectRoot implements ColumnsContainer {
	private List<Column> columns = new ArrayList<Column>();

	public View(ObjectIdentifier objectIdentifier) {
		super(objectIdentifier);
	}

	public List<Column> getColumns() {
		return columns;
	}

	public Object clone() {
		View copy = (View) super.clone();
		copy.columns = new ArrayList<Column>(columns);
		return copy;
	}
}
