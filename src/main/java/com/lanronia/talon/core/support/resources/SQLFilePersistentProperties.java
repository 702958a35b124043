/*
 * Defines the qualified names under which a SQL file's data source ID, catalog and their
 * last-saved values are stored as Eclipse persistent properties. All four share one qualifier, so
 * their local names must stay distinct.
 */
package com.lanronia.talon.core.support.resources;

import org.eclipse.core.runtime.QualifiedName;

/**
 *Constants for the Sql Configuration Persistent Properties
 */
final class SQLFilePersistentProperties {
	/**
	 * All properties qualified names use this qualifier.
	 */
	static final String PREFIX = "com.lanronia.talon.core.support.resources";   //$NON-NLS-1$

	static final String DATASOURCE = "datasourceID";   //$NON-NLS-1$

	static final String CATALOG = "catalog";   //$NON-NLS-1$

	static final String LAST_SAVED_DATASOURCE = "last_saved_datasourceID";   //$NON-NLS-1$

	static final String LAST_SAVED_CATALOG = "last_saved_catalog";   //$NON-NLS-1$

	
	/**
	 * The factory reads this key first and returns null when it holds no value, so a file counts
	 * as configured only through it.
	 */
	static final QualifiedName DATASOURCE_ID_PROPERTY = new QualifiedName(PREFIX, DATASOURCE);
	static final QualifiedName CATALOG_PROPERTY = new QualifiedName(PREFIX, CATALOG);
	static final QualifiedName LAST_SAVED_DATASOURCE_ID_PROPERTY = new QualifiedName(PREFIX, LAST_SAVED_DATASOURCE);
	static final QualifiedName LAST_SAVED_CATALOG_PROPERTY = new QualifiedName(PREFIX, LAST_SAVED_CATALOG);
	

	
}
