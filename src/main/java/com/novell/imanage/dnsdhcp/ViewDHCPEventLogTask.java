/*
 * Lets a user pick a DHCP server, open a session to its audit agent, read the date range the agent
 * holds, download event log rows for a chosen range, narrow them by severity and state, and export
 * them to a file. execute dispatches on nextState: initialState lists servers and prepares the
 * export file, selectedServer opens the session and shows the server's range, selectedDates
 * downloads rows, displayOption and displayOptionClose show and apply the filter, writeData and
 * doDelete handle the export. Fields carry state between requests, so each step relies on what
 * earlier steps left. These include the session, the row cache, the chosen dates, the filter flags
 * and the export file object.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dnsdhcp.audit.ConsumeRowData;
import com.novell.imanage.dnsdhcp.audit.DHCPEventFilter;
import com.novell.imanage.dnsdhcp.audit.Filter;
import com.novell.imanage.dnsdhcp.audit.Record;
import com.novell.imanage.dnsdhcp.audit.RequestDHCPEventLog;
import com.novell.imanage.dnsdhcp.audit.RequestDateRange;
import com.novell.imanage.dnsdhcp.audit.Session;
import com.novell.imanage.dnsdhcp.audit.TxnCodes;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Implements ConsumeRowData so that RequestDHCPEventLog can hand each downloaded record back
 * through handleRowData.
 */
public class ViewDHCPEventLogTask extends Task implements TxnCodes, ConsumeRowData
{
	final public static String CONSTANT_ZERO = "0"; 
	/**
	 * Read once when the class loads from the system property dnsdhcp.audit.port;
	 * Integer.getInteger falls back to 2000 when the property is absent or not a number.
	 */
	final public static int CONSTANT_PORT = Integer.getInteger("dnsdhcp.audit.port", 2000).intValue();
		//member Variables
	HttpServletRequest req = null;
	TaskContext context = null;
	Properties resultStrings = null;
	DHCPServer objDHCPServer = null;
	/**
	 * Servers returned by Locator.getServers(false), published to the page by index in
	 * showInitialForm and fillServerLists.
	 */
	Object[] vecDHCPServers = null;
	String strZoneType = null;
	GlobalObjectManager objGlobalObjectManager = null;
	Locator objLocator = null;
	String strException = null; 
	String strFailure = null ;
	String strSuccess = null;
	/**
	 * SrvStartDate and SrvEndDate hold the range the agent reports; both are null after a failed
	 * read, which getConnection treats as a failure.
	 */
	Date SrvStartDate = null;
	Date SrvEndDate = null;
	/**
	 * The user's chosen range: the start is set to 00:00:00 and the end to 23:59:59 by the
	 * stringToDate methods.
	 */
	Date UserStartDate = null;
	Date UserEndDate = null;
	String strSelecetdDHCPServerDN = null;
	/**
	 * Opened in getConnection during the selectedServer step and reused by viewLog; null until a
	 * server has been selected.
	 */
	protected Session session = null;
	/**
	 * Every record from the last download, unfiltered; filteredShow rebuilds the display from it
	 * without contacting the agent again.
	 */
	Vector dataCache = null;
	Filter filter = null;
	/**
	 * Row index used in the LogData result keys while rows are published; it is reset to 0 after
	 * each count is written, so every listing starts at row 0.
	 */
	int recno = 0;
	protected Date[] dateRange;
	/**
	 * The seven filter flags are all set true by viewLog and replaced by checkbox presence in the
	 * displayOptionClose step.
	 */
	boolean severityCritical; 
	boolean severityMajor; 
	boolean severityWarning; 
	boolean severityMinor; 
	boolean stateOperational; 
	boolean stateDegraded;
	boolean stateInoperative;
	protected final static String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
	/**
	 * Static, so one counter is shared by every instance of this task; downloadFileName cycles it
	 * through 1 to 99 and then 0.
	 */
	public static int fileCounter = 0;
	String fileName = "";
	String dirName = "";
	String fileExtension = "";
	String downLoadFilePath = "";
	AuditEventFile exportDHCPEventFile ;
	Vector vecFileDisplayData = new Vector();
	/**
	 * Rows currently shown, each a Vector of display strings; writeData exports exactly this list,
	 * so an export reflects the last view or filter.
	 */
	Vector vecDataDisplay = new Vector();
	//Variables for Export
	String storedTaskID = "";
	/**
	 * Parsed in getFileInfo to choose the AuditEventFile kind and echoed back to the page by
	 * writeData.
	 */
	String selectedTask = "4";
	String dhcpEventTitle = "";
	String dhcpEventMessage = "";
	/**
	 * Set by getServerData when the log request throws, then checked by viewLog to report a
	 * failure.
	 */
	boolean logRequestFailed = false;


