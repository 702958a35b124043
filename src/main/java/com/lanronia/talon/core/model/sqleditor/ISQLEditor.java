package com.lanronia.talon.core.model.sqleditor;

import com.lanronia.talon.core.contentproviders.IETDBContentProvider;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.text.IDocument;

/**
 * It provides access to the SQL text of an SQL editor
 * 
 *
 */
public interface ISQLEditor extends IAdaptable {

	/**
	 * @return - The SQL text content provider for this editor.
	 */
	IETDBContentProvider getContentProvider();
	
	void addListener(ISQLEditorListener listener);

	void removeListener(ISQLEditorListener listener);
	
	IMultiPageSQLEditor getMultiPageSQLEditor();

	void setDirty(boolean b);
	
	/**
     * @return - the document managed by the editor.
     * Never null except when {@link #isDisposed()} is true, when it is safe to assume NULL pointer.
     */
	IDocument getDocument();

	/**
	 * Check this before getDocument, because a disposed editor may return a null document.
	 */
	boolean isDisposed();

	boolean isParsingEnabled(boolean post);
}
