/*
 * Keeps static in-memory copies of two configuration files from the server's configuration
 * directory: the key = value server parameters and the list of exported directories, with each
 * export also loading its trustees through ExportedDir. Every getter and setter loads its file
 * lazily when the matching cached flag is false, and setters change only memory. flushIt and
 * flushExportedDirs delete the file, write it back from memory and clear the flag, so the next
 * access rereads what was written. invalidateCache clears both flags to force a reload, and the
 * maps and flags are shared static state with no locking.
 */
package com.novell.admin.nfs.nfsserver;

import com.novell.admin.nfs.GeneralConfig;
import com.novell.admin.nfs.comm.AdministeredServer;
import com.novell.java.io.NInputStream;
import com.novell.java.io.RandomAccess;
import com.novell.service.file.nw.NRandomAccessFile;
import com.novell.utility.nmsgbox.NMsgBox;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.naming.Context;
import javax.naming.InitialContext;

public class NFSServerConfigParams{

	/**
	 * Maps parameter name to value: Integer for numeric keys, String otherwise; it is seeded from
	 * the ParamTable defaults before the file is read.
	 */
	static Hashtable params = new Hashtable();
	/**
	 * False means the next getParam, setParam or flushIt reloads params from the file.
	 */
	static boolean isparamsCached = false;
	/**
	 * Maps export name to ExportedDir; filled by cacheExportedDirs and edited by the
	 * exported-directory methods.
	 */
	static Hashtable expdirs = new Hashtable();
	static boolean isexpdirsCached = false;

	//Some Constants
	public static final String TITLE = "#The parameters defined below can be configured for NFS Server from ConsoleOne.\r\n#All the lines begining with a # indicates comment line. The # from the\r\n#parameter definition lines can be removed to use this file.";
	
	// Constants denoting the names of configuration files.
	public static final String EXPORTS_FILE = "nfsexprt";
	public static final String NFSSERVER_PARAMS_FILE = "nfsserv.cfg";

	// Constants denoting the various Configurable parameters.
	public static final String REQ_Q_FULL_ALERT = "REQ_Q_FULL_ALERT";
	public static final String REQ_CACHE_FULL_ALERT = "REQ_CACHE_FULL_ALERT";
	public static final String OPEN_FILE_CACHE_FULL_ALERT = "OPEN_FILE_CACHE_FULL_ALERT";
	public static final String CACHE_WRITE_THROUGH = "CACHE_WRITE_THROUGH";
	public static final String CACHE_AGING_INTERVAL = "CACHE_AGING_INTERVAL";
	public static final String REQ_CACHE_ENTRIES = "REQ_CACHE_ENTRIES";
	public static final String OPEN_FILE_CACHE_ENTRIES = "OPEN_FILE_CACHE_ENTRIES";
	public static final String TYPE_OF_TRANSPORT = "TYPE_OF_TRANSPORT";
	public static final String NFS_V2_THREADS = "NFS_V2_THREADS";
	public static final String NFS_V3_THREADS = "NFS_V3_THREADS";
	public static final String MOUNT_V2_THREADS = "MOUNT_V2_THREADS";
	public static final String MOUNT_V3_THREADS = "MOUNT_V3_THREADS";
	public static final String NFS_V2_TCP_SEND_Q_ENTRIES = "NFS_V2_TCP_SEND_Q_ENTRIES";
	public static final String NFS_V3_TCP_SEND_Q_ENTRIES = "NFS_V3_TCP_SEND_Q_ENTRIES";
	public static final String NFS_V2_RECV_Q_ENTRIES = "NFS_V2_RECV_Q_ENTRIES";
	public static final String NFS_V3_RECV_Q_ENTRIES = "NFS_V3_RECV_Q_ENTRIES";
	public static final String NFS_VERSION = "NFS_VERSION";
	public static final String LOG_LEVEL = "LOG_LEVEL";
	public static final String LOG_DIR = "LOG_DIR";
	public static final String LOG_FILE = "LOG_FILE";
	public static final String NFS_UMASK = "NFS_UMASK";
	public static final String NSS_V3_ATTR_CACHE_ENABLED = "NSS_V3_ATTR_CACHE_ENABLED";

