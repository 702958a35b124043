// Stand-in for the product's object layer: the properties of a view that a translator can request.
package com.lanronia.dbobject.translator.properties;

import com.lanronia.dbobject.generic.properties.EnumTranslatorProperties;

public enum EnumViewProperties implements EnumTranslatorProperties {
	Columns
}
