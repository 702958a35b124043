// Stand-in for the talon commons array helper: copies an Object[] into an array typed by its elements' common class.
package com.lanronia.talon.commons.utils;

import java.lang.reflect.Array;

public final class ArrayFactory
{
	private ArrayFactory()
	{
	}

	/**
	 * Returns a copy whose component type is the most specific class shared by all non-null
	 * elements (Object when there are none), so that it can be cast to an array of that class.
	 */
	public static Object castable(Object[] elements)
	{
		Class common = null;
		for (int i = 0; i < elements.length; i++)
		{
			if (elements[i] == null)
				continue;
			Class c = elements[i].getClass();
			if (common == null)
				common = c;
			else
				while (!common.isAssignableFrom(c))
					common = common.getSuperclass();
		}
		Object result = Array.newInstance(common != null ? common : Object.class, elements.length);
		System.arraycopy(elements, 0, result, 0, elements.length);
		return result;
	}
}
