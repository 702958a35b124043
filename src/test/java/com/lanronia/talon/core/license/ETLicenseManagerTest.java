/*
 * Checks that once the licence agent refuses activation, every licence query reports nothing
 * licensed. It also checks that the contributed invalid-licence handler is found.
 */
package com.lanronia.talon.core.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.host.HostRunner;
import com.lanronia.host.InvalidLicenseHandler;

@RunWith(HostRunner.class)
public class ETLicenseManagerTest
{
	@Test
	public void refusedActivationLeavesNothingLicensedAndTheContributedHandlerIsFound()
	{
		try
		{
			// a product outside the hidden-licence list asks the agent, which refuses
			ETLicenseManager.activateLicense(4242, new String[0], new EnumServerType[0]);
			fail("the agent refuses the base licence");
		}
		catch (ETLicenceException e)
		{
			// The refusal carries the message ETLicenseManager_4.
			assertEquals(ETMessages.ETLicenseManager_4, e.getMessage());
		}
		// After the refusal, no platform, feature, acquisition or activated product is reported.
		assertEquals(0, ETLicenseManager.getLicensedPlatforms().length);
		assertFalse(ETLicenseManager.isPlatformLicensed(EnumServerType.MYSQL));
		assertFalse(ETLicenseManager.isFeatureLicensed(ETLicenseManager.PLATFORM_SUPPORT_MULTIPLE, EnumServerType.MYSQL));
		assertFalse(ETLicenseManager.acquirePlatformLicense(EnumServerType.JDBC));
		assertEquals(0, ETLicenseManager.getActivatedProductsInfo().length);

		IInvalidLicenseHandler handler = ETLicenseManager.getInvalidLicenseHandler();
		// Compared by class name, which matches even when the two Class objects come from
		// different class loaders.
		assertEquals(InvalidLicenseHandler.class.getName(), handler.getClass().getName());
	}
}
