package com.lanronia.talon.core.support.resources;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds configuration settings for Untitled SQL Editors, as they are no 
 * persistable as project resources.
 */
class UntitledSQLEditorConfigModel {
	/**
	 * The map is keyed by editor id. An entry may hold null, and get cannot tell that apart from a
	 * missing entry.
	 */
	private Map<String, SQLEditorConfigElement> editorConfigElements ;
	
	UntitledSQLEditorConfigModel(){
		editorConfigElements = new HashMap<String, SQLEditorConfigElement>();
	}
	/**
	 * Returns the content of the model.
	 * 
	 * @return the content of the model
	 */
	Map<String, SQLEditorConfigElement>  getContent() {
		// This returns the live map itself, so changes made through it show up in the model.
		return editorConfigElements;
	}
	/**
	 * Returns a SQLEditorConfigElement for an editorID.
	 * 
	 * @param editorID
	 *            an editorID
	 * @return a SQLEditorConfigElement for an editorID
	 */
	SQLEditorConfigElement get(final String editorID) {
		return editorConfigElements.get(editorID);
	}
	
	/**
	 * Inserts or adds a SQLEditorConfigElement to the model.
	 * 
	 * @param editorID
	 *            the editor id of a SQL Editor
	 * @param configElement
	 *            the SQLEditorConfigElement to add or insert
	 */
	synchronized void set(final String editorID,
			final SQLEditorConfigElement configElement) {
		
		// An existing entry for the same id is replaced.
		editorConfigElements.put(editorID, configElement);
			
	}
	/**
	 * Remove a SQL editor configuration from model.
	 * 
	 * @param editorID
	 *            the editor id of a SQL Editor
	 */
	synchronized void remove(String editorID) {
		// Removing an unknown id does nothing.
		editorConfigElements.remove(editorID);
		
	}
}
