// Stand-in for the product's object layer: one condition of a population, either an identifier to match or a clause on a property.
package com.lanronia.dbobject.facilities.objectpopulation.framework.filters;

import com.lanronia.dbobject.generic.ObjectIdentifier;

public class Filter {
	/** A type only here: the population provider takes one and ignores it. */
	public enum EnumFilterType {
	}

	private final ObjectIdentifier identifier;
	private final Clause clause;

	Filter(ObjectIdentifier identifier, Clause clause) {
		this.identifier = identifier;
		this.clause = clause;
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
