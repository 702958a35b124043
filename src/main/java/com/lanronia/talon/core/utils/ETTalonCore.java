package com.lanronia.talon.core.utils;

import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.talon.core.ETTalonCorePlugin;
import com.lanronia.talon.core.sqllog.IETSQLLogManager;
import com.lanronia.talon.core.support.ETConfigurationManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

/**
 * Utility class for the Talon Core project
 */
public final class ETTalonCore {
	private static Log log = ETLogFactory.getLog(ETTalonCorePlugin
			.getDefault(), ETTalonCore.class);

	public static final String SQL_NATURE = "com.lanronia.talon.core.sqlnature";

	public static final String SQL_EXTENSION = "sql";

	public static final String SQL_EXTENSION_QUALIFIED = "." + SQL_EXTENSION;

	public static final String PEXPLORER_VIEWID = "com.lanronia.talon.project.ui.view.explorer";

	public static final String DEFAULT_SQL_PROJECTNAME = "SQLProject";

	private static IETSQLLogManager sqlLogManager;

	private ETTalonCore() {

	}

	/**
	 * Retrieve the SQl Project nature associated with this project
	 * 
	 * @param project
	 *            the <code>IProject</code> for the resource we are examining
	 * @return a <code>String</code> reference the SQL nature of the project or
	 *         <code>null</code> if the nature could not be found
	 */
	public static String getProjectNature(IProject project) {
		// A server nature is SQL_NATURE plus "." plus a suffix, and the suffix is returned. For
		// example, SQL_NATURE + ".oracle" gives "oracle"; "generic" (createNature's JDBC) gives the
		// JDBC class name, as readers compare with class names. The bare base nature is skipped.
		if (project != null) {
			try {
				String[] natures = project.getDescription().getNatureIds();
				for (int i = 0; i < natures.length; i++) {
					if (natures[i].startsWith(SQL_NATURE)
							&& !natures[i].equals(SQL_NATURE)) {
						String suffix = natures[i].substring(SQL_NATURE.length() + 1);
						return "generic".equals(suffix) ? EnumServerType.JDBC.getClassName() : suffix;
					}
				}
			} catch (CoreException e) {
				// A failure to read the description is logged, and null is returned as if no
				// nature were found.
				log.error(e.getMessage(), e);
			}
		}

		return null;
	}

	/**
	 * Create the SQlProject Nature name for the server
	 * 
	 * @param dbmsType
	 *            the dbms supported data type
	 * @return a <code>String</code> reference to the sql nature.
	 */
	public static String createNature(String dbmsType) {
		// The JDBC class name maps to "generic" and other types are lowercased, so "Oracle" gives
		// SQL_NATURE + ".oracle". dbmsType must not be null.
		return SQL_NATURE
				+ "."
				+ (EnumServerType.JDBC.getClassName().equalsIgnoreCase(dbmsType) ? "generic"
						: dbmsType.toLowerCase());
	}

	/**
	 * Gets the workspace
	 */
	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	/**
	 * Create a Folder(s) with provided resource path.
	 * 
	 * @param path
	 *            the path of the resource to be created (last segment
	 *            containing the name)
	 */
	public static void createFolder(IPath path) throws CoreException {
		// A path of one segment names a project, so nothing is created for it, and the project
		// itself must already exist.
		int numSegments = path.segmentCount();

		IWorkspaceRoot root = getWorkspace().getRoot();

		if (numSegments > 1) {
			IFolder folder = root.getFolder(path);

			if (!folder.exists()) {
				// Folders are created from the shallowest missing ancestor downward, because a
				// folder cannot be created under a missing parent. For /p/a/b, i=2 creates /p/a,
				// then i=1 creates /p/a/b.
				for (int i = numSegments - 1; i > 0; i--) {
					folder = root.getFolder(path.removeLastSegments(i - 1));

					if (!folder.exists()) {
						folder.create(false, true, new NullProgressMonitor());
					}
				}
			}
		}
	}

