package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.dbconnection.EnumServerType;

/**
 * This class defines the default scope for the IETDatasource. This allows you to set the default filters and metadata object types that will
 * get loaded into the node associated to this datasource.
 */
public class ETDatasourceScope implements IETDatasourceScope
{
    /**
     * Shared empty arrays, returned by the getters in place of null.
     */
    private static final IETFilterElement[] EMPTY_FILTERS = new IETFilterElement[0];
    private static final ETElementTypeEnum[] EMPTY_ELEMENT_TYPE = new ETElementTypeEnum[0];

    private String datasourceAlias;
    private String datasourceID;
    /**
     * Stored as the server type's class name and resolved again by getServerType.
     */
    private String serverType;
    private boolean applySQLFilters;
    private boolean isCacheEnabled;
    /**
     * 0 unless setCacheExpirationTime is called; no constructor sets it.
     */
    private int cacheExpirationTime = 0;

    private IETFilterElement[] filters;
    private ETElementTypeEnum[] objectTypes;
    
    /**
     * Constructs a new ETDatasourceScope object without filters or object types.
     *
     * @param datasource   the datasource that this scope will be associated with.
     */
    public ETDatasourceScope(IETDatasource datasource)
    {
        this.datasourceID = datasource.getUniqueIdentifier();
        this.datasourceAlias = datasource.getAlias();
        // The datasource must have a non-null server type.
        this.serverType = datasource.getServerType().getClassName();
    }    
    
    /**
     * Constructs a new ETDatasourceScope object.
     *
     * @param datasource   the datasource that this scope will be associated with.
     * @param filters      the filters that will be applied when querying the db for metadata.
     * @param objectTypes  the type of metadata objects to be pulled back from the db.
     * @param isEnabled    set to true to enable caching.
     */
    public ETDatasourceScope(IETDatasource datasource, IETFilterElement[] filters, ETElementTypeEnum[] objectTypes, boolean isEnabled)
    {
        // The filter and object-type arrays are kept as given, not copied.
        this.datasourceID = datasource.getUniqueIdentifier();
        this.datasourceAlias = datasource.getAlias();
        this.serverType = datasource.getServerType().getClassName();
        this.filters = filters;
        this.objectTypes = objectTypes;
        this.isCacheEnabled = isEnabled;
    }
    
    /**
     * This constructor leaves the alias null.
     */
    public ETDatasourceScope(String datasourceID, EnumServerType serverType, IETFilterElement[] filters, ETElementTypeEnum[] objectTypes, boolean isEnabled)
    {
        this.datasourceID = datasourceID;
        this.serverType = serverType.getClassName();
        this.filters = filters;
        this.objectTypes = objectTypes;
        this.isCacheEnabled = isEnabled;
    }
    
    /**
     * {@inheritDoc}
     */
    public String getDatasourceID()
    {
        return this.datasourceID;
    }

    /**
     * {@inheritDoc}
     */
    public void setDatasourceID(String datasourceID)
    {
        this.datasourceID = datasourceID;
    }

    /**
     * {@inheritDoc}
     */
    public String getDatasourceAlias()
    {
        return this.datasourceAlias;
    }

    /**
     * {@inheritDoc}
     */
    public void setDatasourceAlias(String datasourceAlias)
    {
        this.datasourceAlias = datasourceAlias;
    }
    
    /**
     * Gets the server type of the datsources.
     * @return the server type of the datsources.
     */
    public EnumServerType getServerType()
    {
        // Resolves the stored class name back to the enum.
        return EnumServerType.get(serverType);
    }

    /**
     * Sets the server type of the datsources.
     * @param serverType the server type of the datsources.
     */
    public void setServerType(EnumServerType serverType)
    {
        // serverType must not be null.
        this.serverType = serverType.getClassName();
    }

	/* (non-Javadoc)
     * @see com.lanronia.talon.core.support.IETDatasourceScope#getFilters()
     */
    public IETFilterElement[] getFilters()
    {
        // Never returns null.
        return filters != null ? filters : EMPTY_FILTERS;
    }


    /* (non-Javadoc)
     * @see com.lanronia.talon.core.support.IETDatasourceScope#setFilters(com.lanronia.talon.core.support.IETFilterElement[])
     */
    public void setFilters(IETFilterElement[] filters)
    {
        // Null is accepted; getFilters then returns EMPTY_FILTERS.
        this.filters = filters;
    }


    /* (non-Javadoc)
     * @see com.lanronia.talon.core.support.IETDatasourceScope#getObjectTypes()
     */
    public ETElementTypeEnum[] getObjectTypes()
    {
        // Never returns null.
        return objectTypes != null ? objectTypes : EMPTY_ELEMENT_TYPE;
    }


    /* (non-Javadoc)
     * @see com.lanronia.talon.core.support.IETDatasourceScope#setObjectTypes(com.lanronia.common.datasource.core.support.ETElementTypeEnum[])
     */
    public void setObjectTypes(ETElementTypeEnum[] objectTypes)
    {
        // Null is accepted; getObjectTypes then returns EMPTY_ELEMENT_TYPE.
        this.objectTypes = objectTypes;
    }

    /* (non-Javadoc)
     * @see com.lanronia.talon.core.support.IETDatasourceScope#isCacheEnabled()
     */
    public boolean isCacheEnabled()
    {
        return isCacheEnabled;
    }


    /* (non-Javadoc)
     * @see com.lanronia.talon.core.support.IETDatasourceScope#setCacheEnabled(boolean)
     */
    public void setCacheEnabled(boolean isCacheEnabled)
    {
        this.isCacheEnabled = isCacheEnabled;
    }

    /**
     * {@inheritDoc}
     */
    public int getCacheExpirationTime ()
    {
        return cacheExpirationTime;
    }

    /**
     * {@inheritDoc}
     */
    public void setCacheExpirationTime (int cacheExpirationTime)
    {
        this.cacheExpirationTime = cacheExpirationTime;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isApplySQLFilters()
    {
        return applySQLFilters;
    }

    /**
     * {@inheritDoc}
     */
    public void setApplySQLFilters(boolean applySQLFilters)
    {
        this.applySQLFilters = applySQLFilters;
    }
}
