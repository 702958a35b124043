/*
 * Loads database object metadata for a server by handing an ObjectIdentifier to the population or
 * action framework and returning the populated ObjectRoots. The two list methods get a
 * DBPopulation from PopulationManager, build a filter from the identifier, run the resulting
 * ExecutableCollection and return its results as a List. The single-object methods put one
 * ObjectRoot into a list and run the server's PopulateExisting action on it, so that object is
 * filled in place. In every method an optional Observer is attached before execution and detached
 * after it returns, and no state is kept between calls.
 */
package com.lanronia.talon.core.thunderbolt;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbconnection.utils.Observer;
import com.lanronia.dbobject.core.ExecutableCollection;
import com.lanronia.dbobject.facilities.actions.Action;
import com.lanronia.dbobject.facilities.actions.ActionManager;
import com.lanronia.dbobject.facilities.actions.ActionResult;
import com.lanronia.dbobject.facilities.actions.generic.PopulateExistingAction;
import com.lanronia.dbobject.facilities.objectpopulation.DBPopulation;
import com.lanronia.dbobject.facilities.objectpopulation.PopulationManager;
import com.lanronia.dbobject.facilities.objectpopulation.framework.filters.Filter;
import com.lanronia.dbobject.facilities.objectpopulation.framework.filters.FilterFactory;
import com.lanronia.dbobject.generic.EnumPopulationType;
import com.lanronia.dbobject.generic.FactoryObjectRoot;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.dbobject.generic.ObjectRoot;
import com.lanronia.dbobject.translator.FactoryTranslator;
import com.lanronia.dbobject.translator.Translator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.Assert;

/**
 * Has no fields, so one instance can serve any number of calls; each call builds its own
 * population or action.
 */
public class ETPopulationProvider implements IETPopulationProvider
{

	/**
	 * @see com.lanronia.talon.core.thunderbolt.IETPopulationProvider#getIdentifiers(com.lanronia.dbconnection.ServerIdentifier, com.lanronia.dbobject.generic.ObjectIdentifier, com.lanronia.dbconnection.utils.Observer)
	 */
	public List<ObjectRoot> getIdentifiers(
		ServerIdentifier server,
		ObjectIdentifier criteria,
		Observer observer)
	{
		// A null criteria, or criteria without a type, fails at once with a NullPointerException
		// before any population is requested, because the type is needed to pick the translator
		// below.
		if (criteria == null)
		{
			throw new java.lang.NullPointerException();
		}
		if (criteria.getType() == null)
		{
			throw new java.lang.NullPointerException();
		}
		
		//=========================================================================
		//Populate
		//=========================================================================		
		DBPopulation pop = PopulationManager.getDBPopulation(server, criteria);
		// The filter is built from the same criteria used to obtain the population, so one
		// identifier both selects the population and restricts what it returns.
		Filter filter = FilterFactory.create(criteria);
		// Unlike getObjectRootsWithAttributes, this method always installs a translator, chosen by
		// FactoryTranslator from the server and the criteria's object type.
		pop.setTranslator(FactoryTranslator.create(server, criteria.getType()));
		// The observer is registered only around populate and executeCollection, so it follows
		// this one run and is detached once execution returns.
		if (observer != null)
		{
			pop.addObserver(observer);
		}		
		// IDENTIFIERS asks for identifiers only; executeCollection on the next line does the work,
		// and its result is what gets returned.
		ExecutableCollection result = pop.populate(filter, EnumPopulationType.IDENTIFIERS);
		Collection executionResults = result.executeCollection();
		if (observer != null)
		{
			pop.removeObserver(observer);
		}
		
		//=========================================================================
		//Process execution results
		//=========================================================================		
		List<ObjectRoot> resultingObjects;
		// A result that is already a List is returned as that same object, not copied; any other
		// Collection, such as a Set, is copied into a new ArrayList in its iteration order.
		if (executionResults instanceof List)
		{
			resultingObjects = (List) executionResults;
		}
		else
		{
			resultingObjects = new ArrayList(executionResults);
		}
		
		//=========================================================================
		//Return
		//=========================================================================
		return resultingObjects;
	}

