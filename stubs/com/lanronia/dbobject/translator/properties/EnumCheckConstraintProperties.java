// Stand-in for the product's object layer: the properties of a check constraint that a translator can request.
package com.lanronia.dbobject.translator.properties;

import com.lanronia.dbobject.generic.properties.EnumTranslatorProperties;

public enum EnumCheckConstraintProperties implements EnumTranslatorProperties {
	IsSystemGenerated
}
