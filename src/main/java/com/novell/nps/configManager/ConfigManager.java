package com.novell.nps.configManager;

import com.novell.nps.authentication.AuthenticationManager;
import com.novell.nps.authentication.PortalConnection;
import com.novell.nps.debug.Debug;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The portal's configuration: the settings of /WEB-INF/PortalServlet.properties. A setting with
 * several values lists them separated by ';'.
 */
public class ConfigManager
{
    private static final String DT = "ConfigManager";
    private static final String BUNDLE = "com.novell.nps.configManager.ConfigManagerResources";

    /**
     * Replaced as a whole by setProperties, not changed in place.
     */
    private static Properties s_props = new Properties();
    private static String s_pcoID = null;

    public ConfigManager()
    {
    }

    /**
     * If the file cannot be read or parsed, the old settings stay in force.
     */
    public static void setProperties(String path) throws IOException
    {
        Properties props = new Properties();
        InputStream in = new FileInputStream(path);
        try
        {
            props.load(in);
        }
        finally
        {
            in.close();
        }
        s_props = props;
    }

    public static ResourceBundle getResourceBundle()
    {
        return ResourceBundle.getBundle(BUNDLE);
    }

    /**
     * Reads the GUID of the Portal Common Object (System.PCO) from the directory; without the
     * directory the portal runs on with no GUID.
     */
    public static void init()
    {
        // Cleared first, so a failed read leaves no GUID from earlier settings.
        s_pcoID = null;
        if (getPCOFDN() == null)
            return;
        try
        {
            PortalConnection sysCon = AuthenticationManager.getSystemConnection();
            s_pcoID = sysCon.getObjectGUID(getPCOFDN());
        }
        catch (Exception e)
        {
            Debug.log(DT, 1, "Portal object " + getPCOFDN() + " not read: " + e);
        }
    }

    public static String getProperty(String name)
    {
        return s_props.getProperty(name);
    }

    /** Values of a setting, or null when it is not set. */
    public static String[] getSetting(String name)
    {
        String value = s_props.getProperty(name);
        if (value == null)
            return null;
        // Empty parts are dropped: "a;;b" gives two values, and ";" alone gives a zero-length
        // array rather than null.
        StringTokenizer st = new StringTokenizer(value, ";");
        String[] values = new String[st.countTokens()];
        for (int i = 0; i < values.length; i++)
            values[i] = st.nextToken().trim();
        return values;
    }

    public static String getSingleSetting(String name, String defaultValue)
    {
        String[] values = getSetting(name);
        // A setting holding only separators falls back to the default too.
        if (values == null || values.length == 0)
            return defaultValue;
        return values[0];
    }

    public static int getSingleIntSetting(String name, int defaultValue)
    {
        String value = getSingleSetting(name, null);
        if (value == null)
            return defaultValue;
        try
        {
            // Surrounding spaces were already trimmed by getSetting.
            return Integer.parseInt(value);
        }
        catch (NumberFormatException e)
        {
            Debug.log(DT, 1, name + " is not a number: " + value);
            return defaultValue;
        }
    }

    public static int getIntPortalSetting(String name, int defaultValue)
    {
        return getSingleIntSetting(name, defaultValue);
    }

    private static Vector getSettingVector(String name)
    {
        Vector v = new Vector();
        String[] values = getSetting(name);
        for (int i = 0; values != null && i < values.length; i++)
            v.addElement(values[i]);
        return v;
    }

    /** The DNs of the gadgets shown on the portal page (System.Gadgets). */
    public static Vector getGadgetDNList()
    {
        return getSettingVector("System.Gadgets");
    }

    /** The URLs under which portal servers offer gadget packages (System.Locations). */
    public static Vector getLocationList()
    {
        return getSettingVector("System.Locations");
    }

    /** The DN of the Portal Common Object. */
    public static String getPCOFDN()
    {
        return getSingleSetting("System.PCO", null);
    }

    /** A new ID for a scheme or gadget assignment, from a new GUID. */
    public static int getGUIDAsInt()
    {
        // Clearing the sign bit keeps the ID non-negative. Two GUIDs may give the same int.
        return new GUID().hashCode() & 0x7fffffff;
    }

    public static String getPCOID()
    {
        return s_pcoID;
    }
}
