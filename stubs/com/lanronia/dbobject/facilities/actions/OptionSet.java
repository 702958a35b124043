// Stand-in for the product's object layer: the named options of an action.
package com.lanronia.dbobject.facilities.actions;

import java.util.HashMap;
import java.util.Map;

public class OptionSet {
	private final Map<String, Object> options = new HashMap<String, Object>();

	public void setOption(String name, Object value) {
		options.put(name, value);
	}

	public Object getOption(String name) {
		return options.get(name);
	}
}
