// Stand-in for the product's object layer: makes population filters.
package com.lanronia.dbobject.facilities.objectpopulation.framework.filters;

import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.dbobject.generic.properties.EnumTranslatorProperties;

public class FilterFactory {
	/** Matches objects by the identifier's non-null catalog, schema, name, specific name and parent. */
	public static Filter create(ObjectIdentifier identifier) {
		return new Filter((ObjectIdentifier) identifier.clone(), null);
	}

	public static Filter create(EnumTranslatorProperties property, Clause.EnumClauseOperation operation, String value) {
		return new Filter(null, new Clause(property, operation, value));
	}
}
