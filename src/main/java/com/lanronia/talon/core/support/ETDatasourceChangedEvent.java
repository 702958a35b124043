package com.lanronia.talon.core.support;

/**
 * This class represents a datasource changed event.
 */
public class ETDatasourceChangedEvent implements IETModelChangeEvent
{
    
    /** Datasource added constant. */
    public static final int DATASOURCE_ADDED = 0;
    
    /** Datasource deleted constant. */
    public static final int DATASOURCE_DELETED = DATASOURCE_ADDED + 1;

    /** Datasource moved constant. */
    public static final int DATASOURCE_MOVED = DATASOURCE_ADDED + 2;
    
    /** Datasource updated constant. */
    public static final int DATASOURCE_UPDATED = DATASOURCE_ADDED + 3;    

    private String sourceDatasourceID;
    
    private int eventType;
    
    private Object data;

    /**
     * Construct a new ETDatasourceChangedEvent object.
     * @param sourceDatasourceID the unique identifier for the datasource that this event is associated with.
     * @param eventType the event type, one of the DATASOURCE_* constants.
     * @param data any data this event may be carrying.
     */
    public ETDatasourceChangedEvent(String sourceDatasourceID, int eventType, Object data)
    {
        this.sourceDatasourceID = sourceDatasourceID;
        // Any int is accepted; the type is not checked against the DATASOURCE_* constants.
        this.eventType = eventType;
        this.data = data;
    }

    /**
     * {@inheritDoc}
     */
    public Object getSource()
    {
        // The source is the datasource's unique identifier string, not the datasource object.
        return this.sourceDatasourceID;
    }

    /**
     * {@inheritDoc}
     */
    public int getEventType()
    {
        return this.eventType;
    }

    /**
     * Returns the data associated with this datasource event.
     * 
     * @return the data associated with this datasource event.
     */
    public Object getEventData ()
    {
        // May be null; its content depends on the event type.
        return data;
    }
}
