package com.lanronia.talon.core.objectlookup;

import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.generic.GenericFactory;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.objectindex.ObjectIdentifierRecord;
import com.lanronia.objectindex.selections.CompositeSelection;
import com.lanronia.objectindex.selections.ObjectIdentifierSelection;
import com.lanronia.objectindex.selections.Selection;
import com.lanronia.objectindex.selections.ServerIdentifierSelection;

import java.util.List;

import org.eclipse.core.runtime.Assert;

/**
 * A name-prefix filter over the object index, limited to the datasources of a search scope. A
 * sub-filter refines a parent filter with longer text and can reach it through getParentFilter().
 */
public class DatabaseObjectFilter
{

	private String fText;

	private IDatabaseSearchScope fSearchScope;

	private DatabaseObjectFilter fParentFilter;

	private List<ObjectIdentifierRecord> fLastResultsCollection;

	/**
	 * Create a new DatabaseObjectFilter with the specified name.
	 * 
	 * @param subText specifies the name to filter on
	 * @param parentFilter is the parent DatabaseObjectFilter
	 */
	public DatabaseObjectFilter(String subText, DatabaseObjectFilter parentFilter)
	{
		super();

		// Both arguments are required, so a null fails here instead of later in
		// getIndexSelection().
		if ((subText == null) || (parentFilter == null))
		{
			throw new NullPointerException();
		}

		fText = subText;
		fParentFilter = parentFilter;
		// A sub-filter always searches the same scope as its parent.
		fSearchScope = fParentFilter.fSearchScope;

		// The new text must extend the parent's text. For example, parent "EMP" admits "EMPL" but
		// not "DEP".
		Assert.isTrue(parentFilter.isSubFilter(subText));
	}
	
	/**
	 * Create a new DatabaseObjectFilter with the specified name.
	 * 
	 * @param name specifies the name to filter on
	 * @param searchScope is the search scope used to determine which servers should be searched
	 */
	public DatabaseObjectFilter(String name, IDatabaseSearchScope searchScope)
	{
		if ((name == null) || (searchScope == null))
			throw new NullPointerException();

		fText = name;
		fSearchScope = searchScope;
	}

	/**
	 * Returns the name used in this filter.
	 * 
	 * @return String
	 */
	public String getText()
	{
		return fText;
	}

	/**
	 * Returns true if the name passed in starts with the name used in this filter.
	 * 
	 * @param rawSubString is the name to compare with
	 * @return <code>true</code> if the name passed in starts with this filter's name; otherwise <code>false</code>
	 */
	public boolean isSubFilter(String rawSubString)
	{
		// This is a case-sensitive prefix test, while the index selection built below matches
		// case-insensitively.
		return rawSubString.startsWith(fText);
	}

	/**
	 * Returns the parent filter or <code>null</code> is there is no parent DatabaseObjectFilter.
	 * 
	 * @return DatabaseObjectFilter
	 */
	public DatabaseObjectFilter getParentFilter()
	{
		return fParentFilter;
	}
	
	/**
	 * Returns the search scope for this DatabaseObjectFilter.
	 * 
	 * @return IDatabaseSearchScope
	 */
	public IDatabaseSearchScope getSearchScope()
	{
		return fSearchScope;
	}

	/**
	 * Returns the last results that were returned from a filter.
	 * 
	 * @return List
	 */
	public List<ObjectIdentifierRecord> getLastResults()
	{
		return fLastResultsCollection;
	}

	/**
	 * Update this filter with the given list of ObjectIdentifierRecords.
	 * 
	 * @param collection the last results
	 */
	public void setLastResults(List<ObjectIdentifierRecord> collection)
	{
		fLastResultsCollection = collection;
	}
	
	/**
	 * Returns a Selection used to filter.
	 * 
	 * @return Selection
	 */
	public Selection getIndexSelection()
	{
		IETDatasource[] datasources = fSearchScope.enclosingDatasources();
		Assert.isNotNull(datasources);

		CompositeSelection.Or serverSelection = new CompositeSelection.Or();
		for (int i = 0; i < datasources.length; ++i)
		{
			IETDatasource datasource = datasources[i];
			serverSelection.add(new ServerIdentifierSelection((ServerIdentifier)datasource.getData(), true));
		}

		ObjectIdentifier objectNameIdentifier = GenericFactory.eINSTANCE.createObjectIdentifier();
		
		Assert.isNotNull(getText());
		// The '*' makes the name a prefix pattern, so "EMP" becomes "EMP*".
		objectNameIdentifier.setName(getText() + '*');
		
		ObjectIdentifierSelection nameSelector = new ObjectIdentifierSelection(objectNameIdentifier);
		nameSelector.setCaseSensitive(false);
		
		Selection filterSelection;
		
		// With no enclosed datasource, the name selector is returned alone and the search is not
		// limited by server.
		if (serverSelection.size() == 0)
		{
			filterSelection = nameSelector;
		}
		else
		{
			filterSelection = CompositeSelection.and(serverSelection, nameSelector);
		}
		
		Assert.isNotNull(filterSelection);
		
		return filterSelection;
	}

}
