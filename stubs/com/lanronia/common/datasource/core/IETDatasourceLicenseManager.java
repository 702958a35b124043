// Stand-in for the common datasource library's licence view (a type only here: nothing calls it through this interface).
package com.lanronia.common.datasource.core;

public interface IETDatasourceLicenseManager
{
}
