/*
 * Runs a multi-step web form for editing one DHCP subnet address range. execute reads the
 * nextState request parameter and runs one step: list the subnets and the first subnet's ranges,
 * list the ranges of a chosen subnet, load one range's attributes with the available DHCP servers,
 * or write edited values back and call update. Each step reports to the page by putting keyed
 * strings into resultStrings. On a DNSDHCPException a step puts a localized title and message
 * under GeneralMsg keys and returns false. The steps share state through instance fields, so the
 * write step relies on the range object and name that an earlier details step stored on the same
 * instance.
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

public class ModifySubnetAddressRangeTask extends Task{

	public ModifySubnetAddressRangeTask() {
		super();
	}
		
	/**
	 * Request parameter names read by execute; the subnet and range values arrive as display text
	 * of the form start-end(name), and only the part between the parentheses is used.
	 */
	public static final String HTMLPARAM_SUBNETNAME = "SubnetName";
	public static final String HTMLPARAM_SUBNETADDRESSRANGENAME = "SubnetAddressRangeName";
	public static final String HTMLPARAM_RANGETYPE = "RangeType";
	public static final String HTMLPARAM_AUTOHOSTNAMESTART = "AutoHostnameStart";
	public static final String HTMLPARAM_DNSUPDATEOPTION = "DNSUpdateOption";
	public static final String HTMLPARAM_DHCPSERVER = "DHCPServer";
	public static final String HTMLPARAM_COMMENT = "Comment";
	
	HttpServletRequest req;
	
	String SubnetAddressRangeName = null;
	String SubnetName = null;
	
    TaskContext context; 
    Properties resultStrings;
    /**
     * Unparsed subnet display string, echoed back as Common.SelectedSubnet so the page can keep
     * the subnet selected.
     */
    String selectedSubnet = null;
    /**
     * Full range name in the form rangeName.subnetName, built in execute and used both to load the
     * range and as the bold text in result messages.
     */
    String strAddressRangeName = null;
    
	/**
	 * Flat list from the locator holding three entries per subnet in order: start address, end
	 * address, name.
	 */
	Vector vecSubnetList = null; 	
	/**
	 * Set only by showAddressRangeDetails and written back by doModifySubnetAddressRange, so a
	 * details step must run on this instance before a modify step; if it is still null the modify
	 * step throws and execute returns false.
	 */
	DHCPSubnetAddressRange objSubnetAddressRange = null;
	/**
	 * Created on first use and then reused by both showSubnets and showAddressRangeDetails.
	 */
	GlobalObjectManager objGlobalObjectManager = null;

	/**
	 * Filled from the range's stored attributes in the details step, then overwritten from request
	 * parameters in the modify step.
	 */
	String strDHCPServerReference = null;
	String strDNSUpdateOption = null;
	String strAutoHostNameStart = null;
	String strComment = null;
	String strRangeType = null;

	/*
	 * Runs the step of the task named by the nextState request parameter.
	 */
	public boolean execute(TaskContext context, Properties resultStrings)
	{
		
		this.context = context;		
		this.resultStrings = resultStrings;	
       	// The local req shadows the field, but both hold the same request.
       	HttpServletRequest req = ((PluginContext)context).getHttpServletRequest();
    	this.req = req;
    	
    	// get nextState request parameter for knowing which state to execute next
    	String nextState = req.getParameter ("nextState");
    	
    	// A request without nextState gets the initial form.
    	if (nextState == null || nextState.equalsIgnoreCase ("initialState")) {
    		return showInitialForm();
    	}		 		
		else if (nextState.equalsIgnoreCase ("doGetSubnetAddressRange")) {
			try {
				SubnetName = req.getParameter(HTMLPARAM_SUBNETNAME);
				selectedSubnet = SubnetName;
				SubnetName = SubnetName.substring((SubnetName.indexOf("(")+1), SubnetName.indexOf(")"));					
				return GetSubnetAddressRanges(SubnetName);
			} catch (Exception ex) {
				return false;
			}
		}
		else if (nextState.equalsIgnoreCase ("ShowAddressRangeDetails")) {
			try {
				String strBractOpen = "(";
				String strBractClose = ")";
				SubnetName = req.getParameter(HTMLPARAM_SUBNETNAME);
				SubnetName = SubnetName.substring((SubnetName.indexOf(strBractOpen)+1), SubnetName.indexOf(strBractClose));				
				SubnetAddressRangeName = req.getParameter(HTMLPARAM_SUBNETADDRESSRANGENAME);					
				int i = SubnetAddressRangeName.indexOf(strBractOpen);
				String strTemp = SubnetAddressRangeName.substring((i+1), SubnetAddressRangeName.indexOf(strBractClose));
				strAddressRangeName = strTemp + "." + SubnetName;
				return showAddressRangeDetails();
			} catch (Exception ex) {
				return false;
			}
		}		
		else if (nextState.equalsIgnoreCase ("doModifyAddressRange")) {
			try {
				strRangeType= req.getParameter(HTMLPARAM_RANGETYPE);
				strDHCPServerReference = req.getParameter(HTMLPARAM_DHCPSERVER);

				// Range types "255" and "1" clear both the auto hostname start and the DNS update
				// option, "6" takes only the hostname start, and "2" and "3" take only the DNS
				// update option. Any other value leaves both fields as the details step read them.
				// A missing RangeType throws here and execute returns false.
				if (strRangeType.equals("255") || strRangeType.equals("1")) {
					strAutoHostNameStart = null;
					strDNSUpdateOption = null;
				}
				else if (strRangeType.equals("6"))
				{
					strAutoHostNameStart = req.getParameter(HTMLPARAM_AUTOHOSTNAMESTART);
					strDNSUpdateOption = null;
				}
				else if (strRangeType.equals("2"))
				{
					strAutoHostNameStart = null;
					strDNSUpdateOption = req.getParameter(HTMLPARAM_DNSUPDATEOPTION);
				}
				else if (strRangeType.equals("3"))
				{
					strAutoHostNameStart = null;
					strDNSUpdateOption = req.getParameter(HTMLPARAM_DNSUPDATEOPTION);
				}
												
				strComment = req.getParameter(HTMLPARAM_COMMENT);
				return doModifySubnetAddressRange();
			} catch (Exception ex) {
				return false;
			}
		}
		// An unknown nextState returns false without putting any message.
		return false;
	}  
	
	private boolean showInitialForm() 
	{            			
		if (showSubnets() == false) 
			return false;		
		// Only the first subnet's ranges are listed; an empty subnet list sets the range count to
		// 0 so the page shows no ranges.
		if(vecSubnetList.isEmpty() == false) {  
			// the list holds start, end and name per subnet; index 2 is the first subnet's name
			if (showSubnetAddressRanges((String)vecSubnetList.elementAt(2)) == false) 
			{
				return false;
			}
		} else {
			resultStrings.put("Task.ModifySubnetAddressRange.SubnetAddressRange.Count","0");	
		}
		return true;
	}
	
	/*
	 * Show Subnet Addresses under the SubnetAddressRange Tree elements
	 */
	private boolean GetSubnetAddressRanges(String SubnetName)
	{            
		if (showSubnets() == false)
			return false;						
		// Set only after showSubnets succeeds, so a failed subnet read leaves just the GeneralMsg
		// keys.
		resultStrings.put("Common.SelectedSubnet",selectedSubnet);
		if (showSubnetAddressRanges(SubnetName) == false)
			return false;
		return true;
	}

	/*
	 * Puts the start and end address and the name of every subnet
	 * into the result strings
	 */
	private boolean showSubnets() {
		
		try
		{				
			if (objGlobalObjectManager == null)
			{            
				objGlobalObjectManager = new GlobalObjectManager(context);
            }                            
			Locator locatorObject = objGlobalObjectManager.getLocatorObject();
			// Marking must come before readAttributes, which then loads the locator's subnet
			// attribute.
			locatorObject.mSubnetAttr.markAttributeToBeRead();											
			locatorObject.readAttributes();																
			vecSubnetList = locatorObject.getSubnetStartEndAddresses();
			int i =0;
			String strTemp = null;		
			String strSpace = "-";
			String strBracketOpen = "(";
			String strBracketClose = ")";
			if (!vecSubnetList.isEmpty()) {
				Enumeration e = vecSubnetList.elements();					
				while ( e.hasMoreElements()) {
					//IP Address values at subnet level o. index,1.index etc. 											
					strTemp = (String)e.nextElement()+strSpace+(String)e.nextElement()+strBracketOpen+(String)e.nextElement()+strBracketClose;
					resultStrings.put("Task.ModifySubnetAddressRange.Subnet." + i++, strTemp);
				}
				// i counts subnets, not list elements: six elements give a count of "2".
				resultStrings.put("Task.ModifySubnetAddressRange.Subnet.Count", Integer.toString(i));
			} else
				resultStrings.put("Task.ModifySubnetAddressRange.Subnet.Count","0");	
		} catch (DNSDHCPException e)
		{
			int exceptionCode = e.getExceptionCode();
			// The switch has only a default branch, so every exception code gets the same message.
			switch(exceptionCode) 
			{
				default:
				{
					String MsgTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_MODIFYSUBNETADDRESSRANGE_FAILURE",context);
					String MsgBodyPlainText = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_SUBNETS",context);
					resultStrings.put("GeneralMsg.MsgTitle",MsgTitle);
					resultStrings.put("GeneralMsg.MsgBody",MsgBodyPlainText);
					return false;
				}
			}
		}
		return true;
	}

	/*
	 * Puts the start and end address and the name of every address range
	 * under the given subnet into the result strings
	 */

	private boolean showSubnetAddressRanges(String SubnetName) 
	{  
		try
		{					
			// SubnetName here is the bare name parsed out of the parentheses, not the display
			// string.
			DHCPSubnet objDHCPSubnet = new DHCPSubnet(context, SubnetName);										
			Vector vecSubnetAddressRangeref = objDHCPSubnet.getAllSubnetAddressRanges();
			int i=0;
			Object startIP = null;
			Object endIP = null;
			String commonName = null;
			String strSpace = "-";
			String strBracketOpen = "(";
			String strBracketClose = ")";				
			String strTemp = null;				
			if (!vecSubnetAddressRangeref.isEmpty()) {
				Enumeration f = vecSubnetAddressRangeref.elements();								
				while ( f.hasMoreElements()) {					
					// This local variable shadows the field, so listing ranges does not change the
					// range that the modify step writes.
					DHCPSubnetAddressRange objSubnetAddressRange = (DHCPSubnetAddressRange)f.nextElement();
					// Only the start, end and common name attributes are marked, so each range
					// loads just these three before readAttributes.
					objSubnetAddressRange.mStartAddressNumber.markAttributeToBeRead();
					objSubnetAddressRange.mEndAddressNumber.markAttributeToBeRead();
					objSubnetAddressRange.mCN.markAttributeToBeRead();									
					objSubnetAddressRange.readAttributes();																			
					startIP = objSubnetAddressRange.mStartAddressNumber.getAddressStringValue();
					endIP = objSubnetAddressRange.mEndAddressNumber.getAddressStringValue();
					Vector commonname = objSubnetAddressRange.mCN.getVectorValue();
					if(!commonname.isEmpty())
						commonName = (String)commonname.elementAt(0);
					// Builds the same start-end(name) text that execute later parses to find the
					// range name.
					strTemp = (String)startIP+strSpace+(String)endIP+strBracketOpen+commonName+strBracketClose;
					resultStrings.put("Task.ModifySubnetAddressRange.SubnetAddressRange." + i++, strTemp);
				}
				resultStrings.put("Task.ModifySubnetAddressRange.SubnetAddressRange.Count",Integer.toString(i));
			}	
			else
			{
				resultStrings.put("Task.ModifySubnetAddressRange.SubnetAddressRange.Count","0");
			}	
		}
		catch(DNSDHCPException e)
		{
			int exceptionCode = e.getExceptionCode();
			switch(exceptionCode) 
			{
				default:
                {	                			                				
					String MsgTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_MODIFYSUBNETADDRESSRANGE_FAILURE",context);
					String MsgBodyPlainText = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_ADDRESSRANGES",context);
					resultStrings.put("GeneralMsg.MsgTitle",MsgTitle);
					resultStrings.put("GeneralMsg.MsgBody",MsgBodyPlainText);
					return false;				
				}
			}//end of switch			
		}
		return true;
	}	

	private boolean showAddressRangeDetails() {
	
		// Put before the read so the page has the range name even when loading fails.
		resultStrings.put("selSubnetAddressRangeName",strAddressRangeName);
		try
		{			
			objSubnetAddressRange = new DHCPSubnetAddressRange(context, strAddressRangeName);			
			objSubnetAddressRange.readAllAttributes();
			String StartAddressNumber = objSubnetAddressRange.mStartAddressNumber.getAddressStringValue();
			String EndAddressNumber = objSubnetAddressRange.mEndAddressNumber.getAddressStringValue();
			Vector vecDHCPServerReference = objSubnetAddressRange.mDHCPServerReference.getVectorValue();
			Vector vecDNSUpdateOption = objSubnetAddressRange.mDNSUpdateOption.getVectorValue();
			Vector vecAutoHostNameStart = objSubnetAddressRange.mAutoHostNameStart.getVectorValue();
			Vector vecComment = objSubnetAddressRange.mComment.getVectorValue();
			Vector vecRangeType = objSubnetAddressRange.mRangeType.getVectorValue();
			resultStrings.put("StartAddress", StartAddressNumber);
			resultStrings.put("EndAddress", EndAddressNumber);

			String strNone = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_COMMON_STRNONE", context);

			// A range with no DHCP server reference shows the localized "none" text, which the
			// modify step maps back to a null reference.
			if(!vecDHCPServerReference.isEmpty()) {
				strDHCPServerReference = (String)vecDHCPServerReference.elementAt(0);
				resultStrings.put("selDHCPServer", strDHCPServerReference);
			} else {
				resultStrings.put("selDHCPServer",strNone);
			}

			// An empty attribute puts no key and leaves the field with whatever value it already
			// held.
			if(!vecDNSUpdateOption.isEmpty()) {								
				strDNSUpdateOption = (String)vecDNSUpdateOption.elementAt(0);
				resultStrings.put("valDNSUpdateOption", strDNSUpdateOption);
			}

			if(!vecAutoHostNameStart.isEmpty()) {
				strAutoHostNameStart = (String)vecAutoHostNameStart.elementAt(0);
				resultStrings.put("AutoHostnameStart",strAutoHostNameStart);					
			}

			if(!vecComment.isEmpty()) {
				strComment = (String)vecComment.elementAt(0);
				resultStrings.put("Task.ModSubnetAddressRange.Comment", strComment);
			}

			if(!vecRangeType.isEmpty()) {
				strRangeType = (String)vecRangeType.elementAt(0);
				resultStrings.put("valRangeType", strRangeType);
			}

			//Display Available DHCP Servers
			if (objGlobalObjectManager == null) {             
				objGlobalObjectManager = new GlobalObjectManager(context);
			}
			Locator objLocator = objGlobalObjectManager.getLocatorObject();
			objLocator.mDHCPServers.markAttributeToBeRead();
			objLocator.readAttributes();					
			Vector vecDHCPServerList = objLocator.mDHCPServers.getVectorValue();
			if (!vecDHCPServerList.isEmpty()) {
				Enumeration g = vecDHCPServerList.elements();
				int i =0;
				Object strTempDHCPServer = null;
				// Index 0 is always the "none" entry and real servers follow, so two servers give
				// keys 0 to 2 and a count of "3".
				resultStrings.put("Task.ModSubnetAddressRange.DHCPServers." + i++, strNone);
				while ( g.hasMoreElements()) {	         									
					strTempDHCPServer = g.nextElement();							
					resultStrings.put("Task.ModSubnetAddressRange.DHCPServers." + i++, strTempDHCPServer);
				}
				resultStrings.put("Task.ModSubnetAddressRange.DHCPServers.Count", Integer.toString(i));
			} else {
					resultStrings.put("Task.ModSubnetAddressRange.DHCPServers." + "0", strNone);
					resultStrings.put("Task.ModSubnetAddressRange.DHCPServers.Count", "1");
			}				
		} 
		catch(DNSDHCPException e)
		{
			int exceptionCode = e.getExceptionCode();
			String MsgTitle = null;
			String MsgBody = null;
			String strTemp = eMFrameUtils.toDisplay(strAddressRangeName);
			MsgTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_MODIFYSUBNETADDRESSRANGE_FAILURE",context);
			switch(exceptionCode) 
			{
				// Codes 0 and 3 are reported as the range not being found; all other codes get a
				// generic read failure.
				case 0:
				case 3:
					MsgBody = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_COMMON_SUBNETADDRESSRANGENOTFOUND",context);																		
					break;
				default:
					MsgBody = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_ADDRESSRANGEDETAILS",context);				
			}
			resultStrings.put("GeneralMsg.MsgTitle", MsgTitle);
			// The {0} placeholder in the body is paired with the display form of the range name
			// under MsgBodyBoldText.
			resultStrings.put("GeneralMsg.MsgBodyPlainText", MsgBody + " " + "{0}");
			resultStrings.put("GeneralMsg.MsgBodyBoldText",strTemp);
			return false;
		}
		
		return true;
	}

	private boolean doModifySubnetAddressRange() 
	{						
		// Display form of the range name, used as the bold text in both the success and the
		// generic failure message.
		String strTemp = eMFrameUtils.toDisplay(strAddressRangeName);
		String MsgTitle = null;
		String MsgBodyPlainText = null;		
		Vector vTemp = new Vector();		
		// Each attribute is set to a one-element vector; that element may be null, as for the
		// hostname start and DNS option under range types "1" and "255".
		vTemp.addElement(strRangeType);		
		objSubnetAddressRange.mRangeType.setVectorValue(vTemp);
		Vector vTemp1 = new Vector();		
		vTemp1.addElement(strAutoHostNameStart);		
		objSubnetAddressRange.mAutoHostNameStart.setVectorValue(vTemp1);
		Vector vTemp2 = new Vector();		
		vTemp2.addElement(strDNSUpdateOption);		
		objSubnetAddressRange.mDNSUpdateOption.setVectorValue(vTemp2);
		Vector vTemp3 = new Vector();		
		String strNone = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_COMMON_STRNONE", context);
		// The localized "none" choice is stored as a null element, clearing the reference; a
		// missing DHCPServer parameter leaves the attribute untouched, because setVectorValue is
		// then skipped.
		if(strDHCPServerReference != null && strDHCPServerReference.equals(strNone))
			vTemp3.addElement(null);
		else
			vTemp3.addElement(strDHCPServerReference);
		if (strDHCPServerReference != null)
			objSubnetAddressRange.mDHCPServerReference.setVectorValue(vTemp3);
		Vector vTemp5 = new Vector();		
		vTemp5.addElement(strComment);		
		objSubnetAddressRange.mComment.setVectorValue(vTemp5);					
		try {						
			// All attribute values set above are only written to the directory here; on failure
			// the object keeps them in memory.
			objSubnetAddressRange.update();
		} catch(DNSDHCPException ex) {
			
			int exceptionCode = ex.getExceptionCode();
			String errorString = null;
			MsgTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_MODIFYSUBNETADDRESSRANGE_FAILURE",context);
			
			switch(exceptionCode) {
				// Codes 70, 71, 72 and 75 each put a specific message under MsgBody with no bold
				// text, unlike the default branch.
				case 70: {
							errorString = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DefaultDynamicServer",context);
							resultStrings.put("GeneralMsg.MsgBody",errorString);		
							break;
				}
				case 71: {
							errorString = eMFrameUtils.getLocalizedString("DNSDHCPResources", "SubnetZoneReference",context);
							resultStrings.put("GeneralMsg.MsgBody",errorString);		
							break;
				}
				case 72: {
							errorString = eMFrameUtils.getLocalizedString("DNSDHCPResources", "SubnetNotDefined",context);
							resultStrings.put("GeneralMsg.MsgBody",errorString);		
							break;
				}
				case 75: {
							errorString = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSZoneCreate.CreateINADDRARPA",context);
							resultStrings.put("GeneralMsg.MsgBody",errorString);		
							break;
				}
				default: {
							MsgBodyPlainText = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_MODIFYSUBNETADDRESSRANGE_UPDATEERROR",context);
							resultStrings.put("GeneralMsg.MsgBodyPlainText",MsgBodyPlainText + " "+"{0}");
							resultStrings.put("GeneralMsg.MsgBodyBoldText",strTemp);
							break;
				} //end of default switch case
			} //end of inner switch

			resultStrings.put("GeneralMsg.MsgTitle",MsgTitle);		
			return false;
		}

		// Success is reported with the same title, body and bold-text keys that the generic
		// failure uses.
		MsgTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_MODIFYSUBNETADDRESSRANGE_SUCCESS",context);			
		MsgBodyPlainText = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_MODIFYSUBNETADDRESSRANGE_SUCCESSFORUSER",context);			
		resultStrings.put("GeneralMsg.MsgTitle",MsgTitle);
		resultStrings.put("GeneralMsg.MsgBodyPlainText",MsgBodyPlainText + " "+"{0}");
		resultStrings.put("GeneralMsg.MsgBodyBoldText",strTemp);
		return true;
	}
}
