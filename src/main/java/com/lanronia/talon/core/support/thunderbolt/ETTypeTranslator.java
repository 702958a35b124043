package com.lanronia.talon.core.support.thunderbolt;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.talon.core.support.ETRuntimeException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Static class that translates between our different types.
 */
public final class ETTypeTranslator {

	/**
	 * Private so the class is used only through its static methods.
	 */
	private ETTypeTranslator() {
		super();
	}

	/**
	 * Convert from ETElementTypeEnum to EnumObjectType()
	 * 
	 * @param elementType
	 * @return
	 */
	public static EnumObjectType toEnumObjectType(ETElementTypeEnum elementType) throws ETRuntimeException {
		// The mapping goes by numeric value, so a type converts correctly only if both enums give
		// it the same value. A null elementType throws NullPointerException.
		return EnumObjectType.get(elementType.getValue());
	}
	
	/**
	 * Convert to EnumObjectType to ETElementTypeEnum.
	 * 
	 * @param elementType
	 * @param serverType
	 * @return
	 */
	public static ETElementTypeEnum toETElementTypeEnum(EnumObjectType elementType, EnumServerType serverType) {
		// On InterBase and Firebird, three object type codes map to their own element types. Every
		// other code, and every other server, falls back to lookup by type.
		if((serverType == EnumServerType.INTERBASE) || (serverType == EnumServerType.FIREBIRD)) {
			// InterBase and Firebird specific object types
			switch(elementType.getValue()) {
			case 34:
				return ETElementTypeEnum.GENERATOR;
			case 79:
				return ETElementTypeEnum.DOMAIN;
			case 44:
				return ETElementTypeEnum.DATABASEEXCEPTION;
			}
		} 
		return ETElementTypeEnum.getEnum(elementType.getType());
	}

	/**
	 * Convert from a Collection of ETElementTypeEnum to a Collection of EnumObjectType.
	 * 
	 * @param elementTypes
	 * @throws ETRuntimeException If a type cannot be converted into an EnumObjectType
	 * @return
	 */
	public static synchronized Collection toEnumObjectType(ETElementTypeEnum[] elementTypes) throws ETRuntimeException {
		// Output keeps the array order. An empty array gives an empty collection, and the first
		// element that fails to convert aborts the whole call.
		Collection elements = new ArrayList();
		for(int index = 0; index < elementTypes.length; index++) {
			elements.add(toEnumObjectType(elementTypes[index]));
		}
		
		return elements;
	}
}
