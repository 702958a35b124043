// Stand-in for the object index's record: one indexed database object, known by its object identifier.
package com.lanronia.objectindex;

import com.lanronia.dbobject.generic.ObjectIdentifier;

public class ObjectIdentifierRecord
{
	private final ObjectIdentifier objectIdentifier;

	public ObjectIdentifierRecord(ObjectIdentifier objectIdentifier)
	{
		this.objectIdentifier = objectIdentifier;
	}

	public ObjectIdentifier getObjectIdentifier()
	{
		return objectIdentifier;
	}
}