	//Default constructor
	public ViewDHCPEventLogTask()
	{
		
	}
	/**
	 * Dispatches on the nextState request parameter; none means initialState. Form state such as the
	 * chosen dates, filter flags, cached rows and the open session lives in fields, so later steps
	 * rely on values left by earlier ones.
	 */
	public boolean execute(TaskContext ts,Properties results)
	{
		
		String Strnextstate = null;
		
		Object Obj = null;
		
		// Context and results are kept in fields because every helper writes its output to
		// resultStrings and reads resources through context.
		context = ts;
		resultStrings = results;
		req = ((PluginContext)context).getHttpServletRequest();
		storedTaskID = req.getParameter("taskId");
		
		Strnextstate= req.getParameter("nextState");
		// Only initialState is compared without regard to case; every other state name must match
		// exactly.
		if (Strnextstate == null || Strnextstate.equalsIgnoreCase("initialState"))
		{
			return showInitialForm();
		}
		if (Strnextstate.equals("selectedServer"))
			{
			try
			{
			strSelecetdDHCPServerDN = req.getParameter("selDHCPServer");
			
			// The exception is thrown only to reach the shared catch, which reports a
			// communication failure message.
			if(strSelecetdDHCPServerDN == null|| strSelecetdDHCPServerDN.length() <= 0 )
				throw new DNSDHCPException(32);
			} 
			catch (DNSDHCPException dnsDHCPEx)
				{
				dhcpEventMessage=eMFrameUtils.getLocalizedString("DNSDHCPResources","ServerCommStatus", context);
				return failureMessage(dhcpEventMessage);
				}
				// The selected DN is published before the dates page is built; showServerDates
				// also publishes it through fillServerLists.
				resultStrings.put("Task.ViewDHCPEventLog.SelectedDHCPServer",strSelecetdDHCPServerDN);
				return showServerDates();	
		} //'selectdServer'
		else if (Strnextstate.equals("selectedDates"))
		{
		try
			{
				// The server DN is read again from this request rather than taken from the field
				// set by the selectedServer step.
				strSelecetdDHCPServerDN = req.getParameter("selDHCPServer");
				String strStartMonth = req.getParameter("startMonth");
				String strStartDate = req.getParameter("startDate");
				String strStartYear = req.getParameter("startYear");
				String strEndMonth = req.getParameter("endMonth");
				String strEndDate = req.getParameter("endDate");
				String strEndYear = req.getParameter("endYear");
				
				
				if(strSelecetdDHCPServerDN == null|| strSelecetdDHCPServerDN.length() <= 0 )
				throw new DNSDHCPException(32);
				
				if(strStartMonth == null|| strStartMonth.length() <= 0||strStartDate == null|| strStartDate.length() <= 0||strStartYear == null|| strStartYear.length() <= 0)
				throw new DNSDHCPException(32);	
				
				// The start is set to midnight and the end to 23:59:59, so both whole days fall
				// inside the range. For example, start and end month "3", day "5" covers all of
				// the fifth day of March.
				UserStartDate = stringToDateLower(strStartMonth,strStartDate,strStartYear);
				
				if(strEndDate == null|| strEndDate.length() <= 0||strEndYear == null|| strEndYear.length() <= 0||strEndMonth == null|| strEndMonth.length() <= 0)
				throw new DNSDHCPException(32);	
				
				UserEndDate  = stringToDateUpper(strEndMonth,strEndDate,strEndYear);
			} 
		catch (DNSDHCPException dnsDHCPEx)
			{
			
				dhcpEventMessage=eMFrameUtils.getLocalizedString("DNSDHCPResources","ServerCommStatus", context);
				return failureMessage(dhcpEventMessage);
			}
					
		// viewLog needs the session opened by an earlier selectedServer step; without it viewLog
		// reports a failure.
		return viewLog(UserStartDate,UserEndDate);
		}  //selectdDates
		else if(Strnextstate.equals("emptyState")) 
		{
			// Returns success with nothing added to the results.
			return true;
		}
		else if(Strnextstate.equals("writeData")) 
		{
			return writeData();
		}
		else if(Strnextstate.equals("doDelete")) 
		{
			return doDelete();
		}
		//Filter 
			else if (Strnextstate.equals("displayOption")) 
			{	
					// Relies on UserStartDate and UserEndDate left by an earlier selectedDates or
					// displayOptionClose step, so the option dialog shows the current range.
					displayStartDate(UserStartDate );	
					displayEndtDate(UserEndDate );
					
					
					// Each flag is sent as the string "true" or "false" so that the dialog can
					// preset its checkboxes.
					resultStrings.put("Task.ViewDHCPEventLog.severityCriticalCB",(new Boolean(severityCritical)).toString()    );
					resultStrings.put("Task.ViewDHCPEventLog.severityMajorCB",   (new Boolean(severityMajor)).toString()		);
					resultStrings.put("Task.ViewDHCPEventLog.severityWarningCB", (new Boolean(severityWarning)).toString()	);
					resultStrings.put("Task.ViewDHCPEventLog.severityMinorCB",   (new Boolean(severityMinor)).toString()		);

					resultStrings.put("Task.ViewDHCPEventLog.stateOperationalCB",(new Boolean(stateOperational)).toString()	);
					resultStrings.put("Task.ViewDHCPEventLog.stateDegradedCB",   (new Boolean(stateDegraded)).toString()	);
					resultStrings.put("Task.ViewDHCPEventLog.stateInoperativeCB",(new Boolean(stateInoperative)).toString()	);

					return true;
			}
			else if (Strnextstate.equals("displayOptionClose")) 
			{	
				try
				{
					String strStartMonth = req.getParameter("startMonth");
					String strStartDate = req.getParameter("startDate");
					String strStartYear = req.getParameter("startYear");
					String strEndMonth = req.getParameter("endMonth");
					String strEndDate = req.getParameter("endDate");
					String strEndYear = req.getParameter("endYear");
					if(strStartMonth == null|| strStartMonth.length() <= 0||strStartDate == null|| strStartDate.length() <= 0||strStartYear == null|| strStartYear.length() <= 0)
					throw new DNSDHCPException(32);	
				
					UserStartDate = stringToDateLower(strStartMonth,strStartDate,strStartYear);
				
					if(strEndDate == null|| strEndDate.length() <= 0||strEndYear == null|| strEndYear.length() <= 0||strEndMonth == null|| strEndMonth.length() <= 0)
					throw new DNSDHCPException(32);	
				
					UserEndDate  = stringToDateUpper(strEndMonth,strEndDate,strEndYear);
				}
					
				catch (DNSDHCPException dnsDHCPEx)
				{
					
					// Unlike the other branches, this failure uses a plain-text body with its own
					// message key.
					dhcpEventTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources","DHCPEvent",context);
					dhcpEventMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE",context);
					
					resultStrings.put("GeneralMsg.MsgTitle", dhcpEventTitle);
					resultStrings.put("GeneralMsg.MsgBodyPlainText", dhcpEventMessage);
					return false;
					
				}	
				String strSeverityCritical = req.getParameter("chkSeverityCritical");
				String strSeverityMajor = req.getParameter("chkSeverityMajor");
				String strSeverityWarning = req.getParameter("chkSeverityWarning");
				String strSeverityMinor = req.getParameter("chkSeverityMinor");
				String strstateOperational = req.getParameter("chkStateOperational");
				String strstateDegraded = req.getParameter("chkStateDegraded");
				String strstateInoperative = req.getParameter("chkStateInoperative");
				
				// A box counts as checked whenever its parameter is present, whatever its value,
				// because unchecked boxes are not submitted.
				severityCritical = convertStrToBoolean(strSeverityCritical);
				severityMajor = convertStrToBoolean(strSeverityMajor);
				severityWarning = convertStrToBoolean(strSeverityWarning);
				severityMinor = convertStrToBoolean(strSeverityMinor);
				stateOperational = convertStrToBoolean(strstateOperational);
				stateDegraded = convertStrToBoolean(strstateDegraded);
				stateInoperative = convertStrToBoolean(strstateInoperative);
			
				// A new two-element array is built from the user's range; getFilter passes it to
				// DHCPEventFilter together with the flags.
				dateRange = new Date[2];
				dateRange[0] = UserStartDate;
				dateRange[1] = UserEndDate;
				filteredShow(dateRange);
				return true;
			}
		
		// Any other nextState returns false without putting a message.
		return false;
	}

	
	
	
	//***************** Export Code
	/**
	*Appends a rolling counter and the file extension to the download file name.
	*/
	private synchronized void downloadFileName()
	{
		//Max 99 files can be downloaded
		
		if(fileCounter<99)
		fileCounter++;
		else
		fileCounter = 0;
		// The counter moves first and is then appended, so a base name "ev" with extension "txt"
		// and counter 5 gives "ev6.txt"; once the counter reaches 99 the next call sets it to 0.
		fileName = fileName +fileCounter +"." + fileExtension;
	}

