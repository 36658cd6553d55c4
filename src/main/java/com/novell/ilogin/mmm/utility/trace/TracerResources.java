/*
 * Looks up the trace strings, such as the default filter name, from TracerResourceBundle, which is
 * loaded once when this class initializes.
 */
package com.novell.ilogin.mmm.utility.trace;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 *
 * Accessor for the strings and values of the default tracer resource bundle.
 *
 */

public class TracerResources
{
   private static final String RESOURCE_BUNDLE_NAME = "com.novell.ilogin.mmm.utility.trace.TracerResourceBundle";
    /**
     * If the bundle cannot be found, getBundle throws MissingResourceException and this class
     * fails to initialize.
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);

    public static String getString(String messageKey) throws MissingResourceException
    {
	return bundle.getString(messageKey);
    }

    static int getInt(String messageKey)
    {
	// The value stored under the key must be an Integer, or the cast throws ClassCastException.
	return ((Integer)bundle.getObject(messageKey)).intValue();
    }
}
