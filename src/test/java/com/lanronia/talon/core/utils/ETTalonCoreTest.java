/*
 * Checks ETTalonCore's workspace helpers on a real project: creating a project with a nature for a
 * server type, making folders and files, listing them, case-insensitive name lookups, suggested
 * file names, where a file's AST is placed and the parse size limit. After each test the project
 * is deleted along with the folder that AST paths created for it in the plug-in's state location.
 */
package com.lanronia.talon.core.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IPath;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.host.HostRunner;
import com.lanronia.talon.core.support.ETConfigurationManager;

@RunWith(HostRunner.class)
public class ETTalonCoreTest
{
	private static final String PROJECT = "wsCoreProject";

	private final IWorkspaceRoot root = ETTalonCore.getWorkspace().getRoot();

	@After
	public void deleteProject() throws Exception
	{
		root.getProject(PROJECT).delete(true, true, null);
		// getAst creates folders under the state location named after the project; deleting them
		// through EFS keeps them from reaching the next test.
		EFS.getLocalFileSystem().getStore(ETConfigurationManager.getStateLocation().append(PROJECT)).delete(EFS.NONE, null);
	}

	@Test
	public void sqlProjectFoldersAndFiles() throws Exception
	{
		// A nature built from the MySQL server type's class name reads back from the project as
		// mysql.
		ETTalonCore.createNewProject(PROJECT, null, ETTalonCore.createNature(EnumServerType.MYSQL.getClassName()));
		IProject project = root.getProject(PROJECT);
		assertEquals("mysql", ETTalonCore.getProjectNature(project));

		IPath folder = project.getFullPath().append("a/b");
		ETTalonCore.createFolder(folder);
		ETTalonCore.createFile(folder, "q.sql", "SELECT 1");
		ETTalonCore.createEmptyFile(folder, "Notes.txt", null);
		IFile file = root.getFile(folder.append("q.sql"));
		// Only q.sql counts as an SQL file, while getAllFiles lists Notes.txt as well.
		assertArrayEquals(new IFile[] { file }, ETTalonCore.getSQLFiles(project));
		assertTrue(Arrays.asList(ETTalonCore.getAllFiles(project)).containsAll(Arrays.asList(file, root.getFile(folder.append("Notes.txt")))));
		assertTrue(ETTalonCore.getProjectDescription(file.getLocation()).hasNature(ETTalonCore.SQL_NATURE));

		// Finds Notes.txt under NOTES.TXT, so the match ignores case.
		assertTrue(ETTalonCore.fileExists("NOTES.TXT", project));
		assertTrue(ETTalonCore.fileExistsUnderDifferentCase("Q.sql", project));
		// Gives true only when the case differs: Q.sql matches q.sql, but the exact name q.sql
		// does not.
		assertFalse(ETTalonCore.fileExistsUnderDifferentCase("q.sql", project));
		assertTrue(ETTalonCore.projectExistsUnderDifferentCase(PROJECT.toUpperCase()));
		// q.sql already exists in the folder, so the suggestion gets a numeric suffix.
		assertEquals("q 1.sql", ETTalonCore.getSuggestedFileName(folder, "q"));

		File ast = ETTalonCore.getAst(file.getLocation());
		// The AST path mirrors the file's project-relative path under the state location with the
		// .ast extension, and its parent folder is created.
		assertEquals(ETConfigurationManager.getStateLocation().append(PROJECT + "/a/b/q.ast").toFile(), ast);
		assertTrue(ast.getParentFile().isDirectory());

		long limit = ETTalonCore.getParseSizeLimit();
		// The limit is 1 MiB, 1048576 bytes: a size equal to it is parsed, one byte more is not.
		assertEquals(1024 * 1024, limit);
		assertTrue(ETTalonCore.isParsingEnabledForFile(limit));
		assertFalse(ETTalonCore.isParsingEnabledForFile(limit + 1));
	}

	@Test
	public void natureReadsBackAsTheServerTypeItWasCreatedFor() throws Exception
	{
		ETTalonCore.createNewProject(PROJECT, null, ETTalonCore.createNature(EnumServerType.JDBC.getClassName()));
		// The JDBC nature maps back to the same enum constant through EnumServerType.get.
		assertSame(EnumServerType.JDBC, EnumServerType.get(ETTalonCore.getProjectNature(root.getProject(PROJECT))));
	}
}
