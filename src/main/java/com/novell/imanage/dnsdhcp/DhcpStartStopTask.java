/*
 * Serves one web task that lists DHCP servers, reports a server's status, or starts or stops a
 * server, chosen by the nextState request parameter. Each path writes its output into the
 * resultStrings Properties: the server list, a ServerStatus code, or a GeneralMsg title and body.
 * Per-request state such as the context, the server name, the start/stop flag and the DHCPServer
 * object is kept in fields set by execute and read by the private helpers. Failures go through
 * StartStopException, which fills the message and returns false.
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

public class DhcpStartStopTask extends Task
{
	HttpServletRequest req;
	TaskContext context;
	Properties resultStrings;
	boolean dhcpStartStopFlag=false;
	String dhcpServerName = "";
	String ipAddress;
	DHCPServer objDHCPServer;

	String dhcpStartStopTitle=null;
	String dhcpStartStopMessage=null;

	public boolean execute(TaskContext context, Properties resultStrings)
	{
		this.context = context;
		this.resultStrings = resultStrings;

		req = ( (PluginContext)context ).getHttpServletRequest();
		String nextState = req.getParameter("nextState");

		// A request without nextState gets the initial form.
		if (nextState == null || nextState.equalsIgnoreCase("initialState"))
		{
			return showInitialForm();
		}

		// active state for "get status" action.
		if (nextState.equalsIgnoreCase("doGetStatus"))
		{
			try
			{
				dhcpServerName = req.getParameter("DHCPServerName");
				// A missing server name is reported as code 32, and the name is set to "" first so
				// the message's bold text is not null.
				if (dhcpServerName == null)
				{
					dhcpServerName = "";
					throw new DNSDHCPException(32);
				}

				return doGetStatus();
			}
			catch (DNSDHCPException dnsdhcpEx)
			{
				return StartStopException(dnsdhcpEx);
			}
		}

		// Start and stop share one path; dhcpStartStopFlag picks the command and the success text,
		// and a null name is handled inside doStartStopDHCPServer.
		if (nextState.equalsIgnoreCase("doStartDHCPServer"))
		{
			dhcpServerName = req.getParameter("DHCPServerName");
			dhcpStartStopFlag = true;
			return doStartStopDHCPServer();
		}

		if (nextState.equalsIgnoreCase("doStopDHCPServer"))
		{
			dhcpServerName = req.getParameter("DHCPServerName");
			dhcpStartStopFlag = false;
			return doStartStopDHCPServer();
		}


		// An unrecognised nextState also gets the initial form.
		return (showInitialForm());

	} //execute

	private boolean showInitialForm()
	{
		// Seeds ServerStatus with "1" and returns whether the server list could be read.
		resultStrings.put("ServerStatus","1");
		if(ListDHCPServer())
			return true;
		else
			return false;
	}

	//Puts all the DHCP servers found by the locator into the result strings
	private boolean ListDHCPServer()
	{
		int j = 0;
		try
		{
			GlobalObjectManager gqom = new GlobalObjectManager(context);
			Locator mLocator = gqom.getLocatorObject();

			mLocator.mDHCPServers.markAttributeToBeRead();
			mLocator.readAttributes();

			Vector v = mLocator.mDHCPServers.getVectorValue();

			if (v.isEmpty() == false)
			{
				// j rises with i, so with two servers the keys DHCPServers.0 and DHCPServers.1 are
				// written and Count is "2".
				for ( int i = 0; i < v.size(); i++, j++)
		{
			 	resultStrings.put("Task.DHCPServer.DHCPServers." + i, v.elementAt(i).toString());
		}
				resultStrings.put("Task.DHCPServer.DHCPServers.Count" , Integer.toString(j));
			}
			else
			{
				resultStrings.put("Task.DHCPServer.DHCPServers.Count" , "0");
			}
		}
		catch (DNSDHCPException e)
		{
			// A read failure prints the trace and returns false.
			e.printStackTrace();
			return false;
		}
		return true;
	}

	// Get the Status of the server selected
	private boolean doGetStatus()
	{
		try
		{
				// Its return value is ignored, so a failure to list servers does not stop the
				// status check.
				ListDHCPServer();

			resultStrings.put("StartStopDHCPServerName",dhcpServerName);
			objDHCPServer = new DHCPServer(context, dhcpServerName);

			// Get the IP Address of the DHCP Server
			ipAddress = getIPAddress();

			// The status is stored in ServerStatus before the down check, so it is present even
			// when the server is then reported as down.
			SrvrStatusThread serverStatusThread = new SrvrStatusThread(objDHCPServer, ipAddress);
			serverStatusThread.readStatus();

			// Get the server status from the status thread
			int status = serverStatusThread.getStatus();

			// set this value in the result strings
			setStatus(status);

			// server down
			if(status >= 4)
	{
		((PluginContext) context).getHttpServletRequest().setParameter("merge","dev.GenConf");
		// A status of 4 or above counts as down: the GenConf page is chosen for merging and code
		// 34 is caught below to give the server-down message.
		throw new DNSDHCPException(34);
	}
	else
		((PluginContext)context).getHttpServletRequest().setParameter("merge","dnsdhcp.DhcpStartStop");
		}
		catch (DNSDHCPException dnsdhcpEx)
		{
			return StartStopException(dnsdhcpEx);
		}

		return true;

	}


	// set up the result string "ServerStatus"
	private void setStatus(int status)
	{
		resultStrings.put("ServerStatus",Integer.toString(status));
	}


	// Gets the first IP address of the DHCP Server
	private String getIPAddress() throws DNSDHCPException
	{
		Vector v;

		// The attribute is marked and read first, so the addresses come from a fresh
		// readAttributes call each time.
		objDHCPServer.mServerIPAddress.markAttributeToBeRead();
		objDHCPServer.readAttributes();

		v = objDHCPServer.mServerIPAddress.getIPAddresses();
		// An empty address list raises code 35, which shows the address-not-found message.
		if (v.isEmpty() == false && v.size() > 0)
			return v.elementAt(0).toString();
		else
			throw new DNSDHCPException(35);

	}

	private boolean doStartStopDHCPServer()
	{
		try
		{
			SrvrCommThread commThread;
			if (dhcpServerName == null)
			{
				dhcpServerName = "";             // so that it doesn't cause a null pointer exception in the error page
			throw new DNSDHCPException(32);
			}

			objDHCPServer = new DHCPServer(context, dhcpServerName);
	GetSetStartStopService serverStartStopService = new GetSetStartStopService(1, objDHCPServer);
			if (dhcpStartStopFlag)	 // start
	commThread = new SrvrCommThread(CommCodes.START_SERVICE , serverStartStopService, objDHCPServer);
			 else // stop
			commThread = new SrvrCommThread(CommCodes.STOP_SERVICE  , serverStartStopService, objDHCPServer);

			// start() does not wait for the thread, so the success message below means the command
			// was launched, not that it finished.
			commThread.start();

		}
		catch (DNSDHCPException dnsdhcpEx)
		{
			return StartStopException(dnsdhcpEx);
		}

		return StartStopSuccess();
	}


	private boolean StartStopException(DNSDHCPException exception)
	{
		// The exception code picks the message key; 35 and 56 share the address-not-found text,
		// and any unlisted code gets the generic interaction-type text.
		dhcpStartStopTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_STARTSTOP_SERVICE_FAILURE", context);

		switch (exception.getExceptionCode())
		{
			case 3:
				dhcpStartStopMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_OBJECT_NOT_FOUND", context);
			break;

			case 32:
				dhcpStartStopMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "Common.EnterDHCPServerName", context);
			break;

			case 35:
	    case 56:
				dhcpStartStopMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_STARTSTOP_SERVER_IP_ADDRESS_NOT_FOUND", context);
			break;

			case 37:
				dhcpStartStopMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_COMM_DNS", context);
			break;


			case 34: // server down
				dhcpStartStopMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_STARTSTOP_SERVER_DOWN", context);
			break;

			case 65:
				dhcpStartStopMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_RRDATA_INVALID_IP_ADDRESS", context);
			break;

			default:
				dhcpStartStopMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE", context);
			break;
	}

	if (dhcpStartStopTitle != null && dhcpStartStopMessage != null)
	{
		resultStrings.put("GeneralMsg.MsgTitle", dhcpStartStopTitle);
		// The plain text ends in a {0} placeholder, and the server name goes into the bold-text
		// key.
		resultStrings.put("GeneralMsg.MsgBodyPlainText",dhcpStartStopMessage + " " + "{0}");
		resultStrings.put("GeneralMsg.MsgBodyBoldText", dhcpServerName);
	}
	// Both texts are reset after use so they do not carry into a later call.
	dhcpStartStopTitle="";
	dhcpStartStopMessage="";

	return false;
	}

	private boolean StartStopSuccess()
	{
		// Fills the same three GeneralMsg keys as the failure path, with the start or stop text
		// chosen by dhcpStartStopFlag, and always returns true.
		dhcpStartStopTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_STARTSTOP_SUCCESSFORSTARTSTOP", context);

		if (dhcpStartStopFlag)
			dhcpStartStopMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_START_SUCCESSFORSTART", context);
		else
			dhcpStartStopMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_STOP_SUCCESSFORSTOP", context);


		if (dhcpStartStopTitle != null && dhcpStartStopMessage != null)
		{
			resultStrings.put("GeneralMsg.MsgTitle", dhcpStartStopTitle);
			resultStrings.put("GeneralMsg.MsgBodyPlainText",dhcpStartStopMessage + " " + "{0}");
			resultStrings.put("GeneralMsg.MsgBodyBoldText", dhcpServerName);                       // put the name of the DHCP Server in bold
		}
		dhcpStartStopTitle="";
		dhcpStartStopMessage="";
		return true;
	}



}
