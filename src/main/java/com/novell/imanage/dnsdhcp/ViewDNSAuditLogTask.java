/*
 * Runs a web task in which a user picks a DNS server, connects to that server's audit service,
 * fetches audit records for a date range, filters them by event type, and exports the shown rows
 * to a downloadable file. execute dispatches on the nextState request parameter. The initial state
 * lists servers and names the export file. selectedServer opens a Session to the server's first IP
 * address and shows the dates the server holds. selectedDates fetches records into dataCache and
 * the display rows, and displayOptionClose re-filters that cache. Later states read fields left by
 * earlier ones (session, dataCache, exportDNSAuditFile, the user dates), so they need the same
 * task object to have served those earlier steps in that order.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dnsdhcp.audit.ConsumeRowData;
import com.novell.imanage.dnsdhcp.audit.DNSAuditFilter;
import com.novell.imanage.dnsdhcp.audit.Record;
import com.novell.imanage.dnsdhcp.audit.RequestDNSAuditLog;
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
 * Keeps the conversation's state in instance fields between requests. It passes itself to
 * RequestDNSAuditLog as the ConsumeRowData receiver, and handleRowData is where each fetched
 * Record is taken in.
 */
public class ViewDNSAuditLogTask extends Task implements TxnCodes, ConsumeRowData {
    HttpServletRequest req = null;
    TaskContext context = null;
    Properties resultStrings = null;
    com.novell.imanage.dnsdhcp.DNSServer objDNSServer = null;
    /**
     * Server entries read through the Locator; the toString of each element is the text shown in
     * the server list box.
     */
    Object[] vecDNSServers = null;
    java.lang.String strZoneType = null;
    GlobalObjectManager objGlobalObjectManager = null;
    com.novell.imanage.dnsdhcp.Locator objLocator = null;
    String strException = null;
    String strFailure = null;
    String strSuccess = null;
    /**
     * Earliest and latest dates that the connected server reports, filled by getDateRange; both
     * are null after a failed read.
     */
    java.util.Date SrvStartDate = null;
    java.util.Date SrvEndDate = null;
    /**
     * Day bounds entered by the user. The start is set to 00:00:00 and the end to 23:59:59 of the
     * chosen day, so both end days are covered whole.
     */
    java.util.Date UserStartDate = null;
    java.util.Date UserEndDate = null;
    String strSelecetdDNSServerDN = null;
    /**
     * Connection to the audit service, opened in getConnection; viewLog refuses to run while it is
     * null.
     */
    protected Session session = null;
    /**
     * Every Record received for the last query, unfiltered, so that filteredShow can filter again
     * without asking the server.
     */
    Vector dataCache = null;
    DNSAuditFilter dNSAuditFilter = null;
    /**
     * Running row index, used both as the index in result keys and as the row count; it is reset
     * to 0 after each listing so the next listing starts at row 0.
     */
    int recno = 0;
    protected java.util.Date[] dateRange;
    /**
     * Event-type filter flags that getFilter hands to DNSAuditFilter; viewLog sets all four true
     * and displayOptionClose sets them from the check boxes.
     */
    boolean agentReady;
    boolean queryReceived;
    boolean queryForwarded;
    boolean responseReceived;
    protected static final String[] months = {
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
     * Static, so it is shared by all task objects and consecutive export files get different
     * numbered names; see downloadFileName.
     */
    public static int fileCounter = 0;
    String fileName = "";
    String dirName = "";
    String fileExtension = "";
    String downLoadFilePath = "";
    AuditEventFile exportDNSAuditFile = null;
    /**
     * vecDataDisplay holds one Vector of column strings per row currently shown, and it is what
     * writeData exports.
     */
    Vector vecFileDisplayData = new Vector();
    Vector vecDataDisplay = new Vector();
    String storedTaskID = "";
    /**
     * Parsed as an int and passed to AuditEventFile, which supplies the name, directory and
     * extension for the export file.
     */
    String selectedTask = "1";
    String dnsAuditTitle = "";
    String dnsAuditMessage = "";
    public static final String CONSTANT_ZERO = "0";
    /**
     * Port of the audit service, read once at class load from the system property
     * dnsdhcp.audit.port through Integer.getInteger; it is 2000 when the property is absent.
     */
    public static final int CONSTANT_PORT = Integer.getInteger("dnsdhcp.audit.port", 2000).intValue();

    /**
     * Executes th task with the TaskContext and Resultant Strings passed.
     * this method decides the path for execution.
     * (non-Javadoc)
     * @see com.novell.emframe.dev.Task#execute(com.novell.emframe.dev.TaskContext, java.util.Properties)
     */
    public boolean execute(TaskContext pTaskContext, Properties pResultStrings) {
        boolean bHasSucceeded = true;
        AuditLogData pData = null;
        context = pTaskContext;
        resultStrings = pResultStrings;
        req = ((PluginContext)context).getHttpServletRequest();
        // A null nextState shows the initial form.
        storedTaskID = req.getParameter("taskId");
        // Dispatches on nextState. Every state after the initial one relies on fields set by
        // earlier requests, and an unrecognised state returns false.
        String nextState = req.getParameter("nextState");
        if (nextState == null || nextState.equalsIgnoreCase("initialState")) {
            bHasSucceeded = showInitialForm();
        } else if (nextState.equals("selectedServer")) {
            try {
                strSelecetdDNSServerDN = req.getParameter("selDNSServer");
                // A missing or empty server selection throws a DNSDHCPException only to reach the
                // catch below, which turns it into the ServerCommStatus failure message.
                if (strSelecetdDNSServerDN == null
                        || strSelecetdDNSServerDN.length() <= 0) {
                    throw new DNSDHCPException(32);
                }

            } catch (DNSDHCPException e) {
                dnsAuditMessage =
                        eMFrameUtils.getLocalizedString(
                                "DNSDHCPResources",
                                "ServerCommStatus",
                                pTaskContext);

                return failureMessage(dnsAuditMessage);
            }
            // Echoed back so the next page keeps the chosen server; showServerDates then opens the
            // connection.
            pResultStrings.put(
                    "Task.ViewDNSAuditLog.SelectedDNSServer",
                    strSelecetdDNSServerDN);
            bHasSucceeded = showServerDates();
        } else if (nextState.equals("selectedDates")) {

            try {
                strSelecetdDNSServerDN = req.getParameter("selDNSServer");
                String startMonth = req.getParameter("startMonth");
                String startDay = req.getParameter("startDate");
                String startYear = req.getParameter("startYear");
                String endMonth = req.getParameter("endMonth");
                String endDay = req.getParameter("endDate");
                String endYear = req.getParameter("endYear");
                if (strSelecetdDNSServerDN == null
                        || strSelecetdDNSServerDN.length() <= 0) {
                    throw new DNSDHCPException(32);
                }
                // All three parts of each date must be present. Whether they are numeric is left
                // to the parsing in stringToDateLower and stringToDateUpper, and that parsing
                // raises NumberFormatException, which this catch does not handle.
                if (startMonth == null
                        || startMonth.length() <= 0
                        || startDay == null
                        || startDay.length() <= 0
                        || startYear == null
                        || startYear.length() <= 0) {
                    throw new DNSDHCPException(32);
                } else {
                    UserStartDate =
                            stringToDateLower(startMonth, startDay, startYear);
                }
                if (endMonth == null
                        || endMonth.length() <= 0
                        || endDay == null
                        || endDay.length() <= 0
                        || endYear == null
                        || endYear.length() <= 0) {
                    throw new DNSDHCPException(32);
                } else {
                    UserEndDate = stringToDateUpper(endMonth, endDay, endYear);
                }
            } catch (DNSDHCPException e) {
                dnsAuditMessage =
                        eMFrameUtils.getLocalizedString(
                                "DNSDHCPResources",
                                "ServerCommStatus",
                                pTaskContext);
                return failureMessage(dnsAuditMessage);

            }

            // Fetches fresh records for the entered range through the Session opened in the
            // selectedServer step.
            bHasSucceeded = viewLog(UserStartDate, UserEndDate);
        } else if (nextState.equals("emptyState")) {
            bHasSucceeded = true;
        } else if (nextState.equals("writeData")) {
            bHasSucceeded = writeData();
        } else if (nextState.equals("doDelete")) {
            bHasSucceeded = doDelete();
        } else if (nextState.equals("displayOption")) {
            // Reopens the filter dialog filled with the current range and flags. UserStartDate and
            // UserEndDate must already be set by selectedDates or displayOptionClose, because a
            // null date cannot be placed into the calendar.
            displayStartDate(UserStartDate);
            displayEndtDate(UserEndDate);
            // Reflect the current filter flags in the check boxes
            resultStrings.put(
                    "Task.ViewDNSAuditLog.agentReadyCB",
                    (new Boolean(agentReady).toString()));
            resultStrings.put(
                    "Task.ViewDNSAuditLog.queryReceivedCB",
                    (new Boolean(queryReceived).toString()));
            resultStrings.put(
                    "Task.ViewDNSAuditLog.queryForwardedCB",
                    (new Boolean(queryForwarded).toString()));
            resultStrings.put(
                    "Task.ViewDNSAuditLog.responseReceivedCB",
                    (new Boolean(responseReceived).toString()));
            bHasSucceeded = true;
        } else if (nextState.equals("displayOptionClose")) {

            // The six date parameters go straight to parsing here, so all of them must be present
            // and numeric.
            UserStartDate =
                    stringToDateLower(
                            req.getParameter("startMonth"),
                            req.getParameter("startDate"),
                            req.getParameter("startYear"));

            UserEndDate =
                    stringToDateUpper(
                            req.getParameter("endMonth"),
                            req.getParameter("endDate"),
                            req.getParameter("endYear"));
            // Reset all booleans for the selected times
            String strAgentReady = req.getParameter("chkAgentReady");
            String strQueryReceived = req.getParameter("chkQueryReceived");
            String strQueryForwarded = req.getParameter("chkQueryForwarded");
            String strResponseReceived = req.getParameter("chkResponseReceived");
            // An unchecked HTML check box sends no parameter, so the presence of the parameter
            // alone decides each flag.
            agentReady = convertStrToBoolean(strAgentReady);
            queryReceived = convertStrToBoolean(strQueryReceived);
            queryForwarded = convertStrToBoolean(strQueryForwarded);
            responseReceived = convertStrToBoolean(strResponseReceived);

            // This pair is the range given to DNSAuditFilter. filteredShow works only on
            // dataCache, so it can never show a record outside the range fetched earlier.
            dateRange = new java.util.Date[2];
            dateRange[0] = UserStartDate;
            dateRange[1] = UserEndDate;
            filteredShow(dateRange);

            bHasSucceeded = true;
        } else {
            // no state, or unexpected state
            bHasSucceeded = false;
        }
        return bHasSucceeded;

    }

    /**
     * This method generates the download file name, with proper increment counter.
     */
    private synchronized void downloadFileName() {
        // counter wraps around after 99
        if (fileCounter < 99) {
            // Starting from 0, the first call yields 1, and a call made when the counter is 99
            // yields 0, so the numbers cycle through 0 to 99.
            fileCounter++;
        } else {
            fileCounter = 0;
        }
        // Appends the counter and the extension to the base name that getFileInfo has just read,
        // so getFileInfo must run first. For example, with counter 6 a base name "audit" becomes
        // "audit6." followed by the extension.
        fileName =
                fileName + fileCounter + "." + fileExtension;

    }
    /**
     * creates AuditEventfile object and retrieves the file information.
     */
    private void getFileInfo() {
        // Builds the export file descriptor for the task type held in selectedTask, then copies
        // its name, directory and extension into fields for downloadFileName.
        exportDNSAuditFile =
                new AuditEventFile(
                        Integer.parseInt(selectedTask),
                        context);
        fileName = exportDNSAuditFile.getFileName();
        dirName = exportDNSAuditFile.getDirectoryName();
        fileExtension = exportDNSAuditFile.getFileExtn();
    }
    /**
     * This method gives the initial form of the user, when task is loaded to
     * eMFrame. It retrieves the file name, sets the file and directory names and
     * gets the list of servers.
     * @return true on success, false if the server list could not be read
     */
    private boolean showInitialForm() {
        // The numbered file name is written back into exportDNSAuditFile before the download path
        // is taken from it, so the registered path carries the counter.
        getFileInfo();
        downloadFileName();
        exportDNSAuditFile.setFileName(fileName);
        exportDNSAuditFile.setDirectoryName(dirName);
        try {
            objGlobalObjectManager = new GlobalObjectManager(context);
            objLocator = objGlobalObjectManager.getLocatorObject();
            // The server attribute is marked before readAttributes so that the read includes it.
            objLocator.mDNSServers.markAttributeToBeRead();
            objLocator.readAttributes();
            vecDNSServers = objLocator.getServers(true);
            //Fill server listbox
            if (vecDNSServers != null && vecDNSServers.length > 0) {
                int i = 0;
                for (i = 0; i < vecDNSServers.length; i++) {
                    resultStrings.put(
                            "Task.ViewDNSAuditLog.DNSServers." + i,
                            vecDNSServers[i].toString());
                }
                resultStrings.put(
                        "Task.ViewDNSAuditLog.DNSServers.Count",
                        Integer.toString(i));
            }
            //Store Downloadable file
            downLoadFilePath = exportDNSAuditFile.getDownLoadFilePath();
            ((Vector) ((PluginContext) context)
                    .getSessionCache()
                    .get(
                            "dev.DownloadableFiles")).add(
                    downLoadFilePath);

            // Reached only after the download path has been added to the Vector kept in the
            // session cache under dev.DownloadableFiles, which must already exist there. Only
            // DNSDHCPException is caught below.
            return true;
        } catch (DNSDHCPException e) {
            e.printStackTrace();
            strFailure =
                    eMFrameUtils.getLocalizedString(
                            "DNSDHCPResources",
                            "AuditLogHeading",
                            context);
            strException =
                    eMFrameUtils.getLocalizedString(
                            "DNSDHCPResources",
                            "ServerCommStatus",
                            context);
            if (strFailure != null) {
                resultStrings.put("GeneralMsg.MsgTitle", strFailure);
            }
            if (strException != null) {
                resultStrings.put("GeneralMsg.MsgBody", strException);
            }
            return false;
        }
    }
    /**
     * This method fills the Server listbox.
     */
    private void fillServerLists() {
        // Uses the same key layout as showInitialForm, rebuilt from the vecDNSServers array kept
        // from that step, and adds the current selection.
        if (vecDNSServers != null && vecDNSServers.length > 0) {
            int i = 0;
            for (i = 0; i < vecDNSServers.length; i++) {
                resultStrings.put(
                        "Task.ViewDNSAuditLog.DNSServers." + i,
                        vecDNSServers[i].toString());
            }
            resultStrings.put(
                    "Task.ViewDNSAuditLog.DNSServers.Count",
                    Integer.toString(i));

        }
        resultStrings.put(
                "Task.ViewDNSAuditLog.SelectedDNSServer",
                strSelecetdDNSServerDN);
    }
    /**
     * This method gets server ipAddress and displays the start and end dates
     * for that particular server.
     * @return
     */
    private boolean showServerDates() {
        // The dates and the server list are written only when both the connection and the date
        // read succeed; otherwise the failure message set along the way is what the page shows.
        boolean bRetVal = getServerIPAddresses();
        if (bRetVal) {
            displayStartDate(SrvStartDate);
            displayEndtDate(SrvEndDate);
            fillServerLists();
            return true;
        } else {
            return false;
        }

    }
    /**
     *
     * This method gets the IP addresses for the server.
     */
    private boolean getServerIPAddresses() {
        DNSDHCPException dnsdhcpE = null;
        Vector vecIPAddresses = null;
        try {
            // Reads only the IP address attribute of the chosen server.
            objDNSServer = new DNSServer(context, strSelecetdDNSServerDN);
            objDNSServer.mServerIPAddresses.markAttributeToBeRead();
            objDNSServer.readAttributes();
            vecIPAddresses = objDNSServer.mServerIPAddresses.getIPAddresses();

        } catch (DNSDHCPException e) {
            {
                e.printStackTrace();
                strFailure =
                        eMFrameUtils.getLocalizedString(
                                "DNSDHCPResources",
                                "AuditLogHeading",
                                context);
                strException =
                        eMFrameUtils.getLocalizedString(
                                "DNSDHCPResources",
                                "ServerCommStatus1",
                                context);
                if (strFailure != null) {
                    resultStrings.put("GeneralMsg.MsgTitle", strFailure);
                }
                if (strException != null) {
                    resultStrings.put("GeneralMsg.MsgBody", strException);
                }
                return false;
            }

        }
        // Considering the first IP address when there are multiple IP address.
        if (vecIPAddresses != null && vecIPAddresses.size() > 0) {
            return getConnection(vecIPAddresses);
        } else {
            // A server with no addresses is reported with the same ServerCommStatus1 text as a
            // failed read.
            strFailure =
                    eMFrameUtils.getLocalizedString(
                            "DNSDHCPResources",
                            "AuditLogHeading",
                            context);
            strException =
                    eMFrameUtils.getLocalizedString(
                            "DNSDHCPResources",
                            "ServerCommStatus1",
                            context);
            if (strFailure != null) {
                resultStrings.put("GeneralMsg.MsgTitle", strFailure);
            }
            if (strException != null) {
                resultStrings.put("GeneralMsg.MsgBody", strException);
            }
            return false;
        }
    }
    /**
     * This method establishes the connection with a dns server with an IP address
     *and specified Port Number
     * @param Vector vecIPAddresses
     *
     */
    private boolean getConnection(Vector vecIPAddresses) {
        int sz = vecIPAddresses.size();
        int i = 0;
        // only the first address is tried
        if (i < sz) {
            try {
                //Connection at by passing specific IP address and portnumber
                session =
                        new Session(
                                (String) vecIPAddresses.elementAt(i),
                                CONSTANT_PORT);

            } catch (Exception e) {
                // Any exception from the Session constructor lands here, not only
                // DNSDHCPException, and session keeps its earlier value.
                e.printStackTrace();
                strFailure =
                        eMFrameUtils.getLocalizedString(
                                "DNSDHCPResources",
                                "AuditLogHeading",
                                context);
                strException =
                        eMFrameUtils.getLocalizedString(
                                "DNSDHCPResources",
                                "ServerCommStatus",
                                context);
                if (strFailure != null) {
                    resultStrings.put("GeneralMsg.MsgTitle", strFailure);
                }
                if (strException != null) {
                    resultStrings.put("GeneralMsg.MsgBody", strException);
                }
                return false;
            }
        }
        // Errors in reading the range leave SrvStartDate or SrvEndDate null, and are then reported
        // as a failure.
        getDateRange(session);
        // The dates are null because getDateRange clears both fields after any exception. This
        // path reports through failureMessage, which uses the plain-text body key.
        if (SrvStartDate == null || SrvEndDate == null) {
            return failureMessage(
                    eMFrameUtils.getLocalizedString(
                            "DNSDHCPResources",
                            "ServerCommStatus",
                            context));
        }
        return true;
    }
    /**
     * This method gets the start date and end dates for a selected server.
     * @param conn
     */
    void getDateRange(Session conn) {
        RequestDateRange req = null;
        try {
            // The session is asked to process code 1 before RequestDateRange reads the range from
            // it; both steps run in this order on the same connection.
            conn.process((short) 1);
            req = new RequestDateRange(conn);
            this.SrvStartDate = req.getStartDate();
            this.SrvEndDate = req.getEndDate();
        } catch (Exception e) {
            e.printStackTrace();
            this.SrvStartDate = null;
            this.SrvEndDate = null;
        }
    }

    /**
     * This method decomposes the dates into respective Month, Day and year, and dispalys these
     * contents.
     * @param pDate
     */
    private void displayStartDate(java.util.Date pDate) {
        // Calendar.MONTH counts from 0, so one is added below; a date in March gives Start_month
        // "3". The parts come from the default time zone.
        GregorianCalendar gCalender = new GregorianCalendar();
        gCalender.setTime(pDate);
        int month = gCalender.get(Calendar.MONTH);
        int day = gCalender.get(Calendar.DATE);
        int year = gCalender.get(Calendar.YEAR);
        resultStrings.put(
                "DNSAudit.Start_month",
                Integer.toString(month + 1));
        resultStrings.put("DNSAudit.Start_date", Integer.toString(day));
        resultStrings.put("DNSAudit.Start_year", Integer.toString(year));
    }

    /**

     * This method decomposes the dates into respective Month, Day and year and
     * displays the contents.
     * @param pDate
     */

    private void displayEndtDate(java.util.Date pDate) {
        // Same breakdown as displayStartDate, written to the End_ keys.
        GregorianCalendar gCalender = new GregorianCalendar();
        gCalender.setTime(pDate);
        int month = gCalender.get(Calendar.MONTH);
        int day = gCalender.get(Calendar.DATE);
        int year = gCalender.get(Calendar.YEAR);
        resultStrings.put("DNSAudit.End_month", Integer.toString(month + 1));
        resultStrings.put("DNSAudit.End_date", Integer.toString(day));
        resultStrings.put("DNSAudit.End_year", Integer.toString(year));
    }

    /**
     * Formats the date as month, day and year separated by single spaces, with no padding; for
     * example, the ninth of March gives "3 9 " followed by the four-digit year.
     */
    public String dateToString(java.util.Date date) {
        int month = 0;
        int day = 0;
        int year = 0;
        String sMonth = null;
        String sDay = null;
        String sYear = null;

        GregorianCalendar gregCalendar = new GregorianCalendar();
        gregCalendar.setTime(date);
        sYear = Integer.toString(gregCalendar.get(Calendar.YEAR));
        sMonth = Integer.toString(gregCalendar.get(Calendar.MONTH) + 1);
        sDay = Integer.toString(gregCalendar.get(Calendar.DATE));
        return sMonth + " " + sDay + " " + sYear;
    }

    /**
     * Builds the last second, 23:59:59, of the given day in the default time zone, so an end date
     * includes that whole day. The month string is one-based and is shifted to Calendar's
     * zero-based value. Null strings fail at trim, and non-numeric ones fail at parsing.
     */
    public java.util.Date stringToDateUpper(
            String sMonth,
            String sDay,
            String sYear) {
        long lSecondsSinceEpoch = 0;
        int iTimeZoneOffset = 0;
        int iDST = 0;
        //eliminate extra whitespace
        sMonth = sMonth.trim();
        sDay = sDay.trim();
        sYear = sYear.trim();

        int month = new Integer(sMonth).intValue() - 1;
        int day = new Integer(sDay).intValue();
        int year = new Integer(sYear).intValue();

        Calendar calendar = new GregorianCalendar();
        // GregorianCalendar is lenient by default, so an out-of-range day rolls over: day 31 with
        // month "4" becomes the first day of the following month.
        calendar.set(year, month, day, 23, 59, 59);
        return calendar.getTime();
    }

    /**
     * Counterpart of stringToDateUpper that gives 00:00:00 of the day, used as the lower bound of
     * a range.
     */
    public java.util.Date stringToDateLower(
            String sMonth,
            String sDay,
            String sYear) {
        long lSecondsSinceEpoch = 0;
        int iTimeZoneOffset = 0;
        int iDST = 0;
        //eliminate extra whitespace
        sMonth = sMonth.trim();

        sDay = sDay.trim();

        sYear = sYear.trim();

        int month = new Integer(sMonth).intValue() - 1;
        int day = new Integer(sDay).intValue();
        int year = new Integer(sYear).intValue();

        Calendar calendar = new GregorianCalendar();
        calendar.set(year, month, day, 00, 00, 00);
        return calendar.getTime();
    }
    /**
     *
     * This method creates objects and puts the data fileds into them, for eventual display.
     * When the connection with the server there is no session available or invalid dates
     * are selected, this method produce failure mesage.
     * It basically triggers the process of getting Server Data.
     *
     */
    private boolean viewLog(
            java.util.Date UserStartDate,
            java.util.Date UserEndDate) {
        // A null session means the selectedServer step did not connect on this task object.
        if (session == null || UserStartDate == null || UserEndDate == null) {
            strFailure =
                    eMFrameUtils.getLocalizedString(
                            "DNSDHCPResources",
                            "AuditLogHeading",
                            context);
            strException =
                    eMFrameUtils.getLocalizedString(
                            "DNSDHCPResources",
                            "ServerCommStatus",
                            context);
            if (strFailure != null) {
                resultStrings.put("GeneralMsg.MsgTitle", strFailure);
            }
            if (strException != null) {
                resultStrings.put("GeneralMsg.MsgBody", strException);
            }
            return false;
        }

        // A fresh cache and cleared display rows make each query replace the previous results
        // rather than add to them.
        dataCache = new Vector();
        vecDataDisplay.removeAllElements();
        // Set all the agentReady, queryReceived, queryForwad and responseReceived
        // Check boxes to the value "True" at the begining
        agentReady = true;
        queryReceived = true;
        queryForwarded = true;
        responseReceived = true;
        // Reports success once the fetch has started; errors inside getServerData are only
        // printed.
        getServerData(UserStartDate, UserEndDate);
        return true;
    }

    public void getServerData(
            java.util.Date UserStartDate,
            java.util.Date UserEndDate) {
        RequestDNSAuditLog data = null;
        try {
            // RequestDNSAuditLog receives this task as its row consumer, so records arrive through
            // handleRowData. Any exception is printed, and the count below covers the rows handled
            // up to that point.
            data =
                    new RequestDNSAuditLog(
                            this,
                            session,
                            UserStartDate,
                            UserEndDate,
                            context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // recno equals the number of rows handled. It is reset afterwards so that filteredShow and
        // the next query start numbering at 0.
        resultStrings.put(
                "Task.ViewDNSAuditLog.LogData.Count",
                Integer.toString(recno));
        resultStrings.put(
                "Task.ViewDNSAuditLog.SelectedDNSServer",
                strSelecetdDNSServerDN);
        recno = 0;
    }

    /**
     * Handles rows of data, by adding them to a cache.
     * @param Object
     */

    public void handleRowData(Record obj) {
        // The row is rendered with the current recno before the increment, so the first record
        // fills LogData.0.*. Every record is cached unfiltered for later filtering.
        addARowtoListbox(obj);
        dataCache.addElement(obj);
        recno++;
    }
    /**
     * This method is used to fill listbox with the filtered data.
     * @param Object
     */
    public void addARowtoListbox(Record obj) {
        Vector vecFileRowData = new Vector();
        Vector row = new Vector();
        // Column i of the record's display data goes to LogData.<recno>.<i> and into a row Vector
        // for export; for example, with recno 2 and four columns the keys run from LogData.2.0 to
        // LogData.2.3.
        String[] displayData = obj.getDisplayData();
        int dataCount = displayData.length;
        for (int i = 0; i < dataCount; i++) {
            row.addElement(displayData[i]);
            vecFileRowData.addElement(displayData[i]);
            resultStrings.put(
                    "Task.ViewDNSAuditLog.LogData." + recno + "." + i,
                    displayData[i]);
        }
        vecDataDisplay.addElement(row);
    }
    /**
     * dosent return anything. loops through a vector data Cache  to display the filtered data.
     * @param dateRange
     */
    void filteredShow(java.util.Date[] dateRange) {
        //clear the tableModel
        vecDataDisplay.removeAllElements();
        String objAction = null;
        // The filter is rebuilt from the current flags and range before the loop, and only
        // qualifying rows are numbered. For example, if cached records 0 and 2 qualify, they
        // become LogData.0 and LogData.1, and Count is "2".
        dNSAuditFilter = getFilter(dateRange);
        Enumeration enums = dataCache.elements();
        while (enums.hasMoreElements()) {
            Record record = (Record) enums.nextElement();
            if (record.qualify(dNSAuditFilter)) {
                addARowtoListbox(record);
                recno++;
            }
        }
        resultStrings.put(
                "Task.ViewDNSAuditLog.LogData.Count",
                Integer.toString(recno));
        resultStrings.put(
                "Task.ViewDNSAuditLog.SelectedDNSServer",
                strSelecetdDNSServerDN);
        recno = 0;
    }
    /**
     * This methods utilises the AuditEventFile object to write data in file.
     * on success return true and in case of failure shows a failure message and returns false.
     * @return
     */
    public boolean writeData() {
        try {
            // Creates the file and writes the rows in vecDataDisplay, so the export matches the
            // last listing, filtered or not. exportDNSAuditFile must have been built by an earlier
            // initial-state request.
            exportDNSAuditFile.fileCreation();
            exportDNSAuditFile.writeRowData(this.vecDataDisplay);
            // The path, the stored task id and the task type go back to the page so that the file
            // can be fetched.
            resultStrings.put("FilePath", downLoadFilePath);
            resultStrings.put("storedTaskID", storedTaskID);
            resultStrings.put("selectedTask", selectedTask);
            return true;

        } catch (FileNotFoundException fnf) {
            fnf.printStackTrace();
            return failureMessage(
                    eMFrameUtils.getLocalizedString(
                            "DNSDHCPResources",
                            "DNSDHCPConsts.RES_FILE_NOT_FOUND",
                            context));
        } catch (IOException io) {
            io.printStackTrace();
            return failureMessage(
                    eMFrameUtils.getLocalizedString(
                            "DNSDHCPResources",
                            "DNSDHCPConsts.RES_FILE_NOT_FOUND",
                            context));
        } catch (Exception e) {
            e.printStackTrace();
            return failureMessage(
                    eMFrameUtils.getLocalizedString(
                            "DNSDHCPResources",
                            "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE",
                            context));
        }
    }

    /**
     * This method is fills up String with Failure message and displays the same in Message box.
     * @param equivalent to the error code.
     * @return boolean flag equivalent to the application state.
     */

    private boolean failureMessage(String strException) {

        // Always returns false, so callers can return its result directly as the task outcome. The
        // body goes under MsgBodyPlainText, and nothing is written unless both strings were found.
        dnsAuditTitle =
                eMFrameUtils.getLocalizedString(
                        "DNSDHCPResources",
                        "DNSAuditLog.Title",
                        context);
        if (dnsAuditTitle != null && strException != null) {
            resultStrings.put("GeneralMsg.MsgTitle", dnsAuditTitle);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
        }
        return false;
    }
    /**
     * This method is for deleting a file.
     * Caliing the instance of the AuditFile and calling the deleteFileObject method.
     */
    public boolean doDelete() {

        // Writes the export-completed message first, then removes the export file object through
        // deleteFileObject.
        String title =
                eMFrameUtils.getLocalizedString(
                        "DNSDHCPResources",
                        "DNSAuditLog.Title",
                        context);
        String message =
                eMFrameUtils.getLocalizedString(
                        "DNSDHCPResources",
                        "Common.Export_Completed",
                        context);
        if (title != null && message != null) {
            resultStrings.put("GeneralMsg.MsgTitle", title);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", message);
        }

        exportDNSAuditFile.deleteFileObject();

        return true;
    }

    /**
     * Get filter using the start time, end time, what to display filters
     */
    public DNSAuditFilter getFilter(java.util.Date[] dateRange) {
        // Stores the new filter in dNSAuditFilter as well as returning it; Record.qualify then
        // judges each record against this range and these four flags.
        dNSAuditFilter = new DNSAuditFilter(dateRange);
        dNSAuditFilter.setAgentReady(agentReady);
        dNSAuditFilter.setQueryReceived(queryReceived);
        dNSAuditFilter.setQueryForwarded(queryForwarded);
        dNSAuditFilter.setResponseReceived(responseReceived);
        return dNSAuditFilter;
    }
    /**
     * converts from String to boolean.
     * Considers non-null string values as true and null values as false
     * @param str
     * @return
     */
    public boolean convertStrToBoolean(String str) {
        boolean bFlag;
        // Any non-null value, even an empty string, counts as true.
        if (str != null) {
            bFlag = true;
        } else {
            bFlag = false;
        }
        return bFlag;
    }
}
