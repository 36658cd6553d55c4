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
 * This class allows to modify the DHCP servers
 */
public class ModifyDHCPServerTask extends Task {

	/**
	 * Constants to hold all the parameters fo the task
	 */
	public static final String HTMLPARAM_DHCPSERVERNAME = "DHCPServerName";
	//prefix marking subnet entries in the address range list
	public static final String CONSTANT_SUBNETSERVER_NAME ="Subnet Server";
	//index where the subnet name starts after the prefix
	public static final int CONSTANT_SUBNETSERVER_INDEX = 14;
	//audit trail level values
	public static final String CONSTANT_ZERO = "0";
	//audit trail level values
	public static final String CONSTANT_ONE = "1";	
	//audit trail level values
	public static final String CONSTANT_TWO = "2";		
	public static final String DNSDHCPConsts_CONSTANT_PERIOD = ".";	
	/**
	 * Constants to hold all the parameters fo the task
	 */
	String CONSTANT_PERIOD =null;
	/**
	 * Constants to hold all the parameters fo the task
	 */
	String CONSTANT_BLANK =null;
	
	/**
	 * Variable to hold the request object
	 */
	HttpServletRequest	req			  	= null;
	
	/**
	 * Variable to store the TaskContext
	 */
	TaskContext context 	  		= null;	
	
	/**
	 * Variable to access the resultStrings Object
	 */
	Properties	resultStrings		  	= null;
	
	/**
	 * Variables to hold the Exception messages
	 */
	String strException					= null;
	String strFailure					= null;
	String strSuccess					= null;
	
	/**
	 * Variables to hold the DHCP server properties like holding comment shown in
	 * the General Page
	 */
	Vector  vecAddrRangesList	    	= null;
	//vector to hold subnets list
	Vector  vecSubnetsList				= null;	
	String strComment			   	 	= null;
	String radSNMPTrapChoice		   	= null;
	int intAuditTrail  				= 0;
	boolean booAuditTrailLog 		= false;
	String radMobileUser			   	= null;
	String strChkPingAddress 		   	= null;		
	
	/**
	 * Variable to work with the GlobalManager
	 */
	GlobalObjectManager objGlobalObjectManager	= null;
		
	/**
	 * Variable for holding the Locator
	 */
	Locator objLocator					= null;	
	
	/**
	 * Variable for accessing the DHCP Server
	 */
	DHCPServer dHCPSrvr					= null;
	
	/**
	 * Variable to hold the DHCPServer name
	 */
	String strDHCPServerName			= null;
		
	
	/**
	 * Variable to hold DHCP servers list
	 */
	Object vecDHCPServers[] 			= null;

	/**
	 * Overridden method execute implemented from the Task class
	 */
	public boolean execute(TaskContext context, Properties resultStrings) {		
		Object	objEX = null;		
		
		this.context	= context;
		this.resultStrings 	= resultStrings;		
		req				= ((PluginContext)context).getHttpServletRequest();
		String nextState = req.getParameter("nextState");
	
		// A missing nextState parameter makes getParameter return null, and the initial form is
		// then shown.
		if(nextState == null || nextState.equalsIgnoreCase("initialState")){
			return showInitialForm();
		}
	 	// This step is the one that sets strDHCPServerName and dHCPSrvr. The later steps use the
	 	// server object, so they depend on this step having run earlier on the same task instance.
	 	if(nextState.equalsIgnoreCase("showDHCPServerInfo")){
	 		strDHCPServerName 	= req.getParameter(HTMLPARAM_DHCPSERVERNAME);
	 		if(constructServer())
				return showDHCPServerInfo();
			else
				return false;
		}
		if(nextState.equalsIgnoreCase("showDHCPServerInfoPrevious")){			
			return showDHCPServerInfoPrevious();
		}
		if(nextState.equalsIgnoreCase("showDHCPServerOptions")){			
			return showDHCPServerOptions();
		}
		if(nextState.equalsIgnoreCase("showDHCPServerOptionsPrevious")){
			// The options form is stored into dHCPSrvr before going back, so its edits survive
			// returning to the general page.
			getDHCPServerOptions();  //Get values from current form
			return showDHCPServerOptionsPrevious();
		}
		if(nextState.equalsIgnoreCase("doModifyDHCPServer")){
			boolean flag = false;
			// State is cleared only on success. A failed update keeps the server object, so the
			// user can retry.
			if(doModifyDHCPServer()){
				flag = true;
				freeAll();
			}
			return flag;
		}
		
		return false;				
	}//end 'execute()' method
	
