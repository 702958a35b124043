// Stand-in for the product's connection layer: a named group of session options.
package com.lanronia.dbconnection.utils.options;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class OptionCategory {
	private final String name;
	private final Map<String, Option> options = new LinkedHashMap<String, Option>();

	public OptionCategory(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void addOption(Option option) {
		options.put(option.getName(), option);
	}

	public Option getOption(String name) {
		return options.get(name);
	}

	public Collection<Option> getOptions() {
		return options.values();
	}
}
