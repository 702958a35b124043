// Stand-in for the product's object model: names a database object by type, catalog, schema, name, specific name and parent; compared by value.
package com.lanronia.dbobject.generic;

import java.util.Objects;

/**
 * Equality and hashing take in the whole parent chain, and clone copies that chain, so two
 * identifiers with equal names under different parents are neither equal nor share a parent
 * object.
 */
public class ObjectIdentifier implements Cloneable {
	private EnumObjectType type;
	private String catalog;
	private String schema;
	private String name;
	private String specific;
	private ObjectIdentifier parent;

	public EnumObjectType getType() {
		return type;
	}

	public EnumObjectType getType_() {
		return type;
	}

	public void setType(EnumObjectType type) {
		this.type = type;
	}

	public void setType_(EnumObjectType type) {
		this.type = type;
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSpecific() {
		return specific;
	}

	public void setSpecific(String specific) {
		this.specific = specific;
	}

	public ObjectIdentifier getParent() {
		return parent;
	}

	public void setParent(ObjectIdentifier parent) {
		this.parent = parent;
	}

	/** A copy with its own copy of the parent. */
	public Object clone() {
		try {
			ObjectIdentifier copy = (ObjectIdentifier) super.clone();
			if (parent != null)
				copy.parent = (ObjectIdentifier) parent.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof ObjectIdentifier))
			return false;
		ObjectIdentifier other = (ObjectIdentifier) o;
		return type == other.type && Objects.equals(catalog, other.catalog) && Objects.equals(schema, other.schema)
				&& Objects.equals(name, other.name) && Objects.equals(specific, other.specific) && Objects.equals(parent, other.parent);
	}

	public int hashCode() {
		return Objects.hash(type, catalog, schema, name, specific, parent);
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(type).append(' ');
		if (catalog != null)
			sb.append(catalog).append('.');
		if (schema != null)
			sb.append(schema).append('.');
		if (parent != null && parent.getName() != null)
			sb.append(parent.getName()).append('.');
		sb.append(name);
		return sb.toString();
	}
}
