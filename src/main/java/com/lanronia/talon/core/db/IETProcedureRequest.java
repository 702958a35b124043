package com.lanronia.talon.core.db;

import com.lanronia.dbobject.generic.ObjectIdentifier;

import java.util.Collection;

/**
 * Contains DB request for a procedure.
 */
public interface IETProcedureRequest extends IETSQLRequestParameters {
    /**
     * @return the parent of the query
     */
    IETSQLRequestParent getParent();

    /**
     * @param parent the parent of the query
     */
    void setParent(IETSQLRequestParent parent);

    /**
     * @return ObjectIdentifier that identifies the procedure.
     */
    ObjectIdentifier getObjectIdentifier();

    /**
     * @param objectIdentifier ObjectIdentifier that identifies the procedure.
     */
    void setObjectIdentifier(ObjectIdentifier objectIdentifier);

    /**
     * @return parameters of the procedure (aka formal parameters)
     */
    Collection getParameters();

    /**
     * @param parameters parameters of the procedure (aka formal parameters)
     */
    void setParameters(Collection parameters);

    /**
     * @return true if the procedure parameters are to be loaded from an external resource.
     */
    boolean getLoadParameters();

    /**
     * @param loadParameters indicates whether the procedure parameters are to be loaded from an external resource.
     */
    void setLoadParameters(boolean loadParameters);
}
