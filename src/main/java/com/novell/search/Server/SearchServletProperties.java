package com.novell.search.Server;

import com.novell.search.Server.I18N.I18N_ServerConsoleMessages;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;

/** SearchServletProperties class handles all of the SearchServlet related properties
   for the Java version of the NetWare Web Search Server.
 */
public class SearchServletProperties extends Properties
{
    private static final boolean m_DEBUG = false;

    // Module name and description strings
    public static final String SERVICE_NAME = "Search";
    public static final String MODULE_NAME = "SearchServletProperties";
    /**
     * Built with File.separator on both sides, so appending a file name gives a complete path on
     * the host platform.
     */
    public static final String DEFAULT_FILES_LOCATION = File.separator + "NSearch" + File.separator;

    // Section specific strings
    protected static final String SEARCHSERVLET_PROPERTIES_FILENAME = "SearchServlet.properties";
    protected static final String DEBUG_LOG_FILENAME        = "SearchDebug.log";
    public static final String STATISTICS_FILENAME          = "SearchStatistics.log";
    protected static final String DEFAULT_SEARCHCLASS       = "com.novell.search.Server.QuickFinderSearch";

    // Column at which property values are aligned when stored
    protected static final int ALIGNMENTColumn = 49;

    // Properties to be used with the Configuration Object
    //------------------------ Service Configuration --------------------------
    public static final String STRING_Enabled               = "SearchServlet.Enabled";
    /**
     * Each HASH_ constant is the hash of the lower-cased key, so getProperty and setProperty can
     * match any casing of the key with a single int comparison.
     */
    private static final int    HASH_Enabled = STRING_Enabled.toLowerCase().hashCode();

    protected static final String STRING_SearchClass        = "SearchServlet.SearchClass";
    private static final int HASH_SearchClass = STRING_SearchClass.toLowerCase().hashCode();

    //------------------------ Debugging Configuration ------------------------
    public static final String STRING_Debug_Enabled          = "SearchServlet.Debug.Enabled";
    private static final int  HASH_Debug_Enabled = STRING_Debug_Enabled.toLowerCase().hashCode();
    public static final String STRING_Debug_Destination = "SearchServlet.Debug.Destination";
    private static final int  HASH_Debug_Destination = STRING_Debug_Destination.toLowerCase().hashCode();
    public static final String STRING_Debug_LogFile_MaxSize = "SearchServlet.Debug.LogFile.MaxSize";
    private static final int  HASH_Debug_LogFile_MaxSize = STRING_Debug_LogFile_MaxSize.toLowerCase().hashCode();
    public static final String STRING_Debug_LogFile_DeleteOnRestart = "SearchServlet.Debug.LogFile.DeleteOnRestart";
    private static final int  HASH_Debug_LogFile_DeleteOnRestart = STRING_Debug_LogFile_DeleteOnRestart.toLowerCase().hashCode();
    
    //------------------------ Statistics Configuration -----------------------
    public static final String STRING_Statistics_Enabled = "SearchServlet.Statistics.Enabled";
    private static final int  HASH_Statistics_Enabled = STRING_Statistics_Enabled.toLowerCase().hashCode();
    public static final String STRING_Statistics_UpdateInterval = "SearchServlet.Statistics.UpdateInterval";
    private static final int  HASH_Statistics_UpdateInterval = STRING_Statistics_UpdateInterval.toLowerCase().hashCode();
    public static final String STRING_Statistics_Destination = "SearchServlet.Statistics.Destination";
    private static final int  HASH_Statistics_Destination = STRING_Statistics_Destination.toLowerCase().hashCode();
    public static final String STRING_Statistics_LogFile_MaxSize = "SearchServlet.Statistics.LogFile.MaxSize";
    private static final int  HASH_Statistics_LogFile_MaxSize = STRING_Statistics_LogFile_MaxSize.toLowerCase().hashCode();
    public static final String STRING_Statistics_LogFile_DeleteOnRestart = "SearchServlet.Statistics.LogFile.DeleteOnRestart";
    private static final int  HASH_Statistics_LogFile_DeleteOnRestart = STRING_Statistics_LogFile_DeleteOnRestart.toLowerCase().hashCode();
    public static final String STRING_Statistics_ExcessiveSearchTime = "SearchServlet.Statistics.ExcessiveSearchTime";
    private static final int  HASH_Statistics_ExcessiveSearchTime = STRING_Statistics_ExcessiveSearchTime.toLowerCase().hashCode();

