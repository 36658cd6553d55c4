/*
 * Rescans the agent's work directory for every file whose name starts with "F", queues each one
 * for forwarding, then clears the agent's scanning flag.
 */
package com.novell.popford;

import com.novell.nwsb.logger;
import com.novell.nwsb.task;

import java.io.File;

public class ScanTask implements task
{
	pfAgent agent;
	long seconds = 1000;	// Milliseconds per second
	logger log;

	public ScanTask(pfAgent client)
	{
		this.agent = client;
		this.log = agent.log;
	}

	int exp(int b,int n)
	{
		if (n == 0)
			return(1);
		return(b*(exp(b,n-1)));
	}
	public String getID()
	{
		return("ScanTask");
	}

	//*************************************************************************
	public void run()
	{
		File f = new File(agent.workdir);
		String[] s = f.list(new PrefixFilter("F"));
		// File.list returns null when the path is not a readable directory, so this guard skips
		// forwarding but still clears the flag.
		if (s != null && s.length > 0)
		{
			for(int i=0;i < s.length;i++)
				agent.forwardItem(s[i]);
		}
		agent.scanning = false;
		log.llog(pfAgent.LOG_MED,"forward.scan.done");
	}
	void sleep(long time)
	{
		try {
		Thread.sleep(time);
		} catch(InterruptedException ie) {}
	}
}
