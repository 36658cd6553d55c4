/*
 * Logs portal logins and logouts as XML entries and gives each logout the time since that
 * session's login. Each login stores the user name and session login time in a per-instance table
 * keyed by session id. Each logout reads that record, writes the entry and then removes it. Setup
 * and the shared static writer work as in the other log beans: init registers for both event
 * names, resolves the file name and fetches the writer.
 */
package com.novell.nps.logging.logBeans;

import com.novell.nps.event.PortalEvent;
import com.novell.nps.event.PortalEventManager;
import com.novell.nps.event.PortalLoginEvent;
import com.novell.nps.event.PortalLogoutEvent;

import java.io.File;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;

public class PortalLoggingLogLoginBean extends PortalLogBean implements Serializable
{
	private static String[]  PortalLoginEvents =
			  {
				  "com.novell.nps.event.PortalLoginEvent",
					  "com.novell.nps.event.PortalLogoutEvent"
			  };
	/**
	 * We keep track of logged in users here, so that in receiving logout
	 * events we may look up the login time etc.
	 */
	private transient Hashtable loggedInUsers;
	private static String m_sFile = "PortalLog.xml";
	private static File m_fLog = null;
	private static PrintWriter m_p = null;


	public PortalLoggingLogLoginBean()
	{
		init();
	}

	public void init()
	{
		PortalEventManager.registerEventListener(this, PortalLoginEvents);		
		// A new table on each init call drops every recorded login; refreshSettings does not touch
		// it.
		loggedInUsers = new Hashtable();
		super.init();
		m_sFile = getLogFile();	
		m_p = getPrintWriter(m_sFile);
	}

	public void refreshSettings()
	{
		super.init();
		m_sFile = getLogFile();	
		m_p = getPrintWriter(m_sFile);
	}
	
	public void shutdown()
	{
		PortalEventManager.unRegisterEventListener(this, PortalLoginEvents);
	}
	

	protected void writeLoginEvent(PortalLoginEvent pe)
	{
		Date dLoginTime = new Date();
		// Epoch milliseconds as text, taken from the same Date as DateString.
		String lLoginTime = new Long(dLoginTime.getTime()).toString();
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
		
		if(m_p != null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("<LogEntry>");
			sb.append("<DateString>");
			sb.append(df.format(dLoginTime));
			sb.append("</DateString>");
			sb.append("<DateLong>");
			sb.append(lLoginTime);
			sb.append("</DateLong>");
			sb.append("<UserName>");
			// The name comes from the session here, while the record in recordUserLogin uses the
			// event's getUserName.
			sb.append(pe.getPortalSession().getUserName());
			sb.append("</UserName>");
			sb.append("<Event>");
			sb.append("PortalLoginEvent");
			sb.append("</Event>");
			sb.append("</LogEntry>");

			writeToPrintWriter(m_p, sb.toString());
			m_p.flush();
		}
	}

	protected void writeLogoutEvent(PortalLogoutEvent pe)
	{
		Date dLogoutTime = new Date();
		Long LoginDuration;
		Long lLoginTime = new Long(dLogoutTime.getTime());
		String sLogoutTime = lLoginTime.toString();
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);

		// No record exists for a session whose login came before this bean registered or before an
		// init reset. Such a logout is logged as "unknown" with a duration of 0.
		UserInfo ui = (UserInfo)loggedInUsers.get(pe.getPortalSession().getId());
		String  scrambledName = "unknown";
		if (ui != null)
		{
			long loginLong = ui.loginTime.getTime();
			// The duration is measured from the session's own login time. For example, a login
			// time of 1000 ms and a logout at 61000 ms give 60000.
			LoginDuration = new Long(lLoginTime.longValue() - loginLong);
			scrambledName = ui.userName;
		}
		else
		{
			LoginDuration = new Long(0);
		}
		if(m_p != null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("<LogEntry>");				
			sb.append("<DateString>");
			sb.append(df.format(dLogoutTime));
			sb.append("</DateString>");
			sb.append("<DateLong>");
			sb.append(sLogoutTime);
			sb.append("</DateLong>");
			sb.append("<UserName>");
			sb.append(scrambledName);
			sb.append("</UserName>");
			sb.append("<Event>");
			sb.append("PortalLogoutEvent");
			sb.append("</Event>");
			sb.append("<LoginDuration>");
			sb.append(LoginDuration);
			sb.append("</LoginDuration>");
			sb.append("</LogEntry>");

			// Entries from all beans are written one at a time under the synchronized static
			// method.
			writeToPrintWriter(m_p, sb.toString());
			m_p.flush();
		}
	}

	/**
	 * Remembers a user's name and login time; stored in a hashtable
	 * keyed by the user's portal session ID.
	 */
	class UserInfo
	{
		String userName;
		Date loginTime;
		
		UserInfo(String userName, Date loginTime)
		{
			this.userName= userName;
			this.loginTime = loginTime;
		}
	}

	/**
	 * Records the user name and login time of this session.
	 */
	protected void recordUserLogin(PortalLoginEvent pe)
	{
		// The put and remove are each guarded by the table itself. The lookup in writeLogoutEvent
		// is not in such a block.
		synchronized (loggedInUsers)
		{
			loggedInUsers.put(pe.getPortalSession().getId(), 
					new UserInfo(pe.getUserName(), pe.getPortalSession().getLoginTime() ));
		}
	}
	
	/**
	 * Remove the user from the set of logged in users.
	 * He's now logged out.
	 */
	protected void recordUserLogout(PortalLogoutEvent ple)
	{
		synchronized (loggedInUsers)
		{
			loggedInUsers.remove(ple.getPortalSession().getId());
		}
	}

	public void onPortalEvent(PortalEvent event)
	{
		if (event instanceof PortalLoginEvent)
		{
			// The record is stored before the entry is written, so a logout can find it.
			recordUserLogin((PortalLoginEvent)event);
			writeLoginEvent((PortalLoginEvent)event);
		}
		else if (event instanceof PortalLogoutEvent)
		{
			// The entry is written before the record is removed; reversing these would always log
			// "unknown" and a duration of 0.
			writeLogoutEvent((PortalLogoutEvent)event);
			recordUserLogout((PortalLogoutEvent)event);
		} 
	}
}
