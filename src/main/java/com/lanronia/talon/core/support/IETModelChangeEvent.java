package com.lanronia.talon.core.support;

/**
 * Interface for model change events
 *
 */

public interface IETModelChangeEvent {
    /**
     * Gets the source of the event
     * @return the source of the event
     */
    public Object getSource();

    /**
     * Gets the event type
     * @return
     */
    public int getEventType();

    /**
     * Gets any data associated with the event
     * @return data associated with the event
     */
    public Object getEventData();

}
