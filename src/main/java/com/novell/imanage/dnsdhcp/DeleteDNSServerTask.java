package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
*  This class deletes the DNS Server
*
*/

public class DeleteDNSServerTask extends Task
{
    HttpServletRequest req;	
	TaskContext context;		// Context to be passed to all the tasks	
	Properties resultStrings;		// String for storing the result Messages

	String deleteDNSServerTitle = null;
	String deleteDNSServerMessage = null;
	String[] dnsServerName	= null;
	String displayDNSServerName;
	
	/**
	 *	This is the method called by the eMFramework Kernel when this class is initialized. 
	 *	It evaluates the value of nextState variable and displays the GUI elements 
	 * 	depending on the nextState requested.
	 *@param TaskContext The data bag to be used for passing data to and from the task
	 *@param Properties The result string returned by this method
	 *@return boolean The status of the processing
	 */

	public boolean execute(TaskContext t, Properties res)
	{		
		context = t;	// put reference in our member field
		resultStrings = res;	// put reference in our member field

		/*  Get a handle to the Http Servlet Request
		*/
		req = ((PluginContext) t).getHttpServletRequest();

		String nextState = req.getParameter("nextState");
		if( nextState == null || nextState.equalsIgnoreCase("initialState") )
		{
			return showInitialForm();
		}
		else if( nextState.equalsIgnoreCase("doDeleteDNSServer") )
		{
			// Null when nothing was checked; the list is then shown again instead of deleting.
			dnsServerName = req.getParameterValues("chkDNSServer");	
			if( dnsServerName == null )
			{
				return showInitialForm();
			}
			return doDeleteDNS();	
		}
			// An unknown state shows the list again instead of failing, unlike the DHCP and zone
			// tasks.
			return showInitialForm();
	}



	/**
	 * This method is executed when the nextState: initialState class.
	 * It does the following:-
	 *  1. It resolves all the DNS Servers in the container
	 *  2. Puts there value in the result string, which are then passed to the template.
	 * If any exception arises during the processing of the method
	 * false is returned
	 *
	 */
	 private boolean showInitialForm()
	 {		
		int j = 0;
		try
		{
			GlobalObjectManager	globalObjectManager = new GlobalObjectManager(context);
			Locator locator = globalObjectManager.getLocatorObject();
			locator.mDNSServers.markAttributeToBeRead();
			locator.readAttributes();
			
			Object[] dnsServers = null;
			dnsServers = locator.getServers(true);
			
			// An empty result returns true without writing the Count key.
			if((dnsServers == null) || (dnsServers.length == 0))
			{				
				return true;
			}

			for(int k= 0;k < dnsServers.length;k++)
			{				 
				resultStrings.put("Task.DNSServer.DNSServers."+k, dnsServers[k].toString());
				// j always ends equal to dnsServers.length; it is kept only for the Count value.
				j++;
			}
			resultStrings.put("Task.DNSServer.DNSServers.Count",Integer.toString(j));

		   
		}
		catch( DNSDHCPException dde )
		{				
			return DeleteDNSException(dde);
		}		

	return true;
	}
 
	/**
	 * This method is executed when the nextState: doDeleteDNSServer class.
	 * It does the following:-
         *  1. It resolves the DNS Server to be deleted
         *  2.Invokes the delete method on that DNS Server object
	 * If any exception arises during the processing of the method
	 * DeleteDNSException method is called 
	 * else
	 * DeleteSuccess method is called
	 *
	 */
    
	private boolean doDeleteDNS()
	{    		
		DNSServer currentDNSServer = null;
		try
		{
			// A failure part way leaves the earlier servers deleted; the error reported is that of
			// the first failing one.
			for(int n= 0; n < dnsServerName.length; n++)
			{
				currentDNSServer = new DNSServer(context, dnsServerName[n]);
				currentDNSServer.delete();
			}
		}
		catch( DNSDHCPException dde )
		{				
			return DeleteDNSException(dde);	
		}
		
		return DeleteSuccess();	
	}	    


	/** 
	 * This method is invoked whenever an error occurs during the deletion of a DNS
	 * Server.
	 * This finds the exception code of the DNSDHCP Exception that is thrown
	 * depending on the exception code the corresponding error message is used
	 * to display the error
	 *
	 */

	private boolean DeleteDNSException(DNSDHCPException dde)
	{
			
			int exceptionCode = dde.getExceptionCode();
			deleteDNSServerTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_DELETEDNS_FAILURE", context);	
			
			// Codes 0 and 1 share the "container not found" text; any code not listed falls to the
			// generic delete error.
			switch(exceptionCode)
			{
				case 0:	
				case 1:
					deleteDNSServerMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_COMMON_CONTAINERNOTFOUND", context);	
					break;

 				case 2:
					deleteDNSServerMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_COMMON_NOTACONTAINER", context);	
					break;

				case 3:
					deleteDNSServerMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.DNSDHCP_EC_OBJECT_NOT_FOUND", context);
					break;

				case 31:
					deleteDNSServerMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_RESOURCE_BUNDLE_NOT_FOUND", context);
					break;	
	
				default:						
					deleteDNSServerMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_DELETEDNSSERVER_ERROROCCURED", context);
					break;

			}
				
			// If either localized string is missing, no message is set, but false is still
			// returned.
			if(deleteDNSServerTitle != null && deleteDNSServerMessage != null)
			{
				resultStrings.put("GeneralMsg.MsgTitle",deleteDNSServerTitle);
				resultStrings.put("GeneralMsg.MsgBodyPlainText",deleteDNSServerMessage );
			}
	
			return false;
	}
	

	/**
	 * This method is invoked whenever a DNS Server is sucessfully deleted
	 */
	
	private boolean DeleteSuccess()
	{
		deleteDNSServerTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_DELETEDNS_SUCCESS", context);	
		deleteDNSServerMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.DELETEDNSuccess", context);
		// A missing string only suppresses the message; the result stays true because the deletes
		// succeeded.
		if(deleteDNSServerTitle != null && deleteDNSServerMessage != null)
		{
			resultStrings.put("GeneralMsg.MsgTitle", deleteDNSServerTitle);
			resultStrings.put("GeneralMsg.MsgBodyPlainText", deleteDNSServerMessage);			
		}

		return true;
	}

}

// end DeleteDNSServerTask
