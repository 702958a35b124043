package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.commons.support.ValuedEnum;

/**
 * Base class for typed enumerator
 */
public class ETEnum extends ValuedEnum {

	private static final long serialVersionUID = -712965052154378666L;

	/**
	 * String for enumerator alias or short description; Do not confuse with internal enumerator name!
	 */
	private String alias = "";

	/**
	 * The arguments are ordered (value, name, alias), but the superclass takes (name, value).
	 */
	public ETEnum(int value, String name, String alias) {
		super(name, value);
		this.alias = alias;
	}

	public String getAlias() {
		return alias;
	}

}
