package com.lanronia.sqlengine;

import java.util.Vector;

/**
 * The BatchInfo entries of one batch run, in execution order. Synchronized, since the engine
 * thread adds while the editor reads.
 */
public class BatchInfoCollection extends Vector<BatchInfo>
{
	private static final long serialVersionUID = 1L;
}
