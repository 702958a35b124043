/*
 * Describes SQL text taken from an editor for execution: its offset, length, line span, batch flag
 * and parsed statements.
 */
package com.lanronia.talon.core.model.sqleditor;

import com.idera.sql.model.ifaces.IStatementContainer;

public interface ISQLEditorEvent
{

	ISQLEditor getEditor();
	void setEditor(ISQLEditor editor);
	String getSQLText();
	int getSQLTextOffset();
	int getSQLTextLength();
	int getSQLTextStartLine();
	int getSQLTextEndLine();
	boolean getExecuteAsBatch();
	IStatementContainer[] getStatements();
}
