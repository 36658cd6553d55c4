package com.novell.nps.i18n;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;

/**
 * The locales that resources are available in: given directly, or read from the names of the
 * resource files in a folder (name_ll.ext or name_ll_CC.ext).
 */
public class ResourceFileMap
{
    /**
     * A set, so a locale found in several files is listed once.
     */
    private HashSet m_locales = new HashSet();

    public ResourceFileMap(String[] localeNames)
    {
        for (int i = 0; localeNames != null && i < localeNames.length; i++)
            add(localeNames[i]);
    }

    public ResourceFileMap(File folder)
    {
        // File.list gives null for a missing folder or one that cannot be read, which leaves the
        // map empty.
        String[] files = folder.list();
        for (int i = 0; files != null && i < files.length; i++)
        {
            String name = files[i];
            // For example "strings_de_AT.properties" becomes "de_AT" and Locale("de", "AT"); a
            // name with no '_' adds nothing.
            int dot = name.lastIndexOf('.');
            if (dot != -1)
                name = name.substring(0, dot);
            int us = name.indexOf('_');
            if (us != -1)
                add(name.substring(us + 1));
        }
    }

    private void add(String name)
    {
        // Only the first '_' splits, so "de_AT_x" gives country "AT_x".
        int us = name.indexOf('_');
        if (us == -1)
            m_locales.add(new Locale(name, ""));
        else
            m_locales.add(new Locale(name.substring(0, us), name.substring(us + 1)));
    }

    public Collection getAvailableLocales()
    {
        return m_locales;
    }
}
