// Stand-in for the common datasource library's valued enum: a typed enum with an int value, as commons-lang 2.6 ValuedEnum, lookups public.
package com.lanronia.common.datasource.commons.support;

import java.util.Iterator;

public abstract class ValuedEnum extends Enum
{
	private static final long serialVersionUID = 1L;

	private final int value;

	protected ValuedEnum(String name, int value)
	{
		super(name);
		this.value = value;
	}

	public final int getValue()
	{
		return value;
	}

	/** The first constant of the class with the value, or null. */
	public static Enum getEnum(Class enumClass, int value)
	{
		for (Iterator it = getEnumList(enumClass).iterator(); it.hasNext();)
		{
			ValuedEnum e = (ValuedEnum) it.next();
			if (e.getValue() == value)
			{
				return e;
			}
		}
		return null;
	}
}
