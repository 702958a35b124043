// Stand-in for the common datasource library's licence view: which server platforms may be used.
package com.lanronia.common.datasource.core;

import com.lanronia.dbconnection.EnumServerType;

public interface IETDatasourceLicenseManager
{
	EnumServerType[] getLicensedPlatforms();

	boolean isPlatformLicensed(EnumServerType serverType);
}
