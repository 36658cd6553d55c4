/*
 * Drives a multi-step web task that creates a DNS zone object in the directory. execute dispatches
 * on the "nextState" parameter. In the initial state it stores the zone type, and showInitialForm
 * publishes the known DNS servers and zones as numbered entries in resultStrings. For
 * "doCreateDNSZone", doCreateDNSZone reads the form, derives the SOA fields and serial number, and
 * creates the zone. Request values and directory objects are kept in instance fields shared by
 * these methods, and freeAll clears them after a successful creation; failures put a localized
 * title and message into resultStrings and return false.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;
import com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class CreateDNSZoneTask extends Task
{

	//  Constants
	String CONSTANT_PERIOD			= null;
	String CONSTANT_BLANK			= null;

	public static final String DNSDHCPConsts_CONSTANT_PERIOD				= ".";
	public static final String CONSTANT_ZERO				= "0";
	public static final String CONSTANT_ONE					= "1";
	public static final String CONSTANT_ZEROONE			= "01";
	public static final String CONSTANT_FOUR                = "4";
	public static final String CONSTANT_TRUE				= "true";
	public static final String CONSTANT_FALSE				= "false";
	
	public static final String CONST_PRIMARY				= "Primary";
	public static final String CONST_SECONDARY				= "Secondary";
	/**
	 * Prefixes joined to the zone domain name: "root." forms the SOA admin mailbox, and "ns."
	 * forms the default SOA zone master of a secondary zone with no server or host given.
	 */
	public static final String CONST_ROOT_ADMIN_MAILBOX     = "root.";
	public static final String CONST_SOA_ZONE_MASTER		= "ns.";
	
	// HTML Parameter Constants 
	public static final String HTMLPARAM_ZONETYPE			= "ZoneType";
    public static final String HTMLPARAM_NORMALZONE           = "ZoneNormal"; 
    public static final String HTMLPARAM_ARPAZONE              = "ZoneARPA";
	public static final String HTMLPARAM_NDSCONTEXT			= "txtContextName";
	public static final String HTMLPARAM_ZONEDOMAINNAME		= "txtZoneDomainName";	
	public static final String HTMLPARAM_SECONDARYZONE		= "radZoneType";
	public static final String HTMLPARAM_NAMESERVER_IP		= "txtIP";
	public static final String HTMLPARAM_NAMESERVER_IPV6	= "txtIPv6";
	public static final String HTMLPARAM_NAMESERVER_IPV6CHECK = "chkIPv6";
	public static final String HTMLPARAM_ZONESERVER			= "selZoneServer";
	public static final String HTMLPARAM_HOSTNAME			= "txtHostName";
	public static final String HTMLPARAM_ZONEMASTER			= "selZoneMaster";
 	
	HttpServletRequest req = null;
	TaskContext context = null;
	Properties resultStrings = null;
	
	/**
	 * Set only in execute's initial-state branch, then stored as the zone's type attribute by
	 * doCreateDNSZone.
	 */
	String strZoneType = null;
	String strNDSContext = null;
	String strZoneDomainName = null;
	String strSecondayZone = null;
	/**
	 * Holds every value of the IP parameter; for a secondary zone the values are joined by periods
	 * into the master server address.
	 */
	String strNameServerIP[] = null;
	String strNameServerIPv6Chk = null;
	String strNameServerIPv6 = null;
	String strZoneServer = null;
	String strZoneServers[] = null;
	String strHostName = null;
	String strZoneMaster = null;

	GlobalObjectManager objGlobalObjectManager = null;
	Locator objLocator = null;
		
	DNSServer objDNSServer = null;
	Vector vecAvailableDNSServers = null;
	Vector vecDNSZones = null;

	// Error Message and Title strings
    String strException = null;
    String strFailure = null;
    String strSuccess = null;
   
	/* (non-Javadoc)
	 * @see com.novell.emframe.dev.Task#execute(com.novell.emframe.dev.TaskContext, java.util.Properties)
	 */
	public boolean execute(TaskContext context, Properties resultStrings)
	{
	    boolean blnReturnValue = true;
	    String strState = null;
	    
	    this.context = context;
		this.resultStrings = resultStrings;

	    req = ((PluginContext)context).getHttpServletRequest();
		strState = req.getParameter("nextState");
		
 		// A missing "nextState" shows the initial form; "emptyState" is matched case-sensitively
 		// while the other states ignore case.
 		if (strState == null || strState.equalsIgnoreCase("initialState"))
		{
			strZoneType = req.getParameter(HTMLPARAM_ZONETYPE);
			blnReturnValue = showInitialForm();		
		}
		else if (strState.equals("emptyState"))
		{
			blnReturnValue = true;
		}
		else if (strState.equalsIgnoreCase("doCreateDNSZone"))
		{
			// Per-request fields are cleared only when creation succeeds; after a failure they
			// stay set.
			blnReturnValue = doCreateDNSZone();
			
			if(blnReturnValue) {
				freeAll();
			}
		}
		else 
		{
			// Any other state makes execute return false without writing a message.
			blnReturnValue = false;
		}
		
		return(blnReturnValue);
	}
	
    /** Display initial form to create a DNS zone object. */
	private boolean showInitialForm()
	{
		boolean returnValue = true; 
		DNSDHCPObjectBase dnsObjects;
		String newZones;
		
		int intCounter = 0;
		Enumeration enumServers;
		Enumeration enumZones;
		
        // Initializing constants
        CONSTANT_PERIOD = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.CONSTANT_PERIOD", context);
        CONSTANT_BLANK = " ";
		
		try
		{
			// Both list attributes are marked before a single readAttributes call, so one read
			// fills the server list and the zone list.
			objGlobalObjectManager = new GlobalObjectManager(context);
			objLocator = objGlobalObjectManager.getLocatorObject();
			objLocator.mDNSServers.markAttributeToBeRead();
			objLocator.mDNSZones.markAttributeToBeRead();
			objLocator.readAttributes();
			vecAvailableDNSServers = objLocator.mDNSServers.getVectorValue();
			
			if(!vecAvailableDNSServers.isEmpty()){
				enumServers = vecAvailableDNSServers.elements();
				intCounter = 0;
				while(enumServers.hasMoreElements()){
					String DNSServer = (String)enumServers.nextElement();
					// Entries are numbered from 0, e.g. two servers give AvailableDNSServer.0,
					// AvailableDNSServer.1 and a Count of "2"; an empty list still writes a Count
					// of "0".
					resultStrings.put("Task.CrtDNSZone.AvailableDNSServer."+ intCounter++, DNSServer);
				}
				//for storing the number of DNSServers in the list
				resultStrings.put("Task.CrtDNSZone.AvailableDNSServer.Count", Integer.toString(intCounter));				
			} else {
				resultStrings.put("Task.CrtDNSZone.AvailableDNSServer.Count", "0");
			}
			
			// For Displaying list of Dns Zones 
			vecDNSZones = new Vector();
			// The vector is then read as the list of zone identifiers, and each one is opened as a
			// DNSZone to read its CN.
			objLocator.getAllZones(vecDNSZones,null);
			
			if(!vecDNSZones.isEmpty()){
				dnsObjects = null;
				newZones = null;
				enumZones = vecDNSZones.elements();
				intCounter = 0;
				while(enumZones.hasMoreElements()){
					String DNSServer = (String)enumZones.nextElement();
					dnsObjects = new DNSZone(context, DNSServer);
					dnsObjects.mCN.markAttributeToBeRead();
					dnsObjects.readAttributes();
					newZones = (String)dnsObjects.mCN.getVectorValue().elementAt(0);
					// The replace order reverses the CN encoding used at creation, e.g. CN
					// "my#zone_example_com" becomes "my#zone.example.com" and then
					// "my_zone.example.com".
					resultStrings.put("Task.CrtDNSZone.DNSZone."+ intCounter++, newZones.replace('_','.').replace('#','_'));
				}
				//for storing the number of DNS zones in the list
				resultStrings.put("Task.CrtDNSZone.DNSZone.Count", Integer.toString(intCounter));				
			} else {
				resultStrings.put("Task.CrtDNSZone.DNSZone.Count", "0");
			}
						
		}
		
		catch(DNSDHCPException dnsException)
		{
			// The exception is turned into a localized message, shown under the create-zone
			// failure title only when both strings exist.
			strException = DNSDHCPExceptionHandle.exceptionManipulation(dnsException,context);
			strException = DNSDHCPExceptionHandle.exceptionManipulation(dnsException,context);
			strFailure = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_CREATEDNSZONE_FAILURE",context);
			
	        if(!(strFailure == null || strException == null))
	        {
	            resultStrings.put("GeneralMsg.MsgTitle",strFailure);
	            resultStrings.put("GeneralMsg.MsgBodyPlainText",strException);
	            strFailure = null;
		        strException = null;
	        }
	        returnValue = false;
			return (returnValue);
		}
		
		return (true);
	}
    /** Create a DNS zone object in the directory. */
    public boolean doCreateDNSZone()
    {	
    	GregorianCalendar gregCalendar = null;
    	String CONSTANT_DASH = null;
    		
    	String strSerialNumber = null;
		int intYear;
		int intMonth;
		int intDay;
		String strMonth = null;
		String strDay = null;
		
		String DNSZoneName = null;
		String adminMailbox = null;
		String serverDNSName = null;
		String strMasterServerIPAddr = null;
		String strRRCount = null;
		String designatedServer = null;
		String secondaryZoneValue = null;
		Vector zoneTypeValue = null;
		
    	// Every form value is read into a field here except strZoneType, which keeps whatever
    	// execute's initial branch last stored.
    	strNDSContext = req.getParameter(HTMLPARAM_NDSCONTEXT);
    	strZoneDomainName = req.getParameter(HTMLPARAM_ZONEDOMAINNAME);
    	strSecondayZone = req.getParameter(HTMLPARAM_SECONDARYZONE);
    	strNameServerIP = req.getParameterValues(HTMLPARAM_NAMESERVER_IP);
    	strNameServerIPv6 = req.getParameter(HTMLPARAM_NAMESERVER_IPV6);
    	strNameServerIPv6Chk = req.getParameter(HTMLPARAM_NAMESERVER_IPV6CHECK);
    	strZoneServer = req.getParameter(HTMLPARAM_ZONESERVER);
    	strHostName = req.getParameter(HTMLPARAM_HOSTNAME);
    	strZoneMaster = req.getParameter(HTMLPARAM_ZONEMASTER);
    	
    	if(strZoneServer != null){}
    	if(strHostName != null){}
    	if(strZoneMaster != null){}
    	if(strNameServerIP != null){}
    	if(strZoneDomainName != null){}
    	
		DNSZoneName = strZoneDomainName;
		// e.g. domain "example.com" gives admin mailbox "root.example.com".
		adminMailbox = CONST_ROOT_ADMIN_MAILBOX+strZoneDomainName;

		if (strZoneType == CONSTANT_FOUR){
		}

		// set designated server and server DNS name
		if ((strZoneServer != null) && (!strZoneServer.equals(""))){
			designatedServer = strZoneServer;
			
			try {
				objDNSServer = new DNSServer(context,strZoneServer);
				objDNSServer.mServerDNSNames.markAttributeToBeRead();
				objDNSServer.readAttributes();
				Vector vecDNSNames = objDNSServer.mServerDNSNames.getVectorValue();
				if(!vecDNSNames.isEmpty()){
					Enumeration enumDNSNames = vecDNSNames.elements();
					serverDNSName = (String)enumDNSNames.nextElement();
				}
			}
			
			catch(DNSDHCPException dnsException)
			{
				dnsException.printStackTrace();
				strException = DNSDHCPExceptionHandle.exceptionManipulation(dnsException,context);
				strFailure = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_CREATEDNSZONE_FAILURE",context);
				if(!(strFailure == null || strException == null))
		        {
		            resultStrings.put("GeneralMsg.MsgTitle",strFailure);
		            resultStrings.put("GeneralMsg.MsgBodyPlainText",strException);
		            strFailure = null;
			        strException = null;
		        }
		        return false;
			}
			
			strRRCount = CONSTANT_ONE;
		}

		// set server DNS
		if ((strHostName != null) && (!strHostName.equals(""))){
			serverDNSName = strHostName;
			if ((strZoneMaster != null) && (!strZoneMaster.equals(""))){
				serverDNSName = serverDNSName +DNSDHCPConsts_CONSTANT_PERIOD+ strZoneMaster;
			}
			strRRCount = CONSTANT_ONE;
		}

		//set secondary zone attribute		
		if (strSecondayZone.equals(CONST_PRIMARY)){
			secondaryZoneValue = CONSTANT_FALSE;
		}
				
		if (strSecondayZone.equals(CONST_SECONDARY)){
			secondaryZoneValue = CONSTANT_TRUE;
			
			if (strNameServerIP != null){
				strMasterServerIPAddr = strNameServerIP[0];
				for( int i = 1; i < strNameServerIP.length; i++ ){
					strMasterServerIPAddr = strMasterServerIPAddr + DNSDHCPConsts_CONSTANT_PERIOD + strNameServerIP[i];
				}
			}
			
			// With neither a zone server nor a host name, a secondary zone's master defaults to
			// "ns." plus the domain, and the RR count becomes "0".
			if (((strZoneServer == null) || (strZoneServer.equals(""))) && (((strHostName == null) || (strHostName.equals(""))))){
				serverDNSName = CONST_SOA_ZONE_MASTER + strZoneDomainName;
				strRRCount = CONSTANT_ZERO;
			}
			
		}
		
		// Serial number in the form YYYYMMDD01
		Calendar c1 = new GregorianCalendar();
		intYear = c1.get(java.util.Calendar.YEAR);
		// Calendar months are zero-based, hence the +1; month and day are padded to two digits, so
		// month index 2 becomes "03" and day 5 becomes "05".
		intMonth = (c1.get(java.util.Calendar.MONTH))+1;
		intDay = c1.get(java.util.Calendar.DAY_OF_MONTH);
		strMonth = null;
		strDay = null;
		if (intMonth < 10){
			strMonth = CONSTANT_ZERO.concat(String.valueOf(intMonth));
		}else{
			strMonth = String.valueOf(intMonth);
		}
		if (intDay < 10){
			strDay = CONSTANT_ZERO.concat(String.valueOf(intDay));
		}else{
			strDay = String.valueOf(intDay);
		}
		// The fixed "01" suffix gives a ten-character serial: four-digit year, two-digit month,
		// two-digit day, then "01".
		strSerialNumber = String.valueOf(intYear).concat(strMonth).concat(strDay).concat(CONSTANT_ZEROONE);

		try
		{
			// Create Zone object
			DNSZone objDNSZone = new DNSZone(strNDSContext ,context);
			// CN encoding: underscores become '#' first, then periods become underscores, so
			// "example.com" is stored as CN "example_com"; showInitialForm reverses this for
			// display.
			String strZoneCN = strZoneDomainName.replace('_','#').replace('.','_');
			objDNSZone.mCN.addStringValue(strZoneCN);
			objDNSZone.mZoneDomainName.addStringValue(strZoneDomainName);
			objDNSZone.mSOASerial.addStringValue(strSerialNumber);
			objDNSZone.mSOAAdminMailbox.addStringValue(adminMailbox);
			objDNSZone.mSOAZoneMaster.addStringValue(serverDNSName);
			if( (serverDNSName == null) && (strZoneServer != null && (!strZoneServer.equals(""))) ){
			}
			// Zone servers and the designated server are set only when a server was selected.
			if ((strZoneServer != null) && (!strZoneServer.equals(""))){
				strZoneServers = new String[1];
				strZoneServers[0] = strZoneServer;
				objDNSZone.mZoneServers.addStringValues(strZoneServers);
				objDNSZone.mDesignatedServer.addStringValue(designatedServer);
			}
			Vector vecZoneTypeValue = new Vector();
			vecZoneTypeValue.addElement(strZoneType);
			// The zone type and secondary flag each replace their attribute's vector with one
			// element, which is null if the matching input was absent.
			objDNSZone.mZoneType.setVectorValue(vecZoneTypeValue);
			Vector vecSecondaryZone = new Vector();
			vecSecondaryZone.addElement(secondaryZoneValue);
			objDNSZone.mSecondaryZone.setVectorValue(vecSecondaryZone);
			// The master address is stored only for a secondary zone whose request carried IP
			// values.
			if (strMasterServerIPAddr != null){
				objDNSZone.mMasterServerIPAddr.setAddressStringValue(strMasterServerIPAddr);
			}
			
			// The RR count is "1" when a server or host name was given, "0" for the default
			// secondary master, and otherwise null.
			objDNSZone.mRRCount.addStringValue(strRRCount);
			objDNSZone.createInDirectory();
				
		}
		catch(DNSDHCPException dnsException)
		{
			// The failure message is built the same way as in showInitialForm, and its fields are
			// reset once written.
			strException = DNSDHCPExceptionHandle.exceptionManipulation(dnsException,context);

			strFailure = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_CREATEDNSZONE_FAILURE",context);
			
	        if(!(strFailure == null || strException == null))
	        {
	            resultStrings.put("GeneralMsg.MsgTitle",strFailure);
	            resultStrings.put("GeneralMsg.MsgBodyPlainText",strException);
	            strFailure = null;
		        strException = null;
	        }

			DNSZoneName = null;
			adminMailbox = null;
			serverDNSName = null;
			strMasterServerIPAddr = null;
			strRRCount = null;
			zoneTypeValue = null;
			gregCalendar = null;
			CONSTANT_DASH  = null;
			designatedServer = null;
			secondaryZoneValue = null;
			strSerialNumber = null;
			strMonth = null;
			strDay = null;
			
	        return false;   
		}

		//Displays success message
		strSuccess = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_CREATEDNSZONE_SUCCESS",context);
		String strSrchForDNSZones = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_CREATEDNSZONE_SUCCESSFORDNSZONE",context);
		String strObjectName = strZoneDomainName;
		
        if(!(strSuccess == null || strSrchForDNSZones == null)){
            resultStrings.put("GeneralMsg.MsgTitle",strSuccess);
            resultStrings.put("GeneralMsg.MsgBodyPlainText",strSrchForDNSZones + CONSTANT_BLANK + strObjectName);
        }

		DNSZoneName = null;
		adminMailbox = null;
		serverDNSName = null;
		strMasterServerIPAddr = null;
		strRRCount = null;
		zoneTypeValue = null;
		gregCalendar = null;
		CONSTANT_DASH  = null;
		designatedServer = null;
		secondaryZoneValue = null;
		strSerialNumber = null;
		strMonth = null;
		strDay = null;

		return true;
	}

    /** Free allocated memory. */
	private void freeAll(){
	    // Clears the request values and directory objects stored by showInitialForm and
	    // doCreateDNSZone, including the zone type kept since the initial state.
	    strZoneType = null;
		strNDSContext = null;
		strZoneDomainName = null;
		strSecondayZone = null;
		strNameServerIP = null;
		strNameServerIPv6Chk = null;
		strNameServerIPv6 = null;
		strZoneServer = null;
		strZoneServers = null;
		strHostName = null;
		strZoneMaster = null;
		
		objGlobalObjectManager = null;
		objLocator = null;
		objDNSServer = null;
		
		vecAvailableDNSServers = null;
		vecDNSZones = null;
	}

}
