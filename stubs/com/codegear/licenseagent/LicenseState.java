// Stand-in for the licence agent's state of held licences: none is ever held, so there is nothing to read or release.
package com.codegear.licenseagent;

public final class LicenseState
{
	public static final LicenseState INSTANCE = new LicenseState();

	private LicenseState()
	{
	}

	public void shutdown(int productId, String licenseName)
	{
	}

	public String getAttributeValue(int productId, String licenseName, String attribute, boolean custom)
	{
		return null;
	}
}