	/**
	 * @see com.lanronia.talon.core.thunderbolt.IETPopulationProvider#getObjectRootsWithAttributes(com.lanronia.dbconnection.ServerIdentifier, com.lanronia.dbobject.generic.ObjectIdentifier, com.lanronia.dbobject.translator.Translator, com.lanronia.dbobject.facilities.objectpopulation.framework.filters.Filter.EnumFilterType, com.lanronia.dbconnection.utils.Observer)
	 */
	public List<ObjectRoot> getObjectRootsWithAttributes(
		ServerIdentifier server,
		ObjectIdentifier objectIdentifier, 
		Translator translator,
		Filter.EnumFilterType filterType,
		Observer observer)
	{
		//=========================================================================
		//Populate
		//=========================================================================		
		DBPopulation pop = PopulationManager.getDBPopulation(
			server, objectIdentifier);

		// When translator is null, setTranslator is not called, so the population is used as
		// PopulationManager returned it.
		if (translator != null)
		{
			pop.setTranslator(translator);
		}
		
		// populate is given a collection holding the single filter built from objectIdentifier,
		// rather than a lone Filter as in getIdentifiers.
		Collection<Filter> filters = new ArrayList<Filter>();
		filters.add(FilterFactory.create(objectIdentifier));
		if (observer != null)
		{
			pop.addObserver(observer);
		}
		// ATTRIBUTES requests attribute population; the Collection from executeCollection becomes
		// the returned list, shared or copied as in getIdentifiers.
		ExecutableCollection result = pop.populate(filters, EnumPopulationType.ATTRIBUTES);
		Collection executionResults = result.executeCollection();
		if (observer != null)
		{
			pop.removeObserver(observer);
		}
		
		//=========================================================================
		//Process execution results
		//=========================================================================		
		List<ObjectRoot> resultingObjects;
		if (executionResults instanceof List)
		{
			resultingObjects = (List) executionResults;
		}
		else
		{
			resultingObjects = new ArrayList(executionResults);
		}
		
		return resultingObjects;
	}
	
	/**
	 * @see com.lanronia.talon.core.thunderbolt.IETPopulationProvider#getObjectRoot(com.lanronia.dbconnection.ServerIdentifier, com.lanronia.dbobject.generic.ObjectIdentifier, com.lanronia.dbobject.generic.EnumPopulationType, com.lanronia.dbconnection.utils.Observer)
	 */
	public ObjectRoot getObjectRoot(
		ServerIdentifier server,
		ObjectIdentifier identifier,
		EnumPopulationType populationType,
		Observer observer)
	{
		// Delegates with a null translator; because the populationType option is only set together
		// with a translator, populationType has no effect through this overload.
		return getObjectRoot(server, identifier, populationType, null, observer);
	}

