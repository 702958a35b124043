// Stand-in for the product's connection layer: a named group of session options.
package com.lanronia.dbconnection.utils.options;

import java.util.LinkedHashMap;
import java.util.Map;

public class OptionCategory {
	private final Map<String, Option> options = new LinkedHashMap<String, Option>();

	public void addOption(Option option) {
		options.put(option.getName(), option);
	}

	public Option getOption(String name) {
		return options.get(name);
	}
}
