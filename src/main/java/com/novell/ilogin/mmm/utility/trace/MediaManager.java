package com.novell.ilogin.mmm.utility.trace;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class is used only by the Tracer class. It tracks the mediums used by the tracer and the associated filters for each trace medium. It is also used to read the
 * configuration file and to initialize the media.
 */
public final class MediaManager {
    // The class names for the standard trace monitors.
    private static final String consoleMediumClassName = "com.novell.ilogin.mmm.utility.trace.TraceMediumConsole";

    private static final String fileMediumClassName = "com.novell.ilogin.mmm.utility.trace.TraceMediumFile";

    private static final String windowMediumClassName = "com.novell.ilogin.mmm.utility.trace.TraceMediumWindow";

    /**
     * The name of the file that contains the media configuration information.
     */
    private static final String MEDIA_FILENAME = "/TracerMedia.properties";

    private static final String TOKEN_DELIMITER = ";";

    private static final String ON = "ON";

    private static final String OFF = "OFF";

    /**
     * A list of all the mediums currently configured for the Tracer. The classes used as entries to this vector must implement the TraceMedium interface.
     */
    static java.util.Vector mediumList;

    /**
     * A list of all the mediums which should be opened to receive trace outputs. The classes used as entries to this vector must implement the TraceMedium interface.
     */
    static java.util.Vector activeMediums;

    // True until the media have been initialized
    static boolean bFirstTime = true;

