package com.novell.ilogin.mmm.base;

/**
 * Shared string values and "unset" sentinels for AgentCommonLog fields.
 */
public interface AgentCommonLogDefines {
    // Following variables are Log categories
    public static final String ALERT_CATEGORY = "Alert";
    /**
     * Category strings are stored verbatim in the Category column.
     */
    public static final String TRAP_CATEGORY = "Trap";
    public static final String TREND_CATEGORY = "Trend";
    public static final String CHARGE_CATEGORY = "Charge";
    public static final String HEARTBEAT_CATEGORY = "Heartbeat";

    // Following are possible state
    public static final String WARNING_STATE = "Warning";
    public static final String DOWN_STATE = "Down";
    public static final String UP_STATE = "Up";

    // Following are possible severity
    public static final String INFORMATIONAL_SEVERITY = "Informational";
    public static final String MINOR_SEVERITY = "Minor";
    public static final String MAJOR_SEVERITY = "Major";
    public static final String CRITICAL_SEVERITY = "Critical";
    public static final String OTHER_SEVERITY = "Other";

    // The default values for event ID
    public static final int DEFAULT_EVENT_ID =-1;

    // Default values for affected server port
    public static final int DEFAULT_PORT=-1;

    // This is the default value for metric
    public static final int DEFAULT_METRIC=-1;

    // This is the default value for AgentID
    public static final int DEFAULT_AGENT_ID=-1;


}
