/*
 * Checks the index selections that the filter providers build from a name prefix and a search
 * scope, compared as their toString form. Every scope-bound filter is an And of a server clause
 * and a name clause that matches the prefix ignoring case. The general provider matches any object
 * type, the stored-routine provider matches an Or of five routine types, and the DB2 provider
 * matches PROCEDURE only. One connected datasource is shared by all tests and removed after the
 * class.
 */
package com.lanronia.talon.core.objectlookup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.eclipse.core.runtime.AssertionFailedException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.host.HostRunner;
import com.lanronia.host.TestProviders;
import com.lanronia.talon.core.contentproviders.ETDBContentProvider;
import com.lanronia.talon.core.support.ETConfigurationManager;

@RunWith(HostRunner.class)
public class DatabaseObjectFilterTest
{
	/**
	 * Shared by all tests; created once in connect and removed in disconnect.
	 */
	private static ETDBContentProvider provider;
	private static IDatabaseSearchScope scope;

	@BeforeClass
	public static void connect() throws Exception
	{
		TestProviders.initialize("lookup-");
		provider = TestProviders.connected("lookup-db");
		// A scope that holds only the test's datasource, found in the registry by the provider's
		// identifier.
		scope = new ETSingleDatasourceDatabaseSearchScope(ETConfigurationManager.getDatasourcebyID(provider.getUniqueIdentifier()));
	}

	@AfterClass
	public static void disconnect()
	{
		TestProviders.remove(provider.getNativeDatasource());
	}

	@Test
	public void providersSelectScopeNamePrefixAndRoutineTypes()
	{
		// The general provider matches objects of any type whose name starts with emp, ignoring
		// case.
		assertEquals("And[Or[server lookup-db], any emp* ignoring case]",
				new ETDatabaseObjectFilterProvider().provide("emp", scope).getIndexSelection().toString());
		// The stored-routine provider nests Ors over PROCEDURE, FUNCTION, EXTENDEDPROCEDURE,
		// PACKAGEPROCEDURE and PACKAGEFUNCTION.
		assertEquals("And[Or[server lookup-db], Or[Or[Or[Or[PROCEDURE emp* ignoring case, FUNCTION emp* ignoring case],"
				+ " EXTENDEDPROCEDURE emp* ignoring case], PACKAGEPROCEDURE emp* ignoring case], PACKAGEFUNCTION emp* ignoring case]]",
				new ETStoredRoutineFilterProvider().provide("emp", scope).getIndexSelection().toString());
		// The DB2 variant selects procedures only.
		assertEquals("And[Or[server lookup-db], PROCEDURE emp* ignoring case]",
				new ETDB2StoredRoutineFilterProvider().provide("emp", scope).getIndexSelection().toString());
	}

	@Test
	public void subFilterRefinesALongerPrefixOfItsParent()
	{
		DatabaseObjectFilter parent = new ETDB2StoredRoutineFilterProvider().provide("emp", scope);
		// The sub-filter keeps the parent's server clause and narrows the name clause to empl*.
		DatabaseObjectFilter sub = new DB2StoredRoutineFilter("empl", parent);
		assertEquals("And[Or[server lookup-db], PROCEDURE empl* ignoring case]", sub.getIndexSelection().toString());
		try
		{
			// The prefix dept does not extend emp, so the constructor's assertion fails.
			new DB2StoredRoutineFilter("dept", parent);
			fail();
		}
		catch (AssertionFailedException e)
		{
			// not a refinement of "emp"
		}
	}

	@Test
	public void defaultScopeHoldsNoDatasourceWhileUnlicensed()
	{
		// a connected datasource exists, but the platform is not licensed
		DefaultDatabaseSearchScope all = new DefaultDatabaseSearchScope();
		// The default scope lists no datasources.
		assertArrayEquals(new IETDatasource[0], all.enclosingDatasources());
		assertFalse(all.encloses(ETConfigurationManager.getDatasourcebyID(provider.getUniqueIdentifier())));
		// without datasources the name alone selects
		assertEquals("any emp* ignoring case", new ETDatabaseObjectFilterProvider().provide("emp", all).getIndexSelection().toString());
	}
}
