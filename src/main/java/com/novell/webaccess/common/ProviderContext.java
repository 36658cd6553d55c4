package com.novell.webaccess.common;

import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;

/**
 * What a provider is given by Provider.init: its session, the session's locales, the browser's
 * operating system, the servlet's whole configuration, its own "Provider.NAME.*" entries and the
 * log.
 */
public class ProviderContext
{
	private ProviderClassContext m_pcc;
	private Session m_session;
	private I18NLocale m_uiLocale;
	private I18NLocale m_browserLocale;
	private String m_sBrowserOS;
	private Properties m_config;
	private Log m_log;

	public ProviderContext(ProviderClassContext pcc, Session session, I18NLocale uiLocale,
			I18NLocale browserLocale, String sBrowserOS, Properties config, Log log)
	{
		m_pcc = pcc;
		m_session = session;
		m_uiLocale = uiLocale;
		m_browserLocale = browserLocale;
		m_sBrowserOS = sBrowserOS;
		m_config = config;
		m_log = log;
	}

	/**
	 * Language of the user interface (the user's choice, else the browser's).
	 */
	public I18NLocale getUILocale()
	{
		// Null when the session holds no "UILocale" value.
		return m_uiLocale;
	}

	/**
	 * The browser's language and the charset pages are sent in.
	 */
	public I18NLocale getBrowserLocale()
	{
		return m_browserLocale;
	}

	public String getBrowserOS()
	{
		return m_sBrowserOS;
	}

	/**
	 * The servlet's configuration (its Config file).
	 */
	public Properties getConfigProperties()
	{
		// The same Properties object the loader holds, shared by every provider and session.
		return m_config;
	}

	/**
	 * Only this provider's entries, "Provider.NAME.*", under their full names.
	 */
	public Properties getProviderProperties()
	{
		// The shared ProviderClassContext itself, so changes made through it are seen by every
		// session's provider of this name.
		return m_pcc;
	}

	public String getProviderName()
	{
		return m_pcc.getProviderName();
	}

	public Session getSession()
	{
		return m_session;
	}

	public ServletContext getServletContext()
	{
		return m_pcc.getServletContext();
	}

	public HttpServlet getServlet()
	{
		return m_pcc.getServlet();
	}

	public Log getLog()
	{
		return m_log;
	}
}
