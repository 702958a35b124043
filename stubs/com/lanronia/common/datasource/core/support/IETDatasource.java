// Stand-in for the common datasource library's datasource contract: a registered datasource wrapping the connection layer's server identifier.
package com.lanronia.common.datasource.core.support;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerVersion;

public interface IETDatasource
{
	Object getData();

	void setData(Object data);

	void save();

	EnumServerType getServerType();

	String getAlias();

	String getUniqueIdentifier();

	String getServerVersion();

	ServerVersion getServerVersionNumber();

	String getGoodCatalog();

	String getStructureFilter();

	void setStructureFilter(String filter);

	boolean getShowSystemObjects();
}