	private void getFileInfo()
	{
		// Builds the export file object from the selectedTask kind and copies its base name,
		// directory and extension into fields.
		exportDHCPEventFile=new AuditEventFile( Integer.parseInt(selectedTask) , context);
		fileName = exportDHCPEventFile.getFileName(); 
		dirName = exportDHCPEventFile.getDirectoryName();
		fileExtension = exportDHCPEventFile.getFileExtn();
	}

	private boolean showInitialForm()
	{
		// getFileInfo must come first because downloadFileName appends to the base name it
		// fetched; the numbered name is then stored back on the file object.
		getFileInfo();
		downloadFileName();

		exportDHCPEventFile.setFileName(fileName);
		exportDHCPEventFile.setDirectoryName(dirName);
		//end of export code 


		try
		{
			objGlobalObjectManager = new GlobalObjectManager(context);
			objLocator = objGlobalObjectManager.getLocatorObject();
			// The server attribute is marked and read before getServers so that the locator's
			// server list is loaded.
			objLocator.mDHCPServers.markAttributeToBeRead();
			objLocator.readAttributes();
			vecDHCPServers = objLocator.getServers(false);
			// When no servers are found, neither list keys nor a Count key are put, and the method
			// still returns true.
			if ((vecDHCPServers != null) && (vecDHCPServers.length > 0))
			{
				int i = 0;
				for (i=0; i<vecDHCPServers.length; i++)
				{
					resultStrings.put("Task.ViewDHCPEventLog.DHCPServers." 
										+ i, 
										 vecDHCPServers[i].toString());
				}
				// After the loop i equals the array length, so Count is the number of servers
				// published.
				resultStrings.put("Task.ViewDHCPEventLog.DHCPServers.Count", Integer.toString(i));
			}
			//downloadFilepath
			downLoadFilePath = exportDHCPEventFile.getDownLoadFilePath();
			((Vector)((PluginContext)context).getSessionCache().get("dev.DownloadableFiles")).add(downLoadFilePath);
			return true;

		}
		catch( DNSDHCPException dnsDHCPEx )
		{
			// Locator failures show a title built from two resources joined by "-", with a
			// communication failure body.
			dnsDHCPEx.printStackTrace();
			strFailure=eMFrameUtils.getLocalizedString("DNSDHCPResources","DHCPEvent", context)+"-"+eMFrameUtils.getLocalizedString("DNSDHCPResources","EventLogHeading", context);
			strException=eMFrameUtils.getLocalizedString("DNSDHCPResources","ServerCommStatus", context);
			if(strFailure!=null) resultStrings.put("GeneralMsg.MsgTitle",strFailure);
			if(strException!=null) resultStrings.put("GeneralMsg.MsgBody",strException);
			return false;
		}
	}

