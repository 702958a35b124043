// Stand-in for the product's object model: a stored procedure.
package com.lanronia.dbobject.generic;

public class Procedure extends Routine {
	public Procedure(ObjectIdentifier objectIdentifier) {
		super(objectIdentifier);
	}
}
