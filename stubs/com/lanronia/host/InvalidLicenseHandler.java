// Stand-in for the product plug-in that contributes the invalid-licence handler: it reports each call
// on standard error and keeps the last message, in place of the product's dialogs and online store.
package com.lanronia.host;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.talon.core.license.IInvalidLicenseHandler;

public class InvalidLicenseHandler implements IInvalidLicenseHandler
{
	public static volatile String lastMessage;

	public void handleUnsupportedFeature(EnumServerType type)
	{
		report("unsupported feature for " + type);
	}

	public void handleUnavailableFeature()
	{
		report("unavailable feature");
	}

	public void handleLicenseLimitation(int databaseLimitationType, String databaseIdentifier)
	{
		report(databaseIdentifier);
	}

	public void redirectToOnlineStore()
	{
		report("online store");
	}

	private static void report(String message)
	{
		lastMessage = message;
		System.err.println("Invalid licence: " + message);
	}
}