	/**
	 * Publishes the server list left in vecDHCPServers by showInitialForm again, plus the selected
	 * DN, because the dates page redraws the list.
	 */
	private void fillServerLists()
	{
		if ((vecDHCPServers != null) && (vecDHCPServers.length > 0))
		{
			int i = 0;
			for (i=0; i<vecDHCPServers.length; i++)
			{
				resultStrings.put("Task.ViewDHCPEventLog.DHCPServers." 
									+ i, 
									 vecDHCPServers[i].toString());
			}
			resultStrings.put("Task.ViewDHCPEventLog.DHCPServers.Count", Integer.toString(i));
		}
		resultStrings.put("Task.ViewDHCPEventLog.SelectedDHCPServer",strSelecetdDHCPServerDN);
	}

	private boolean showServerDates()
	{
		// The page is first filled with the full range the server reports, which the user then
		// narrows.
		if(getServerIPAddresses())
		{
			displayStartDate(SrvStartDate);
			displayEndtDate(SrvEndDate);
			fillServerLists();
			return true;
		}
		else
		return false;
	}
	
	private boolean getServerIPAddresses()
	{
		Vector vecServerIPAddresses = null;
		try
		{
			// Only the server IP address attribute is read for the DN the user selected.
			objDHCPServer = new DHCPServer(context,strSelecetdDHCPServerDN);
			objDHCPServer.mServerIPAddress.markAttributeToBeRead();
			objDHCPServer.readAttributes();
			vecServerIPAddresses = objDHCPServer.mServerIPAddress.getIPAddresses();
		} 
		catch( DNSDHCPException dnsDHCPEx )
		{
			dnsDHCPEx.printStackTrace();
			strFailure=eMFrameUtils.getLocalizedString("DNSDHCPResources","DHCPEvent", context)+"-"+eMFrameUtils.getLocalizedString("DNSDHCPResources","EventLogHeading", context);
			strException=eMFrameUtils.getLocalizedString("DNSDHCPResources","ServerCommStatus1", context);
			if(strFailure!=null) resultStrings.put("GeneralMsg.MsgTitle",strFailure);
			if(strException!=null) resultStrings.put("GeneralMsg.MsgBody",strException);
			return false;
		}
		// A server with no addresses fails with the ServerCommStatus1 message, the same one used
		// when reading its attributes fails.
		if ((vecServerIPAddresses != null) && (vecServerIPAddresses.size() > 0))
			return getConnection(vecServerIPAddresses);
		else
		{
			strFailure=eMFrameUtils.getLocalizedString("DNSDHCPResources","DHCPEvent", context)+"-"+eMFrameUtils.getLocalizedString("DNSDHCPResources","EventLogHeading", context);
			strException=eMFrameUtils.getLocalizedString("DNSDHCPResources","ServerCommStatus1", context);
			if(strFailure!=null) resultStrings.put("GeneralMsg.MsgTitle",strFailure);
			if(strException!=null) resultStrings.put("GeneralMsg.MsgBody",strException);
			return false;
		}
	}
	
