/*
 * Forwards one downloaded message, named by its F-prefixed flag file, through the local SMTP
 * server. run() reads the target from the flag file and the headers from the matching D data file.
 * A target of "@domain" means recipients come from envelope-to or, failing that, from address
 * headers filtered to the agent's domains. A failed send is retried to Postmaster. Afterwards both
 * files are renamed with a "processed" prefix or deleted. main() is a console loop for testing the
 * address filtering.
 */
package com.novell.popford;

import com.novell.nwsb.Consumer;
import com.novell.nwsb.task;
import com.novell.pop3.SMTPException;
import com.novell.pop3.Token822;
import com.novell.pop3.mailer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class ForwardTask implements task
{
	String flagfile;
	pfAgent agent;

	public ForwardTask(pfAgent client,String file)
	{
		this.agent = client;
		this.flagfile = file;
	}
	static String getAddressOnly(String fullName)
	{
		fullName = fullName.trim();
		int l = fullName.indexOf("<");
		if (l >= 0)
		{
			int r = fullName.indexOf(">",l);
			return(r>=0?fullName.substring(l,r+1):fullName.substring(l+1));
		}
		else
		{
			l = fullName.lastIndexOf(" ");
			return(l>=0?fullName.substring(l+1):fullName);
		}
	}
	/**
	 * Looks up one header by name in p, keeps only its addresses whose domain is in domainList,
	 * and appends them to destination after a comma. Returns destination unchanged when the header
	 * is absent or yields nothing, so a null input stays null.
	 */
	String getDestList(String destination,String searchForName,
		 String[] domainList,Properties p)
	{
		agent.log.llog(pfAgent.LOG_HIGH,"debug.forward.prop",searchForName);
		String cc = null;
		if (p.containsKey(searchForName))
		{
			String s = p.getProperty(searchForName);
			cc = getDomainUsers(domainList,s);
			agent.log.llog(pfAgent.LOG_HIGH,"debug.forward.found",searchForName,s,cc);
		}
		if (destination == null)
			destination = cc;
		else if (cc != null)
			destination += ","+cc;
		return(destination);
	}
	static String getDomain(String fullName)
	{
		int l = fullName.indexOf("<");
		if (l < 0)
		{
			// No angle brackets: domain starts at the '@'
			l = fullName.indexOf("@");
			if (l >= 0)
				return(fullName.substring(l));
			else // Nothing...
				return(null);
		}
		else
		{
			int r = fullName.indexOf(">");
			if (r < 0) // Bad...
				return(null);
			int at = fullName.indexOf("@",l);
			if (at >= 0)
				return(fullName.substring(at,r));
			else
				return(null);
		}
	}
	static String[] getDomainList(String masterDomain)
	{
		Vector v = new Vector();
		StringTokenizer st = new StringTokenizer(masterDomain,", ");
		while (st.hasMoreElements())
		{
			String name = "@"+((String)st.nextElement());
			if (!v.contains(name))
				v.addElement(name);
		}
		String[] lst = new String[v.size()];
		v.toArray(lst);
		return(lst);
	}
	/**
	 * Builds a comma-separated list of addresses from emailList whose domain is in domainList,
	 * compared case-insensitively. "@*" accepts every address, and an address without a domain is
	 * appended regardless. Returns null rather than "" when nothing is kept, which is how
	 * getDestList and run detect "no recipients".
	 */
	static String getDomainUsers(String[] domainList, String emailList)
	{
		StringBuffer ls = new StringBuffer();
		Token822 tk = new Token822(emailList);
		while (tk.hasMoreElements())
		{
			String fullAddress = (String) tk.nextElement();
			String domain = getDomain(fullAddress);
			if (domain == null) // Smells like unqualified name...
				ls.append(getAddressOnly(fullAddress)+",");
			for(int i=0;i < domainList.length;i++)
			{
				String d = domainList[i];
				if (d.equals("@*"))
				{ // Wildcard domain matches every address
					ls.append(getAddressOnly(fullAddress)+",");
					break;
				}
				else if (d.equalsIgnoreCase(domain))
				{
					ls.append(getAddressOnly(fullAddress)+",");
					break;
				}
			}
		}
		String v = ls.toString();
		if (v.length() > 0)
			return(v.substring(0,v.length()-1)); // Take off last comma.
		else
			return(null);
	}
	public String getID()
	{
		return(flagfile);
	}
	/**
	 * Gives the SMTP envelope sender: the first address parsed from the header, reduced by
	 * getAddressOnly, or null for an empty header.
	 */
	static String getUser(String emailAddress)
	{
		Token822 tk = new Token822(emailAddress);
		if (!tk.hasMoreElements())
			return(null);
		return(getAddressOnly((String) tk.nextElement()));
	}
	public static void main(String[] args) throws IOException
	{
		String masterDomain = "test.net";
		if (args.length > 0)
			masterDomain = args[0];
		System.out.println("Domains: "+masterDomain);
		BufferedReader bf =
			new BufferedReader(new InputStreamReader(System.in));
		String line;
		line = bf.readLine();
		while (line != null && !line.equals("quit"))
		{
			Token822 tk = new Token822(line);
			System.out.print("Addresses: ");
			int n = 0;
			while (tk.hasMoreElements())
				System.out.print(((n++ > 0)?", ":"")+tk.nextElement());
			System.out.println();
			System.out.println("Users: "+
				getDomainUsers(getDomainList(masterDomain),line));
			line = bf.readLine();
		}
		System.out.println("BYE");
	}
	/**
	 * Only the first line counts; an empty file or an empty first line yields "postmaster".
	 */
	String readFlagFile(File f) throws IOException
	{
		String toString = null;
		BufferedReader flagin = new BufferedReader(new FileReader(f));
		toString = flagin.readLine();
		flagin.close();
		if (toString == null || toString.equals(""))
			toString = "postmaster";
		return(toString);
	}
	//*************************************************************************
	public void run()
	{
		String dir = agent.workdir;
		File f = new File(dir+"/"+flagfile);
		// The data file shares the flag file's name after its first character, so flag "F123"
		// pairs with "D123".
		File g = new File(dir+"/D"+flagfile.substring(1));
		if (!f.exists())
		{
			agent.log.llog(pfAgent.LOG_LOW,"forward.no_file",f.toString());
			return;
		}
		if (!g.exists())
		{
			agent.log.llog(pfAgent.LOG_LOW,"forward.no_file",g.toString());
			return;
		}
		agent.log.llog(pfAgent.LOG_HIGH,"debug.forward.message",flagfile);
		String toString = null;
		try
		{
			toString = readFlagFile(f);
			Properties p = Consumer.parseHeader(g);
			// Guarantees a from header, so the getUser calls below always have input.
			if (!p.containsKey("from"))
				p.put("from","Unknown");
			mailer smtpc = new mailer(pfAgent.whoami());
			// SMTP debug output follows the agent's log level.
			if (agent.log.getLogLevel() >= pfAgent.LOG_HIGH)
				smtpc.DEBUG = true;
			smtpc.connect(agent.localSMTP);
			// Only the exact string "@domain" triggers recipient discovery; any other value is
			// used as the recipient as it stands.
			if (toString.equals("@domain"))
			{
				String recipient = null;
				if (p.containsKey("envelope-to"))
					recipient = p.getProperty("envelope-to");
				if (recipient == null)
				{
					String[] domainList = getDomainList(agent.domain);
					for(int i=0;i < domainList.length;i++)
					{
						agent.log.llog(pfAgent.LOG_HIGH,"debug.forward.domain",domainList[i]);
					}
					recipient = getDestList(recipient,"to",domainList,p);
					recipient = getDestList(recipient,"cc",domainList,p);
					recipient = getDestList(recipient,"bcc",domainList,p);
					// The resent and x- headers are consulted only when the earlier groups
					// produced no recipients at all.
					if (recipient == null)
					{
						recipient = getDestList(recipient,"resent-to",domainList,p);
						recipient = getDestList(recipient,"resent-cc",domainList,p);
						recipient = getDestList(recipient,"resent-bcc",domainList,p);
					}
					if (recipient == null)
					{
						recipient = getDestList(recipient,"x-envelope-to",domainList,p);
						recipient = getDestList(recipient,"x-rcpt-to",domainList,p);
					}
				}
				boolean default_address = false;
				// When nothing matched, the message goes to Postmaster, and a failure there is
				// rethrown instead of retried.
				if (recipient == null || recipient.equals(""))
				{
					recipient = "Postmaster";
					default_address = true;
				}
				agent.log.llog(pfAgent.LOG_MED,"forward.user",flagfile.toString(),recipient);
				try
				{
					smtpc.sendMessage(getUser(p.getProperty("from")),
						recipient,new FileReader(g));
				}
				catch(SMTPException re)
				{
					if (default_address)
						throw re;
					smtpc.sendMessage(getUser(p.getProperty("from")),
						"Postmaster",new FileReader(g));
				}
			}
			else
			{
				try
				{
					agent.log.llog(pfAgent.LOG_MED,"forward.user",flagfile.toString(),toString);
					smtpc.sendMessage(getUser(p.getProperty("from")),
						toString,new FileReader(g));
				}
				catch(SMTPException re)
				{
					String recipient = "Postmaster";
					agent.log.llog(pfAgent.LOG_MED,"forward.user",flagfile.toString(),recipient);
					smtpc.sendMessage(getUser(p.getProperty("from")),
						recipient,new FileReader(g));
				}
			}
			// Files are moved or removed only after a send succeeded; any exception skips this, so
			// both files stay in the work directory.
			if (pfa.keepFiles)
			{
				File ff = new File(dir+"/processedF"+flagfile.substring(1));
				File gf = new File(dir+"/processedD"+flagfile.substring(1));
				f.renameTo(ff); g.renameTo(gf);
			}
			else
			{
				f.delete();
				g.delete();
			}
		}
		catch(Throwable e)
		{
			// Catching Throwable keeps any error inside this task; it is logged and the files are
			// left in place.
			agent.log.llog(pfAgent.LOG_LOW,"error.warning","FWD: "+e.toString());
			agent.log.log(pfAgent.LOG_HIGH,e);
		}
	}
}
