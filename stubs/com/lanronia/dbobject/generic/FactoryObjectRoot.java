// Stand-in for the product's object model: makes an empty object of the identifier's type.
package com.lanronia.dbobject.generic;

public class FactoryObjectRoot {
	/** A new, unpopulated object holding a copy of the identifier. */
	public static ObjectRoot create(ObjectIdentifier objectIdentifier) {
		ObjectIdentifier id = (ObjectIdentifier) objectIdentifier.clone();
		EnumObjectType type = id.getType();
		if (type == null)
			return new ObjectRoot(id);
		switch (type) {
		case TABLE:
			return new Table(id);
		case VIEW:
			return new View(id);
		case COLUMN:
			return new Column(id);
		case PROCEDURE:
		case PACKAGEPROCEDURE:
		case EXTENDEDPROCEDURE:
			return new Procedure(id);
		case FUNCTION:
		case PACKAGEFUNCTION:
			return new Function(id);
		case INDEX:
			return new Index(id);
		case PRIMARYKEYINDEX:
			return new PrimaryKeyIndex(id);
		case UNIQUEKEYINDEX:
			return new UniqueKeyIndex(id);
		case FOREIGNKEY:
			return new ForeignKey(id);
		default:
			return new ObjectRoot(id);
		}
	}
}
