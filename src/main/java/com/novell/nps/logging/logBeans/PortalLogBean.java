package com.novell.nps.logging.logBeans;

import com.novell.nps.PortalBean;
import com.novell.nps.PortalServlet;
import com.novell.nps.configManager.ConfigManager;
import com.novell.nps.debug.Debug;
import com.novell.nps.event.PortalEvent;
import com.novell.nps.event.PortalEventListener;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Hashtable;

import javax.servlet.ServletContext;

/**
 * Base for logging beans; the static table lets every subclass that names the same log file share
 * one PrintWriter.
 */
public class PortalLogBean implements PortalEventListener, Serializable, PortalBean
{
	/**
	 * Created lazily by getPrintWriter; static and transient, so it is never serialized and is
	 * shared across all instances.
	 */
	private static transient Hashtable printWriters = null;

	protected String logFile = "portallog.xml";
	
	/**
	 * Never assigned here, so getPortalUptime returns 0 unless a caller sets this field.
	 */
	private static long portalStartupTime = 0;


	/**
	 * Name of the single setting that holds the log file name.
	 */
	public static final String LOGFILE_FOR_BEANS_PCO = "LoggerBeansLogFile";
	/**
	 * Name of the property that holds the log file name.
	 */
	public static final String LOGFILE_FOR_BEANS_PROPERTIES = "Logger." + LOGFILE_FOR_BEANS_PCO;


	public PortalLogBean(){
		init();		
	}

	/**
	 * Call this ctor if you need to log to a specific file.
	 */
	public PortalLogBean(String logFileName){
		logFile = logFileName;
	}
		
	/**
	 * Sets the log file name from the property {@link #LOGFILE_FOR_BEANS_PROPERTIES}
	 * or, if that is not set, from the single setting {@link #LOGFILE_FOR_BEANS_PCO}.
	 * <br><br>
	 * The default value for the filename is "portallog.xml".
	 */
	public void init()
	{
        String sPropNameBase = LOGFILE_FOR_BEANS_PROPERTIES;
        String logFileFromProperties = ConfigManager.getProperty(sPropNameBase);
        // The prefixed property wins; the single setting is read only when it is absent.
        if (logFileFromProperties == null)
        {
            // Fall back to the single setting.
            sPropNameBase = LOGFILE_FOR_BEANS_PCO;

            logFileFromProperties =
                ConfigManager.getSingleSetting(sPropNameBase, "portallog.xml");
        }

        logFile = logFileFromProperties;
	}
	public void shutdown() {}
		
	public void refreshSettings()
	{
	}
	
	public void setLogFile(String filename)
	{
		logFile = filename;
	}
	public String getLogFile()
	{
		return logFile;
	}

	/*
	 *  Keeps at most one PrintWriter per log file path.
	 */
	public static PrintWriter getPrintWriter(String sLogFile)
	{
		// Inside a servlet container the log file is placed in WEB-INF.
		PrintWriter pw = null;
		String sFilePath;
		FileWriter outputStream;
		ServletContext servletContext = PortalServlet.getStaticServletContext();
		if (servletContext != null)
			sFilePath = servletContext.getRealPath("/WEB-INF") + File.separator + sLogFile;
		else
			sFilePath = sLogFile;
	
		// This check and insert are not synchronized, so two threads can both open a writer for
		// the same path.
		if (printWriters == null)
			printWriters = new Hashtable();
		pw = (PrintWriter) printWriters.get(sFilePath);
		if (pw == null)
		{
			try 
			{
				// Append mode keeps earlier entries across restarts.
				outputStream = new FileWriter (sFilePath, true);
				pw = new PrintWriter(outputStream);
				//if the size of the log file is zero, create a new XML file by inserting the top Element
				if ((new File(sFilePath)).length() == 0)
				{
					pw.println("<?xml version=\"1.0\"?>");
					pw.println("<PortalLog>");
				}
			}
			catch (IOException ioErr)
			{
				// The file can't be opened; callers get null.
				Debug.log("PortalLogBean", 2, ioErr);
				// The failure is not cached, so the next call retries opening the file.
				return null;
			}
			printWriters.put(sFilePath, pw);
		}	
		return pw;
	}

	/**
	 * Static synchronized, so every write through this class is serialized on one lock, even to
	 * different writers.
	 */
	public static synchronized void writeToPrintWriter(PrintWriter pw, String s)
	{
		pw.println(s);
	}
	
	public synchronized long getPortalUptime(){
		if (portalStartupTime == 0){
			Debug.log("PortalLogBean", 2, "The Portal Startup Time is not available.");
			return 0;
		}else{
			return (System.currentTimeMillis()-portalStartupTime);
		}
	}
	
	public void onPortalEvent(PortalEvent event)
	{
	}
}
