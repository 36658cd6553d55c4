/*
 * Runs a multi-step web task for viewing a DNS server's audit event log, spread over several
 * requests to the same instance. Its execute method switches on the nextState request parameter,
 * so the instance fields carry the chosen server, the open Session, the dates, the filter flags
 * and the fetched rows from one step to the next. The initial step lists the DNS servers and
 * prepares an export file. Choosing a server opens a Session to it and reads the range of dates
 * its log covers. Choosing dates fetches the log rows through the handleRowData callback, which
 * shows each row and caches it; the options dialog then filters that cache locally, and writeData
 * exports the rows currently shown. Every result and message is put into the Properties passed to
 * execute, under keys the page reads.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dnsdhcp.audit.ConsumeRowData;
import com.novell.imanage.dnsdhcp.audit.DNSEventFilter;
import com.novell.imanage.dnsdhcp.audit.Filter;
import com.novell.imanage.dnsdhcp.audit.Record;
import com.novell.imanage.dnsdhcp.audit.RequestDNSEventLog;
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

import javax.servlet.http.HttpServletRequest;

/**
 * View DNS audit/event log.
 *
 */
public class ViewDNSEventLogTask extends Task implements TxnCodes ,ConsumeRowData{

		public static final String CONSTANT_ZERO 		= "0";
		/**
		 * Read once when the class loads, from the system property dnsdhcp.audit.port; if that
		 * property is absent or not an integer, Integer.getInteger falls back to 2000. Every
		 * Session that getConnection opens uses this port.
		 */
		public static final int CONSTANT_PORT         = Integer.getInteger("dnsdhcp.audit.port", 2000).intValue();

		/**
		 * The request, the context and the output Properties are replaced on each execute call, so
		 * every helper writes its output for the current response only.
		 */
		HttpServletRequest req              			= null;
		TaskContext context                             = null;
		Properties resultStrings                        = null;

		DNSServer objDNSServer							= null;
		/**
		 * Server objects returned by the Locator at the initial step; their positions in this
		 * array become the n in the DNSServers.n keys, and fillServerLists reuses the array on
		 * later steps.
		 */
		Object[] vecDNSServers                       = null;
		String strZoneType				              	= null;

		GlobalObjectManager objGlobalObjectManager     	= null;
		Locator objLocator                          	= null;

		String strException                             = null;
		String strFailure                               = null;
		String strSuccess                               = null;

		/**
		 * Set by getDateRange from the server's reply, and both null after a failed request.
		 * UserStartDate is built at 00:00:00 of its day and UserEndDate at 23:59:59, so a range
		 * covers whole days.
		 */
		Date SrvStartDate                               = null;
		Date SrvEndDate                                 = null;
		Date UserStartDate                              = null;
		Date UserEndDate                                = null;

		/**
		 * The DN of the server chosen on the page, read again on the selectedServer and
		 * selectedDates steps because the form posts it each time.
		 */
		String      strSelecetdDNSServerDN              = null;

		/**
		 * Opened by getConnection on the selectedServer step and reused by getServerData to
		 * request the log, so the date step depends on the server step having succeeded on this
		 * instance.
		 */
		protected Session session                       = null;

		/**
		 * Holds every Record received by the last viewLog, before any filtering; filteredShow
		 * rebuilds the display from this cache without asking the server again.
		 */
		Vector dataCache								= null;

		Filter filter									= null;

		/** Records have been qualified and read into list box. */
		int recno                                       = 0;

		/** current date range. */
		protected Date[] dateRange                  	= null;

        /** log severity filter - turned on(true) when a log is viewed. */
		boolean severityCritical                        = false;
		/**
		 * viewLog sets all seven severity and state flags to true, so a freshly fetched log is
		 * shown unfiltered; displayOptionClose then sets each flag from its checkbox, and
		 * getFilter copies them into the filter.
		 */
		boolean severityMajor                           = false;						
		boolean severityWarning                         = false;                         
		boolean severityMinor                           = false;
			
		/** log state  filter - turned on(true) when a log is viewed. */
		boolean stateOperational                        = false;
		boolean stateDegraded                           = false;
		boolean stateInoperative                        = false;
		