	/**
	 * Create a File with an empty content
	 * 
	 * @param path
	 *            the path of the project or the path of the folder where the
	 *            file will be created.
	 * @param fileName
	 *            the name of the file to be created.
	 */
	public static void createFile(IPath path, String fileName)
			throws CoreException {
		createFile(path, fileName, "");
	}

	/**
	 * Create a File with some contents.
	 * 
	 * @param path
	 *            the path of the project or the path of the folder where the
	 *            file will be created.
	 * @param fileName
	 *            the name of the file to be created.
	 * @param content
	 *            the file initial content.
	 */
	public static void createFile(IPath path, String fileName, String content)
			throws CoreException {
		path = path.append(fileName);

		IFile file = getWorkspace().getRoot().getFile(path);

		// The content is encoded with the platform default charset. Creation fails with
		// CoreException if the file already exists.
		file.create(new ByteArrayInputStream(content.getBytes()), true,
				new NullProgressMonitor());
	}

	/**
	 * Create a empty file with a given name
	 * 
	 * @param path
	 *            the path of the folder where the file will be created
	 * @param fileName
	 *            the name of the file to be created.
	 */
	public static void createEmptyFile(IPath path, String fileName,
			IProgressMonitor monitor) throws CoreException {
		path = path.append(fileName);

		IFile file = getWorkspace().getRoot().getFile(path);

		file.create(new ByteArrayInputStream(new byte[0]), true, monitor);
	}

	/**
	 * Creates a <code>IFile</code> and initialize it with the content of a
	 * given <code>File</code>.
	 * 
	 * @param destination
	 *            the destination path for the <code>IFile</code> (last segment
	 *            containing the name)
	 * @param source
	 *            the <code>File</code> to get the contents from.
	 * @return the <code>IFile</code> created
	 */
	public static IFile createFile(IPath destination, File source) {
		IFile file = getWorkspace().getRoot().getFile(destination);

		// Errors are only logged, and the handle is still returned, so the returned file may not
		// exist.
		try {
			file.create(new FileInputStream(source), true,
					new NullProgressMonitor());
		} catch (FileNotFoundException e) {
			log.error(e.getMessage(), e);
		} catch (CoreException e) {
			log.error(e.getMessage(), e);
		}

		return file;
	}

	/**
	 * Obtain the IProjectDescription for the resource indicated by the provided
	 * path.
	 * 
	 * @param path
	 *            the path of some resource represented as an <code>IPath</code>
	 * @return a <code>IProjectDescription</code> associated with this resource
	 *         or <code>null</code> if unavailable
	 */
	public static IProjectDescription getProjectDescription(IPath path) {
		// Walks up from the path through each parent directory. It returns the first .project
		// whose description has the base SQL nature. A .project without that nature does not stop
		// the search. Returns null when the file system root is passed without a match.
		IFileStore fileStore = EFS.getLocalFileSystem().getStore(path);
		try {
			File dir = fileStore.toLocalFile(EFS.NONE, new NullProgressMonitor());
			String dotProject = ".project";

			IWorkspace workspace = getWorkspace();

			while (dir != null) {
				if (dir.isDirectory()) {
					File[] contents = dir.listFiles();
					for (int i = 0; i < contents.length; i++) {
						if (contents[i].isFile()
								&& contents[i].getName().equals(dotProject)) {
							IProjectDescription desc = workspace
									.loadProjectDescription(new Path(contents[i]
											.getPath()));
							if (desc.hasNature(SQL_NATURE)) {
								return desc;
							}
						}
					}
				}
				dir = dir.getParentFile();
			}
		} catch (CoreException e) {
			log.error(e.getMessage(), e);
		}

		return null;
	}

