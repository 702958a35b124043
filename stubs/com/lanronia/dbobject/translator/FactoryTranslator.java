// Stand-in for the product's object layer: makes translators that request every property of an object type.
package com.lanronia.dbobject.translator;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbconnection.ServerVersion;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.ObjectRoot;

public class FactoryTranslator {
	/** The properties do not depend on the server here; the arguments only name it. */
	public static Translator create(EnumServerType serverType, ServerVersion serverVersion, EnumObjectType type) {
		return new Translator(type, null);
	}

	public static Translator create(ServerIdentifier server, EnumObjectType type) {
		return new Translator(type, null);
	}

	/** A translator for that object; a population made with it and no filter reads that object. */
	public static Translator create(ServerIdentifier server, ObjectRoot object) {
		return new Translator(object.getObjectIdentifier().getType(), object);
	}
}
