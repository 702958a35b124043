package com.lanronia.talon.core.cachemanager;

import com.lanronia.sqlengine.SQLFragmentExecutionListener;

public class CacheObjectSniffer implements SQLFragmentExecutionListener {

    /**
     * Reordering these constants changes their ordinal() values and compareTo ordering.
     */
    public enum DDLState{
        CREATE,DROP,ALTER;
    }

}
