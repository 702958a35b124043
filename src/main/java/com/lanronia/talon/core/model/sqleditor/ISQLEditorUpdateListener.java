package com.lanronia.talon.core.model.sqleditor;

import com.idera.sql.model.ifaces.IFragmentManager;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.reconciler.DirtyRegion;

/**
 * It defines the interface that must be implemented by every object that need 
 * to listen update events from the query editor
 * 
 * 
 *
 */
public interface ISQLEditorUpdateListener extends ISQLEditorListener {

    /**
     * Triggers the necessary actions when an update event is received.
     *
     * @param editor
     * @param fragmentManager 
     * @param textSelection 
     * @param dirtyRegion 
     */
	void update(ISQLEditor editor, IFragmentManager fragmentManager, IRegion textSelection, DirtyRegion dirtyRegion);

	/**
	 * Triggers the necessary actions when the editor's input is changing.
	 * 
	 * @param editor
	 */
	void inputChanging(ISQLEditor editor);
	
	/**
	 * Triggers the necessary actions when the cursor is changing.
	 */
	void cursorChange(ISQLEditor editor, int position);
}
