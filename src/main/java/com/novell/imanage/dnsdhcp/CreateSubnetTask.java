/*
 * Implements a web task that creates a DHCP subnet object in a directory container. For the
 * initial state, showInitialForm reads the DHCP server list from the locator object obtained
 * through GlobalObjectManager and publishes it to the form as numbered entries in resultStrings.
 * For "doCreateSubnet", execute rebuilds the subnet address and the mask from four octet fields
 * each. It passes them to doCreateSubnet along with the name, the container and the chosen default
 * server. doCreateSubnet sets the subnet's attributes, writes the object to the directory and
 * reports the outcome in resultStrings as a localized title plus a message body. The request,
 * context and result properties live in fields set by execute, which must run before the other
 * methods.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Defines the class for creating the DHCP Subnet object in the NDS tree.
 */

public class CreateSubnetTask extends Task {

	public static final String HTMLPARAM_FORMNAME = "CreateDHCPSubnetForm";
	public static final String HTMLPARAM_SUBNETNAME = "DHCPSubnetName";
	public static final String HTMLPARAM_NDSCONTEXT = "NDSContext";
	public static final String HTMLPARAM_SUBNETIP1 = "SIP1";
	public static final String HTMLPARAM_SUBNETIP2 = "SIP2";
	public static final String HTMLPARAM_SUBNETIP3 = "SIP3";
	public static final String HTMLPARAM_SUBNETIP4 = "SIP4";
	public static final String HTMLPARAM_SUBNETMASK1 = "MIP1";
	public static final String HTMLPARAM_SUBNETMASK2 = "MIP2";
	public static final String HTMLPARAM_SUBNETMASK3 = "MIP3";
	public static final String HTMLPARAM_SUBNETMASK4 = "MIP4";
    public static final String HTMLPARAM_DEFAULTDHCPSERVER = "DHCPServer";

	HttpServletRequest req;
	TaskContext context;
	Properties resultStrings;

	public boolean execute( TaskContext context, Properties resultStrings )
	{
		this.context = context;
		this.resultStrings = resultStrings;
		req = ((PluginContext)context).getHttpServletRequest();
		String nextstate = req.getParameter("nextState");
		// A missing nextState parameter shows the form; any state other than the two handled ones
		// returns false.
		if ( nextstate == null || nextstate.equalsIgnoreCase("initialState") )
		{
			/**
			 * Show the initial form with the list of DHCP servers.
			 */
			return showInitialForm();
		} else if ( nextstate.equalsIgnoreCase("doCreateSubnet") ){
			String name; 
			String container; 
			String SIP1, SIP2, SIP3, SIP4; 
			String MIP1, MIP2, MIP3, MIP4; 
			String dhcpServerDN; 
			try{
				name = req.getParameter( "DHCPSubnetName" );
				container = req.getParameter( "NDSContext" );
				SIP1 =  req.getParameter("SIP1");
				SIP2 =  req.getParameter("SIP2");
				SIP3 =  req.getParameter("SIP3");
				SIP4 =  req.getParameter("SIP4");
				MIP1 =  req.getParameter("MIP1");
				MIP2 =  req.getParameter("MIP2");
				MIP3 =  req.getParameter("MIP3");
				MIP4 =  req.getParameter("MIP4");
				dhcpServerDN =  req.getParameter("DHCPServer");
				String subnetAddress = SIP1+"."+SIP2+"."+SIP3+"."+SIP4;
				String subnetMask = MIP1+"."+MIP2+"."+MIP3+"."+MIP4;
				
				return doCreateSubnet(name, container, subnetAddress , subnetMask, dhcpServerDN );
			}catch(Exception e){
				return false;
			}
		}
		return false;
	}

