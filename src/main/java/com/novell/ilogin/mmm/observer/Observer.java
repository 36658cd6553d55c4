/*
 * Keeps the observer's configuration as one static Properties set, shared process-wide with static
 * helpers for logging and event-file naming. verifyConfig checks that set one setting at a time
 * and stops at the first bad value by logging it and throwing a ServletException, so
 * setObserverConfig must run before it. printMessage writes through the Tracer once setTracer has
 * run, and to standard output before that. nameEventFileName is synchronized, so concurrent
 * callers get distinct, increasing names.
 */
package com.novell.ilogin.mmm.observer;

import com.novell.ilogin.mmm.utility.trace.TraceLevel;
import com.novell.ilogin.mmm.utility.trace.Tracer;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.servlet.ServletException;

/**
 * Holds the observer configuration property names, the observer configuration
 * and the message tracing used throughout the observer
 */
public class Observer {

	
    /**
     * Property keys; EventDispatcher reads its settings with these same keys, so changing one here
     * changes what both classes look up.
     */
    static final String EVENT_DIRECTORY_PROP_NAME     = "EVENT_DIRECTORY";
    static final String HEARTBEAT_INTERVAL_PROP_NAME  = "HEARTBEAT_INTERVAL";
    static final String NOC_URL_PROP_NAME             = "NOC_URL";
    static final String OBSERVER_ID                   = "OBSERVER_ID";
    static final String OBSERVER_NAME                 = "OBSERVER_NAME";
    static final String MAX_RETRANSMIT_TIME           = "MAX_RETRANSMIT_TIME";
    static final String MODULE_NAME                   = "I-Login MMM Observer";

    /**
     * Stays null until setTracer runs; printMessage checks for that.
     */
    private static Tracer tracer;
    static TraceLevel   DEBUG           = Tracer.DEBUG; // trace level

    /**
     * Null until setObserverConfig is called; getObserverConfig then returns null, and
     * verifyConfig rejects that as a configuration error.
     */
    private static Properties observerConfig = null;

    public static void setObserverConfig(Properties config)
    {
        observerConfig = config;
    }

    
    public static Properties getObserverConfig()
    {
        return observerConfig;
    }
    
    
    /**
     * Last name handed out, in milliseconds; starting at 0 lets the first call return the current
     * time.
     */
    private static long lastEventFileName = 0;

    /**
     * Returns the current time in milliseconds as a decimal string, or one more than the last name
     * given when the clock has not moved past it, so no two calls return the same name. The
     * dispatcher sorts these names as text, which matches time order only while all names have
     * the same digit count.
     */
    public static  synchronized String nameEventFileName()
    {
        // Example: if the last name was 1000 and the clock still reads 1000, max(1001, 1000) gives
        // 1001; if the clock reads 1005, it gives 1005.
        lastEventFileName = Math.max(lastEventFileName + 1, System.currentTimeMillis());
        return String.valueOf(lastEventFileName);
    }

    public static void printMessage(String message) {
    	printMessage(message, Tracer.INFO);
    }
    
    // Falls back to standard output when no tracer has been set
    public static void printMessage(String message, TraceLevel lvl) {
    	if(tracer != null)
    		tracer.out(lvl, message);
    	else {
    		StringBuffer tempBuffer = new StringBuffer();
    		tempBuffer.append("[");
    		tempBuffer.append(new Date(System.currentTimeMillis()).toString());
    		tempBuffer.append(" ] ");
    		tempBuffer.append(MODULE_NAME);
    		tempBuffer.append(" ");
    		tempBuffer.append(message);
    		System.out.println(tempBuffer.toString());
    	}
    }
    
    public static Tracer getTracer() {
    	
    	return tracer;
    }
    
    /**
     * The config location is set before the tracer is fetched, so the tracer is built from that
     * location.
     */
    public static void setTracer(String traceLoc) {
		Tracer.setConfigLocation(traceLoc);
		tracer = Tracer.getTracer(MODULE_NAME, MODULE_NAME);
    }

    /**
     * Logs at INFO before throwing, so each rejected setting is both logged and reported to the
     * caller.
     */
    private static void printMsgAndThrowExp(String excpMsg)
    throws ServletException
    {
        printMessage(excpMsg);
        throw new ServletException(excpMsg);
    }

