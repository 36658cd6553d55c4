/*
 * Serves a web task that lists DNS servers, reports one server's status, and starts or stops it.
 * execute reads the nextState request parameter and sends control to one of the helper paths. Each
 * path writes keys into resultStrings for the page to render, and returns true on success or false
 * after an error message has been put. The helpers share state through instance fields (server
 * name, start/stop flag, server object, IP address), so execute must set dnsServerName and
 * dnsStartStopFlag before calling them. Start and stop share one path that launches a
 * SrvrCommThread and reports success without waiting for it.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class DnsStartStopTask extends Task {

	HttpServletRequest req;
    TaskContext context;
    Properties resultStrings;
    /**
     * True selects a start request and false a stop request, both in doStartDNSServer and in the
     * success message chosen by StartStopSuccess.
     */
    boolean dnsStartStopFlag = false;
    String dnsServerName = "";
    DNSServer objDNSServer = null;
    String ipAddress;
    String dnsStartStopTitle = null;
    String dnsStartStopMessage = null;
    int srvrStatusValue;

    public boolean execute(TaskContext context, Properties resultStrings) {
        this.context = context;
        this.resultStrings = resultStrings;

        req = ((PluginContext)context).getHttpServletRequest();
        String nextState = req.getParameter("nextState");

        // A request lacking the nextState parameter gets the initial form;
        // any unrecognised value falls through to the initial form.
        if (nextState == null || nextState.equalsIgnoreCase("initialState")) {
        	return showInitialForm();
        }

        else if (nextState.equalsIgnoreCase("doGetStatus"))
        {
			try
			{
	        	// A missing name is replaced by "" before throwing, so the error text shows an
	        	// empty bold name rather than null; code 32 maps to the "enter DNS server name"
	        	// message.
	        	dnsServerName = req.getParameter("DNSServerName");
	        	if (dnsServerName == null)
	        	{
	    			dnsServerName = "";
	    			throw new DNSDHCPException(32);
	        	}
	        	dnsStartStopFlag = false;
				return doGetStatus();
			}
			catch (DNSDHCPException ex)
			{
        		return StartStopException(ex);
			}
        }

        else if (nextState.equalsIgnoreCase("doStartDNSServer"))
        {
        	dnsServerName = req.getParameter("DNSServerName");
        	dnsStartStopFlag = true;
        	// Start and stop differ only in the flag set just above; the null-name check happens
        	// inside doStartDNSServer.
        	return doStartDNSServer();
        }

        else if (nextState.equalsIgnoreCase("doStopDNSServer"))
        {
        	dnsServerName = req.getParameter("DNSServerName");
        	dnsStartStopFlag = false;
        	return doStartDNSServer();
        }

  	    return showInitialForm();
    }

    /**
     * Display the initial Form for DNS Server Status
     * @return whether the task succeeded or not
     */
    private boolean showInitialForm()
    {
    	// A placeholder status is put for the initial form; doGetStatus later overwrites this key
    	// through setStatus.
    	resultStrings.put( "ServerStatus", "1");
        if(ListDNSServer())
        {
    		return true;
    	}
        else
            return false;
    }

    /**
     * To load the DNS server names list
     * @return status
     */
    private boolean ListDNSServer() {
    	try
    	{
            // The locator's DNS server list attribute is marked before readAttributes so that this
            // read fetches it.
            GlobalObjectManager gom = new GlobalObjectManager(context);
    		Locator locatorObject = gom.getLocatorObject();
    		locatorObject.mDNSServers.markAttributeToBeRead();
    		locatorObject.readAttributes();
    		Vector dnsServerNames = locatorObject.mDNSServers.getVectorValue();
    		if(!dnsServerNames.isEmpty())
    		{
    			for(int i=0;i< dnsServerNames.size();i++)
    			{
    			    // The keys are indexed from 0 and paired with a count, e.g. two servers give
    			    // DNSServers.0, DNSServers.1 and Count "2".
    			    resultStrings.put("Task.DNSServer.DNSServers." + i, dnsServerNames.elementAt(i).toString());
    			}
    			resultStrings.put("Task.DNSServer.DNSServers.Count", Integer.toString( dnsServerNames.size() ));
    			return true;
    		}
    		else
    		{
    			// An empty list still counts as success; the page gets a count of 0.
    			resultStrings.put("Task.DNSServer.DNSServers.Count", "0");
    			return true;
    		}
    	}
    	catch (DNSDHCPException ex)
    	{
    		// On a read failure no list keys or error message are written, and false goes back to
    		// showInitialForm.
    		return false;
    	}
	}

    /**
     * Getting the status of the server
     * @return status
     */
    private boolean doGetStatus()
    {
    	 try
		 {
    	    	// The result is ignored, so the server list is refreshed for the page even when
    	    	// that read fails.
    	    	ListDNSServer();

		    	resultStrings.put("StartStopDNSServerName", dnsServerName);
		    	objDNSServer = new DNSServer(context, dnsServerName);
		    	// This must follow the DNSServer construction above because getIPAddress reads
		    	// from objDNSServer.
		    	ipAddress = getIPAddress();

		    	SrvrStatusThread status = new SrvrStatusThread(objDNSServer, ipAddress);
		    	// The status is read synchronously here; the thread object is not started.
		    	status.readStatus();
		    	srvrStatusValue  = status.getStatus();
		    	// The status is stored before the down check, so ServerStatus holds the value even
		    	// when the error path follows.
		    	setStatus(srvrStatusValue);

		    	// a status of 4 or above means the server is down
		    	if (srvrStatusValue >= 4)
		    	{
	                ((PluginContext) context).getHttpServletRequest().setParameter("merge", "dev.GenConf");
	                throw new DNSDHCPException(34);
		    	}

                ((PluginContext) context).getHttpServletRequest().setParameter("merge", "dnsdhcp.DnsStartStop");

                return true;
		     }
		     catch (DNSDHCPException e)
		     {
		    	return StartStopException(e);
		     }
    }

    /**
     * Setting the Status to resultStrings
     * @param status Server Status
     */
    private void setStatus(int status)
    {
    	resultStrings.put( "ServerStatus", Integer.toString(status));
    }

    /**
     * This method returns the IPAddress of the server
     * @return IPAddress
     * @throws DNSDHCPException
     */
    private String getIPAddress() throws DNSDHCPException
    {
    	Vector<String> vIpAddresses=new Vector<String>();

        objDNSServer.mServerIPAddresses.markAttributeToBeRead();
        objDNSServer.readAttributes();
	    String ipAddressNew = null;
	    vIpAddresses = objDNSServer.mServerIPAddresses.getIPAddresses();
	    if (!vIpAddresses.isEmpty())
	    {
	    	if (vIpAddresses.size() > 0)
	    	{
	    		// Only the first address is used; any others are ignored.
	    		ipAddressNew = vIpAddresses.elementAt(0).toString();
	    	}
	    }
	    else
	    {
	    	// No addresses gives code 35, which StartStopException maps to the "IP address not
	    	// found" message.
	    	throw new DNSDHCPException(35);
	    }
	    return ipAddressNew;
    }

    /**
     * Calling the SrvrCommthread to start and stop DNS server
     */
    private boolean doStartDNSServer()
    {
    	try
    	{
    		if (dnsServerName == null)
        	{
    			dnsServerName = "";
    			throw new DNSDHCPException(32);
        	}
    		objDNSServer = new DNSServer(context, dnsServerName);
    		GetSetStartStopService dnsService = new GetSetStartStopService(0, objDNSServer);
    		Thread srvrThread;
    		if (dnsStartStopFlag)
        	{
    			// The command code is chosen from dnsStartStopFlag; the thread receives the same
    			// server object as the service wrapper.
    			srvrThread = new SrvrCommThread(CommCodes.START_SERVICE, dnsService, objDNSServer);
        	}
        	else
        	{
        		srvrThread = new SrvrCommThread(CommCodes.STOP_SERVICE, dnsService, objDNSServer);
        	}
	    	// The thread is started but not joined, so the success reported below means the
	    	// command was dispatched, not that the server changed state.
	    	srvrThread.start();
    	}
    	catch (DNSDHCPException e)
    	{
    		return StartStopException(e);
    	}
    	return StartStopSuccess();
	}

    /**
     * This method displays the exception to the administrator.
     * @param e
     * @return
     */
    private boolean StartStopException(DNSDHCPException e)
    {
    	// The failure title is used for every code; only the body text depends on the exception
    	// code.
    	dnsStartStopTitle = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.RES_STARTSTOP_SERVICE_FAILURE", context );
		// Codes 35 and 56 share one message, and any code not listed falls to the default text.
		switch( e.getExceptionCode() )
		{
			case	3:
					dnsStartStopMessage = eMFrameUtils.getLocalizedString( "DNSDHCPResources","DNSDHCPConsts.DNSDHCP_EC_OBJECT_NOT_FOUND" , context );
					break;
			case	32:
					dnsStartStopMessage = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "Common.EnterDNSServerName", context );
					break;
			case	34:
					dnsStartStopMessage = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.RES_STARTSTOP_SERVER_DOWN", context );
					break;
			case	35:
			case	56:
					dnsStartStopMessage = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.RES_STARTSTOP_SERVER_IP_ADDRESS_NOT_FOUND", context );
					break;
			case	37:
					dnsStartStopMessage = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.RES_COMM_DNS", context );
					break;
			case	65:
					dnsStartStopMessage = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_RRDATA_INVALID_IP_ADDRESS", context );
					break;
			default:
					dnsStartStopMessage = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE", context );
					break;
		}
		// The message keys are written only when both localized strings were found; otherwise the
		// page gets no message.
		if( (dnsStartStopTitle!=null ) && (dnsStartStopMessage!=null) )
		{
			resultStrings.put( "GeneralMsg.MsgTitle", dnsStartStopTitle	);
			resultStrings.put( "GeneralMsg.MsgBodyBoldText",  dnsServerName );
			// The localized text is followed by a literal "{0}", and the server name goes in the
			// bold-text key.
			resultStrings.put( "GeneralMsg.MsgBodyPlainText",  dnsStartStopMessage + " " + "{0}" );
		}
		// Both fields are cleared after each message so one request's text does not carry into the
		// next.
		dnsStartStopTitle   = "";
		dnsStartStopMessage = "";

		// Every error path returns false to execute, which passes it on as the task result.
		return false;
    }

    /**
     * This method displays the start or stop success message to the administrator.
     * @return
     */
    private boolean StartStopSuccess()
    {
    	// The title is the same for both actions; the body text is chosen by dnsStartStopFlag.
    	dnsStartStopTitle = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.RES_STARTSTOP_SUCCESSFORSTARTSTOP", context );

    	if (dnsStartStopFlag)
    	{
    		dnsStartStopMessage = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.RES_START_SUCCESSFORSTART", context );
    	}
    	else
    	{
    		dnsStartStopMessage = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.RES_STOP_SUCCESSFORSTOP", context );
    	}

		if( (dnsStartStopTitle!=null ) && (dnsStartStopMessage!=null) )
		{
			resultStrings.put( "GeneralMsg.MsgTitle", dnsStartStopTitle	);
			resultStrings.put( "GeneralMsg.MsgBodyBoldText",  dnsServerName );
			resultStrings.put( "GeneralMsg.MsgBodyPlainText",  dnsStartStopMessage + " " + "{0}" );
		}
		dnsStartStopTitle   = "";
		dnsStartStopMessage = "";

		return true;
    }

}
