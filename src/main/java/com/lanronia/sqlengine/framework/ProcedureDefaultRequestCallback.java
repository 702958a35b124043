/*
 * Fans out statement-built notifications to a list of procedure callbacks, alongside the base
 * callback behaviour. Registration, removal and dispatch all synchronize on this object, so
 * another thread cannot change the list during a dispatch.
 */
package com.lanronia.sqlengine.framework;

import com.lanronia.sqlengine.ProcedureRequestCallback;

import java.util.ArrayList;
import java.util.List;

public class ProcedureDefaultRequestCallback extends DefaultRequestCallback implements ProcedureRequestCallback {

    private List<ProcedureRequestCallback> procedureCallbackList = new ArrayList<ProcedureRequestCallback>();
    
    public synchronized void addProcedureCallback(ProcedureRequestCallback callbackHandler) {
        // Callers set their callback again on every request, so one already listed is not added twice.
        if (!procedureCallbackList.contains(callbackHandler))
            procedureCallbackList.add(callbackHandler);
    }

    public synchronized void removeProcedureCallback(ProcedureRequestCallback callbackHandler) {
        procedureCallbackList.remove(callbackHandler);
    }
    //--------------- ProcedureRequestCallback -------------------------------------

    public synchronized void onStatementBuilt(String nativeSQLText) {
        // Callbacks run in the order they were added, and each receives the same native SQL text.
        for (ProcedureRequestCallback callback: procedureCallbackList) {
            callback.onStatementBuilt(nativeSQLText);
        }
    }

}
