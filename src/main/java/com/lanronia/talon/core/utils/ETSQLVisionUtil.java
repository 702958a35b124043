/*
 * Loads the sqlVision extension lazily, at most once, from the core plugin's extension point and
 * forwards datasource, disconnect, resource-unloading, node-partitioning, node-population and
 * transactor requests to it. Each forwarding method first fetches the extension through
 * getETSQLVisionExtension. When the extension is absent, or a required argument is null, it
 * returns a fixed fallback (null, true or false) or does nothing.
 */
package com.lanronia.talon.core.utils;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.generic.DataSource;
import com.lanronia.dbobject.generic.ObjectRoot;
import com.lanronia.talon.core.ETTalonCorePlugin;
import com.lanronia.talon.core.commands.IETTransactor;
import com.lanronia.talon.core.contentproviders.IETDBContentProvider;
import com.lanronia.talon.core.model.tree.IETTreeNode;
import com.lanronia.talon.core.support.IETSQLVisionExtension;

import java.util.Collection;
import java.util.List;

public final class ETSQLVisionUtil {
	private static ETSQLVisionUtil instance = null;

	private IETSQLVisionExtension contrib = null;

	/**
	 * Set after the first lookup even when nothing usable was found, so the registry is not
	 * queried again and contrib stays null.
	 */
	private boolean retrieved = false;

	private ETSQLVisionUtil() {
	}

	public static ETSQLVisionUtil Instance() {
		if (instance == null) {
			instance = new ETSQLVisionUtil();
		}

		return instance;
	}

	public IETSQLVisionExtension getETSQLVisionExtension() {
		if (!retrieved) {
			List<IETSQLVisionExtension> contribs = ETTalonCore
					.retrieveExtensionPoints(ETTalonCorePlugin.getPluginID()
							+ ".sqlVision", IETSQLVisionExtension.class);
			// Zero contributions, or more than one, leave contrib null, so every forwarding method
			// then takes its fallback.
			if (contribs.size() == 1) {
				contrib = contribs.get(0);
			}
			retrieved = true;
		}

		return contrib;
	}

	public DataSource getDataSource(ServerIdentifier si) {
		IETSQLVisionExtension c = getETSQLVisionExtension();

		return c == null ? null : c.getDataSource(si);
	}

	public boolean canDisconnect(ServerIdentifier si) {
		IETSQLVisionExtension c = getETSQLVisionExtension();

		// With no extension, disconnecting is always allowed.
		return c == null ? true : c.canDisconnect(si);
	}

	public void unloadDataSourceResources(ServerIdentifier si) {
		IETSQLVisionExtension c = getETSQLVisionExtension();
		if (c != null && si != null) {
			c.unloadResources(si);
		}
	}

	public void partitionNode(IETDBContentProvider provider) {
		IETSQLVisionExtension c = getETSQLVisionExtension();
		if (c != null && provider != null) {
			c.partitionNode(provider);
		}
	}

	public boolean need2ResetFullyLoaded(ObjectRoot element) {
		IETSQLVisionExtension c = getETSQLVisionExtension();
		if (c != null && element != null) {
			return c.need2ResetFullyLoaded(element);
		}
		return false;
	}

	public Collection<ObjectRoot> getPopulatedNode(IETTreeNode nodeToPopulate,
			IETDBContentProvider provider) {
		IETSQLVisionExtension c = getETSQLVisionExtension();
		// Returns null, not an empty collection, when the extension, provider or node is missing.
		if (c != null && provider != null && nodeToPopulate != null) {
			return c.getPopulatedNode(nodeToPopulate, provider);
		} else {
			return null;
		}
	}

	public IETTransactor getTransactor() {
		IETSQLVisionExtension c = getETSQLVisionExtension();
		if (c != null) {
			return c.getTransactor();
		} else {
			return null;
		}
	}
}
