package com.novell.search.Server;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

/**
 * Holds the GeneralServlet.* error-logging settings. Each setter also pushes its value into the
 * static ErrorConsoleMessages, so loading or setting a property changes logging process-wide.
 */
public class GeneralServletProperties extends Properties
{
    /**
     * Enable this flag for debug code.
     */
    private static final boolean m_DEBUG = false;
    public static final String MODULE_NAME = "GeneralServletProperties";
    /**
     * Fallback directory used when no file name is given, e.g. "/NSearch/" on a system whose
     * separator is "/".
     */
    public static final String DEFAULT_FILES_LOCATION = File.separator + "NSearch" + File.separator;

    /** Default filename for the GeneralServletProperties file.
     */
    protected static final String GENERALSERVLET_PROPERTIES_FILENAME = "GeneralServlet.properties";


    /** Alignment column for right-aligned values.
     */
    protected static final int ALIGNMENTColumn = 46;


    /** Property name "Errors.Enabled".
     */
    protected static final String STRING_Errors_Enabled = "GeneralServlet.Errors.Enabled";
    /** Hashcode value for the lowercase string "Errors.Enabled".
     * @see STRING_Errors_Enabled
     */
    private static final int HASH_Errors_Enabled = STRING_Errors_Enabled.toLowerCase().hashCode();

    /** Property name "Errors.Destination".
     * <br>Default value = "both".
     */
    protected static final String STRING_Errors_Destination = "GeneralServlet.Errors.Destination";
    /** Hashcode value for the lowercase string "Errors.Destination".
     * @see STRING_Errors_Destination
     */
    private static final int HASH_Errors_Destination = STRING_Errors_Destination.toLowerCase().hashCode();
    /** Property name "Errors.LogFile.MaxSize".<p>
     * Default value = 30000.
     */
    protected static final String STRING_Errors_LogFile_MaxSize = "GeneralServlet.Errors.LogFile.MaxSize";
    /** Hashcode value for the lowercase string "Errors.LogFile.MaxSize".
     * @see STRING_Errors_LogFile_MaxSize
     */
    private static final int HASH_Errors_LogFile_MaxSize = STRING_Errors_LogFile_MaxSize.toLowerCase().hashCode();
    /** Property name "Errors.LogFile.DeleteOnRestart".
     * <br>Default value = <code>true</code>
     */
    protected static final String STRING_Errors_LogFile_DeleteOnRestart = "GeneralServlet.Errors.LogFile.DeleteOnRestart";
    /** Hashcode value for the lowercase string "Errors.LogFile.DeleteOnRestart".
     * @see STRING_Errors_LogFile_DeleteOnRestart
     */
    private static final int HASH_Errors_LogFile_DeleteOnRestart = STRING_Errors_LogFile_DeleteOnRestart.toLowerCase().hashCode();
    /** Names of the properties contained in this GeneralServletProperties file.
     */
    public static String[] CONTAINS_Props = {
        STRING_Errors_Enabled,
        STRING_Errors_Destination,
        STRING_Errors_LogFile_MaxSize,
        STRING_Errors_LogFile_DeleteOnRestart
    };
    /** The header block of text for all GeneralServletProperties files.
     */
    protected static final String HEADER =
        "# NetWare Web Search, GeneralServlet Properties File" +
        Properties.lineSeparator +
        "#" +
        Properties.lineSeparator +
        "# Key / Value pairs can take only the following form:" +
        Properties.lineSeparator +
        "#   (key names are not case-sensitive)" +
        Properties.lineSeparator +
        "#" +
        Properties.lineSeparator +
        "#   Key=value    where Key is the name of the property to set" +
        Properties.lineSeparator +
        "#                and Value is a string version of the value" +
        Properties.lineSeparator +
        Properties.lineSeparator +
        Properties.lineSeparator;
    /** The servlet that owns these properties.
     */
    protected GenericServlet owner = null;

    /** Destination for error logging.
     * <br>Default value = "both"
     * @see GeneralServletProperties#STRING_Errors_Destination
     */
    protected String errors_Destination = "both";
    /** Maximum size of the error log file.
     * <br>Default value = 30000
     * @see GeneralServletProperties#STRING_Errors_LogFile_MaxSize
     */
    protected long errors_MaxSize = 30000;
    /** Flag to delete the error log file on restart.
     * <br>Default value = <code>true</code>
     * @see GeneralServletProperties#STRING_Errors_LogFile_DeleteOnRestart
     */
    protected boolean errors_DeleteOnRestart = true;

    /** Creates a new instance of GeneralServletProperties.
     */
    public GeneralServletProperties()
    {
        super();
    }

    /** Creates a new instance of GeneralServletProperties using the default file location.
     */
    public GeneralServletProperties(GenericServlet ow) throws NullPointerException, FileNotFoundException, IOException
    {
        this(ow, DEFAULT_FILES_LOCATION + GENERALSERVLET_PROPERTIES_FILENAME);
    }

    /** Creates a new instance of GeneralServletProperties.
     */
    public GeneralServletProperties(GenericServlet ow, String filename) throws NullPointerException, FileNotFoundException, IOException
    {
        super();
        owner = ow;
        super.setPropertiesFilename(filename);
    }

