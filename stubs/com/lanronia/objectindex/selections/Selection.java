// Stand-in for the object index's query criteria: a condition on indexed objects.
package com.lanronia.objectindex.selections;

public interface Selection
{
}