	/**
	 * Each row is {key, default value, comment block}. Row order is also the order flushIt writes
	 * the file in, and only these keys are written back.
	 */
	private static Object[][] ParamTable = {
			{NFSServerConfigParams.REQ_Q_FULL_ALERT,new Integer(90),"# Indicates after what percentage of Request Queue Utilisation an\r\n# SNMP Alert is sent	:	Range(20-99)\r\n"},
			{NFSServerConfigParams.REQ_CACHE_FULL_ALERT,new Integer(90),"# Indicates after what percentage of Request Cache Utilisation an\r\n# SNMP Alert is sent	:	Range(20-99)\r\n"},
			{NFSServerConfigParams.OPEN_FILE_CACHE_FULL_ALERT,new Integer(90),"# Indicates after what percentage of Open File Cache Utilisation an\r\n# SNMP Alert is sent	:	Range(20-99)\r\n"},
			{NFSServerConfigParams.CACHE_WRITE_THROUGH,"NO","# Indicates if Cached data should be written to disk immediately or Not\r\n"},
			{NFSServerConfigParams.CACHE_AGING_INTERVAL,new Integer(60),"# Duration for which file handle is stored in Cache by NFS Server :	Range(0-2000)\r\n"},
			{NFSServerConfigParams.REQ_CACHE_ENTRIES,new Integer(256),"# Indicates the size of Request cache : Range (64-512)\r\n"},
			{NFSServerConfigParams.OPEN_FILE_CACHE_ENTRIES,new Integer(512),"# Indicates the size of open file cache : Range (32-1024)\r\n"},
			{NFSServerConfigParams.NSS_V3_ATTR_CACHE_ENABLED,"NO","# Indicates if Attribute Cache for NFS Version 3 is enabled\r\n# for NSS volumes or not.  (Applicable only for NetWare 5.1)\r\n"},
			{NFSServerConfigParams.TYPE_OF_TRANSPORT,"BOTH","# Indicates NFS Server should support TCP/UDP/BOTH \r\n"},
			{NFSServerConfigParams.NFS_V2_THREADS,new Integer(5),"# Number of NFS Server threads servicing NFS 2 protocol : Range (1-150)\r\n"},
			{NFSServerConfigParams.NFS_V3_THREADS,new Integer(5),"# Number of NFS Server threads servicing NFS 3 protocol : Range (1-150)\r\n"},
			{NFSServerConfigParams.MOUNT_V2_THREADS,new Integer(1),"# Number of threads servicing Mount V2 Requests: Range (1-150)\r\n"},
			{NFSServerConfigParams.MOUNT_V3_THREADS,new Integer(1),"# Number of threads servicing Mount V3 Requests: Range (1-150)\r\n"},
			{NFSServerConfigParams.NFS_V2_TCP_SEND_Q_ENTRIES,new Integer(30),"# Indicates the size of TCP Send Queue for NFS 2 protocol : Range (1-150)\r\n"},
			{NFSServerConfigParams.NFS_V3_TCP_SEND_Q_ENTRIES,new Integer(30),"# Indicates the size of TCP Send Queue for NFS 3 protocol : Range (1-150)\r\n"},
			{NFSServerConfigParams.NFS_V2_RECV_Q_ENTRIES,new Integer(20),"# Indicates size of TCP Receive Queue for NFS 2 protocol  : Range (1-150)\r\n"},
			{NFSServerConfigParams.NFS_V3_RECV_Q_ENTRIES,new Integer(20),"# Indicates size of TCP Receive Queue for NFS 3 protocol  : Range (1-150)\r\n"},
			{NFSServerConfigParams.NFS_VERSION,new Integer(0),"# Version of nfsserver to be loaded  ( 0 / 2 / 3 )\r\n# 0 - Both, 2 - Only V2, 3 - Only V3\r\n"},
			{NFSServerConfigParams.NFS_UMASK,"022","# File Mode Creation Mask in Independent Mode for default UNIX Permissions of files\r\n#and directories created from Netware side :	Range (000 - 777)\r\n"},
			{NFSServerConfigParams.LOG_DIR,"SYS:\\ETC","# Directory in which NFS Server creates the Log file.\r\n"},
			{NFSServerConfigParams.LOG_FILE, "NFSSERV", "# NFS Server Log file. Default Log filename is nfsserv.log\r\n"},			
			{NFSServerConfigParams.LOG_LEVEL, new Integer(7), "#Log Level indicates the types of messages to be logged\r\n#To log all/some types of messages, set the Log Level to sum of the corresponding values.\r\n# 1 - Error Messages	2 - Warning Messages	4 - Info messages \r\n"}
    };	
	
