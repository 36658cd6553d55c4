package com.novell.webaccess.common;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * The servlet's log. Each message is one line with the time, the log name, its category and the
 * user and context it concerns, written to the console and to a file.
 * <p>
 * Settings (all optional): Log.Console.enable (default true), Log.path (folder of the log
 * file NAME.log; no file without it), Log.level (0 errors only, 1 normal, 2 verbose; default 1),
 * Language.default (language of logged messages).
 */
public class Log
{
	public static final int SEVERITY_INFO = 0;
	public static final int SEVERITY_WARNING = 1;
	public static final int SEVERITY_ERROR = 2;

	private static final String[] SEVERITY = { "INFO", "WARNING", "ERROR" };

	private String m_sName;
	private boolean m_bConsole = true;
	private int m_iLevel = 1;
	private PrintWriter m_file;
	private I18NLocale m_locale = new I18NLocale();
	private SimpleDateFormat m_fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public Log(String sName)
	{
		m_sName = sName;
	}

	/**
	 * Reads the settings; called again when the configuration changes.
	 */
	public synchronized void init(Properties props)
	{
		// Only the word "false", in any case, turns console output off; a missing or other value
		// keeps it on.
		m_bConsole = !"false".equalsIgnoreCase(props.getProperty("Log.Console.enable"));
		try
		{
			// The default "1" means a missing entry gives normal level; a non-number falls back to
			// 1 below, and any integer is kept as given.
			m_iLevel = Integer.parseInt(props.getProperty("Log.level", "1").trim());
		}
		catch (NumberFormatException e)
		{
			m_iLevel = 1;
		}
		String sLang = props.getProperty("Language.default");
		if (sLang != null)
			m_locale = new I18NLocale(sLang, "", "");
		// The old file is closed first, so a re-init without Log.path leaves no file open and a
		// new one never leaks the old.
		stop();
		String sPath = props.getProperty("Log.path");
		if (sPath != null)
		{
			try
			{
				njFile dir = new njFile(sPath);
				dir.mkdirs();
				// Opened in append mode with autoflush, so earlier lines survive a restart and
				// each println reaches the file at once.
				m_file = new PrintWriter(new OutputStreamWriter(
						new FileOutputStream(new java.io.File(dir, m_sName + ".log"), true), "UTF-8"), true);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closes the log file.
	 */
	public synchronized void stop()
	{
		if (m_file != null)
			m_file.close();
		m_file = null;
	}

	public I18NLocale getI18NLocale()
	{
		return m_locale;
	}

	/**
	 * Logs an informational message of normal level.
	 */
	public void logMessage(String sMessage, String sCategory, String sUser)
	{
		logMessage(sMessage, sCategory, sUser, null, SEVERITY_INFO, 1);
	}

	/**
	 * @param iSeverity SEVERITY_INFO, SEVERITY_WARNING or SEVERITY_ERROR
	 * @param iLevel    level of detail (1 normal, 2 verbose); messages above Log.level are dropped,
	 *                  errors never
	 */
	public synchronized void logMessage(String sMessage, String sCategory, String sUser, String sContext,
			int iSeverity, int iLevel)
	{
		// Errors are always written; e.g. with Log.level 1 a level-2 warning is dropped but a
		// level-2 error is not.
		if (iSeverity != SEVERITY_ERROR && iLevel > m_iLevel)
			return;
		StringBuffer sb = new StringBuffer(128);
		// m_fmt is shared and SimpleDateFormat is not thread-safe, one reason this method is
		// synchronized; it also keeps lines from different threads whole.
		sb.append(m_fmt.format(new Date())).append(" [").append(m_sName).append("] ");
		// Out-of-range severities are clamped: -1 logs as INFO, 5 as ERROR.
		sb.append(SEVERITY[Math.max(0, Math.min(iSeverity, 2))]).append(' ').append(sCategory);
		if (sUser != null)
			sb.append(" user=").append(sUser);
		if (sContext != null)
			sb.append(" context=").append(sContext);
		sb.append(": ").append(sMessage);
		if (m_bConsole)
			System.out.println(sb);
		if (m_file != null)
			m_file.println(sb);
	}
}
