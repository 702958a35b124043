// Stand-in for the product's object model: a foreign key of a table, with the referenced table and columns and the JDBC update/delete rules.
package com.lanronia.dbobject.generic;

import java.util.ArrayList;
import java.util.List;

public class ForeignKey extends ObjectRoot {
	private List<String> columnNames = new ArrayList<String>();
	private List<String> referencedColumnNames = new ArrayList<String>();
	private ObjectIdentifier referencedTable;
	private int updateRule;
	private int deleteRule;

	public ForeignKey(ObjectIdentifier objectIdentifier) {
		super(objectIdentifier);
	}

	public List<String> getColumnNames() {
		return columnNames;
	}

	public List<String> getReferencedColumnNames() {
		return referencedColumnNames;
	}

	public ObjectIdentifier getReferencedTable() {
		return referencedTable;
	}

	public void setReferencedTable(ObjectIdentifier referencedTable) {
		this.referencedTable = referencedTable;
	}

	public int getUpdateRule() {
		return updateRule;
	}

	public int getDeleteRule() {
		return deleteRule;
	}

	public void setRules(int updateRule, int deleteRule) {
		this.updateRule = updateRule;
		this.deleteRule = deleteRule;
	}

	public Object clone() {
		ForeignKey copy = (ForeignKey) super.clone();
		copy.columnNames = new ArrayList<String>(columnNames);
		copy.referencedColumnNames = new ArrayList<String>(referencedColumnNames);
		return copy;
	}
}
