package com.novell.service.ndps;

/**
 * Represents the criteria for a value change event.
 */

public class NotifyEventObjectValueChange extends NotifyDetailEventObject 
{
	/** 
	 * Value Change Event */
    public static final int NWDP_EVENT_TYPE_VALUE_CHANGE = 0;

    /**
     * The event type is always 0 for this class, outside the 1 to 6 range of the NotifyEventObject
     * constants.
     */
    private Oid containingClass;

    public NotifyEventObjectValueChange( Oid containingClass, ObjIdentification containingObjId, Oid[] eventOidSet )
    {
        super( NWDP_EVENT_TYPE_VALUE_CHANGE, containingObjId, eventOidSet );
        this.containingClass = new Oid( containingClass );
    }

    /**
     * Creates a copy of this NotifyEventObjectValueChange.
     */
    public Object clone()
    {
        NotifyEventObjectValueChange obj = (NotifyEventObjectValueChange)super.clone();
        // super.clone() already gave the copy its own event Oid array; only containingClass is
        // left to replace.
        obj.containingClass = new Oid( containingClass );
        return obj;
    }

    /**
     * Returns the containing class id for this Object
     */
    public Oid getContainingClass()
    {
        return containingClass;
    }

}
