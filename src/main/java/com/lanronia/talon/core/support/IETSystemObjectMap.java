package com.lanronia.talon.core.support;

/**
 * Provides a single point of access for system objects, such as content (version/filter) information.
 */
public interface IETSystemObjectMap {

    /**
     * Declared with HashMap's get signature, so ETSystemObjectMap meets it through inheritance.
     */
    public Object get(Object key);

    public IETContentVersion getContentVersion(String version);

    /**
     * Resolves the version first, then the named filter inside it.
     */
    public IETContentFilter getContentFilter(String version, String filter);

}