    /**
     * Initializes the media using information from media properties file. If an error occurs, the default medias and their settings are used.
     */
    private static void init(String configLocation) {
        // Configuration is read only once. Later calls, even with a different configLocation, keep
        // the media built the first time.
        if (!bFirstTime) {
            return;
        }

        // Reset the boolean to false
        bFirstTime = false;

        // Allocate the memory used in handling the mediums
        mediumList = new Vector();

        // Create a properties object and load it from the
        // media configuration file
        Properties Prop = new Properties();
        // A failure outside a single entry, such as a missing file under configLocation, falls
        // back to the default media.
        try {
            // Find the media configuration file
            String mediumPropertiesFilename;
            InputStream configStream;
            // Without a location the file is looked up as a class-path resource; with one it is
            // opened as a plain file in that directory.
            if (configLocation == null) {
                mediumPropertiesFilename = MEDIA_FILENAME;
                configStream = MediaManager.class.getResourceAsStream(mediumPropertiesFilename);

            } else {
                mediumPropertiesFilename = configLocation + "/" + MEDIA_FILENAME;
                configStream = new FileInputStream(mediumPropertiesFilename);
            }

            // getResourceAsStream returns null rather than throwing when nothing is found, so this
            // branch covers the class-path lookup.
            if (configStream == null) {
                System.out.println(mediumPropertiesFilename + " not found");
                LoadDefaultMediums();
                return;
            }

            Prop.load(configStream);
            configStream.close();

            // Parse through the property file and load the classes
            Enumeration keys = Prop.keys();
            // Each key is the fully qualified class name of a medium, and its value is
            // "ON|OFF;level;target". For example, "ON;DEBUG;logs" enables that class at DEBUG with
            // target logs. Keys come from a hash table, so list order, and with it output order,
            // does not follow the file.
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();

                try {
                    String targetName = null;
                    // Defaults for missing tokens: disabled, level ALL, no target. Any first token
                    // other than ON, in any case, disables the medium.
                    boolean bMediumEnabled = false;
                    FilterLevel maximumOutputLevel = Tracer.ALL;

                    String value = Prop.getProperty(key);

                    StringTokenizer tokenizer = new StringTokenizer(value, TOKEN_DELIMITER);
                    int tokenCount = tokenizer.countTokens();
                    if (tokenizer.hasMoreTokens()) {
                        String strOnOff = tokenizer.nextToken().trim();
                        bMediumEnabled = strOnOff.equalsIgnoreCase(ON);
                    }
                    if (tokenizer.hasMoreTokens()) {
                        String maximumOutputLevelString = tokenizer.nextToken().trim();
                        try {
                            maximumOutputLevel = FilterLevel.fromString(maximumOutputLevelString);
                        } catch (IllegalArgumentException ex) {
                            // An unknown level leaves the maximum at ALL. The warning is printed
                            // only when the entry has fewer than three tokens.
                            if (tokenCount < 3) {
                                System.err.println("Tracer: Invalid filter level string: \"" + maximumOutputLevelString + "\"");
                            }
                        }
                    }
                    if (tokenizer.hasMoreTokens()) {
                        targetName = tokenizer.nextToken().trim();
                    }
                    TraceMedium Trace_Monitor = loadMedium(key, targetName, bMediumEnabled, maximumOutputLevel);

                    mediumList.addElement(Trace_Monitor);
                } catch (Exception ex) {
                    // A bad entry (unknown class, failed cast or failed constructor) is reported
                    // and skipped; the remaining entries still load.
                    System.err.println("Tracer: Failed to initialize medium \"" + key + "\", exception was:");
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            LoadDefaultMediums();
            return;
        }
    }

    /**
     * Loads, configures and returns a trace medium
     */
    private static TraceMedium loadMedium(String mediumClassName, String targetName, boolean bMediumEnabled, FilterLevel maximumOutputLevel) throws Exception {
        // The class needs a public no-argument constructor for newInstance.
        Class TraceMediumClass = Class.forName(mediumClassName);

        TraceMedium Trace_Monitor = (TraceMedium) TraceMediumClass.newInstance();
        // The target is set before enabling. A medium that reopens on setTargetName, such as the
        // file medium, does nothing while disabled, so setEnabled(true) then opens it once with
        // the final target.
        if (targetName != null)
            Trace_Monitor.setTargetName(targetName);
        Trace_Monitor.setEnabled(bMediumEnabled);
        Trace_Monitor.setMaximumOutputLevel(maximumOutputLevel);
        return Trace_Monitor;
    }

    /**
     * Loads the default media and sets their values
     */
    private static void LoadDefaultMediums() {
        try {
            // Console is on, while file and window are off; all three admit every level. If one of
            // them fails, the defaults after it are not added.
            TraceMedium Trace_Monitor1 = loadMedium(consoleMediumClassName, null, true, Tracer.ALL);
            mediumList.addElement(Trace_Monitor1);

            Trace_Monitor1 = loadMedium(fileMediumClassName, null, false, Tracer.ALL);
            mediumList.addElement(Trace_Monitor1);

            Trace_Monitor1 = loadMedium(windowMediumClassName, null, false, Tracer.ALL);
            mediumList.addElement(Trace_Monitor1);
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
        return;
    }

    // This class should only have static methods
    private MediaManager() {
    }

    /**
     * A helper function which simply finds a medium entry in the mediumList whose name matches the passed in parameter.
     * 
     * @param mediumName
     *            the name of the desired medium
     * 
     * @return the medium with the requested name, or null if it wasn't located
     */
    private static TraceMedium FindMediumEntry(String mediumName) {
        // Needs init to have run through openAllMedia, because mediumList is null before that.
        // Names match without regard to case, searching from the end, so with duplicate names the
        // last one added wins.
        int i = mediumList.size();

        while (--i >= 0)
        {
            TraceMedium Trace_Monitor = (TraceMedium) mediumList.elementAt(i);
            if (Trace_Monitor.getMediumName().equalsIgnoreCase(mediumName)) {
                return Trace_Monitor;
            }
        }

        return null;
    }

    /**
     * Enables/Disables the indicated medium. If the name does not match any of the available mediums then nothing happens.
     * 
     * @param mediumName
     *            the name of the medium to set the enabled state of
     * 
     * @param enabled
     *            the medium's new enabled state
     */
    public static void setMediumEnabled(String mediumName, boolean enabled) {
        TraceMedium Trace_Monitor = FindMediumEntry(mediumName);

        if (Trace_Monitor != null) {
            Trace_Monitor.setEnabled(enabled);
        }
    }

    /**
     * Returns the indicated medium's enabled state. If the name does not match any of the available mediums then false is returned.
     * 
     * @param mediumName
     *            the name of the medium to get the enabled state of
     * 
     * @return true if the medium is enabled
     */
    public static boolean isMediumEnabled(String mediumName) {
        TraceMedium Trace_Monitor = FindMediumEntry(mediumName);

        if (Trace_Monitor != null) {
            return Trace_Monitor.isEnabled();
        }
        return false;
    }

    /**
     * Sets the maximum output level of the indicated medium. If the name does not match any of the available mediums then nothing happens.
     * 
     * @param mediumName
     *            the name of the medium to set the maximum output level of
     * 
     * @param level
     *            the medium's new maximum output level
     */
    public static void setMediumMaximumOutputLevel(String mediumName, FilterLevel level) {
        TraceMedium Trace_Monitor = FindMediumEntry(mediumName);

        if (Trace_Monitor != null) {
            Trace_Monitor.setMaximumOutputLevel(level);
        }
    }

    /**
     * Returns the maximum output level of the indicated medium, or null if the name does not match any of the available mediums.
     * 
     * @param mediumName
     *            the name of the medium to get the enabled output level of
     * 
     * @return the medium's maximum output level.
     */
    public static FilterLevel getMediumMaximumOutputLevel(String mediumName) {
        TraceMedium Trace_Monitor = FindMediumEntry(mediumName);

        if (Trace_Monitor != null) {
            return Trace_Monitor.getMaximumOutputLevel();
        }
        return null;
    }

    /**
     * Gets a target name, such as a filename or directory name, from the indicated medium. If the name does not match any of the available mediums then null is returned.
     * 
     * It is not guaranteed that calls to <code>getTraceTargetName()</code> will return the same format string as was passed in to <code>setTraceTargetName(...)</code>.
     * 
     * @param mediumName
     *            the name of the medium to get the target name of
     * 
     * @return A String that specifies target name in medium specific format, or null if the medium name is not recognized. The format of the target name can be different for each
     *         medium.
     */
    public static String getTraceTargetName(String mediumName) {
        TraceMedium Trace_Monitor = FindMediumEntry(mediumName);

        if (Trace_Monitor != null) {
            return Trace_Monitor.getTargetName();
        }
        return null;
    }

    /**
     * Sets a target name, such as a filename or directory name, for the indicated medium. If the name does not match any of the available mediums then nothing happens.
     * 
     * @param mediumName
     *            the name of the medium to set the target name of
     * 
     * @param targetName
     *            A String that specifies target name in medium specific format. The format of the target name can be different for each medium.
     */
    public static void setTraceTargetName(String mediumName, String targetName) {
        TraceMedium Trace_Monitor = FindMediumEntry(mediumName);

        if (Trace_Monitor != null) {
            Trace_Monitor.setTargetName(targetName);
        }
    }

    /**
     * All mediums are informed that a trace is about to begin, so that they can initialize themselves if needed. If the init() has not yet been called, parse the configuration file
     */
    public static void openAllMedia(String configLocation) {
        init(configLocation);

        int i = mediumList.size();

        while (--i >= 0)
        {
            TraceMedium Trace_Monitor = (TraceMedium) mediumList.elementAt(i);
            // The location is passed before open so that media which read settings while opening
            // can use it.
            Trace_Monitor.setConfigLocation(configLocation);
            Trace_Monitor.open();
        }
    }

    /**
     * All mediums are informed that the trace has ended.
     */
    public static void closeAllMedia() {
        int i = mediumList.size();

        while (--i >= 0)
        {
            TraceMedium Trace_Monitor = (TraceMedium) mediumList.elementAt(i);
            Trace_Monitor.close();
        }
    }

    /**
     * Informs all the mediums being used by a Tracer of the particular instance name used in creating the Tracer. This is needed because some properties (e.g. filename, filesize,
     * etc.) are specific to a given instance and the mediums will need to know what these files are.
     * 
     * @param classInstanceName
     *            the name of the instance to be passed to each medium
     */
    public static void setClassInstanceName(String classInstanceName) {
        int i = mediumList.size();
        while (--i >= 0)
        {
            TraceMedium trace_Monitor = (TraceMedium) mediumList.elementAt(i);
            trace_Monitor.setClassInstanceName(classInstanceName);
        }
    }

    /**
     * Broadcasts the trace data to all enabled mediums whose maximum output level admits the given level.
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
     *            the Date object when the request is generated
     * 
     * @param message
     *            the (optional) message string to include in the trace information
     * 
     * @param throwable
     *            the (optional) throwable object to include in the trace information
     */
    public synchronized static void out(FilterLevel level, String instanceName, String sourceName, Date date, String message, Throwable throwable) {
        String stackTrace = null;

        // The stack trace is rendered only when TracerFactory has stack traces on, and only once
        // per call; every medium gets the same string.
        if (TracerFactory.stackTraceOn && (throwable != null)) {
            stackTrace = Tracer.dumpStack(throwable);
        }

        // This method is synchronized on the class, so lines from different threads do not
        // interleave and reach every medium in the same order.
        int i = 0;
        int j = mediumList.size();
        while (i < j) {
            TraceMedium Trace_Monitor = (TraceMedium) mediumList.elementAt(i);

            // If the medium is not enabled, don't bother calling it
            if (Trace_Monitor.isEnabled()) {
                // if the trace level of the message should be sent to that medium
                if (level.level <= Trace_Monitor.getMaximumOutputLevel().level) {
                    // This is the same test as FilterLevel.isTraceable: a message passes when its
                    // level number is at most the medium's maximum.
                    Trace_Monitor.out(level, instanceName, sourceName, date, message, stackTrace);
                }
            }

            i++;
        }
    }
}