    // This is a list of all properties known to the SearchServletProperties Object.
    public static String[] CONTAINS_Props =
    {
    STRING_Enabled, STRING_SearchClass, STRING_Debug_Enabled, STRING_Debug_Destination, STRING_Debug_LogFile_MaxSize,
    STRING_Debug_LogFile_DeleteOnRestart, STRING_Statistics_Enabled, STRING_Statistics_UpdateInterval, STRING_Statistics_Destination,
    STRING_Statistics_LogFile_MaxSize, STRING_Statistics_LogFile_DeleteOnRestart, STRING_Statistics_ExcessiveSearchTime
    };

    protected static final String HEADER = "# NetWare Web Search, SearchServlet Properties File" + lineSeparator
        + "#" + lineSeparator
        + "# Key / Value pairs can take only the following form:" + lineSeparator
        + "#   (key names are not case-sensitive)" + lineSeparator
        + "#" + lineSeparator
        + "#   Key=value    where Key is the name of the property to set" + lineSeparator
        + "#                and Value is a string version of the value" + lineSeparator + lineSeparator + lineSeparator;

    // Instance Data for SearchServletProperties
    //-------------------------------- Service ---------------------------------
    protected boolean isServiceEnabled = true;
    /**
     * Passed as the first argument of every error message so the log shows which servlet raised
     * it.
     */
    protected String  servletRootName = "SearchServlet"; // The title name, used to id which Search Servlet is sending messages.
    protected SearchServlet owner = null;
    protected String  searchClass = DEFAULT_SEARCHCLASS;
    protected Search  search = null;
    protected boolean searchAvailable = false;
    //------------------------------- Debugging --------------------------------
    protected boolean debug_Enabled = false;
    /**
     * The destination values used are "file", "console" or "both".
     */
    protected String  debug_Destination = "both";
    protected long    debug_MaxSize = 30000L;
    protected boolean debug_DeleteOnRestart = true;
    //------------------------------ Statistics --------------------------------
    protected boolean statistics_Enabled = false;
    /**
     * Held in seconds, and converted to milliseconds when statistics start.
     */
    protected long    statistics_UpdateInterval = 60;
    protected String  statistics_Destination = "both";
    protected long    statistics_MaxSize = 30000L;
    protected boolean statistics_DeleteOnRestart = true;
    protected long    statistics_ExcessiveSearchTime = 20;

    /**
     * Default constructor for SearchServletProperties.
     */
    public SearchServletProperties() {}

    /**
     * Constructor for SearchServletProperties using the default properties file.
     * @param owner the SearchServlet instance which uses these properties.
     * @throws NullPointerException
     * @throws IOException Thrown if the properties file can not be read.
     */
    public SearchServletProperties(SearchServlet owner) throws NullPointerException, IOException
        { this(owner, DEFAULT_FILES_LOCATION + SEARCHSERVLET_PROPERTIES_FILENAME); }

    /**
     * Constructor for SearchServletProperties.
     * @param owner the SearchServlet instance which uses these properties.
     * @param name the pathname of the properties file.
     * @throws NullPointerException
     * @throws IOException Thrown if the properties file can not be read.
     */
    public SearchServletProperties(SearchServlet owner, String name) throws NullPointerException, IOException
    {
        // The owner must be set before the properties file is named, because loading the file may
        // call setters that forward changes to the owner.
        this.owner = owner;
        super.setPropertiesFilename(name);
    }

    /** Get the value of the logging destination (debug specific). */
    public String getDebugDestination() { return debug_Destination; }

    /** Get the value of the remove the current log file on restart setting (debug specific). */
    public boolean getDebugLogDeleteOnRestart() { return debug_DeleteOnRestart; }

