package com.novell.nps.sessionManager;

import com.novell.nps.configManager.ConfigManager;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Finds the portal session of a request in its servlet session, making one on the first request.
 */
public class SessionManager
{
    static final String SESSION_KEY = "com.novell.nps.PortalSession";

    private int m_timeout = -1;

    public SessionManager()
    {
    }

    /** Reads Session.Timeout, the idle minutes after which a new servlet session ends. */
    public void init()
    {
        m_timeout = ConfigManager.getSingleIntSetting("Session.Timeout", -1);
    }

    public PortalSession getSession(HttpServletRequest req)
    {
        HttpSession hs = req.getSession(true);
        PortalSession session;
        synchronized (hs)
        {
            session = (PortalSession) hs.getAttribute(SESSION_KEY);
            if (session == null)
            {
                session = new PortalSession();
                hs.setAttribute(SESSION_KEY, session);
                if (m_timeout > 0)
                    hs.setMaxInactiveInterval(m_timeout * 60);
            }
        }
        Vector v = new Vector();
        Enumeration e = req.getLocales();
        while (e != null && e.hasMoreElements())
            v.addElement(e.nextElement());
        Locale[] locales = new Locale[v.size()];
        v.copyInto(locales);
        session.setLocales(locales);
        return session;
    }
}
