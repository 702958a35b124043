// Stand-in for the licence agent's tuner messages: the text shown when no licence manager is available.
package com.codegear.licenseagent.tuner.view;

public final class Messages
{
	public static String LicenseManager_ErrorMessage13 = "No licence manager is available; the instance cannot be registered.";

	private Messages()
	{
	}
}