	private boolean getConnection(Vector vecServerIPAddresses)
	{
			int numberOfHosts = (vecServerIPAddresses).size(); 
			boolean connected = true;

			// only the first address is used
			for (int i = 0; i < numberOfHosts; i++ )
			{
				try
				{
					//Make a connection
					session = new Session( (String) vecServerIPAddresses.elementAt(i), CONSTANT_PORT );
				}
				catch (Exception e)
				{
					e.printStackTrace();
					connected = false;
				} 
				// Leaves after the first address, whether or not its session is created. A
				// failure on that address is reported without trying the next one.
				break;
			}
			
			// The range is read only when a session was created; null dates from getDateRange are
			// also treated as a failure below.
			if (connected)
				getDateRange(session);
			if (!connected || SrvStartDate == null || SrvEndDate == null)
			{
				strFailure=eMFrameUtils.getLocalizedString("DNSDHCPResources","DHCPEvent", context)+"-"+eMFrameUtils.getLocalizedString("DNSDHCPResources","EventLogHeading", context);
				strException=eMFrameUtils.getLocalizedString("DNSDHCPResources","ServerCommStatus", context);
				if(strFailure!=null) resultStrings.put("GeneralMsg.MsgTitle",strFailure);
				if(strException!=null) resultStrings.put("GeneralMsg.MsgBody",strException);
				return false;
			}
			return true;
	}
	
	
	/**
	 * Helper method to get available date range from auditlog.
	 */
	private void getDateRange(Session session) 
	{
		RequestDateRange rdr = null;
		try 
		{
			// Sends request code 1 on the session before the date range is read from it. Any
			// failure is printed and clears both server dates.
			session.process(1);
			rdr = new RequestDateRange(session);
			SrvStartDate = rdr.getStartDate();
			SrvEndDate   = rdr.getEndDate();
		} catch (Exception e) {e.printStackTrace(); SrvStartDate = null; SrvEndDate = null;}
	}



