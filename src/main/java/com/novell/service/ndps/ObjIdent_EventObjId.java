package com.novell.service.ndps;

/**
 *  Represents an Event Object Identifier. The containing object is uniquely identified
 *  by composition of the Printer Agent name and the Event series.
 *
 */

public class ObjIdent_EventObjId extends ObjIdentification
{
    /**
     * The ObjIdentification is an Event Series for a Printer Error Event.
     */
    public static final int NWDP_EVENT_TYPE_PRINTER_ERROR = 1;

    /**
     * The ObjIdentification is an Event Series for a Printer Warning Event.
     */
    public static final int NWDP_EVENT_TYPE_PRINTER_WARNING = 2;

    /**
     * The ObjIdentification is an Event Series for a Printer Report Event.
     */
    public static final int NWDP_EVENT_TYPE_PRINTER_REPORT = 3;
    /**
     * The ObjIdentification is an Event Series for a Job Error Event.
     */
    public static final int NWDP_EVENT_TYPE_JOB_ERROR = 4;

    /**
     * The ObjIdentification is an Event Series for a Job Warning Event.
     */
    public static final int NWDP_EVENT_TYPE_JOB_WARNING = 5;

    /**
     * The ObjIdentification is an Event Series for a Job Report Event.
     */
    public static final int NWDP_EVENT_TYPE_JOB_REPORT = 6;

    /**
     * The event type constants above carry the same values, 1 to 6, as those in NotifyEventObject
     * and NotifySupportedEventsObject.
     */
    private String printerAgentName;
    /**
     * Not range-checked; any int is stored.
     */
    private int eventType;


	/**
	 * Creates an object identifier consisting of a printer agent name
	 * and an event type.
	 * @param printerAgentName the name of the printer agent in which the event occurred
	 * @param eventType the type of event
	 */
    public ObjIdent_EventObjId( String printerAgentName, int eventType )
    {
        // The designator is always NWDP_OBJ_ID_EVENT_OBJECT_ID (9), whatever the event type. A
        // null printerAgentName throws NullPointerException below.
        super( NWDP_OBJ_ID_EVENT_OBJECT_ID );
        this.printerAgentName = new String( printerAgentName );
        this.eventType = eventType;
    }

	/**
	 * Creates a copy of the object identifier.
	 * @return a copy of the object identifier
	 */
    public Object clone()
    {
        // super.clone() already copies the designator and event type; the name is rebuilt as its
        // own String.
        ObjIdent_EventObjId id = (ObjIdent_EventObjId) super.clone();
        id.printerAgentName = new String( printerAgentName );
        id.eventType = eventType;
        return id;
    }

	/**
	 * Returns the type of event being identified
	 * @return the type of event
	 */
    public int getEventType()
    {
       return eventType;
    }

	/**
	 * Returns the name of the printer agent in which the event occurred
	 * @return the name of the printer agent
	 */
    public String getName()
    {
       return printerAgentName;
    }

	/**
	 * Returns a displayable string indicating the object to indentify.
	 */
    public String getString()
    {
        String s = null;
        // For an event type outside 1 to 6, s stays null and the last line reads "null".
        switch( eventType )
        {
            case NWDP_EVENT_TYPE_PRINTER_ERROR:
                 s = NDPSException.getString( "EVENT_TYPE_PRINTER_ERROR" );
                 break;
            case NWDP_EVENT_TYPE_PRINTER_WARNING:
                 s = NDPSException.getString( "EVENT_TYPE_PRINTER_WARNING" );
                 break;
            case NWDP_EVENT_TYPE_PRINTER_REPORT:
                 s = NDPSException.getString( "EVENT_TYPE_PRINTER_REPORT" );
                 break;
            case NWDP_EVENT_TYPE_JOB_ERROR:
                 s = NDPSException.getString( "EVENT_TYPE_JOB_ERROR" );
                 break;
            case NWDP_EVENT_TYPE_JOB_WARNING:
                 s = NDPSException.getString( "EVENT_TYPE_JOB_WARNING" );
                 break;
            case NWDP_EVENT_TYPE_JOB_REPORT:
                 s = NDPSException.getString( "EVENT_TYPE_JOB_REPORT" );
                 break;
            default:
                break;
        }
        // The result has three lines, the last two indented by a tab: the header, the printer
        // agent label with its name, and the event text.
        return( new String ( NDPSException.getString( "OBJECT_IDENTIFICATION" ) + "\n\t" +
                             NDPSException.getString( "PRINTER_AGENT" ) + printerAgentName + "\n\t" +
                             s ));
    }
}
