/*
 * Holds string values in a Properties cache by key; getCachedValue returns null for a key never
 * set.
 */
package com.novell.emframe.dev;

import java.util.Properties;

public abstract class Wizard extends Task
{
    protected Properties m_cache = new Properties();

    public String getCachedValue(String key)
    {
        return m_cache.getProperty(key);
    }

    public void setCachedValue(String key, String value)
    {
        m_cache.put(key, value);
    }
}