	/**
	 * Show the initial form for modifying DHCP server
	 * @return a boolean indicating success or failure
	 */
	private boolean showInitialForm(){				
		
		// CONSTANT_PERIOD and CONSTANT_BLANK are set only here. If a session skips the initial
		// form, CONSTANT_BLANK stays null and the success message joins the string "null" into its
		// text.
		CONSTANT_PERIOD = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.CONSTANT_PERIOD",context);
		CONSTANT_BLANK = " ";
		
		try {
			objGlobalObjectManager = new GlobalObjectManager(context);
			objLocator		= objGlobalObjectManager.getLocatorObject();
			
			// The attribute must be marked before readAttributes, otherwise the server list is not
			// fetched.
			objLocator.mDHCPServers.markAttributeToBeRead();
			objLocator.readAttributes();
			
			vecDHCPServers = objLocator.getServers(false);
			
		} catch (DNSDHCPException exc) {
			exc.printStackTrace();			
			strException = DNSDHCPExceptionHandle.exceptionManipulation(exc,context);
			strFailure = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_MODIFYDHCPSERVER_FAILURE",context);			
			// The message is shown only when both the title and the body are found. Otherwise the
			// failure is returned with no message text.
			if(strFailure!=null && strException!=null){
				resultStrings.put("GeneralMsg.MsgTitle",strFailure);
				resultStrings.put("GeneralMsg.MsgBodyPlainText",strException);
				strFailure = null;
				strException = null;
			}
			return false;
		}
			
		fillServerValues();
		
		return true;
	}//end 'showInitialForm()' method
	
	/**
	 * Fill the server values in resultStrings from vecDHCPServers array
	 */
	private void fillServerValues(){
		int i = 0;
		// On an empty or null list no Count key is written at all, not even "0".
		if(vecDHCPServers!=null && vecDHCPServers.length>0){
			for(i = 0;i<vecDHCPServers.length; i++){
				resultStrings.put("Task.DHCPServer.DHCPServers."+i,vecDHCPServers[i].toString());					
			}
			// After the loop, i equals the array length.
			resultStrings.put("Task.DHCPServer.DHCPServers.Count",Integer.toString(i));
		}
		
		return;
	}//end 'fillServerValues()' method
	
	/**
	 * Show previous information of DHCP server info page
	 * @return a boolean indicating success or failure
	 */
	private boolean showDHCPServerInfoPrevious(){
		fillServerValues();
		resultStrings.put("Task.DHCPServer.SelectedDHCPServerName",strDHCPServerName);
		return true;
	}//end 'showDHCPServerInfoPrevious()' method
	
	/**
	 * Constructs the new DHCP server
	 * @return a boolean indicating success or failure
	 */
	private boolean constructServer(){
		try {			
			dHCPSrvr = new DHCPServer(context,strDHCPServerName);
			dHCPSrvr.readAllAttributes();
		} catch (DNSDHCPException exc) {
			exc.printStackTrace();			
			strException = DNSDHCPExceptionHandle.exceptionManipulation(exc,context);
			strFailure = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_MODIFYDHCPSERVER_FAILURE",context);			
			if(strFailure!=null && strException!=null){
				resultStrings.put("GeneralMsg.MsgTitle",strFailure);
				resultStrings.put("GeneralMsg.MsgBodyPlainText",strException);
				strFailure = null;
				strException = null;
			}
			return false;
		}
		return true;
	}//end 'constructServer()' method
	
