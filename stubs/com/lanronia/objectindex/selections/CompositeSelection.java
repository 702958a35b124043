// Stand-in for the object index's AND/OR of query criteria (shown by toString, the criteria too).
package com.lanronia.objectindex.selections;

import java.util.ArrayList;
import java.util.List;

public abstract class CompositeSelection implements Selection
{
	protected final List<Selection> selections = new ArrayList<Selection>();

	public void add(Selection selection)
	{
		selections.add(selection);
	}

	public int size()
	{
		return selections.size();
	}

	/** For example And[server a, Or[PROCEDURE x*, FUNCTION x*]]. */
	public String toString()
	{
		return getClass().getSimpleName() + selections;
	}

	public static Selection and(Selection a, Selection b)
	{
		And and = new And();
		and.add(a);
		and.add(b);
		return and;
	}

	public static Selection or(Selection a, Selection b)
	{
		Or or = new Or();
		or.add(a);
		or.add(b);
		return or;
	}

	/** Matches when every part matches. */
	public static class And extends CompositeSelection
	{
	}

	/** Matches when any part matches. */
	public static class Or extends CompositeSelection
	{
	}
}
