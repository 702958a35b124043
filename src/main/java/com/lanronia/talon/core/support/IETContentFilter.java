package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.common.datasource.core.support.IETConfigurationElement;
import com.lanronia.common.datasource.core.support.IETElement;

import java.util.Map;

/**
 * Represents a set of elements for one type of server version, such as a particular data type for SQLServer 2000.
 * Contains a number of name/value pairs of elements such as "datatype" to "varchar".
 */

public interface IETContentFilter extends IETElement, Map {

    /**
     * The filter is itself a Map of element name/value pairs, and its name is kept apart from
     * those entries.
     */
    public String getFilterName();
    public void setFilterName(String filterName);

    /**
     * Looks up a configuration element by element type, not by map key.
     */
    IETConfigurationElement getElement(ETElementTypeEnum type);
}
