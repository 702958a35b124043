/*
 * Runs SQL text and procedures for an editor, and exposes the last request, its cached errors, the
 * current result set ID and the engine data. Through the interfaces it extends, it is also a
 * request callback event provider and listener, an SQL request parent and a result set
 * presentation provider.
 */
package com.lanronia.talon.core.model.sqleditor;

import com.lanronia.sqlengine.DataStorage;
import com.lanronia.sqlengine.SQLEngineException;
import com.lanronia.talon.core.db.IETSQLRequestParameters;
import com.lanronia.talon.core.db.IETSQLRequestParent;
import com.lanronia.talon.core.thunderbolt.sqlengine.ETResultSetPresentationEnum;
import com.lanronia.talon.core.thunderbolt.sqlengine.IETRequestCallbackEventListener;
import com.lanronia.talon.core.thunderbolt.sqlengine.IETRequestCallbackEventProvider;
import com.lanronia.talon.core.thunderbolt.sqlengine.IETResultSetPresentationProvider;

import java.util.ArrayList;

public interface ISQLEditorExecution
	extends IETRequestCallbackEventProvider, IETRequestCallbackEventListener, IETSQLRequestParent,
	IETResultSetPresentationProvider 
{
	public boolean isLastRequestProcedure();
	
	public String getLaunchMode();

	void setMode(int mode);
	
	/**
	 * One overload takes an editor event carrying the text span and parsed statements. The other
	 * takes a plain string with an echo flag.
	 */
	void executeSQL(ISQLEditorEvent event);
	void executeSQL(String sql, boolean echo);
	public void executeProcedure(String procedure, 
	    ISQLProcedureExecutionEvent event);

	public boolean isActiveJobRequest();

	public DataStorage getSqlEngineData();

	public IETSQLRequestParameters getLastSQLRequest();
	public int getCurrResultSetID();
	void fireResultSetPresentationEvent( ETResultSetPresentationEnum presentationType);

	public void cancelSQLRequest();

	public ArrayList getLastSQLRequestErrorsCache();

	public void selectAndRevealSQLError(SQLEngineException error);

	public String getEditorName();
}