		/** Month abbreviations. */          
        protected static final String []months			= 
        {
			                          "Jan",
			                         "Feb",
			                         "Mar",
			                         "Apr",
			                         "May",
			                         "Jun",
			                         "Jul",
			                         "Aug",
			                         "Sep",
			                         "Oct",
			                         "Nov",
			                         "Dec"
		};
		
		/**
		 * Static, so every instance shares it: downloadFileName advances it from 1 up to 99 and
		 * then wraps to 0, and appends it to the export file name.
		 */
		public static int fileCounter = 0;
		
		String fileName = "";			// holds file or user selected filename.
		String dirName = "";			// holds the directory name of the export file
		String fileExtension = "";		// holds the file extension Type
		String downLoadFilePath = "";	// holds the file path stored for downloading Temp file
		/**
		 * Created by getFileInfo during the initial step; writeData and doDelete use it, so they
		 * need that step to have run on this instance first.
		 */
		AuditEventFile exportDNSEventFile;

		/** in display string format.
		*   List of Strings is added for each record. 
		*/ 
		Vector vecFileDisplayData  = new Vector();
		/**
		 * One Vector of column strings per row that is currently shown. writeData exports exactly
		 * this, so an export matches the filtered view rather than the full cache.
		 */
		Vector vecDataDisplay = new Vector();
		
		String storedTaskID = "";
		/**
		 * Set by getServerData when the log request throws; viewLog returns its negation as the
		 * result of the step.
		 */
		boolean logFetchFailed = false;
		/**
		 * Parsed to an int and passed to AuditEventFile in getFileInfo, and echoed back to the
		 * page by writeData.
		 */
		String selectedTask = "2";
			
		/** Localized message title and body. */
		String dnsEventTitle = "";
		String dnsEventMessage = "";	

