// Stand-in for the product's object model: a table with its columns, keys, indexes and foreign keys.
package com.lanronia.dbobject.generic;

import java.util.ArrayList;
import java.util.List;

/**
 * Clone gives the copy its own lists, so adding to one table's lists leaves the other's unchanged,
 * while the listed objects stay shared.
 */
public class Table extends ObjectRoot implements ColumnsContainer {
	private List<Column> columns = new ArrayList<Column>();
	private List<PrimaryKeyIndex> primaryKeys = new ArrayList<PrimaryKeyIndex>();
	private List<UniqueKeyIndex> uniqueKeys = new ArrayList<UniqueKeyIndex>();
	private List<Index> indexes = new ArrayList<Index>();
	private List<ForeignKey> foreignKeys = new ArrayList<ForeignKey>();

	public Table(ObjectIdentifier objectIdentifier) {
		super(objectIdentifier);
	}

	public List<Column> getColumns() {
		return columns;
	}

	public List<PrimaryKeyIndex> getPrimaryKeyConstraints() {
		return primaryKeys;
	}

	public List<UniqueKeyIndex> getUniqueKeyConstraints() {
		return uniqueKeys;
	}

	/** The indexes that are neither the primary key nor unique. */
	public List<Index> getIndexes() {
		return indexes;
	}

	public List<ForeignKey> getForeignKeyConstraints() {
		return foreignKeys;
	}

	public Object clone() {
		Table copy = (Table) super.clone();
		copy.columns = new ArrayList<Column>(columns);
		copy.primaryKeys = new ArrayList<PrimaryKeyIndex>(primaryKeys);
		copy.uniqueKeys = new ArrayList<UniqueKeyIndex>(uniqueKeys);
		copy.indexes = new ArrayList<Index>(indexes);
		copy.foreignKeys = new ArrayList<ForeignKey>(foreignKeys);
		return copy;
	}
}
