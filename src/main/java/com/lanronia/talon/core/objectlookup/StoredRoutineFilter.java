package com.lanronia.talon.core.objectlookup;

import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.GenericFactory;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.objectindex.selections.CompositeSelection;
import com.lanronia.objectindex.selections.ObjectIdentifierSelection;
import com.lanronia.objectindex.selections.Selection;
import com.lanronia.objectindex.selections.ServerIdentifierSelection;

import org.eclipse.core.runtime.Assert;

/**
 * Matches a name prefix across procedures, functions, extended procedures, package procedures and
 * package functions.
 */
public class StoredRoutineFilter extends DatabaseObjectFilter
{

	/**
	 * Create a new StoredRoutineFilter with the specified name.
	 * 
	 * @param rawSubString specifies the name to filter on
	 * @param parentFilter is the parent DatabaseObjectFilter
	 */
	public StoredRoutineFilter(String rawSubString, DatabaseObjectFilter parentFilter)
	{
		super(rawSubString, parentFilter);
	}

	/**
	 * Create a new StoredRoutineFilter with the specified name.
	 * 
	 * @param name specifies the name to filter on
	 * @param searchScope is the search scope used to determine which servers should be searched
	 */
	public StoredRoutineFilter(String name, IDatabaseSearchScope searchScope)
	{
		super(name, searchScope);
	}

	/**
	 * Returns a Selection used to filter for stored routines.
	 * 
	 * @return Selection
	 */
	public Selection getIndexSelection()
	{
		IETDatasource[] datasources = getSearchScope().enclosingDatasources();
		Assert.isNotNull(datasources);

		CompositeSelection.Or serverSelection = new CompositeSelection.Or();
		for (int i = 0; i < datasources.length; ++i)
		{
			IETDatasource datasource = datasources[i];
			// Null entries are skipped. A scope holding only nulls therefore yields an empty
			// server selection.
			if(datasource != null)
			{
				serverSelection.add(new ServerIdentifierSelection((ServerIdentifier)datasource.getData(), true));
			}
		}

		ObjectIdentifier objId = GenericFactory.eINSTANCE.createObjectIdentifier();

		Assert.isNotNull(getText());
		// The '*' makes the text a prefix pattern, so "EMP" becomes "EMP*". All five selections
		// use this name.
		objId.setName(getText() + '*');
		objId.setType(EnumObjectType.PROCEDURE);
		ObjectIdentifierSelection sel1 = new ObjectIdentifierSelection(objId);
		sel1.setCaseSensitive(false);
		objId.setType(EnumObjectType.FUNCTION);
		ObjectIdentifierSelection sel2 = new ObjectIdentifierSelection(objId);
		sel2.setCaseSensitive(false);
		objId.setType(EnumObjectType.EXTENDEDPROCEDURE);
		ObjectIdentifierSelection sel3 = new ObjectIdentifierSelection(objId);
		sel3.setCaseSensitive(false);
		objId.setType(EnumObjectType.PACKAGEPROCEDURE);
		ObjectIdentifierSelection sel4 = new ObjectIdentifierSelection(objId);
		sel4.setCaseSensitive(false);
		objId.setType(EnumObjectType.PACKAGEFUNCTION);
		ObjectIdentifierSelection sel5 = new ObjectIdentifierSelection(objId);
		sel5.setCaseSensitive(false);

		// The chained ORs let any one of the five types match.
		Selection storedRoutineSelection = CompositeSelection.or(sel1, sel2);
		storedRoutineSelection = CompositeSelection.or(storedRoutineSelection, sel3);
		storedRoutineSelection = CompositeSelection.or(storedRoutineSelection, sel4);
		storedRoutineSelection = CompositeSelection.or(storedRoutineSelection, sel5);
		
		// An empty server selection is left out, so the search is then not restricted by server.
		if(serverSelection.size() > 0)
		{
			return CompositeSelection.and(serverSelection, storedRoutineSelection); 
		}
		else
		{
			return storedRoutineSelection;
		}
	}

}
