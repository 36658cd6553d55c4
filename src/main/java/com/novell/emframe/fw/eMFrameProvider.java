package com.novell.emframe.fw;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.fw.util.D;
import com.novell.webaccess.common.BaseProvider;
import com.novell.webaccess.common.I18NLocale;
import com.novell.webaccess.common.I18NServletRequest;
import com.novell.webaccess.common.Session;
import com.novell.webaccess.common.UserInfo;

import java.io.File;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

/**
 * The eMFrame provider of the web access servlet: one per session. It runs the task a
 * request names (taskId) through its Executor; until the session has logged in, every
 * request runs the login form or the login itself. The servlet then merges the template
 * the task selected (merge, or error when the task failed) with the task's result strings.
 */
public class eMFrameProvider extends BaseProvider
{
	/**
	 * This field is static, so every provider instance shares it and each initialize call
	 * overwrites it.
	 */
	static File webappHome = null;

	public Executor m_executor = new Executor();

	/** objects kept for the session: broker, roles, downloadable files, ... */
	Hashtable m_sessionCache = new Hashtable();

	public static File getWebappHome()
	{
		return webappHome;
	}

	public I18NLocale getUILocale()
	{
		return m_uiLocale;
	}

	protected void initialize(Properties config)
	{
		webappHome = new File(config.getProperty("WebApp.Home.path"));
		m_sessionCache.put("dev.DownloadableFiles", new Vector());
	}

	protected int actionPreview(I18NServletRequest req, HttpServletResponse res, Properties userConfig,
		Properties userInfo, Session session)
	{
		// Stored so a task can write the response itself, as a download does; isCommitted below
		// detects that case.
		m_sessionCache.put("dev.HttpServletResponse", res);
		TaskContext context = new TaskContext();
		context.init(m_propServletCfg, req, (UserInfo)session.getValue("USER"), m_log, this, m_sessionCache, userConfig);

		String taskId = req.getParameter("taskId");
		// Until a login has stored authenticated roles in the session cache, every task except
		// fw.Authenticate is replaced by the login form.
		if (m_sessionCache.get("authentication.authenticatedroles") == null && !"fw.Authenticate".equals(taskId))
		{
			taskId = "fw.AuthenticateForm";
			req.setParameter("nextState", "initialState");
		}
		else if (taskId == null)
		{
			taskId = "fw.HomePage";
			req.setParameter("nextState", "initialState");
		}
		req.setParameter("taskId", taskId);
		D.out("eMFrameProvider::Executing task " + taskId);
		boolean ok = m_executor.execute(taskId, taskId, context, userConfig);
		// a task that wrote the response itself (a download) leaves nothing to merge
		if (res.isCommitted())
			return -1;
		// the servlet renders as for a failed action (error, else merge) when no action was
		// requested: make the task's template the page
		String template = req.getParameter(ok ? "merge" : "error");
		// Examples: success with merge=X renders X. A failure with no error parameter but merge=Y
		// renders Y. A failure with neither renders fw.ErrorPage.
		if (template == null && !ok)
			template = req.getParameter("merge");
		if (template == null)
			template = ok ? "fw.HomePage" : "fw.ErrorPage";
		// Both parameters get the same template, so the same page results whichever one the
		// servlet reads.
		req.setParameter("merge", template);
		req.setParameter("error", template);
		return 0;
	}
}
