// Stand-in for the licence agent: no licence is available here, so every request is refused.
package com.codegear.licenseagent;

public final class LicenseAgent
{
	public static final LicenseAgent INSTANCE = new LicenseAgent();

	private LicenseAgent()
	{
	}

	public boolean isNameLocalAvailable(int productId, String licenseName)
	{
		return false;
	}

	public boolean acquire(int productId, String licenseName)
	{
		return false;
	}

	public String getAttributeValue(int productId, String licenseName, String attribute, boolean custom)
	{
		return null;
	}
}
