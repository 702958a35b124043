package com.lanronia.host;

import org.junit.runner.Description;
import org.junit.runner.Runner;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.osgi.framework.Bundle;

/**
 * Runs a test class inside the started Equinox framework: the framework is started once, the
 * plug-in is started (its start ends in the licence refusal, see design), and the test class is
 * loaded through the plug-in bundle, whose fragment the test classes are.
 */
public class HostRunner extends Runner
{
	/** System property key under which the runner keeps what the plug-in's start threw. */
	public static final String START_FAILURE = "talon.start.failure";

	private static boolean pluginStarted;

	private final Runner delegate;

	public HostRunner(Class<?> testClass) throws Exception
	{
		TalonHost.startFramework();
		Bundle plugin = TalonHost.getBundle(TalonHost.PLUGIN_ID);
		synchronized (HostRunner.class)
		{
			if (!pluginStarted)
			{
				pluginStarted = true;
				try
				{
					plugin.start();
				}
				catch (Exception e)
				{
					// the start ends in ETLicenceException: the tests begin behind the licence check
					System.getProperties().put(START_FAILURE, e);
				}
			}
		}
		delegate = new BlockJUnit4ClassRunner(plugin.loadClass(testClass.getName()));
	}

	public Description getDescription()
	{
		return delegate.getDescription();
	}

	public void run(RunNotifier notifier)
	{
		delegate.run(notifier);
	}
}
