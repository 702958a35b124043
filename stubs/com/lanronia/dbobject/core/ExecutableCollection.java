// Stand-in for the product's object layer: a prepared population whose result is a collection of objects.
package com.lanronia.dbobject.core;

import java.util.Collection;

import com.lanronia.dbobject.generic.ObjectRoot;

public interface ExecutableCollection extends Executable {
	Collection<ObjectRoot> executeCollection();
}
