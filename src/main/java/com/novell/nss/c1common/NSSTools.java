package com.novell.nss.c1common;

import com.novell.utility.nmsgbox.NMsgBox;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 *-------------------------------------------------------------------------
 * NSSTools
 *-------------------------------------------------------------------------
 * Concrete class NSSTools implements common utility functions
 * used throughout the c1 common along with resource string management.
 *
 **/

public class NSSTools {

    // ---------------------------------------------------------------------
    // Static Members
    // ---------------------------------------------------------------------

    private static final String      NSS_ICON_IMAGE_PATH  =
                                       "/com/novell/nss/c1common/images/";
    /**
     * Loaded once when the class initialises; a missing bundle throws here, so every method below
     * that reads c1LibRes or xmlTagRes can assume a non-null bundle.
     */
    public static ResourceBundle      c1LibRes = ResourceBundle.getBundle("com.novell.nss.c1common.resources.NSSCommonResourceBundle");
    public static ResourceBundle            xmlTagRes = ResourceBundle.getBundle("com.novell.nss.c1common.resources.NSSXmlTagsDontTranslate");
    private static final int         MISSING_RESOURCE = 1;

    // ---------------------------------------------------------------------
    // NSS library resource bundle management
    // ---------------------------------------------------------------------
    /** Strip the tree name prefix (up to the first "/") from a full name.
     * @param fullName The full name of the object
     */
    public static String getFqnFromFullName(String fullName) {
        // With no "/" in the name indexOf returns -1, so substring(0) gives back the whole name
        // unchanged; "TREE/a.b" gives "a.b".
        int idx = fullName.indexOf("/");
        return fullName.substring(idx + 1);
    }

    /** Get a string from the NSS snapin resource bundle.
     * @param resourceName The name of resource (key)
     */
    public static String getString(String resourceName)
    {
        // Get the string from the resource file bundle...
        try {
            return c1LibRes.getString(resourceName);
        } catch (MissingResourceException e) {
            // A missing key raises a message box and the caller gets an empty string instead of an
            // exception, so callers must tolerate "" as a value.
            displayErrorMessage(resourceName);
        }
        return "";
    }

    /** Get an object from the NSS C1 snapin resource bundle.
      * @param resourceName The name of resource (key)
     */
    public static Object getObject(String resourceName)
    {
        // Get the object from the resource file bundle...
        try {
            return c1LibRes.getObject(resourceName);
        } catch (MissingResourceException e) {
            // Object lookups fall back to null, not "", so callers that cast or dereference the
            // result must check for null.
            displayErrorMessage(resourceName);
        }
        return null;
    }

    /** Get a string from the NSS C1 library resource bundle.
     * @param resourceName The name of resource (key)
     */
    public static String getC1LibString(String resourceName)
    {
        // Redundant while the static initialiser always assigns the bundle, but keeps the method
        // returning "" if the field is ever cleared.
        if (c1LibRes != null) {
            // Get the string from the resource file bundle...
            try {
                return c1LibRes.getString(resourceName);
            } catch (MissingResourceException e) {
                displayErrorMessage(resourceName);
            }
        }
        return "";
    }

    /** Get an object from the NSS C1 library resource bundle.
      * @param resourceName The name of resource (key)
     */
    public static Object getC1LibObject(String resourceName)
    {
        if (c1LibRes != null) {
            // Get the object from the resource file bundle...
            try {
                return c1LibRes.getObject(resourceName);
            } catch (MissingResourceException e) {
                displayErrorMessage(resourceName);
            }
        }
        return null;
    }

    /** Get a string from the NSS XML tags that are not to be translated.
     * @param resourceName The name of resource (key)
     */
    public static String getXMLTag(String resourceName)
    {
        // Get the string from the resource file bundle...
        try {
            // Keys in this bundle are XML tag names that must not be translated; a missing one
            // still only shows a dialog and yields "".
            return xmlTagRes.getString(resourceName);
        } catch (MissingResourceException e) {
            displayErrorMessage(resourceName);
        }
        return "";
    }

    /** Get an XML tag object from the NSS C1 XML tag resource bundle.
      * @param resourceName The name of resource (key)
     */
    public static Object getXMLTagObject(String resourceName)
    {
        // Get the object from the resource file bundle...
        try {
            return xmlTagRes.getObject(resourceName);
        } catch (MissingResourceException e) {
            displayErrorMessage(resourceName);
        }
        return null;
    }

    // handle the error messages for missing resources in the NSS resource bundle.
    private static void displayErrorMessage(String str)
    {
        if (c1LibRes != null) {
            // The error text itself comes from c1LibRes, so if "ErrorTitle" or the other two keys
            // are missing this throws MissingResourceException out of the catch block rather than
            // recursing.
            NMsgBox msgBox = new NMsgBox(null, c1LibRes.getString("ErrorTitle"),
                c1LibRes.getString("SnapinResourceString") +
                MessageFormat.format(c1LibRes.getString("MissingResourceString"), str),
                3, null);
            msgBox.launch();
        }
        return;
    }

    /*************************************************************************
    * returns the specified image
    **************************************************************************/
    public Image getImage(String name)
    {
        Image image = null;
        // Resolved relative to NSSTools' own package, so name is looked up under
        // com/novell/nss/c1common/images; a missing resource returns null rather than failing.
        URL    url = getClass().getResource("images/" + name);
        if (url != null)
                image = Toolkit.getDefaultToolkit().getImage(url);
        return image;
    }

    /**
     * **********************************************************************
     * return an icon that can be used for a button or other use
     * *********************************************************************
     */
    public static Icon getIcon(Object parentClass, Component parentGuiComponent, String inputFileName)
    {

        // Assemble the full path...
        String fullFileSpec = NSS_ICON_IMAGE_PATH + inputFileName;
        // The path starts with "/", so it is absolute on the classpath; only the loader of
        // parentClass's runtime class matters, not its package.
        URL byteCodeURL = parentClass.getClass().getResource(fullFileSpec);

        // now create the image so it can be returned
        if (byteCodeURL != null)
        {

            // Toolkit loads images asynchronously, so the returned Image may not have pixels yet;
            // the MediaTracker wait below blocks until it does.
            Image image = Toolkit.getDefaultToolkit().getImage(byteCodeURL);

            // wait until the image is fully loaded
            MediaTracker tracker = new MediaTracker(parentGuiComponent);
            // The tracker ID is arbitrary here because waitForAll waits on every registered image
            // regardless of ID.
            tracker.addImage(image, 1);
            try
            {
                // Blocks the calling thread, on the event thread in GUI use, until loading
                // finishes or fails; a failed load still returns normally.
                tracker.waitForAll();
            }
            catch (InterruptedException interruptedexception)
            {
                System.err.println("Error loading NSS icon image from JAR file. Catch on waitForAll");
                // The interrupt is swallowed; callers only see a null icon.
                return null;
            }

            // Be sure the "image" exists before creating the icon.
            if (image != null)
            {
                return (Icon) new ImageIcon(image);
            }
            System.err.println("NSSTools:getIcon - end icon is still null");
            return null;
        }
        System.err.println("Error loading NSS icon image from JAR file. Could not set the URL.");
        return null;
    }

}
