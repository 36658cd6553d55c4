package com.novell.search.Admin;

import com.novell.search.Server.Properties;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

/** This class keeps track of various properties defaults */
public class AdminServletProperties
	extends Properties
{
	private static final boolean m_DEBUG = false;

	// ///////////////////////////////////////////////////////////////////////////////
	//
	public static final String MODULE_NAME = "AdminServletProperties";

	/**
	 * With "/" as the separator this is "/NSearch/", so the default properties file is
	 * "/NSearch/AdminServlet.properties".
	 */
	public static final String DEFAULT_FILES_LOCATION = (File.separator + "NSearch" + File.separator);
	protected static final String ADMINSERVLET_PROPERTIES_FILENAME = "AdminServlet.properties";
	protected static final int ALIGNMENTColumn = 49;

	public static final String DEFAULT_DNSResolve_Filename = File.separator + "etc" + File.separator
			+ "resolv.cfg";
	public static final String DEFAULT_Cron_Filename = DEFAULT_FILES_LOCATION + "Cron.jobs";

	public static final int DEFAULT_MaxConcurrentCrawls = 5;

	// ///////////////////////////////////////////////////////////////////////////////
	// The DEFAULT_ values should never be changed. They should always represent the
	// default value. The values that actually get used are kept in the variables.

	/**
	 * This is the strings along with the related hashCodes for the configuration parameters
	 */

	protected static final String STRING_Cron_Filename = "AdminServlet.Cron.Filename";
	/**
	 * Each HASH_ value is the hash of the lowercased key, so lookups in getProperty and
	 * setProperty ignore case. A new key needs a STRING_, a HASH_, an entry in CONTAINS_Props, a
	 * branch in both lookups and a line in store.
	 */
	protected static final int HASH_Cron_Filename = STRING_Cron_Filename.toLowerCase().hashCode();
	protected static final String STRING_DNSResolve_Filename = "AdminServlet.DNSResolve.Filename";
	protected static final int HASH_DNSResolve_Filename = STRING_DNSResolve_Filename.toLowerCase()
			.hashCode();
	protected static final String STRING_Cron_SupportsHyphens = "AdminServlet.Cron.SupportsHyphens";
	protected static final int HASH_Cron_SupportsHyphens = STRING_Cron_SupportsHyphens
			.toLowerCase().hashCode();

	public static final String STRING_MaxConcurrentCrawls = "AdminServlet.MaxConcurrentCrawls";
	protected static final int HASH_MaxConcurrentCrawls = STRING_MaxConcurrentCrawls.toLowerCase()
			.hashCode();

	public static final String STRING_RequireSSL = "AdminServlet.RequireSSL";
	protected static final int HASH_RequireSSL = STRING_RequireSSL.toLowerCase().hashCode();

	public static final String STRING_Authenticate = "AdminServlet.Authenticate";
	protected static final int HASH_Authenticate = STRING_Authenticate.toLowerCase().hashCode();

	public static final String STRING_Authentication_RealmString = "AdminServlet.Authentication.RealmString";
	protected static final int HASH_Authentication_RealmString = STRING_Authentication_RealmString
			.toLowerCase().hashCode();
	protected static final String DEFAULT_Authentication_RealmString = "NetWare Web Search Manager";

	/**
	 * This is the list of properties which can be retrieved with this class.
	 */
	public static String[] CONTAINS_Props = new String[]
		{
			STRING_DNSResolve_Filename,
			STRING_Cron_Filename,
			STRING_Cron_SupportsHyphens,
			STRING_MaxConcurrentCrawls,
			STRING_RequireSSL,
			STRING_Authenticate,
			STRING_Authentication_RealmString,
		};

	/**
	 * This is the header text which will be stored in the properties file before the list of
	 * properties.
	 */
	protected static final String HEADER = "# NetWare Web Search"
			+ ", AdminServlet Properties File"
			+ Properties.lineSeparator
			+ "#"
			+ Properties.lineSeparator
			+ "# Key / Value pairs can take only the following form:"
			+ Properties.lineSeparator
			+ "#   (key names are not case-sensitive)"
			+ Properties.lineSeparator
			+ "#"
			+ Properties.lineSeparator
			+ "#   Key=value    where Key is the name of the property to set"
			+ Properties.lineSeparator
			+ "#                and Value is a string version of the value"
			+ Properties.lineSeparator
			+ Properties.lineSeparator
			+ Properties.lineSeparator;

	/**
	 * These are variables which are used to keep track of settings and values.
	 */
	protected String servletRootName = "AdminServlet";
	protected AdminServlet owner = null;

	/**
	 * These three settings are static, so a value set through one instance is seen by every
	 * instance. requireSSL, authenticate and the realm below belong to each instance.
	 */
	protected static String dnsResolve_Filename = DEFAULT_DNSResolve_Filename;
	protected static String cron_Filename = DEFAULT_Cron_Filename;
	public static boolean cron_SupportsHyphens = false;

	protected static int maxConcurrentCrawls = DEFAULT_MaxConcurrentCrawls;

	protected boolean requireSSL = true;
	protected boolean authenticate = true;
	protected String authenticationRealmString = DEFAULT_Authentication_RealmString;

	/**
	 * This is the default constructor for AdminServletProperties.
	 */
	public AdminServletProperties()
	{
		super();
	};

	/**
	 * This is the constructor for AdminServletProperties using the default properties file.
	 */
	public AdminServletProperties(AdminServlet servlet)
		throws NullPointerException, IOException
	{
		this(servlet, DEFAULT_FILES_LOCATION + ADMINSERVLET_PROPERTIES_FILENAME);
	}

	// /////////////////////////////////////////////////////////////////////////
	// Constructor taking the owning AdminServlet and the properties file name.
	public AdminServletProperties(AdminServlet servlet, String propertiesFilename)
		throws NullPointerException, IOException
	{
		super();
		// The owner is recorded before the properties file name is handed to the superclass.
		this.owner = servlet;

		super.setPropertiesFilename(propertiesFilename);
	}

	// /////////////////////////////////////////////////////////////////////////////
	//
	// These public methods are methods which allow you to retrieve the values
	// from the class.
	//

	public boolean getAuthenticate()
	{
		return authenticate;
	}

	public String getAuthenticationRealmString()
	{
		return authenticationRealmString;
	}

	public String getBasePath()
	{
		return (super.getBasePath());
	}

	public String getCronFilename()
	{
		return cron_Filename;
	}

	public boolean getCronSupportsHyphens()
	{
		return cron_SupportsHyphens;
	}

	public String getDNSResolveFilename()
	{
		return dnsResolve_Filename;
	}

	public int getMaxConcurrentCrawls()
	{
		return maxConcurrentCrawls;
	}

	/**
	 * Returns an array containing the list of properties supported by this class.
	 */
	public String[] getProperties()
	{
		return CONTAINS_Props;
	}

	public String getPropertiesFullName()
	{
		return (super.getPropertiesFullName());
	}

	/**
	 * Returns null for a null, empty or unrecognised name. Booleans come back as "true" or
	 * "false", which setProperty reads back unchanged.
	 */
	public String getProperty(String nameStr)
	{
		String returner = null;

		if (nameStr == null || nameStr.length() < 1) return null;

		nameStr = nameStr.toLowerCase(Locale.ENGLISH);
		int nameHash = nameStr.hashCode();

		if (nameHash == HASH_DNSResolve_Filename) returner = dnsResolve_Filename;
		else if (nameHash == HASH_Cron_Filename) returner = cron_Filename;
		else if (nameHash == HASH_Cron_SupportsHyphens) returner = cron_SupportsHyphens ? "true"
				: "false";

		else if (nameHash == HASH_MaxConcurrentCrawls)
		{
			try
			{
				returner = Integer.toString(maxConcurrentCrawls);
			}
			catch (Throwable t)
			{
				returner = String.valueOf(DEFAULT_MaxConcurrentCrawls);
			}
		}
		else if (nameHash == HASH_RequireSSL) returner = requireSSL ? "true" : "false";
		else if (nameHash == HASH_Authenticate) returner = authenticate ? "true" : "false";
		else if (nameHash == HASH_Authentication_RealmString) returner = authenticationRealmString;

		return returner;
	}

	public boolean getRequireSSL()
	{
		return requireSSL;
	}

	// /////////////////////////////////////////////////////////////////////////////
	//
	// Specific Protected methods to set various values.
	// These methods range from simple to more complicated
	//

	/**
	 * Always reports that all the properties are set to their default values.
	 */
	protected boolean isAllDefaults()
	{

		// Returns true whatever the current values are.
		return true;
	}

	protected void setAuthenticate(boolean newValue)
	{
		authenticate = newValue;
	}

	/**
	 * Null or empty input keeps the current realm. After trimming, one quote is dropped from each
	 * end, so "\"Search Admin\"" stores Search Admin. A value of only "\"" is stored as an empty
	 * string.
	 */
	protected void setAuthenticationRealmString(String newValue)
	{
		if (newValue != null && newValue.length() > 0)
		{
			String checkOnQuotes = newValue.trim();
			if (checkOnQuotes.length() > 0 && checkOnQuotes.charAt(0) == '"')
			{
				checkOnQuotes = checkOnQuotes.substring(1);
			}
			if (checkOnQuotes.length() > 0 && checkOnQuotes.charAt(checkOnQuotes.length() - 1) == '"')
			{
				checkOnQuotes = checkOnQuotes.substring(0, checkOnQuotes.length() - 1);
			}
			authenticationRealmString = checkOnQuotes;
		}
	}

	/**
	 * A path is taken unless it names an existing directory, so a file that does not exist yet is
	 * accepted.
	 */
	protected void setCronFilename(String newValue)
	{
		if (newValue != null && newValue.length() > 0)
		{
			File tempFile = new File(newValue); // ensure it's valid
			if (!tempFile.isAbsolute())	// a relative name is taken from the folder of this file
				tempFile = new File(getPropertiesPath(), newValue);
			if (tempFile != null && (tempFile.isFile() || !tempFile.isDirectory()))
			{
				cron_Filename = tempFile.getPath();
			}
		}
	}

	protected void setCronSupportsHyphens(boolean newValue)
	{
		cron_SupportsHyphens = newValue;
	}

	/**
	 * Only a path that is an existing regular file replaces the current value. Anything else is
	 * ignored without notice.
	 */
	protected void setDNSResolveFilename(String newValue)
	{
		if (newValue != null && newValue.length() > 0)
		{
			File tempFile = new File(newValue); // ensure it's valid
			if (tempFile != null && tempFile.isFile() && tempFile.exists())
			{
				dnsResolve_Filename = newValue;
			}
		}
	}

	/**
	 * Zero and negative counts are ignored and the previous limit stays.
	 */
	protected void setMaxConcurrentCrawls(int newValue)
	{
		if (newValue > 0)
		{
			maxConcurrentCrawls = newValue;
		}
	}

	/**
	 * Unknown or empty keys and a null value return false. Every recognised key returns true even
	 * when the setter keeps the old value, such as a count of 0 or a directory path. A non-numeric
	 * value for MaxConcurrentCrawls makes Integer.parseInt throw NumberFormatException out of this
	 * method, with nothing changed.
	 */
	public boolean setProperty(String nameStr, String valueStr)
	{
		if (nameStr == null || nameStr.length() < 1 || valueStr == null) return false;
		int nameHash;
		valueStr.toLowerCase();
		// Matching is by the hash of the lowercased key against the HASH_ constants, so
		// "adminservlet.requiressl" and "AdminServlet.RequireSSL" hit the same branch. This uses
		// the default locale while getProperty uses Locale.ENGLISH.
		nameHash = nameStr.toLowerCase().hashCode();

		if (nameHash == HASH_DNSResolve_Filename) setDNSResolveFilename(valueStr);
		else if (nameHash == HASH_Cron_Filename) setCronFilename(valueStr);
		else if (nameHash == HASH_Cron_SupportsHyphens) setCronSupportsHyphens(Boolean
				.valueOf(valueStr));
		else if (nameHash == HASH_MaxConcurrentCrawls) setMaxConcurrentCrawls(Integer
				.parseInt(valueStr));
		else if (nameHash == HASH_RequireSSL) setRequireSSL(Boolean.valueOf(valueStr));
		else if (nameHash == HASH_Authenticate) setAuthenticate(Boolean.valueOf(valueStr));
		else if (nameHash == HASH_Authentication_RealmString) setAuthenticationRealmString(valueStr);

		else return false;
		return true;
	}

	protected void setRequireSSL(boolean newValue)
	{
		requireSSL = newValue;
	}

	// /////////////////////////////////////////////////////////////////////////////
	//
	// Following are the internal methods which allow the class to store the
	// properties.
	//

	// -----------------------------------------------------------------------------
	// This method is called to store properties to disk
	protected void store(BufferedWriter bw)
		throws IOException
	{
		bw.write(HEADER);

		bw.write("# General Properties");
		bw.newLine();
		saveProperty(bw, STRING_DNSResolve_Filename, dnsResolve_Filename, ALIGNMENTColumn);
		saveProperty(bw, STRING_Cron_Filename, cron_Filename, ALIGNMENTColumn);
		saveProperty(bw, STRING_Cron_SupportsHyphens, (cron_SupportsHyphens ? "true" : "false"),
				ALIGNMENTColumn);

		bw.newLine();
		bw.write("# Resource properties");
		bw.newLine();
		saveProperty(bw, STRING_MaxConcurrentCrawls, Integer.toString(maxConcurrentCrawls),
				ALIGNMENTColumn);

		bw.newLine();
		bw.write("# Security properties");
		bw.newLine();
		saveProperty(bw, STRING_RequireSSL, (requireSSL ? "true" : "false"), ALIGNMENTColumn);
		saveProperty(bw, STRING_Authenticate, (authenticate ? "true" : "false"), ALIGNMENTColumn);
		saveProperty(bw, STRING_Authentication_RealmString, authenticationRealmString,
				ALIGNMENTColumn);
	}

}

// end of class AdminServletProperties
