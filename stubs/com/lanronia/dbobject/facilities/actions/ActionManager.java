// Stand-in for the product's object layer: hands out actions by name; only PopulateExisting exists here.
package com.lanronia.dbobject.facilities.actions;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.facilities.actions.generic.PopulateExistingAction;
import com.lanronia.dbobject.generic.EnumActionName;
import com.lanronia.dbobject.generic.EnumObjectType;

public class ActionManager {
	/** A new action, or null for an unknown name. */
	public static Action getAction(ServerIdentifier server, EnumObjectType type, String name) {
		if (EnumActionName.POPULATE_EXISTING.getName().equals(name))
			return new PopulateExistingAction(server, type);
		return null;
	}

	public static Action getAction(ServerIdentifier server, EnumObjectType type, EnumActionName name) {
		return getAction(server, type, name.getName());
	}
}
