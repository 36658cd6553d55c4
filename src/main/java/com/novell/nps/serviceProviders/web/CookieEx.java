package com.novell.nps.serviceProviders.web;

import javax.servlet.http.Cookie;

/**
 * A cookie received from a web site, with the time it expires (0 for none).
 */
public class CookieEx extends Cookie
{
    /**
     * Milliseconds since the epoch, as from Date.getTime; getCookies and addCookies treat 0 as
     * never expiring.
     */
    private long m_expires = 0;

    public CookieEx(String name, String value)
    {
        super(name, value);
    }

    public long getExpires()
    {
        return m_expires;
    }

    public void setExpires(long expires)
    {
        m_expires = expires;
    }
}
