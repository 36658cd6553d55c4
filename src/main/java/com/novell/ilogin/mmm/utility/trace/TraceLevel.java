package com.novell.ilogin.mmm.utility.trace;

/**
 * This is a special FilterLevel object used by the Trace class.
 */
public class TraceLevel extends FilterLevel {
    /**
     * Adds no behaviour; it filters and prints exactly like a FilterLevel.
     */
    TraceLevel(int level) {
        super(level);
    }
}
