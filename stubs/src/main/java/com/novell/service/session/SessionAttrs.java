/*
 * Stands in for the Novell client SDK's session attributes: named values describing a session
 * (SESSION_TYPE, DOMAIN_NAME, ...), also used as the pattern a session search matches.
 */
package com.novell.service.session;

import java.util.Enumeration;
import java.util.Hashtable;

public class SessionAttrs
{
    private Hashtable values = new Hashtable();

    public void add(String id, Object value)
    {
        values.put(id, value);
    }

    public Object getValue(String id)
    {
        return values.get(id);
    }

    /** Whether every attribute of pattern is here with an equal value (strings ignoring case). */
    public boolean matches(SessionAttrs pattern)
    {
        for (Enumeration e = pattern.values.keys(); e.hasMoreElements();)
        {
            Object id = e.nextElement(), want = pattern.values.get(id), have = values.get(id);
            if (have == null || !(have instanceof String && want instanceof String
                    ? ((String) have).equalsIgnoreCase((String) want) : have.equals(want)))
                return false;
        }
        return true;
    }
}
