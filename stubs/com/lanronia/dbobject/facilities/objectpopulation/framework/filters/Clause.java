// Stand-in for the product's object layer: a comparison of an object property with a value.
package com.lanronia.dbobject.facilities.objectpopulation.framework.filters;

import com.lanronia.dbobject.generic.properties.EnumTranslatorProperties;

public class Clause {
	public enum EnumClauseOperation {
		EQUALS
	}

	private final EnumTranslatorProperties property;
	private final EnumClauseOperation operation;
	private final String value;

	Clause(EnumTranslatorProperties property, EnumClauseOperation operation, String value) {
		this.property = property;
		this.operation = operation;
		this.value = value;
	}

	public EnumTranslatorProperties getProperty() {
		return property;
	}

	public EnumClauseOperation getOperation() {
		return operation;
	}

	public String getValue() {
		return value;
	}
}
