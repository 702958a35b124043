// Stand-in for the product's object layer: populates given objects (or the objects of given identifiers) from the server's metadata.
package com.lanronia.dbobject.facilities.actions.generic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbconnection.utils.Observer;
import com.lanronia.dbobject.facilities.actions.Action;
import com.lanronia.dbobject.facilities.actions.ActionResult;
import com.lanronia.dbobject.facilities.objectpopulation.DBPopulation;
import com.lanronia.dbobject.facilities.objectpopulation.PopulationManager;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.EnumPopulationType;
import com.lanronia.dbobject.generic.FactoryObjectRoot;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.dbobject.generic.ObjectRoot;
import com.lanronia.dbobject.translator.Translator;

/**
 * Options: "PopulateExistingTranslator" (a Translator; default: every property),
 * "PopulateExistingType" (an EnumPopulationType; default ATTRIBUTES) and
 * "PopulateExistingDependencyObjectTypes" (a collection of EnumObjectType limiting DEPENDENCIES
 * and USED_BY). ObjectRoots are filled in place and the given list is the output; for
 * ObjectIdentifiers new objects are made and returned in a new list.
 */
public class PopulateExistingAction extends Action {
	private boolean reset = true;

	public PopulateExistingAction(ServerIdentifier server, EnumObjectType objectType) {
		super(server, objectType);
	}

	/** With false, the read parts are added to what the objects already hold. */
	public void setReset(boolean reset) {
		this.reset = reset;
	}

	@SuppressWarnings("unchecked")
	public ActionResult execute(List<?> objects, boolean stopOnError) {
		DBPopulation population = PopulationManager.getDBPopulation(server, objectType);
		Translator translator = (Translator) getOptionSet().getOption("PopulateExistingTranslator");
		if (translator != null)
			population.setTranslator(translator);
		EnumPopulationType type = (EnumPopulationType) getOptionSet().getOption("PopulateExistingType");
		if (type == null)
			type = EnumPopulationType.ATTRIBUTES;
		Collection<EnumObjectType> dependencyTypes = (Collection<EnumObjectType>) getOptionSet().getOption("PopulateExistingDependencyObjectTypes");
		population.setResetWhenPopulatingExisting(reset);
		population.setResetRequestedAttributesWhenPopulatingExisting(reset);
		for (Observer observer : observers)
			population.addObserver(observer);

		List<ObjectRoot> created = new ArrayList<ObjectRoot>();
		List<Exception> exceptions = new ArrayList<Exception>();
		boolean allExisting = true;
		for (Object item : objects) {
			ObjectRoot object;
			if (item instanceof ObjectRoot) {
				object = (ObjectRoot) item;
			} else {
				object = FactoryObjectRoot.create((ObjectIdentifier) item);
				allExisting = false;
			}
			try {
				population.fill(object, type, dependencyTypes);
				created.add(object);
			} catch (RuntimeException e) {
				exceptions.add(new Exception("Populating " + object.getObjectIdentifier() + " failed: " + e.getMessage(), e));
				if (stopOnError)
					break;
			}
		}
		Collection<ObjectRoot> output = allExisting ? (Collection<ObjectRoot>) objects : created;
		return new ActionResult(exceptions.isEmpty(), output, exceptions);
	}
}
