package com.novell.nss.admin;

import com.novell.nss.c1common.NSSTools;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import com.novell.utility.nmsgbox.NMsgBox;

/**
 * Resource string management of the storage snap-ins: their own strings, with the XML tags,
 * images and icons of the common library.
 */
public class NSSAdminTools extends NSSTools
{
    /**
     * Loaded once with the class. A missing bundle makes class initialisation fail with
     * ExceptionInInitializerError.
     */
    public static ResourceBundle adminResBundle = ResourceBundle.getBundle("com.novell.nss.admin.resources.NSSAdminResourceBundle");

    /** Get a string from the snap-ins' resource bundle ("" and a message if it is missing).
     * @param resourceName The name of resource (key)
     */
    public static String getString(String resourceName)
    {
        try {
            return adminResBundle.getString(resourceName);
        } catch (MissingResourceException e) {
            // A message box appears each time a missing key is asked for; the caller still gets ""
            // and carries on.
            NMsgBox msgBox = new NMsgBox(null, c1LibRes.getString("ErrorTitle"),
                c1LibRes.getString("SnapinResourceString") +
                MessageFormat.format(c1LibRes.getString("MissingResourceString"), resourceName),
                3, null);
            msgBox.launch();
        }
        return "";
    }
}