    /*
     * Helper Function that checks if the observer properties that have been specified
     * at configuration time are valid
     */
    static void verifyConfig(String configFileName)
    throws ServletException 
    {

        String tmpString = null;

        if (observerConfig == null) {
            tmpString = "{Configuration} Observer Properties not specified in " + configFileName;
            printMsgAndThrowExp(tmpString);
        }

        /* eventDir check */
        tmpString = observerConfig.getProperty(EVENT_DIRECTORY_PROP_NAME);
        if (tmpString == null) {
            tmpString = "{Configuration} Event directory not specified in " + configFileName;
            printMsgAndThrowExp(tmpString);
        }
        // isDirectory is false both for a missing path and for an ordinary file, so either one is
        // rejected.
        File eventDir = new File(tmpString);
        if (!eventDir.isDirectory()) {
            tmpString = "{Configuration} Invalid Event directory name specified in " + configFileName;
            printMsgAndThrowExp(tmpString);
        }

        /* heartbeat check */
        tmpString = observerConfig.
        getProperty(HEARTBEAT_INTERVAL_PROP_NAME);
        if (tmpString == null)
        {
            tmpString = "{Configuration} Observer Heartbeat Interval not specified in " + configFileName;
            printMsgAndThrowExp(tmpString);
        }
        // The interval is parsed only to check that it is an integer and to log it; any integer
        // passes here, including zero or a negative number.
        int heartbeatInterval = 0;
        try {
            heartbeatInterval = (Integer.valueOf(tmpString)).intValue();
        }
        catch (NumberFormatException e)
        {
            tmpString = "{Configuration} Invalid Heartbeat Interval specified in " + configFileName;
            printMsgAndThrowExp(tmpString);
        }


        /* Max Retranmission Time of Events */
        String retransmitString = 
            Observer.getObserverConfig().getProperty(MAX_RETRANSMIT_TIME);
        // Optional setting: when absent it stays 0 and no parse is tried; a blank value is still
        // parsed, fails, and is rejected.
        int maxRetrasmitTime = 0;
        if (retransmitString != null) {
            try {
                maxRetrasmitTime = (Integer.valueOf(retransmitString)).intValue();
            }
            catch (NumberFormatException e)
            {
                tmpString = "{Configuration} Invalid Retransmit Value specified in " + configFileName;
                printMsgAndThrowExp(tmpString);
            }
        }


        /* NOC URL check */
        tmpString = observerConfig.getProperty(NOC_URL_PROP_NAME);
        if (tmpString == null) {
            tmpString = "{Configuration} NOC URL not specified in " + configFileName;
            printMsgAndThrowExp(tmpString);
        }

        /* Observer ID check */
        tmpString = observerConfig.
        getProperty(OBSERVER_ID);
        if (tmpString == null)
        {
            tmpString = "{Configuration} Observer ID not specified in " + configFileName;
            printMsgAndThrowExp(tmpString);
        }
        // The ID must parse as an integer, so "12" passes and "obs12" is rejected.
        int obId = 0;
        try {
            obId = (Integer.valueOf(tmpString)).intValue();
        }
        catch (NumberFormatException e)
        {
            tmpString = "{Configuration} Invalid Observer ID specified in " + configFileName;
            printMsgAndThrowExp(tmpString);
        }

        /* Observer Name check */
        observerConfig.getProperty(OBSERVER_NAME);
        String tmpString2 = observerConfig.getProperty(OBSERVER_NAME);

        // An empty name is rejected like a missing one; a name of only spaces passes.
        if ((tmpString2 == null) || (tmpString2.compareTo("") == 0)) {
            tmpString = "{Configuration} Observer Name not specified in " + configFileName;
            printMsgAndThrowExp(tmpString);
        }

        printMessage("{Configuration} Observer ID, Name:- " + obId + ", " + 
                tmpString2, DEBUG);

        printMessage("{Configuration} Observer Heartbeat Interval (min):- " + heartbeatInterval, DEBUG);

        // Logs the retransmit time only when it was given; otherwise the label is logged with
        // nothing after it.
        if (retransmitString != null) {
        printMessage("{Configuration} Observer Max Retransmit Time (min):- " + maxRetrasmitTime, DEBUG);
        }
        else {
        printMessage("{Configuration} Observer Max Retransmit Time (min):- " , DEBUG);
        }

        printMessage("{Configuration} Observer Event Directory:- " + eventDir, DEBUG);

        printMessage("{Configuration} Observer NOC URL:- " + observerConfig.getProperty(NOC_URL_PROP_NAME), DEBUG);
    }
}
