package com.novell.popford;

import com.novell.nwsb.logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Starts the forwarding agent: reads its settings (the file named by the argument, else the
 * pfa.properties shipped beside this class), queues a download of each mailbox and a scan of
 * the work folder, and runs them.
 */
public class pfa
{
	public static logger myLog = new logger(pfAgent.LOG_LOW);
	static boolean keepFiles = false;

	public static void main(String[] args) throws IOException
	{
		Properties settings = new Properties();
		InputStream in = (args.length > 0 ? new FileInputStream(args[0])
			: pfa.class.getResourceAsStream("pfa.properties"));
		settings.load(in);
		in.close();
		// A missing keepfiles setting gives false. Only "true", in any case, turns it on.
		keepFiles = Boolean.valueOf(settings.getProperty("keepfiles")).booleanValue();
		// The log level defaults to 2, LOG_MED. A value that is not a number stops start-up.
		int level = Integer.parseInt(settings.getProperty("loglevel","2"));
		String logdir = settings.getProperty("logdir");
		myLog = (logdir == null ? new logger(level) : new logger(new File(logdir),"popford",level));
		// It is copied into the system properties before any download task is made.
		if (settings.getProperty("pop3.port") != null)
			System.setProperty("pop3.port",settings.getProperty("pop3.port"));
		pfAgent agent = new pfAgent(settings,myLog);
		// mailbox.N=forward host:user:password, forward being an address or @domain
		for(int i=1; settings.getProperty("mailbox."+i) != null; i++)
		{
			StringTokenizer st = new StringTokenizer(settings.getProperty("mailbox."+i));
			// Each entry needs two whitespace-separated fields, or NoSuchElementException is
			// thrown.
			agent.addTask(new DownloadTask(agent,st.nextToken(),st.nextToken()));
		}
		// The scan is queued after every download, so it runs once they are done.
		agent.scan();
		agent.run();
	}
}
