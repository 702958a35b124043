package com.lanronia.talon.core.support.resources;

import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.talon.core.ETTalonCorePlugin;
import com.lanronia.talon.core.support.ETConfigurationManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;

/**
 * This class is responsible for loading XML configuration in previous saved file (sqleditorconfig.xml).
 * The file is deleted once its content has been loaded.
 */
public final class CompatibilityConfigModelHelper {
	/**
	 * This logger is tagged with ETConfigurationManager rather than this class.
	 */
	private static Log log = ETLogFactory.getLog(ETTalonCorePlugin.getDefault(),
			ETConfigurationManager.class);

	private static final String FILENAME = "sqleditorconfig.xml";

	public static final String ROOTENTRY = "SQLEditors";
	
	public static final String EDITORENTRY = "SQLEditor";
	
	public static final String EDITORID = "EditorID";
	
	public static final String DATASOURCE = "Datasource";
	
	public static final String CATALOG = "Catalog";

	private CompatibilityConfigModelHelper() { };
	
	/**
	 * Load configuration from XML file.
	 */
	public static void loadXMLConfigurations(final SQLEditorConfigModel configModel) {
		IPath path = ETConfigurationManager.getStateLocation().append(FILENAME);

		File file = path.toFile();

		FileReader reader = null;
		// A missing file is the normal case when there is nothing old to import, so
		// FileNotFoundException is ignored without logging. Other failures are logged.
		try {
			reader = new FileReader(file);
			XMLMemento memento = XMLMemento.createReadRoot(reader);

			addContentFromFile(memento, configModel);
			// The file is deleted only after every entry was applied, and once the reader has let
			// it go. If parsing fails, the file is kept and read again by the next model.
			reader.close();
			file.delete();

		} catch (FileNotFoundException e1) {
		} catch (Exception e) {
			log.error(e.getLocalizedMessage(),e);
		} finally {
			// The reader is closed whether or not loading succeeded. Errors on close are ignored.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	private static void addContentFromFile(XMLMemento memento, SQLEditorConfigModel model) throws IOException {
		// Only children named SQLEditor are read, and attributes missing from one come back as
		// null. Each entry goes through configure(String, ...). Ids of existing workspace files
		// end up as persistent properties; the rest go to the untitled map. For a duplicate id,
		// the later entry wins.
		IMemento[] children = memento.getChildren(EDITORENTRY);
		
		for (int i = 0; i < children.length; i++) {

			String editorID = children[i].getString(EDITORID);
			String datasource = children[i].getString(DATASOURCE);
			String catalog = children[i].getString(CATALOG);

			SQLEditorConfigElement editorElement = new SQLEditorConfigElement(datasource, catalog);
			model.configure(editorID, editorElement);
			
		}

	}

}
