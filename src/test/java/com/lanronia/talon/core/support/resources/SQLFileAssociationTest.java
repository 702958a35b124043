/*
 * Checks that a saved SQL file and untitled editors get a datasource and catalog association, and
 * that an old XML configuration is imported. The class setup registers one test datasource and
 * remembers the last used datasource id so the teardown can restore it. Before each test the
 * project is recreated with a.sql in it, and after each test the selection is cleared and the
 * project deleted. The tests compare the manager's shared SQLEditorConfigModel with freshly built
 * ones: a fresh model sees only what was persisted, while the shared one also holds what is kept
 * in memory.
 */
package com.lanronia.talon.core.support.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.QualifiedName;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.idera.sql.model.infrastructure.EnumParserVersion;
import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.host.HostRunner;
import com.lanronia.host.TestDatabase;
import com.lanronia.host.TestProviders;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.core.utils.ETTalonCore;

@RunWith(HostRunner.class)
public class SQLFileAssociationTest
{
	/**
	 * Created once in register and removed in unregister; its unique identifier is the id every
	 * association below is expected to carry.
	 */
	private static IETDatasource datasource;
	private static String id;
	/**
	 * The last used datasource id from before this class ran; the test shows it becomes the added
	 * datasource, so unregister puts the old value back for later test classes.
	 */
	private static String lastUsed;

	/**
	 * The shared model, which holds in-memory associations; new SQLEditorConfigModel() instances
	 * stand for state read back from storage.
	 */
	private final SQLEditorConfigModel model = ETConfigurationManager.getSQLEditorConfigModel();
	private final IProject project = ETTalonCore.getWorkspace().getRoot().getProject("wsAssocProject");
	private final IFile file = project.getFile("a.sql");
	/**
	 * The portable workspace path is the key under which a saved file's association is configured
	 * and looked up.
	 */
	private final String fileId = file.getFullPath().toPortableString();

	@BeforeClass
	public static void register() throws Exception
	{
		// the plug-in's start runs initialize() only behind the licence check
		TestProviders.initialize("ws-assoc");
		lastUsed = ETConfigurationManager.getSQLEditorConfigModel().getLastUsedDatasourceID();
		datasource = ETConfigurationManager.addDatasource(TestDatabase.options("ws-assoc"), null);
		id = datasource.getUniqueIdentifier();
	}

	@AfterClass
	public static void unregister()
	{
		TestProviders.remove((ServerIdentifier) datasource.getData());
		ETConfigurationManager.getSQLEditorConfigModel().setLastUsedDatasourceID(lastUsed);
	}

	@Before
	public void createFile() throws Exception
	{
		// a run stopped early leaves the file on disk
		project.getWorkspace().getRoot().getLocation().append(file.getFullPath()).toFile().delete();
		project.create(null);
		project.open(null);
		ETTalonCore.createFile(project.getFullPath(), "a.sql", "SELECT 1");
	}

	@After
	public void deleteFile() throws Exception
	{
		// The test leaves a selected datasource behind; clearing it keeps the next test from
		// inheriting it.
		ETConfigurationManager.setSelectedDataSourceId(null);
		// Forced delete that also removes the content on disk, so createFile can make the project
		// again.
		project.delete(true, true, null);
	}

	@Test
	public void filesAndUntitledEditorsAreAssociatedWithADatasourceAndCatalog() throws Exception
	{
		UntitledSQLEditorConfigurator configurator = new UntitledSQLEditorConfigurator();
		// a saved file keeps the choice in its persistent properties
		configurator.configure(fileId, new SQLEditorConfigElement(id, "test"));
		// The datasource id is stored under the qualifier of this package and the local name
		// datasourceID.
		assertEquals(id, file.getPersistentProperty(new QualifiedName("com.lanronia.talon.core.support.resources", "datasourceID")));
		// A fresh model finds the id as well, so the association was persisted and not only kept
		// in memory.
		assertEquals(id, new SQLEditorConfigModel().getConfigElement(fileId).getDatasourceID());
		assertEquals("test", SQLFileUtil.getConfigurationCatalog(file));
		// The parser version follows the associated datasource's server type.
		assertEquals(EnumParserVersion.MYSQL_51, SQLFileUtil.getParserVersion(file));
		assertNull(SQLFileUtil.getContentProvider(file)); // MySQL is not licensed
		// a colon in the name is doubled in the portable form of the id
		IFile colon = project.getFile("a:q5.sql");
		ETTalonCore.createFile(project.getFullPath(), colon.getName(), "SELECT 1");
		configurator.configure(colon.getFullPath().toPortableString(), new SQLEditorConfigElement(id, "test"));
		assertEquals("test", SQLFileUtil.getConfigurationCatalog(colon));

		// an untitled editor gets the selected datasource, kept in memory only
		ETConfigurationManager.setSelectedDataSourceId(id);
		configurator.configure("Untitled-ws1");
		// configure was given only the editor id, yet the catalog arrives together with the
		// selected datasource.
		assertEquals("test", model.getConfigElement("Untitled-ws1").getCatalog());
		// A fresh model has no entry, so untitled associations are never persisted.
		assertNull(new SQLEditorConfigModel().getConfigElement("Untitled-ws1"));
		// without a selection the next one gets the last used datasource
		ETConfigurationManager.setSelectedDataSourceId(null);
		configurator.configure("Untitled-ws2");
		assertEquals(id, model.getConfigElement("Untitled-ws2").getDatasourceID());
		configurator.unconfigure("Untitled-ws1");
		configurator.unconfigure("Untitled-ws2");
		// unconfigure drops the entry from the shared model.
		assertNull(model.getConfigElement("Untitled-ws1"));

		// no datasource is licensed: configuring the file clears its association, even with a selection
		ETConfigurationManager.setSelectedDataSourceId(id);
		// SQLFileConfigurator is a different path from the untitled configurator and re-checks the
		// file's datasource.
		new SQLFileConfigurator().configure(file);
		assertNull(model.getConfigElement(file));
		// With the association gone, the parser version falls back to the default.
		assertEquals(SQLFileUtil.DEFAULT_PARSER_VERSION, SQLFileUtil.getParserVersion(file));
	}

	@Test
	public void legacyConfigurationIsImportedOnceAndDeleted() throws Exception
	{
		// The old configuration file sits in the plug-in's state location, where the model looks
		// for it.
		File legacy = ETConfigurationManager.getStateLocation().append("sqleditorconfig.xml").toFile();
		Files.writeString(legacy.toPath(), "<SQLEditors>"
				+ "<SQLEditor EditorID=\"" + fileId + "\" Datasource=\"" + id + "\" Catalog=\"test\"/>"
				+ "<SQLEditor EditorID=\"Untitled-ws3\" Datasource=\"" + id + "\"/></SQLEditors>");
		// Building the model performs the import, which is why the file is already gone on the
		// next line.
		SQLEditorConfigModel imported = new SQLEditorConfigModel();
		assertFalse(legacy.exists());
		// The saved file's entry was turned into persistent properties, so SQLFileUtil reads its
		// catalog from the file itself.
		assertEquals("test", SQLFileUtil.getConfigurationCatalog(file));
		assertEquals(id, imported.getConfigElement("Untitled-ws3").getDatasourceID());
		// The untitled entry lives only in the instance that imported it; with the XML deleted, a
		// second model has nothing left to import.
		assertNull(new SQLEditorConfigModel().getConfigElement("Untitled-ws3"));
	}
}
