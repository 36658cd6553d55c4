package com.novell.service.ndps;

/**
 * Defines the base class for event objects
 * containing one or more event types.
 */

public class NotifyDetailEventObject extends NotifyEventObject
{
    /**
     * Never null after construction; an empty argument array gives an empty set.
     */
    private Oid[] eventOidSet;

	/**
	 * Creates an event object.
	 */
    protected NotifyDetailEventObject( int eventType, ObjIdentification eventSourceObjId, Oid[] eventOidSet )
    {
        super( eventType, eventSourceObjId );
        // A null eventOidSet throws NullPointerException here. The new array and a new Oid per
        // element keep later changes to the caller's array out of this object.
        this.eventOidSet = new Oid[ eventOidSet.length ];
        for(int i=0; i<eventOidSet.length; i++ )
        {
            this.eventOidSet[i] = new Oid( eventOidSet[i] );
        }
    }

    public NotifyDetailEventObject( int eventType, Oid[] eventOidSet )
    {
        // This form leaves the containing object id null.
        super( eventType );
        this.eventOidSet = new Oid[ eventOidSet.length ];
        for(int i=0; i<eventOidSet.length; i++ )
        {
            this.eventOidSet[i] = new Oid( eventOidSet[i] );
        }
    }

	/**
	 * Creates a copy of this NotifyDetailEventObject.
	 */
    public Object clone()
    {
        NotifyDetailEventObject obj = (NotifyDetailEventObject)super.clone();
        // super.clone() leaves the copy sharing this array, so it gets its own.
        obj.eventOidSet = new Oid[ eventOidSet.length ];
        for(int i=0; i<eventOidSet.length; i++ )
        {
            obj.eventOidSet[i] = new Oid( eventOidSet[i] );
        }
        return obj;
    }

	/**
	 * Returns the Set of Event Types specified
	 */
    public Oid[] getEventSet()
    {
        return eventOidSet;
    }

}
