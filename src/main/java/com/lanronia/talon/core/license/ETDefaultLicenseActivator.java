/*
 * Base for single-product license activators: subclasses set productId, extraFeatures and
 * unsupportedPlatforms, activate() gets product info from ETLicenseManager, and deactivate()
 * releases the license. Every method synchronizes on the instance.
 */
package com.lanronia.talon.core.license;

import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.talon.core.ETTalonCorePlugin;

import org.apache.commons.logging.Log;

public abstract class ETDefaultLicenseActivator implements IETLicenseActivator {

	private static Log log = ETLogFactory.getLog(
			ETTalonCorePlugin.getDefault(), ETDefaultLicenseActivator.class);

	protected int productId;

	protected String[] extraFeatures = new String[] {};

	protected EnumServerType[] unsupportedPlatforms = new EnumServerType[] {};

	private boolean activated;

	private IETProductInfo productInfo;

	@Override
	public synchronized void activate() throws ETLicenceException {

		// Repeat calls do nothing; if activateLicense throws, activated stays false and a later
		// call tries again.
		if (!activated) {

			productInfo = ETLicenseManager.activateLicense(productId,
					extraFeatures, unsupportedPlatforms);

			activated = true;
		}
	}

	@Override
	public synchronized void deactivate() throws ETLicenceException {

		if (activated) {

			try {

				ETLicenseManager.deactivateLicense(productId);
			} finally {

				productInfo = null;
				activated = false;
			}
		}
	}

	@Override
	public synchronized IETProductInfo getProductInfo() {

		return this.productInfo;
	}
}
