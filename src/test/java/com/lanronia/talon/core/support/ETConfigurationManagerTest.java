/*
 * Tests the datasource registry in ETConfigurationManager: adding, renaming and moving datasources
 * and the events these produce, lookups under a refused licence, persistence across a restart in a
 * second JVM, the options manager, selection strategies and name and type helpers. Every
 * datasource and folder is named with the cfgmgr- prefix. Each is tracked in a list and removed
 * after its test, and prefixed folders left by an aborted run are removed once before the class
 * runs. The listener records each event as "type source data", and events are read only after
 * TestProviders.dispatch.
 */
package com.lanronia.talon.core.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.Bundle;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbconnection.manager.DuplicateNameException;
import com.lanronia.dbconnection.manager.ServerFolder;
import com.lanronia.dbconnection.manager.ServerOptionList;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.host.HostRunner;
import com.lanronia.host.TalonHost;
import com.lanronia.host.TestDatabase;
import com.lanronia.host.TestProviders;
import com.lanronia.talon.core.ETTalonCorePlugin;
import com.lanronia.talon.core.contentproviders.ETDBContentProvider;
import com.lanronia.talon.core.support.resources.SQLEditorConfigModel;
import com.lanronia.talon.core.support.thunderbolt.ETTypeTranslator;

@RunWith(HostRunner.class)
public class ETConfigurationManagerTest
{
	/**
	 * Prefixes every alias and folder name, so leftovers from an aborted run can be recognised.
	 */
	private static final String PREFIX = "cfgmgr-";

	/**
	 * The datasources and folders a test created, removed in removeWhatWasAdded.
	 */
	private final List<IETDatasource> added = new ArrayList<IETDatasource>();
	private final List<ServerFolder> folders = new ArrayList<ServerFolder>();
	/**
	 * Each entry is "type source data", for example "3 <id> cfgmgr-b".
	 */
	private final List<String> events = new ArrayList<String>();
	private final IETModelChangeListener listener = new IETModelChangeListener()
	{
		public void onModelChanged(IETModelChangeEvent event)
		{
			events.add(event.getEventType() + " " + event.getSource() + " " + event.getEventData());
		}
	};

	@BeforeClass
	public static void initializeOnce()
	{
		// the plug-in's start runs initialize() only behind the licence check
		TestProviders.initialize(PREFIX);
		// folders left by an aborted run
		for (ServerFolder folder : ETConfigurationManager.getServerManager().getRootFolder().getSubFolders())
		{
			// Only folders carrying the prefix are removed, so other folders in the root are kept.
			if (folder.getName().startsWith(PREFIX))
				ETConfigurationManager.getServerManager().removeFolder(folder);
		}
	}

	@After
	public void removeWhatWasAdded()
	{
		// The listener is removed before the cleanup, so it records none of the cleanup's events.
		ETConfigurationManager.removeModelChangeListener(listener);
		TestProviders.dispatch();
		for (IETDatasource datasource : added)
			TestProviders.remove((ServerIdentifier) datasource.getData());
		for (ServerFolder folder : folders)
			ETConfigurationManager.getServerManager().removeFolder(folder);
	}

	@Test
	public void addUpdateAndMoveAreStoredAndReachListenersOnceEach() throws Exception
	{
		// Flushes events queued earlier, so the listener records only what this test causes.
		TestProviders.dispatch();
		ETConfigurationManager.addModelChangeListener(listener);
		IETDatasource a = add("a", null);
		IETDatasource b = add("b", null);
		try
		{
			// A second datasource with the alias of a is refused.
			ETConfigurationManager.addDatasource(TestDatabase.options(PREFIX + "a"), null);
			fail("same name");
		}
		catch (DuplicateNameException e)
		{
		}
		ServerOptionList options = ETConfigurationManager.getServerOptions(b);
		options.getServerOption(ServerOptionList.ALIAS).setValue(PREFIX + "b2");
		// Renames b from cfgmgr-b to cfgmgr-b2.
		ETConfigurationManager.updateDatasource(b, options);
		ServerFolder folder = folder("moved");
		assertTrue(ETConfigurationManager.moveDatasource(b, folder));

		// Events are still queued at this point and reach the listener only when dispatched.
		assertTrue(events.isEmpty()); // delivered by the display loop only
		TestProviders.dispatch();
		String idA = a.getUniqueIdentifier(), idB = b.getUniqueIdentifier();
		// Two adds of type 0 with no data come first, then the rename of type 3 with the old
		// alias, then the move of type 2.
		assertEquals(Arrays.asList("0 " + idA + " null", "0 " + idB + " null", "3 " + idB + " " + PREFIX + "b", "2 " + idB + " null"), events);
		IETDatasource stored = ETConfigurationManager.getDatasourcebyID(idB);
		assertEquals(PREFIX + "b2", stored.getAlias());
		// The stored datasource sits in the same folder instance it was moved to.
		assertSame(folder, ETConfigurationManager.getServerFolder(stored));
	}