		/**
		 * Returns the result of the step that ran; failing steps return false after putting a
		 * localized title and body into prop. A nextState value that matches no branch returns
		 * false and writes nothing.
		 */
		public boolean execute(TaskContext ctx, Properties prop) {
			boolean doNext  = false;
			String strfileName = null;
			context = ctx;
			resultStrings = prop;
			req = ((PluginContext)ctx).getHttpServletRequest();
			storedTaskID = req.getParameter( "taskId" );
			String nextState = req.getParameter( "nextState" );	
			// The nextState parameter selects the step; a request without it gets the initial form.
			if ( nextState == null || nextState.equalsIgnoreCase("initialState")  ){
				doNext = showInitialForm();
			}
			else if ( nextState.equals( "selectedServer" ) ){
				try{	
					 // get The selected DNS Server
					strSelecetdDNSServerDN = req.getParameter( "selDNSServer" );
					// An absent or empty server DN is reported through the same ServerCommStatus
					// message that is used when the server cannot be reached.
					if ( (strSelecetdDNSServerDN == null) || (strSelecetdDNSServerDN.length() <= 0) ) {
						throw new DNSDHCPException(32);
					}	 
				} catch (DNSDHCPException dnsdhcpEx) {
					dnsEventMessage = eMFrameUtils.getLocalizedString( "DNSDHCPResources" , "ServerCommStatus"  , ctx);
					doNext = failureMessage (dnsEventMessage);						
					return doNext;
				} 
				
			// Stored before showServerDates so the selection is kept in the response even if
			// connecting to the server fails.
			prop.put("Task.ViewDNSEventLog.SelectedDNSServer", strSelecetdDNSServerDN );
			doNext = showServerDates();
			}
			else if ( nextState.equals( "selectedDates" ) ){
			
				try{
					// get the selected DNS Server.
				    strSelecetdDNSServerDN = req.getParameter( "selDNSServer" );
				 	//Start Date fetching.
					String SrtMonthStr = req.getParameter( "startMonth" );
					String SrtDateStr  = req.getParameter( "startDate" );
					String SrtYearStr  = req.getParameter( "startYear" );
					
					if ( (strSelecetdDNSServerDN == null) ||  (strSelecetdDNSServerDN.length() <= 0) ){
						throw new DNSDHCPException(32);
					}	
					
					if ( ( SrtMonthStr == null ) || ( SrtMonthStr.length() <= 0 )|| ( SrtDateStr == null ) ||
						 ( SrtDateStr.length() <= 0 ) || ( SrtYearStr == null ) || ( SrtYearStr.length() <= 0 ) ) {
						throw new DNSDHCPException(32);
					}
					// The month is 1-based text; stringToDateLower moves it to the zero-based
					// Calendar month and sets the time to the start of the day.
					UserStartDate = stringToDateLower( SrtMonthStr, SrtDateStr, SrtYearStr );
                    // get the user selected End Date.
					String EndMonthStr = req.getParameter( "endMonth" );
					String EndDateStr  = req.getParameter( "endDate" );
					String EndYearStr  = req.getParameter( "endYear" );
					
					if ( (EndMonthStr == null) ||  (EndMonthStr.length() <= 0) ){
						throw new DNSDHCPException(32);
					}
					
					if ( ( EndDateStr == null ) || ( EndDateStr.length() <= 0 )|| ( EndYearStr == null ) ||
						 ( EndYearStr.length() <= 0 ) ) {
						throw new DNSDHCPException(32);
					}
					
					// The end time is 23:59:59, so events on the end day are included.
					UserEndDate = stringToDateUpper( EndMonthStr, EndDateStr, EndYearStr );
				} catch (DNSDHCPException dnsdhcpEx) {
					dnsEventMessage = eMFrameUtils.getLocalizedString( "DNSDHCPResources" , "ServerCommStatus" , ctx);
					doNext = failureMessage (dnsEventMessage);
					return doNext;
				}
				// viewLog reuses the session opened on the earlier selectedServer step; if there
				// is none, it reports a failure.
				doNext = viewLog( UserStartDate, UserEndDate );
				}
				
			else if ( nextState.equals( "emptyState")  ){
				// Returns true and adds nothing to the output.
				doNext = true;
			} else if (nextState.equals( "writeData" )) {
				doNext = writeData();
			} else if (nextState.equals( "doDelete" )) {
				doNext = doDelete();
			} else if (nextState.equals( "displayOption" )) {
				// Refills the options dialog with the dates and flags already held by this
				// instance, so it shows the settings of the current view.
				displayStartDate(UserStartDate);
				displayEndtDate(UserEndDate);
				// Boolean.toString gives "true" or "false", which the dialog reads as checkbox
				// states.
				prop.put("Task.ViewDNSEventLog.severityCriticalCB", (new Boolean(severityCritical)).toString());
				prop.put("Task.ViewDNSEventLog.severityMajorCB", (new Boolean(severityMajor)).toString());
				prop.put("Task.ViewDNSEventLog.severityWarningCB", (new Boolean(severityWarning)).toString());
				prop.put("Task.ViewDNSEventLog.severityMinorCB", (new Boolean(severityMinor)).toString());
				prop.put("Task.ViewDNSEventLog.stateOperationalCB", (new Boolean(stateOperational)).toString());
				prop.put("Task.ViewDNSEventLog.stateDegradedCB", (new Boolean(stateDegraded)).toString());
				prop.put("Task.ViewDNSEventLog.stateInoperativeCB", (new Boolean(stateInoperative)).toString());
				doNext = true;
			} else if (nextState.equals( "displayOptionClose" )) {
				// New dates from the options dialog replace the ones entered on the date step;
				// unlike selectedDates, the parameters are not checked before parsing.
				UserStartDate = stringToDateLower( req.getParameter("startMonth"), req.getParameter("startDate"), req.getParameter("startYear") );
                UserEndDate   = stringToDateUpper( req.getParameter("endMonth"), req.getParameter("endDate"), req.getParameter("endYear") );
				String strSeverityCritical = req.getParameter("chkSeverityCritical");
				String strSeverityMajor = req.getParameter("chkSeverityMajor");
				String strSeverityWarning = req.getParameter("chkSeverityWarning");
				String strSeverityMinor = req.getParameter("chkSeverityMinor");
				String strStateOperational = req.getParameter("chkStateOperational");
				String strStateDegraded = req.getParameter("chkStateDegraded");
				String strStateInoperative = req.getParameter("chkStateInoperative");
				
				// Browsers send a checkbox parameter only when it is checked, so
				// convertStrToBoolean treats the presence of a parameter as checked.
				severityCritical = convertStrToBoolean(strSeverityCritical);
				severityMajor = convertStrToBoolean(strSeverityMajor);
				severityWarning = convertStrToBoolean(strSeverityWarning);
				severityMinor = convertStrToBoolean(strSeverityMinor);
				stateOperational = convertStrToBoolean(strStateOperational);
				stateDegraded = convertStrToBoolean(strStateDegraded);
				stateInoperative = convertStrToBoolean(strStateInoperative);

				dateRange = new Date[2];
				dateRange[0] = UserStartDate;
				dateRange[1] = UserEndDate;
				// Filters the cached rows locally; no server request is made on this step.
				filteredShow(dateRange);
				doNext = true;
             }
			return doNext;
		} //end method
				
