// Stand-in for the product's object model: a database object read from the server, with its identifier, comment and the objects that depend on it.
package com.lanronia.dbobject.generic;

public class ObjectRoot implements Cloneable {
	private ObjectIdentifier objectIdentifier;
	private String remarks;
	private UsedByContainer usedBy = new UsedByContainer();

	public ObjectRoot(ObjectIdentifier objectIdentifier) {
		this.objectIdentifier = objectIdentifier;
	}

	public ObjectIdentifier getObjectIdentifier() {
		return objectIdentifier;
	}

	public String getName() {
		return objectIdentifier.getName();
	}

	public String getSchema() {
		return objectIdentifier.getSchema();
	}

	public String getSpecific() {
		return objectIdentifier.getSpecific();
	}

	/** The object's comment on the server, or null. */
	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	/** The dependent objects (indexes, keys, permissions) read by a USED_BY or DEPENDENCIES population. */
	public UsedByContainer getUsedBy() {
		return usedBy;
	}

	/** A copy with its own identifier and its own lists; the listed objects are shared. */
	public Object clone() {
		try {
			ObjectRoot copy = (ObjectRoot) super.clone();
			copy.objectIdentifier = (ObjectIdentifier) objectIdentifier.clone();
			copy.usedBy = new UsedByContainer(usedBy);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}
}
