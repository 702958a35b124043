// Stand-in for the licence agent's workbench helper: this host runs no workbench, so there is nothing to shut down.
package com.codegear.licenseagent;

public final class WorkbenchUtil
{
	private WorkbenchUtil()
	{
	}

	public static void shutdownWorkbench()
	{
	}
}