		/**
		 * Appends the counter and the extension to fileName, so it must run after getFileInfo has
		 * set both. For example, with fileName "log", extension "txt" and the counter at 5, the
		 * result is "log6.txt"; at 99 the counter wraps to 0 and gives "log0.txt".
		 */
		private synchronized void downloadFileName() {
			if (fileCounter < 99) {
				fileCounter++;
			} else {
				fileCounter = 0;
			}
			fileName = fileName + fileCounter + "." + fileExtension;
		}

		private void getFileInfo() {
		
			// selectedTask is parsed here, so it must hold integer text.
			exportDNSEventFile = new AuditEventFile( ( new Integer(selectedTask) ).intValue(), context );
			fileName = exportDNSEventFile.getFileName();
			dirName = exportDNSEventFile.getDirectoryName();
			fileExtension = exportDNSEventFile.getFileExtn();
		}
		
		/**
		 * The order matters: the file name is built and set on the export file before its download
		 * path is read, and the server list is filled before that path is added to the session's
		 * downloadable files.
		 */
		private boolean showInitialForm(){
			getFileInfo();
			downloadFileName();
			exportDNSEventFile.setFileName(fileName);
			exportDNSEventFile.setDirectoryName(dirName);
			try{
				objGlobalObjectManager = new GlobalObjectManager( context );
				objLocator     = objGlobalObjectManager.getLocatorObject();
				// The server-list attribute is marked before readAttributes, the same
				// mark-then-read order that getServerIPAddresses uses for the IP addresses.
				objLocator.mDNSServers.markAttributeToBeRead();
				objLocator.readAttributes();
				vecDNSServers = objLocator.getServers( true );
				if ( ( vecDNSServers != null ) && (vecDNSServers.length > 0)) {
					int ndx;
					for (ndx = 0; ndx < vecDNSServers.length; ndx++) {
						resultStrings.put("Task.ViewDNSEventLog.DNSServers."+ndx, vecDNSServers[ndx].toString() );
					}
					// After the loop ndx equals the array length, so Count is the number of
					// servers; with no servers, neither the index keys nor Count is written.
					resultStrings.put("Task.ViewDNSEventLog.DNSServers.Count", Integer.toString(ndx));
				}

				downLoadFilePath = exportDNSEventFile.getDownLoadFilePath();
				// Relies on the session cache already holding a Vector under
				// dev.DownloadableFiles, since the result is used without a null check.
				Vector downloadFiles = (Vector)((PluginContext)context).getSessionCache().get("dev.DownloadableFiles");
				downloadFiles.add(downLoadFilePath);
				return true;
			} catch (DNSDHCPException deExc) {
				deExc.printStackTrace();
				strFailure = eMFrameUtils.getLocalizedString( "DNSDHCPResources"  , "DNSEvent"  , context);
				strFailure += "-";
				strFailure += eMFrameUtils.getLocalizedString( "DNSDHCPResources" , "EventLogHeading" , context);
				strException = eMFrameUtils.getLocalizedString( "DNSDHCPResources"  , "ServerCommStatus"  , context);
				if ( strFailure != null ) {
					resultStrings.put("GeneralMsg.MsgTitle", strFailure );
				}
				if ( strException != null ) {
					resultStrings.put("GeneralMsg.MsgBody", strException );
	   			}
				return false;
			}
		}

