package com.novell.ilogin.mmm.utility.trace;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;

/**
 * A <code>TraceMedium</code> implementation that outputs Trace information to the console. It uses <code>java.io.Writer</code> to output about levels like error, info, debug, or all.
 * 
 * Each trace line contains the timestamp, the source name, the level and the message. If a stack trace is available, it is written after the line.
 */
public class TraceMediumConsole extends AbstractTraceMedium {
    /**
     * Name of the TraceMedium.
     */
    private static final String mediumName = CONSOLE;

    /**
     * Wraps the System.out PrintStream<code>java.io.Writer</code> object.
     */
    private static final Writer sysOutWriter = new BufferedWriter(new OutputStreamWriter(System.out));

    /**
     * Returns a name identifying this medium.
     * 
     * @return the name of this medium
     */
    public String getMediumName() {
        return mediumName;
    }

    /**
     * @return String representation of this TraceMedium
     */
    public String toString() {
        return getMediumName();
    }

    /**
     * Writes trace information to the System.out stream using a default formatting scheme.
     * 
     * This method is synchronized since it serializes access to <code>System.out</code>.
     * 
     * @param level
     *            the <code>FilterLevel</code> for the trace line
     * @param instanceName
     *            the name passed to the <code>Tracer</code> constructor
     * @param sourceName
     *            the (optional) name of the source of the tracing request, for example a method name
     * @param date
     *            the Date object when the request is generated
     * @param message
     *            the (optional) message string to include in the trace information
     * @param stackTrace
     *            the (optional) stack trace String to include in the trace information
     */
    public synchronized void out(FilterLevel level, String instanceName, String sourceName, Date date, String message, String stackTrace) {
        // Call the default writing method
        try {
            // I/O errors are discarded here, so tracing never throws to the caller, as
            // TraceMedium.out expects of each medium. writeDefaultOutput flushes, so nothing stays
            // in the BufferedWriter between calls.
            writeDefaultOutput(sysOutWriter, level, instanceName, sourceName, date, message, stackTrace);
        } catch (IOException ex) {
        }
    }
}