	@Test
	public void lookUpsAnswerByRegistrationAndLicence() throws Exception
	{
		IETDatasource a = add("look", null);
		String id = a.getUniqueIdentifier();
		assertTrue(ETConfigurationManager.isRegisteredDatasourceID(id));
		assertFalse(ETConfigurationManager.isRegisteredDatasourceID("no-such-id"));
		// An empty identifier finds nothing.
		assertNull(ETConfigurationManager.getDatasourcebyID(""));
		// the licence is refused: no platform is licensed, so the licensed answers are empty
		assertEquals(0, ETConfigurationManager.getDatasources().length);
		assertEquals(0, ETConfigurationManager.getRegisteredPlatforms().length);
		assertNull(ETConfigurationManager.getContentProviderforDatasource(id));

		ETDBContentProvider provider = new ETDBContentProvider();
		provider.setDatasourceID(id);
		// The datasource-to-provider mapping is set by hand, since the registry gives none to an
		// unlicensed platform.
		ETConfigurationManager.addToFromDatasourcetoProviderMap(a, provider);
		// The alias lookup ignores case: CFGMGR-LOOK finds the datasource added as cfgmgr-look.
		assertEquals(id, ETConfigurationManager.getUniqueIdentifierFromAlias(PREFIX.toUpperCase() + "LOOK"));
		assertNull(ETConfigurationManager.getUniqueIdentifierFromAlias(PREFIX + "none"));

		ServerOptionList options = TestDatabase.options(PREFIX + "url");
		// The URL is built from the options for the named driver; with no driver name it is empty.
		assertEquals(TestDatabase.URL, ETConfigurationManager.getConnectionURL("MariaDB", options));
		assertEquals("", ETConfigurationManager.getConnectionURL(null, options));
		// The options' URL validates for the MariaDB driver but not for PostgreSQL.
		assertTrue(ETConfigurationManager.validateDriverURL("MariaDB", options, null));
		assertFalse(ETConfigurationManager.validateDriverURL("PostgreSQL", options, null));
	}