		/**
		 * Each response needs the server list again, so the array cached at the initial step is
		 * republished together with the current selection.
		 */
		private void fillServerLists () {		
			if ( ( vecDNSServers != null ) && (vecDNSServers.length > 0)) {
				int ndx;
				for (ndx = 0; ndx < vecDNSServers.length; ndx++) {
						resultStrings.put("Task.ViewDNSEventLog.DNSServers."+ndx, vecDNSServers[ndx].toString() );
				}
				resultStrings.put("Task.ViewDNSEventLog.DNSServers.Count", Integer.toString(ndx));
			}
			resultStrings.put("Task.ViewDNSEventLog.SelectedDNSServer", strSelecetdDNSServerDN );
    	}
    	
		private boolean showServerDates () {
			// On success it fills the form from SrvStartDate and SrvEndDate, which getConnection
			// has already checked are not null.
			if (getServerIPAddresses()) { // connect to server and get server dates.
				// getServerIPAddresses fails when the date request fails, so these dates are set here.
				displayStartDate (SrvStartDate);
				displayEndtDate(SrvEndDate);
				fillServerLists();
				return true;
	    	} else {
					return false;
				}
		}

	     /* read the IP addresses of the selected DNS server and
    	    connect to the first one of them */
	     private boolean getServerIPAddresses () {
    		Vector ip                                     = null;
    		// Reads the chosen server's IP addresses with the same mark-then-read order; a
    		// directory error is reported with the ServerCommStatus1 message.
    		try {
				objDNSServer = new DNSServer( context, strSelecetdDNSServerDN );
				objDNSServer.mServerIPAddresses.markAttributeToBeRead();
				objDNSServer.readAttributes();
				ip = objDNSServer.mServerIPAddresses.getIPAddresses();
			} catch (DNSDHCPException deExc) {
				deExc.printStackTrace();
				strFailure = eMFrameUtils.getLocalizedString( "DNSDHCPResources","DNSEvent"  , context);
				strFailure += "-";
				strFailure += eMFrameUtils.getLocalizedString( "DNSDHCPResources","EventLogHeading" , context);
				strException = eMFrameUtils.getLocalizedString( "DNSDHCPResources","ServerCommStatus1"  , context);
				if ( strFailure != null )      resultStrings.put("GeneralMsg.MsgTitle", strFailure );
				if ( strException != null )    resultStrings.put("GeneralMsg.MsgBody", strException );
				return false;
			}
			// A connection is tried only if at least one address was read.
			if ( ( ip != null ) && ( ip.size() > 0 ) ) {
				return getConnection( ip );
			} else { // Failed in getting the server's IP addresses
				strFailure     = eMFrameUtils.getLocalizedString( "DNSDHCPResources" , "DNSEvent" , context);
				strFailure    += "-";
				strFailure    += eMFrameUtils.getLocalizedString( "DNSDHCPResources" , "EventLogHeading" ,context);
				strException   = eMFrameUtils.getLocalizedString( "DNSDHCPResources" , "ServerCommStatus1"  , context);

				if ( strFailure != null ) 
					resultStrings.put("GeneralMsg.MsgTitle", strFailure );
				if ( strException != null ) 
					resultStrings.put("GeneralMsg.MsgBody", strException );
	    	}

			return false;
		}

		/**
		 * The loop body either returns on a failed Session or breaks after a successful one, so
		 * only the first address is tried. After that, the server's date range must be readable,
		 * or the step fails.
		 */
		private boolean getConnection( Vector ip) {
			int arrayLength = ip.size();
			for (int i=0; i<arrayLength;) {
				try {
					session       = new Session( (String) ip.elementAt( i), CONSTANT_PORT );
		     	     } catch  ( Exception e ) {
					e.printStackTrace();
					strFailure     = eMFrameUtils.getLocalizedString( "DNSDHCPResources" , "DNSEvent" , context );
					strFailure    += "-";
					strFailure    += eMFrameUtils.getLocalizedString( "DNSDHCPResources" , "EventLogHeading" ,context );
				        strException   = eMFrameUtils.getLocalizedString( "DNSDHCPResources" , "ServerCommStatus"  , context );
				        if ( strFailure != null ) 
						resultStrings.put("GeneralMsg.MsgTitle", strFailure );
				        if ( strException != null )  
						resultStrings.put("GeneralMsg.MsgBody", strException );
			       return false;
				}
				break;
				  
			}

			// Server dates are read only after a session is open; on failure getDateRange leaves
			// SrvStartDate and SrvEndDate null and a failure message is shown.
			getDateRange(session);
			if ( ( SrvStartDate == null ) || ( SrvEndDate == null ) ) {
				return failureMessage( eMFrameUtils.getLocalizedString( "DNSDHCPResources" , "ServerCommStatus" , context ) );
			}
			return true;
			
	    }// end getConnection

