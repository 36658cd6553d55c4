package com.novell.ilogin.mmm.utility.trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * <b>TracerFactory</b> is the factory called by the getTracer() method of the Tracer class.
 * <b>TracerFactory</b> contains a Vector of TracerFilterEntry elements corresponding to the ordered list of
 * entries loaded from the filter file.
 * <b>TracerFactory</b> contains a Vector of Tracer elements corresponding to the ordered list of Tracer entries
 * produced from all the Tracer classes opened by the system.
 *
 * This objects sole purpose is to supply an appropriate tracer based on the trace level attached to it
 * for a given subsystem.
 *
 */

final class TracerFactory
{
    /**
     * DEFAULT_TRACE_LEVEL is the default TRACE level used when no default filter entry
     * has been configured.
     * @see TracerFactory
     */
    final static FilterLevel DEFAULT_TRACE_LEVEL = Tracer.INFO;

    /**
     * The Default Tracer is the context being used when a particular subsystem has not
     * been filtered in the Tracer Subsystem table.
     * @see TracerFactory
     */
    static Tracer defaultTracer;

    /**
     * FILTER_FILENAME which is used to denote a filter file for filtering on a per subsystem basis.
     * @see TracerFactory
     */
    private final static String FILTER_FILENAME = "/TracerFilter.properties";
    /**
     * DEFAULT_FILTER_NAME is the name of the common 'subsystem' which is used by default
     * if the subsystem specified cannot be found in the the configured FILTER.
     * @see TracerFactory
     */
    private final static String DEFAULT_FILTER_NAME = TracerResources.getString("DEFAULT_TRACE_LEVEL_MEDIUM_NAME");
    /**
     * DEFAULT_FILTER_ID which is interpreted to be the common 'subsystem' ID which is used by default
     * if the subsystem specified cannot be found in the the configured FILTER.
     * @see TracerFactory
     */
    private final static String DEFAULT_FILTER_ID = new String("*DEFAULT*");

    /**
     * directory the filter settings are saved to, taken from the TracerConfigPath system property
     */
    static String BASE_FILE_PATH_NAME = "";

    /**
     * if true, then should dump the stack trace in logs and trace
     */
    static boolean stackTraceOn = true;
    /**
     * class init test
     */
    static boolean bFirstTime = true;

    /**
     *
     * This is the tracerList which represents the list tracer entries ordered by the position of
     * argument that this application first uses.
     * @see TracerFactory
     * @see getTracer
     */
    static Vector tracerList = new Vector();
    /**
     *
     * This is the tracerFilterList which represents the list of user defined trace level
     * requests which have been read from the trace filter file before any trace file
     * is opened for output.
     * @see TracerFactory
     * @see getTracer
     */
    static Vector tracerFilterList = new Vector();

    /**
     * Read once at class load. Only saveFilterSettings uses this directory; loading uses
     * configLocation or the class path instead.
     */
    static
    {
	String pathName = System.getProperty("TracerConfigPath");

	if (pathName != null)
	    BASE_FILE_PATH_NAME = pathName;
    }

