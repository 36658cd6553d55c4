/*
 * Collects per-user settings from an HTTP request into a Properties table that callers read and
 * extend by key, plus a lazily created VectorTable for arbitrary objects. The constructor seeds a
 * count, browser fields parsed from the user-agent header and the language. The setters then add
 * id, context, interface directory and content type under fixed "User." keys. The two stores are
 * separate: entries written with setProperty are never returned by getValue, and putValue entries
 * never appear in getProperties.
 */
package com.novell.webaccess.common;

import java.io.Serializable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class UserInfo implements Serializable
{

    public UserInfo(HttpServletRequest request)
    {
        m_sDefaultCount = "25";
        m_userProperties = new Properties();
        // "User.count" starts as "25". The field holding that value is transient, but the copy in
        // the properties table is an ordinary entry.
        m_userProperties.put("User.count", m_sDefaultCount);
        // The client IP is kept in its own field rather than in the properties, so it does not
        // appear in getProperties.
        setClientIP(request.getRemoteAddr());
        setBrowser(request.getHeader("user-agent"));
        setLanguage(request.getParameter("lang"));
    }

    public void setName(String name)
    {
        m_userProperties.put("User.id", name);
    }

    public void setContext(String context)
    {
        m_userProperties.put("User.context", context);
    }

    public void setClientIP(String clientIP)
    {
        m_sClientIP = clientIP;
    }

    public String getClientIP()
    {
        return m_sClientIP;
    }

    private void setBrowser(String userAgent)
    {
        Browser browser = new Browser(userAgent);
        m_userProperties.put("Browser.name", browser.getName());
        m_userProperties.put("Browser.mjrVer", browser.getMajorVersion());
        m_userProperties.put("Browser.mnrVer", browser.getMinorVersion());
        m_userProperties.put("Browser.os", browser.getOS());
        m_userProperties.put("Browser.id", browser.getIdString());
    }

    public void setLanguage(String language)
    {
        // Properties is a Hashtable, which rejects null values, so a missing lang parameter falls
        // back to "en" instead of throwing.
        if(language == null)
        {
            m_userProperties.put("User.lang", "en");
        } else
        {
            m_userProperties.put("User.lang", language);
        }
    }

    public void setHtmlDirectory(String directory)
    {
        m_userProperties.put("User.interface", directory);
    }

    public String getHtmlDirectory()
    {
        return (String)m_userProperties.get("User.interface");
    }

    public void setContentType(String contentType)
    {
        m_userProperties.put("User.contentType", contentType);
    }

    public String getContentType()
    {
        return (String)m_userProperties.get("User.contentType");
    }

    public Properties getProperties()
    {
        // Returns the live table, so any change a caller makes alters this user's settings
        // directly.
        return m_userProperties;
    }

    public void setProperty(String key, String value)
    {
        m_userProperties.put(key, value);
    }

    public void removeProperty(String key)
    {
        m_userProperties.remove(key);
    }

    public synchronized void putValue(String key, Object value)
    {
        // The table is created on first use. Later puts append, so getValue keeps returning the
        // earliest value stored under a key.
        if(m_vObjectList == null)
            m_vObjectList = new VectorTable(1, 1);
        m_vObjectList.putValue(key, value);
    }

    public synchronized Object getValue(String key)
    {
        if(m_vObjectList == null)
            return null;
        else
            return m_vObjectList.getValue(key);
    }

    private Properties m_userProperties;
    private VectorTable m_vObjectList;
    private String m_sClientIP;
    private transient String m_sDefaultCount;
}
