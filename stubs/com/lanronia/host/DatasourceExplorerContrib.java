// Stand-in for the product's datasource-explorer plug-in: names the content provider of a server type with the
// Digester rules and system object map of its configuration (MySQL/MariaDB only), and reads such XML files.
package com.lanronia.host;

import com.lanronia.common.datasource.core.model.sqlfilter.IFilterStore;
import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.talon.commons.beans.IETContentProviderInfo;
import com.lanronia.talon.core.contentproviders.ETDBContentProvider;
import com.lanronia.talon.core.contrib.IETDatasourceExplorerContrib;
import com.lanronia.talon.core.support.ETConfigurationManager;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class DatasourceExplorerContrib implements IETDatasourceExplorerContrib
{
	private static final String CONFIG = "com/lanronia/talon/core/config/explorer/"; //$NON-NLS-1$

	/** The provider of MySQL/MariaDB datasources; null for the server types this host has no configuration for. */
	public IETContentProviderInfo getContentProviderInfo(EnumServerType serverType)
	{
		if (serverType != EnumServerType.MYSQL)
			return null;
		return new IETContentProviderInfo()
		{
			public String getClassName()
			{
				return ETDBContentProvider.class.getName();
			}

			public String getConfigDigester()
			{
				return CONFIG + "systemObjectMapRules.xml"; //$NON-NLS-1$
			}

			public String getConfigFile()
			{
				return CONFIG + "mysqlSystemObjectMap.xml"; //$NON-NLS-1$
			}
		};
	}

	/** Reads an XML file of the plug-in with the Digester rules file fileName. */
	public Object digestInternalXMLFile(String fileName, String xmlFile)
	{
		return ETConfigurationManager.digestInternalXMLFile(fileName, xmlFile);
	}

	// There is no explorer view in this host: nothing to update, expand, refresh or select.

	public void updateNode(String nodePath)
	{
	}

	public void expandDatasourceNode(IETDatasource datasource)
	{
	}

	public void internalRefreshNode(IFilterStore filterStore)
	{
	}

	public String getExplorerViewId()
	{
		return null;
	}

	public IStructuredSelection getSelection()
	{
		return StructuredSelection.EMPTY;
	}
}
