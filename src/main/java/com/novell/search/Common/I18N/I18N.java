package com.novell.search.Common.I18N;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the messages of one bundle family (e.g. "com.novell.search.Server.I18N.ServerMessages")
 * in the locale asked for, filling in message arguments. A missing key gives the key itself.
 */
public class I18N
{
    private String baseName = null;

    public I18N(String baseName)
    {
        this.baseName = baseName;
    }

    private ResourceBundle getBundle(Locale locale)
    {
        // A null locale means the JVM default locale. A missing bundle throws
        // MissingResourceException, which getString also turns into the key.
        return ResourceBundle.getBundle(baseName, (locale == null) ? Locale.getDefault() : locale);
    }

    public String getString(String key)
    {
        return getString(key, (Locale)null);
    }

    public String getString(String key, Locale locale)
    {
        try
        {
            return getBundle(locale).getString(key);
        }
        catch (MissingResourceException e)
        {
            return key;
        }
    }

    /** The message for key with {0} replaced by arg. */
    public String getString(String key, String arg, Locale locale)
    {
        return getString(key, new Object[] { arg }, locale);
    }

    /** The message for key with {0}, {1}, ... replaced by args. */
    public String getString(String key, Object[] args, Locale locale)
    {
        String pattern = getString(key, locale);
        // With null args the pattern comes back unformatted, so "{0}" and doubled quotes stay as
        // written. Otherwise MessageFormat rules apply, where a single quote starts quoted text.
        if (args == null)
            return pattern;
        MessageFormat format = new MessageFormat(pattern, (locale == null) ? Locale.getDefault() : locale);
        return format.format(args);
    }
}
