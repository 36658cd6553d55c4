package com.novell.nps.sessionManager;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

/**
 * One browser's portal session: the user logged in (null before log-in), the login time, the
 * browser's locales and attributes that gadgets and providers keep across requests.
 */
public class PortalSession implements Serializable
{
    /** Attribute holding a Properties of headers sent with every outgoing PortalURL request. */
    public static final String REQUEST_HEADER = "REQUEST_HEADER";

    /**
     * This counter is shared by all sessions and changed only under the class lock, so ids run
     * PS1, PS2 and so on without repeats.
     */
    private static int s_nextId = 0;

    private String m_id;
    private String m_userName = null;
    private Date m_loginTime = null;
    private Locale[] m_locales = null;
    /**
     * Hashtable rejects null names and values, so setAttribute with a null value throws rather
     * than removing the entry.
     */
    private Hashtable m_attributes = new Hashtable();

    public PortalSession()
    {
        synchronized (PortalSession.class)
        {
            m_id = "PS" + (++s_nextId);
        }
    }

    public String getId()
    {
        return m_id;
    }

    public String getUserName()
    {
        return m_userName;
    }

    public Date getLoginTime()
    {
        return m_loginTime;
    }

    /** Marks the session logged in as userName from now, or logged out when userName is null. */
    public void setUser(String userName)
    {
        m_userName = userName;
        // Clearing the time with the user keeps getLoginTime null whenever getUserName is null.
        m_loginTime = userName == null ? null : new Date();
    }

    public Locale[] getLocales()
    {
        // This returns the stored array itself, and SessionManager replaces it on every request.
        return m_locales;
    }

    public void setLocales(Locale[] locales)
    {
        m_locales = locales;
    }

    public Object getAttribute(String name)
    {
        return m_attributes.get(name);
    }

    public void setAttribute(String name, Object value)
    {
        m_attributes.put(name, value);
    }

    public void removeAttribute(String name)
    {
        m_attributes.remove(name);
    }
}
