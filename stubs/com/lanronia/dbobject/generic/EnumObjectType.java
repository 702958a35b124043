// Stand-in for the product's object model: the kinds of database object, each with a numeric code shared with the explorer's element types.
package com.lanronia.dbobject.generic;

/**
 * Fixed codes: CHECKCONSTRAINT 3, DATABASE 5, SEQUENCE 34, DATABASEEXCEPTION 44, COLUMN 61,
 * USERDEFINEDDATATYPE 79, PRIMARYKEYINDEX 87, UNIQUEKEYINDEX 88 (content provider, type translator);
 * 2, 5, 10, 12, 26, 30, 31, 39, 42 and 68 are the kinds outside any schema (CacheObjectSniffer).
 */
public enum EnumObjectType {
	TABLE(1), SCHEMA(2), CHECKCONSTRAINT(3), VIEW(4), DATABASE(5), PACKAGEBODY(6),
	PROCEDURE(7), FUNCTION(8), PACKAGE(9), USER(10), PACKAGEPROCEDURE(11), ROLE(12),
	EXTENDEDPROCEDURE(13), INDEX(14), FOREIGNKEY(15), TRIGGER(16), SYNONYM(17), ALIAS(18), RULE(19),
	DEFAULT(20), CLUSTER(21), DATABASELINK(22), DIRECTORY(68), JAVASOURCE(24), JAVARESOURCE(25),
	TABLESPACE(26), LIBRARY(27), MATERIALIZEDVIEW(28), MATERIALIZEDVIEWLOG(29), STOREDOUTLINE(30),
	PROFILE(31), PACKAGEFUNCTION(32), ROLLBACKSEGMENT(33), SEQUENCE(34), JAVACLASS(35), STRUCTUREDTYPE(36),
	TYPE(37), TYPEBODY(38), NODEGROUP(39), EVENTMONITOR(40), BUFFERPOOL(41), SHADOW(42),
	OBJECTPERMISSION(43), DATABASEEXCEPTION(44), SYSTEMPERMISSION(45), COLUMN(61),
	USERDEFINEDDATATYPE(79), PRIMARYKEYINDEX(87), UNIQUEKEYINDEX(88);

	private final int value;

	EnumObjectType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name();
	}

	/** The type name, as the explorer's element types are looked up by it. */
	public String getType() {
		return name();
	}

	/** The type with this code, or null. */
	public static EnumObjectType get(int value) {
		for (EnumObjectType t : values()) {
			if (t.value == value)
				return t;
		}
		return null;
	}
}
