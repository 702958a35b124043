package com.lanronia.talon.core.contrib;

import com.lanronia.common.datasource.core.model.sqlfilter.IFilterStore;
import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.talon.commons.beans.IETContentProviderInfo;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * IETDatasourceExplorerContrib defines the common API supplied by the framework for use by the
 * datasource explorer tool contributions.
 */
public interface IETDatasourceExplorerContrib {
	IETContentProviderInfo getContentProviderInfo(EnumServerType serverType);

	/**
	 * Nodes are addressed here by a path string, while expansion takes the datasource object
	 * itself.
	 */
	void updateNode(String nodePath);

	void expandDatasourceNode(IETDatasource datasource);

	void internalRefreshNode(IFilterStore filterStore);
	
	/**
	 * Returns Object, so callers cast to whatever type they expect for the given file.
	 */
	Object digestInternalXMLFile(String fileName, String filterMode);

	String getExplorerViewId();

	/** 
	 * Returns the explorer's current selection.
	 * 
	 * @return selections of the explorer that implements this interface.
	 */
	IStructuredSelection getSelection();
}
