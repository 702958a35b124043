// Stand-in for the product's object model: a stored function; its return value is the parameter at position 0.
package com.lanronia.dbobject.generic;

public class Function extends Routine {
	public Function(ObjectIdentifier objectIdentifier) {
		super(objectIdentifier);
	}
}
