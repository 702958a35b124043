/*
 * Tests ETDBContentProvider against a live database, using a table cp_items that is created once
 * per class with a table comment and a column comment. Each test starts with a provider from
 * TestProviders.connected, plus a listener that records the type of every model change event it
 * receives. The tests cover provider creation, several connect paths (licence refusal, wrong
 * password, timeout, login dialog), catalogs and schemas, population of tables and columns, DDL
 * generation, path labels and disconnect. Events are read only after TestProviders.dispatch, and
 * every datasource a test registers is unregistered in removeDatasources.
 */
package com.lanronia.talon.core.contentproviders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.common.datasource.core.support.IETConfigurationElement;
import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.dbconnection.ConnectionRuntimeException;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbconnection.manager.ServerOptionList;
import com.lanronia.dbobject.core.Executable;
import com.lanronia.dbobject.core.ExecutableCollection;
import com.lanronia.dbobject.facilities.objectpopulation.DBPopulation;
import com.lanronia.dbobject.generic.Column;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.EnumPopulationType;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.dbobject.generic.ObjectRoot;
import com.lanronia.dbobject.generic.Table;
import com.lanronia.host.DatasourceManager;
import com.lanronia.host.HostRunner;
import com.lanronia.host.TestDatabase;
import com.lanronia.host.TestProviders;
import com.lanronia.talon.core.model.tree.IETTreeNode;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.core.support.IETModelChangeEvent;
import com.lanronia.talon.core.support.IETModelChangeListener;
import com.lanronia.talon.core.thunderbolt.ETPopulationProvider;

@RunWith(HostRunner.class)
public class ETDBContentProviderTest
{
	/**
	 * Used both in the SQL and in the names expected back from populations.
	 */
	private static final String TABLE = "cp_items";

	private final List<ServerIdentifier> added = new ArrayList<ServerIdentifier>();
	/**
	 * Event types in the order they arrive, compared as lists such as [2, 1].
	 */
	private final List<Integer> events = new ArrayList<Integer>();
	private final IETModelChangeListener listener = new IETModelChangeListener()
	{
		public void onModelChanged(IETModelChangeEvent event)
		{
			events.add(Integer.valueOf(event.getEventType()));
		}
	};
	private ETDBContentProvider provider;
	private ServerIdentifier sid;

	@BeforeClass
	public static void createTable() throws Exception
	{
		TestProviders.initialize("cp-");
		// The table is dropped first so that one left behind by an aborted run cannot make CREATE
		// fail. The comments 'items' and 'unit price' are what generateObjectDDLOfATable expects
		// to find in the DDL.
		TestDatabase.execute("DROP TABLE IF EXISTS " + TABLE,
				"CREATE TABLE " + TABLE + " (id INT PRIMARY KEY, name VARCHAR(40) NOT NULL, price DECIMAL(10,2) COMMENT 'unit price') COMMENT 'items'");
	}

	@AfterClass
	public static void dropTable() throws Exception
	{
		TestDatabase.execute("DROP TABLE " + TABLE);
	}

	/** A connected MariaDB datasource and its provider, created behind the licence check. */
	@Before
	public void connectedProvider() throws Exception
	{
		provider = TestProviders.connected("cp-live");
		sid = provider.getNativeDatasource();
		added.add(sid);
		provider.addModelChangeListener(listener);
	}

	@After
	public void removeDatasources()
	{
		// Flushes events the test has queued before its datasources are unregistered.
		TestProviders.dispatch();
		for (ServerIdentifier s : added)
			TestProviders.remove(s);
	}

	private IETDatasource add(String alias, String url, String password) throws Exception
	{
		// Starts from the test database's options for the alias, then overrides the URL and
		// password so tests can point at a wrong password or a silent socket.
		ServerOptionList options = TestDatabase.options(alias);
		options.getServerOption(ServerOptionList.URL).setValue(url);
		options.getServerOption(ServerOptionList.PASSWORD).setValue(password);
		// Auto-connect is on by default here; the login test turns it off on the ServerIdentifier
		// so that connect shows the login dialog.
		options.getServerOption(ServerOptionList.AUTO_CONNECT).setValue(Boolean.TRUE);
		IETDatasource datasource = TestProviders.add(options);
		// Registered for removal after the test.
		added.add((ServerIdentifier) datasource.getData());
		return datasource;
	}