    	/**
    	 * Calls lsess.process(1) and then builds a RequestDateRange from the same session, which
    	 * the inline note says converts the received bytes. Any exception, including one from a
    	 * null session, leaves both server dates null for the caller to detect.
    	 */
    	void getDateRange( Session lsess ) {
    		RequestDateRange rangeRequest;
    		try {
    			lsess.process( 1 );
    			rangeRequest = new RequestDateRange( lsess ); //convert received bytes.
    			SrvStartDate = rangeRequest.getStartDate();
    			SrvEndDate   = rangeRequest.getEndDate();	
    		} catch ( Exception e ) {
    			e.printStackTrace();
    			SrvStartDate = null;
    			SrvEndDate   = null;
    		}
    	}

	   /** Display the start date of a selected server. */
	  private void displayStartDate( Date startDate ) {
		// Calendar.MONTH is zero-based, so 1 is added: March gives 2, which is stored as "3", the
		// same 1-based form that stringToDateLower reads back.
		final Calendar d 	= new GregorianCalendar();
		d.setTime( startDate );
		resultStrings.put("DNSEvent.Start_month", Integer.toString( 1 + d.get( Calendar.MONTH )) );
		resultStrings.put("DNSEvent.Start_date", Integer.toString( d.get( Calendar.DATE ) ) );
		resultStrings.put("DNSEvent.Start_year", Integer.toString( d.get( Calendar.YEAR ) ) );
	  }

	   /** Display the end date of a selected server. */
	  private void displayEndtDate( Date endDate ) {
		final Calendar d 	= new GregorianCalendar();
		d.setTime( endDate );
		resultStrings.put("DNSEvent.End_month", Integer.toString( 1 + d.get( Calendar.MONTH )) );
		resultStrings.put("DNSEvent.End_date", Integer.toString( d.get( Calendar.DATE ) ) );
		resultStrings.put("DNSEvent.End_year", Integer.toString( d.get( Calendar.YEAR ) ) );
	  }
	
	  /**
	   * Gives month, day and year separated by spaces, 1-based and without zero padding; for
	   * example, Calendar month 0, day 7 gives "1 7 " followed by the year.
	   */
	  public String dateToString( Date date ) {
		String str 			= null;
		String strDate      = null;
		String strYear      = null;
		String strMonth     = null;
		String strTemp      = null;
		final Calendar d 	= new GregorianCalendar();
	        d.setTime(date);
	        strYear 	= Integer.toString( d.get( Calendar.YEAR ));
	        strMonth = Integer.toString( 1 + d.get( Calendar.MONTH ));
	        strTemp  = Integer.toString(d.get(Calendar.DATE));	
		strDate  = strMonth + " " + strTemp + " " + strYear; 
		return strDate;
	  } 


     /**
      * Turns 1-based month text into a Calendar month, so "12" becomes 11, and sets 23:59:59 on
      * that day. The text is trimmed before it is parsed; text that is not a number throws
      * NumberFormatException. GregorianCalendar is lenient, so an out-of-range day rolls over into
      * the next month.
      */
     public Date stringToDateUpper( String monthStr, String dateStr, String yearStr ) {
		int month    = 0;
		int date     = 0;
		int year     = 0;
		long current = 0;
		month  =  (new Integer( monthStr.trim()) ).intValue() - 1;
		date   =  (new Integer( dateStr.trim()) ).intValue();
		year   =  (new Integer( yearStr.trim()) ).intValue();

		final Calendar d 	= new GregorianCalendar();
	 	d.set( year, month, date, 23, 59, 59 );
		return d.getTime();
	  }// end stringToDate

