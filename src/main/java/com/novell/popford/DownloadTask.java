/*
 * Downloads every message waiting in one POP3 mailbox into the agent's work directory and hands
 * each one to the agent for forwarding. The constructor splits a "host:user:pass" string and keeps
 * the forward target. run() connects with retries and authenticates. For each message it writes a
 * D-prefixed data file and an F-prefixed flag file that share one unique ID, optionally deletes
 * the message on the server, and queues the F name through agent.forwardItem. The flag file holds
 * the forward target, which the forwarding side later reads back.
 */
package com.novell.popford;

import com.novell.nwsb.babelfish;
import com.novell.nwsb.task;
import com.novell.pop3.POP3Exception;
import com.novell.pop3.Proxy;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;

public class DownloadTask implements task
{
	/**
	 * Shared by all instances; when true, each message is deleted from the server once its files
	 * are written.
	 */
	static boolean delete_at_ISP = true;
	pfAgent agent;
	/**
	 * Upper bound on connection attempts; with 3, attempts are numbered 1 to 3.
	 */
	int maxRetry = 3;

	String host;	// Name of POP3 host
	String user;	// user name on POP3 host
	String pass;	// and the pass word
	String forward;
	babelfish bfish;

	public DownloadTask(pfAgent client,String forward,String usrpass)
	{
		this.agent = client;
		this.forward = forward;
		// Missing parts fall back to defaults, so "mail:joe" gives host "mail", user "joe" and
		// pass "NONE".
		StringTokenizer st = new StringTokenizer(usrpass, ":");
		host = (st.hasMoreTokens()?st.nextToken():"localhost");
		user = (st.hasMoreTokens()?st.nextToken():"NOBODY");
		pass = (st.hasMoreTokens()?st.nextToken():"NONE");
		bfish = babelfish.getDefaultFish();
		// A forward target starting with "@" is logged as a domain scan, otherwise as a personal
		// one.
		if (this.forward.startsWith("@"))
			this.agent.log.llog(pfAgent.LOG_MED, "scan.domain",user,host);
		else
			this.agent.log.llog(pfAgent.LOG_MED,"scan.personal",this.forward,user,host);
	}
	public String getID()
	{
		return(user+":"+host);
	}
	//*************************************************************************
	// The task's entry point
	public void run()
	{
		String dir = agent.workdir;
		Proxy p = new Proxy();
		try
		{
			int retryCount;
			boolean connected;
			retryCount = 1;
			connected = false;
			while (!connected && retryCount <= maxRetry)
			{
				try
				{
					agent.log.llog(pfAgent.LOG_MED,
						"download.connect",host,new Integer(retryCount));
					p.connect(host);
					connected = true;
				}
				catch (IOException e)
				{
					retryCount++;
					agent.log.llog(pfAgent.LOG_LOW,
						"download.connect.failure",host,e.toString());
				}
			}
			if (!connected)
			{
				// Caught by the outer handler, which logs it, so run() ends without authenticating
				// or quitting.
				throw(new POP3Exception(bfish.localize("download.connect.give_up",host)));
			}
			agent.log.llog(pfAgent.LOG_HIGH,"download.authen",user,host);
			p.authenticate(user, pass);
			int cnt = p.getItemCount();
			agent.log.llog(pfAgent.LOG_HIGH,"download.avail",user,host,new Integer(cnt));
			for(int i=1; i <= cnt; i++)
			{
				agent.log.llog(pfAgent.LOG_HIGH,"download.save", new Integer(i));
				// Only POP3Exception is caught per message, so the loop moves on to the next
				// message; any other exception leaves the loop and is logged by the outer handler.
				try
				{
				String fid = agent.getUniqueFileID();
				p.saveItem(i, dir+"/D"+fid);
				writeFlagFile(forward,dir+"/F"+fid);
				// The delete runs only after saveItem and writeFlagFile have returned, so a
				// message is removed from the server only once both files exist.
				if (delete_at_ISP)
				{
					agent.log.llog(pfAgent.LOG_HIGH,"download.delete", new Integer(i));
					p.delete(i);
				}
				agent.forwardItem("F"+fid);
				}
				catch(POP3Exception npe)
				{
					agent.log.llog(pfAgent.LOG_LOW,"error.warning",npe.toString());
					agent.log.log(pfAgent.LOG_HIGH,npe);
				}
			}
			agent.log.llog(pfAgent.LOG_HIGH,"download.quit");
			p.quit();
			agent.log.llog(pfAgent.LOG_MED,"download.complete",user,host);
		}
		catch (Exception e)
		{
			agent.log.llog(pfAgent.LOG_LOW,"download.error",user,host,e.toString());
			agent.log.log(pfAgent.LOG_HIGH,e);
		}
	}
	//*************************************************************************
	void writeFlagFile(String forwarder,String flagFileName)
	 throws IOException
	{
		PrintWriter flagfile = new PrintWriter(new FileWriter(flagFileName));
		flagfile.println(forwarder);
		flagfile.close();
	}
}