	private ETDBContentProvider providerOf(IETDatasource datasource)
	{
		// Builds a provider straight from the datasource; the registry lookup at the end of the
		// next test still returns null for it.
		ETDBContentProvider p = (ETDBContentProvider) ETConfigurationManager.createContentProvider(datasource);
		p.addModelChangeListener(listener);
		return p;
	}

	@Test
	public void createContentProviderInitialisesItFromTheSystemObjectMapAndTheRegistryRefusesItUnlicensed() throws Exception
	{
		IETDatasource datasource = add("cp-create", TestDatabase.URL, TestDatabase.PASSWORD);
		ETDBContentProvider created = providerOf(datasource);
		assertEquals(datasource.getUniqueIdentifier(), created.getUniqueIdentifier());
		assertFalse(created.isConnected());
		// the "default" version's filter of the MySQL system object map, also for the connected server's version
		for (ETDBContentProvider p : Arrays.asList(created, provider))
		{
			// Both providers hold a TABLE element in their active content map, whether or not they
			// have connected.
			Object table = p.getActiveContentMap().get("TABLE");
			assertEquals(ETElementTypeEnum.TABLE, ((IETConfigurationElement) table).getElementType());
		}
		// The registry returns no provider because the platform is unlicensed.
		assertNull(ETConfigurationManager.getContentProviderforDatasource(datasource.getUniqueIdentifier()));
	}

	@Test
	public void connectOpensTheConnectionThenTheLicenceRefusalClosesIt() throws Exception
	{
		ETDBContentProvider p = providerOf(add("cp-connect", TestDatabase.URL, TestDatabase.PASSWORD));
		// connect returns the failure instead of throwing it.
		Throwable error = p.connect();
		assertEquals(ETMessages.ETDBContentProvider_1, error.getMessage());
		assertFalse(p.isConnected());
		assertFalse(p.getNativeDatasource().isConnected());
		// A server version on the native datasource shows that a connection was opened before the
		// licence refusal closed it.
		assertTrue("the connection was open", p.getNativeDatasource().getServerVersion() != null);
		TestProviders.dispatch();
		// Exactly two events, of types 2 then 1, arrive once the queue is dispatched.
		assertEquals(Arrays.asList(2, 1), events);
	}

	@Test
	public void connectReturnsTheDriverErrorOrTheTimeoutError() throws Exception
	{
		Throwable error = providerOf(add("cp-password", TestDatabase.URL, "wrong-password")).connect();
		assertTrue(error instanceof ConnectionRuntimeException);
		// The driver's SQLException is kept as the cause, and its message is passed as the
		// assertion text so a mismatch shows it.
		assertTrue(error.getCause().getMessage(), error.getCause() instanceof SQLException
				&& error.getCause().getMessage().contains("Access denied"));

		Preferences preferences = ETConfigurationManager.getPreferences();
		// Saved here and restored in finally, since the timeout path may change the process-wide
		// DriverManager login timeout.
		int loginTimeout = DriverManager.getLoginTimeout();
		// Port 0 binds any free loopback port with a backlog of 1. Nothing ever calls accept or
		// writes to the socket, so the driver's handshake waits until the timeout.
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		try
		{
			// A 1 s timeout, so the bound checked below tells it apart from a driver default.
			preferences.setValue("DBMS_CONNECTION_TIMEOUT", 1);
			ETDBContentProvider p = providerOf(add("cp-timeout", "jdbc:mariadb://127.0.0.1:" + silent.getLocalPort() + "/test", ""));
			long start = System.currentTimeMillis();
			error = p.connect();
			assertTrue(error instanceof ConnectionRuntimeException);
			assertEquals(ETMessages.ETDBContentProvider_3, error.getMessage());
			// Finishing within 8 s shows that the 1 s preference was applied.
			assertTrue(System.currentTimeMillis() - start < 8000);
			assertFalse(p.isConnected());
		}
		finally
		{
			// Restores the preference so later tests use the default timeout.
			preferences.setToDefault("DBMS_CONNECTION_TIMEOUT");
			DriverManager.setLoginTimeout(loginTimeout);
			silent.close();
		}
	}

