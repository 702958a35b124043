// Stand-in for the object index's object criterion: objects like an identifier ('*' in the name is a wildcard), with or without case.
package com.lanronia.objectindex.selections;

import com.lanronia.dbobject.generic.ObjectIdentifier;

public class ObjectIdentifierSelection implements Selection
{
	private final ObjectIdentifier pattern;
	private boolean caseSensitive = true;

	public ObjectIdentifierSelection(ObjectIdentifier pattern)
	{
		this.pattern = pattern;
	}

	public void setCaseSensitive(boolean caseSensitive)
	{
		this.caseSensitive = caseSensitive;
	}
}
