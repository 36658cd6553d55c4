/*
 * Names the elements and attributes of the event-log XML document: the EventLog root holds one
 * Event element per AgentCommonLog record, and each Event carries the child elements named below.
 */
package com.novell.ilogin.mmm.xml;

/**
 * Set of tags used in the eventlog xml document generation
 */
public class XMLDefines
{
    /** xml root element name */
    public static final String EVENT_LOG = "EventLog";

    public static final String EVENT = "Event";

    /**
     * Event_Id is written as an attribute of Event from a counter that goes back to zero once it
     * passes 999999999; the other names in this group are child elements.
     */
    public static final String EVENT_ID = "Event_Id";
    public static final String AFFECTED_DATE = "Affected_Date";
    public static final String AFFECTED_TIME = "Affected_Time";
    public static final String TIME_ZONE = "TimeZone";
    public static final String CATEGORY = "Category";
    public static final String OBSERVER_ID = "Observer_Id";
    public static final String OBSERVER_ADDRESS = "Observer_Address";
    public static final String AGENT_ID = "Agent_Id";
    public static final String AGENT_ADDRESS = "Agent_Address";
    public static final String AGENT_TYPE = "Agent_Type";
    public static final String AFFECTED_ADDRESS = "Affected_Address";
    public static final String AFFECTED_SERVICE = "Affected_Service";
    public static final String AFFECTED_SERVICE_PORT = "Affected_Service_Port";


    /**
     * State and Severity are empty elements whose value is held in the lowercase attribute paired
     * with each.
     */
    public static final String STATE = "State";
    public static final String ATTR_STATE = "state";
    public static final String SEVERITY = "Severity";
    public static final String ATTR_SEVERITY = "severity";

    public static final String METRIC_TYPE = "Metric_Type";
    public static final String METRIC = "Metric";
    public static final String MESSAGE = "Message";
    public static final String TIME_STAMP = "Time_Stamp";
}
