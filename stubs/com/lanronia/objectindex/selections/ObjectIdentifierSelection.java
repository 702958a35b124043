// Stand-in for the object index's object criterion: objects like an identifier ('*' in the name is a wildcard), with or without case.
package com.lanronia.objectindex.selections;

import com.lanronia.dbobject.generic.ObjectIdentifier;

public class ObjectIdentifierSelection implements Selection
{
	private final ObjectIdentifier pattern;
	private boolean caseSensitive = true;

	public ObjectIdentifierSelection(ObjectIdentifier pattern)
	{
		// a copy: callers change the same identifier for their next selection
		this.pattern = (ObjectIdentifier) pattern.clone();
	}

	public void setCaseSensitive(boolean caseSensitive)
	{
		this.caseSensitive = caseSensitive;
	}

	public String toString()
	{
		return (pattern.getType_() == null ? "any" : pattern.getType_().toString()) + " " + pattern.getName() + (caseSensitive ? "" : " ignoring case");
	}
}
