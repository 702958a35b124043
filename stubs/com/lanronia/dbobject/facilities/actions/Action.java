// Stand-in for the product's object layer: an operation on a list of database objects of one type, with options and observers.
package com.lanronia.dbobject.facilities.actions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbconnection.utils.Observer;
import com.lanronia.dbobject.generic.EnumObjectType;

public abstract class Action {
	protected final ServerIdentifier server;
	protected final EnumObjectType objectType;
	protected final List<Observer> observers = new CopyOnWriteArrayList<Observer>();
	private final OptionSet optionSet = new OptionSet();

	protected Action(ServerIdentifier server, EnumObjectType objectType) {
		this.server = server;
		this.objectType = objectType;
	}

	public OptionSet getOptionSet() {
		return optionSet;
	}

	public void addObserver(Observer observer) {
		observers.add(observer);
	}

	public void removeObserver(Observer observer) {
		observers.remove(observer);
	}

	public ActionResult execute(List<?> objects) {
		return execute(objects, false);
	}

	/** Errors are collected in the result; with stopOnError the remaining objects are skipped after the first. */
	public abstract ActionResult execute(List<?> objects, boolean stopOnError);
}
