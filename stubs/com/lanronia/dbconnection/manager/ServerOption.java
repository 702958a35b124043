// Stand-in for the product's connection layer: one named datasource option.
package com.lanronia.dbconnection.manager;

import com.lanronia.dbconnection.EnumServerType;

public interface ServerOption {
	String getName();

	EnumServerOptionType getType();

	Object getValue();

	void setValue(Object value);

	boolean isRelevant(EnumServerType serverType);
}
