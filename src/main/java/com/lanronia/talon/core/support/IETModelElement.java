package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.support.IETElement;

/**
 * The data object is untyped, so callers cast it to what they expect.
 */
public interface IETModelElement extends IETElement {
    /**
     * Retrieves the data object associated with the
     * element.
     *  
     * @return The data object associated with
     * this IETModelElement
     */
    public Object getData();
    
    /**
     * Sets the data object to contain the set of data represented
     * by this IETModelElement
     * @param data An object representing the data contained within
     * this element.
     */
    public void setData(Object data);
}
