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
 * Narrows the name lookup to objects of type PROCEDURE that lie within the datasources of the
 * search scope.
 */
public class DB2StoredRoutineFilter extends DatabaseObjectFilter
{

	/**
	 * Create a new DB2StoredRoutineFilter with the specified name.
	 * 
	 * @param rawSubString specifies the name to filter on
	 * @param parentFilter is the parent DatabaseObjectFilter
	 */
	public DB2StoredRoutineFilter(String rawSubString, DatabaseObjectFilter parentFilter)
	{
		super(rawSubString, parentFilter);
	}

	/**
	 * Create a new DB2StoredRoutineFilter with the specified name.
	 * 
	 * @param name specifies the name to filter on
	 * @param searchScope is the search scope used to determine which servers should be searched
	 */
	public DB2StoredRoutineFilter(String name, IDatabaseSearchScope searchScope)
	{
		super(name, searchScope);
	}

	/**
	 * Returns a Selection used to filter for DB2 stored routines.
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
			// Each enclosed datasource adds one server alternative to the OR. The cast requires
			// getData() to hold a ServerIdentifier.
			serverSelection.add(new ServerIdentifierSelection((ServerIdentifier)datasource.getData(), true));
		}

		ObjectIdentifier objId = GenericFactory.eINSTANCE.createObjectIdentifier();

		Assert.isNotNull(getText());
		// The trailing '*' turns the text into a prefix pattern, so "EMP" becomes "EMP*".
		objId.setName(getText() + '*');
		objId.setType_(EnumObjectType.PROCEDURE);
		ObjectIdentifierSelection sel = new ObjectIdentifierSelection(objId);
		sel.setCaseSensitive(false);
		
		// Unlike the base class, the server alternatives are always ANDed in, even when the scope
		// encloses no datasource.
		return CompositeSelection.and(serverSelection, sel); 
	}

}
