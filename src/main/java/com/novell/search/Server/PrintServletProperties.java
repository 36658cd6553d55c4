package com.novell.search.Server;

import com.novell.search.Server.I18N.I18N_ServerConsoleMessages;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;

/**
 * This class is used to work with a Properties file that sets configuration options and parameters
 * for the PrintServlet.
 * @see Properties
 */
public class PrintServletProperties extends Properties
{
	private static final boolean m_DEBUG =				false;
	// Service name
	public  static final String SERVICE_NAME						= "Print";
	public  static final String MODULE_NAME							= "PrintServletProperties";
	public	static final String DEFAULT_FILES_LOCATION				= File.separator + "NSearch" + File.separator;
	protected static final String PRINTSERVLET_PROPERTIES_FILENAME	= "PrintServlet.properties";
	protected static final String DEBUG_LOG_FILENAME				= "PrintDebug.log";
	public	static final String	STATISTICS_FILENAME					= "PrintStatistics.log";
	protected static final String DEFAULT_PRINTCLASS				= "com.novell.search.Server.QuickFinderSearch";
	protected static final int ALIGNMENTColumn						= 48;
	// The properties that make up this service's configuration surface.
	public  static final String STRING_Enabled						= "PrintServlet.Enabled";
	/**
	 * Each HASH_ constant is the hash of the lower-cased key, so getProperty and setProperty can
	 * match keys without regard to case.
	 */
	private static final int    HASH_Enabled						= STRING_Enabled.toLowerCase().hashCode();
	protected static final String STRING_PrintClass					= "PrintServlet.PrintClass";
	private static final int    HASH_PrintClass						= STRING_PrintClass.toLowerCase().hashCode();
	public  static final String STRING_Debug_Enabled				= "PrintServlet.Debug.Enabled";
	private static final int    HASH_Debug_Enabled					= STRING_Debug_Enabled.toLowerCase().hashCode();
	public  static final String STRING_Debug_Destination			= "PrintServlet.Debug.Destination";
	private static final int    HASH_Debug_Destination				= STRING_Debug_Destination.toLowerCase().hashCode();
	public  static final String STRING_Debug_LogFile_MaxSize		= "PrintServlet.Debug.LogFile.MaxSize";
	private static final int    HASH_Debug_LogFile_MaxSize			= STRING_Debug_LogFile_MaxSize.toLowerCase().hashCode();
	public  static final String STRING_Debug_LogFile_DeleteOnRestart
																	= "PrintServlet.Debug.LogFile.DeleteOnRestart";
	private static final int    HASH_Debug_LogFile_DeleteOnRestart	= STRING_Debug_LogFile_DeleteOnRestart.toLowerCase().hashCode();
	public  static final String STRING_Statistics_Enabled			= "PrintServlet.Statistics.Enabled";
	private static final int    HASH_Statistics_Enabled				= STRING_Statistics_Enabled.toLowerCase().hashCode();
	public  static final String STRING_Statistics_UpdateInterval	= "PrintServlet.Statistics.UpdateInterval";
	private static final int    HASH_Statistics_UpdateInterval		= STRING_Statistics_UpdateInterval.toLowerCase().hashCode();
	public  static final String STRING_Statistics_Destination		= "PrintServlet.Statistics.Destination";
	private static final int    HASH_Statistics_Destination			= STRING_Statistics_Destination.toLowerCase().hashCode();
	public  static final String STRING_Statistics_LogFile_MaxSize	= "PrintServlet.Statistics.LogFile.MaxSize";
	private static final int    HASH_Statistics_LogFile_MaxSize		= STRING_Statistics_LogFile_MaxSize.toLowerCase().hashCode();
	public  static final String STRING_Statistics_LogFile_DeleteOnRestart
																	= "PrintServlet.Statistics.LogFile.DeleteOnRestart";
	private static final int    HASH_Statistics_LogFile_DeleteOnRestart
																	= STRING_Statistics_LogFile_DeleteOnRestart.toLowerCase().hashCode();
	public  static final String STRING_Statistics_ExcessivePrintTime= "PrintServlet.Statistics.ExcessivePrintTime";
	private static final int    HASH_Statistics_ExcessivePrintTime	= STRING_Statistics_ExcessivePrintTime.toLowerCase().hashCode();
	/**
	 * Lists every key handled by getProperty and setProperty; a new property needs an entry here,
	 * a HASH_ constant, a branch in both methods and a line in store.
	 */
	public  static String[] CONTAINS_Props			= {
													  STRING_Enabled,
													  STRING_PrintClass,
													  STRING_Debug_Enabled,
													  STRING_Debug_Destination,
													  STRING_Debug_LogFile_MaxSize,
													  STRING_Debug_LogFile_DeleteOnRestart,
													  STRING_Statistics_Enabled,
													  STRING_Statistics_UpdateInterval,
													  STRING_Statistics_Destination,
													  STRING_Statistics_LogFile_MaxSize,
													  STRING_Statistics_LogFile_DeleteOnRestart,
													  STRING_Statistics_ExcessivePrintTime
													  };
	// The static portion of the string that comes before every file line for the properties file...
	protected static final String HEADER							= new StringBuffer(
																	  "# NetWare Web Search, PrintServlet Properties File").append(lineSeparator
																	 ).append("#"
																	 ).append(lineSeparator
																	 ).append("# Key / Value pairs can take only the following form:"
																	 ).append(lineSeparator
																	 ).append("#   (key names are not case-sensitive)"
																	 ).append(lineSeparator
																	 ).append("#"
																	 ).append(lineSeparator
																	 ).append("#   Key=value    where Key is the name of the property to set"
																	 ).append(lineSeparator
																	 ).append("#                and Value is a string version of the value"
																	 ).append(lineSeparator
																	 ).append(lineSeparator
																	 ).append(lineSeparator
																	  ).toString();
	// ************************************************************************************************************
	// Default constructor
	// ********************
	/**
	 * Base constructor
	 * @see PrintServletProperties#PrintServletProperties(com.novell.search.Server.PrintServlet)
	 */
	public PrintServletProperties()
	{
	}
	// ************************************************************************************************************
	// Base constructor
	// ********************
	/**
	 * Construct a PrintServletProperties object that will use the default file location and PrintServlet.properties file name.<br>
	 * <br>
	 * Note this operation will automatically parse the PrintServlet.properties file if it exists.
	 * File is assumed to be in the platform specific DEFAULT_FILES_LOCATION directory under the NSearch directory.
	 */
	public PrintServletProperties(PrintServlet owner) throws NullPointerException, IOException
	{
		// Yields a path such as "/NSearch/PrintServlet.properties" on a system whose separator is
		// "/".
		this(owner, new StringBuffer(DEFAULT_FILES_LOCATION).append(PRINTSERVLET_PROPERTIES_FILENAME).toString());
	}
	// ************************************************************************************************************
	/**
	 * Constructor used to set the object's properties file name.<br>
	 * <br>
	 * Note: this operation will automatically parse the properties file if it exists.
	 * @exception NullPointerException Set if the filename of the properties file is null or empty.
	 * @exception IOException Set if there is a problem reading the properties file.
	 */
	public PrintServletProperties(PrintServlet owner, String filename) throws NullPointerException, IOException
	{
		super();
		this.owner = owner;
		// Setting the file name comes after owner is assigned, because the doc notes it parses the
		// file, and parsed values go through setters that use owner.
		super.setPropertiesFilename(filename);
	}
	// ************************************************************************************************************
	/**
	 * Indicates if service is enabled or disabled.
	 */
	protected boolean	isServiceEnabled						= true;
	/**
	 * Returns the value of isServiceEnabled.
	 */
	public  boolean	isServiceEnabled()
	{
		return isServiceEnabled;
	}
	// ************************************************************************************************************
	/**
	 * servletRootName is used for presentation purposes if there is a model error
	 */
	protected String servletRootName = "PrintServlet";
	/**
	 * owner is used as a reference to the parent
	 */
	protected PrintServlet owner = null;
	/**
	 * Print class
	 */
	protected String printClass		= DEFAULT_PRINTCLASS;
	/**
	 * Print model reference
	 */
	protected Search print		= null;
	/**
	 * Flag to indicate if the print is available
	 */
	protected boolean printAvailable		= false;
	/**
	 * Returns the value of printClass.
	 */
	public  String  getPrintClass()
	{
		return					printClass;
	}
	// ************************************************************************************************************
	/** Indicates if debugging services are enabled.
	 */
	protected boolean	debug_Enabled							= false;
	/** Returns the value of debug_Enabled.
	 */
	public  boolean getIsDebugEnabled()
	{
		return debug_Enabled;
	}
	/** Indicates where any debugging messages are sent.
	 */
	protected String	debug_Destination						= "both";
	/**
	 * Returns the value of debug_Destination.
	 */
	public  String	getDebugDestination()
	{
		return debug_Destination;
	}
	/** Indicates the max size of the debugging log to maintain.
	 */
	protected long	debug_MaxSize							= 30000L;
	/**
	 * Returns the value of debug_MaxSize.
	 */
	public  long	getDebugLogMaxSize()
	{
		return debug_MaxSize;
	}
	/** Indicates if the debugging log is deleted every time the service is started.
	 */
	protected boolean	debug_DeleteOnRestart					= true;
	/**
	 * Returns the value of debug_DeleteOnRestart.
	 */
	public  boolean	getDebugLogDeleteOnRestart()
	{
		return debug_DeleteOnRestart;
	}
	// ************************************************************************************************************
	/** Indicates if statistics services are enabled.
	 */
	protected boolean	statistics_Enabled						= false;
	/** Returns the value of statistics_Enabled.
	 */
	public  boolean getIsStatisticsEnabled()
	{
		return statistics_Enabled;
	}
	/** Indicates the interval when statistics should be updated.
	 */
	protected long		statistics_UpdateInterval				= 60;
	/**
	 * Returns the value of statistics_UpdateInterval.
	 */
	public  long		getStatisticsUpdateInterval()
	{
		return				statistics_UpdateInterval;
	}
	/** Indicates where statistics are sent.
	 */
	protected String	statistics_Destination					= "both";
	/**
	 * Returns the value of statistics_Destination.
	 */
	public  String		getStatisticsDestination()
	{
		return				statistics_Destination;
	}
	/** Indicates the max size of the statistics log to maintain.
	 */
	protected long		statistics_MaxSize						= 30000L;
	/**
	 * Returns the value of statistics_MaxSize.
	 */
	public  long		getStatisticsLogMaxSize()
	{
		return				statistics_MaxSize;
	}
	/** Indicates if the statistics log is deleted every time the service is started.
	 */
	protected boolean	statistics_DeleteOnRestart				= true;
	/**
	 * Returns the value of statistics_DeleteOnRestart.
	 */
	public  boolean	getStatisticsLogDeleteOnRestart()
	{
		return				statistics_DeleteOnRestart;
	}
	/** Indicates the print time above which a print is counted as excessive.
	 */
	protected long		statistics_ExcessivePrintTime			= 20;
	/**
	 * Returns the value of statistics_ExcessivePrintTime.
	 */
	public  long		getStatisticsExcessivePrintTime()
	{
		return				statistics_ExcessivePrintTime;
	}
	// ************************************************************************************************************
	/** (non-Javadoc)
	 * @see Properties#getProperty(String)
	 */
	public String getProperty(String propertyName)
	{
		// A null or empty key is answered with null, the same as an unknown key.
		if (propertyName == null || propertyName.length() < 1) { return null; }
		// Keys match by hash of the lower-cased name, so "printservlet.enabled" and
		// "PrintServlet.Enabled" read the same value; a different key whose hash collides with a
		// known one would also match.
		final int hash = propertyName.toLowerCase(Locale.ENGLISH).hashCode();
		if (hash == HASH_PrintClass)						{ return printClass; }
		else if (hash == HASH_Enabled)									{ return (isServiceEnabled									? "true" : "false"); }
		else if (hash == HASH_Debug_Enabled)							{ return (debug_Enabled										? "true" : "false"); }
		else if (hash == HASH_Debug_Destination)							{ return (getDebugDestination()); }
		else if (hash == HASH_Debug_LogFile_MaxSize)						{ return (Long.toString(debug_MaxSize)); }
		else if (hash == HASH_Debug_LogFile_DeleteOnRestart)				{ return (debug_DeleteOnRestart								? "true" : "false"); }
		else if (hash == HASH_Statistics_Enabled)							{ return (statistics_Enabled								? "true" : "false"); }
		else if (hash == HASH_Statistics_UpdateInterval)					{ return (Long.toString(statistics_UpdateInterval)); }
		else if (hash == HASH_Statistics_Destination)						{ return (getStatisticsDestination()); }
		else if (hash == HASH_Statistics_LogFile_MaxSize)					{ return (Long.toString(statistics_MaxSize)); }
		else if (hash == HASH_Statistics_LogFile_DeleteOnRestart)			{ return (statistics_DeleteOnRestart						? "true" : "false"); }
		else if (hash == HASH_Statistics_ExcessivePrintTime)				{ return (Long.toString(statistics_ExcessivePrintTime)); }
		// Any key that matches none of the known hashes gets null.
		return null;
	}
	// ************************************************************************************************************
	/** (non-Javadoc)
	 * @see Properties#getProperties()
	 */
	public String[] getProperties()
	{
		// Hands out the shared static array itself, so changing its elements changes the key list
		// for every instance.
		return CONTAINS_Props;
	}
	// ************************************************************************************************************
	/**
	 * @see Properties#isAllDefaults()
	 */
	protected boolean isAllDefaults()
	{
		// Always reports every value as default, whatever the fields hold.
		return true;
	}
	// ************************************************************************************************************
	/**
	 * Writes the HEADER followed by every property of this object, grouped by section, to the given writer.
	 */
	protected void store(BufferedWriter writer) throws IOException
	{
		// HEADER already ends with blank lines, so the first section title follows it directly.
		writer.write(HEADER);
		writer.write("# Service Properties");
		writer.newLine();
		// Values are written as key=value pairs, each passed the same alignment column of 48 so
		// the values line up in the file.
		saveProperty(writer, STRING_Enabled,																(isServiceEnabled																? "true" : "false"), ALIGNMENTColumn);
		saveProperty(writer, STRING_PrintClass,															printClass,						  																	ALIGNMENTColumn);
		writer.newLine();
		writer.write("# Debugging properties");
		writer.newLine();
		saveProperty(writer, STRING_Debug_Enabled,														(debug_Enabled																? "true" : "false"), ALIGNMENTColumn);
		saveProperty(writer, STRING_Debug_Destination,													debug_Destination,																		ALIGNMENTColumn);
		saveProperty(writer, STRING_Debug_LogFile_MaxSize,												Long.toString(debug_MaxSize),															ALIGNMENTColumn);
		saveProperty(writer, STRING_Debug_LogFile_DeleteOnRestart,										(debug_DeleteOnRestart										? "true" : "false"), ALIGNMENTColumn);
		writer.newLine();
		writer.write("# Statistics properties");
		writer.newLine();
		saveProperty(writer, STRING_Statistics_Enabled,													(statistics_Enabled															? "true" : "false"), ALIGNMENTColumn);
		saveProperty(writer, STRING_Statistics_UpdateInterval,											Long.toString(statistics_UpdateInterval),									ALIGNMENTColumn);
		saveProperty(writer, STRING_Statistics_Destination,												statistics_Destination,																	ALIGNMENTColumn);
		saveProperty(writer, STRING_Statistics_LogFile_MaxSize,											Long.toString(statistics_MaxSize),										ALIGNMENTColumn);
		saveProperty(writer, STRING_Statistics_LogFile_DeleteOnRestart,									(statistics_DeleteOnRestart									? "true" : "false"), ALIGNMENTColumn);
		saveProperty(writer, STRING_Statistics_ExcessivePrintTime,										Long.toString(statistics_ExcessivePrintTime),							ALIGNMENTColumn);
	}
	// ************************************************************************************************************
	/** This sets the value of debug_Destination.
	 */
	protected void	setDebugDestination(String newValue)
	{
		debug_Destination = newValue;
		// The writer exists only while debugging is on; when it is absent the value is just stored
		// and is applied when a writer is later supplied.
		if (  owner != null
			&& owner.debugWriter != null )
		{
			owner.debugWriter.setLogDestination(newValue);
		}
	}
	/** This sets the value of debug_DeleteOnRestart.
	 */
	protected void	setDebugLogDeleteOnRestart(boolean newValue)
	{
		debug_DeleteOnRestart = newValue;
		if (  owner != null
			&& owner.debugWriter != null )
		{
			owner.debugWriter.setDeleteOnRestart(newValue);
		}
	}
	/** This sets the value of debug_MaxSize.
	 */
	protected void	setDebugLogMaxSize(long newValue)
	{
		debug_MaxSize = newValue;
		if (  owner != null
			&& owner.debugWriter != null )
		{
			owner.debugWriter.setMaxFileSize(newValue);
		}
	}
	/** This sets the value of debug_Enabled.
	 */
	protected void	setIsDebugEnabled(boolean newValue)
	{
		debug_Enabled = newValue;
		if (!debug_Enabled)
		{
			// Dropping the writer turns debug output off; it is rebuilt below the next time
			// debugging is enabled.
			if (owner != null) { owner.debugWriter = null; }
		}
		else if (  owner != null )
		{
			if (owner.debugWriter == null)
			{
				// Any failure while creating the writer is swallowed, leaving debugWriter null
				// while debug_Enabled stays true.
				try
				{
					// The new writer logs to a file in the properties directory using the stored
					// debug_Destination, debug_DeleteOnRestart and debug_MaxSize values.
					owner.debugWriter = new WriteConsoleMessages(
									  debug_Destination
									, new StringBuffer(getPropertiesPath()).append(DEBUG_LOG_FILENAME).toString()
									, debug_DeleteOnRestart, debug_MaxSize
									);
				}
				catch (Throwable t) {}
			}
		}
	}
	/** This sets the value of isServiceEnabled.
	 */
	protected void	setIsServiceEnabled(boolean newValue)
	{
		isServiceEnabled = newValue;
		if (  owner != null)
		{
			// Forward the flag so the servlet reacts at once, not only when the properties file is
			// next read.
			owner.setIsServiceEnabled(newValue);
		}
	}
	/** This sets the value of statistics_Enabled.
	 */
	protected void	setIsStatisticsEnabled(boolean newValue)
	{
		statistics_Enabled = newValue;
		if (!statistics_Enabled)
		{
			if (  owner != null && owner.statistics != null )
			{
				// Stop the statistics thread before dropping the reference, so no thread keeps
				// running without an owner reference to it.
				owner.statistics.setThreadState(Statistics.THREAD_STOP);
				owner.statistics = null;
			}
		}
		else if (  owner != null )
		{
			if (owner.statistics == null)
			{
				  // The stored seconds are scaled by 1000, as the setters do.
				  owner.statistics = new Statistics(SERVICE_NAME
											, new StringBuffer(getPropertiesPath()).append(STATISTICS_FILENAME).toString()
											, statistics_UpdateInterval * 1000L, statistics_ExcessivePrintTime * 1000L);
				// Start the statistics thread only when the object was just created here; an
				// existing instance is left running with its current settings.
				if (owner.statistics != null) { owner.statistics.start(); }
			}
		}
	}
	/** This sets the value of printClass.
	 */
	protected void	setPrintClass(String newValue)
	{
		// have to guarantee it is a valid class name
		printAvailable = false;
		try
		{
			// Load and instantiate before touching printClass, so a bad name leaves the previous
			// class name in place while printAvailable stays false.
			print = (Search) Class.forName(newValue).newInstance();
			printClass = newValue;
			printAvailable = true;
		}
		catch (ClassNotFoundException cnfe)
		{
			// printClass here still holds the previous class name, not the name that failed to
			// load.
			Object[] args = new Object[] { servletRootName, new Date(), printClass, cnfe.getLocalizedMessage() };
			ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString ("1050", args, null) );
		}
		catch (InstantiationException ie)
		{
			Object[] args = new Object[] { servletRootName, new Date(), printClass, ie.getLocalizedMessage() };
			ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString ("1060", args, null) );
		}
		catch (IllegalAccessException iae)
		{
			Object[] args = new Object[] { servletRootName, new Date(), printClass, iae.getLocalizedMessage() };
			ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString ("1070", args, null) );
		}
	}
	/** Sets the value for the identified property. Returns true if the property is contained within this class. Returns false otherwise.
	 * Valid property names can be found in the PrintServletProperties.CONTAINS_Props string array. Note that "keys" are not case-sensitive.
	 * @see PrintServletProperties#CONTAINS_Props
	 */
	public boolean setProperty(String propertyName, String propertyValue)
	{
		// A null value is refused, not treated as clearing the setting.
		if (  propertyName == null || propertyName.length() < 1
			|| propertyValue == null
			) {	return false;}
		// The lower-cased result is discarded, so propertyValue keeps its original case;
		// setPrintClass relies on that because class names are case-sensitive, and Boolean.valueOf
		// ignores case anyway.
		propertyValue.toLowerCase();
		final int hash = propertyName.toLowerCase().hashCode();
		// Only the first matching branch runs; any key that matches none of the hashes falls
		// through to return false without changing state.
		if (hash == HASH_PrintClass)						{ setPrintClass(propertyValue); }
		else if (hash == HASH_Enabled)									{ setIsServiceEnabled(Boolean.valueOf(propertyValue)); }
		else if (hash == HASH_Debug_Enabled)							{ setIsDebugEnabled(Boolean.valueOf(propertyValue)); }
		else if (hash == HASH_Debug_Destination)							{ setDebugDestination(propertyValue); }
		else if (hash == HASH_Debug_LogFile_MaxSize)						{ setDebugLogMaxSize(Long.parseLong(propertyValue)); }
		else if (hash == HASH_Debug_LogFile_DeleteOnRestart)				{ setDebugLogDeleteOnRestart(Boolean.valueOf(propertyValue)); }
		else if (hash == HASH_Statistics_Enabled)							{ setIsStatisticsEnabled(Boolean.valueOf(propertyValue)); }
		else if (hash == HASH_Statistics_UpdateInterval)					{ setStatisticsUpdateInterval(Long.parseLong(propertyValue)); }
		else if (hash == HASH_Statistics_Destination)						{ setStatisticsDestination(propertyValue); }
		else if (hash == HASH_Statistics_LogFile_MaxSize)					{ setStatisticsLogMaxSize(Long.parseLong(propertyValue)); }
		else if (hash == HASH_Statistics_LogFile_DeleteOnRestart)			{ setStatisticsLogDeleteOnRestart(Boolean.valueOf(propertyValue)); }
		else if (hash == HASH_Statistics_ExcessivePrintTime)				{ setStatisticsExcessivePrintTime(Long.parseLong(propertyValue)); }
		else { return false; }
		return true;
	}
	/** This sets the value of statistics_Destination.
	 */
	protected void	setStatisticsDestination(String newValue)
	{
		statistics_Destination = newValue;
		// Statistics and its writer exist only while statistics are enabled; otherwise only the
		// stored field changes.
		if (  owner != null && owner.statistics != null && owner.statistics.statsWriter != null )
		{
			owner.statistics.statsWriter.setLogDestination(newValue);
		}
	}
	/** This sets the value of statistics_ExcessivePrintTime.
	 */
	protected void	setStatisticsExcessivePrintTime(long newValue)
	{
		statistics_ExcessivePrintTime = newValue;
		if (  owner != null && owner.statistics != null )
		{
			// Same seconds-to-milliseconds scaling as the update interval: a configured 20 reaches
			// the statistics object as 20000.
			owner.statistics.setExcessiveQueryTime(newValue * 1000L);
		}
	}
	/** This sets the value of statistics_DeleteOnRestart.
	 */
	protected void	setStatisticsLogDeleteOnRestart(boolean newValue)
	{
		statistics_DeleteOnRestart = newValue;
		if (  owner != null && owner.statistics != null && owner.statistics.statsWriter != null )
		{
			owner.statistics.statsWriter.setDeleteOnRestart(newValue);
		}
	}
	/** This sets the value of statistics_MaxSize.
	 */
	protected void	setStatisticsLogMaxSize(long newValue)
	{
		statistics_MaxSize = newValue;
		if (  owner != null && owner.statistics != null && owner.statistics.statsWriter != null )
		{
			owner.statistics.statsWriter.setMaxFileSize(newValue);
		}
	}
	/** This sets the value of statistics_UpdateInterval.
	 */
	protected void	setStatisticsUpdateInterval(long newValue)
	{
		statistics_UpdateInterval = newValue;
		if (  owner != null && owner.statistics != null )
		{
			// The stored value is in seconds and is passed on in milliseconds, so a configured 60
			// becomes 60000; a stored value above Long.MAX_VALUE / 1000 would overflow here.
			owner.statistics.setUpdateInterval(newValue * 1000L);
		}
	}
	// ************************************************************************************************************
}