 	/**
 	 * The same as stringToDateUpper, except that the time is set to 00:00:00, so the start day is
 	 * included from its first second.
 	 */
 	public Date stringToDateLower( String monthStr, String dateStr, String yearStr ) {
		int month    = 0;
		int date     = 0;
		int year     = 0;
		long current = 0;
		month  =  (new Integer( monthStr.trim()) ).intValue() - 1;
		date   =  (new Integer( dateStr.trim()) ).intValue();
		year   =  (new Integer( yearStr.trim()) ).intValue();

		final Calendar d 	= new GregorianCalendar();
		d.set( year, month, date, 0, 0, 0 );
		return d.getTime();
	  }// end stringToDate


 	/**
 	 * Clears the cache and the display, turns all filters on, then fetches the log. Returns false
 	 * when no session is open or either date is null.
 	 */
 	private boolean viewLog( Date startDate, Date endDate ){
		if ( ( session != null ) && ( startDate != null ) && ( endDate != null ) ) {
			dataCache = new Vector();
			vecDataDisplay.removeAllElements();
			severityCritical = true;
		    severityMajor = true;						
		    severityWarning = true;                         
		    severityMinor = true;
			stateOperational = true;
			stateDegraded = true;
		    stateInoperative = true;
			getServerData(startDate, endDate);
			return !logFetchFailed;
		}  else { // No session or no date range
				strFailure     = eMFrameUtils.getLocalizedString( "DNSDHCPResources" , "DNSEvent" , context);
				strFailure    += "-";
				strFailure    += eMFrameUtils.getLocalizedString( "DNSDHCPResources" , "EventLogHeading" , context );
				strException   = eMFrameUtils.getLocalizedString( "DNSDHCPResources" , "ServerCommStatus"  , context);
				if ( strFailure != null ) 
					resultStrings.put("GeneralMsg.MsgTitle", strFailure );
				if ( strException != null )
					resultStrings.put("GeneralMsg.MsgBody", strException );
	    	}

 		return false;
 	
 	}

 	/**
 	 * Rows arrive through handleRowData while the RequestDNSEventLog constructor runs, so recno
 	 * already holds the row count when Count is published. recno is then reset so the next listing
 	 * starts at index 0.
 	 */
 	public void  getServerData( Date startDate, Date endDate ) {
        RequestDNSEventLog rdel;		
		logFetchFailed = false;
		try {
			// rows are delivered back through handleRowData
			rdel = new RequestDNSEventLog(this, session, startDate, endDate, context );											
			
		} catch ( Exception e ) {
			// Rows received before the failure stay in dataCache and in the display; recno is
			// reset because Count is not published on this path.
			e.printStackTrace();
			logFetchFailed = true;
			recno = 0;
			failureMessage( eMFrameUtils.getLocalizedString( "DNSDHCPResources" , "ServerCommStatus" , context ) );
			return;
		}
        resultStrings.put("Task.ViewDNSEventLog.LogData.Count", Integer.toString(recno) );
        resultStrings.put("Task.ViewDNSEventLog.SelectedDNSServer", strSelecetdDNSServerDN );
        recno=0;
	}
	
	/**
	 * addARowtoListbox runs before recno is incremented, so the first row is written under
	 * LogData.0 and each later row under the next index.
	 */
	public void handleRowData( Record e ) {	
		addARowtoListbox( e );
		dataCache.addElement( e ); // Cache data entry.
		recno++;
				
	}