    /** Get the value of the maximum size of the log file (debug specific). */
    public long getDebugLogMaxSize() { return debug_MaxSize; }

    /** Get the current setting of the enabled flag (debug specific). */
    public boolean getIsDebugEnabled() { return debug_Enabled; }

    /** Get the current setting of the enabled flag (statistics specific). */
    public boolean getIsStatisticsEnabled() { return statistics_Enabled; }

    /** Get a List of all the Service Properties object supports. */
    public String[] getProperties() { return CONTAINS_Props; }

    /** Return the value of a property, or null if the property is unknown. */
    public String getProperty(String name)
    {
        // A null or empty name is answered with null, the same result as an unknown key.
        if(null == name || name.length() < 1) return null;

        // Keys are matched by the hash of their lower-cased form, so "searchservlet.enabled" and
        // "SearchServlet.Enabled" resolve to the same property, as the file header promises.
        int index = name.toLowerCase(Locale.ENGLISH).hashCode();

        if(index == HASH_SearchClass) { return searchClass; }
        else if(index == HASH_Enabled) { return isServiceEnabled ? "true" : "false"; }

        else if(index == HASH_Debug_Enabled) { return debug_Enabled ? "true" : "false"; }
        else if(index == HASH_Debug_Destination) { return getDebugDestination(); }
        else if(index == HASH_Debug_LogFile_MaxSize) { return Long.toString(debug_MaxSize); }
        else if(index == HASH_Debug_LogFile_DeleteOnRestart) { return debug_DeleteOnRestart ? "true" : "false"; }

        else if(index == HASH_Statistics_Enabled) { return statistics_Enabled ? "true" : "false"; }
        else if(index == HASH_Statistics_UpdateInterval) { return Long.toString(statistics_UpdateInterval); }
        else if(index == HASH_Statistics_Destination) { return getStatisticsDestination(); }
        else if(index == HASH_Statistics_LogFile_MaxSize) { return Long.toString(statistics_MaxSize); }
        else if(index == HASH_Statistics_LogFile_DeleteOnRestart) { return statistics_DeleteOnRestart ? "true" : "false"; }
        else if(index == HASH_Statistics_ExcessiveSearchTime) { return Long.toString(statistics_ExcessiveSearchTime); }

        else { return null; }
    }

    /** Get the value of the search class. */
    public String getSearchClass()
    {
        return searchClass;
    }

    /** Get the value of the logging destination (statistics specific). */
    public String getStatisticsDestination() { return statistics_Destination; }

    /** Get the value of the allowed time lapse for the search query to be excessive. */
    public long getStatisticsExcessiveSearchTime() { return statistics_ExcessiveSearchTime; }

    /** Get the value of the remove the current log file on restart setting (statistics specific). */
    public boolean getStatisticsLogDeleteOnRestart() { return statistics_DeleteOnRestart; }

    /** Get the value of the maximum size of the log file (statistics specific). */
    public long getStatisticsLogMaxSize() { return statistics_MaxSize; }

    /** Get the value of the statistics update interval. */
    public long getStatisticsUpdateInterval() { return statistics_UpdateInterval; }

    /** Determine whether all current properties are set to Default parameters or not. */
    protected boolean isAllDefaults()
    {
        return true;
    }

    /** Return true if the module is enabled. */
    public boolean isServiceEnabled()
        { return isServiceEnabled; }

    /**
     * Set the destination for logging output. Valid choices are "file", "console", or "both".
     * @param destination the logging destination.
     */
    protected void setDebugDestination(String destination)
    {
        debug_Destination = destination;
        // The change is pushed to a live writer when one exists. Otherwise it is only stored and
        // takes effect through whatever later reads debug_Destination.
        if(owner != null && owner.debugWriter != null) { owner.debugWriter.setLogDestination(destination); }
    }

