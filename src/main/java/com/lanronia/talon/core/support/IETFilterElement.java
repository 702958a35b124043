package com.lanronia.talon.core.support;

/**
 * Data is kept untyped by IETModelElement; this gives its string form.
 */
public interface IETFilterElement extends IETModelElement {

    /**
     * Gets a String representation of the filter's data value.
     * @return
     */
    public String getStringValue();
}