	private boolean showInitialForm(){
		try	{
			GlobalObjectManager goMgr = new GlobalObjectManager( context );
			Locator wpLocator = goMgr.getLocatorObject();
			// readAttributes fetches only attributes that have been marked, so the marking must
			// happen before that call.
			wpLocator.mDHCPServers.markAttributeToBeRead();
			
			// read the marked attributes of the Locator object
			wpLocator.readAttributes();
			
			// set the DHCPServers values array
			Vector serverDNVector = wpLocator.mDHCPServers.getVectorValue();
			if ( false == serverDNVector.isEmpty() )
			{
				Enumeration servEnum = serverDNVector.elements();
	
				// The counter serves both as the index in each key and as the final count; for
				// example, two servers yield the keys "Task.Subnet.DHCPServers.0" and
				// "Task.Subnet.DHCPServers.1" and a Count of "2".
				int srvrArrayCtr = 0;
				/*  put the contents of the serverDNVector in the result strings */
				while( servEnum.hasMoreElements() ){
					resultStrings.put("Task.Subnet.DHCPServers."+(srvrArrayCtr++),servEnum.nextElement());
				}
				resultStrings.put("Task.Subnet.DHCPServers.Count",Integer.toString(srvrArrayCtr));
			}else {
				// An empty list still publishes a Count of "0", so the count key is present
				// whenever the lookup succeeds.
				resultStrings.put("Task.Subnet.DHCPServers.Count",Integer.toString(0));
			}
		}
		catch( DNSDHCPException e )	{
			int error = e.getExceptionCode();
			String errMsgHeader;
			String errMsg;
			// The switch has only a default branch, so every lookup failure gets the same title
			// and a single MsgBody text, and false is returned.
			switch(error)	{
			default: errMsgHeader = eMFrameUtils.getLocalizedString(
				  			"DNSDHCPResources", "DNSDHCPConsts.RES_CREATESUBNET_FAILURE", context);
				errMsg = eMFrameUtils.getLocalizedString(
				  			"DNSDHCPResources", "DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_DHCPSERVERS", context);
				resultStrings.put("GeneralMsg.MsgTitle",errMsgHeader);
				resultStrings.put("GeneralMsg.MsgBody",errMsg);
				return false;
			}
		}
		return true;
	}

