package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.support.IETElement;

import java.util.Collection;

/**
 * Represents a set of filters for a given server type and version, such as
 * "SQL Server" - "2000".  Contains a number of ContentFilters such as
 * "Table" and "Stored Procedure".
 */
public interface IETContentVersion extends IETElement {

    /**
     * ETSystemObjectMap stores each version under this value, so changing it after adding leaves
     * the old key in place.
     */
    public String getVersion();
    public void setVersion(String version);
    /**
     * ETSystemObjectMap.getContentFilter delegates to this once the version is found.
     */
    public IETContentFilter getFilter(String filterName);
    public Collection getValues();

}
