/*
 * Runs a multi-screen web wizard that edits one DHCP subnet. execute reads the "nextState" request
 * parameter and hands off to a step method; each step fills resultStrings with keys for the page
 * and returns false on failure. The subnet is read into objSubnet when it is picked, and each
 * later screen writes the posted form values into its attributes. doModifySubnet is the step that
 * calls update on it. Global lists come from the locator of a lazily built GlobalObjectManager.
 * Fields carry the subnet, the zone-name map, cached form values and the option being edited
 * between requests, so the steps must run in wizard order on one instance.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/////////////////////////////////////////////////////////////////////////////
//  This class implements the Modify Subnet Task
/////////////////////////////////////////////////////////////////////////////

public class ModifySubnetTask extends Task {

//Parameters names used in the HTML file
	public static final String HTMLPARAM_FORMNAME  		 		= "ModifySubnetForm";

	/**
	 * The submitted value has the form showInitialForm builds, start-end(name), and execute keeps
	 * only the text between the parentheses.
	 */
	public static final String HTMLPARAM_SUBNETNAME  	 		= "SubnetName";

	/**
	 * Holds either a displayed zone name or the strNone text, and execute maps it back to a full
	 * zone entry through hashDNSZoneDecodes.
	 */
	public static final String HTMLPARAM_ZONEREF  		 		= "ZoneForDynamicUpdate";

	public static final String HTMLPARAM_DOMAINNAME  	 		= "DomainName";

	public static final String HTMLPARAM_SUBNETPOOLREF   		= "SubnetPoolref";

	public static final String HTMLPARAM_DEFAULTDHCPSERVER 		= "DefaultDHCPServer";

	public static final String HTMLPARAM_COMMENT  		 		= "Comment";

	public static final String HTMLPARAM_SELDHCPOPTION  		= "selectedDHCPOptions";

	/**
	 * Value "1" marks a permanent lease; any other value makes execute read the Days, Hours and
	 * Mins fields instead.
	 */
	public static final String HTMLPARAM_LEASETYPE  	 		= "chkLeaseType";

	public static final String HTMLPARAM_TIMEDAYS  		 		= "Days";

	public static final String HTMLPARAM_TIMEHOURS  	 		= "Hours";

	public static final String HTMLPARAM_TIMEMINS  		 		= "Mins";

	/**
	 * Value "1" makes execute read the four server address parts, server name and boot file name;
	 * any other value clears the boot parameters.
	 */
	public static final String HTMLPARAM_BOOTPARAMOPTION 		= "BootParameterOption";

	public static final String HTMLPARAM_SERVERADD1  	 		= "ServerAdd1";

	public static final String HTMLPARAM_SERVERADD2 	    	= "ServerAdd2";

	public static final String HTMLPARAM_SERVERADD3  	 		= "ServerAdd3";

	public static final String HTMLPARAM_SERVERADD4  	 		= "ServerAdd4";

	public static final String HTMLPARAM_SERVERNAME  	 		= "ServerName";

	public static final String HTMLPARAM_BOOTFILENAME    		= "BootFileName";

	public static final String HTMLPARAM_OPTIONDATACOUNT 		= "dataCount";

	/**
	 * Posted as dataValue0, dataValue1 and so on, with dataCount saying how many to read.
	 */
	public static final String HTMLPARAM_OPTIONDATAVALUE 		= "dataValue";


	/**
	 * Request, context and result set are replaced on each execute call, and the step methods read
	 * them from these fields rather than from parameters.
	 */
	HttpServletRequest req;

	TaskContext context;

	Properties resultStrings;

	/**
	 * Subnet being edited, created when a subnet is chosen and changed by each later step; the
	 * other step methods assume it is already set.
	 */
	DHCPSubnet objSubnet = null;
	ResourceBundle rBundle = null;
    String strSubnetMask = null;

    String SubnetName = null;

    String strZoneRef = null;

    String strDomainName = null;

    String strDefaultDHCPServer = null;

    String strSubnetPoolRef = null;

    String strComment = null;

    /**
     * Localized "none" entry placed first in each drop-down list; when it is posted back, a single
     * null element is stored in the matching attribute.
     */
    String strNone = null;

    /**
     * Maps a zone key, the text before the first dot of a forward-zone entry, to the full entry;
     * filled by showSubnetInfo and read when the addressing screen is posted.
     */
    Hashtable hashDNSZoneDecodes = null;

    /**
     * Lease and boot values cached between screens; null means showSubnetOptions must load them
     * from the subnet.
     */
    String strLeaseType = null;

    String[] strLeaseTime = null;

    String BootParameterOption = null;

    String[] BootParameter = null;

    /**
     * Option currently being edited, with its code, a second field, then its data values; compared
     * with the posted values to decide whether to replace the option.
     */
    Vector vecOptionValues = new Vector();

    GlobalObjectManager objGlobalObjectManager = null;

    /**
     * Rows of four elements from the locator's configuration preferences, loaded once per instance
     * by showDHCPOptionsToAdd and reused by showSelectedOption.
     */
    Vector vecGlobalPreferences = null;

	/**
	 * Entry point for every screen of the wizard. The request parameter "nextState" selects the
	 * step, and fields on this object carry values between steps, so the same instance must serve
	 * the whole sequence. A missing "nextState" shows the initial form.
	 */
	public boolean execute(TaskContext context, Properties resultStrings) {
		String strNextState = null;
		try {
		this.context = context;
		// Get the resultStrings
		this.resultStrings = resultStrings;

		// Get the HttpRequest
		req = ((PluginContext)context).getHttpServletRequest();

		//The next state to be shown is determined by the HttpRequest parameter - "nextState"
    	strNextState = req.getParameter("nextState");

		// Loaded on every call because list building and form reading both compare against this
		// exact text.
		strNone = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_COMMON_STRNONE", context);
    	// These first states are compared ignoring case, while the states further down use
    	// case-sensitive equals.
    	if (strNextState == null || strNextState.equalsIgnoreCase("initialState") || strNextState.equalsIgnoreCase("ShowInitialAgain"))
        	return showInitialForm();

    	else if (strNextState.equalsIgnoreCase("ShowSubnetAddressing"))
    			{
        		try {
					SubnetName = req.getParameter(HTMLPARAM_SUBNETNAME);

					SubnetName = SubnetName.substring(SubnetName.indexOf("(")+1, SubnetName.indexOf(")"));

					try {
						objSubnet = new DHCPSubnet(context, SubnetName);
						objSubnet.readAllAttributes();
						// Clearing the cached screen values makes showSubnetOptions reload lease
						// and boot data from the newly read subnet rather than reuse values from
						// one chosen earlier.
						strLeaseType = null;
						strLeaseTime = null;
						BootParameterOption = null;
						BootParameter = null;
					    strSubnetMask = null;

					    strZoneRef = null;

					    strDomainName = null;

					    strDefaultDHCPServer = null;

					    strSubnetPoolRef = null;

					    strComment = null;
					} catch (DNSDHCPException dhcpe) {
						int exceptionCode = dhcpe.getExceptionCode();
						String ttlMsg = null;
						String msg1 = null;
						String msg2 = null;
						switch(exceptionCode)
						{
							// subnet object not found
							case 0:
							// Codes 0 and 3 report the subnet as not found; every other code
							// reports that its details could not be read.
							case 3:
							ttlMsg = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_MODIFYSUBNET_FAILURE", context);
							msg1 = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_COMMON_SUBNETNOTFOUND", context);
							msg2 = eMFrameUtils.toDisplay(SubnetName);
							break;
							default:
							ttlMsg = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_MODIFYSUBNET_FAILURE", context);
							msg1 = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_MODIFYSUBNET_UNABLE_TO_GETDETAILS", context);
							msg2 = eMFrameUtils.toDisplay(SubnetName);
							break;
						}
						resultStrings.put("GeneralMsg.MsgTitle", ttlMsg);
						// The page fills the {0} placeholder in the plain text with the bold text,
						// which is the subnet name.
						resultStrings.put("GeneralMsg.MsgBodyPlainText", msg1 + " " + "{0}");
						resultStrings.put("GeneralMsg.MsgBodyBoldText", msg2);
						return false;
					}
					return showSubnetInfo();
				}
				catch (Exception e) {
					// Any other exception here, such as a missing or malformed subnet parameter,
					// ends the step without setting a message.
					return false;
				}
    	}

    	else if (strNextState.equalsIgnoreCase("ShowSubnetOptions"))
        	{
				// The posted addressing values are written into objSubnet's attributes at this
				// step, before the options screen is drawn.
				strZoneRef = req.getParameter(HTMLPARAM_ZONEREF);
				strDomainName = req.getParameter(HTMLPARAM_DOMAINNAME);
				strSubnetPoolRef = req.getParameter(HTMLPARAM_SUBNETPOOLREF);
				strDefaultDHCPServer = req.getParameter(HTMLPARAM_DEFAULTDHCPSERVER);
				strComment = req.getParameter(HTMLPARAM_COMMENT);

				Vector vecZoneRef = new Vector();
				if (strZoneRef != null && strZoneRef.equals(strNone)){
					vecZoneRef.addElement(null);
				}
				else {
					// Reverses the display encoding before the lookup. "example.com" becomes
					// "example_com". A stored key "a#b_com" is shown as "a_b.com" and returns to
					// "a#b_com" only with '_' to '#' applied before '.' to '_'. Needs the map from
					// an earlier showSubnetInfo.
					strZoneRef = (String)hashDNSZoneDecodes.get(strZoneRef.replace('_','#').replace('.','_'));
					
					vecZoneRef.addElement(strZoneRef);
				}
				objSubnet.mZoneReference.setVectorValue(vecZoneRef);

				// Domain name and comment have no none choice, so the posted text is stored as the
				// single element, even when it is empty.
				Vector vecDomainName = new Vector();
				vecDomainName.addElement(strDomainName);
				objSubnet.mDomainName.setVectorValue(vecDomainName);

				Vector vecSubnetPoolRef = new Vector();
				if (strSubnetPoolRef != null && strSubnetPoolRef.equals(strNone)){
					vecSubnetPoolRef.addElement(null);
				}
				else {
					vecSubnetPoolRef.addElement(strSubnetPoolRef);
				}
				objSubnet.mSubnetPoolReference.setVectorValue(vecSubnetPoolRef);

				Vector vecDefaultDHCPServer = new Vector();
				if (strDefaultDHCPServer != null && strDefaultDHCPServer.equals(strNone)){
					vecDefaultDHCPServer.addElement(null);
				}
				else {
					vecDefaultDHCPServer.addElement(strDefaultDHCPServer);
				}
				objSubnet.mDefaultDHCPServer.setVectorValue(vecDefaultDHCPServer);

				Vector vecComment = new Vector();
				vecComment.addElement(strComment);
				objSubnet.mComment.setVectorValue(vecComment);

				//Need to go to the next screen
            	return showSubnetOptions();
    	}

    	else if (strNextState.equals("ShowSubnetOtherOptions"))
        	{
				// A permanent lease keeps any cached time values untouched; otherwise the three
				// time fields are written into one reused array.
				strLeaseType = req.getParameter(HTMLPARAM_LEASETYPE);
				if (strLeaseType.equals("1")) {
					objSubnet.mLeaseTime.setPermanentStatus(true);
				}
				else {
					// The array is kept in the field, so a later showSubnetOptions redisplays
					// these same values.
					if (strLeaseTime==null) {
						strLeaseTime = new String[3];
					}
					strLeaseTime[0] = req.getParameter(HTMLPARAM_TIMEDAYS);
					strLeaseTime[1] = req.getParameter(HTMLPARAM_TIMEHOURS);
					strLeaseTime[2] = req.getParameter(HTMLPARAM_TIMEMINS);
					objSubnet.mLeaseTime.setPermanentStatus(false);
					objSubnet.mLeaseTime.setTime(strLeaseTime);
				}

				BootParameterOption = req.getParameter(HTMLPARAM_BOOTPARAMOPTION);

				if (BootParameterOption.equals("1")) {
					if (BootParameter==null) {
						BootParameter = new String[6];
					}
					// Index order 0 to 5 is the four server address parts, the server name and the
					// boot file name, matching the keys showSubnetOptions fills.
					BootParameter[0] = req.getParameter(HTMLPARAM_SERVERADD1);
					BootParameter[1] = req.getParameter(HTMLPARAM_SERVERADD2);
					BootParameter[2] = req.getParameter(HTMLPARAM_SERVERADD3);
					BootParameter[3] = req.getParameter(HTMLPARAM_SERVERADD4);
					BootParameter[4] = req.getParameter(HTMLPARAM_SERVERNAME);
					BootParameter[5] = req.getParameter(HTMLPARAM_BOOTFILENAME);
					objSubnet.mBootParameters.setBootParameters(BootParameter);
				}
				else {
					// Clearing the cache makes a later showSubnetOptions ask the subnet again for
					// its boot parameters.
					BootParameter = null;
					objSubnet.mBootParameters.setBootParameters(null);
				}
				return showSubnetOtherOptions();
    	}

    	else if (strNextState.equals("doModifyOtherOptions"))
			return showDHCPOptionsToAdd();

    	else if (strNextState.equals("showSelectedOption"))
			return showSelectedOption();

    	else if (strNextState.equals("showAddedOptions"))
        	return showAddedOptions();

        else if (strNextState.equals("doModifySubnet"))
        	return doModifySubnet();

    	else if (strNextState.equals("showDefaultDHCPOptions"))
        	return showDefaultDHCPOptions();

        else if (strNextState.equals("deleteDHCPOptions"))
        	{
				// Here we expect requests with one or more chkOption values.
				String[] verifyOptionLength = req.getParameterValues("chkOption");
				// An array with entries goes to deleteDHCPOptions; an empty one leaves the options
				// untouched and returns true without redrawing.
				if (verifyOptionLength.length >= 1)
					return deleteDHCPOptions(verifyOptionLength);
				else return true;
        	}

    	else if (strNextState.equals("emptyState"))
    		return true;
        else if (strNextState.equals("showPrevSubnetOptions"))
        	return showSubnetOptions();
        else if (strNextState.equals("showPrevSubnetAddressing"))
        	return showSubnetInfo();
    	else return false;
	 } catch (Exception e) {
		// Any unexpected exception from a step is printed and reported as failure, keeping
		// whatever result strings were already set.
		e.printStackTrace();
		return false;
	}
	}
	/////////////////////////////////////////////////////////////////////////////
    //
    // This method details the functionality of the Modify Subnet initial form
    //
    /////////////////////////////////////////////////////////////////////////////
    private boolean showInitialForm() {
		try {
			// The manager is created lazily and kept in the field, so later steps reuse it and its
			// locator.
			if (objGlobalObjectManager == null) {
				objGlobalObjectManager = new GlobalObjectManager(context);
			}
			Locator objLocator = objGlobalObjectManager.getLocatorObject();
			// Only the subnet attribute is marked before readAttributes in this step.
			objLocator.mSubnetAttr.markAttributeToBeRead();
			objLocator.readAttributes();

			// The vector must hold three strings per subnet, start address, end address, then
			// name, because the loop consumes it in threes.
			Vector subnetAddresses = objLocator.getSubnetStartEndAddresses();

			String leftParen = "(";
			String rightParen = ")";
			String dash = "-";
			if (!subnetAddresses.isEmpty())
			{
				Enumeration enumSubnetAddresses = subnetAddresses.elements();
				int counter = 0;
				while (enumSubnetAddresses.hasMoreElements())
				{
					String tempString = (String) enumSubnetAddresses.nextElement();
					String tempStart = tempString + dash + (String) enumSubnetAddresses.nextElement();
					tempStart = tempStart + leftParen;
					String address = tempStart + (String) enumSubnetAddresses.nextElement();
					address = address + rightParen;
					resultStrings.put("Task.ModifySubnet.Subnet." + counter++, address);
				}
				// Count is the number of subnets, one for each triple read.
				resultStrings.put("Task.ModifySubnet.Subnet.Count", Integer.toString(counter));
			}
			else
			{
				resultStrings.put("Task.ModifySubnet.Subnet.Count", "0");
			}
		}
		catch (DNSDHCPException dnse)
		{
	    	int exceptionCode = dnse.getExceptionCode();
			String ttlMsg = null;
			String msg1 = null;
			switch(exceptionCode)
			{
				// Every exception code gets the same title and body, and the plain MsgBody key is
				// used because there is no subnet name to put in bold.
				default:
				ttlMsg = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_MODIFYSUBNET_FAILURE", context);
				msg1 = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_SUBNETS", context);
				resultStrings.put("GeneralMsg.MsgTitle", ttlMsg);
				resultStrings.put("GeneralMsg.MsgBody", msg1);
				return false;
			}
		}
		return true;
	}

	/////////////////////////////////////////////////////////////////////////////
	//
	// This method will obtain values for the first attribute (Subnet Details:
	// indicating the subnet address, mask and other details)
	//
	/////////////////////////////////////////////////////////////////////////////
	public boolean showSubnetInfo() {

		String ttlMsg = null;
		String msg1 = null;
		String msg2 = null;
		// Echoed on every screen so the page can show which subnet is being edited.
		resultStrings.put("Task.ModSubnet.selSubnet", SubnetName);
		try {
			// Values are read from objSubnet as loaded or as changed by an earlier post, so going
			// back to this screen shows the edited values.
			String strSubnetAddress = objSubnet.mSubnetAddress.getAddressStringValue();
			strSubnetMask = objSubnet.mSubnetMask.getAddressStringValue();
			Vector vecZoneRef = objSubnet.mZoneReference.getVectorValue();
			Vector vecDomainName = objSubnet.mDomainName.getVectorValue();
			Vector vecSubnetPoolRef = objSubnet.mSubnetPoolReference.getVectorValue();
			Vector vecDefaultDHCPServer = objSubnet.mDefaultDHCPServer.getVectorValue();
			Vector vecSubnetType = objSubnet.mSubnetType.getVectorValue();
			Vector vecComment = objSubnet.mComment.getVectorValue();

			
			if (objGlobalObjectManager == null) {
				objGlobalObjectManager = new GlobalObjectManager(context);
			}
			Locator objLocator = objGlobalObjectManager.getLocatorObject();

			// Three locator attributes are marked and then fetched in one readAttributes call.
			objLocator.mDHCPServers.markAttributeToBeRead();
			objLocator.mDNSZones.markAttributeToBeRead();
			objLocator.mSubnetPoolList.markAttributeToBeRead();
			objLocator.readAttributes();


			Vector vecDNSZones = objLocator.getForwardZones();
			if (!vecDNSZones.isEmpty())
			{
				Enumeration enumDNSZones = vecDNSZones.elements();
				int counter = 0;
				// Each list starts with strNone at index 0, so Count is the entry count plus one:
				// two zones give keys 0 to 2 and Count 3.
				resultStrings.put("Task.ModSubnet.DNSZones." + counter++, strNone);

				hashDNSZoneDecodes = new Hashtable();

				while (enumDNSZones.hasMoreElements())
				{
					String strDNSZone = (String) enumDNSZones.nextElement();
					// Example: entry "corp_example.x" gives key "corp_example", which is listed as
					// "corp.example"; the map lets execute recover the full entry.
					String strZoneKey = strDNSZone.substring(0,strDNSZone.indexOf("."));
					// Map the encoded zone name back to the full zone entry
					hashDNSZoneDecodes.put(strZoneKey, strDNSZone);
					resultStrings.put("Task.ModSubnet.DNSZones." + counter++, strZoneKey.replace('_','.').replace('#','_'));
				}
				resultStrings.put("Task.ModSubnet.DNSZones.Count", Integer.toString(counter));
			}
			else
			{
				// With no zones, only the none entry is offered, at index 0.
				resultStrings.put("Task.ModSubnet.DNSZones.Count", "1");
				resultStrings.put("Task.ModSubnet.DNSZones." + 0, strNone);
			}

			Vector vecSubnetPools = objLocator.mSubnetPoolList.getVectorValue();
			if (!vecSubnetPools.isEmpty())
			{
				Enumeration enumSubnetPools = vecSubnetPools.elements();
				int counter = 0;
				resultStrings.put("Task.ModSubnet.SubnetPools." + counter++, strNone);
				while (enumSubnetPools.hasMoreElements())
				{
					Object strValue = enumSubnetPools.nextElement();
					resultStrings.put("Task.ModSubnet.SubnetPools." + counter++, strValue);
				}
				resultStrings.put("Task.ModSubnet.SubnetPools.Count", Integer.toString(counter));
			}
			else
			{
				resultStrings.put("Task.ModSubnet.SubnetPools.Count", "1");
				resultStrings.put("Task.ModSubnet.SubnetPools." + 0, strNone);
			}

			Vector vecDHCPServers = objLocator.mDHCPServers.getVectorValue();
			if (!vecDHCPServers.isEmpty())
			{
				Enumeration enumDHCPServers = vecDHCPServers.elements();
				int counter = 0;
				resultStrings.put("Task.ModSubnet.DHCPServers." + counter++, strNone);
				while (enumDHCPServers.hasMoreElements())
				{
					Object strValue = enumDHCPServers.nextElement();
					resultStrings.put("Task.ModSubnet.DHCPServers." + counter++, strValue);
				}
				resultStrings.put("Task.ModSubnet.DHCPServers.Count", Integer.toString(counter));
			}
			else
			{
				resultStrings.put("Task.ModSubnet.DHCPServers.Count", "1");
				resultStrings.put("Task.ModSubnet.DHCPServers." + 0, strNone);
			}

			resultStrings.put("Task.ModSubnet.SubnetAddress", strSubnetAddress);
			resultStrings.put("Task.ModSubnet.SubnetMask", strSubnetMask);

			// The page matches selected values against list entries, so the current zone uses the
			// same key extraction and encoding as the list.
			if (!vecZoneRef.isEmpty())
			{
				String temp = (String)vecZoneRef.elementAt(0);
				temp = temp.substring(0,temp.indexOf("."));
				resultStrings.put("Task.ModSubnet.selZoneRef", temp.replace('_','.').replace('#','_'));
			}
			if (!vecSubnetPoolRef.isEmpty())
			{
				String temp = (String)vecSubnetPoolRef.elementAt(0);
				resultStrings.put("Task.ModSubnet.selSubnetPoolRef", temp);
			}
			if (!vecDefaultDHCPServer.isEmpty())
			{
				String temp = (String)vecDefaultDHCPServer.elementAt(0);
				resultStrings.put("Task.ModSubnet.selDHCPServer", temp);
			}
			if (!vecSubnetType.isEmpty())
			{
				String temp = (String)vecSubnetType.elementAt(0);
				resultStrings.put("Task.ModSubnet.SubnetType", temp);
			}
			if (!vecDomainName.isEmpty())
			{
				String temp = (String)vecDomainName.elementAt(0);
				resultStrings.put("Task.ModSubnet.DomainName", temp);
			}
			if (!vecComment.isEmpty())
			{
				String temp = (String)vecComment.elementAt(0);
				resultStrings.put("Task.ModSubnet.Comment", temp);
			}
		}
		catch (DNSDHCPException dhcpe)
		{
	    	int exceptionCode = dhcpe.getExceptionCode();
			// In this handler the title and the bold text are both the subnet name, unlike
			// execute's handler, which uses the failure title.
			ttlMsg = msg2 = eMFrameUtils.toDisplay(SubnetName);
			switch(exceptionCode)
			{
				// subnet object not found
				case 0:
				case 3:
				msg1 = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_COMMON_SUBNETNOTFOUND", context);
				break;
				default:
				msg1 = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_MODIFYSUBNET_UNABLE_TO_GETDETAILS", context);
				break;
			}
			resultStrings.put("GeneralMsg.MsgTitle", ttlMsg);
			resultStrings.put("GeneralMsg.MsgBodyPlainText", msg1 + " " + "{0}");
			resultStrings.put("GeneralMsg.MsgBodyBoldText", msg2);
			return false;
		}
		return true;
	}

	/////////////////////////////////////////////////////////////////////////////
	//
	// This method will obtain values for other subnet options - second screen
	//
	/////////////////////////////////////////////////////////////////////////////
	public boolean showSubnetOptions() {

		resultStrings.put("Task.ModSubnet.selSubnet", SubnetName);

		// strLeaseType is null right after a subnet is chosen, so subnet data loads then; later,
		// the values cached by execute are shown, which keeps edits when going back.
		if (strLeaseType==null) {
			strLeaseTime = objSubnet.mLeaseTime.getTime();
			if (objSubnet.mLeaseTime.getPermanentStatus()) {
				strLeaseType = "1";
			}
			else {
				// "1" means permanent and "2" timed; execute treats any value other than "1" as
				// timed.
				strLeaseType = "2";
			}
		}

		resultStrings.put("LeaseType", strLeaseType);

		// Each time part is sent only when present, so the page keeps its own defaults for missing
		// parts.
		if (strLeaseTime != null) {
			if (strLeaseTime[0]!=null) {
				resultStrings.put(HTMLPARAM_TIMEDAYS, strLeaseTime[0]);
			}
			if (strLeaseTime[1]!=null) {
				resultStrings.put(HTMLPARAM_TIMEHOURS, strLeaseTime[1]);
			}
			if (strLeaseTime[2]!=null) {
				resultStrings.put(HTMLPARAM_TIMEMINS, strLeaseTime[2]);
			}
		}

		// A null cache is filled from the subnet; if the subnet also returns null, option "0" is
		// selected.
		if (BootParameter==null) {
			BootParameter = objSubnet.mBootParameters.getBootParameters();
		}

		if (BootParameter!=null) {
			// Option "1" plus the six fields rebuild the boot section in the same order execute
			// reads it back.
			BootParameterOption = "1";
			if (BootParameter[0]!=null) {
				resultStrings.put(HTMLPARAM_SERVERADD1, BootParameter[0]);
			}
			if (BootParameter[1]!=null) {
				resultStrings.put(HTMLPARAM_SERVERADD2, BootParameter[1]);
			}
			if (BootParameter[2]!=null) {
				resultStrings.put(HTMLPARAM_SERVERADD3, BootParameter[2]);
			}
			if (BootParameter[3]!=null) {
				resultStrings.put(HTMLPARAM_SERVERADD4, BootParameter[3]);
			}
			if (BootParameter[4]!=null) {
				resultStrings.put(HTMLPARAM_SERVERNAME, BootParameter[4]);
			}
			if (BootParameter[5]!=null) {
				resultStrings.put(HTMLPARAM_BOOTFILENAME, BootParameter[5]);
			}
		}
		else {
			BootParameterOption = "0";
		}
		resultStrings.put(HTMLPARAM_BOOTPARAMOPTION, BootParameterOption);
		return true;
	}

	/////////////////////////////////////////////////////////////////////////////
	//
	// This method will obtain the third screen details
	//
	/////////////////////////////////////////////////////////////////////////////
	private boolean showSubnetOtherOptions() {
		resultStrings.put("Task.ModSubnet.selSubnet", SubnetName);
		try {
			// Each option is a vector of code, name, then one or more values, and each row is
			// flattened into indexed keys.
			Vector vecOptions = objSubnet.mConfigOptions.getAllOptions();
			Vector vecOption =null;
			String strValues = null;
			String strOptionCode = null;
			String strOptionName = null;
			int counter = 0;
			for (counter = 0; counter < vecOptions.size(); counter++)
			{
				vecOption = (Vector)vecOptions.elementAt(counter);
				// Reset for each row so that an empty option vector yields a null value.
				strValues = null;
				if (vecOption.size() > 0)
				{
					strOptionCode = (String)vecOption.elementAt(0);
					strOptionName = (String)vecOption.elementAt(1);
					strValues = (String)vecOption.elementAt(2);
					// For option 46, the values 1, 2, 4 and 8 are shown as localized B, P, M and H
					// node names; other values stay numeric.
					if(strOptionCode.equals("46"))
					{
						if(strValues.equals("1"))
							strValues = eMFrameUtils.getLocalizedString("DNSDHCPResources", "CommonValues.BNode", context);
						if(strValues.equals("2"))
							strValues = eMFrameUtils.getLocalizedString("DNSDHCPResources", "CommonValues.PNode", context);
						if(strValues.equals("4"))
							strValues = eMFrameUtils.getLocalizedString("DNSDHCPResources", "CommonValues.MNode", context);
						if(strValues.equals("8"))
							strValues = eMFrameUtils.getLocalizedString("DNSDHCPResources", "CommonValues.HNode", context);
					}
					for (int intCtr = 3; intCtr < vecOption.size(); intCtr++)
					{
						strValues = strValues + "," + (String)vecOption.elementAt(intCtr);
					}
				}
				resultStrings.put("Task.ModSubnet.OptionCode." + counter, strOptionCode);
				resultStrings.put("Task.ModSubnet.OptionName." + counter, strOptionName);
				resultStrings.put("Task.ModSubnet.OptionValues." + counter, strValues);
			}
			// Count equals the number of option vectors, empty ones included.
			resultStrings.put("Task.ModSubnet.OptionValues." + "Count", Integer.toString(counter));
		}
		catch (DNSDHCPException dhcpe)
		{
	    	int exceptionCode = dhcpe.getExceptionCode();
			String ttlMsg = null;
			String msg1 = null;
			String msg2 = null;
			switch(exceptionCode)
			{
				// Every code gives the same failure message about reading options.
				default:
				ttlMsg = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_MODIFYSUBNET_FAILURE", context);
				msg1 = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_MODIFYSUBNET_UNABLE_TO_GETOPTIONS", context);
				msg2 = eMFrameUtils.toDisplay(SubnetName);
				break;
			}
			resultStrings.put("GeneralMsg.MsgTitle", ttlMsg);
			resultStrings.put("GeneralMsg.MsgBodyPlainText", msg1 + " " + "{0}");
			resultStrings.put("GeneralMsg.MsgBodyBoldText", msg2);
			return false;
		}
		return true;
	}

	/////////////////////////////////////////////////////////////////////////////
	//
	// This method will write the modified subnet back (final screen)
	//
	/////////////////////////////////////////////////////////////////////////////
	private boolean doModifySubnet() {
		String ttlMsg = null;
		String msg1 = null;
		String msg2 = null;
		// Computed before update so the name is ready for both the failure message and the success
		// message.
		String tempSubnetName = eMFrameUtils.toDisplay(SubnetName);
		try {
			// update is called once on the subnet, which holds every change set by the earlier
			// steps.
			objSubnet.update();
		}
		catch (DNSDHCPException dhcpe)
		{
			int exceptionCode = dhcpe.getExceptionCode();
			ttlMsg = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_MODIFYSUBNET_FAILURE", context);
			switch(exceptionCode)
			{
				default:
				msg1 = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_MODIFYSUBNET_UPDATEERROR", context);
				resultStrings.put("GeneralMsg.MsgTitle", ttlMsg);
				resultStrings.put("GeneralMsg.MsgBodyPlainText", msg1 + " " + "{0}");
				resultStrings.put("GeneralMsg.MsgBodyBoldText", tempSubnetName);
				return false;
			}
		} // end of catch(DNSDHCPException dhcpe)
		// Success also fills the general message keys, with the subnet name in bold.
		msg1 = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_MODIFYSUBNET_SUCCESS", context);
		msg2 = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_MODIFYSUBNET_SUCCESSFORUSER", context);
		resultStrings.put("GeneralMsg.MsgTitle", msg1);
		resultStrings.put("GeneralMsg.MsgBodyPlainText", msg2 + " " + "{0}");
		resultStrings.put("GeneralMsg.MsgBodyBoldText", tempSubnetName);
		return true;

	}

	/////////////////////////////////////////////////////////////////////////////
	//
	// This method will show the list of options that can be added to the subnet
	//
	/////////////////////////////////////////////////////////////////////////////
	private boolean showDHCPOptionsToAdd() {
		try {

			// Preferences are read from the locator only on the first call; later calls and
			// showSelectedOption reuse the cached rows.
			if (vecGlobalPreferences == null) {

				if (objGlobalObjectManager == null) {
					objGlobalObjectManager = new GlobalObjectManager(context);
				}
				Locator objLocator = objGlobalObjectManager.getLocatorObject();

				objLocator.mCfgPreferences.markAttributeToBeRead();
				objLocator.readAttributes();
				vecGlobalPreferences = objLocator.mCfgPreferences.getAllPreferences();
			}

			if (vecGlobalPreferences.isEmpty()==false) {

				int preferencesListSize = vecGlobalPreferences.size();
				String strOption = null;
				String strValue = null;
				int numberOfElements = 0;

				// Zero padding prefixes for numeric option codes
				String temp = "-";
				String strZero4 = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.COMMON_ZERO4", context);
				String strZero3 = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.COMMON_ZERO3", context);
				String strZero2 = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.COMMON_ZERO2", context);

				Vector vecOptions = null;
				try {
					// Codes already on the subnet are collected so that the list offers only
					// options not yet set.
					vecOptions = objSubnet.mConfigOptions.getAllOptions();
				}
				catch (DNSDHCPException dhcpe)
				{
					return false;
				}
				Vector vecTemp = new Vector();
				Vector vecOption =null;
				for (int intSel = 0; intSel < vecOptions.size(); intSel++)
				{
					vecOption = (Vector)vecOptions.elementAt(intSel);
					vecTemp.addElement(vecOption.elementAt(0));
				}

				// Rows are four elements wide: i+1 is the code and i+2 and i+3 are further fields;
				// the list text is the code followed by the i+3 field.
				for (int i = 0; i < preferencesListSize; i=i+4)
				{
					String strCode = (String)vecGlobalPreferences.elementAt(i+1);
					if (vecTemp.contains(strCode) == true)
					{
						continue;
					}
					else
					{
						strOption = (String)vecGlobalPreferences.elementAt(i+2);
						strValue = (String)vecGlobalPreferences.elementAt(i+3);
						// Codes containing a dash, such as "63-12", are sub-option codes and are
						// neither parsed nor padded.
						if (strCode.indexOf(temp) == -1)
						{
							// Example: code "6" is below 10 and takes the prefix under the ZERO4
							// key, "43" the ZERO3 one, and "150" the ZERO2 one; codes of 1000 and
							// above stay as they are.
							int iCode = Integer.parseInt(strCode);
							if (iCode < 10)
							{
								strCode = strZero4 + strCode;
							}
							else if (iCode < 100)
							{
								strCode = strZero3 + strCode;
							}
							else if (iCode < 1000)
							{
								strCode = strZero2 + strCode;
							}
						}
						strOption = strCode + " " + strValue;
						// numberOfElements counts only offered rows, so the keys stay dense even
						// when rows are skipped.
						resultStrings.put("Task.DHCPOptions.OptionValue." + numberOfElements++, strOption);
					}
				}
				resultStrings.put("Task.DHCPOptions.OptionValue.Count", Integer.toString(numberOfElements));
			}
			else {
				resultStrings.put("Task.DHCPOptions.OptionValue.Count", "0");
			}
		}
		catch (DNSDHCPException dhcpe)
		{
			return false;
		}
		// On success, the subnet's current options are also listed for the same page.
		return showInitialOptions();
	}

	/////////////////////////////////////////////////////////////////////////////
	//
	// This method will disply details for a selected option
	//
	/////////////////////////////////////////////////////////////////////////////
	// This displays the details for the added or selected option
	private boolean showSelectedOption() {
		String data = null;
		String strTemp = null;
		String[] optionValues = null;
		// Edits to the previously shown option are applied first; then the newly selected option
		// is prepared for display.
		String strTemp4 = req.getParameter(HTMLPARAM_OPTIONDATACOUNT);
		int total = 0;
		if (null != strTemp4)
		{
			// The claimed count is capped by the number of request parameter names, so
			// dataCount=500 with 12 parameters reads 12 values; a non-numeric count throws to
			// execute's catch.
			total = Math.min(Integer.parseInt(strTemp4), countRequestParameters());
			optionValues = new String[total];

		}
		for(int i = 0; i < total; i++)
		{ optionValues[i] = req.getParameter(HTMLPARAM_OPTIONDATAVALUE + i); }

		Vector newValues = new Vector();
		int count = 0;

		// The new vector keeps the edited option's first two elements and appends the posted
		// values, matching the layout of vecOptionValues.
		if (vecOptionValues.size() > 0)
		{
			newValues.addElement(vecOptionValues.elementAt(0));
			newValues.addElement(vecOptionValues.elementAt(1));
		}
		while (null != optionValues && count < optionValues.length )
		{
			strTemp = optionValues[count];
			newValues.addElement(strTemp);
			count++;
		}
		// If the vector contains the same values, do not add
		// or delete anything
		if (!vecOptionValues.equals(newValues))
		{
			try {
				// delete the option first and add a new one
				// when you modify it, in case the modification
				// includes a change in the option code.
				if (vecOptionValues.size() > 2)
					objSubnet.mConfigOptions.deleteOption(vecOptionValues);
				if (newValues.size() > 2)
					objSubnet.mConfigOptions.addOption(newValues);
			}
			catch (DNSDHCPException e) {
				return false;
			}
		}


		String allRemove = req.getParameter("bRemoveAll");
		// With bRemoveAll=1, every option now on the subnet is deleted one at a time from the
		// last, and the first failure stops the loop and returns false.
		if (null != allRemove && allRemove.equals("1"))
		{
			Vector allOptions = null;
			try {
				allOptions = objSubnet.mConfigOptions.getAllOptions();
			} catch (DNSDHCPException e2)
			{return false;}

			// Now delete all the options present when the vector was created
			for (int intCtr = allOptions.size()-1; intCtr >= 0; intCtr--)
			{
				try {
					objSubnet.mConfigOptions.deleteOption((Vector)allOptions.elementAt(intCtr));
				}
				catch (DNSDHCPException e1) {
					return false;
				}
			}
		}

		// The selected list entry is "code text", and the part before the first space is the code,
		// which may be padded or contain a dash.
		data = req.getParameter(HTMLPARAM_SELDHCPOPTION);
		if (data != null && data.equals("") ==false)
		{
			Vector vecOption = null;
			String strOptionCode = data.substring(0, data.indexOf(" "));
			String strOption = null;
			String strDescription = null;
			String strValue = null;

			String temp    = "-";

			int tempOpt = 0;

			// A dash marks a sub-option: the part after it is matched against the first column of
			// the sub-option table, whose second and third columns give description and value.
			if ((tempOpt = strOptionCode.indexOf(temp))!=-1)
			{
				String strSubOption = strOptionCode.substring(tempOpt+1);
				// If the table is still null or empty, getLocatorObject is called first with
				// errors ignored, and the loop then reads the table as it stands.
				if ((null == GlobalPreferences.NovellPredefinedFormat_SubOptions) || (GlobalPreferences.NovellPredefinedFormat_SubOptions.length == 0)) {
					try {
						objGlobalObjectManager.getLocatorObject();
					}
					catch (DNSDHCPException dnse) {
						//Ignore
					}
				}
				for (int i = 0; i < GlobalPreferences.NovellPredefinedFormat_SubOptions.length; i++)
				{
					if (strSubOption.equals(GlobalPreferences.NovellPredefinedFormat_SubOptions[i][0]))
					{
						strDescription = GlobalPreferences.NovellPredefinedFormat_SubOptions[i][1];
						strValue = GlobalPreferences.NovellPredefinedFormat_SubOptions[i][2];
						strOption = strOptionCode;
						break;
					}
				}
			}
			else
			{
				// Preference rows with dash codes are skipped because Integer.parseInt cannot read
				// them.
				for (int i = 0; i < vecGlobalPreferences.size(); i=i+4)
				{
					strOption = (String)vecGlobalPreferences.elementAt(i+1);
					if (strOption.indexOf(temp) != -1)
					{
						continue;
					}
					// Compare numerically so zero-padded codes match
					int iOptionCode = Integer.parseInt(strOptionCode);
					int iOption = Integer.parseInt(strOption);
					if (iOptionCode == iOption)
					{
						// A padded code parses to the same number as the row's code and is
						// rewritten unpadded for the getOption call below.
						strOptionCode = Integer.toString(iOptionCode);
						strDescription = (String)vecGlobalPreferences.elementAt(i+2);
						strValue = (String)vecGlobalPreferences.elementAt(i+3);
						break;
					}
				}
			}

			// A code that matches no preference row (one dropped from the table of options since
			// the list was shown) has no value or syntax to show it with.
			if (null == strValue)
				return false;
			resultStrings.put("dhcpOption.OptionValue", strValue);

			try {
				// An option not yet on the subnet comes back empty and is then seeded with code
				// and value, so a later post can add it.
				vecOption = objSubnet.mConfigOptions.getOption(strOptionCode);

				// Store the current option being displayed for comparison later
				// in case there are changes that need to be made to the option
				vecOptionValues = (Vector)vecOption.clone();
				if (vecOptionValues.size() == 0)
				{
					vecOptionValues.addElement(strOptionCode);
					vecOptionValues.addElement(strValue);
				}
			}
			catch (DNSDHCPException dhcpe)
			{
				return false;
			}

			if (vecOption.size() > 0)
			{
				// Data values start at index 2 and are re-indexed from 0 for the page, with Count
				// equal to size minus two.
				for (int intCtr = 2; intCtr < vecOption.size(); intCtr++)
				{
					String strData = (String)vecOption.elementAt(intCtr);
					resultStrings.put("Task.ModDHCPOptions.OptionData." + Integer.toString(intCtr-2), strData);
				}
				resultStrings.put("Task.ModDHCPOptions.OptionData." + "Count", Integer.toString(vecOption.size()-2));
			}
			else
			{
				resultStrings.put("Task.ModDHCPOptions.OptionData." + "Count", "0");
			}
			// The syntax text is the description found above, and it also picks the page template
			// when no special mapping exists.
			resultStrings.put("Task.ModDHCPOptions.OptionSyntax", strDescription);

			// strOption is the matched preference's code.
			String strSelOption = strOption;

			// Options that need extra values on the form:
			// 63-12, the subnet mask (1) and T1/T2 (58, 59)
			if (strSelOption.equals("63-12") || strSelOption.equals("1")||strSelOption.equals("58")||strSelOption.equals("59"))
			{
				// SpecialType tells the page which extra value to show: the subnet mask read in
				// showSubnetInfo for option 1, or the other timer's first value for 58 or 59; a
				// failed lookup leaves that value unset.
				resultStrings.put("Task.ModDHCPOptions.SpecialType",strSelOption);

				if (strSelOption.equals("1")) {
					resultStrings.put("Task.ModDHCPOptions.SubnetMask",strSubnetMask);
				}

				if (strSelOption.equals("58")) {

					try{
						Vector vecOption59 = objSubnet.mConfigOptions.getOption("59");
						if (vecOption59.size() > 2) {
							resultStrings.put("Task.ModDHCPOptions.T2", (String)vecOption59.elementAt(2));
						}
					}
					catch(DNSDHCPException dhcpe){
					}
				}

				if (strSelOption.equals("59")) {
					try{
						Vector vecOption58 = objSubnet.mConfigOptions.getOption("58");
						if (vecOption58.size() > 2) {
							resultStrings.put("Task.ModDHCPOptions.T1", (String)vecOption58.elementAt(2));
						}
					}
					catch(DNSDHCPException dhcpe){
					}
				}
			}
			String merge = null;

			//Create the option to HTT file mappings only the first time
			if (dhcpOptHttExtractor.mHTSpecialOptions.isEmpty())
			{
				// The constructor runs only while the special-options map is empty, and the
				// lookups below read the class's static maps.
				new dhcpOptHttExtractor();
			}
			// A template mapped by option code wins; otherwise the description chooses it, and
			// merge stays null when neither map has an entry.
			if (dhcpOptHttExtractor.mHTSpecialOptions.containsKey(strOption)) {
				merge = (String)dhcpOptHttExtractor.mHTSpecialOptions.get(strOption);
			}
			else {
				merge = (String)dhcpOptHttExtractor.mHT.get(strDescription);
			}
			((PluginContext)context).getHttpServletRequest().setParameter("merge", merge);

			return true;
		}
		// With no selection, only the pending edits and the bulk removal are applied before
		// returning true.
		return true;
	}

	/**
	 * This method saves the edited option values and then shows the
	 * subnet's other options form.
	 */
	private boolean showAddedOptions() {
		String strTemp = null;
		String[] optionValues = null;
		// Applies the posted values of the option being edited by the same rules as
		// showSelectedOption, then returns to the options list.
		String strTemp4 = req.getParameter(HTMLPARAM_OPTIONDATACOUNT);
		int total = 0;
		if (null != strTemp4)
		{
			total = Math.min(Integer.parseInt(strTemp4), countRequestParameters());
			optionValues = new String[total];

		}
		for(int i = 0; i < total; i++)
		{ optionValues[i] = req.getParameter(HTMLPARAM_OPTIONDATAVALUE + i); }

		Vector newValues = new Vector();
		int count = 0;

		if (vecOptionValues.size() > 0)
		{
			newValues.addElement(vecOptionValues.elementAt(0));
			newValues.addElement(vecOptionValues.elementAt(1));
		}
		while (null != optionValues && count < optionValues.length )
		{
			strTemp = optionValues[count];
			newValues.addElement(strTemp);
			count++;
		}
		// If the vector contains the same values all the options, do not add
		// or delete anything
		if (!vecOptionValues.equals(newValues))
		{
			try {
				// delete the option first and add a new one
				// when you modify it, in case the modification
				// includes a change in the option code.
				if (vecOptionValues.size() > 2)
						objSubnet.mConfigOptions.deleteOption(vecOptionValues);
				if (newValues.size() > 2)
					objSubnet.mConfigOptions.addOption(newValues);
			}
			catch (DNSDHCPException e1) {
				return false;
			}
		}
		((PluginContext)context).getHttpServletRequest().setParameter("merge", "dnsdhcp.modSubnetOtherOptions");
		// The merge parameter is set to the other-options page, so the refreshed list is shown in
		// place of the option editor.
		return showSubnetOtherOptions();
	 }

    /////////////////////////////////////////////////////////////////////////////
    //
    // This method lists the global default DHCP options
    //
    /////////////////////////////////////////////////////////////////////////////
    private boolean showDefaultDHCPOptions() {
    	try	{
			if (objGlobalObjectManager == null) {
				objGlobalObjectManager = new GlobalObjectManager(context);
			}
			Locator objLocator = objGlobalObjectManager.getLocatorObject();

			// These are the locator's global options, not the subnet's, and their values are
			// joined with a comma and a space.
			objLocator.mConfigOptions.markAttributeToBeRead();
			objLocator.readAttributes();
			Vector vecOptions = objLocator.mConfigOptions.getAllOptions();
			Vector vecOption =null;
			String strValues = null;
			String strOptionCode = null;
			String strOptionName = null;

			int counter = 0;
			for (counter = 0; counter < vecOptions.size(); counter++)
			{
				vecOption = (Vector)vecOptions.elementAt(counter);
				strValues = null;
				if (vecOption.size() > 0)
				{
					strOptionCode = (String)vecOption.elementAt(0);
					strOptionName = (String)vecOption.elementAt(1);
					strValues = (String)vecOption.elementAt(2);
					for (int intCtr = 3; intCtr < vecOption.size(); intCtr++)
					{
						strValues = strValues + ", " + (String)vecOption.elementAt(intCtr);
					}
				}
				resultStrings.put("Task.DefaultOptions.OptionCode." + counter, strOptionCode);
				resultStrings.put("Task.DefaultOptions.OptionName." + counter, strOptionName);
				resultStrings.put("Task.DefaultOptions.OptionValues." + counter, strValues);
			}
			// Count equals the number of global option vectors, empty ones included.
			resultStrings.put("Task.DefaultOptions.OptionValues.Count", Integer.toString(counter));
        }
        catch (DNSDHCPException dhcpe)
		{
        	dhcpe.printStackTrace();
			return false;
		}
		return true;
    }

    /////////////////////////////////////////////////////////////////////////////
    //
    // This method will delete the selected options
    //
    /////////////////////////////////////////////////////////////////////////////
    private boolean deleteDHCPOptions(String[] chkOptions) {
    	try	{
	        // The checked option values are passed as posted; any error code fails the step, and
	        // success redraws the subnet's option list.
	        objSubnet.mConfigOptions.deleteOptions(chkOptions);
        }
		catch (DNSDHCPException dhcpe)
		{
	    	int exceptionCode = dhcpe.getExceptionCode();
			switch(exceptionCode)
			{
				default:
				return false;
			}
		}
		return showSubnetOtherOptions();
    }

    /**
     * Counts the distinct parameter names in the request, used as an upper bound for dataCount;
     * the loop body only advances the enumeration.
     */
    private int countRequestParameters() {
		int count = 0;
		for (Enumeration names = req.getParameterNames(); names.hasMoreElements(); names.nextElement()) {
			count++;
		}
		return count;
    }

    /**
     * Lists the subnet's current options as "code name" with the same padding as
     * showDHCPOptionsToAdd; a read error returns true with the list keys unset.
     */
    private boolean showInitialOptions() {
		try {
			Vector vecOptions = objSubnet.mConfigOptions.getAllOptions();
			Vector vecOption =null;
			String strOptionCode = null;
			String strOptionName = null;

			String temp = "-";

			// Zero padding prefixes for numeric option codes
			String strZero4 = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.COMMON_ZERO4", context);
			String strZero3 = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.COMMON_ZERO3", context);
			String strZero2 = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.COMMON_ZERO2", context);

			int counter = 0;
			for (counter = 0; counter < vecOptions.size(); counter++)
			{
				vecOption = (Vector)vecOptions.elementAt(counter);
				if (vecOption.size() > 0)
				{
					strOptionCode = (String)vecOption.elementAt(0);
					strOptionName = (String)vecOption.elementAt(1);

					if (strOptionCode.indexOf(temp) == -1)
					{
						int iCode = Integer.parseInt(strOptionCode);
						if (iCode < 10)
						{
							strOptionCode = strZero4 + strOptionCode;
						}
						else if (iCode < 100)
						{
							strOptionCode = strZero3 + strOptionCode;
						}
						else if (iCode < 1000)
						{
							strOptionCode = strZero2 + strOptionCode;
						}
					}
					strOptionCode = strOptionCode + " " + strOptionName;
					// Keys are indexed by position in the option vector, so an empty option vector
					// leaves a gap while Count still includes it.
					resultStrings.put("Task.DHCPOptions.initialOptionValue." + counter, strOptionCode);
				}
			}
			resultStrings.put("Task.DHCPOptions.initialOptionValue.Count", Integer.toString(counter));
		}
		catch (DNSDHCPException dhcpe)
		{
			return true;
		}
        return true;
    }
}
