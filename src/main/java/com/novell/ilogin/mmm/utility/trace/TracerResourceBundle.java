package com.novell.ilogin.mmm.utility.trace;

import java.util.ListResourceBundle;

/**
 *
 * This is the default tracer resource bundle.  All trace strings within this
 * class should be mapped into a begin, end, level, and subsystemNames mapping
 * and supplied in this resource bundle to ensure that the tracer is easily
 * extensible into other languages without user intervention.
 *
 */

public class TracerResourceBundle extends ListResourceBundle
{
    /**
     * Keys are read through TracerResources. DEFAULT_TRACE_LEVEL_MEDIUM_NAME names the default
     * tracer. TRACEFILE_WRITE_ERROR holds placeholders {0} and {1} for callers to fill.
     */
    static Object[][] contents =
    {
	{"TracePrefixBegin", "["},
	{"TracePrefixEnd", "]"},
	{"TracePrefixSeparator", ": "},
	{"INFO", "INFO"},
	{"ERROR", "ERROR"},
	{"DEBUG", "DEBUG"},
	{"ALL", "ALL"},
	{"DEFAULT_TRACE_LEVEL_MEDIUM_NAME", "Default filter level media"},
        {"TRACEFILE_WRITE_ERROR", "Unable to write to trace file \"{0}\" - {1}"}
    };

    /**
     * Returns the shared array itself.
     */
    public Object[][] getContents()
    {
	return contents;
    }
}