    /**
     * Set whether or not the current log file is deleted on re-start.
     * @param deleteOnRestart the flag used to indicate file deletion on re-start.
     */
    protected void setDebugLogDeleteOnRestart(boolean deleteOnRestart)
    {
        debug_DeleteOnRestart = deleteOnRestart;
        if(owner != null && owner.debugWriter != null) { owner.debugWriter.setDeleteOnRestart(deleteOnRestart); }
    }

    /**
     * Set the maximum size (in bytes) of the log file.
     * @param maxSize the maximum size, in bytes, for the log file.
     */
    protected void setDebugLogMaxSize(long maxSize)
    {
        debug_MaxSize = maxSize;
        if(owner != null && owner.debugWriter != null) { owner.debugWriter.setMaxFileSize(debug_MaxSize); }
    }

    /**
     * Set whether or not debug logging is enabled.
     * @param enable whether debug logging is to be enabled or not.
     */
    protected void setIsDebugEnabled(boolean enable)
    {
        debug_Enabled = enable;

        // Disabling only drops the owner's writer. Enabling again creates a fresh writer, and only
        // if none exists.
        if(!debug_Enabled)
        {
            // Shut down Debug Logging
            if(owner != null) { owner.debugWriter = null; }
        }
        else
        {
            // Start up Debug Logging
            if(owner != null && owner.debugWriter == null)
            {
                // If the writer cannot be created, the failure is ignored and owner.debugWriter
                // stays null, so debug output is simply not written.
                try
                {
                    // Create the debug log writer.
                    owner.debugWriter = new WriteConsoleMessages(debug_Destination, getPropertiesPath() + "SearchDebug.log", debug_DeleteOnRestart, debug_MaxSize);
                }
                catch(Throwable e)
                {
                }
            }
        }
    }

    /**
     * Set whether or not this service is enabled.
     * @param enable whether the service is to be enabled or not.
     */
    protected void setIsServiceEnabled(boolean enable)
    {
        isServiceEnabled = enable;
        // The owner is notified so the enabled state takes effect in the running servlet, not only
        // in this object.
        if(owner != null) { owner.setIsServiceEnabled(enable); }
    }

    /**
     * Set whether or not statistics gathering is enabled.
     * @param enable whether statistics are to be enabled or not.
     */
    protected void setIsStatisticsEnabled(boolean enable)
    {
        statistics_Enabled = enable;

        if(!statistics_Enabled)
        {
            // Shut down Statistics
            if(owner != null && owner.statistics != null)
            {
                // The statistics thread is told to stop before the reference is dropped, so a
                // disabled service leaves no updater running.
                owner.statistics.setThreadState(Statistics.THREAD_STOP);
                owner.statistics = null;
            }
        }
        else
        {
            // Start up Statistics
            if(owner != null && owner.statistics == null)
            {
                // The Statistics object is built from the interval and excessive-time values held
                // at this moment. Set those properties first if they should apply from startup.
                owner.statistics = new Statistics(SERVICE_NAME, getPropertiesPath() + STATISTICS_FILENAME, statistics_UpdateInterval * 1000, statistics_ExcessiveSearchTime * 1000);

                if(owner.statistics != null) { owner.statistics.start(); }
            }
        }
    }

