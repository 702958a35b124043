// Stand-in for the common datasource library's typed enum base: hands on to commons-lang 2.6 enums, with the lookups public.
package com.lanronia.common.datasource.commons.support;

import java.util.List;
import java.util.Map;

public abstract class Enum extends org.apache.commons.lang.enums.Enum
{
	private static final long serialVersionUID = 1L;

	protected Enum(String name)
	{
		super(name);
	}

	public static Enum getEnum(Class enumClass, String name)
	{
		return (Enum) org.apache.commons.lang.enums.Enum.getEnum(enumClass, name);
	}

	public static Map getEnumMap(Class enumClass)
	{
		return org.apache.commons.lang.enums.Enum.getEnumMap(enumClass);
	}

	public static List getEnumList(Class enumClass)
	{
		return org.apache.commons.lang.enums.Enum.getEnumList(enumClass);
	}
}