	/**
	 * Seeds params with every default, then overwrites them with values from the file, so a key
	 * missing from the file keeps its default.
	 */
	private static void buildCache()throws java.io.IOException, javax.naming.NamingException
	{
		for( int i = 0; i < NFSServerConfigParams.ParamTable.length; i++)
				params.put(ParamTable[i][0],ParamTable[i][1]);

		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.novell.service.file.nw.naming.FileSystemInitialContextFactory");
		env.put( Context.PROVIDER_URL,AdministeredServer.FileServerName+"/"+ AdministeredServer.CONFIG_PATH );

		InitialContext ctx = new InitialContext(env);
		Object obj = ctx.lookup("");

		NInputStream input=null;
		try
		{
			// If the lookup result is not DataAccessable the flag stays false, and every later
			// access tries again.
			if (obj instanceof com.novell.java.io.DataAccessable)
			{
				input = new NInputStream(NFSSERVER_PARAMS_FILE, ( com.novell.java.io.DataAccessable) obj);
				// Reads the whole file in one call sized by available(), then splits it into lines
				// on CR and LF.
				byte by[] = new byte[input.available()];
				input.read(by);
				StringTokenizer st = new StringTokenizer(new String(by),"\n\r");

				while (st.hasMoreTokens())
				{
					String rec = st.nextToken().trim();
					if( rec.startsWith("#") || rec.equals("") )
					continue;
					// The key is the text before the first '='. Switching the delimiter to CR/LF
					// returns the rest of the line starting at that '=', which substring then
					// strips. Example: 'NFS_UMASK = 022' gives key NFS_UMASK and value '022', and
					// 'K=a=b' keeps 'a=b'. A line with no '=' throws NoSuchElementException out of
					// this method.
					StringTokenizer st2 = new StringTokenizer(rec, "=");
					String key = st2.nextToken().trim();
					String value = st2.nextToken("\n\r");
					value = value.substring(value.indexOf('=') + 1);
					value = value.trim();
					// These keys are stored as Integer, and a non-numeric value throws
					// NumberFormatException, leaving the cache flag false. The rest stay strings,
					// including NFS_UMASK (so '022' keeps its leading zero) and any unknown key.
					if (	(key.equals(REQ_Q_FULL_ALERT)) || (key.equals(REQ_CACHE_FULL_ALERT))
						|| (key.equals(OPEN_FILE_CACHE_FULL_ALERT)) || (key.equals(CACHE_AGING_INTERVAL))
						|| (key.equals(REQ_CACHE_ENTRIES)) || (key.equals(OPEN_FILE_CACHE_ENTRIES))
						|| (key.equals(NFS_V2_THREADS)) || (key.equals(NFS_V3_THREADS))
						|| (key.equals(MOUNT_V2_THREADS))	|| (key.equals(MOUNT_V3_THREADS))
						|| (key.equals(NFS_V2_TCP_SEND_Q_ENTRIES)) || (key.equals(NFS_V3_TCP_SEND_Q_ENTRIES))
						|| (key.equals(NFS_V2_RECV_Q_ENTRIES)) || (key.equals(NFS_V3_RECV_Q_ENTRIES))
						|| (key.equals(NFS_VERSION)) || (key.equals(LOG_LEVEL)) 
					)
					{
						params.put(key, new Integer(value));
					}
					else
					{
						params.put(key, value);
					}
				}
				isparamsCached = true;
				input.close();
			}
		}catch(java.io.FileNotFoundException fnf)
		{
			// A missing file shows a message box and still marks the cache loaded, so the defaults
			// are used and the box is not shown again until the flag is cleared.
			NMsgBox msgBox = new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(),NFSServerResources.getString("NFS_ADMIN"),
										NFSServerResources.getString("CONFIG_FILE_NOT_FOUND"), 3);
			msgBox.setVisible(true);
			isparamsCached = true;
		}
		
	}
	
	/**
	 * Rewrites the parameters file from memory: after the title, each ParamTable row becomes its
	 * comment text followed by an uncommented 'KEY = value' line.
	 */
	public static void flushIt() throws java.io.IOException, javax.naming.NamingException
	{

		String tempPath = AdministeredServer.FileServerName+"/"+AdministeredServer.CONFIG_PATH;
		// Loading first keeps the file's current values; if getParam loaded after the delete, it
		// would find no file and write only defaults.
		if( !isparamsCached )
			buildCache();
		GeneralConfig.deleteFile(tempPath, NFSSERVER_PARAMS_FILE);
		
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.novell.service.file.nw.naming.FileSystemInitialContextFactory");
		env.put( Context.PROVIDER_URL, tempPath);

		InitialContext ctx = new InitialContext(env);
		Object obj = ctx.lookup("");

		RandomAccess output = null;
		if (obj instanceof com.novell.java.io.DataAccessable)
		{
			output = new NRandomAccessFile(NFSSERVER_PARAMS_FILE, ( com.novell.java.io.DataAccessable)obj);
			output.writeBytes(NFSServerConfigParams.TITLE+"\r\n\r\n\r\n");
			for( int i = 0; i < NFSServerConfigParams.ParamTable.length; i++)
			{
				output.writeBytes(ParamTable[i][2].toString()+"\r\n\r\n\r\n");
				// The cache was loaded before the delete, so getParam returns cached values here.
				output.writeBytes(ParamTable[i][0].toString()+" = "+getParam(ParamTable[i][0].toString()).toString()+"\r\n");
				output.writeBytes("\r\n\r\n\r\n");
			}
		}

		if (output != null)
		output.close();
		// Clearing the flag makes the next access reread the file just written, including any
		// values changed by setParam.
		isparamsCached = false;
	}

	/**
	 * Returns null for a key that is neither in ParamTable nor in the file.
	 */
	public static Object getParam(String key)	throws java.io.FileNotFoundException, java.io.IOException, javax.naming.NamingException
	{
		if(!isparamsCached )
			buildCache();
		return ( params.get(key) );
	}

	/**
	 * Changes the cached value only; it reaches the file at the next flushIt.
	 */
	public static void setParam(String key,Object value)	throws java.io.FileNotFoundException, java.io.IOException, javax.naming.NamingException
	{
		if( !isparamsCached )
			buildCache();

		params.put(key,value);
	}

	/**
	 * Rebuilds expdirs from the exports file, one ExportedDir per line; each ExportedDir
	 * constructor rereads the whole trustee file for its own name.
	 */
	private static void cacheExportedDirs() throws java.io.IOException, javax.naming.NamingException 
	{
		// Clearing first drops exports that were removed from the file since the last load. If the
		// read then fails with an I/O error, the map stays empty or partial and the flag stays
		// false.
		if( !expdirs.isEmpty() )
			expdirs.clear();
		ExportedDir expdir;
		try
		{

			Hashtable env = new Hashtable();
			env.put( Context.INITIAL_CONTEXT_FACTORY, "com.novell.service.file.nw.naming.FileSystemInitialContextFactory");
			env.put( Context.PROVIDER_URL, AdministeredServer.FileServerName+"/"+AdministeredServer.CONFIG_PATH);
			InitialContext ctx = new InitialContext(env);
			Object obj = ctx.lookup("");
			if (obj instanceof com.novell.java.io.DataAccessable)
			{
				NInputStream input = new NInputStream(EXPORTS_FILE, ( com.novell.java.io.DataAccessable)obj);
				InputStreamReader reader = new InputStreamReader(input);
				BufferedReader breader = new BufferedReader(reader);
				String record = null;
				while ((record = breader.readLine()) != null )
				{
					record = record.trim();
					if( record.startsWith("#") || record.equals("") )
						continue;
					try
					{
					// Fields are name, read-only flag, anonymous flag, access mode and web flag,
					// and a flag is true only when it is 1. Example: 'VOL1:/data 1 0 2 1' is
					// read-only, not anonymous, mode 2, web enabled.
					StringTokenizer access = new StringTokenizer(record,"\t ");
					expdir = new ExportedDir(access.nextToken());
					Integer acc = new Integer(access.nextToken());
					if(acc.intValue() == 1)
						expdir.setReadOnly(true);
					else
						expdir.setReadOnly(false);
					acc = new Integer(access.nextToken());
					if(acc.intValue() == 1)
						expdir.setAnonyAccess(true);
					else
						expdir.setAnonyAccess(false);
					acc =  new Integer(access.nextToken());
					expdir.setAccessMode(acc.intValue());
					acc = new Integer(access.nextToken());
					if(acc.intValue() == 1)
						expdir.setWebAccess(true);
					else
						expdir.setWebAccess(false);
					// A repeated name replaces the earlier entry.
					expdirs.put(expdir.getName(),expdir);
					}catch(java.util.NoSuchElementException | java.lang.NumberFormatException malformed)
					{
						// Malformed exports line: skip it.
					}
				}
				// The cache is marked valid only after the whole file has been read, so a read
				// error leaves it invalid and the next access rereads the file.
				isexpdirsCached = true;
				breader.close();
			}
		}catch(java.util.NoSuchElementException nse)
		{
			// Malformed exports line: stop reading, cache stays invalid.
		}catch(java.lang.NumberFormatException nfe)
		{
			// Malformed exports line: stop reading, cache stays invalid.
		}catch(java.io.FileNotFoundException fnfex)
		{
			// No exports file: nothing is exported.
			isexpdirsCached = true;
		}
	}

	/**
	 * Deletes both the exports file and the trustee file, then writes them anew from expdirs as it
	 * is in memory.
	 */
	public static void flushExportedDirs() 	throws java.io.IOException, javax.naming.NamingException
	{
		RandomAccess output = null;
		RandomAccess woutput = null;

		//First deleting the files nfsexprt and nfsthost
		GeneralConfig.deleteFile(AdministeredServer.FileServerName+"/"+AdministeredServer.CONFIG_PATH, EXPORTS_FILE);
		GeneralConfig.deleteFile(AdministeredServer.FileServerName+"/"+AdministeredServer.CONFIG_PATH, ExportedDir.TRUSTEE_FILE);

		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.novell.service.file.nw.naming.FileSystemInitialContextFactory");
		env.put( Context.PROVIDER_URL, AdministeredServer.FileServerName+"/"+AdministeredServer.CONFIG_PATH);
		InitialContext ctx = new InitialContext(env);
		Object obj = ctx.lookup("");
		
		if (obj instanceof com.novell.java.io.DataAccessable)
		{
			output = new NRandomAccessFile(EXPORTS_FILE, ( com.novell.java.io.DataAccessable)obj);
			woutput = new NRandomAccessFile(ExportedDir.TRUSTEE_FILE, ( com.novell.java.io.DataAccessable)obj);
			ExportedDir expdir = null;
			Trustee trustees[];
			Enumeration i = expdirs.elements();
			while(i.hasMoreElements())
      {
				expdir = (ExportedDir)i.nextElement();
				// Export line: name, read-only, anonymous, access mode and web fields separated by
				// tabs and ended by CRLF, the same layout cacheExportedDirs reads.
				output.writeBytes(expdir.getName()+"\t");
				output.writeBytes(expdir.isReadOnly()?"1":"0");
				output.writeBytes("\t");
				output.writeBytes(expdir.getAnonyAccess()?"1":"0");
				output.writeBytes("\t");
				output.writeBytes((new Integer(expdir.getAccessMode())).toString());
				output.writeBytes("\t");
				output.writeBytes(expdir.getWebAccess()?"1":"0");
				trustees = expdir.getTrustees();
				for(int count = 0; count < trustees.length; count++)
				{
					// Each trustee always gets a code-1 line, so one with neither flag is still
					// recreated on reload. Code 2 and code 3 lines follow for root and read-write
					// access, and the last field is always 1, which reads back as type Host. A
					// trustee with both flags thus yields three lines.
					woutput.writeBytes(expdir.getName()+"\t");
					woutput.writeBytes(trustees[count].getName()+"\t");
					woutput.writeBytes("1\t");
					woutput.writeBytes("1"+"\r\n");
					if(trustees[count].getRootAccess() == true)
					{
						woutput.writeBytes(expdir.getName()+"\t");
						woutput.writeBytes(trustees[count].getName()+"\t");
						woutput.writeBytes("2\t");
						woutput.writeBytes("1"+"\r\n");
					}
					if(trustees[count].getRWAccess() == true)
					{
						woutput.writeBytes(expdir.getName()+"\t");
						woutput.writeBytes(trustees[count].getName()+"\t");
						woutput.writeBytes("3\t");
						woutput.writeBytes("1"+"\r\n");
					}
				}
				output.writeBytes("\r\n");
			}
			output.close();
			woutput.close();
		}
		// Clearing the flag makes the next access reload both files just written.
		isexpdirsCached = false;
	}

	/**
	 * Enumerates the export names, which are the keys of expdirs.
	 */
	public static Enumeration getExportsList() throws java.io.IOException, javax.naming.NamingException 
	{
		if(!isexpdirsCached)
			cacheExportedDirs();
		return expdirs.keys();
	}

	/**
	 * Returns null when no export has this name.
	 */
	public static ExportedDir getExportedDirInfo(String dirname) throws java.io.IOException, javax.naming.NamingException
	{
		if(!isexpdirsCached)
			cacheExportedDirs();
		return (ExportedDir)expdirs.get(dirname);
	}

	/**
	 * Adds or replaces the entry by its name, in memory only; flushExportedDirs writes it out.
	 */
	public static void setExportedDirInfo(ExportedDir expdir) throws java.io.IOException, javax.naming.NamingException
	{
		if(!isexpdirsCached)
			cacheExportedDirs();
		expdirs.put(expdir.getName(),expdir);
	}

	/**
	 * Removing a name that is absent does nothing.
	 */
	public static void removeExportedDir(String dirname) throws java.io.IOException, javax.naming.NamingException
	{
		if(!isexpdirsCached)
			cacheExportedDirs();
		expdirs.remove(dirname);
	}
	
	/**
	 * Only clears the flags; the maps keep their contents until the next load overwrites them.
	 */
	public static void invalidateCache()
	{
		isparamsCached = false;
		isexpdirsCached = false;
	}
	
	/**
	 * Returns false as soon as any cached export has web access, and true otherwise. It reads
	 * expdirs without loading it, so an unloaded or empty map gives true.
	 */
	public static boolean canWebEnable()
	{
		Enumeration e = expdirs.elements();
		while(e.hasMoreElements())
		{
			ExportedDir ex = (ExportedDir)e.nextElement();
			if(ex.getWebAccess() == true)
				return false;	
		
		}
		return true;
	}	
}
