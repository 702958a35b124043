/*
 * Stores configuration content in one untyped hash map. Content versions are keyed by their
 * version string, and keyword, statement and statement-delimiter vectors sit under reserved
 * double-underscore keys. Version lookups first pass the requested string through
 * ETConfigurationManager.getApproximateExistingServerVersion, and filters are then reached through
 * the matching content version.
 */
package com.lanronia.talon.core.support;

import java.util.HashMap;
import java.util.Vector;

public class ETSystemObjectMap extends HashMap implements IETSystemObjectMap {
	 
    private static final long serialVersionUID = -7129650521543781113L;
    public static final String KEYWORDS = "__keywords"; //$NON-NLS-1$

    public static final String STATEMENTS = "__statements"; //$NON-NLS-1$

    public static final String STATEMENT_DELIMITERS = "__statement_delimiters"; //$NON-NLS-1$

    public void addContentVersion(IETContentVersion pContentVersion) {
        // Add the content version only if it's non-null
        if (pContentVersion != null) {
            // Putting a second version with the same string replaces the first.
            this.put(pContentVersion.getVersion(), pContentVersion);
        }
    }

    public void addKeywords(Vector pKeywords) {
        this.put(KEYWORDS, pKeywords);
    }

    public void addStatements(Vector pStatements) {
        this.put(STATEMENTS, pStatements);
    }

    public void addStatementDelimiters(Vector pStatementDelimiters) {
        this.put(STATEMENT_DELIMITERS, pStatementDelimiters);
    }

    public IETContentVersion getContentVersion(String version) {
        version = ETConfigurationManager.getApproximateExistingServerVersion(this, version);
        // Returns null when the key is absent or holds one of the reserved vectors.
        return get(version) instanceof IETContentVersion ? (IETContentVersion) get(version) : null;
    }

    public IETContentFilter getContentFilter(String version, String filter) {
        version = ETConfigurationManager.getApproximateExistingServerVersion(this, version);
        IETContentVersion contentVersion = getContentVersion(version);
        if (contentVersion != null) {
            return contentVersion.getFilter(filter);
        }
        // Returns null when no content version matches the approximated version.
        return null;
    }

}
