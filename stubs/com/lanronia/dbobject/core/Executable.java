// Stand-in for the product's object layer: a prepared piece of work (a population) run when the caller wants it.
package com.lanronia.dbobject.core;

public interface Executable {
	Object execute();
}
