package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.support.IETDatasource;

/**
 * A provider is known by an int id, but datasources are looked up by server id string.
 */
public interface IDatasourceProvider {

    public int getProviderId();

    /**
     * Get the Provider's datasource.
     * @return the corresponding datasource for this Provider.
     */
    public IETDatasource getDatasource(String iServerID);
}
