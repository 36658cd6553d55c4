package com.novell.ilogin.mmm.utility.trace;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 *  The Tracer class provides C style trace output for a subsystem.
 *
 *  A Tracer object is comprised of a subsystem ID and a subsystem name which identify
 *  the subsystem being traced, and a filter level which represents an ordinal
 *  value used to determine whether the message is to be traced or completely ignored.
 */

public class Tracer
{
    /**
     * The constructor values order the levels ERROR, INFO, DEBUG. A message passes when its value
     * is at or below the tracer's filter value, so any filter that lets INFO through also lets
     * ERROR through.
     */
    public static final TraceLevel INFO = new TraceLevel(FilterLevel.INFO),
		ERROR = new TraceLevel(FilterLevel.ERROR),
		DEBUG = new TraceLevel(FilterLevel.DEBUG);

    /**
     * 100 is above all three trace values, so a tracer filtered at ALL passes every message.
     */
    public static FilterLevel ALL = new FilterLevel(FilterLevel.ALL);

    /**
     * subsystemName is a string value indicating the subsystem described by this class.
     *
     * @see Tracer
     */
    String subsystemName;
    /**
     * subsystemID is a string value indicating the subsystemID for this Tracer.
     *
     * @see Tracer
     */
    String subsystemID;
    /**
     * level is the FilterLevel above which trace messages are ignored.
     *
     * @see Tracer
     */
    FilterLevel level;
    /**
     * static field to get the tracer class instance name
     */
    static String classInstanceName = null;

    /**
     * This is passed on every getTracer call, but the factory uses it only on its first
     * initialization. Set it before the first getTracer call.
     */
    private static String configLocation = null;

    /**
     * This is the constructor for the Tracer.  The subsystemID and subsystemName identify the
     * subsystem being traced, and the level is the filter level assigned to the subsystem.
     *
     * @param subsystemID	A string identifying the trace subsystem.
     * @param subsystemName	A short string indicating the trace subsystem.
     * @param level		The FilterLevel used in output filtering.
     * @see Tracer
     */
    Tracer(String subsystemID, String subsystemName, FilterLevel level)
    {
	this.subsystemID = subsystemID;
	this.subsystemName = subsystemName;
	this.level = level;
    }

    /**
     * This factory method returns a Tracer ready for use.
     * If a Tracer already exists for the subsystemID, the tracer that is
     * already created is returned.
     *
     * @param subsystemID	A string identifying the trace subsystem.
     * @param subsystemName	A short string indicating the trace subsystem.
     * @see Tracer
     */
    public static Tracer getTracer(String subsystemID, String subsystemName)
    {
        // Returns null when the factory's first initialization fails.
        return TracerFactory.getTracer(subsystemID, subsystemName, configLocation);
    }

    /**
     * Takes effect only if called before the first getTracer call.
     */
    public static void setConfigLocation(String location)
    {
        configLocation = location;
    }

    /**
     * This method is used to get the current stack tracing option.
     * true - dump the full stack trace in the trace and logs.
     * false - do NOT dump the full stack trace in the trace and logs.
     *
     * @return true if full stack trace is desired, else false
     * @see TracerFactory
     * @see getTracer
     * @see setStackTraceStatus
     */
    static boolean getStackTraceStatus()
    {
        return TracerFactory.getStackTraceStatus();
    }

    /**
     * This method is used to set the current stack tracing option.
     * true - dump the full stack trace in the trace and logs.
     * false - do NOT dump the full stack trace in the trace and logs.
     *
     * @param bStackTrace is used to set the stack trace status.
     * @see TracerFactory
     * @see getTracer
     * @see getStackTraceStatus
     */
    static void setStackTraceStatus(boolean bStackTrace)
    {
        TracerFactory.setStackTraceStatus(bStackTrace);
    }

    /**
     * This method is used to retreive the subsystemName that the Tracer class represents.
     *
     * This value is set when the getTracer method is used to create the class the first time.
     *
     * @returns The subsystem name.
     * @see Tracer
     */
    public final String getSubsystemName()
    {
	return subsystemName;
    }

    /**
     * This method is used to retreive the subsystemID that the Tracer class represents.
     *
     * This value is set when the getTracer method is used to create the class the first time and
     * is different from the subsystem name.
     *
     * @returns the subsystemID
     * @see Tracer
     */
    public final String getSubsystemID()
    {
	return subsystemID;
    }

    /**
     * This method will silently update the filter level of this Tracer.
     *
     * @param level specifies the new filter level.
     * @see Tracer
     */
    final void setTraceLevel(FilterLevel level)
    {
	this.level = level;
    }

    /**
     *
     * This method is used to find out if the level is traceable or not.
     * It can be called prior to the out method so that the overhead incurred in building
     * the message can be prevented when the output of the out method wouldn't be visible.
     *
     * @param level is the level for which trace status is to be determined.
     * @see getTracer
     * @see Tracer
     */
    public final boolean traceEnabled(FilterLevel level)
    {
	// This is the same test the out methods apply. A true result means out() at this level will
	// produce output.
	if (level.level <= this.level.level)
	    return true;

	return false;
    }

    /**
     * Renders the throwable's stack trace into a string. The flush makes sure buffered output
     * reaches the StringWriter before it is read.
     */
    static String dumpStack(Throwable excep)
    {
	StringWriter str = new StringWriter();
	PrintWriter wrtString = new PrintWriter(str);
        excep.printStackTrace(wrtString);
        wrtString.flush();
        return str.toString();
    }

    public final void out(TraceLevel traceLevel, String aMessage, Throwable excep)
    {
	// The filter runs first, so suppressed messages cost neither a Date nor a media call.
	if (traceLevel.level > level.level)
	    return; // do nothing

	Date today = new Date();

	// The timestamp is taken at the moment of the call. Either aMessage or excep may be null when
	// one of the overloads below is used.
	MediaManager.out(traceLevel, subsystemID, subsystemName, today, aMessage, excep);
    }

    public final void out(TraceLevel traceLevel, String aMessage)
    {
	if (traceLevel.level > level.level)
	    return; // do nothing

	// Delegates with no throwable.
	out(traceLevel, aMessage, null);
    }

    public final void out(TraceLevel traceLevel, Throwable excep)
    {
	if (traceLevel.level > level.level)
	    return; // do nothing

	// Delegates with no message text.
	out(traceLevel, null, excep);
    }

    public String toString()
    {
	return subsystemName;
    }

    /**
     *
     * getClassInstanceName
     * @returns the class instance name
     */
    public static String getClassInstanceName()
    {
        return classInstanceName;
    }

    /**
     * setClassInstanceName; only the first call takes effect.
     *
     * @params className
     */
    public static void setClassInstanceName(String className)
    {
        // Only the first call that finds the field unset takes effect. Passing null leaves it
        // unset, so a later call can still set it.
        if (classInstanceName == null)
        {
            classInstanceName = className;
            // MediaManager is told exactly once, in step with the field.
            MediaManager.setClassInstanceName(className);
        }
    }
}
