// Stand-in for the product's object model: a table's primary key.
package com.lanronia.dbobject.generic;

public class PrimaryKeyIndex extends Index {
	public PrimaryKeyIndex(ObjectIdentifier objectIdentifier) {
		super(objectIdentifier);
	}
}
