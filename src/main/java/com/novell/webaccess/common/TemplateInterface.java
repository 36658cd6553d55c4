package com.novell.webaccess.common;

import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * Picks the user interface for a browser: the template folder (under Templates.path) and the
 * content type of its pages. Each interface other than the default is one configuration entry
 * naming the browsers or operating systems (as Browser reports them) that get it, and may have a
 * content type:
 * <pre>
 * Interface.hdml.browsers=UP.BROWSER
 * Interface.hdml.contentType=text/x-hdml
 * </pre>
 * Any other browser gets the default interface.
 */
public class TemplateInterface
{
	private String m_sDefault;
	private String m_sDefaultContentType;
	private Properties m_browsers = new Properties();
	private Properties m_contentTypes = new Properties();

	public TemplateInterface(String sDefaultInterface, String sDefaultContentType)
	{
		m_sDefault = sDefaultInterface;
		m_sDefaultContentType = sDefaultContentType;
	}

	/**
	 * Reads the Interface.* entries; Interface.default and Interface.default.contentType replace
	 * the defaults.
	 */
	public void load(Properties cfg)
	{
		// Both tables are emptied so that interfaces removed from the configuration do not survive
		// a reload.
		m_browsers.clear();
		m_contentTypes.clear();
		// If the entry is absent, the value from the constructor or from the previous load is
		// kept.
		m_sDefault = cfg.getProperty("Interface.default", m_sDefault);
		m_sDefaultContentType = cfg.getProperty("Interface.default.contentType", m_sDefaultContentType);
		for (Enumeration e = cfg.propertyNames(); e.hasMoreElements();)
		{
			String sKey = (String)e.nextElement();
			if (!sKey.startsWith("Interface."))
				continue;
			// "Interface." is 10 characters, ".browsers" is 9 and ".contentType" is 12, so
			// "Interface.hdml.browsers" is stored under "hdml". The default's own content type is
			// skipped, so it is never taken for an interface named "default".
			if (sKey.endsWith(".browsers"))
				m_browsers.put(sKey.substring(10, sKey.length() - 9), cfg.getProperty(sKey));
			else if (sKey.endsWith(".contentType") && !sKey.equals("Interface.default.contentType"))
				m_contentTypes.put(sKey.substring(10, sKey.length() - 12), cfg.getProperty(sKey));
		}
	}

	/**
	 * The interface whose browser list names the request's browser or its operating system.
	 */
	public String getInterface(HttpServletRequest request)
	{
		Browser browser = new Browser(request.getHeader("user-agent"));
		// The table's enumeration order is unspecified. If two interfaces list the same browser,
		// either one may win.
		for (Enumeration e = m_browsers.propertyNames(); e.hasMoreElements();)
		{
			String sInterface = (String)e.nextElement();
			// Names in a list may be separated by commas, spaces or both.
			StringTokenizer st = new StringTokenizer(m_browsers.getProperty(sInterface), ", ");
			while (st.hasMoreTokens())
			{
				String s = st.nextToken();
				if (s.equalsIgnoreCase(browser.getName()) || s.equalsIgnoreCase(browser.getOS()))
					return sInterface;
			}
		}
		return m_sDefault;
	}

	public String getContentType(String sInterface)
	{
		// An interface without its own contentType entry uses the default content type.
		return m_contentTypes.getProperty(sInterface, m_sDefaultContentType);
	}
}
