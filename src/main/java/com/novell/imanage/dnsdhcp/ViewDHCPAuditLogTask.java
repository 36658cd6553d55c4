/*
 * Runs a multi-step web task that lets a user pick a DHCP server, opens an audit session to it,
 * fetches the audit records for a date range, filters them by event category and exports the shown
 * rows to a downloadable file. Each execute call reads the nextState request parameter and runs
 * one step, returning its output to the page as keys in the result Properties. The selected
 * server, the open Session, the cached records, the dates and the filter flags live in instance
 * fields. Later steps (selectedDates, displayOptionClose, writeData, doDelete) therefore depend on
 * what earlier steps (initial form, selectedServer) stored on this same object. Records reach the
 * task through the handleRowData callback while RequestDHCPAuditLog runs.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dnsdhcp.audit.ConsumeRowData;
import com.novell.imanage.dnsdhcp.audit.DHCPAuditFilter;
import com.novell.imanage.dnsdhcp.audit.Filter;
import com.novell.imanage.dnsdhcp.audit.Record;
import com.novell.imanage.dnsdhcp.audit.RequestDHCPAuditLog;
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
 * ViewDHCPAuditLogTask
 * prepares the response for viewing the DHCP Audit Log
 */
public class ViewDHCPAuditLogTask extends Task
        implements TxnCodes, ConsumeRowData
{
    public static final String CONSTANT_ZERO = "0";
    /**
     * Read once, when the class loads, from the system property dnsdhcp.audit.port; if it is
     * missing or not a number, 2000 is used. getConnection opens every Session on this port.
     */
    public static final int CONSTANT_PORT = Integer.getInteger("dnsdhcp.audit.port", 2000).intValue();
    
    /**
     * These three are replaced at the start of each execute call, so they always refer to the
     * current request.
     */
    HttpServletRequest req = null;
    TaskContext context = null;
    Properties resultStrings = null;
    // This is to obtain IP address of the selected server
    DHCPServer objDHCPServer = null;
    // To obtain the DHCP servers present in the local DNS Server object
    Object[] vecDHCPServers = null;
    // To store the zone type
    String strZoneType = null;
    // To store the object of Global Object Manager
    GlobalObjectManager objGlobalObjectManager = null;
    // To store the obect of Locator of global Object manager
    Locator objLocator = null;
    String strException = null;
    String strFailure = null;
    String strSuccess = null;
    /**
     * Server dates come from the server's own range reply in getDateRange; user dates come from
     * the form, the start at 00:00:00 and the end at 23:59:59 of the chosen day.
     */
    Date SrvStartDate = null;
    Date SrvEndDate = null;
    Date UserStartDate = null;
    Date UserEndDate = null;
    /**
     * Set from the selDHCPServer parameter and echoed back to the page under SelectedDHCPServer by
     * several steps.
     */
    String strSelecetdDHCPServerDN = null;
    /**
     * Opened only by getConnection in the selectedServer step; viewLog refuses to fetch records
     * while it is null.
     */
    protected Session session = null;
    /**
     * Holds every record received by the last viewLog, so filteredShow can filter again without
     * asking the server.
     */
    Vector dataCache = null;
    Filter filter = null;
    /**
     * Row index used in the LogData result keys and the row count that is published; both listing
     * paths reset it to 0 after putting the count.
     */
    int recno = 0;
    protected Date[] dateRange;
    /**
     * The seven category flags are all set true by viewLog and set from checkbox presence by
     * displayOptionClose; getFilter copies them into the filter.
     */
    boolean manual;
    boolean dynamic;
    boolean automatic;
    boolean exclusion;
    boolean unauthorized;
    boolean ipcp;
    boolean fixHostDynamic;
    protected static final String[] months =
            { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep",
            "Oct", "Nov", "Dec"};
    /**
     * Static, so all task objects share one counter; downloadFileName steps it through 1 to 99 and
     * then back to 0.
     */
    public static int fileCounter=0; 
    String fileName="";
    String dirName="";
    String fileExtension="";
    String downLoadFilePath="";
    AuditEventFile exportDHCPAuditFile;
    Vector vecFileDisplayData = new Vector();
    // List to get row data for writing into file as in display
    Vector vecDataDisplay = new Vector();
    String storedTaskID = "";
    /**
     * Parsed as an int to build the AuditEventFile and echoed back to the page by writeData.
     */
    String selectedTask = "3" ;
    String dhcpAuditTitle = "";
    String dhcpAuditMessage = "";

    /**
     * called during emframe task execution
     * main entry
     */
    public boolean execute(TaskContext pContext, Properties pResultStrings)
    {
        String strStorage = null;
        String nextState = null;
        this.context = pContext;
        this.resultStrings = pResultStrings;
        // The cast requires the framework to pass a PluginContext; any other TaskContext throws
        // ClassCastException here.
        req = ((PluginContext) pContext).getHttpServletRequest();
        // Kept in a field so that a later writeData step can return it to the page.
        storedTaskID = req.getParameter("taskId");
        nextState = req.getParameter("nextState");
        // A request with no nextState parameter gets the initial form; unknown values fall
        // through and return false.
        if (nextState == null || nextState.equalsIgnoreCase("initialState"))
        {
            return showInitialForm();
        }
        else if (nextState.equals("selectedServer"))
        {
            try
            {
                // A missing or empty server DN throws, and the catch below turns that into a
                // localized failure message, so the exception works as a local jump.
                strSelecetdDHCPServerDN = req.getParameter("selDHCPServer");
                if (strSelecetdDHCPServerDN == null
                        || strSelecetdDHCPServerDN.length() <= 0)
                {
                    throw new DNSDHCPException(32);
                }
            }
            catch (DNSDHCPException e)
            {
                dhcpAuditMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources",
                        "ServerCommStatus", pContext);
                return failureMessage(dhcpAuditMessage);
            }
            pResultStrings.put("Task.ViewDHCPAuditLog.SelectedDHCPServer",
                    strSelecetdDHCPServerDN);
            // Opens the session to the chosen server and pre-fills the date form with the range
            // the server holds.
            return showServerDates();
        }
        else if (nextState.equals("selectedDates"))
        {
            String startMonth;
            String startDate;
            String startYear;
            String endMonth;
            String endDate;
            String endYear;
            try
            {
                // Only the dates are new in this step; the session used by viewLog is the one
                // opened in an earlier selectedServer step on this object.
                strSelecetdDHCPServerDN = req.getParameter("selDHCPServer");
                startMonth = req.getParameter("startMonth");
                startDate = req.getParameter("startDate");
                startYear = req.getParameter("startYear");
                endMonth = req.getParameter("endMonth");
                endDate = req.getParameter("endDate");
                endYear = req.getParameter("endYear");
                if (strSelecetdDHCPServerDN == null
                        || strSelecetdDHCPServerDN.length() <= 0)
                {
                    throw new DNSDHCPException(32);
                }
                if (startMonth == null || startMonth.length() <= 0
                        || startDate == null || startDate.length() <= 0
                        || startYear == null || startYear.length() <= 0)
                {
                    throw new DNSDHCPException(32);
                }
                // The values are trimmed and parsed as integers; a non-numeric value throws
                // NumberFormatException, which is not caught here and leaves execute.
                UserStartDate = stringToDateLower(startMonth, startDate, startYear);
                if (endMonth == null || endMonth.length() <= 0 || endDate == null
                        || endDate.length() <= 0 || endYear == null
                        || endYear.length() <= 0)
                {
                    throw new DNSDHCPException(32);
                }
                // The end day is inclusive because stringToDateUpper sets the time to 23:59:59.
                UserEndDate = stringToDateUpper(endMonth, endDate, endYear);
            }
            catch (DNSDHCPException e)
            {
                dhcpAuditMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources",
                        "ServerCommStatus", pContext);
                return failureMessage(dhcpAuditMessage);
            }
            return viewLog(UserStartDate, UserEndDate);
        }
        else if (nextState.equals("emptyState"))
        {
            // Returns success and adds nothing to the results.
            return true;
        }
        else if (nextState.equals("writeData"))
        {
            return writeData();
        }
        else if (nextState.equals("doDelete"))
        {
            return doDelete();
        }
        else if (nextState.equals("displayOption"))
        {
            // Shows the dates and flags stored by an earlier selectedDates or displayOptionClose
            // step; each flag is sent as the string "true" or "false".
            displayStartDate(UserStartDate);
            displayEndtDate(UserEndDate);
            pResultStrings.put("Task.ViewDHCPAuditLog.manualCB", new Boolean(
                    manual).toString());
            pResultStrings.put("Task.ViewDHCPAuditLog.dynamicCB", new Boolean(
                    dynamic).toString());
            pResultStrings.put("Task.ViewDHCPAuditLog.automaticCB", new Boolean(
                    automatic).toString());
            pResultStrings.put("Task.ViewDHCPAuditLog.exclusionCB", new Boolean(
                    exclusion).toString());
            pResultStrings.put("Task.ViewDHCPAuditLog.unauthorizedCB",
                    new Boolean(unauthorized).toString());
            pResultStrings.put("Task.ViewDHCPAuditLog.ipcpCB", new Boolean(ipcp)
                    .toString());
            pResultStrings.put("Task.ViewDHCPAuditLog.fixHostDynamicCB",
                    new Boolean(fixHostDynamic).toString());
            return true;
        }
        else if (nextState.equals("displayOptionClose"))
        {
            try
            {
                // Same date checks as selectedDates, but a failure here writes the title and body
                // directly instead of going through failureMessage, and uses different resource
                // keys.
                String startMonth = req.getParameter("startMonth");
                String startDate = req.getParameter("startDate");
                String startYear = req.getParameter("startYear");
                String endMonth = req.getParameter("endMonth");
                String endDate = req.getParameter("endDate");
                String endYear = req.getParameter("endYear");
                if (startMonth == null || startMonth.length() <= 0
                        || startDate == null || startDate.length() <= 0
                        || startYear == null || startYear.length() <= 0)
                {
                    throw new DNSDHCPException(32);
                }
                UserStartDate = stringToDateLower(startMonth, startDate, startYear);
                if (endMonth == null || endMonth.length() <= 0 || endDate == null
                        || endDate.length() <= 0 || endYear == null
                        || endYear.length() <= 0)
                {
                    throw new DNSDHCPException(32);
                }
                UserEndDate = stringToDateUpper(endMonth, endDate, endYear);
            }
            catch (DNSDHCPException e)
            {
                dhcpAuditTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources",
                        "DNSAuditLog.EventLog",pContext);
                dhcpAuditMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources",
                        "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE", pContext);
                resultStrings.put("GeneralMsg.MsgTitle", dhcpAuditTitle);
                resultStrings.put("GeneralMsg.MsgBodyPlainText", dhcpAuditMessage);
                return false;
            }
            // A browser sends no parameter for an unchecked checkbox, so presence with any value
            // means checked, as convertStrToBoolean applies.
            String chkManual = req.getParameter("chkManual");
            String chkDynamic = req.getParameter("chkDynamic");
            String chkAutomatic = req.getParameter("chkAutomatic");
            String chkExclusion = req.getParameter("chkExclusion");
            String chkUnauthorized = req.getParameter("chkUnauthorized");
            String chkIpcp = req.getParameter("chkIpcp");
            String chkFixHostDynamic = req.getParameter("chkFixHostDynamic");
            manual = this.convertStrToBoolean(chkManual);
            dynamic = this.convertStrToBoolean(chkDynamic);
            automatic = this.convertStrToBoolean(chkAutomatic);
            exclusion = this.convertStrToBoolean(chkExclusion);
            unauthorized = this.convertStrToBoolean(chkUnauthorized);
            ipcp = this.convertStrToBoolean(chkIpcp);
            fixHostDynamic = this.convertStrToBoolean(chkFixHostDynamic);
            // The new range and flags filter only the records cached in dataCache; the server is
            // not queried again.
            this.dateRange = new Date[2];
            dateRange[0] = UserStartDate;
            dateRange[1] = UserEndDate;
            filteredShow(dateRange);
            return true;
        }
        // Reached for any nextState value that matches none of the branches above.
        return false;
    }//execute

    /**
     * Appends the counter and extension to the prefix left in fileName by getFileInfo, so
     * getFileInfo must run first. For example, a counter of 4 becomes 5 and prefix P with
     * extension E gives "P5.E"; a counter of 99 wraps to 0.
     */
    private synchronized void downloadFileName()
    {
        if (fileCounter < 99)
            fileCounter++;
        else
            fileCounter = 0;
        fileName = fileName + fileCounter + "." + fileExtension;
    }
    /**
     * Builds the export file object for task type 3 and copies its default name prefix, directory
     * and extension into fields.
     */
    private void getFileInfo()
    {
        exportDHCPAuditFile = new AuditEventFile(Integer.parseInt(selectedTask),
                context);
        fileName = exportDHCPAuditFile.getFileName();
        dirName = exportDHCPAuditFile.getDirectoryName();
        fileExtension = exportDHCPAuditFile.getFileExtn();
    }

    /**
     * @return boolean
     */
    private boolean showInitialForm()
    {
        // This order matters: the file object gives its defaults, the name gets its counter, and
        // only then is the numbered name stored back into the object that later writes the file.
        getFileInfo();
        downloadFileName();
        exportDHCPAuditFile.setFileName(fileName);
        
        exportDHCPAuditFile.setDirectoryName(dirName);

        try
        {
            // Obtain list of DHCP servers in this Local server
            objGlobalObjectManager = new GlobalObjectManager(context);
            objLocator = objGlobalObjectManager.getLocatorObject();
            // The same mark-then-read order is used for the server's IP addresses in
            // getServerIPAddresses.
            objLocator.mDHCPServers.markAttributeToBeRead();
            objLocator.readAttributes();
            vecDHCPServers = objLocator.getServers(false);
            // Each server string is stored under its index and Count gets the number stored; with
            // no servers, no Count key is put.
            if (vecDHCPServers != null && vecDHCPServers.length > 0)
            {
                int i = 0;
                for (i = 0; i < vecDHCPServers.length; i++)
                {
                    resultStrings.put("Task.ViewDHCPAuditLog.DHCPServers." + i,
                            vecDHCPServers[i].toString());
                }
                resultStrings.put("Task.ViewDHCPAuditLog.DHCPServers.Count",
                        Integer.toString(i));
            }
            // Register the export file as downloadable
            downLoadFilePath = exportDHCPAuditFile.getDownLoadFilePath();
            Vector vector = (Vector) ((PluginContext) context).getSessionCache()
                    .get("dev.DownloadableFiles");
            vector.add(downLoadFilePath);
        }
        catch (DNSDHCPException e)
        {
            // Only DNSDHCPException is caught; this path writes GeneralMsg.MsgBody, while
            // failureMessage writes GeneralMsg.MsgBodyPlainText.
            e.printStackTrace();
            strFailure = eMFrameUtils.getLocalizedString("DNSDHCPResources",
                    "AuditLogHeading", context);
            strException = eMFrameUtils.getLocalizedString("DNSDHCPResources",
                    "ServerCommStatus", context);
            if (strFailure != null)
            {
                resultStrings.put("GeneralMsg.MsgTitle", strFailure);
            }
            if (strException != null)
            {
                resultStrings.put("GeneralMsg.MsgBody", strException);
            }
            return false;
        }
        return true;
    }

    /**
     * Repeats the server list from vecDHCPServers, which showInitialForm filled on this object; if
     * that never ran, only the selected DN is put.
     */
    private void fillServerLists()
    {
        if (vecDHCPServers != null && vecDHCPServers.length > 0)
        {
            int i = 0;
            for (i = 0; i < vecDHCPServers.length; i++)
            {
                resultStrings.put("Task.ViewDHCPAuditLog.DHCPServers." + i, vecDHCPServers[i].toString());
            }
            resultStrings.put("Task.ViewDHCPAuditLog.DHCPServers.Count",
                    Integer.toString(i));
        }
        resultStrings.put("Task.ViewDHCPAuditLog.SelectedDHCPServer",
                strSelecetdDHCPServerDN);
    }

    /**
     * @return boolean
     */
    private boolean showServerDates()
    {
        // Succeeds only when an IP address was read, a session was opened and the server returned
        // both range dates; every failure path has already put its message.
        if(getServerIPAddresses())
        {
            displayStartDate(SrvStartDate);
            displayEndtDate(SrvEndDate);
            fillServerLists();
            return true;
        }
        return false;
    }

    /**
     * @return boolean
     */
    private boolean getServerIPAddresses()
    {
        // Fails with the ServerCommStatus1 message both when reading the server object throws and
        // when it reports no addresses; otherwise the vector passed to getConnection is non-empty.
        Vector vecServerIPAddress = null;
        try
        {
            objDHCPServer = new DHCPServer(context, strSelecetdDHCPServerDN);
            objDHCPServer.mServerIPAddress.markAttributeToBeRead();
            objDHCPServer.readAttributes();
            vecServerIPAddress = objDHCPServer.mServerIPAddress.getIPAddresses();
        }
        catch (DNSDHCPException e)
        {
            e.printStackTrace();
            strFailure = eMFrameUtils.getLocalizedString("DNSDHCPResources",
                    "AuditLogHeading", context);
            strException = eMFrameUtils.getLocalizedString("DNSDHCPResources",
                    "ServerCommStatus1", context);
            if (strFailure != null)
            {
                resultStrings.put("GeneralMsg.MsgTitle", strFailure);
            }
            if (strException != null)
            {
                resultStrings.put("GeneralMsg.MsgBody", strException);
            }
            return false;
        }
        if (vecServerIPAddress != null && vecServerIPAddress.size() > 0)
        {
            return getConnection(vecServerIPAddress);
        }
        strFailure = eMFrameUtils.getLocalizedString("DNSDHCPResources",
                "AuditLogHeading", context);
        strException = eMFrameUtils.getLocalizedString("DNSDHCPResources",
                "ServerCommStatus1", context);
        if (strFailure != null)
        {
            resultStrings.put("GeneralMsg.MsgTitle", strFailure);
        }
        if (strException != null)
        {
            resultStrings.put("GeneralMsg.MsgBody", strException);
        }
        return false;
    }

    /**
     * Opens a session to the first address of the server.
     * 
     * @param vecServerIPAddress
     * @return boolean
     */
    private boolean getConnection(Vector vecServerIPAddress)
    {
        // The caller only passes a non-empty vector, so this block runs once, for element 0.
        // connected starts true and turns false only if opening the Session throws.
        int enumlist = vecServerIPAddress.size();
        int i = 0;
        boolean connected = true;
        if (i < enumlist)
        {
            try
            {
                session = new Session((String) vecServerIPAddress.elementAt(i),
                        CONSTANT_PORT);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                connected = false;
            }
        }
        // Runs after the session is opened; a failed range request leaves SrvStartDate or
        // SrvEndDate null and is reported as a communication failure, as a failed connection is.
        if (connected)
        {
            // A connection that fails leaves the session field as it was, so only a fresh success
            // updates it.
            getDateRange(session);
        }
        if (!connected || SrvStartDate == null || SrvEndDate == null)
        {
            strFailure = eMFrameUtils.getLocalizedString("DNSDHCPResources",
                    "AuditLogHeading", context);
            strException = eMFrameUtils.getLocalizedString("DNSDHCPResources",
                    "ServerCommStatus", context);
            if (strFailure != null)
            {
                resultStrings.put("GeneralMsg.MsgTitle", strFailure);
            }
            if (strException != null)
            {
                resultStrings.put("GeneralMsg.MsgBody", strException);
            }
            return false;
        }
        return true;
    }

    /**
     * @param session
     */
    void getDateRange(Session session)
    {
        // This local variable hides the dateRange field, which is left unchanged here.
        RequestDateRange dateRange = null;
        try
        {
            // request the date range held by the server
            session.process(1);
            // The request code is sent first and the reply is then read through the same session.
            // Any exception clears both dates, and getConnection treats that as a failure.
            dateRange = new RequestDateRange(session);
            SrvStartDate = dateRange.getStartDate();
            SrvEndDate = dateRange.getEndDate();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            SrvStartDate = null;
            SrvEndDate = null;
        }
    }

    /**
     * @param startDate
     */
    private void displayStartDate(Date startDate)
    {
        Calendar sDate = new GregorianCalendar();
        sDate.setTime(startDate);
        // Calendar months count from 0, so one is added: a date in March is shown as 3.
        resultStrings.put("DHCPAudit.Start_month", Integer.toString(sDate.get(Calendar.MONTH) + 1));
        resultStrings.put("DHCPAudit.Start_date", Integer.toString(sDate.get(Calendar.DAY_OF_MONTH)));
        resultStrings.put("DHCPAudit.Start_year", Integer.toString(sDate.get(Calendar.YEAR)));
    }

    /**
     * @param endDate
     */
    private void displayEndtDate(Date endDate)
    {
        Calendar eDate = new GregorianCalendar();
        eDate.setTime(endDate);
        resultStrings.put("DHCPAudit.End_month", Integer.toString(eDate.get(Calendar.MONTH) + 1));
        resultStrings.put("DHCPAudit.End_date", Integer.toString(eDate.get(Calendar.DAY_OF_MONTH)));
        resultStrings.put("DHCPAudit.End_year", Integer.toString(eDate.get(Calendar.YEAR)));
    }

    /**
     * @param date
     * @return String
     */
    public String dateToString(Date date)
    {
        String month = null;
        String day = null;
        String year = null;
        String date_str = null;
        int n;
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        year = Integer.toString(cal.get(Calendar.YEAR));
        n = cal.get(Calendar.MONTH);
        month = Integer.toString(n + 1);
        n = cal.get(Calendar.DAY_OF_MONTH);
        day = Integer.toString(n);
        date_str = month + " " + day + " " + year;
        return date_str;
    }

    /**
     * @param month
     * @param day
     * @param year
     * @return Date
     */
    public Date stringToDateUpper(String month, String day, String year)
    {
        int iMonth = 0;
        int iDay = 0;
        int iYear = 0;
        long lLongValue = 0;
        // The form sends months from 1, so one is subtracted for Calendar. GregorianCalendar is
        // lenient by default, so a month of 13 rolls over into January of the following year.
        iMonth = new Integer(month.trim()).intValue() - 1;
        iDay = new Integer(day.trim()).intValue();
        iYear = new Integer(year.trim()).intValue();
        Calendar date = new GregorianCalendar();
        // Setting 23:59:59 makes the end date cover the whole selected day.
        date.set(iYear, iMonth, iDay, 23, 59, 59);
        return date.getTime();
    }

    /**
     * @param month
     * @param day
     * @param year
     * @return Date
     */
    public Date stringToDateLower(String month, String day, String year)
    {
        int iMonth = 0;
        int iDay = 0;
        int iYear = 0;
        long lLongValue = 0;
        iMonth = new Integer(month.trim()).intValue() - 1;
        iDay = new Integer(day.trim()).intValue();
        iYear = new Integer(year.trim()).intValue();
        Calendar date = new GregorianCalendar();
        // Midnight makes the start date include the whole selected day.
        date.set(iYear, iMonth, iDay, 0, 0, 0);
        return date.getTime();
    }

    /**
     * Method viewLog.
     * 
     * @param startDate
     * @param endDate
     * @return boolean
     */
    private boolean viewLog(Date startDate, Date endDate)
    {
        // Any of these nulls gives the communication failure message; the session has to come from
        // an earlier selectedServer step.
        if (session == null || startDate == null || endDate == null)
        {
            strFailure = eMFrameUtils.getLocalizedString("DNSDHCPResources",
                    "AuditLogHeading", context);
            strException = eMFrameUtils.getLocalizedString("DNSDHCPResources",
                    "ServerCommStatus", context);
            if (strFailure != null)
            {
                resultStrings.put("GeneralMsg.MsgTitle", strFailure);
            }
            if (strException != null)
            {
                resultStrings.put("GeneralMsg.MsgBody", strException);
            }

            return false;
        }
        // A new fetch replaces the cache and the shown rows and switches on every category, so the
        // first listing has no category filter.
        dataCache = new Vector();
        vecDataDisplay.removeAllElements();
        manual = true;
        dynamic = true;
        automatic = true;
        exclusion = true;
        unauthorized = true;
        ipcp = true;
        fixHostDynamic = true;
        getServerData(startDate, endDate);
        return true;
    }

    /**
     * @param startDate
     * @param endDate
     */
    public void getServerData(Date startDate, Date endDate)
    {
        RequestDHCPAuditLog requestAuditLog = null;
        try
        {
            // This task is passed in as the ConsumeRowData receiver, so the Count put below
            // reflects the handleRowData calls made before the constructor returns. An exception
            // is printed, and the count of rows received so far is still published.
            requestAuditLog = new RequestDHCPAuditLog(this, session, startDate, endDate, context);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        resultStrings.put("Task.ViewDHCPAuditLog.LogData.Count", Integer.toString(recno));
        resultStrings.put("Task.ViewDHCPAuditLog.SelectedDHCPServer", strSelecetdDHCPServerDN);
        // Reset so that the next listing starts its keys at row 0.
        recno = 0;
    }

    /**
     * Called for each event record received from the server. It adds the
     * event data as a row to the results and keeps the record in the cache.
     * 
     * @param event
     */
    public void handleRowData(Record event)
    {
        // addARowtoListbox uses recno before it is incremented, so the first record fills keys
        // LogData.0.0, LogData.0.1 and so on.
        addARowtoListbox(event);
        dataCache.addElement(event);
        recno++;
    }

    /**
     * 
     * @param event
     */
    public void addARowtoListbox(Record event)
    {
        // Each field i is put under LogData.<recno>.<i>, so recno 2 with three fields gives
        // LogData.2.0 to LogData.2.2. This method does not advance recno; its callers do.
        String tempStr = null;
        Vector tempVec = new Vector();
        Vector tVector = new Vector();
        String[] splitData = event.getDisplayData();
        for (int i = 0, length = splitData.length; i < length; i++)
        {
            tempVec.addElement(splitData[i]);
            tVector.addElement(splitData[i]);
            resultStrings.put("Task.ViewDHCPAuditLog.LogData." + recno + "." + i,
                    splitData[i]);
        }
        // The row's strings are also kept for export, so writeData writes exactly what the last
        // listing showed.
        vecDataDisplay.addElement(tempVec);
    }

    /**
     * This method handles Filter setting When the Users selects filter options
     * then this method is called. It creates a Filter object and lists the
     * cached records that qualify.
     * 
     * @param dateRange
     */
    void filteredShow(Date[] dateRange)
    {
        // Only the shown rows are cleared; dataCache keeps every fetched record, so filters can be
        // widened again later.
        vecDataDisplay.removeAllElements();
        DHCPAuditFilter filter = null;
        // The cast holds because getFilter always builds a DHCPAuditFilter; this local hides the
        // filter field.
        filter = (DHCPAuditFilter) getFilter(dateRange);
        Record event;
        Enumeration tmp = dataCache.elements();
        while (tmp.hasMoreElements())
        {
            event = (Record) tmp.nextElement();
            if (event.qualify(filter))
            {
                addARowtoListbox(event);
                // Only qualifying records advance recno, so row keys stay consecutive and Count
                // equals the number shown.
                recno++;
            }
        }
        resultStrings.put("Task.ViewDHCPAuditLog.LogData.Count", Integer.toString(recno));
        resultStrings.put("Task.ViewDHCPAuditLog.SelectedDHCPServer", strSelecetdDHCPServerDN);
        recno = 0;
    }

    /**
     * Method getFilter.
     * 
     * @param dateRange
     * @return Filter
     */
    public Filter getFilter(Date[] dateRange)
    {
        // Copies the current seven category flags, set either by viewLog or by displayOptionClose,
        // into a filter for the given range.
        DHCPAuditFilter filter = new DHCPAuditFilter(dateRange);
        filter.setManual(manual);
        filter.setDynamic(dynamic);
        filter.setAutomatic(automatic);
        filter.setExclusion(exclusion);
        filter.setUnauthorized(unauthorized);
        filter.setIPCP(ipcp);
        filter.setFixHostDynamic(fixHostDynamic);
        return (Filter) filter;
    }

    /**
     * This method convert String to boolean value
     * 
     * @param strCheckVal
     * @return boolean
     */
    public boolean convertStrToBoolean(String strCheckVal)
    {
        // Any non-null value counts as true, even an empty string.
        boolean chkVal = false;
        if (strCheckVal != null)
        {
            chkVal = true;
        }
        return chkVal;
    }

    /**
     * @return boolean
     */
    public boolean writeData()
    {
        try
        {
            // Depends on exportDHCPAuditFile having been built by showInitialForm on this object;
            // the rows written are those of the last listing, filtered or not.
            exportDHCPAuditFile.fileCreation();
            exportDHCPAuditFile.writeRowData(vecDataDisplay);
            resultStrings.put("FilePath", downLoadFilePath);
            resultStrings.put("storedTaskID",storedTaskID);
            resultStrings.put("selectedTask",selectedTask);
        }
        catch (FileNotFoundException fnfe)
        {
            fnfe.printStackTrace();
            return failureMessage(eMFrameUtils.getLocalizedString("DNSDHCPResources",
                    "DNSDHCPConsts.RES_FILE_NOT_FOUND", context));
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
            return failureMessage(eMFrameUtils.getLocalizedString("DNSDHCPResources",
                    "DNSDHCPConsts.RES_FILE_NOT_FOUND", context));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return failureMessage(eMFrameUtils.getLocalizedString("DNSDHCPResources",
                    "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE", context));
        }
        return true;
    }

    /**
     * @param message
     * @return boolean
     */
    private boolean failureMessage(String message)
    {
        // Returns false in every case; the message is put only when both the title and the message
        // resolved to non-null strings.
        dhcpAuditTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources",
                "DHCPAuditTrail", context);
        if (dhcpAuditTitle != null && message != null)
        {
            resultStrings.put("GeneralMsg.MsgTitle", dhcpAuditTitle);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", message);
            return false;
        }
        return false;
    }

    /**
     * @return boolean
     */
    public boolean doDelete()
    {
        // The completion message is put first, then the export file object is deleted; the step
        // returns true whatever the delete does.
        dhcpAuditTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources",
                "DHCPAuditTrail", context);
        dhcpAuditMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources",
                "Common.Export_Completed", context);
        if (dhcpAuditTitle != null && dhcpAuditMessage != null)
        {
            resultStrings.put("GeneralMsg.MsgTitle", dhcpAuditTitle);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", dhcpAuditMessage);
        }
        exportDHCPAuditFile.deleteFileObject();
    
        return true;
    }
}//class
