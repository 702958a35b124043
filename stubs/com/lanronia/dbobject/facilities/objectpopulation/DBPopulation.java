// Stand-in for the product's object layer: a lazy metadata population of one object type over the server's JDBC connection.
package com.lanronia.dbobject.facilities.objectpopulation;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbconnection.utils.Observer;
import com.lanronia.dbobject.core.Executable;
import com.lanronia.dbobject.core.ExecutableCollection;
import com.lanronia.dbobject.facilities.objectpopulation.framework.filters.Filter;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.EnumPopulationType;
import com.lanronia.dbobject.generic.FactoryObjectRoot;
import com.lanronia.dbobject.generic.ObjectRoot;
import com.lanronia.dbobject.generic.ObjectRuntimeException;
import com.lanronia.dbobject.translator.FactoryTranslator;
import com.lanronia.dbobject.translator.Translator;

/**
 * The populate methods only prepare the work; it runs, with the translator set at that time, when
 * the returned Executable is executed. Metadata errors come as ObjectRuntimeException with the
 * SQLException as cause. Observers are told of each object read.
 */
public class DBPopulation {
	private final ServerIdentifier server;
	private final EnumObjectType objectType;
	private final List<Observer> observers = new CopyOnWriteArrayList<Observer>();
	private volatile Translator translator;
	private volatile boolean cancelled;
	private boolean reset = true;
	private boolean resetRequestedAttributes = true;

	DBPopulation(ServerIdentifier server, EnumObjectType objectType) {
		this.server = server;
		this.objectType = objectType;
		this.translator = FactoryTranslator.create(server, objectType);
	}

	public void setTranslator(Translator translator) {
		this.translator = translator;
	}

	/** A running execution stops with an ObjectRuntimeException at its next object. */
	public void cancel() {
		cancelled = true;
	}

	/** With both reset flags off, populating an existing object adds to its lists instead of replacing them. */
	public void setResetWhenPopulatingExisting(boolean reset) {
		this.reset = reset;
	}

	public void setResetRequestedAttributesWhenPopulatingExisting(boolean reset) {
		this.resetRequestedAttributes = reset;
	}

	public void addObserver(Observer observer) {
		observers.add(observer);
	}

	public void removeObserver(Observer observer) {
		observers.remove(observer);
	}

	public ExecutableCollection populate(Filter filter, EnumPopulationType type) {
		return populate(Collections.singletonList(filter), type);
	}

	/** Objects matching any identifier filter (all objects when there is none) and every clause filter. */
	public ExecutableCollection populate(Collection<Filter> filters, final EnumPopulationType type) {
		final List<Filter> copy = new ArrayList<Filter>(filters);
		return new ExecutableCollection() {
			public Collection<ObjectRoot> executeCollection() {
				try {
					return new MetadataReader(server, DBPopulation.this).find(objectType, copy, type, translator);
				} catch (SQLException e) {
					throw failed(e);
				}
			}

			public Object execute() {
				return executeCollection();
			}
		};
	}

	/** Reads a fresh copy of the object the translator was made for (FactoryTranslator.create(server, object)). */
	public Executable populate(final EnumPopulationType type) {
		return new Executable() {
			public Object execute() {
				Translator current = translator;
				if (current == null || current.getObject() == null)
					throw new ObjectRuntimeException("The translator names no object to populate");
				ObjectRoot fresh = FactoryObjectRoot.create(current.getObject().getObjectIdentifier());
				fill(fresh, type, null);
				return fresh;
			}
		};
	}

	/** Populates the given object in place and returns it. */
	public Executable populateExisting(final ObjectRoot object, final EnumPopulationType type) {
		return new Executable() {
			public Object execute() {
				fill(object, type, null);
				return object;
			}
		};
	}

	/** Populates the object now; for DEPENDENCIES and USED_BY only the given dependent types when not null. */
	public void fill(ObjectRoot object, EnumPopulationType type, Collection<EnumObjectType> dependencyTypes) {
		try {
			new MetadataReader(server, this).fill(object, type, translator, reset || resetRequestedAttributes, dependencyTypes, true);
		} catch (SQLException e) {
			throw failed(e);
		}
		objectRead(object);
	}

	void checkCancelled() {
		if (cancelled)
			throw new ObjectRuntimeException("The population was cancelled");
	}

	void objectRead(ObjectRoot object) {
		for (Observer observer : observers)
			observer.observe(object, this);
	}

	private static ObjectRuntimeException failed(SQLException e) {
		return new ObjectRuntimeException("Reading the database metadata failed: " + e.getMessage(), e);
	}
}
