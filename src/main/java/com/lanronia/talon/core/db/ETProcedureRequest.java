package com.lanronia.talon.core.db;

import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.sqlengine.RequestCallback;

import java.util.Collection;

import org.eclipse.core.runtime.Assert;

/**
 * Contains DB request for a procedure.
 */
public class ETProcedureRequest extends ETRequestParametersBase implements IETProcedureRequest, Cloneable {

    private IETSQLRequestParent sqlRequestParent;
    private ObjectIdentifier objectIdentifier;
    private Collection parameters;
    private boolean loadParameters;

    /**
     * Create a new request.
     *
     * @param parent           the request origin
     * @param objectIdentifier ObjectIdentifier identifying the procedure
     * @param parameters       procedure parameters
     * @param loadParameters   load procedure parameters
     */
    public ETProcedureRequest(IETSQLRequestParent parent, ObjectIdentifier objectIdentifier, Collection parameters, boolean loadParameters) {
        // The parent must be non-null because getEngineKey falls back to the parent's object ID
        // when no engine key is set. The setters below do not repeat these checks.
        Assert.isNotNull(parent);
        Assert.isNotNull(objectIdentifier);
        Assert.isNotNull(parameters);
        sqlRequestParent = parent;
        this.objectIdentifier = objectIdentifier;
        this.parameters = parameters;
        this.loadParameters = loadParameters;
    }

    /**
     * @return the cloned DB procedure request
     */
    @Override
    public Object clone() {
        // The clone shares the same parent, identifier and parameters collection; a change to the
        // parameters collection shows in both requests.
        ETProcedureRequest r = new ETProcedureRequest(sqlRequestParent, objectIdentifier, parameters, loadParameters);
        r.useCacheFile = this.useCacheFile;
        r.cacheAtRecordNumber = this.cacheAtRecordNumber;
        r.initialBatchSize = this.initialBatchSize;
        r.batchSizeIncrement = this.batchSizeIncrement;
        r.maxBatchSize = this.maxBatchSize;
        r.maxErrorsBeforeAbort = this.maxErrorsBeforeAbort;
        // A null catalog needs no copy, since the constructor's initDefaults already left the
        // clone's catalog null.
        if (catalog != null)
            r.catalog = new String(catalog);
        r.sourceId = this.sourceId;
        r.transactionId = this.transactionId;
        // This copies the raw field rather than getEngineKey(), so a clone with no explicit key
        // still falls back to its parent's object ID.
        r.engineKey = this.engineKey;
        r.callback = this.callback;
        return r;
    }

    /**
     * @return the parent of the query
     */
    @Override
    public IETSQLRequestParent getParent() {
        return sqlRequestParent;
    }

    /**
     * @param parent the parent of the query
     */
    @Override
    public void setParent(IETSQLRequestParent parent) {
        sqlRequestParent = parent;
    }

    /**
     * @return ObjectIdentifier identifying the procedure
     */
    @Override
    public ObjectIdentifier getObjectIdentifier() {
        return objectIdentifier;
    }

    /**
     * @param objectIdentifier ObjectIdentifier identifying the procedure
     */
    @Override
    public void setObjectIdentifier(ObjectIdentifier objectIdentifier) {
        this.objectIdentifier = objectIdentifier;
    }

    /**
     * @return parameters of the procedure (aka formal parameters)
     */
    @Override
    public Collection getParameters() {
        return parameters;
    }

    /**
     * @param parameters parameters of the procedure (aka formal parameters)
     */
    @Override
    public void setParameters(Collection parameters) {
        this.parameters = parameters;
    }

    /**
     * @return true if the procedure parameters are to be loaded from an external resource.
     */
    @Override
    public boolean getLoadParameters() {
        return loadParameters;
    }

    /**
     * @param loadParameters indicates whether the procedure parameters are to be loaded from an external resource.
     */
    @Override
    public void setLoadParameters(boolean loadParameters) {
        this.loadParameters = loadParameters;
    }

    /**
     * Engine key is used for assigning the same database session (and thus execution seesion) to several
     * different requests. If this key is not null, engine guarantees that all requests
     * with the same key will use the same database session, if the key objects are the same
     * (i.e. the same getEngineKey objects).
     *
     * @return the key by which the request is to be processed, meaning that its database session has been used before.
     */
    @Override
    public Object getEngineKey() {
        // With no explicit key, all requests from the same parent resolve to one engine key and so
        // share one database session.
        if (engineKey == null)
            return sqlRequestParent.getObjectID();
        else
            return engineKey;
    }

    /**
     * Request callback is used to be notified of request completion.
     *
     * @return request callback - the object to notify upon request completion.
     */
    @Override
    public RequestCallback getRequestCallback() {
        // A parent that is itself a RequestCallback is notified by default. An explicitly set
        // callback always takes precedence.
        if (callback == null && sqlRequestParent instanceof RequestCallback)
            return (RequestCallback) sqlRequestParent;
        else
            return callback;
    }

}
