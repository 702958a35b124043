// Stand-in for the product's object layer: one condition of a population, either an identifier to match or a clause on a property.
package com.lanronia.dbobject.facilities.objectpopulation.framework.filters;

import com.lanronia.dbobject.generic.ObjectIdentifier;

public class Filter {
	public enum EnumFilterType {
		IDENTIFIER, CLAUSE
	}

	private final ObjectIdentifier identifier;
	private final Clause clause;

	Filter(ObjectIdentifier identifier, Clause clause) {
		this.identifier = identifier;
		this.clause = clause;
	}

	public EnumFilterType getFilterType() {
		return identifier != null ? EnumFilterType.IDENTIFIER : EnumFilterType.CLAUSE;
	}

	/** Objects must match its non-null parts; null for a clause filter. */
	public ObjectIdentifier getObjectIdentifier() {
		return identifier;
	}

	/** Null for an identifier filter. */
	public Clause getClause() {
		return clause;
	}
}