	/**
	 * Show DHCP server information for general page
	 * @return a boolean indicating success or failure
	 */
	private boolean showDHCPServerInfo(){
		int i	= 0;
		Vector vecTempComment	= null;
		Object objTemp			= null;
		vecTempComment			= dHCPSrvr.mComment.getVectorValue();
		if(!vecTempComment.isEmpty()){
			// Only the first value of the comment attribute is shown. Any further values are
			// ignored.
			strComment			= (String)vecTempComment.elements().nextElement();
			resultStrings.put("Task.DHCPServer.Comments", strComment);
		}
		else
			resultStrings.put("Task.DHCPServer.Comments", "");
		// Removing subnet entries below changes this vector in place, so it is no longer the full
		// range list read from the server.
		vecAddrRangesList = dHCPSrvr.mSubnetAddressRangeAttr.getVectorValue();
		i = 0;
		if(!vecAddrRangesList.isEmpty()){
			// vecSubnetsList is created only when ranges exist. When there are none, it keeps
			// whatever value it had before this call.
			vecSubnetsList = new Vector();
			//subnet entries are moved out of the address range list
			while (i< vecAddrRangesList.size()){
				String temp=(String)vecAddrRangesList.elementAt(i);
				// Only strings that begin with the prefix count as subnets, so a match later in
				// the string stays an address range.
				if (temp.indexOf(CONSTANT_SUBNETSERVER_NAME) ==0){
					// The subnet name is taken from index 14 on. For the prefix "Subnet Server"
					// plus one separator, "Subnet Server X" gives "X".
					vecSubnetsList.addElement(temp.substring(CONSTANT_SUBNETSERVER_INDEX));
					// After the removal the next element shifts into slot i, so i is not advanced
					// on this branch. Advancing it here would skip that entry.
					vecAddrRangesList.removeElementAt(i);
				}
				else{
					// i is the index of the next kept entry, so the keys stay dense from 0 even
					// when subnet entries are removed between them.
					resultStrings.put("Task.DHCPServer.AddrRangesList."+i++,temp);
				}
			}
			// The count is read after all subnet entries are removed. By then the vector holds
			// only the ranges written above, so the count matches the number of keys.
			resultStrings.put("Task.DHCPServer.AddrRangesList.Count",Integer.toString(vecAddrRangesList.size()));
		}
		else
			resultStrings.put("Task.DHCPServer.AddrRangesList.Count","0");
		
		//display subnets list
		if(vecSubnetsList!=null &&!vecSubnetsList.isEmpty()){
			i=0;
			for(Enumeration e = vecSubnetsList.elements();e.hasMoreElements();){
				resultStrings.put("Task.DHCPServer.SubnetsList."+i++,e.nextElement());
			}
			resultStrings.put("Task.DHCPServer.SubnetsList.Count",Integer.toString(vecSubnetsList.size()));
		}
		else
			resultStrings.put("Task.DHCPServer.SubnetsList.Count","0");
		
		
		resultStrings.put("Task.DHCPServer.DHCPServerName",strDHCPServerName);
		
		objTemp = null;
		return true;
	}//end 'showDHCPServerInfo()' method
	
	/**
	 * Show prvious information for DHCP server options page
	 * @return a boolean indicating success or failure
	 */
	private boolean showDHCPServerOptionsPrevious(){
		showDHCPServerInfo();
		return true;
	}//end 'showDHCPServerOptionsPrevious()' method
	
	/**
	 * Show DHCP server information for options page
	 * @return a boolean indicating success or failure
	 */
	private boolean showDHCPServerOptions(){
		Vector vecTempAttr		= null;
		// The comment from the general page is stored with setVectorValue as a single-element
		// vector, replacing any earlier values. A null parameter is stored as a null element.
		strComment = req.getParameter("txtArComments");
		vecTempAttr = new Vector();
		vecTempAttr.addElement(strComment);
		dHCPSrvr.mComment.setVectorValue(vecTempAttr);
		//for SNMP Traps
		vecTempAttr = dHCPSrvr.mSNMPTrapFlag.getVectorValue();
		if(!vecTempAttr.isEmpty()){
			radSNMPTrapChoice = (String)vecTempAttr.elements().nextElement();
			resultStrings.put("Task.DHCPServer.SNMPFlag",radSNMPTrapChoice);
		}
		//for Audit Trail Log
		intAuditTrail = dHCPSrvr.mAuditLevel.getEventLoggingLevel();
		booAuditTrailLog = dHCPSrvr.mAuditLevel.getAuditEnable();

		resultStrings.put("Task.DHCPServer.AuditLevel",String.valueOf(intAuditTrail));
		resultStrings.put("Task.DHCPServer.AuditTrailLog",String.valueOf(booAuditTrailLog));

 	
		//For MobileUsers
		vecTempAttr				= dHCPSrvr.mIPAssignmentPolicy.getVectorValue();
		if(!vecTempAttr.isEmpty()){
			radMobileUser	= (String)vecTempAttr.elements().nextElement();
			resultStrings.put("Task.DHCPServer.MobileOption",radMobileUser);
		}
	
		//For Ping Address
		vecTempAttr				= dHCPSrvr.mPingEnable.getVectorValue();

		if(!vecTempAttr.isEmpty()){
			strChkPingAddress    = (String)vecTempAttr.elements().nextElement();
			resultStrings.put("Task.DHCPServer.PingEnable",strChkPingAddress);
		}
		resultStrings.put("Task.DHCPServer.DHCPServerName",strDHCPServerName);
		return true;
	}//end 'ShowDHCPServeroptions()' method
	
