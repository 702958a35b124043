package com.lanronia.talon.core.sqlassist.util;

import com.idera.sql.parsingframework.ifaces.ITokenDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Token helpers for SQL assistance.
 */
public final class SQLAssistUtils
{
	private SQLAssistUtils()
	{
	}

	/** The tokens without the whitespace ones, in the same order. */
	public static ITokenDescriptor[] filterWS(ITokenDescriptor[] tokens)
	{
		List<ITokenDescriptor> result = new ArrayList<ITokenDescriptor>(tokens.length);
		for (ITokenDescriptor token : tokens)
		{
			if (token != null && !StringUtils.isBlank(token.getValue()))
			{
				result.add(token);
			}
		}
		return result.toArray(new ITokenDescriptor[result.size()]);
	}
}
