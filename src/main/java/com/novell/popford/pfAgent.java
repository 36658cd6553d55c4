package com.novell.popford;

import com.novell.nwsb.logger;
import com.novell.nwsb.task;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;
import java.util.Vector;

/**
 * The forwarding agent: holds the settings the tasks read and the log they write, and runs its
 * queue of tasks (downloads, forwards, scans) one after another until the queue is empty.
 */
public class pfAgent
{
	public static final int LOG_LOW = 1;	// errors and warnings
	public static final int LOG_MED = 2;	// each mailbox and message handled
	public static final int LOG_HIGH = 3;	// each step
	public logger log;
	String workdir;		// where downloaded messages wait to be forwarded
	String localSMTP;	// the SMTP server they go to, "host" or "host:port"
	String domain;		// the local mail domains, comma-separated
	boolean scanning;
	/**
	 * Tasks wait here in order. Two tasks with the same ID are never queued at once.
	 */
	Vector tasks = new Vector();
	int fileCount;

	public pfAgent(Properties settings,logger log)
	{
		this.log = log;
		// The workdir, smtp and domain settings default to "work", "localhost" and an empty domain
		// list. The work folder is created at start if it is missing.
		workdir = settings.getProperty("workdir","work");
		localSMTP = settings.getProperty("smtp","localhost");
		domain = settings.getProperty("domain","");
		new File(workdir).mkdirs();
	}
	public static String whoami()
	{
		try
		{
			// This name is used in HELO. "localhost" is used when the local host name cannot be
			// found.
			return(InetAddress.getLocalHost().getHostName());
		}
		catch (UnknownHostException e)
		{
			return("localhost");
		}
	}
	// The time joined with a counter, so that messages saved in the same millisecond differ.
	synchronized String getUniqueFileID()
	{
		// At 1000 ms with the counter at 0, this gives "rs" followed by "0", which is "rs0".
		return(Long.toString(System.currentTimeMillis(),36)+(fileCount++));
	}
	/**
	 * A task whose ID equals a queued task's ID is dropped. run removes a task before running it,
	 * so the same task may be queued again while it runs.
	 */
	synchronized void addTask(task t)
	{
		for(int i=0;i < tasks.size();i++)
		{
			if (((task) tasks.elementAt(i)).getID().equals(t.getID()))
				return;
		}
		tasks.addElement(t);
	}
	void forwardItem(String flagfile)
	{
		addTask(new ForwardTask(this,flagfile));
	}
	void scan()
	{
		if (!scanning)
		{
			scanning = true;
			addTask(new ScanTask(this));
		}
	}
	/**
	 * Tasks run one at a time on the calling thread. Tasks they add, like the forwards queued by a
	 * download, join the end and run before this returns.
	 */
	public void run()
	{
		while (!tasks.isEmpty())
		{
			task t = (task) tasks.remove(0);
			log.llog(LOG_HIGH,"agent.task",t.getID());
			t.run();
		}
		log.llog(LOG_MED,"agent.done");
	}
}