    /**
     * Runs its body once. Steps: fill the filter list, ensure a default entry, create the default
     * tracer, then open media. The default tracer depends on the default entry existing.
     */
    private static boolean init(String configLocation)
    {
	if(bFirstTime == true)
	{
	    // Cleared before any work; a failed load sets it again so that a later call retries.
	    bFirstTime = false;

	    Properties p = new Properties();
	    InputStream is = null;

	    try
	    {
		String resource_name = FILTER_FILENAME;

		// Resolved through this class's loader (the class path). The
		// leading slash makes the name absolute.
		if (configLocation == null)
		{
		    is = TracerFactory.class.getResourceAsStream(resource_name);
		} else {
		    // FILTER_FILENAME already starts with a slash, so a location of "conf" yields
		    // "conf//TracerFilter.properties".
		    resource_name = new StringBuffer().append(configLocation).append("/").append(FILTER_FILENAME).toString();
		    is = new FileInputStream(resource_name);
		}

		if (is != null)
		{
		    p.load(is);

		    is.close();

		    Enumeration keys = p.keys();

		    while(keys.hasMoreElements())
		    {
			String keyString = (String)keys.nextElement();
			// Each key is a subsystem ID and each value a level name. Keys arrive in hash-table
			// order, not file order. IDs differing only by case both get entries, and lookups
			// return whichever comes first.
			String subLevel = p.getProperty(keyString);

			FilterLevel level = FilterLevel.fromString(subLevel);
			TracerFilterEntry filterEntry = new TracerFilterEntry(keyString, level);

			tracerFilterList.addElement(filterEntry);

			// check it the default
			if (keyString.equalsIgnoreCase(DEFAULT_FILTER_ID))
			    tracerFilterList.addElement(filterEntry);
		    }
		} else {
		    // A missing class-path resource is not a failure; every subsystem then falls back to
		    // the default level.
		    System.err.println(new StringBuffer().append("Failed to load filter config file ").append(resource_name).toString());
		}
	    }
	    catch (Exception e)
	    {
		// Any exception returns false and skips the default-tracer and media setup below. This
		// includes a missing file under configLocation, since FileInputStream throws in that case.
		System.err.println(new StringBuffer().append("Failed to load filter config file ").append(e).toString());

		bFirstTime = true;

		return false;
	    }

	    // if no default there, plug it in
	    if (getTracerFilterEntry(DEFAULT_FILTER_ID) == null)
	    {
		TracerFilterEntry tfEntry = new TracerFilterEntry(DEFAULT_FILTER_ID, DEFAULT_TRACE_LEVEL);

		tracerFilterList.addElement(tfEntry);
	    }

	    // Goes through the normal lookup, so it takes the default entry's level. Subsystems with
	    // no entry copy this tracer's level.
	    defaultTracer = getTracer(DEFAULT_FILTER_ID, DEFAULT_FILTER_NAME, configLocation);

	    MediaManager.openAllMedia(configLocation);
	}

	return true;
    }

    private TracerFactory()
    {
    }

    /**
     * This routine will get the tracer filter entry from the filter list, or null if it is not there.
     * The search is performed on the subsystemID passed and is NOT case sensitive.
     *
     * @return a TracerFilterEntry object describing the status of this tracer filter.
     * @see TracerFactory
     */

    private static TracerFilterEntry getTracerFilterEntry(String subsystemID)
    {
	// Linear scan; the first ID that matches ignoring case wins.
	int e = tracerFilterList.size();

	if (e == 0)
	    return null;

	for (int i = 0; i < e; i++)
	{
	    TracerFilterEntry tfEntry = (TracerFilterEntry)tracerFilterList.elementAt(i);

	    if (tfEntry.subsystemID.equalsIgnoreCase(subsystemID))
		return tfEntry;
	}

	return null;
    }

    /**
     * This routine will determine if the passed subsystemID tracerEntry is in the tracerList
     * vector.  If it is not in the vector, it will return null.  The search is not case sensitive.
     *
     * @return the Tracer if it has already been created for the passed subsystemID, else null.
     * @see TracerFactory
     */

    private static Tracer FindTracerEntry(String subsystemID)
    {
	// A null ID matches nothing here, because equalsIgnoreCase(null) is false.
	int e = tracerList.size();

	if (e == 0)
	    return null;

	for (int i = 0; i < e; i++)
	{
	    Tracer tracerEntry = (Tracer)tracerList.elementAt(i);

	    if (tracerEntry.getSubsystemID().equalsIgnoreCase(subsystemID))
		return tracerEntry;
	}

	return null;
    }

    /**
     * This routine will determine if the passed subsystemID tracerEntry is in the tracerList
     * vector.  If it is not in the vector, it will create and return a new Tracer class indicated that
     * the subsystem has not already been opened.  The search is not case sensitive.
     *
     * @return the Tracer for the passed subsystemID.
     * @see TracerFactory
     */

