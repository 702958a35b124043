// Stand-in for the common datasource library's logon modes: the connection layer's logon modes, by the same names and types.
package com.lanronia.common.datasource.core.db;

import com.lanronia.common.datasource.commons.support.ValuedEnum;
import com.lanronia.dbconnection.ConnectionDef;

public final class ETLogonModeEnum extends ValuedEnum
{
	private static final long serialVersionUID = 1L;

	public static final ETLogonModeEnum NORMAL = new ETLogonModeEnum("NORMAL", ConnectionDef.EnumLogonMode.NORMAL.getType()); //$NON-NLS-1$
	public static final ETLogonModeEnum SYSDBA = new ETLogonModeEnum("SYSDBA", ConnectionDef.EnumLogonMode.SYSDBA.getType()); //$NON-NLS-1$
	public static final ETLogonModeEnum SYSOPER = new ETLogonModeEnum("SYSOPER", ConnectionDef.EnumLogonMode.SYSOPER.getType()); //$NON-NLS-1$

	private ETLogonModeEnum(String name, int type)
	{
		super(name, type);
	}

	/** The logon mode of the connection layer's type, or null. */
	public static ETLogonModeEnum getEnum(int type)
	{
		return (ETLogonModeEnum) getEnum(ETLogonModeEnum.class, type);
	}
}
