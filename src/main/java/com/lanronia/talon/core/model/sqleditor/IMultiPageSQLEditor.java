package com.lanronia.talon.core.model.sqleditor;

import com.lanronia.talon.core.commands.IConnectCallback;
import com.lanronia.talon.core.contentproviders.IETDBContentProvider;

import org.eclipse.core.runtime.IAdaptable;

/**
 * Interface to be implemented in order to gain access to  
 * DocumentSQLEditorInput and SQLEditor
 * 
 *
 */
public interface IMultiPageSQLEditor extends IAdaptable {
	
	/**
	 * Fixed editor identifier. Code that finds this editor by ID depends on this exact string.
	 */
	public static final String EDITOR_ID = "com.lanronia.ui.editors.MultiPageSQLEditor";

	//Editor modes.
	public static final int SCRIPT_MODE = 0;// IDE edit
	/**
	 * Editor modes share values 0 and 1 with the page indices below, so keep the two sets apart.
	 */
	public static final int RUN_MODE = 1;   // always run in thin client edit
	public static final int DEBUG_MODE = 2;  // always debug in thin client edit

	/**
	 * Page indices for setNewActivePage. They are not modes, even though the numbers overlap.
	 */
	public static final int EDITOR_PAGE = 0;
	public static final int RESULTS_PAGE = 1;
	
	/**
	 * Returns the SQL editor
	 * @return
	 */
	ISQLEditor getSQLEditor();
	
	/**
	 * Returns the editor ID parameter
	 * TODO : check what values the parameter can have.
	 * @return a string representing the ID
	 */
	String getEditorID();
	
	public Object getObjectID();
	
	/**
	 * page is expected to be EDITOR_PAGE or RESULTS_PAGE.
	 */
	public void setNewActivePage(int page);
	
	boolean isDisposed();

	/**
     * Connect an IDE edit to its db resource.
     * 
     * @param overwriteActive - set to true to connect to the provider even if already active.
     * 	Used in case user selected to overwrite the current resource in IDE.
     * @param showErrors - set to true to show error messages when connecting.
     * @return - true if successfully connected, false otherwise.
     */
    boolean connectToProvider(boolean overwriteActive, boolean showErrors, IConnectCallback callback);
    
    public IETDBContentProvider getContentProvider();
    
    public int getMode();

	public void update();
	
	public boolean checkAndReconfigureResultsOutput(boolean resultsPageSelected);

}