	/**
	 * Calendar months run from 0, so 1 is added; a date in January is published as month "1".
	 */
	private void displayStartDate(Date startDate)
	{
		
		Calendar gc = null;
		
		gc = new GregorianCalendar();
		gc.setTime(startDate);

		resultStrings.put("DHCPEvent.Start_month",  Integer.toString(gc.get(Calendar.MONTH) + 1));
		resultStrings.put("DHCPEvent.Start_date",  Integer.toString(gc.get(Calendar.DAY_OF_MONTH)));
		resultStrings.put("DHCPEvent.Start_year",  Integer.toString(gc.get(Calendar.YEAR)));
	}

	/**
	 * Does the same as displayStartDate, writing the End keys.
	 */
	private void displayEndtDate(Date endDate)
	{
		Calendar gc = null;
		gc = new GregorianCalendar();
		gc.setTime(endDate);
		resultStrings.put("DHCPEvent.End_month",  Integer.toString(gc.get(Calendar.MONTH) + 1));
		resultStrings.put("DHCPEvent.End_date",  Integer.toString(gc.get(Calendar.DAY_OF_MONTH)));
		resultStrings.put("DHCPEvent.End_year",  Integer.toString(gc.get(Calendar.YEAR)));

	}
	
	/**
	 * Produces month, day and year separated by spaces, without zero padding; Calendar month 2,
	 * day 7 gives "3 7 " followed by the year.
	 */
	public String dateToString(Date date) 
	{
		String strYear = null;
		String strMonth = null;
		String strDate = null;
		String startDate = null;
		Calendar gc = null;

		gc = new GregorianCalendar();
		gc.setTime(date);
		strYear = Integer.toString(gc.get(Calendar.YEAR));
		strMonth = Integer.toString(gc.get(Calendar.MONTH) + 1);
		strDate = Integer.toString(gc.get(Calendar.DAY_OF_MONTH));

		startDate =  strMonth + " " + strDate + " " + strYear ;
		return startDate;
	}		

	
	/**
	 * The calendar is lenient, so values out of range roll over; month "4" with day "31" gives the
	 * first day of May.
	 */
	public Date stringToDateUpper(String  strMonth ,String strDate,String strYear ) 
	{
		int iMonth = 0;
		int iDate = 0;
		int iYear = 0;
		long time = 0;
		Calendar gc = null;
		// The form's month runs from 1 and Calendar's from 0, so "1" becomes 0, January.
		iMonth = new Integer(strMonth.trim()).intValue()-1;
		iDate = new Integer(strDate.trim()).intValue();
		iYear = new Integer(strYear.trim()).intValue();
		gc = new GregorianCalendar();
		
		// Time is set to 23:59:59 so that records from the end day still fall inside the range.
		gc.set(iYear,iMonth,iDate,23,59,59);
		
		return gc.getTime();
	} 