	public boolean doCreateSubnet( 
						  String name,
					  	  String container,
					  	  String subnetAddress,
					  	  String subnetMask,
					  	  String dhcpServerDN )
	{
		DHCPSubnet dhcpSN = null;
		String errMsgHeader = null;
		String errMsgMiddleText = null;
	
		String successMsgHeader = null;
	
		try {
			// Creates a new subnet object
			dhcpSN = new DHCPSubnet( container, context );
	
			// add the user defined properties
			dhcpSN.mCN.addStringValue( name );
			// The address and the mask arrive as the dotted strings built by execute.
			dhcpSN.mSubnetAddress.setAddressStringValue(subnetAddress);
			dhcpSN.mSubnetMask.setAddressStringValue(subnetMask);
			
			String noneStr = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.RES_COMMON_STRNONE", context);
			// Both branches below add exactly one element, so the stored default server is a
			// single entry. It is null when the localized "none" choice was picked; otherwise it
			// is the submitted DN, which is itself null if the parameter was absent.
			Vector dhcpServers = new Vector();
			// If "None" is selected store null
			// else store the actual value
			if ((null != dhcpServerDN) && (dhcpServerDN.equals(noneStr)))
			{
				dhcpServers.addElement(null);
			}
			else
			{
				dhcpServers.addElement(dhcpServerDN);
			}
			dhcpSN.mDefaultDHCPServer.setVectorValue(dhcpServers);
			
			// add the subnet object to the directory
			dhcpSN.createInDirectory(); 
		}
		catch( DNSDHCPException e ) 
		{
			int error = e.getExceptionCode();
			String serverObj;
			String containerObjCond;
			String inContainer;
	
			errMsgHeader = 
				eMFrameUtils.getLocalizedString( "DNSDHCPResources", 
				"DNSDHCPConsts.RES_CREATESUBNET_FAILURE", context);
	
			// The display forms of the container and the name are computed once and shared by the
			// cases below.
			String displayNC = eMFrameUtils.toDisplay(container);
			String dispName = eMFrameUtils.toDisplay(name);
			switch( error )
			{
			// target is not a container
			case 2:
				String NAC = eMFrameUtils.getLocalizedString( "DNSDHCPResources", 
					"DNSDHCPConsts.RES_COMMON_NOTACONTAINER", context);
				resultStrings.put("GeneralMsg.MsgBodyPlainText",
					NAC+" "+"{0}");
				resultStrings.put("GeneralMsg.MsgBodyBoldText", displayNC);
				break;
	
			// container not found
			case 0:
			case 1:
				String CT = eMFrameUtils.getLocalizedString( "DNSDHCPResources", 
					"DNSDHCPConsts.RES_COMMON_CONTAINERNOTFOUND", context);
				resultStrings.put("GeneralMsg.MsgBodyPlainText",
					CT+" "+"{0}");
				resultStrings.put("GeneralMsg.MsgBodyBoldText", displayNC);
				break;
	
			// object already exists
			case 7:
				serverObj = 
				eMFrameUtils.getLocalizedString( "DNSDHCPResources", 
							"DNSDHCPConsts.RES_CREATESUBNET_SUBNET", context);				
				containerObjCond =                 
						eMFrameUtils.getLocalizedString( "DNSDHCPResources",
							"DNSDHCPConsts.RES_COMMON_ALREADYINTHECONTAINER", context);
				
				// In this case the bold part is the subnet name, and the container is written into
				// the plain text itself, giving "<subnet label> {0} <already-in-container text>
				// <container>".
				resultStrings.put("GeneralMsg.MsgBodyPlainText",
					serverObj+" "+"{0}"+" "+containerObjCond+" "+displayNC);
				resultStrings.put("GeneralMsg.MsgBodyBoldText", dispName);
				break;
			// overlaps with an existing subnet address
			case 58:
				errMsgMiddleText = 
					eMFrameUtils.getLocalizedString( "DNSDHCPResources", 
											 "DNSDHCPConsts.RES_CREATESUBNET_OVERLAP_WITH_EXISTING_SUBNET_ADDRESS", context);
			    // Only this case uses the single MsgBody key instead of the plain-text and bold
			    // pair.
			    resultStrings.put("GeneralMsg.MsgBody", errMsgMiddleText);					
				break;
			default:
				serverObj = 
				eMFrameUtils.getLocalizedString( "DNSDHCPResources", 
							"DNSDHCPConsts.RES_CREATESUBNET_CREATEERROR", context);				
				inContainer =                 
						eMFrameUtils.getLocalizedString( "DNSDHCPResources",
							"DNSDHCPConsts.RES_COMMON_INTHECONTAINER", context);
	
				resultStrings.put("GeneralMsg.MsgBodyPlainText",
					serverObj+" "+"{0}"+" "+inContainer+" "+displayNC);
				resultStrings.put("GeneralMsg.MsgBodyBoldText", dispName);
	
				break;
			}
	
			// The title is set after the switch, so every error case, including the default,
			// shares it.
			resultStrings.put("GeneralMsg.MsgTitle",errMsgHeader);
	
			return false;
		}
	
		successMsgHeader = 
			eMFrameUtils.getLocalizedString( "DNSDHCPResources", 
							"DNSDHCPConsts.RES_CREATESUBNET_SUCCESS", context);				
		String serverObj = 
					eMFrameUtils.getLocalizedString( "DNSDHCPResources", 
						"DNSDHCPConsts.RES_CREATESUBNET_SUBNET", context);
	
			
		String dispName = eMFrameUtils.toDisplay(name);
		String inContainer = 
			eMFrameUtils.getLocalizedString( "DNSDHCPResources", 
				"DNSDHCPConsts.RES_COMMON_CREATEDINTHECONTAINER", context);
		String displayNC = eMFrameUtils.toDisplay(container);
	
		// The localized text is trimmed so that the single spaces added when joining are the only
		// separators around it.
		inContainer = inContainer.trim();
	
		resultStrings.put("GeneralMsg.MsgTitle",successMsgHeader);
		// The success message follows the error layout: the subnet label, a "{0}" placeholder
		// whose value is the display name under MsgBodyBoldText, then the trimmed text and the
		// container.
		resultStrings.put("GeneralMsg.MsgBodyPlainText",
			serverObj+" "+"{0}"+" "+inContainer+" "+displayNC);
		resultStrings.put("GeneralMsg.MsgBodyBoldText", dispName);
    
		return true;
	}
}
