// Stand-in for the product's object model: one privilege on an object (its parent) granted to a grantee.
package com.lanronia.dbobject.generic;

public class ObjectPermission extends ObjectRoot {
	private final String privilege;
	private final String grantee;
	private final boolean grantable;

	public ObjectPermission(ObjectIdentifier objectIdentifier, String privilege, String grantee, boolean grantable) {
		super(objectIdentifier);
		this.privilege = privilege;
		this.grantee = grantee;
		this.grantable = grantable;
	}

	public String getPrivilege() {
		return privilege;
	}

	public String getGrantee() {
		return grantee;
	}

	public boolean getGrantable() {
		return grantable;
	}
}
