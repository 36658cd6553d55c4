package com.novell.ilogin.mmm.utility.trace;

import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Abstract base class providing functionality common to <code>TraceMedium</code> objects. This class provides the following functionality:
 * <ol>
 * <li>Enable / Disable.
 * <li>Maximum output level.
 * <li>Default output formatting.
 * </ol>
 */
public abstract class AbstractTraceMedium implements TraceMedium {
    /**
     * A prefix denoting the beginning of the date stamp within a trace line as it is written to the trace medium.
     */
    static final String TRACE_PREFIX_BEGIN = TracerResources.getString("TracePrefixBegin");

    /**
     * A suffix denoting the end of the date stamp within a trace line as it is written to the trace medium.
     */
    static final String TRACE_PREFIX_END = TracerResources.getString("TracePrefixEnd");

    /**
     * A string delimiting the different parts of a trace line as it is written to the trace medium.
     */
    static final String TRACE_PREFIX_SEPARATOR = TracerResources.getString("TracePrefixSeparator");

    /**
     * Format for generating date stamps to the trace medium.
     */
    static DateFormat dateFormatter = new SimpleDateFormat("M/d/yy HH:mm:ss.SSS");

    /**
     * Platform line separator; it ends every trace line and every stack trace written by
     * writeDefaultOutput.
     */
    static final String lineSeparator = System.getProperty("line.separator");

    /**
     * The medium's enabled state.
     */
    boolean mediumEnabled;

    /**
     * The maximum output level of the medium.
     */
    FilterLevel maximumOutputLevel;

    /**
     * Tells the medium a trace is starting. Does nothing by default.
     */
    public void open() {}

    /**
     * Tells the medium a trace is ending. Does nothing by default.
     */
    public void close() {}

    /**
     * Pass the medium the location of the configuration files. Does nothing by default.
     * 
     * @param configLocation
     *            a String that specifies config location. The format can be different for each platform.
     */
    public void setConfigLocation(String configLocation) {}

    /**
     * When the Tracer instance name is set, the <code>TraceMedium</code> objects will be informed of this so that they can configure their behavior based on this information. For
     * example, a <code>TraceMediumFile</code> object can use this instance name to find the appropriate maximum file size to use. This method may be called more than once (if the
     * receiving <code>Tracer</code> instance has multiple file trace mediums).
     * 
     * @param instanceName
     *            the instance name used in the creation of the trace object.
     */
    public void setClassInstanceName(String instanceName) {}

    /**
     * The <code>MediaManager</code> will use this to pass the medium the location to write it's contents. Some <code>TraceMedium</code> classes do not use this.
     * 
     * @param targetName
     *            a String that specifies target name in medium specific format. The format can be different for each medium.
     */
    public void setTargetName(String targetName) {}

    /**
     * The <code>MediaManager</code> will call this to get a target name, such as a filename or directory name, from a <code>TraceMedium</code> instance. It is not guaranteed
     * that a call to <code>getTargetName()</code> will return the same format string as was passed in to <code>setTargetName(...)</code>.
     * 
     * @return a String that specifies target name in medium specific format. The format can be different for each medium.
     */
    public String getTargetName() {
        // Default for media that have no target; MediaManager.getTraceTargetName passes this null
        // on to its caller.
        return null;
    }

