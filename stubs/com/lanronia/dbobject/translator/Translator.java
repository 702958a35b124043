// Stand-in for the product's object layer: says which properties of an object type a population reads, with translators for sub-objects (columns).
package com.lanronia.dbobject.translator;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.ObjectRoot;
import com.lanronia.dbobject.generic.properties.EnumTranslatorProperties;
import com.lanronia.dbobject.translator.properties.EnumCheckConstraintProperties;
import com.lanronia.dbobject.translator.properties.EnumColumnProperties;
import com.lanronia.dbobject.translator.properties.EnumFunctionProperties;
import com.lanronia.dbobject.translator.properties.EnumProcedureProperties;
import com.lanronia.dbobject.translator.properties.EnumTableProperties;
import com.lanronia.dbobject.translator.properties.EnumViewProperties;

public class Translator {
	private final ObjectRoot object;
	private final Set<EnumTranslatorProperties> requested = new LinkedHashSet<EnumTranslatorProperties>();
	private final Map<EnumObjectType, Translator> subTranslators = new EnumMap<EnumObjectType, Translator>(EnumObjectType.class);

	/** Starts with every property of the type requested. */
	Translator(EnumObjectType objectType, ObjectRoot object) {
		this.object = object;
		requested.addAll(Arrays.asList(propertiesOf(objectType)));
	}

	public void clearAllRequestedProperties() {
		requested.clear();
	}

	public void setRequestedProperty(EnumTranslatorProperties property) {
		requested.add(property);
	}

	public void clearRequestedProperty(EnumTranslatorProperties property) {
		requested.remove(property);
	}

	public boolean isRequested(EnumTranslatorProperties property) {
		return requested.contains(property);
	}

	public void addSubTranslator(EnumObjectType type, Translator translator) {
		subTranslators.put(type, translator);
	}

	/** The translator for sub-objects of that type, or null. */
	public Translator getSubTranslator(EnumObjectType type) {
		return subTranslators.get(type);
	}

	/** The object this translator was made for, or null. */
	public ObjectRoot getObject() {
		return object;
	}

	/** The properties a translator of that type knows; none for types without properties. */
	public static EnumTranslatorProperties[] propertiesOf(EnumObjectType type) {
		if (type == null)
			return new EnumTranslatorProperties[0];
		switch (type) {
		case TABLE:
			return EnumTableProperties.values();
		case VIEW:
			return EnumViewProperties.values();
		case COLUMN:
			return EnumColumnProperties.values();
		case CHECKCONSTRAINT:
			return EnumCheckConstraintProperties.values();
		case PROCEDURE:
		case PACKAGEPROCEDURE:
		case EXTENDEDPROCEDURE:
			return EnumProcedureProperties.values();
		case FUNCTION:
		case PACKAGEFUNCTION:
			return EnumFunctionProperties.values();
		default:
			return new EnumTranslatorProperties[0];
		}
	}
}