    /**
     * Set the specific setting the key denotes.
     * @param key
     * <ul>
     *    <li> SearchServlet.SearchClass
     *    <li> SearchServlet.Enabled
     *    <li> SearchServlet.Debug.Enabled
     *    <li> SearchServlet.Debug.Destination
     *    <li> SearchServlet.Debug.LogFile.MaxSize
     *    <li> SearchServlet.Debug.LogFile.DeleteOnRestart
     *    <li> SearchServlet.Statistics.Enabled
     *    <li> SearchServlet.Statistics.UpdateInterval
     *    <li> SearchServlet.Statistics.Destination
     *    <li> SearchServlet.Statistics.LogFile.MaxSize
     *    <li> SearchServlet.Statistics.LogFile.DeleteOnRestart
     *    <li> SearchServlet.Statistics.ExcessiveSearchTime
     * </ul>
     * @param value the new string value the key denotes should be.
     * @return boolean whether or not the string was matched and its value set.
     */
    public boolean setProperty(String key, String value)
    {
        if(null == key || key.length() < 1) return false;
        // A null value is refused before any setter runs, so a known key with no value leaves the
        // current setting unchanged and reports false.
        if(null == value) return false;

        value.toLowerCase();
        // The key is lower-cased before hashing so it lines up with the HASH_ constants. A key
        // with no matching hash falls through to the final else and returns false.
        int index = key.toLowerCase().hashCode();

        if(index == HASH_SearchClass) { setSearchClass(value); }
        else if(index == HASH_Enabled) { setIsServiceEnabled(Boolean.valueOf(value).booleanValue()); }

        else if(index == HASH_Debug_Enabled) { setIsDebugEnabled(Boolean.valueOf(value).booleanValue()); }
        else if(index == HASH_Debug_Destination) { setDebugDestination(value); }
        else if(index == HASH_Debug_LogFile_MaxSize) { setDebugLogMaxSize(Long.parseLong(value)); }
        else if(index == HASH_Debug_LogFile_DeleteOnRestart) { setDebugLogDeleteOnRestart(Boolean.valueOf(value).booleanValue()); }

        else if(index == HASH_Statistics_Enabled) { setIsStatisticsEnabled(Boolean.valueOf(value).booleanValue()); }
        else if(index == HASH_Statistics_UpdateInterval) { setStatisticsUpdateInterval(Long.parseLong(value)); }
        else if(index == HASH_Statistics_Destination) { setStatisticsDestination(value); }
        else if(index == HASH_Statistics_LogFile_MaxSize) { setStatisticsLogMaxSize(Long.parseLong(value)); }
        else if(index == HASH_Statistics_LogFile_DeleteOnRestart) { setStatisticsLogDeleteOnRestart(Boolean.valueOf(value).booleanValue()); }
        else if(index == HASH_Statistics_ExcessiveSearchTime) { setStatisticsExcessiveSearchTime(Long.parseLong(value)); }

        else { return false; } // failed.

        // Reached only after one of the branches above has applied the value.
        return true; // success.
    }

    /**
     * Set the search class that SearchServlet will use for performing queries.
     * @param searchClass the classname of the JavaBean object to be used.
     */
    protected void setSearchClass(String searchClass)
    {
        // The flag is cleared first, so if the class cannot be loaded or built, searchAvailable
        // stays false. The previous search instance and class name are left as they were.
        searchAvailable = false;
        try
        {
            search = (Search)Class.forName(searchClass).newInstance();
            // The name is stored only after the instance was created and cast, so searchClass
            // always names a class that loaded successfully, or the default.
            this.searchClass = searchClass;
            searchAvailable = true;
        }
        catch(ClassNotFoundException e)
        {
            // this.searchClass still holds the previous name at this point, so the message reports
            // the class in effect, not the one that failed.
            Object[] args1 = {servletRootName, new Date(), this.searchClass, e.getLocalizedMessage()};
            // "1050" - ClassNotFoundException
            ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1050", args1, null));
        }
        catch(InstantiationException e)
        {
            Object[] args2 = {servletRootName, new Date(), this.searchClass, e.getLocalizedMessage()};
            // "1060" - InstantiationException
            ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1060", args2, null));
        }
        catch(IllegalAccessException e)
        {
            Object[] args3 = {servletRootName, new Date(), this.searchClass, e.getLocalizedMessage()};
            // "1070" - IllegalAccessException
            ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1070", args3, null));
        }
    }

    /**
     * Set the destination for logging output. Valid choices are "file", "console", or "both".
     * @param destination the logging destination.
     */
    protected void setStatisticsDestination(String destination)
    {
        statistics_Destination = destination;
        // Statistics settings reach the running writer only while statistics are enabled and its
        // writer exists. Otherwise the value waits in the field.
        if(owner != null && owner.statistics != null && owner.statistics.statsWriter != null) { owner.statistics.statsWriter.setLogDestination(destination); }
    }