    /**
     * Writes trace information to the specified <code>java.io.Writer</code> using a default formatting scheme.
     * 
     * This method is provided so that the common formatting of trace line elements (filter level, timestamp, etc.) is consistent among all <code>TraceMedium</code> implementations.
     * 
     * @param out
     *            the Writer to write the data to
     * @param level
     *            the <code>FilterLevel</code> for the trace line
     * @param instanceName
     *            the name passed to the <code>Trace.getInstance(String)</code> method
     * @param sourceName
     *            the (optional) name of the source of the tracing request, for example a method name
     * @param date
     *            the <code>Date</code> when the trace information is recorded
     * @param message
     *            the (optional) message string to include in the trace information
     * @param stackTrace
     *            the (optional) stack trace String to include in the trace information
     * 
     * @exception java.io.IOException
     *                if an I/O error occurs
     */
    protected void writeDefaultOutput(Writer out, FilterLevel level, String instanceName, String sourceName, Date date, String message, String stackTrace) throws IOException {
        // Line layout: begin marker, date stamp, end marker, a space, source name, separator,
        // level name, separator, then the message (source name and message are left out when
        // null) and the line separator. The
        // instanceName parameter is not written. The date pattern gives month/day/two-digit year
        // and 24-hour time down to milliseconds.
        out.write(TRACE_PREFIX_BEGIN);
        out.write(dateFormatter.format(date));
        out.write(TRACE_PREFIX_END);
        out.write(" ");

        if (sourceName != null) {
            out.write(sourceName);
        }
        out.write(TRACE_PREFIX_SEPARATOR);
        // toString throws for any level value other than the four defined ones, so only those
        // levels can be formatted here.
        out.write(level.toString());
        out.write(TRACE_PREFIX_SEPARATOR);
        if (message != null) {
            out.write(message);
        }
        out.write(lineSeparator);
        // A stack trace goes after the line it belongs to and gets one more line separator of its
        // own.
        if (stackTrace != null) {
            out.write(stackTrace);
            out.write(lineSeparator);
        }
        // Flushed on every call, so buffered writers such as the console wrapper and the file
        // PrintWriter show each line at once, and a StringWriter holds the complete text when this
        // returns.
        out.flush();
    }

    /**
     * Sets this medium's enabled state.When the medium is disabled, it should ignore all trace lines and close the underlying trace IO (just as if the close(...) method was called).
     * When the medium is then enabled again, it should open the trace IO.
     * 
     * @param enabled
     *            true if the medium is to become enabled
     */
    public void setEnabled(boolean enabled) {
        // Only records the flag; media that hold open resources override this to open or close
        // them as well.
        mediumEnabled = enabled;
    }

    /**
     * Return the medium's enabled state.
     * 
     * @return true if the medium is enabled
     */
    public boolean isEnabled() {
        return mediumEnabled;
    }

    /**
     * Sets the maximum output level for this medium. Trace Messages which are assigned a level less than or equal to this level will be sent to this medium.
     * 
     * @param level
     *            the maximum output level for this medium
     */
    public void setMaximumOutputLevel(FilterLevel level) {
        // MediaManager.out reads this level for every enabled medium, so it must be set before
        // tracing starts; loadMedium always sets it.
        maximumOutputLevel = level;
    }

    /**
     * Returns the maximum output level of this medium.
     * 
     * @return the maximum output level for this medium
     */
    public FilterLevel getMaximumOutputLevel() {
        return maximumOutputLevel;
    }

    /**
     * Returns the Configurator Class Name for this TraceMedium.
     * 
     * @return The Configurator Class Name
     */
    public String getConfiguratorClassName() {
        // No configurator by default.
        return null;
    }

    /**
     * Each medium simply does what it is supposed to do with the parameters. This method should handle any IO exceptions internally.
     * 
     * @param level
     *            the <code>FilterLevel</code> for the trace line
     * 
     * @param instanceName
     *            the name passed to the <code>Trace.getInstance(String)</code> method
     * 
     * @param sourceName
     *            the (optional) name of the source of the tracing request, for example a method name
     * 
     * @param date
     *            the date when the data is recorded.
     * 
     * @param message
     *            the (optional) message String to include in the trace information
     * 
     * @param stackTrace
     *            the (optional) stack trace string to include in the trace information
     */
    public abstract void out(FilterLevel level, String instanceName, String sourceName, Date date, String message, String stackTrace);

    /**
     * Returns a name identifying this medium.
     * 
     * @return the name of this medium
     */
    public abstract String getMediumName();
}
