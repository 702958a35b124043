/*
 * Adapts the static ETLicenseManager to the IETDatasourceLicenseManager interface, passing each
 * question about licensed server platforms straight through to it.
 */
package com.lanronia.talon.core.license;

import com.lanronia.common.datasource.core.IETDatasourceLicenseManager;
import com.lanronia.dbconnection.EnumServerType;

public class ETDatasourceLicenseManager implements
		IETDatasourceLicenseManager {

	public EnumServerType[] getLicensedPlatforms() {
		return ETLicenseManager.getLicensedPlatforms();
	}

	public boolean isPlatformLicensed(EnumServerType serverType) {
		return ETLicenseManager.isPlatformLicensed(serverType);
	}

}
