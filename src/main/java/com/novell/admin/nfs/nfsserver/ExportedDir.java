/*
 * Holds one exported directory's settings and its trustees, keyed by trustee name. The constructor
 * fills the trustee table itself. It scans the trustee file in the server's configuration
 * directory and keeps only lines whose first field matches this directory's name. The other flags
 * are set afterwards through the setters by the code that parses the exports file. A trustee named
 * on several lines is looked up and reused, so the access flags from each line add up on one
 * object.
 */
package com.novell.admin.nfs.nfsserver;

import com.novell.admin.nfs.comm.AdministeredServer;
import com.novell.java.io.NInputStream;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.naming.Context;
import javax.naming.InitialContext;

public class ExportedDir{

	private String name;
	private boolean isReadOnly;
	private boolean anonymous;
	private boolean web;
	private int acmode;
	private Hashtable trustees;

	public static final String TRUSTEE_FILE="nfsthost";

	public ExportedDir(String name) throws javax.naming.NamingException, java.io.IOException
	{
		super();
		this.setName(name);
		trustees = new Hashtable();

		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.novell.service.file.nw.naming.FileSystemInitialContextFactory");
		env.put( Context.PROVIDER_URL, AdministeredServer.FileServerName + "/" + AdministeredServer.CONFIG_PATH);

		InitialContext ctx = new InitialContext(env);
		Object obj = ctx.lookup("");
		try
		{
			if (obj instanceof com.novell.java.io.DataAccessable)
			{
				// If the lookup result is not DataAccessable nothing is read, and the directory
				// ends up with no trustees.
				NInputStream input = new NInputStream(TRUSTEE_FILE, ( com.novell.java.io.DataAccessable)obj);
				InputStreamReader reader = new InputStreamReader(input);
				BufferedReader breader = new BufferedReader(reader);
				String record = null;
				while ((record = breader.readLine()) != null )
				{
					record = record.trim();
					if (record.equals("") || record.startsWith("#"))
						continue;

					// Fields are split on tabs or spaces: export name, trustee name, access code,
					// type code. A matching line with fewer than four fields, or with a
					// non-numeric code, throws out of the constructor.
					StringTokenizer access = new StringTokenizer(record,"\t ");
					String exportName = access.nextToken();
					if (exportName.equals(this.getName()))
					{
						String trusteeName = access.nextToken();
						Trustee trustee = this.getTrustee(trusteeName);
						if ( trustee == null)
							trustee = new Trustee(trusteeName);

						// Code 2 sets root access and code 3 sets read-write access; any other
						// code, such as 1, only registers the trustee. Example: 'VOL1:/data hostA
						// 2 1' gives hostA root access with type Host.
						Integer acc = new Integer(access.nextToken());
						if (acc.intValue() == 2)
							trustee.setRootAccess(true);
						else if (acc.intValue() == 3)
							trustee.setRWAccess(true);

						Integer type = new Integer(access.nextToken());
						if (type.intValue() == 1)
							trustee.setType("Host");
						else if (type.intValue() == 2)
							trustee.setType("Host Group");

						this.putTrustee(trustee.getName(),trustee);
					}
				}
				breader.close();
			}
		}catch(java.io.FileNotFoundException fnf)
		{
			// No trustee file: the directory has no trustees.
		}
	}

	public String getName()
	{
		return this.name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public boolean isReadOnly()
	{
		return this.isReadOnly;
	}
	public void setReadOnly(boolean isReadOnly)
	{
		this.isReadOnly = isReadOnly;
	}
	public boolean getAnonyAccess()
	{
		return this.anonymous;
	}
	public void setAnonyAccess(boolean anonymous)
	{
		this.anonymous = anonymous;
	}
	public boolean getWebAccess()
	{
		return this.web;
	}
	public void setWebAccess(boolean web)
	{
		this.web = web;
	}
	public int getAccessMode()
	{
		return this.acmode;
	}
	public void setAccessMode(int mode)
	{
		this.acmode = mode;
	}
	public Trustee getTrustee(String str)
	{
		return (Trustee)this.trustees.get(str);
	}
	public void putTrustee(String str, Trustee Tr)
	{
		this.trustees.put(str,Tr);
	}
	public void clearTrustees()
	{
		this.trustees.clear();
	}
	/**
	 * Copies the table's values into an array in Hashtable enumeration order, not sorted by name.
	 */
	public Trustee[] getTrustees()
	{
		Trustee[] tlist = new Trustee[this.trustees.size()];
		Enumeration i = this.trustees.elements();
		int count = 0;
		while(i.hasMoreElements())
			tlist[count++] = (Trustee)i.nextElement();

		return tlist;
	}
}