	public Date stringToDateLower(String  strMonth ,String strDate,String strYear ) 
	{
	int iMonth = 0;
	int iDate = 0;
	int iYear = 0;
	long time = 0;
	Calendar gc = null;
	iMonth = new Integer(strMonth.trim()).intValue()-1;
	iDate = new Integer(strDate.trim()).intValue();
	iYear = new Integer(strYear.trim()).intValue();
	gc = new GregorianCalendar();
	
	// Time is set to 00:00:00 so that the range starts at the beginning of the start day.
	gc.set(iYear,iMonth,iDate,0,0,0);
	
	return gc.getTime();
	}
	
	private boolean viewLog(Date startDate, Date endDate)
	{
		// A missing session or date ends the request with a failure message before anything is
		// requested.
		if( session == null || startDate == null || endDate == null)
		{
			strFailure=eMFrameUtils.getLocalizedString("DNSDHCPResources","DHCPEvent", context)+"-"+eMFrameUtils.getLocalizedString("DNSDHCPResources","EventLogHeading", context);
			strException=eMFrameUtils.getLocalizedString("DNSDHCPResources","ServerCommStatus", context);
			if(strFailure!=null) resultStrings.put("GeneralMsg.MsgTitle",strFailure);
			if(strException!=null) resultStrings.put("GeneralMsg.MsgBody",strException);
			return false;
		}
		// A new download replaces the cache and the shown rows, and turns every filter flag on so
		// that all records appear and the dialog starts fully checked.
		dataCache = new Vector();
		vecDataDisplay.removeAllElements();
		severityCritical = true;
		severityMajor = true;
		severityWarning = true;
		severityMinor = true;
		stateOperational = true;
		stateDegraded = true;
		stateInoperative = true;
		getServerData(startDate,endDate);
		if (logRequestFailed)
			return failureMessage(eMFrameUtils.getLocalizedString("DNSDHCPResources","ServerCommStatus", context));
		return true;
	}

	/**
	 *Contacts agent and downloads the log data from the agent to server side casche.
	 *Also formats the data for the webgui
	 */
	public void getServerData(Date startDate, Date endDate)
	{
		RequestDHCPEventLog requestDHCPEventLog = null;
		// Cleared before each request so that a failure from an earlier request does not carry
		// over.
		logRequestFailed = false;
		try
		{
			//call to invoke the RequestDHCPEventLog.
			requestDHCPEventLog = new RequestDHCPEventLog(this,session ,startDate,endDate,context);
		}catch (Exception e)
		{
			e.printStackTrace();
			logRequestFailed = true;
		}
		// The count is published even after a failure and then reset, so the next listing numbers
		// its rows from 0.
		resultStrings.put("Task.ViewDHCPEventLog.LogData.Count", Integer.toString(recno));
		resultStrings.put("Task.ViewDHCPEventLog.SelectedDHCPServer",strSelecetdDHCPServerDN);
		recno = 0;
	}

	public void handleRowData(Record  r) 
	{
		// The row is published before recno is incremented, so the first record fills keys
		// LogData.0.0, LogData.0.1 and onward.
		addARowtoListbox(r);
		dataCache.addElement(r);
		recno ++;
	}

	public void addARowtoListbox(Record r) 
	{
		String[] displayData;
		Vector vecTemp = new Vector();
		Vector singleRecord = new Vector();
		// Column i of row recno is written under key LogData.recno.i, and a copy of the row is
		// kept in vecDataDisplay for export.
		displayData = r.getDisplayData();
		int size = displayData.length;
		for (int i=0; i<size; i++)
		{
			vecTemp.addElement(displayData[i]);
			singleRecord.addElement(displayData[i]);
			resultStrings.put("Task.ViewDHCPEventLog.LogData."
								+ recno
								+ "." 
								+ i, displayData[i]);
		}
		vecDataDisplay.addElement(vecTemp);
	}

