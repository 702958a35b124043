// Stand-in for the instance licence manager: no licence is available here, so there is no manager and nothing is registered.
package com.precise.standard.infra.license;

public final class LicenseManager
{
	private LicenseManager()
	{
	}

	/** Always null: no instance licence can be had. */
	public static LicenseManager getInstance()
	{
		return null;
	}

	public void addInstance(String instanceName, String serverName)
	{
		throw new IllegalStateException("No instance licence is available");
	}
}