	@Test
	public void connectAsksTheLoginDialogAgainWithTheErrorUntilCancelled() throws Exception
	{
		IETDatasource datasource = add("cp-login", TestDatabase.URL, TestDatabase.PASSWORD);
		((ServerIdentifier) datasource.getData()).setAutoConnect(false);
		// The label text of each login dialog, in the order they open.
		final List<String> messages = new ArrayList<String>();
		// The first login dialog records its label and puts a wrong password in the second Text
		// field. It registers the handler for the next dialog before pressing OK, because that
		// dialog opens while OK is being pressed.
		TestProviders.whenShellOpens(DatasourceManager.LOGIN_TITLE, new TestProviders.ShellAction()
		{
			public void run(Shell login)
			{
				messages.add(TestProviders.controls(login, Label.class).get(0).getText());
				TestProviders.controls(login, Text.class).get(1).setText("wrong-password");
				TestProviders.whenShellOpens(DatasourceManager.LOGIN_TITLE, new TestProviders.ShellAction()
				{
					public void run(Shell again)
					{
						messages.add(TestProviders.controls(again, Label.class).get(0).getText());
						// Cancel on the second dialog ends the retry loop inside connect.
						TestProviders.press(again, IDialogConstants.CANCEL_LABEL);
					}
				});
				TestProviders.press(login, IDialogConstants.OK_LABEL);
			}
		});
		ETDBContentProvider p = providerOf(datasource);
		// A cancelled login makes connect return null rather than an error.
		assertNull("cancelled", p.connect());
		assertFalse(p.isConnected());
		// The first dialog shows the "User:" label; the retry shows the driver's error in that
		// place instead.
		assertEquals("User:", messages.get(0));
		assertTrue(messages.get(1), messages.get(1).contains("Access denied"));
	}

	@Test
	public void catalogsAndSchemasAsTheCommandsReadThemAndTheCurrentCatalog()
	{
		// A population is a pair: element 0 is a DBPopulation and element 1 is the executable
		// collection that run() executes.
		Object[] population = provider.getPopulation(ETElementTypeEnum.DATABASE, null, null);
		assertTrue(population[0] instanceof DBPopulation);
		// The catalogs of the connected server, including test and information_schema, are cached
		// before the names are read.
		provider.setCachedCatalogs(run(population));
		List<String> catalogs = Arrays.asList(provider.getCachedCatalogNames(false));
		assertTrue(catalogs.toString(), catalogs.contains("test") && catalogs.contains("information_schema"));
		// MySQL has no schemas: ETGetSchemas reads its users' objects (USER), of which there are none
		provider.setCachedSchemas(run(provider.getPopulation(ETElementTypeEnum.USER, null, null)));
		// The cache is marked as filled even though it holds no schemas.
		assertTrue(provider.hasCachedSchemas() && provider.getCachedSchemas(false).isEmpty());

		// the current catalog is checked against the catalogs of the provider that the registry gives
		// for the datasource: none for an unlicensed platform, so it stops at that refusal
		provider.setCurrentCatalog("information_schema");
		// A NullPointerException here is the expected result of the refusal.
		try
		{
			provider.getCurrentCatalog();
			fail();
		}
		catch (NullPointerException refused)
		{
		}

		// a refresh runs ETGetCatalogs, which asks the registry for the provider: none for an unlicensed platform
		provider.clearCatalogCache();
		// Clearing the cache and asking again with true runs a refresh, which finds no provider
		// and so yields no names.
		assertEquals(0, provider.getCachedCatalogNames(true).length);
	}

	@Test
	public void objectsOfACatalogAndTheColumnsOfATable()
	{
		// Calls go through the interface type, so the overloads it declares are the ones
		// exercised.
		IETDBContentProvider byInterface = provider;
		// The five-argument form filters the catalog test by table name and finds only cp_items;
		// the three-argument form lists every table in the catalog.
		Collection<ObjectRoot> tables = run(byInterface.getPopulation(ETElementTypeEnum.TABLE, "test", null, TABLE, null));
		assertEquals("[" + TABLE + "]", names(tables));
		Table table = (Table) tables.iterator().next();
		assertTrue(names(run(byInterface.getPopulation(ETElementTypeEnum.TABLE, "test", null))).contains(TABLE));

		// A Columns folder node under a table node that holds the table object, the shape that
		// getPopulationFromParent reads from.
		IETTreeNode columns = TestProviders.node(ETElementTypeEnum.COLUMN, "Columns", null, TestProviders.node(ETElementTypeEnum.TABLE, TABLE, table, null));
		// Element 1 of the population is an Executable that returns a Table with its columns
		// filled; the tree's own Table stays empty, as checked below.
		Table populated = (Table) ((Executable) provider.getPopulationFromParent(columns)[1]).execute();
		assertEquals("[id, name, price]", names(populated.getColumns()));
		assertTrue("the tree's object is left as it was", table.getColumns().isEmpty());
		// Columns come back in declaration order id, name, price, so index 2 is the DECIMAL column
		// and index 1 is the VARCHAR column.
		assertEquals("DECIMAL(10,2)", provider.getDatatypeDescription((Column) populated.getColumns().get(2)));
		assertEquals("VARCHAR(40)", provider.getDatatypeDescription((Column) populated.getColumns().get(1)));
	}

