// Stand-in for the product's object model: common type of the per-object-type property enums a translator can request.
package com.lanronia.dbobject.generic.properties;

public interface EnumTranslatorProperties {
	String name();
}
