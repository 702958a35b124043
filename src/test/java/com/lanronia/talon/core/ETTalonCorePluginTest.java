/*
 * Checks the core plug-in's lifecycle under HostRunner: while the framework's instance exists,
 * constructing another throws with a set message; the runner's bundle start ended in a licence
 * refusal, which leaves the bundle RESOLVED, the message with the licence handler and no
 * datasource manager; after stop, getDefault is null and a new instance becomes the default.
 */
package com.lanronia.talon.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.apache.log4j.Logger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

import com.lanronia.host.HostRunner;
import com.lanronia.host.InvalidLicenseHandler;
import com.lanronia.talon.core.license.ETLicenceException;

@RunWith(HostRunner.class)
public class ETTalonCorePluginTest
{
	@Test
	public void startEndsInTheLicenceRefusalAndStopClearsTheInstance() throws Exception
	{
		Bundle bundle = FrameworkUtil.getBundle(ETTalonCorePlugin.class);
		ETTalonCorePlugin plugin = ETTalonCorePlugin.getDefault();
		// the framework constructed the plug-in; a second instance is refused while it exists
		try
		{
			new ETTalonCorePlugin();
			fail("second instance");
		}
		catch (IllegalStateException e)
		{
			assertEquals(ETMessages.ETTalonCorePlugin_0, e.getMessage());
		}
		// The failed start leaves the bundle RESOLVED, not ACTIVE.
		assertEquals(Bundle.RESOLVED, bundle.getState());

		// the runner started the bundle: the start ended in the licence refusal
		Throwable failure = (Throwable) System.getProperties().get(HostRunner.START_FAILURE);
		// HostRunner stores the start failure in a system property; its cause is the licence
		// exception.
		assertTrue(failure.getCause() instanceof ETLicenceException);
		assertEquals(ETMessages.ETTalonCorePlugin_2, InvalidLicenseHandler.lastMessage);
		assertTrue("log4j configured from log4j.properties", Logger.getRootLogger().getAllAppenders().hasMoreElements());
		assertNull(plugin.getDatasourceManager());

		// Called with a null context, the test only checks that stop clears the default instance.
		plugin.stop(null);
		assertNull(ETTalonCorePlugin.getDefault());
		ETTalonCorePlugin again = new ETTalonCorePlugin();
		assertSame(again, ETTalonCorePlugin.getDefault());
	}
}
