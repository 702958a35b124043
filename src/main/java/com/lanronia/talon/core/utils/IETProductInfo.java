/*
 * Read-only contract describing a product: id, short and full names, edition, version and an isXE
 * flag.
 */
package com.lanronia.talon.core.utils;

public interface IETProductInfo {

	public abstract int getId();

	public abstract String getName();

	public abstract String getFullName();

	public abstract String getEdition();

	public abstract String getVersion();

	public abstract boolean isXE();

}
