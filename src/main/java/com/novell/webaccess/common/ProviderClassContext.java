package com.novell.webaccess.common;

import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;

/**
 * What all sessions' providers of one name share: the configuration entries
 * "Provider.NAME.*" (under their full names), the servlet context and the servlet.
 */
public class ProviderClassContext extends Properties
{
	private String m_sProvider;
	/**
	 * Transient: after the context is serialized and read back, these are null.
	 */
	private transient ServletContext m_servletContext;
	private transient HttpServlet m_servlet;

	public ProviderClassContext(String sProvider, ServletContext sc, HttpServlet servlet)
	{
		m_sProvider = sProvider;
		m_servletContext = sc;
		m_servlet = servlet;
	}

	public String getProviderName()
	{
		return m_sProvider;
	}

	public ServletContext getServletContext()
	{
		return m_servletContext;
	}

	public HttpServlet getServlet()
	{
		return m_servlet;
	}
}
