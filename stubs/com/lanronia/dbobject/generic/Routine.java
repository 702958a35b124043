// Stand-in for the product's object model: a stored procedure or function with its parameters in position order.
package com.lanronia.dbobject.generic;

import java.util.ArrayList;
import java.util.List;

public abstract class Routine extends ObjectRoot {
	private List<Parameter> parameters = new ArrayList<Parameter>();

	protected Routine(ObjectIdentifier objectIdentifier) {
		super(objectIdentifier);
	}

	public List<Parameter> getParameters() {
		return parameters;
	}

	public Object clone() {
		Routine copy = (Routine) super.clone();
		copy.parameters = new ArrayList<Parameter>(parameters);
		return copy;
	}
}
