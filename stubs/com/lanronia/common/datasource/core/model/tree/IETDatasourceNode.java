// Stand-in for the common datasource library's datasource tree node: a node carrying its datasource as data.
package com.lanronia.common.datasource.core.model.tree;

public interface IETDatasourceNode
{
	Object getData();
}
