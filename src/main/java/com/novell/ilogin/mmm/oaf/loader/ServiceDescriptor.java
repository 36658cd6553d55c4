/*
 * Holds shared constants for the service manager: the default properties resource name, the tracer
 * name and id, and the numeric service states with their display text. getStateText maps from a
 * state code to its text.
 */
package com.novell.ilogin.mmm.oaf.loader;

/**
 *	This class is used to hold the service control strings.
 */
public class ServiceDescriptor {
	/**
	 * The leading slash makes Class.getResourceAsStream resolve the name from the classpath root
	 * rather than relative to this package.
	 */
	public static final String		SERVICE_LIST_FILENAME = "/oaf.properties";
	public static final String		TRACER_ID = "Service Manager";
	public static final String		TRACER_NAME = "Service Manager";

	/**
	 * 	Service States
	 */
	public static final int			STOPPED				= 0x00;
	public static final int			STOP_PENDING		= 0x01;
	public static final int			RUNNING             = 0x02;
	public static final int			START_PENDING       = 0x03;
	public static final int			PAUSED              = 0x04;
	public static final int			PAUSE_PENDING       = 0x05;
	public static final int			NOT_LOADED			= 0x06;
	public static final int			UNKNOWN				= 0x07;

	static final String				STOPPED_TEXT        = "Stopped";
	static final String				STOP_PENDING_TEXT   = "Stop pending";
	static final String				RUNNING_TEXT        = "Running";	
	static final String				START_PENDING_TEXT  = "Start pending";
	static final String				PAUSED_TEXT         = "Paused";
	static final String				PAUSE_PENDING_TEXT  = "Pause pending";
	static final String				NOT_LOADED_TEXT		=  "Not Loaded";
	static final String				UNKNOWN_TEXT		= "Unknown";
	static final String				MANUAL_LOAD_TEXT	= "Manual";
	static final String				AUTO_LOAD_TEXT		= "Auto";

	/**
	 * Returns the display text for a state code. UNKNOWN and any value outside 0 to 6, such as 9
	 * or -1, fall to the default branch and give "Unknown".
	 */
	public static String getStateText(int a_State)
	{
		String		ret_value;

		switch (a_State)
		{
		case RUNNING:
			ret_value = RUNNING_TEXT;
			break;

		case STOPPED:
			ret_value = STOPPED_TEXT;
			break;

		case STOP_PENDING:
			ret_value = STOP_PENDING_TEXT;
			break;

		case START_PENDING:
			ret_value = START_PENDING_TEXT;
			break;

		case PAUSED:
			ret_value = PAUSED_TEXT;
			break;

		case PAUSE_PENDING:
			ret_value = PAUSE_PENDING_TEXT;
			break;

		case NOT_LOADED:
			ret_value = NOT_LOADED_TEXT;
			break;

		default:
			ret_value = UNKNOWN_TEXT;
			break;
		}

		return ret_value;
	}
}