	/**
	 * Gets the DHCP server information for options page and stores it in the server object
	 */
	private void getDHCPServerOptions(){
		String	strTemp				= null;
		Vector vecTempAttr			= null;
		//for Audit Trail
		strTemp = req.getParameter("radAuditTrail");
		// An absent parameter leaves the attribute unchanged. A value other than 0, 1 or 2
		// re-applies the current intAuditTrail.
		if(strTemp!=null){
			if(strTemp.equals(CONSTANT_ZERO)){
				intAuditTrail =	0;
			}
			else if(strTemp.equals(CONSTANT_ONE)){
				intAuditTrail = 1;
			}
			else if(strTemp.equals(CONSTANT_TWO)){
				intAuditTrail = 2;
			}
			dHCPSrvr.mAuditLevel.setEventLoggingLevel(intAuditTrail);
		}
		//for Audit Trail Log
		strTemp = null;
		strTemp = req.getParameter("strChkAuditTrailLog");
		if(strTemp!=null){
			// Any value other than "1" or "0" keeps the previous flag but still writes it back.
			if(strTemp.equals("1")){
				booAuditTrailLog = true;
			}
			else if(strTemp.equals("0")){
				booAuditTrailLog = false;
			}
			dHCPSrvr.mAuditLevel.setAuditEnable(booAuditTrailLog);
		}
		//for Ping: checked is stored as "2", unchecked as "1"
		strTemp = null;
		strTemp = req.getParameter("strChkPingAddress");
		// An unrecognised value writes back the previous strChkPingAddress. If that was never set,
		// the value written is null.
		if(strTemp!=null){
			if(strTemp.equals("1")){
				strChkPingAddress = "2";
			}
			else if(strTemp.equals("0")){
				strChkPingAddress = "1";
			}
			vecTempAttr = new Vector();
            vecTempAttr.addElement(strChkPingAddress);
			dHCPSrvr.mPingEnable.setVectorValue(vecTempAttr);
		}
		//for SNMP Trap
		strTemp = null;
		strTemp			= req.getParameter("radSNMPTrapChoice");
		// The field is overwritten even when the parameter is absent. The attribute itself is
		// changed only when the parameter is present.
		radSNMPTrapChoice	= strTemp;
		if(strTemp!=null){
			vecTempAttr			= new Vector();
			vecTempAttr.addElement(radSNMPTrapChoice);
			dHCPSrvr.mSNMPTrapFlag.setVectorValue(vecTempAttr);
		}
		//for Mobile User
		strTemp = null;
		strTemp			= req.getParameter("radMobileUser");
		radMobileUser	= strTemp;
		if(strTemp!=null){
			vecTempAttr			= new Vector();
			vecTempAttr.addElement(radMobileUser);
			dHCPSrvr.mIPAssignmentPolicy.setVectorValue(vecTempAttr);
		}
		return;
	}//end 'getDHCPServerOptions()' method
	
	/**
	 * Modify DHCP server with the supplied and selected values
	 * @return a boolean indicating success or failure
	 */
	private boolean doModifyDHCPServer(){
		// The options page is the last form, so its values are stored just before the update that
		// commits them.
		getDHCPServerOptions();
		try {			
			dHCPSrvr.update();
		} catch (DNSDHCPException exc) {
			exc.printStackTrace();			
			strException = DNSDHCPExceptionHandle.exceptionManipulation(exc,context);
			strFailure = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_MODIFYDHCPSERVER_FAILURE",context);			
			if(strFailure!=null && strException!=null){
				resultStrings.put("GeneralMsg.MsgTitle",strFailure);
				resultStrings.put("GeneralMsg.MsgBodyPlainText",strException);
				strFailure = null;
				strException = null;
			}
			return false;
		}		
		strSuccess = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_MODIFYDHCPSERVER_SUCCESS",context);
		String strSecSuccess = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_MODIFYDHCPSERVER_SUCCESSFORDHCPSERVER",context);
		String dhcpServerName = strDHCPServerName;
		// The success message is the success text, then a blank, then the server name.
		if(strSuccess!=null && strSecSuccess!=null){
			resultStrings.put("GeneralMsg.MsgTitle",strSuccess);
				resultStrings.put("GeneralMsg.MsgBodyPlainText",strSecSuccess + CONSTANT_BLANK + dhcpServerName);
		}		
		return true;
	}//end 'doModifyDHCPServer()' method 
	
	
	/**
	 * Free all the resources
	 */
	private void freeAll(){
		vecAddrRangesList	= null;
		vecSubnetsList	= null;
		strComment			= null;
		radSNMPTrapChoice  	= null;
		radMobileUser	  	= null;
		strChkPingAddress  	= null;		
		strDHCPServerName	= null;		
		objGlobalObjectManager	= null;
		objLocator			= null;
		vecDHCPServers		= null;
		dHCPSrvr			= null;
		strException		= null;
		strFailure			= null;
		strSuccess			= null;
		return;
	}//end 'freeAll()' method
	
}//class ends
