package com.novell.emframe.servlet;

import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.GlobalRegistry;
import com.novell.webaccess.common.BaseServlet;
import com.novell.webaccess.common.I18NServletRequest;
import com.novell.webaccess.common.Session;

import java.io.File;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The eMFrame web access servlet (webacc): the web access servlet over the eMFrame
 * Config file (init parameter "Config"). At start it registers the plug-in descriptors
 * of Provider.eMFrame.Plugins.path and starts the authentication broker. Templates are
 * named "module.name" and kept as Templates.path/INTERFACE/module/name.htt.
 */
public class eMFrameServlet extends BaseServlet
{
	/**
	 * This is static, so every instance shares it, and it stays null until init runs.
	 */
	static String configFileLocation = null;

	public static String getConfigFileLocation()
	{
		return configFileLocation;
	}

	public void init(ServletConfig config) throws ServletException
	{
		super.init(config);
		// log-out and an ended session show the log-in form
		setTemplateDefault(templatePath("fw.Login"));
		String home = m_Config.getProperty("WebApp.Home.path");
		// Only the literal placeholder $(WebApp.Home.path) in the Config parameter is replaced by
		// the configured home path.
		configFileLocation = getInitParameter("Config").replace("$(WebApp.Home.path)", home);
		GlobalRegistry.populateTables(new File(m_Config.getProperty("Provider.eMFrame.Plugins.path")), m_Config, new File(home));
		AuthenticationBroker.init();
	}

	public void destroy()
	{
		// Shutdown runs in the reverse order of init: the broker stops before the base servlet.
		AuthenticationBroker.destroy();
		super.destroy();
	}

	/** "module.name" -> "module/name", "module.folder.name" -> "module/folder/name" */
	static String templatePath(String template)
	{
		return (template == null) ? null : template.replace('.', '/');
	}

	protected void render(HttpServletRequest request, HttpServletResponse response, Session session,
		Properties p, boolean bResult, boolean bForceReset) throws ServletException
	{
		I18NServletRequest req = (I18NServletRequest)request;
		// Request templates come in dotted form, as in fw.Login, and are turned into paths such as
		// fw/Login before the base class renders them.
		if (req.getParameter("merge") != null)
			req.setParameter("merge", templatePath(req.getParameter("merge")));
		if (req.getParameter("error") != null)
			req.setParameter("error", templatePath(req.getParameter("error")));
		// the log-in form of a log-out or an ended session offers the configured context and tree, as fw.AuthenticateForm does
		if (p != null && (bForceReset || req.getParameter("merge") == null) && req.getParameter("AuthenticateContext") == null)
		{
			// Only the first configured context and tree (index 0) are offered. A property that is
			// not set leaves that form value unset.
			String context = m_Config.getProperty("Provider.eMFrame.Authentication.Context.0.id");
			String tree = m_Config.getProperty("Provider.eMFrame.Authentication.Tree.0.id");
			if (context != null)
				p.put("Authenticate.Form.ContextInitialValue", context);
			if (tree != null)
				p.put("Authenticate.Form.TreeInitialValue", tree);
		}
		super.render(request, response, session, p, bResult, bForceReset);
	}
}