    /** Gets the errors' destination.
     * @see GeneralServletProperties#STRING_Errors_Destination
     * @return the errors' destination-type
     */
    public String getErrorDestination()
    {
        return errors_Destination;
    }

    /** Gets whether we should delete the error log file on restart.
     * @see GeneralServletProperties#STRING_Errors_LogFile_DeleteOnRestart
     * @return whether we should delete the error log file on restart
     */
    public boolean getErrorLogDeleteOnRestart()
    {
        return errors_DeleteOnRestart;
    }

    /** Gets the maximum size of the error log file.
     * @see GeneralServletProperties#STRING_Errors_LogFile_MaxSize
     * @return the maximum size of the error log file
     */
    public long getErrorLogMaxSize()
    {
        return errors_MaxSize;
    }

    /**
     * Returns an array of the properties in this class.
     * @return an array of the properties in this class.
     */
    public String[] getProperties()
    {
        return CONTAINS_Props;
    }

    /**
     * Errors.Enabled is listed in CONTAINS_Props but has no branch here, so it returns null just
     * like an unknown key. Null or empty keys also return null.
     */
    public String getProperty(String key)
    {
        if ((key == null) || (key.length()) < 1)
        {
            return null;
        }

        // Locale.ENGLISH keeps the lowercasing locale-independent, so the hash matches the
        // constants computed at class load.
        int hashcode = key.toLowerCase(Locale.ENGLISH).hashCode();

        if (hashcode == HASH_Errors_Destination)
        {
            return errors_Destination;
        }
        else if (hashcode == HASH_Errors_LogFile_MaxSize)
        {
            return Long.toString(errors_MaxSize);
        }
        else if (hashcode == HASH_Errors_LogFile_DeleteOnRestart)
        {
            return ((errors_DeleteOnRestart == true) ? "true" : "false");
        }

        // Unrecognized tag in the .properties file
        return null;
    }

    /**
     * Always reports all values as defaults, whatever has been set.
     */
    protected boolean isAllDefaults()
    {
        return true;
    }

    protected void setErrorDestination(String type)
    {
        errors_Destination = type;
        // Also inform the static ErrorConsoleMessages.
        ErrorConsoleMessages.setLogDestination(type);
    }

    protected void setErrorLogDeleteOnRestart(boolean delete)
    {
        errors_DeleteOnRestart = delete;
        // Also inform the static ErrorConsoleMessages.
        ErrorConsoleMessages.setDeleteOnRestart(delete);
    }

    protected void setErrorLogMaxSize(long size)
    {
        errors_MaxSize = size;
        // Also inform the static ErrorConsoleMessages.
        ErrorConsoleMessages.setMaxFileSize(size);
    }

    /* Sets property with the String 'key' equal to the String 'val'.
     * @return whether this is a valid key String
     */
    public boolean setProperty(String key, String val)
    {
        // Returns false for a null or empty key, a null value, or an unrecognized key, and true
        // once a recognized value has been applied.
        if ((key == null) || (key.length()) < 1 || val == null)
        {
            return false;
        }

        // The result is discarded, so val keeps its original case when it is stored or passed on.
        val.toLowerCase();
        int keyhash = key.toLowerCase().hashCode();

        if (keyhash == HASH_Errors_Destination)
        {
            setErrorDestination(val); // Updates the errors_Destination and informs the ErrorConsoleMessages static object of the proper action.
        }
        else if (keyhash == HASH_Errors_LogFile_MaxSize)
        {
            // A non-numeric value throws NumberFormatException out of setProperty, and the size is
            // left unchanged.
            setErrorLogMaxSize(Long.parseLong(val)); // Updates the errors_MaxSize and informs the ErrorConsoleMessages static object of the proper value.
        }
        else if (keyhash == HASH_Errors_LogFile_DeleteOnRestart)
        {
            // Any value other than a case-insensitive "true" becomes false.
            setErrorLogDeleteOnRestart(Boolean.valueOf(val).booleanValue()); // Updates the errors_DeleteOnRestart and informs the ErrorConsoleMessages static object of the proper value.
        }
        else // Unrecognized tag in the .properties file
        {
            return false;
        }

        return true;
    }

    /**
     * Writes the header and then the three stored settings, padded to ALIGNMENTColumn.
     * Errors.Enabled is never written.
     */
    protected void store(BufferedWriter bufwtr) throws IOException
    {
        bufwtr.write(HEADER); // File header
        bufwtr.newLine();
        bufwtr.write("# Error properties");
        bufwtr.newLine();

        Properties.saveProperty(bufwtr, STRING_Errors_Destination, errors_Destination, ALIGNMENTColumn);
        Properties.saveProperty(bufwtr, STRING_Errors_LogFile_MaxSize, Long.toString(errors_MaxSize), ALIGNMENTColumn);
        Properties.saveProperty(bufwtr, STRING_Errors_LogFile_DeleteOnRestart, (errors_DeleteOnRestart ? "true" : "false"), ALIGNMENTColumn);
    }
}
