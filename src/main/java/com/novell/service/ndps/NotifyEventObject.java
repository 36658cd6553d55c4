package com.novell.service.ndps;

/**
 * Defines the base class for event objects.
 */

public class NotifyEventObject implements Cloneable
{
    // Event Type
    public static final int NWDP_EVENT_TYPE_PRINTER_ERROR = 1;
    public static final int NWDP_EVENT_TYPE_PRINTER_WARNING = 2;
    public static final int NWDP_EVENT_TYPE_PRINTER_REPORT = 3;
    public static final int NWDP_EVENT_TYPE_JOB_ERROR = 4;
    public static final int NWDP_EVENT_TYPE_JOB_WARNING = 5;
    public static final int NWDP_EVENT_TYPE_JOB_REPORT = 6;
    /**
     * Not range-checked; subclasses may pass values outside 1 to 6, such as 0.
     */
    private int eventType;
    private ObjIdentification containingObjectId;


    /**
     * Creates an event object.
     */
    public NotifyEventObject( int eventType )
    {
        this.eventType = eventType;
    }

    /**
     * Creates an event object.
     */
    protected NotifyEventObject( int eventType, ObjIdentification eventSourceObjId )
    {
        this.eventType = eventType;
        // A null source leaves containingObjectId null, which getContainingObjectId then returns.
        if( eventSourceObjId != null )
        {
            this.containingObjectId = (ObjIdentification) eventSourceObjId.clone();
        }
    }


    /**
     * Creates a copy of this NotifyEventObject.
     * @return A NotifyEventObject Object
     */
    public Object clone()
    {
        // This class implements Cloneable, so super.clone() cannot throw here and evt is never
        // null after the try.
        NotifyEventObject evt = null;
        try
        {
            evt = (NotifyEventObject) super.clone();
        }
        catch( CloneNotSupportedException e )
        {
        }
        evt.eventType = eventType;
        // The copy gets its own ObjIdentification rather than sharing this one; a null id stays
        // null.
        if( containingObjectId != null )
        {
            evt.containingObjectId = (ObjIdentification) containingObjectId.clone();
        }
        return evt;
    }

    /**
     * Returns the ObjectId for this Event Object
     */
    public ObjIdentification getContainingObjectId()
    {
        return containingObjectId;
    }

    /**
     * Returns the Type of Event that this Object represents
     */
    public int getEventType()
    {
        return eventType;
    }

}