    /**
     * Set the value of time in seconds that a query taken longer than is considered excessive.
     * @param time the visible timelapse magnitude for a query to be excessive.
     */
    protected void setStatisticsExcessiveSearchTime(long time)
    {
        statistics_ExcessiveSearchTime = time;
        // As with the update interval, seconds are stored and milliseconds are passed on. For
        // example, 20 becomes 20000.
        if(owner != null && owner.statistics != null) { owner.statistics.setExcessiveQueryTime(time * 1000); }
    }

    /**
     * Set whether or not the current log file is deleted on re-start.
     * @param deleteOnRestart the flag used to indicate file deletion on re-start.
     */
    protected void setStatisticsLogDeleteOnRestart(boolean deleteOnRestart)
    {
        statistics_DeleteOnRestart = deleteOnRestart;
        if(owner != null && owner.statistics != null && owner.statistics.statsWriter != null) { owner.statistics.statsWriter.setDeleteOnRestart(deleteOnRestart); }
    }

    /**
     * Set the maximum size (in bytes) of the log file.
     * @param maxSize the maximum size, in bytes, for the log file.
     */
    protected void setStatisticsLogMaxSize(long maxSize)
    {
        statistics_MaxSize = maxSize;
        if(owner != null && owner.statistics != null && owner.statistics.statsWriter != null) { owner.statistics.statsWriter.setMaxFileSize(maxSize); }
    }

    /**
     * Set the interval between statistics updates.
     * @param interval the desired interval in seconds.
     */
    protected void setStatisticsUpdateInterval(long interval)
    {
        statistics_UpdateInterval = interval;
        // The stored value is in seconds, and the running Statistics object is given milliseconds.
        // For example, 60 becomes 60000.
        if(owner != null && owner.statistics != null) { owner.statistics.setUpdateInterval(interval * 1000); }
    }

    /**
     *  Writes the current properties in a String format for storing in a file.
     *   @param  writer   The BufferedWriter to which the data is written
     *   @exception  IOException
     */
    protected void store(BufferedWriter writer) throws IOException
    {
        // The write order fixes the file layout: first the header, then the service, debugging and
        // statistics sections, each with its own comment line. Every value is aligned at
        // ALIGNMENTColumn.
        writer.write(HEADER);

        writer.write("# Service Properties");
        writer.newLine();
        // Booleans are written as "true" or "false" so that reading the file back through
        // setProperty restores the same flag.
        saveProperty(writer, STRING_Enabled, isServiceEnabled ? "true" : "false", ALIGNMENTColumn);
        saveProperty(writer, STRING_SearchClass, searchClass, ALIGNMENTColumn);

        writer.newLine();
        writer.write("# Debugging properties");
        writer.newLine();
        saveProperty(writer, STRING_Debug_Enabled, debug_Enabled ? "true" : "false", ALIGNMENTColumn);
        saveProperty(writer, STRING_Debug_Destination, debug_Destination, ALIGNMENTColumn);
        saveProperty(writer, STRING_Debug_LogFile_MaxSize, Long.toString(debug_MaxSize), ALIGNMENTColumn);
        saveProperty(writer, STRING_Debug_LogFile_DeleteOnRestart, debug_DeleteOnRestart ? "true" : "false", ALIGNMENTColumn);

        writer.newLine();
        writer.write("# Statistics properties");
        writer.newLine();
        saveProperty(writer, STRING_Statistics_Enabled, statistics_Enabled ? "true" : "false", ALIGNMENTColumn);
        saveProperty(writer, STRING_Statistics_UpdateInterval, Long.toString(statistics_UpdateInterval), ALIGNMENTColumn);
        saveProperty(writer, STRING_Statistics_Destination, statistics_Destination, ALIGNMENTColumn);
        saveProperty(writer, STRING_Statistics_LogFile_MaxSize, Long.toString(statistics_MaxSize), ALIGNMENTColumn);
        saveProperty(writer, STRING_Statistics_LogFile_DeleteOnRestart, statistics_DeleteOnRestart ? "true" : "false", ALIGNMENTColumn);
        saveProperty(writer, STRING_Statistics_ExcessiveSearchTime, Long.toString(statistics_ExcessiveSearchTime), ALIGNMENTColumn);
    }
}
