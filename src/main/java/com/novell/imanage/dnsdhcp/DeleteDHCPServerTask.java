package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
*  This class deletes DHCP Servers
*
*/

public class DeleteDHCPServerTask extends Task
{
	String CONSTANT_PERIOD	= null;
	String CONSTANT_BLANK	= null;
	public static final String  HTMLPARAM_DHCPSERVERNAME = "DHCPServerName";
	public static final String CONSTANT_ZERO = "0";


	HttpServletRequest req	= null;
	TaskContext context	= null;
	Properties resultStrings	= null;
	String strException			= null;
	String strFailure			= null;	
	String strSuccess			= null;
	String[] dhcpServerName		= null;

	/**
	*	This is the method called by the eMFramework Kernel when this class is initialized.
	*	It evaluates the value of nextState variable and displays the GUI elements
	*	 depending on the nextState requested.
	*@param TaskContext The data bag to be used for passing data to and from the task
	*@param Properties The result string returned by this method
	*@return boolean The status of the processing
	*/

	public boolean execute(TaskContext t, Properties res)
	{
		context	= t;		// put reference in our member field
		resultStrings	= res;	// put reference in our member field

		/*  Get a handle to the Http Servlet Request
		*/
		req = ((PluginContext) t).getHttpServletRequest();

		String nextState = req.getParameter("nextState");
		// A missing "nextState" parameter makes getParameter return null, and the initial form is
		// then shown.
		if( nextState == null || nextState.equalsIgnoreCase("initialState") )
		{
			return showInitialForm();
		}
		else if( nextState.equalsIgnoreCase("doDeleteDHCPServer") )
		{
			try
			{
				// With no box checked, getParameterValues returns null; the loop then throws, and
				// the catch below turns that into a plain false with no message set.
				dhcpServerName			= req.getParameterValues("chkDHCPServer");
				return doDeleteDHCPServer();

			}
			catch( Exception ee )
			{			 
				return false;
			}
		}
		return false;


	}

	/**
	* This method is executed when the nextState: initialState class.
	* It does the following:-
	*  1. It resolves all the DHCP Servers in the containers
	*  2. Puts there value in the result string, which are then passed to the template.
	* If any exception arises during the processing of the method
	* false is returned
	*
	*/

	private boolean showInitialForm()
	{
		CONSTANT_PERIOD		= eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.CONSTANT_PERIOD", context);
		CONSTANT_BLANK		= " ";

		try
		{
			GlobalObjectManager	globalObjectManager = new GlobalObjectManager(context);
			Locator locator	= globalObjectManager.getLocatorObject();
			locator.mDHCPServers.markAttributeToBeRead();
			locator.readAttributes();

			Object[] DHCPServers = null;

			// The false argument selects DHCP servers here; the DNS task passes true to the same
			// call.
			DHCPServers		= locator.getServers(false);
			int nLength = 0;

			// With no servers found, neither the entries nor the Count key are written, so the
			// template gets no count at all.
			if( (DHCPServers != null) && (DHCPServers.length > 0))
			{
				for( nLength = 0; nLength < DHCPServers.length; nLength++ )
				{
					resultStrings.put("Task.DHCPServer.DHCPServers." + nLength, DHCPServers[nLength].toString());
				}
				// After the loop nLength equals the array length, so it serves as the count.
				resultStrings.put("Task.DHCPServer.DHCPServers.Count", Integer.toString(nLength));
			}

			return true;

		}
		catch( DNSDHCPException dde )
		{
			dde.printStackTrace();		

			strException = DNSDHCPExceptionHandle.exceptionManipulation(dde, context);

			strFailure = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_DELETEDHCPSERVER_FAILURE", context);
			if(strFailure != null && strException != null)
			{
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
				resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
			}

			// reset all the variables here
			strFailure = null;
			strException = null;

			return false;
		}

	}

	/**
	* This method is executed when the nextState: doDeleteDHCPServer class.
	* It does the following:-
	*  1. It resolves the DHCP Server to be deleted
	*  2.Invokes the delete method on that DHCP Server object
	* If any exception arises during the processing of the method
	* false is returned
	*
	*/

	public boolean doDeleteDHCPServer()
	{
		DHCPServer currentDHCPServer = null;
		String strDisplay = null;

		try
		{
			// Servers are deleted one by one; if one fails, the ones before it stay deleted and
			// the rest are not tried.
			for(int n= 0; n < dhcpServerName.length; n++)
			{
				currentDHCPServer = new DHCPServer(context, dhcpServerName[n]);
				currentDHCPServer.delete();
			}
		}	
		catch( DNSDHCPException dde )
		{
			dde.printStackTrace();		

			strException = DNSDHCPExceptionHandle.exceptionManipulation(dde, context);

			strFailure = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_DELETEDHCPSERVER_FAILURE", context);
			if(strFailure != null && strException != null)
			{
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
				resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
			}

			// reset all the variables here
			strFailure = null;
			strException = null;

			return false;
		}
		// Success messages are only reached when every selected server was deleted without an
		// exception.
		strSuccess = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_DELETEDHCPSERVER_SUCCESS", context);
		strDisplay = eMFrameUtils.getLocalizedString("DNSDHCPResources","DHCPServer.Delete.Success", context);
		resultStrings.put("GeneralMsg.MsgTitle", strSuccess);
		resultStrings.put("GeneralMsg.MsgBodyPlainText", strDisplay);		

		return true;

	}
}

// end - DeleteDHCPServerTask.java
