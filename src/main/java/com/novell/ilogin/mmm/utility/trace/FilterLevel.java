package com.novell.ilogin.mmm.utility.trace;

/**
 * This class is a base class that defines the tracing levels used in level based filtering.
 * 
 * The FilterLevel <i>level</i> parameters are used to identify the relative importance of a tracing statement. This is used for many functions of the Tracer: filtering, output directing, etc.
 */
public class FilterLevel {
    private static final String ERROR_STRING = TracerResources.getString("ERROR");

    private static final String INFO_STRING = TracerResources.getString("INFO");

    private static final String DEBUG_STRING = TracerResources.getString("DEBUG");

    private static final String ALL_STRING = TracerResources.getString("ALL");

    // defined levels
    static final int ERROR = 10;

    static final int INFO = 20;

    static final int DEBUG = 30;

    static final int ALL = 100;

    /**
     * The numeric value of this level; lower values are more important.
     */
    int level;

    /**
     * Returns true if the specified FilterLevel is finer than or equal to the other specified FilterLevel.
     * 
     * @param thisFilterLevel
     *            the <code>FilterLevel</code> for the current trace line
     * 
     * @param otherFilterLevel
     *            the FilterLevel of the filter level to be compared against
     * 
     * @return true if the specified FilterLevel is finer than or equal to the other specified FilterLevel
     */
    static boolean isTraceable(FilterLevel thisFilterLevel, FilterLevel otherFilterLevel) {
        // Lower numbers are more important. ERROR (10) passes an INFO maximum (20) because 10 <=
        // 20, while DEBUG (30) does not.
        return thisFilterLevel.level <= otherFilterLevel.level;
    }

    FilterLevel(int level) {
        this.level = level;
    }

    public String toString() {
        // Only the four defined values have names. Any other value, such as one built through the
        // package constructor, throws here.
        if (level == ERROR)
            return ERROR_STRING;
        else if (level == INFO)
            return INFO_STRING;
        else if (level == DEBUG)
            return DEBUG_STRING;
        else if (level == ALL)
            return ALL_STRING;
        else
            throw new RuntimeException("FilterLevel: Invalid level: " + level);
    }

    public static FilterLevel fromString(String sLevel) {
        // Matching ignores case and uses the same resource strings that toString returns, so the
        // two round-trip. The results are the shared instances held by Tracer.
        if (sLevel.equalsIgnoreCase(ERROR_STRING))
            return Tracer.ERROR;
        else if (sLevel.equalsIgnoreCase(INFO_STRING))
            return Tracer.INFO;
        else if (sLevel.equalsIgnoreCase(DEBUG_STRING))
            return Tracer.DEBUG;
        else if (sLevel.equalsIgnoreCase(ALL_STRING))
            return Tracer.ALL;
        else
            throw new IllegalArgumentException("FilterLevel: Invalid level string: \"" + sLevel + "\"");
    }
}
