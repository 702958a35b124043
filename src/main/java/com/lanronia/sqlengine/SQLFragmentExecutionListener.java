package com.lanronia.sqlengine;

import com.idera.sql.model.ifaces.ISQLFragment;

import java.util.List;

/**
 * Told once, at the end of a fragment run, which fragments ran successfully.
 */
public interface SQLFragmentExecutionListener
{
	public void fragmentsExecuted(List<ISQLFragment> executedFragments);
}
