/*
 * Declares a mutable scope for one datasource. It holds the datasource's identity (ID, alias and
 * server type) and what is loaded from it: filters, object types, whether SQL filters apply, and
 * caching with an expiration time.
 */
package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.dbconnection.EnumServerType;

public interface IETDatasourceScope {
    // Datasource identity properties
    public String getDatasourceID();

    public void setDatasourceID(String datasourceID);

    public String getDatasourceAlias();

    public void setDatasourceAlias(String datasourceAlias);

    public EnumServerType getServerType();

    public void setServerType(EnumServerType serverType);

    // Scope properties
    public IETFilterElement[] getFilters();

    public void setFilters(IETFilterElement[] filters);

    public ETElementTypeEnum[] getObjectTypes();

    public void setObjectTypes(ETElementTypeEnum[] objectTypes);

    /**
     * Cache enabling and cache expiration time are separate properties, and this interface does
     * not tie one to the other.
     */
    public boolean isCacheEnabled();

    public void setCacheEnabled(boolean enabled);

    public boolean isApplySQLFilters();

    public void setApplySQLFilters(boolean applySQLFilters);

    public int getCacheExpirationTime();

    public void setCacheExpirationTime(int cacheExpirationTime);
}