	@Test
	public void populationProviderReadsIdentifiersAndAnObject()
	{
		ObjectIdentifier id = new ObjectIdentifier();
		id.setType(EnumObjectType.TABLE);
		id.setCatalog("test");
		id.setName(TABLE);
		// getIdentifiers finds objects by type, catalog and name. getObjectRoot then loads the
		// found table with ATTRIBUTES, which includes its columns.
		List<ObjectRoot> found = new ETPopulationProvider().getIdentifiers(sid, id, null);
		assertEquals(1, found.size());
		Table table = (Table) new ETPopulationProvider().getObjectRoot(sid, found.get(0).getObjectIdentifier(), EnumPopulationType.ATTRIBUTES, null);
		assertEquals("[id, name, price]", names(table.getColumns()));
	}

	@Test
	public void generateObjectDDLOfATable()
	{
		Object table = run(provider.getPopulation(ETElementTypeEnum.TABLE, "test", null, TABLE, null)).iterator().next();
		IETTreeNode tableNode = TestProviders.node(ETElementTypeEnum.TABLE, TABLE, table, null);
		// the code DDL is extracted in the current catalog, which the refused licence leaves unknown
		assertNull(provider.generateObjectDDL(TestProviders.node(ETElementTypeEnum.CODE, "DDL", null, tableNode)));
		// A COMMENT node yields an ALTER TABLE statement carrying both the table comment and the
		// column comment set in createTable.
		String ddl = provider.generateObjectDDL(TestProviders.node(ETElementTypeEnum.COMMENT, "Comment", null, tableNode));
		assertTrue(ddl, ddl.startsWith("ALTER TABLE") && ddl.contains("COMMENT = 'items'") && ddl.contains("COMMENT 'unit price'"));
	}

	@Test
	public void schemaPathAndPathLabels()
	{
		// MySQL has no schema path (no schema path provider)
		assertArrayEquals(new String[0], provider.getSchemaPath("test"));

		// Paths are backslash-separated and start with the datasource alias.
		String alias = "\\" + sid.getAlias();
		// The provider path is alias, then the options' catalog test, then the user.
		assertEquals(alias + "\\test\\" + TestDatabase.USER, provider.getProviderPath());
		IETTreeNode catalog = TestProviders.node(ETElementTypeEnum.DATABASE, "information_schema", null, null);
		IETTreeNode tables = TestProviders.node(ETElementTypeEnum.TABLE, "Tables", null, catalog);
		// For a node, the catalog comes from its ancestors, so this path uses information_schema.
		assertEquals(alias + "\\information_schema\\" + TestDatabase.USER, provider.getConsumerPath(tables));
		// With no engine name, the path is only the alias and the user.
		assertEquals(alias + "\\" + TestDatabase.USER, provider.getSQLEnginePath("no engine"));
		assertEquals("mysql", ETDBContentProvider.getMasterCatalog(provider.getDatasource()));
	}

	@Test
	public void disconnectClosesTheConnectionAndReportsIt()
	{
		// The cache is filled first so the assertion below shows that disconnect cleared it.
		provider.setCachedCatalogs(run(provider.getPopulation(ETElementTypeEnum.DATABASE, null, null)));
		provider.disconnect();
		assertFalse(provider.isConnected());
		assertFalse(sid.isConnected());
		assertFalse(provider.hasCachedCatalogs());
		TestProviders.dispatch();
		// Disconnect reports two events, of types 3 then 1.
		assertEquals(Arrays.asList(3, 1), events);
	}

	private static Collection<ObjectRoot> run(Object[] population)
	{
		// Executes the collection held at index 1 of a population pair.
		return ((ExecutableCollection) population[1]).executeCollection();
	}

	/**
	 * Formats object names in iteration order, like "[id, name, price]", for comparison with
	 * expected strings.
	 */
	private static String names(Collection<?> objects)
	{
		List<String> names = new ArrayList<String>();
		for (Object o : objects)
			names.add(((ObjectRoot) o).getName());
		return names.toString();
	}
}
