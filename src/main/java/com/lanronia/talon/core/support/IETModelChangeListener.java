package com.lanronia.talon.core.support;

/**
 * Interface required for classes which want to implement an IETModelChangeListener
 *
 */
public interface IETModelChangeListener {
    /**
     * Called when IETModelChangeEvent are raised
     * @param event The IETModelChangeEvent which represents the change in the model.
     */
    public void onModelChanged(IETModelChangeEvent event);

}
