package com.novell.service.ndps;

import com.novell.service.jncp.NSIException;

/**
 *  Represents a Notification Events Supported Object for one of
 *  the categories for which events may be supported.
 */

public class NotifySupportedEventsObject
{
    /**
     * Printer Error Event is supported.
     */
    public static final int NWDP_EVENT_TYPE_PRINTER_ERROR = 1;

    /**
     * Printer Warning Event is supported.
     */
    public static final int NWDP_EVENT_TYPE_PRINTER_WARNING = 2;

    /**
     * Printer Report Event is supported.
     */
    public static final int NWDP_EVENT_TYPE_PRINTER_REPORT = 3;

    /**
     * Job Error Event is supported.
     */
    public static final int NWDP_EVENT_TYPE_JOB_ERROR = 4;

    /**
     * Job Warning Event is supported.
     */
    public static final int NWDP_EVENT_TYPE_JOB_WARNING = 5;

    /**
     * Job Report Event is supported.
     */
    public static final int NWDP_EVENT_TYPE_JOB_REPORT = 6;

    /**
     * Not range-checked; getString shows a null event line for values outside 1 to 6.
     */
    private int eventType;
    private String printerAgentName;
    private Oid[] supportedEventSet;

	/**
	 * Creates a supported events object.
	 * @param eventType The event type of this supported events object.
	 * @param printerAgentName The name of the Printer Agent
	 * which supports these Events
	 * @param eventOidSet The set of Oid for supported events.
	 */
    public NotifySupportedEventsObject( int eventType, String printerAgentName, Oid[] eventOidSet )
    {
        this.eventType = eventType;
        this.printerAgentName = new String( printerAgentName );
        // printerAgentName and eventOidSet must be non-null or a NullPointerException is thrown.
        // The Oid array and each element are rebuilt, so the caller's array is not kept.
        this.supportedEventSet = new Oid[ eventOidSet.length ];
        for( int i=0; i < eventOidSet.length; i++ )
        {
            this.supportedEventSet[i] = new Oid( eventOidSet[i] );
        }
    }

	/**
	 * Returns the event type of this supported events object.
	 * @return The event type of this supported events object.
	 */
    public int getEventType()
    {
        return eventType ;
    }

	/**
	 *  Returns the name of the Printer Agent which supports these Events
	 *  @return The name of Printer Agent.
	 */
    public String getName()
    {
        return printerAgentName;
    }

	/**
	 * Returns the String representation of a supported events.
	 * @return String the events supported in String representation.
	 */
    public String getString()
    {
        OidUtil util = new OidUtil();
        String event = null;
        String printerAgent = null;

        // An unrecognised eventType leaves event null, which the concatenation below renders as
        // "null".
        switch (eventType)
        {
            case NWDP_EVENT_TYPE_PRINTER_ERROR:
                event = NDPSException.getString( "EVENT_TYPE_PRINTER_ERROR" );
                break;

            case NWDP_EVENT_TYPE_PRINTER_WARNING:
                event = NDPSException.getString( "EVENT_TYPE_PRINTER_WARNING" );
                break;

            case NWDP_EVENT_TYPE_PRINTER_REPORT:
                event = NDPSException.getString( "EVENT_TYPE_PRINTER_REPORT" );
                break;

            case NWDP_EVENT_TYPE_JOB_ERROR:
                event = NDPSException.getString( "EVENT_TYPE_JOB_ERROR" );
                break;

            case NWDP_EVENT_TYPE_JOB_WARNING:
                event = NDPSException.getString( "EVENT_TYPE_JOB_WARNING" );
                break;

            case NWDP_EVENT_TYPE_JOB_REPORT:
                event = NDPSException.getString( "EVENT_TYPE_JOB_REPORT" );
                break;

            default:
                break;
        }
        String s;
        // Builds the names of the supported events, each followed by a tab: two Oids interpreted
        // as A and B give "A\tB\t". With an empty set, printerAgent stays null and prints as
        // "null".
        for( int i=0; i<supportedEventSet.length; i++ )
        {
            try
            {
                s = util.interpret( supportedEventSet[i] );
            }
            catch( NDPSException e )
            {
                // The first failed interpretation ends the loop, and the exception's text replaces
                // the whole report.
                return ((NSIException)e).toString();
            }
            if( i == 0 )
                printerAgent = new String( s ) + "\t";
            else
                printerAgent += s + "\t";
        }
        // The layout is the event line, a newline, the printer agent label and name, a newline,
        // then the event names.
        return ( new String( event + "\n" + NDPSException.getString("PRINTER_AGENT") + printerAgentName + "\n" + printerAgent ) );
    }

	/**
	 *  Returns the set of supported events in the specified event series.
	 *  @return The supported events.
	 */
    public Oid[] getSupportedEventSet()
    {

        return supportedEventSet;
    }

}
