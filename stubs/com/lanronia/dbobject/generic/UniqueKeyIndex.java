// Stand-in for the product's object model: a unique key (unique index) of a table.
package com.lanronia.dbobject.generic;

public class UniqueKeyIndex extends Index {
	public UniqueKeyIndex(ObjectIdentifier objectIdentifier) {
		super(objectIdentifier);
	}
}
