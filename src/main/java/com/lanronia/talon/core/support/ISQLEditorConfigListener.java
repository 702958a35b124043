/*
 * Declares an empty interface for SQL editor configuration listeners; it has no methods.
 */
package com.lanronia.talon.core.support;

public interface ISQLEditorConfigListener {

}
