// Stand-in for the product's object layer: the properties of a table that a translator can request.
package com.lanronia.dbobject.translator.properties;

import com.lanronia.dbobject.generic.properties.EnumTranslatorProperties;

public enum EnumTableProperties implements EnumTranslatorProperties {
	Columns, PrimaryKeyConstraints, UniqueKeyConstraints, CheckConstraints
}