	/**
	 * Create a project.
	 */
	public static boolean createProject(String projectName, String projectPath,
			String nature) {
		try {
			createNewProject(projectName, projectPath, nature);
			return true;
		} catch (CoreException e) {
			log.error(e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Create a project.
	 */
	public static void createNewProject(String projectName,
			String projectPath, String nature) throws CoreException {
		IProgressMonitor monitor = new NullProgressMonitor();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(
				projectName);

		if (!project.exists()) {
			IPath path = projectPath != null ? new Path(projectPath) : null;
			IProjectDescription desc = project.getWorkspace()
					.newProjectDescription(project.getName());

			// A location inside the workspace location is cleared to null, so the project uses the
			// default location.
			if (path != null && Platform.getLocation().isPrefixOf(path)) {
				path = null;
			}

			desc.setLocation(path);

			project.create(desc, monitor);
		}

		if (!project.isOpen()) {
			project.open(monitor);
		}

		IProjectDescription desc = project.getDescription();
		// Natures are replaced, not added. The project ends with exactly the base SQL nature and
		// the given server nature, which is the pair getProjectNature reads back. This also
		// applies to a project that already existed.
		desc.setNatureIds(new String[] { SQL_NATURE, nature });
		project.setDescription(desc, null);
	}

	/**
	 * Retrieves all open projects from the workspace.
	 * 
	 * @param root
	 *            the workspace root
	 * @return <code>IProject[]</code> array containing the open projects
	 */
	public static IProject[] getOpenedProjects(IWorkspaceRoot root) {
		IProject[] projects = root.getProjects();
		ArrayList<IProject> openedProjects = new ArrayList<IProject>();

		// get the projects that are opened
		if (projects.length != 0) {
			for (IProject proj : projects) {
				// Only open, existing projects are accessible.
				if (proj.isAccessible()) {
					openedProjects.add(proj);
				}
			}
		}

		return openedProjects
				.toArray(new IProject[openedProjects.size()]);
	}

	/**
	 * return the files within the directory represented by the specified
	 * container that are determined to contain SQL
	 * 
	 * @param container
	 *            the <code>IContainer</code> for which we need to query the
	 *            files for
	 * @return a <code>IFile[]</code> array of all SQL files which are contained
	 *         within this container
	 */
	public static IFile[] getSQLFiles(IContainer container) {
		ArrayList<IFile> allFiles = new ArrayList<IFile>();
		IResource[] members;
		try {
			members = container.members();
			for (int i = 0; i < members.length; i++) {
				// Recurses into subfolders and keeps only files whose extension is exactly "sql",
				// case-sensitively. A CoreException stops the scan of that container, and the
				// files found so far are returned.
				if (members[i].getType() == IResource.FILE
						&& SQL_EXTENSION.equals(members[i]
								.getFileExtension())) {
					allFiles.add((IFile) members[i]);
				} else if (members[i].getType() == IResource.FOLDER) {
					allFiles.addAll(Arrays.asList(getSQLFiles(
							(IFolder) members[i])));
				}
			}
		} catch (CoreException e) {
			// no problem
		}

		IFile[] files = new IFile[allFiles.size()];
		return allFiles.toArray(files);
	}

	/**
	 * return all files within the directory represented by the specified
	 * container, including those in its subfolders
	 * 
	 * @param container
	 *            the <code>IContainer</code> for which we need to query the
	 *            files for
	 * @return a <code>IFile[]</code> array of all files which are contained
	 *         within this container
	 */
	public static IFile[] getAllFiles(IContainer container) {
		ArrayList<IFile> allFiles = new ArrayList<IFile>();
		IResource[] members;
		try {
			members = container.members();
			for (int i = 0; i < members.length; i++) {
				// Keeps every file regardless of extension. A CoreException stops the scan of that
				// container, and the files found so far are returned.
				if (members[i].getType() == IResource.FILE) {
					allFiles.add((IFile) members[i]);
				} else if (members[i].getType() == IResource.FOLDER) {
					allFiles.addAll(Arrays.asList(getAllFiles(
							(IFolder) members[i])));
				}
			}
		} catch (CoreException e) {
			// no problem
		}

		IFile[] files = new IFile[allFiles.size()];
		return allFiles.toArray(files);
	}

	/**
	 * Returns false if the file system only allows case-insensitive filenames.
	 */
	public static boolean isCaseSensitiveFileSystem() throws CoreException {
		// Case sensitivity is that of the file system holding the workspace root.
		IFileStore store = EFS.getStore(ResourcesPlugin.getWorkspace().getRoot()
				.getLocationURI());

		return store.getFileSystem().isCaseSensitive();
	}

	/**
	 * Checks to see if an SQL file in the passed in folder (or its subfolders)
	 * has the passed in name in a different case.
	 * 
	 * @param fileName
	 *            - the name to search for
	 * @param container
	 *            the folder to search in
	 * @return - true if a file is found whose name equals the provided name
	 *         ignoring case but differs from it in case - ie if there is a
	 *         file named ABC.sql and the search filename is Abc.sql
	 */
	public static boolean fileExistsUnderDifferentCase(String fileName,
			IContainer container) {
		boolean exists = false;
		IFile[] sqlFiles = getSQLFiles(container);
		// Searches SQL files in all subfolders. A name matching in exact case does not count, only
		// one equal ignoring case.
		for (int i = 0; i < sqlFiles.length && !exists; i++) {
			exists = sqlFiles[i].getName().equalsIgnoreCase(fileName)
					&& !sqlFiles[i].getName().equals(fileName);
		}

		return exists;
	}

	/**
	 * Checks to see if a file with the passed in name exists in the passed in
	 * folder. The case is not taken into account.
	 * 
	 * @param fileName
	 *            - the name to search for
	 * @param container
	 *            the folder to search in
	 * @return - true if a file with the provided name is found
	 */
	public static boolean fileExists(String fileName, IContainer container) {
		boolean exists = false;
		IFile[] files = getAllFiles(container);
		// Searches all files in all subfolders, any extension, ignoring case.
		for (int i = 0; i < files.length && !exists; i++) {
			exists = files[i].getName().equalsIgnoreCase(fileName);
		}

		return exists;
	}

	/**
	 * Checks to see if a project with the passed in name exists in the
	 * workspace. The case the name is in is not taken into account.
	 * 
	 * If a project exists with the same name but in different case - true is
	 * returned.
	 * 
	 * @param projName
	 *            - the name to search for
	 * @return - true if a project with the provided name is found - it will
	 *         return true under two conditions 1. if the project name being
	 *         searched for is the same case as an existing project 2. if the
	 *         project name being searched for is a different case than any
	 *         other project - ie if there is only one project named ABC and the
	 *         search name is Abc
	 */
	public static boolean projectExistsUnderDifferentCase(String projName) {
		boolean exists = false;
		IWorkspace workspace = ETTalonCore.getWorkspace();
		IProject[] projects = workspace.getRoot().getProjects();
		// Also true for an exact-case match, despite the method name.
		for (int i = 0; i < projects.length && !exists; i++) {
			exists = projName.equalsIgnoreCase(projects[i].getName());
		}

		return exists;
	}

	@SuppressWarnings("unchecked")
	public static <E> List<E> retrieveExtensionPoints(String extId,
			Class<E> clazz) {
		IExtensionRegistry reg = Platform.getExtensionRegistry();

		// extId must name a registered extension point, or ep is null and the next line throws.
		IExtensionPoint ep = reg.getExtensionPoint(extId);
		IExtension[] extensions = ep.getExtensions();
		List<E> extList = Collections.synchronizedList(new ArrayList<E>());

		for (int i = 0; i < extensions.length; i++) {
			IExtension ext = extensions[i];
			IConfigurationElement[] ce = ext.getConfigurationElements();
			for (int j = 0; j < ce.length; j++) {
				try {
					// Contributions whose class cannot be created are logged and skipped. The
					// unchecked cast is not verified here, so a wrong type only fails where the
					// caller uses the element.
					Object obj = ce[j].createExecutableExtension("class");
					extList.add((E) obj);
				} catch (CoreException e) {
					log.error(e.getMessage(), e);
				}
			}
		}

		return extList;
	}

	public static IETSQLLogManager getSQLLogManager() {
		// The first contributed manager is cached. If none is contributed, the registry is queried
		// again on every call, and null is returned.
		if (sqlLogManager == null) {
			List<IETSQLLogManager> managers = ETTalonCore
					.retrieveExtensionPoints(
							"com.lanronia.talon.core.sqllog",
							IETSQLLogManager.class);
			if (managers.size() > 0) {
				sqlLogManager = managers.get(0);
			}
		}
		return sqlLogManager;
	}

	public static File getAst(IPath path) {
		// The workspace root prefix is stripped and the rest is mirrored under the state location
		// with an .ast extension. With root /ws, /ws/p/a/q.sql maps to state/p/a/q.ast. The parent
		// directory is created as a side effect.
		IPath rootPath = getWorkspace().getRoot().getLocation();
		String[] pathStrings = path.removeFirstSegments(
				rootPath.matchingFirstSegments(path)).segments();
		IPath newPath = ETConfigurationManager.getStateLocation();
		for (String segment : pathStrings) {
			newPath = newPath.append(segment);
		}
		File dir = newPath.removeLastSegments(1).toFile();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return newPath.removeFileExtension().addFileExtension("ast").toFile();
	}

	/**
	 * Suggest a filename for a new file from a prefix. A number is appended
	 * onto the prefix when needed to make the name unique, followed by the
	 * SQL extension.
	 * 
	 */
	public static String getSuggestedFileName(IPath location, String prefix)
			throws CoreException {
		IContainer container = getWorkspace().getRoot().getProject(
				location.lastSegment());
		if (!container.exists()) {
			container = getWorkspace().getRoot().getFolder(location);
		}

		String name;
		int fileNameIncrement = 0;

		StringBuffer buffer = new StringBuffer();
		// Tries "prefix.sql", then "prefix 1.sql", "prefix 2.sql" and so on. It stops at the first
		// name not used by a file in location. On a case-insensitive file system, the name must
		// also not differ only in case from an SQL file under the container.
		do {
			name = String
					.valueOf(fileNameIncrement != 0 ? (prefix + " " + fileNameIncrement)
							: prefix);
			buffer.append(name + SQL_EXTENSION_QUALIFIED);
			name = buffer.toString();
			buffer.setLength(0); // clear buffer
			++fileNameIncrement;
		} while (getWorkspace().getRoot().getFile(
				location.append(name)).exists()
				|| (!isCaseSensitiveFileSystem() && fileExistsUnderDifferentCase(name,
						container)));

		return name;
	}

	/**
	 * @return the underlying workbench plugin size limit
	 */
	public static long getParseSizeLimit() {
		long maxSize = ETTalonCorePlugin.getDefault().getPluginPreferences()
				.getInt("SQLEDITOR_FILE_SIZE");
		// The preference is in kilobytes. For example, 512 gives 524288 bytes. maxSize is a long,
		// so the product does not overflow int.
		return maxSize * 1024;
	}

	/**
	 * return if parsing should be enabled for the provided file using the
	 * specified file size
	 * 
	 * @param fileSize
	 *            the <code>long</code> which is the size of the file we want to
	 *            parse in bytes
	 * @return a <code>boolean</code> indicating if the file with this size
	 *         should be parsed
	 */
	public static boolean isParsingEnabledForFile(long fileSize) {
		// A file exactly at the limit is still parsed. Nothing is parsed when parsing is disabled.
		if (isParsingEnabled() && fileSize <= getParseSizeLimit()) {
			return true;
		}

		return false;
	}

	public static boolean isParsingEnabled() {
		return ETTalonCorePlugin.getDefault().getPluginPreferences().getBoolean(
				"SQLEDITOR_PARSER_ENABLED");
	}
}