	/**
	 * @see com.lanronia.talon.core.thunderbolt.IETPopulationProvider#getObjectRoot(com.lanronia.dbconnection.ServerIdentifier, com.lanronia.dbobject.generic.ObjectIdentifier, com.lanronia.dbobject.generic.EnumPopulationType, com.lanronia.dbobject.translator.Translator, com.lanronia.dbconnection.utils.Observer)
	 */
	public ObjectRoot getObjectRoot(
		ServerIdentifier server,
		ObjectIdentifier identifier,
		EnumPopulationType populationType,
		Translator translator,
		Observer observer)
	{
		//=========================================================================
		//Variables initialisation
		//=========================================================================		
		ArrayList<ObjectRoot> existingObjects = new ArrayList();
		
		//=========================================================================
		//Create the object.
		//=========================================================================		
		ObjectRoot objectRoot = FactoryObjectRoot.create(identifier);		
		// The action works on a list of existing objects; this one-element list holds the root
		// just created by FactoryObjectRoot, so the action fills that object in place.
		existingObjects.add(objectRoot);

		
		//=========================================================================
		// Spawn PE Action
		//=========================================================================	
		
		Action populateExistingAction = ActionManager.getAction(
			server, identifier.getType(), "PopulateExisting");
		
		// Both options are set only when a translator is given; with a null translator the action
		// runs without either of them, and populationType is ignored.
		if (translator != null)
		{
			populateExistingAction.getOptionSet().setOption(
				"PopulateExistingTranslator", translator);
			populateExistingAction.getOptionSet().setOption(
				"PopulateExistingType", populationType);
		}

		if (observer != null)
		{
			populateExistingAction.addObserver(observer);
		}
		//=========================================================================
		//Do the execution.
		//=========================================================================		
		ActionResult actionResult = populateExistingAction.execute(existingObjects, false);
		
		if (observer != null)
		{
			populateExistingAction.removeObserver(observer);
		}

		//=========================================================================
		//Unwrap execution results
		//=========================================================================		
		if (actionResult.getSuccess() == false)
		{
			// A failed action becomes an unchecked RuntimeException wrapping the action's next
			// exception; the observer has already been removed by this point.
			throw new java.lang.RuntimeException(actionResult.getNextException());
		}
		// The action must hand back the very list instance it was given, compared by reference;
		// Assert.isTrue throws AssertionFailedException otherwise. objectRoot itself, not the
		// output list, is then returned.
		Assert.isTrue(existingObjects == actionResult.getOutput());
		
		
		//=========================================================================
		//Return
		//=========================================================================
		return objectRoot;
	}
	
	/**
	 * Refreshes an ObjectRoot the caller already holds, running the same PopulateExisting action
	 * on it in place instead of creating a new object.
	 */
	public void updateObjectRoot(
		ServerIdentifier server,
		ObjectRoot updateableObjectRoot,
		EnumPopulationType populationType,
		Translator translator,
		Observer observer)
	{
		//=========================================================================
		//Variables initialisation
		//=========================================================================		
		ArrayList<ObjectRoot> existingObjects = new ArrayList();
		
		existingObjects.add(updateableObjectRoot);

		
		//=========================================================================
		// Spawn PE Action
		//=========================================================================	
		
		ObjectIdentifier identifier = updateableObjectRoot.getObjectIdentifier();
		// The cast requires ActionManager to return a PopulateExistingAction for this type; any
		// other Action subtype raises ClassCastException here.
		PopulateExistingAction populateExistingAction = (PopulateExistingAction)ActionManager.getAction(
			server, identifier.getType(), "PopulateExisting");
		
		// Reset is switched off before execution, which getObjectRoot never does; the cast above
		// exists so this call can be made.
		populateExistingAction.setReset(false);
		if (translator != null)
		{
			populateExistingAction.getOptionSet().setOption("PopulateExistingTranslator", translator);
			populateExistingAction.getOptionSet().setOption("PopulateExistingType", populationType);
		}

		if (observer != null)
		{
			populateExistingAction.addObserver(observer);
		}
		//=========================================================================
		//Do the execution.
		//=========================================================================		
		ActionResult actionResult = populateExistingAction.execute(existingObjects, false);
		
		if (observer != null)
		{
			populateExistingAction.removeObserver(observer);
		}

		//=========================================================================
		//Unwrap execution results
		//=========================================================================		
		if (actionResult.getSuccess() == false)
		{
			// Failure is reported the same way as in getObjectRoot, as a RuntimeException wrapping
			// the action's next exception.
			throw new java.lang.RuntimeException(actionResult.getNextException());
		}
		// Only the identity of the output list is checked; since the method returns nothing, its
		// effect is the in-place change to updateableObjectRoot.
		Assert.isTrue(existingObjects == actionResult.getOutput());		
	}

}
