// Stand-in for the product's object layer: the properties of a column that a translator can request.
package com.lanronia.dbobject.translator.properties;

import com.lanronia.dbobject.generic.properties.EnumTranslatorProperties;

public enum EnumColumnProperties implements EnumTranslatorProperties {
	DefaultValue, Unused, LOBCache, LOBChunk, LOBColumn, LOBEnableStorageInRow, LOBLogging, LOBPercentVersion, LOBReads, LOBStorage, LOBTablespace
}
