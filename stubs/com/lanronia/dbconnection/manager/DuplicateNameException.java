// Stand-in for the product's connection layer: another datasource already has this name.
package com.lanronia.dbconnection.manager;

public class DuplicateNameException extends Exception {
	private static final long serialVersionUID = 1L;

	public DuplicateNameException(String name) {
		super("A datasource named \"" + name + "\" already exists");
	}
}
