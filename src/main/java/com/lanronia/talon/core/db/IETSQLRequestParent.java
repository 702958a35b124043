package com.lanronia.talon.core.db;

import com.lanronia.sqlengine.SQLEngineException;
import com.lanronia.talon.core.contentproviders.IETDBContentProvider;
import com.lanronia.talon.core.transaction.IETTransactionHandler;

/**
 * Base interface for objects that can initiate database connection and send requests.
 */
public interface IETSQLRequestParent {

    /**
     * @return an object identifier that's usable for a database engine.
     * <p/>
     * May be engine-specific.
     */
    Object getObjectID();

    /**
     * @return content provider that this parent is currently communicating with,
     * or null is no content provider is used.
     */
    IETDBContentProvider getContentProvider();

    /**
     * @return last encountered SQL error, or null if none.
     */
    SQLEngineException getLastSQLRequestError();

    /**
     * @return true if there is an SQL request currently being executed.
     */
    boolean isSQLRequestActive();

    /**
     * Cancel current SQL request.
     */
    void cancelSQLRequest();

    /**
     * Called when an automatic connection to the content provider is needed.
     *
     * @see #getContentProvider()
     */
    void onConnectToProvider();

    /**
     * The transaction handler.
     *
     * @return the transaction handler
     */
    IETTransactionHandler getTransactionHandler();

}