	void filteredShow(Date dateRange[]) 
	{
		// Only the shown rows are cleared; dataCache keeps every record so that a later filter can
		// show rows hidden now.
		vecDataDisplay.removeAllElements();
		Record r = null;
		DHCPEventFilter f = (DHCPEventFilter) getFilter(dateRange);
		for (Enumeration e = dataCache.elements(); e.hasMoreElements();) 
		{
			r = (Record) e.nextElement();
			// Rows that pass are numbered from 0 again, so the published count is the number of
			// rows that qualify, not the size of the cache.
			if (r.qualify(f)) 
			{
				addARowtoListbox(r);
				recno++;
			}
		}
		
		resultStrings.put("Task.ViewDHCPEventLog.LogData.Count", Integer.toString(recno));
		resultStrings.put("Task.ViewDHCPEventLog.SelectedDHCPServer",strSelecetdDHCPServerDN);
		recno = 0;
	}

	public Filter getFilter(Date dateRange[]) 
	{
		// Combines the date range with all seven current flags into one DHCPEventFilter that
		// Record.qualify checks against.
		Filter f = new DHCPEventFilter(dateRange);
		((DHCPEventFilter)f).setSeverityCritical( severityCritical);
		((DHCPEventFilter)f).setSeverityMajor( severityMajor);
		((DHCPEventFilter)f).setSeverityWarning( severityWarning);
		((DHCPEventFilter)f).setSeverityMinor( severityMinor);
		((DHCPEventFilter)f).setStateOperational( stateOperational);
		((DHCPEventFilter)f).setStateDegraded( stateDegraded);
		((DHCPEventFilter)f).setStateInoperative( stateInoperative);
		return f;
	}
	
	public boolean convertStrToBoolean(String strBoolean)
	{
		boolean bBoolean = false;
		// Returns false only for null; any string, even an empty one or "false", gives true.
		if(strBoolean != null)
		bBoolean = true;
		else
		bBoolean = false;
		return bBoolean;
	} 
	
	/**
	 *This Method Write the Data in the Files 
	 */
	public boolean writeData()
	{
		try
		{
			// The file is created and then given the rows currently shown; the page receives the
			// download path registered in showInitialForm.
			exportDHCPEventFile.fileCreation();
			exportDHCPEventFile.writeRowData(vecDataDisplay);
			resultStrings.put("FilePath", downLoadFilePath);
			resultStrings.put("storedTaskID" , storedTaskID);
			resultStrings.put("selectedTask" , selectedTask);
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return failureMessage(eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_FILE_NOT_FOUND",context ));
		} catch (IOException e) {
			e.printStackTrace();
			return failureMessage(eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_FILE_NOT_FOUND",context ));
		} catch (Exception e) {
			// Any other exception gets a general error message instead of the file-not-found one.
			e.printStackTrace();
			return failureMessage(eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE",context ));
		}
	}

	private boolean failureMessage(String strException)
		{
			// Returns false in every case; title and body are put only when both strings are
			// non-null.
			dhcpEventTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources","DHCPEvent",context);
		if(dhcpEventTitle != null && strException != null)
			{
			resultStrings.put("GeneralMsg.MsgTitle", dhcpEventTitle);
			resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
			}
		return false;
		}
	public boolean doDelete ()
	{
		// The message is put before the file object's delete is called; the file object comes from
		// showInitialForm.
		String dhcpEventLogMsgTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources","DHCPEvent",context);
		String dhcpEventLogSuccess = eMFrameUtils.getLocalizedString("DNSDHCPResources","Common.Export_Completed",context);
		if(dhcpEventLogMsgTitle != null  && dhcpEventLogSuccess != null)
		{
		resultStrings.put("GeneralMsg.MsgTitle" ,dhcpEventLogMsgTitle);
		resultStrings.put("GeneralMsg.MsgBodyPlainText", dhcpEventLogSuccess);
		}
		exportDHCPEventFile.deleteFileObject();
		return true;
	}
}
