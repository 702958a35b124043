// Stand-in for the product's object model: the objects that depend on an object, grouped by type.
package com.lanronia.dbobject.generic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UsedByContainer {
	private final Map<EnumObjectType, List<ObjectRoot>> objects = new LinkedHashMap<EnumObjectType, List<ObjectRoot>>();

	public UsedByContainer() {
	}

	UsedByContainer(UsedByContainer other) {
		for (Map.Entry<EnumObjectType, List<ObjectRoot>> e : other.objects.entrySet())
			objects.put(e.getKey(), new ArrayList<ObjectRoot>(e.getValue()));
	}

	/** The dependent objects of that type, or null when none was read. */
	public Collection<ObjectRoot> getObjects(EnumObjectType type) {
		return objects.get(type);
	}

	public void add(ObjectRoot object) {
		EnumObjectType type = object.getObjectIdentifier().getType();
		List<ObjectRoot> list = objects.get(type);
		if (list == null) {
			list = new ArrayList<ObjectRoot>();
			objects.put(type, list);
		}
		list.add(object);
	}

	public void clear(EnumObjectType type) {
		objects.remove(type);
	}
}
