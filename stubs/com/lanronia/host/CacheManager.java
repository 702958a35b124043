// Stand-in for the product's object cache plug-in: keeps, per datasource, the database objects that executed DDL reported.
package com.lanronia.host;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.talon.core.cachemanager.CacheObjectSniffer.DDLState;
import com.lanronia.talon.core.cachemanager.IETCacheManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * CREATE and ALTER add an object; DROP removes it, and a dropped table takes the objects whose
 * parent it is (its keys and indexes) with it.
 */
public class CacheManager implements IETCacheManager
{
	private final Map<String, Set<ObjectIdentifier>> objects = new HashMap<String, Set<ObjectIdentifier>>();

	public boolean isEnabled()
	{
		return true;
	}

	public synchronized void clear()
	{
		objects.clear();
	}

	public synchronized void initialize(ServerIdentifier serverIdentifier, String datasourceID)
	{
		objects.put(datasourceID, new LinkedHashSet<ObjectIdentifier>());
	}

	public synchronized void cacheObjects(String datasourceID, Map<ObjectIdentifier, DDLState> cache)
	{
		Set<ObjectIdentifier> known = objects.get(datasourceID);
		if (known == null)
		{
			known = new LinkedHashSet<ObjectIdentifier>();
			objects.put(datasourceID, known);
		}
		for (Map.Entry<ObjectIdentifier, DDLState> entry : cache.entrySet())
		{
			ObjectIdentifier id = entry.getKey();
			if (entry.getValue() != DDLState.DROP)
			{
				known.add(id);
				continue;
			}
			known.remove(id);
			if (id.getType_() == EnumObjectType.TABLE)
			{
				for (Iterator<ObjectIdentifier> it = known.iterator(); it.hasNext();)
				{
					if (id.equals(it.next().getParent()))
						it.remove();
				}
			}
		}
	}

	/** A copy of the objects cached for the datasource. */
	public synchronized Set<ObjectIdentifier> getObjects(String datasourceID)
	{
		Set<ObjectIdentifier> known = objects.get(datasourceID);
		return known == null ? new LinkedHashSet<ObjectIdentifier>() : new LinkedHashSet<ObjectIdentifier>(known);
	}
}
