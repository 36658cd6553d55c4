package com.novell.webaccess.common;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Compiles templates on first use, keeps them compiled (compiling again when the file changes)
 * and merges values into them.
 * <p>
 * Settings: Templates.path (the folder templates must lie in), Templates.Debug.enable (compile
 * with line information and run under the console TemplateDebugger), Provider.default (first
 * part of string table names, "PROVIDER.table").
 */
public class TemplateManager
{
	private Hashtable m_templates = new Hashtable();
	private Properties m_config = new Properties();
	private String m_sRoot;
	private boolean m_bDebug;
	private String m_sServletName;
	private Log m_log;

	public TemplateManager()
	{
	}

	public void setLog(Log log)
	{
		m_log = log;
	}

	/**
	 * Reads the settings; compiled templates are dropped, so they are compiled again.
	 */
	public void init(Properties config)
	{
		m_config = config;
		// Relative template names resolve against the current folder when Templates.path is unset.
		m_sRoot = config.getProperty("Templates.path", ".");
		m_bDebug = "true".equalsIgnoreCase(config.getProperty("Templates.Debug.enable"));
		m_sServletName = config.getProperty("Provider.default", "GENERIC_PROVIDER");
		// Compiled templates are dropped so they are compiled again under the new debug setting
		// and root.
		m_templates.clear();
	}

	public void destroy()
	{
		m_templates.clear();
	}

	/**
	 * Merges the template sTemplate (a file under Templates.path) into out. Values are looked up
	 * in this order: the template's own variables, providerProps, the configuration, the
	 * request's parameters and headers, userProps. A template that does not compile gives a page
	 * with the compiler's message, which is also logged.
	 *
	 * @param browserLocale its charset is the one the page is written in
	 * @param uiLocale      language of the string tables
	 */
	public void mergeDoc(String sTemplate, OutputStream out, I18NLocale browserLocale, I18NLocale uiLocale,
			Properties userProps, Properties providerProps, HttpServletRequest request,
			HttpServletResponse response) throws IOException
	{
		// A missing browser locale gets a fresh I18NLocale, and a missing UI locale then falls
		// back to the browser locale.
		if (browserLocale == null)
			browserLocale = new I18NLocale();
		if (uiLocale == null)
			uiLocale = browserLocale;
		TemplateSource source;
		try
		{
			source = getTemplateSource(sTemplate, uiLocale);
		}
		catch (CompileException e)
		{
			// The message is escaped so it shows as text. "&" is replaced before "<", otherwise
			// the "&lt;" just written would become "&amp;lt;".
			out.write(("<html><body><pre>" + e.getMessage().replaceAll("&", "&amp;").replaceAll("<", "&lt;")
					+ "</pre></body></html>").getBytes(browserLocale.getCharset()));
			return;
		}
		// VariableList.get reads provider properties without a null check, so null is replaced by
		// an empty table.
		VariableList variables = new VariableList(userProps, providerProps == null ? new Properties() : providerProps,
				request, m_config);
		new Template(source).merge(out, variables, new StringTable(), browserLocale, uiLocale, response,
				m_sServletName);
	}

	/**
	 * The compiled template, compiled now if it is new or its file changed.
	 */
	TemplateSource getTemplateSource(String sTemplate, I18NLocale uiLocale) throws CompileException
	{
		// Two requests may both compile a new or stale template at the same time, and the later
		// put replaces the earlier one.
		TemplateSource source = (TemplateSource)m_templates.get(sTemplate);
		if (source == null || source.isStale())
		{
			// If compiling throws, the table is not changed: a stale entry stays and is compiled
			// again on the next call.
			source = new TemplateSource(m_sRoot, sTemplate, uiLocale, m_log, m_bDebug);
			m_templates.put(sTemplate, source);
		}
		return source;
	}
}