	/** add One Row to the display-table. */
	public void addARowtoListbox( Record lastRetrivedEnt ) {
		Vector vecDataVaules = new Vector();
		Vector vecFileDetails = new Vector();
		// Each column i of the row is stored under LogData.<recno>.<i>; for example, the second
		// column of the third row goes to LogData.2.1.
		String[] logData = lastRetrivedEnt.getDisplayData();	
		int recNo = logData.length;
		for( int i = 0; i < recNo ; i++ ) {
			vecDataVaules.addElement( logData[i] );
			vecFileDetails.addElement( logData[ i ] );
			resultStrings.put( "Task.ViewDNSEventLog.LogData."+recno+"."+i, logData[i] );
		}
		vecDataDisplay.addElement( vecDataVaules );
	} //close method addARowtoListbox
	
	
	/**
	 * Rebuilds the display from dataCache using the current flags and range. recno counts the rows
	 * that qualify, starting from the 0 that getServerData or an earlier call left, and is reset
	 * after Count is published.
	 */
	void filteredShow( Date[] range ) {
		vecDataDisplay.removeAllElements();
		DNSEventFilter filter = null;
		filter = (DNSEventFilter)this.getFilter( range );
        Enumeration en = dataCache.elements();
		while( en.hasMoreElements() ) {
			Record r = ( Record ) en.nextElement();
			if ( r.qualify( filter ) ) {
				this.addARowtoListbox( r );
				recno++;
			}
		} //end while
		resultStrings.put("Task.ViewDNSEventLog.LogData.Count", Integer.toString(recno) );
        resultStrings.put("Task.ViewDNSEventLog.SelectedDNSServer", strSelecetdDNSServerDN );
        recno=0;
	}
	
		
	/**
	 * Creates the export file and writes vecDataDisplay, the rows currently shown. Exceptions
	 * other than file errors get a separate localized message.
	 */
	public boolean writeData() {
		
		try {
			exportDNSEventFile.fileCreation();
			exportDNSEventFile.writeRowData(vecDataDisplay);
			// Gives the page the download path and echoes the task parameters back for the
			// download step.
			resultStrings.put("FilePath",downLoadFilePath);
			resultStrings.put("storedTaskID", storedTaskID);
			resultStrings.put("selectedTask", selectedTask);
			return true;
		} catch (FileNotFoundException fnfExc) {
			fnfExc.printStackTrace();
			return failureMessage( eMFrameUtils.getLocalizedString( "DNSDHCPResources" , "DNSDHCPConsts.RES_FILE_NOT_FOUND" , context ) );
		} catch (IOException ie) {
			ie.printStackTrace();
			return failureMessage( eMFrameUtils.getLocalizedString( "DNSDHCPResources" , "DNSDHCPConsts.RES_FILE_NOT_FOUND" , context ) );
		} catch (Exception e) {
			e.printStackTrace();
			return failureMessage( eMFrameUtils.getLocalizedString( "DNSDHCPResources" , "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE" , context ) );
		}

	}
	
	/**
	 * Always returns false, so callers can return its result directly as a failed step. Nothing is
	 * written if either the title or the message did not resolve.
	 */
	private boolean failureMessage( String aMessage ) {
	dnsEventTitle = eMFrameUtils.getLocalizedString( "DNSDHCPResources","DNSAuditLog.EventLog", context);
		
		if ( dnsEventTitle != null && aMessage != null ) {
			resultStrings.put("GeneralMsg.MsgTitle", dnsEventTitle );
			resultStrings.put("GeneralMsg.MsgBodyPlainText", aMessage );
		}	
	return false;
	}
	/**
	 * Shows the export-completed message and then deletes the export file object; it needs
	 * exportDNSEventFile from the initial step.
	 */
	public boolean doDelete() {
		dnsEventTitle = eMFrameUtils.getLocalizedString( "DNSDHCPResources","DNSAuditLog.EventLog", context);
		dnsEventMessage = eMFrameUtils.getLocalizedString( "DNSDHCPResources","Common.Export_Completed", context);
		if ( dnsEventTitle != null && dnsEventMessage != null ) {
			resultStrings.put("GeneralMsg.MsgTitle", dnsEventTitle );
			resultStrings.put("GeneralMsg.MsgBodyPlainText", dnsEventMessage );
		}
		exportDNSEventFile.deleteFileObject();
		return true;
	}

	/**
	 * Copies the date range and all seven flags into a new DNSEventFilter; each Record's qualify
	 * method applies it in filteredShow.
	 */
	public Filter getFilter( Date[] range ) {
		DNSEventFilter filter = new DNSEventFilter( range );
		filter.setSeverityCritical( severityCritical );
		filter.setSeverityMajor( severityMajor );
		filter.setSeverityWarning( severityWarning );
		filter.setSeverityMinor( severityMinor );
		filter.setStateOperational( stateOperational );
		filter.setStateDegraded( stateDegraded );
		filter.setStateInoperative( stateInoperative );
		return filter;
	}
	
	/**
	 * Any non-null value, whatever its text, counts as checked.
	 */
	public boolean convertStrToBoolean(String on){
	boolean isSet;
		if(on != null )
			isSet = true;	
		else
			isSet = false;
	return 	isSet;
	}
	
}// closes class ViewDNSEventLogTask
