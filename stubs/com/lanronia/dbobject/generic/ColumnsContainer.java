// Stand-in for the product's object model: an object that has columns (a table or a view).
package com.lanronia.dbobject.generic;

import java.util.List;

public interface ColumnsContainer {
	List<Column> getColumns();
}