    private static Tracer getTracer(String subsystemID, String subsystemName, FilterLevel subsystemTraceLevel)
    {
	// An existing tracer is returned unchanged. The name and level from its first creation win,
	// and the computed level is ignored.
	Tracer entry = FindTracerEntry(subsystemID);

	if (entry == null)
	{
	    // A null ID reaches this point because the lookup above returns null for it.
	    if (subsystemID == null)
		throw new IllegalArgumentException("getTracer: subsystemID == null");

	    entry = new Tracer(subsystemID, subsystemName, subsystemTraceLevel);

	    if (entry != null)
		tracerList.addElement(entry);
	}
	return entry;
    }


    /**
     * This routine will determine if the passed subsystemID tracerEntry is in the tracerList
     * vector.  If it is not in the vector, it will add it and return it to indicate that
     * the subsystem has been opened, otherwise, it will retrun it as is.  The search is not
     * case sensitive.
     *
     * Subsystems without a filter entry get the level of the default tracer.
     *
     * @return the Tracer for the passed subsystemID, or null if initialization failed.
     * @see TracerFactory
     */

    public static Tracer getTracer(String subsystemID, String subsystemName, String configLocation)
    {
	// Each caller supplies configLocation, but only the first call initializes.
	if (init(configLocation) == false)
	    return null;

	TracerFilterEntry tfEntry = getTracerFilterEntry(subsystemID);
	FilterLevel subsystemTraceLevel;

	// The level is copied now. A later setTraceLevel on the default tracer replaces that tracer's
	// reference and does not change tracers already created.
	if (tfEntry == null) // simply assign it the current default
	    subsystemTraceLevel = defaultTracer.level;
	else
	    subsystemTraceLevel = tfEntry.level;

	return getTracer(subsystemID, subsystemName, subsystemTraceLevel);
    }

    /**
     * This method is used to get the current stack tracing option.
     * true - dump the full stack trace in the trace and logs.
     * false - do NOT dump the full stack trace in the trace and logs.
     *
     * @return true if full stack trace is desired, else false
     * @see getTracer
     * @see setStackTraceStatus
     */
    public static boolean getStackTraceStatus()
    {
	// One flag shared by every tracer; it starts out true.
	return stackTraceOn;
    }

    /**
     * This method is used to set the current stack tracing option.
     * true - dump the full stack trace in the trace and logs.
     * false - do NOT dump the full stack trace in the trace and logs.
     *
     * @param bStackTraceOn is used to set the stack trace status.
     * @see getTracer
     * @see getStackTraceStatus
     */
    public static void setStackTraceStatus(boolean bStackTraceOn)
    {
	stackTraceOn = bStackTraceOn;
    }

    /**
     * This routine will dump the current TracerList Vector to the filter file.
     * The format of this file will be comprised of one line per entry:
     *
     * <subsystemID> = <TraceLevel>
     *
     * @see TracerFactory
     */

    static void saveFilterSettings()
    {
	// Writes the live tracers' current levels, not the entries read at startup, so subsystems that
	// were never opened are not written. The path is BASE_FILE_PATH_NAME plus FILTER_FILENAME,
	// e.g. "/opt/trace" gives "/opt/trace/TracerFilter.properties", which need not be where init
	// read from.
	int e = tracerList.size();

	try {
	    String resource_name = new StringBuffer().append(BASE_FILE_PATH_NAME).append(FILTER_FILENAME).toString();

	    File resource_file = new File(resource_name);
		FileWriter wrtString = new FileWriter(resource_file);

		// rewrite the filter file
		for (int i = 0; i < e; i++)
		{
		    StringBuffer strValue = new StringBuffer(100);
		    Tracer tracerEntry = (Tracer)tracerList.elementAt(i);

		    strValue.append(tracerEntry.subsystemID);
		    // Properties.load skips whitespace around the separator and accepts CRLF line ends, so
		    // the file reads back.
		    strValue.append(" = ");
		    strValue.append(tracerEntry.level.toString());
		    strValue.append("\r\n");

		    wrtString.write(strValue.toString());
		}

		wrtString.close();
	    }
	    catch (Exception e2)
	    {
		// Failure is only printed to stderr; the caller is not told.
		System.err.println(new StringBuffer().append("TracerFactory::saveFilterSettings failed, e = ").append(e2).toString());
	    }
    }
}