	@Test
	public void datasourcesAreReadBackByTheRestartedPlugin() throws Exception
	{
		IETDatasource a = add("kept1", null);
		IETDatasource b = add("kept2", folder("kept"));
		// the shared framework must not restart: a second JVM starts the host on a copy of the state location's file
		File work = Files.createTempDirectory("talon-restart").toFile();
		try
		{
			// This mirrors the state location layout, workspace/.metadata/.plugins/<plugin id>,
			// under the temporary directory.
			File state = new File(work, "workspace/.metadata/.plugins/" + ETTalonCorePlugin.PLUGIN_ID);
			state.mkdirs();
			// Copies the persisted datasources.xml file that the child JVM will read.
			Files.copy(ETConfigurationManager.getStateLocation().append("datasources.xml").toFile().toPath(), new File(state, "datasources.xml").toPath());
			// The child runs this class's main on the same classpath. It is given the work
			// directory, the stubs location and the two identifiers, and its output and errors go
			// to the file out.
			Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
					"-Dtalon.work=" + work, "-Dtalon.stubs=" + System.getProperty("talon.stubs", "stubs"), getClass().getName(),
					a.getUniqueIdentifier(), b.getUniqueIdentifier()).redirectErrorStream(true).redirectOutput(new File(work, "out")).start();
			// The child gets up to 120 s. destroyForcibly then stops a child that has not exited.
			boolean ended = process.waitFor(120, TimeUnit.SECONDS);
			process.destroyForcibly();
			String out = Files.readString(new File(work, "out").toPath());
			// The child's output is the failure message, so a failed run shows what it printed.
			assertTrue(out, ended);
			// initFolder recommends the driver of each datasource read back
			assertTrue(out, out.contains("read " + PREFIX + "kept1 [] MariaDB\n"));
			assertTrue(out, out.contains("read " + PREFIX + "kept2 [" + PREFIX + "kept] MariaDB\n"));
		}
		finally
		{
			// Paths are deleted in reverse order, so files go before the directories that hold
			// them.
			Files.walk(work.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
	}

	/** The second JVM: starts the host (ending in the licence refusal) and prints what initialize() read back. */
	public static void main(String[] ids) throws Exception
	{
		// the framework's threads would keep a failed child alive: it always exits
		try
		{
			TalonHost.startFramework();
			Bundle plugin = TalonHost.getBundle(TalonHost.PLUGIN_ID);
			try
			{
				// Failures from starting the plug-in are ignored so that the read-back below still
				// runs.
				plugin.start();
			}
			catch (Exception e)
			{
			}
			// Loading through the bundle runs readBack with the classes the started plug-in
			// resolves. The cast to Object passes the array as one argument instead of spreading
			// it as varargs.
			plugin.loadClass(ETConfigurationManagerTest.class.getName()).getMethod("readBack", String[].class).invoke(null, (Object) ids);
		}
		finally
		{
			System.out.flush();
			// Exits even on success, after flushing the output the parent checks.
			System.exit(0);
		}
	}

	public static void readBack(String[] ids)
	{
		// Reads the copied datasources.xml from the state location.
		ETConfigurationManager.initialize();
		for (String id : ids)
		{
			IETDatasource datasource = ETConfigurationManager.getDatasourcebyID(id);
			// Each line ends in "\n" rather than a platform line separator, matching the strings
			// the parent looks for.
			System.out.print("read " + datasource.getAlias() + " [" + ETConfigurationManager.getServerFolder(datasource).getName() + "] "
					+ ETConfigurationManager.getServerOptions(datasource).getValue(ServerOptionList.JDBC_DRIVER) + "\n");
		}
	}

	@Test
	public void optionsManagerResetsAndCommitsThroughTheRegistry() throws Exception
	{
		IETDatasource datasource = add("options", null);
		ServerOptionList options = ETConfigurationManager.getServerOptions(datasource);
		// The manager compares the options it is given with the stored datasource to report what
		// is dirty.
		ETDatasourceOptionsManager manager = new ETDatasourceOptionsManager(datasource, options);
		options.getServerOption(ServerOptionList.CATALOG).setValue("mysql");
		assertTrue(manager.isServerOptionDirty(ServerOptionList.CATALOG));
		manager.reset();
		// Reset restores the stored catalog test and clears the dirty state.
		assertEquals("test", options.getValue(ServerOptionList.CATALOG));
		assertFalse(manager.areServerOptionsDirty());

		options.getServerOption(ServerOptionList.CATALOG).setValue("mysql");
		// A custom option also makes the options dirty.
		manager.setCustomOption("FetchRows", Integer.valueOf(50));
		assertTrue(manager.areServerOptionsDirty());
		// Commit stores both changes, which are then read back from the registry.
		manager.commitChanges();
		assertFalse(manager.areServerOptionsDirty());
		ETDatasource stored = (ETDatasource) ETConfigurationManager.getDatasourcebyID(datasource.getUniqueIdentifier());
		assertEquals("mysql", stored.getCatalog());
		assertEquals(Integer.valueOf(50), stored.getCustomOptions().get("FetchRows"));

		// the structure filter is a custom property too
		stored.setStructureFilter("_organize_by_schema");
		// save stores the structure filter, which a fresh registry lookup then returns.
		stored.save();
		assertEquals("_organize_by_schema", ETConfigurationManager.getDatasourcebyID(datasource.getUniqueIdentifier()).getStructureFilter());
	}

	@Test
	public void selectionTakesTheLastUsedWhileRegistered()
	{
		String id = add("pick", null).getUniqueIdentifier();
		SQLEditorConfigModel model = ETConfigurationManager.getSQLEditorConfigModel();
		// Saved here and restored in finally, so the shared config model is left as it was found.
		String lastUsed = model.getLastUsedDatasourceID();
		try
		{
			model.setLastUsedDatasourceID(id);
			ETDatasourceSelectionStrategy strategy = new ETDatasourceSelectionStrategy();
			// With false, the last-used datasource is returned while it is registered.
			assertEquals(id, strategy.pickDatasourceID(false));
			// connected means a provider, which an unlicensed platform does not get; no licensed datasource comes first
			assertNull(strategy.pickDatasourceID());
			model.setLastUsedDatasourceID("no-such-id");
			// A last-used identifier that is not registered yields null.
			assertNull(strategy.pickDatasourceID(false));

			// by nature: the type of a registered datasource is read from the provider that the registry
			// gives, none for an unlicensed platform, so the choice stops at that refusal
			model.setLastUsedDatasourceID(id);
			try
			{
				// A NullPointerException here is the expected result of the refusal.
				new DBMSTypeDatasourceSelectionStrategy("mysql").pickDatasourceID();
				fail();
			}
			catch (NullPointerException refused)
			{
			}
		}
		finally
		{
			model.setLastUsedDatasourceID(lastUsed);
		}
	}

	@Test
	public void helpersCheckNamesAndTranslateTypes()
	{
		// Blank names, names with a leading space and names with a backslash are invalid; a space
		// inside a name is allowed.
		assertFalse(ETDatasourceUtils.isDatasourceNameValid(" "));
		assertFalse(ETDatasourceUtils.isDatasourceNameValid(" sales"));
		assertFalse(ETDatasourceUtils.isDatasourceNameValid("sales\\db"));
		assertTrue(ETDatasourceUtils.isDatasourceNameValid("sales db"));
		// 200 characters is the longest name allowed; 201 is too long.
		assertFalse(ETDatasourceUtils.isDatasourceNameTooLong(StringUtils.repeat("x", 200)));
		assertTrue(ETDatasourceUtils.isDatasourceNameTooLong(StringUtils.repeat("x", 201)));
		IETDatasource datasource = new ETDatasource(TestDatabase.mariadb("sales"));
		// The label is the alias followed by the platform name in parentheses.
		assertEquals("sales (MySQL)", ETDatasourceUtils.getDatasourceAliasTypeVersion(datasource));

		assertSame(EnumObjectType.TABLE, ETTypeTranslator.toEnumObjectType(ETElementTypeEnum.TABLE));
		// The same object type maps by platform: SEQUENCE for Oracle, GENERATOR for Firebird, and
		// a user-defined data type becomes DOMAIN for InterBase.
		assertSame(ETElementTypeEnum.SEQUENCE, ETTypeTranslator.toETElementTypeEnum(EnumObjectType.SEQUENCE, EnumServerType.ORACLE));
		assertSame(ETElementTypeEnum.GENERATOR, ETTypeTranslator.toETElementTypeEnum(EnumObjectType.SEQUENCE, EnumServerType.FIREBIRD));
		assertSame(ETElementTypeEnum.DOMAIN, ETTypeTranslator.toETElementTypeEnum(EnumObjectType.USERDEFINEDDATATYPE, EnumServerType.INTERBASE));
	}

	/**
	 * Adds a prefixed datasource and records it for removal. A duplicate name becomes an unchecked
	 * exception so tests need not catch it.
	 */
	private IETDatasource add(String name, ServerFolder folder)
	{
		try
		{
			IETDatasource datasource = ETConfigurationManager.addDatasource(TestDatabase.options(PREFIX + name), folder);
			added.add(datasource);
			return datasource;
		}
		catch (DuplicateNameException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private ServerFolder folder(String name)
	{
		// Creates the folder with a null parent and the prefixed name, so initializeOnce can find
		// it if a run aborts.
		ServerFolder folder = ETConfigurationManager.getServerManager().addFolder(null, PREFIX + name);
		folders.add(folder);
		return folder;
	}
}
