/*
 * Static helpers that pass enum lookups, maps, lists and iteration for a given enum class on to
 * the Enum and ValuedEnum support classes. The private constructor keeps the class from being
 * instantiated.
 */
package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.commons.support.Enum;
import com.lanronia.common.datasource.commons.support.ValuedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EnumUtils {

	private EnumUtils() {

	}

	public static Enum getEnum(Class enumClass, String name) {
		return Enum.getEnum(enumClass, name);
	}

	public static ValuedEnum getEnum(Class enumClass, int value) {
		return (ValuedEnum) ValuedEnum.getEnum(enumClass, value);
	}

	public static Map getEnumMap(Class enumClass) {
		return Enum.getEnumMap(enumClass);
	}

	public static List getEnumList(Class enumClass) {
		return Enum.getEnumList(enumClass);
	}

	public static Iterator iterator(Class enumClass) {
		// Builds a fresh iterator over the list that getEnumList returns.
		return Enum.getEnumList(enumClass).iterator();
	}
}
