// Stand-in for the product's object layer: the properties of a stored function that a translator can request.
package com.lanronia.dbobject.translator.properties;

import com.lanronia.dbobject.generic.properties.EnumTranslatorProperties;

public enum EnumFunctionProperties implements EnumTranslatorProperties {
	Parameters
}
