/*
 * Receives editor events for SQL execution and for editor disposal.
 */
package com.lanronia.talon.core.model.sqleditor;

public interface ISQLEditorListener
{
	
	void executeSQL(ISQLEditorEvent e);
	void editorDisposed(ISQLEditorEvent e);
}
