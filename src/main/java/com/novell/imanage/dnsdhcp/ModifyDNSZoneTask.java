/*
 * Runs a multi-step web wizard that edits an existing DNS zone, choosing each step from the
 * "nextState" request parameter and writing display values into the result Properties under
 * "Task..." keys. The first step reads every zone and DNS server from the locator and builds a map
 * from short zone names to full names. Later steps load the chosen DNSZone, copy its attributes,
 * zone-out filter pairs and SOA timers to the page, and write the submitted form values back into
 * that same object. The last step calls update on the zone. The fields carry state from step to
 * step, so each step depends on earlier steps having run on this instance.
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
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class ModifyDNSZoneTask extends Task
{
	/**
	 * Filled from a localized resource in showInitialForm.
	 */
	String CONSTANT_PERIOD = null;
	/**
	 * Set to a single space in showInitialForm and used to separate the success text from the zone
	 * name in doModifyDNSZone.
	 */
	String CONSTANT_BLANK = null;
	public ModifyDNSZoneTask()
	{
	}

	public static final String DNSDHCPConsts_CONSTANT_PERIOD = ".";
	public static final String CONSTANT_ZERO = "0";
	/**
	 * Stored value of the zone's secondary flag when the zone is primary.
	 */
	public static final String CONST_PRIMARY = "false";
	/**
	 * Stored value of the zone's secondary flag when the zone is secondary, and the value that
	 * makes fillZoneAttributes show the master server address.
	 */
	public static final String CONST_SECONDARY = "true";
	/**
	 * Seconds per minute. Refresh and retry are stored in seconds and shown in minutes, so 7200
	 * shows as 120.
	 */
	public static final int MINUTES_FACTOR = 60;
	/**
	 * Seconds per hour. Expire and minimum TTL are stored in seconds and shown in hours, so 604800
	 * shows as 168.
	 */
	public static final int HOURS_FACTOR = 60*60;
	public static final String HTMLPARAM_ZONEDOMAINNAME = "txtZoneDomainName";
	public static final String HTMLPARAM_SECONDARYZONE= "radZoneType";
	public static final String HTMLPARAM_NAMESERVER_IP= "txtIP";
	public static final String HTMLPARAM_ZONESERVERS = "selAutherativeDNSServers";
	public static final String HTMLPARAM_DESIGNATEDZONESERVER =
	                      "seldesignatedServer";
	public static final String HTMLPARAM_DESCRIPTION = "txtAreaComment";
	public static final String HTMLPARAM_SOAZONEMASTER  = "txtZoneMaster";
	public static final String HTMLPARAM_SOAMAILADDRESS = "txtEmailAddress";
	public static final String HTMLPARAM_SOASERIAL = "txtSerialNo";
	public static final String HTMLPARAM_SOAREFRESH = "selRefresh";
	public static final String HTMLPARAM_SOARETRY = "selRetry";
	public static final String HTMLPARAM_SOAEXPIRE = "selExpire";
	public static final String HTMLPARAM_SOAMINIMUMTTL = "selMinimumTTL";
	HttpServletRequest req =  null;
    TaskContext context = null;
    Properties resultStrings = null;
    String strDesignatedServer = null;
    String strDescription = null;
    String strSecondayZone = null;
	String strMasterServerIPAddr = null;
	/**
	 * Flat list of zone-out filter entries in pairs: an IP address at even indexes and its subnet
	 * mask at the next odd index.
	 */
	Vector vecZoneOutFilter = null;
    String[] strNameServerIP = null;
	String strZoneServer = null;

	String[] strZoneServers = null;
	GlobalObjectManager objGlobalObjectManager = null;
	Locator objLocator = null;
	DNSServer objDNSServer = null;
	Vector vecAvailableDNSServers = null;

	String strZoneDomainNameSelected = null;
	String strZoneDomainNameDN = null;
	String strZoneDomainNameCN = null;

	/**
	 * Maps each zone's short name, the text before its first period, to its full name; filled by
	 * setZonesToHtt and read by constructZoneObject.
	 */
	Hashtable hashDNSZoneDecodes = null;

	DNSZone dNSZone = null;
	Vector vecDNSZones = null;
	String strZoneMaster = null;
	String strEmailAddress = null;
	String strSerialNo = null;
	String strRefresh = null;
	String strRetry = null;
	String strExpire = null;
	String strMinimumTTL = null;
	String strException = null;
	String strFailure = null;
	String strSuccess = null;

	/**
	 * Dispatches on nextState, and each branch returns whether the page should render as a
	 * success; any exception is printed and becomes false. The "Previous" branches redisplay
	 * values already kept in the fields and in dNSZone rather than reading the directory again.
	 */
	public boolean execute(TaskContext context,Properties resultStrings)
	{
		try
		{
			this.context =  context;
			this.resultStrings = resultStrings;
			req = ((PluginContext) context).getHttpServletRequest();
			String nextState = req.getParameter("nextState");

  			// A missing nextState counts as the first step, so the wizard starts here.
  			if (nextState == null || nextState.equalsIgnoreCase("initialState"))
				return showInitialForm();
			else
			if (nextState.equalsIgnoreCase("showZoneAttributes"))
			{
				// The display name chosen on the first page; constructZoneObject encodes it back
				// to the hashtable key.
				strZoneDomainNameSelected = req.getParameter("txtZoneDomainName");
				if (constructZoneObject())
					return(showZoneAttributes());
				else
					return false;
			}
			else
			if (nextState.equalsIgnoreCase("showPreviousZoneAttributes"))
			{
			    //The values will be set based upon the submit.
			    fillZoneValues();
			    // The zone list is rebuilt from hashDNSZoneDecodes, and the selected name is sent
			    // back so the page keeps it.
			    resultStrings.put("Task.ZoneModAttributes.DomainName",
                         strZoneDomainNameSelected);
			    return true;
			}
			else
			if (nextState.equalsIgnoreCase("showZoneOutFilter"))
               	return(showZoneOutFilter());
            else
			if (nextState.equalsIgnoreCase("showPreviousZoneOutFilter"))
			{
			    //The values will be set based upon the submit.
			    fillZoneAttributes();
			    return true;
			}
			else
			if (nextState.equals("emptyState"))
			{
				return true;
			}
			else
			if (nextState.equalsIgnoreCase("displayPopoutClose"))
			{
				// Handles the popup that adds one filter entry. It needs vecZoneOutFilter to have
				// been set by showZoneOutFilter.
				String strIPAddress[] = null;
				String strSubnetMask = null;
				strIPAddress = req.getParameterValues("txtIPAddress");
				strSubnetMask = req.getParameter("SubnetMask");
				String strIPAddressWithOutDots = formatIPAddress(strIPAddress);
				// When the list is empty, the pair is added here; the scan below then finds it at
				// index 0, so it is not added a second time.
				if(vecZoneOutFilter.isEmpty())
				{
					vecZoneOutFilter.addElement(strIPAddressWithOutDots);
					vecZoneOutFilter.addElement(strSubnetMask);
				 }
				int vecSize = vecZoneOutFilter.size();
				boolean bFound = false;
				int i=0;
				// Steps two elements at a time and compares each IP with the mask that follows it,
				// so a pair is added only if that exact IP and mask are not already present.
				while((i<vecSize) && (!bFound))
				{
					if((strIPAddressWithOutDots.equals((String)vecZoneOutFilter.elementAt(i))) &&
				(strSubnetMask.equals((String)vecZoneOutFilter.elementAt(i+1))))
							bFound = true;
					i = i+2;
				}
				if(!bFound)
				{
					vecZoneOutFilter.addElement(strIPAddressWithOutDots);
					vecZoneOutFilter.addElement(strSubnetMask);
				}
				fillZoneOutFilterValues();
				return true;
			}
			else
				if (nextState.equalsIgnoreCase("deleteZoneOutFilterOptions"))
				{
					// Each checked box carries "ip&mask" as its value.
					String[] strSelectedValues = req.getParameterValues("chkZoneOutFilter");
					return(deleteZoneOutFilterOptions(strSelectedValues));
				}
				else
				if (nextState.equalsIgnoreCase("showZoneSOAInformation"))
				{
					return(showZoneSOAInformation());
				}
				else
				if (nextState.equalsIgnoreCase("showPreviousZoneSOAInformation"))
				{
					//The values will be set based upon the submit.
				    getZoneSOAInformation();
				    fillZoneOutFilterValues();
					return true;
				}
				else
				if (nextState.equalsIgnoreCase("doModifyDNSZone"))
				{
					// freeAll runs only after a successful update. A failed update keeps all
					// state, so the user can resubmit.
					boolean bStatus=false;
					if(doModifyDNSZone())
					{
					   bStatus=true;
					   freeAll();
				    }

					return(bStatus);
				}

			return false;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Reads every zone and DNS server through the locator and lists the zones by display name.
	 * Both attributes are marked before the single readAttributes call so that one read fetches
	 * them together.
	 */
	private boolean showInitialForm()
	{
		CONSTANT_PERIOD =
			eMFrameUtils.getLocalizedString("DNSDHCPResources",
				"DNSDHCPConsts.CONSTANT_PERIOD", context);
		CONSTANT_BLANK=" ";
		int iNoOfZones=0;

		try
			{
			objGlobalObjectManager = new GlobalObjectManager( context );
			objLocator = objGlobalObjectManager.getLocatorObject();
			objLocator.mDNSZones.markAttributeToBeRead();
			objLocator.mDNSServers.markAttributeToBeRead();

			objLocator.readAttributes();

			vecDNSZones = new Vector();
			Vector vecStdDNSZones = new Vector();

			// Splits zones into two vectors, which are listed with the standard ones first.
			objLocator.getAllZones(vecDNSZones, vecStdDNSZones);

			hashDNSZoneDecodes = new Hashtable();

			int iIndex=0;

			// The running index carries over between the two calls, so keys run 0..n-1 across both
			// lists; with 2 standard zones and 3 others the keys are 0 to 4.
			iIndex = setZonesToHtt(vecStdDNSZones,iIndex);

			iIndex = setZonesToHtt(vecDNSZones,iIndex);
			// The count is the sum of the two vector sizes.
			iNoOfZones = vecDNSZones.size() + vecStdDNSZones.size();
			resultStrings.put("Task.CrtDNSZone.DNSZone.Count",
                         String.valueOf(iNoOfZones));

			// Kept for fillZoneAttributes, which shows these servers minus the zone's own servers.
			vecAvailableDNSServers = objLocator.mDNSServers.getVectorValue();
		}
		catch( DNSDHCPException dnsdhcpEx )
		{
            strException = DNSDHCPExceptionHandle.exceptionManipulation(dnsdhcpEx, context);
			strFailure   = eMFrameUtils.getLocalizedString("DNSDHCPResources",
                                 "DNSDHCPConsts.RES_MODIFYDNSZONE_FAILURE", context);

			// The message is shown only when both the title and the body strings are present; both
			// are then cleared for the next step.
			if(strFailure != null && strException != null)
			{
                    resultStrings.put("GeneralMsg.MsgTitle",strFailure);
                    resultStrings.put("GeneralMsg.MsgBodyPlainText",strException);
                strFailure = null;
                strException = null;
            }
			return false;

		}
		return true;
	}
	/**
	 * For each full zone name, the short name is the text before the first period (the whole
	 * string if it has none). It is stored as the map key and shown decoded; for example "a_b.org"
	 * gives key "a_b" and display "a.b". Returns the next free index.
	 */
	protected int setZonesToHtt(Vector vecDNSZones,int iIndex)
	{
		int i=0;
		for(i=0;i< vecDNSZones.size() ;i++)
		{
			strZoneDomainNameDN  = (String)vecDNSZones.elementAt(i);
			int iDot = strZoneDomainNameDN.indexOf(DNSDHCPConsts_CONSTANT_PERIOD);
			strZoneDomainNameCN = strZoneDomainNameDN.substring(0,(iDot==-1)?strZoneDomainNameDN.length():iDot);
			hashDNSZoneDecodes.put(strZoneDomainNameCN,strZoneDomainNameDN);
			resultStrings.put("Task.CrtDNSZone.DNSZone." + iIndex++ , decodeName(strZoneDomainNameCN));
		}
		return iIndex;
	}

	/**
	 * Relists the zones from the map keys, so the order follows the Hashtable enumeration and the
	 * count is the number of distinct short names. With no map, it shows zero zones.
	 */
	private void fillZoneValues()
	{
	    if(hashDNSZoneDecodes!=null)
	    {
	        Enumeration enumerDNS = hashDNSZoneDecodes.keys();
	        int i=0;

	        while(enumerDNS.hasMoreElements())
	        {
                strZoneDomainNameCN = (String)enumerDNS.nextElement();
	       resultStrings.put("Task.CrtDNSZone.DNSZone." + i++ , decodeName(strZoneDomainNameCN));
			}
			resultStrings.put("Task.CrtDNSZone.DNSZone.Count",Integer.toString(i));
		}
	    else
		{
			resultStrings.put("Task.CrtDNSZone.DNSZone.Count","0");
	    }
	}

	/**
	 * Turns the chosen display name into a DNSZone with every attribute read. Returns false
	 * without a zone if the name is missing or not in the map, or if the read fails (the error is
	 * placed in the message keys).
	 */
	private boolean constructZoneObject()
	{
		// The selected display name is encoded back to a key before the lookup. If it is null or
		// unknown, no zone is built and false is returned.
		if((strZoneDomainNameSelected!=null) && (hashDNSZoneDecodes.containsKey(encodeName(strZoneDomainNameSelected))))
		{
			strZoneDomainNameDN =
                 (String)hashDNSZoneDecodes.get(encodeName(strZoneDomainNameSelected));
		}
		else
			return false;

		try
		{
			dNSZone = new DNSZone(context,strZoneDomainNameDN);
			dNSZone.readAllAttributes();

		}catch(DNSDHCPException e)
		{
            strException = DNSDHCPExceptionHandle.exceptionManipulation(e, context);
			strFailure   = eMFrameUtils.getLocalizedString("DNSDHCPResources",
                                 "DNSDHCPConsts.RES_MODIFYDNSZONE_FAILURE", context);

			if(strFailure != null && strException != null)
			{
                    resultStrings.put("GeneralMsg.MsgTitle",strFailure);
                    resultStrings.put("GeneralMsg.MsgBodyPlainText",strException);
                strFailure = null;
                strException = null;
            }
			return false;
		}

		return true;
	}

	private boolean showZoneAttributes()
	{
		//First fill the values present in the object
		fillZoneAttributes();
    	return true;
	}

	private void fillZoneAttributes()
	{
  		Enumeration enumer = null;

		// Only the first value of the secondary-zone attribute is used. If it is empty,
		// strSecondayZone keeps its earlier value and nothing is sent to the page.
		Vector vecSecondayZone = dNSZone.mSecondaryZone.getVectorValue();
		if(!vecSecondayZone.isEmpty())
		{
			enumer = vecSecondayZone.elements();

			if(enumer.hasMoreElements())
			{
				strSecondayZone = (String)enumer.nextElement();
			}
	  	  	// send sec zone to JSP
			resultStrings.put("Task.DNSZone.secondary",
                           strSecondayZone);
   	    }
		if(CONST_SECONDARY.equals(strSecondayZone))
		{
			// display master ip address
			strMasterServerIPAddr = 
                dNSZone.mMasterServerIPAddr.getAddressStringValue();
   			strNameServerIP = new String[4];
   			StringTokenizer tk = new StringTokenizer(strMasterServerIPAddr,".");

	    	for(int i=0;i<4;i++)
	    	{
	    		strNameServerIP[i] = tk.nextToken();
	 	   		resultStrings.put("Task.DNSZone.masterServIpAddr." +i,
                               strNameServerIP[i]);
			}
		 }

		 // Builds two server lists for the page: the zone's authoritative servers, and the
		 // available servers that are not already assigned to the zone.
		 Vector vecZoneServers = dNSZone.mZoneServers.getVectorValue();
		 Vector vecZoneAvailableDNSServers = new Vector();
		 if (!vecZoneServers.isEmpty())
		 {
		     //Writing autherative DNS Servers into the page
  		     int iCounter = 0;
			 int iCounterAvailableValues =0;
		     enumer = vecZoneServers.elements();

		     while(enumer.hasMoreElements())
		     {
                  strZoneServer = (String)enumer.nextElement();

				  // For each zone server, the full available list is scanned again. The contains
				  // check on vecZoneAvailableDNSServers stops any server from being added twice,
				  // so the repeated scans do not create duplicates.
				  if (!vecAvailableDNSServers.isEmpty())
				  {
					  //Filter the zone servers from available servers present in the list.
					  Enumeration enumerAvailableDNSSercvers = null;
					  enumerAvailableDNSSercvers = vecAvailableDNSServers.elements();
					  String strAvailableZoneServer = null;

					  while(enumerAvailableDNSSercvers.hasMoreElements())
					  {
						  strAvailableZoneServer = (String)enumerAvailableDNSSercvers.nextElement();

						  // Skips servers that are already authoritative for the zone or already
						  // in the available list.
						  if(vecZoneServers.contains(strAvailableZoneServer)||
						  vecZoneAvailableDNSServers.contains(strAvailableZoneServer))
						  {
						  }
						  else
						  {
							  System.out.println("adding to list the available list"+strAvailableZoneServer);
							  vecZoneAvailableDNSServers.addElement(strAvailableZoneServer);
						  }

					  }
				  }

				  System.out.println("ModifyDNSZoneTask :::::::::::::::::::strZoneServer :"+ strZoneServer);
  		     	  resultStrings.put("Task.CrtDNSZone.AutherativeDNSServer." +
                           iCounter++, strZoneServer);
	         } // while(enumer.hasMoreElements())

			 //writing available DNS servers into page related
			 if (!vecZoneAvailableDNSServers.isEmpty())
			 {
				 Enumeration enumerAvailableDNSSercver = vecZoneAvailableDNSServers.elements();
				 String strProductServerDN = null;
				 while(enumerAvailableDNSSercver.hasMoreElements())
			 	 {
				     strProductServerDN = (String)enumerAvailableDNSSercver.nextElement();

					 resultStrings.put("Task.CrtDNSZone.AvailableDNSServer." +
                                iCounterAvailableValues++, strProductServerDN);
			     }

				 resultStrings.put("Task.CrtDNSZone.AvailableDNSServer.Count",
                               Integer.toString(iCounterAvailableValues));

			 }
			 else
			 {
                 resultStrings.put("Task.CrtDNSZone.AvailableDNSServer.Count",
                               "0");
			 }
			 // Writes the same count the branch above just wrote, so the value is unchanged.
			 resultStrings.put("Task.CrtDNSZone.AvailableDNSServer.Count",
             Integer.toString(iCounterAvailableValues));

             resultStrings.put("Task.CrtDNSZone.AutherativeDNSServer.Count",
                               Integer.toString(vecZoneServers.size()));


	  	 } // if(!vecZoneServers.isEmpty())
		 else
		 {

				 // With no zone servers assigned, every known DNS server is offered as available.
				 if(!vecAvailableDNSServers.isEmpty())
				 {
					 Enumeration enumerAvailableDNSSercver = vecAvailableDNSServers.elements();
					 int iCounter = 0;
					 String strProductServerDN = null;
					 while(enumerAvailableDNSSercver.hasMoreElements())
					 {
						 strProductServerDN = (String)enumerAvailableDNSSercver.nextElement();
						 resultStrings.put("Task.CrtDNSZone.AvailableDNSServer." +
                               iCounter++, strProductServerDN);
					 }

					 resultStrings.put("Task.CrtDNSZone.AvailableDNSServer.Count",Integer.toString(iCounter));
				 }
				 else
				 {
					 resultStrings.put("Task.CrtDNSZone.AvailableDNSServer.Count","0");
				 }

				 resultStrings.put("Task.CrtDNSZone.AutherativeDNSServer.Count","0");
		 }

		 // Every designated server value is listed, numbered from 0.
		 Vector vecDesignatedServer = dNSZone.mDesignatedServer.getVectorValue();
		 if(!vecDesignatedServer.isEmpty())
		 {
 		  	enumer = vecDesignatedServer.elements();
			int iDesigIndex = 0;
			while(enumer.hasMoreElements())
			{
                 strDesignatedServer = (String)enumer.nextElement();
                 resultStrings.put("Task.DNSZone.designatedServer." +
                               iDesigIndex++, strDesignatedServer);
			 }

			 resultStrings.put("Task.DNSZone.designatedServer.Count",
                            Integer.toString(vecDesignatedServer.size()));
		 }
		 else
		 	resultStrings.put("Task.DNSZone.designatedServer.Count","0");
		// Only the first description value is shown; with none, an empty comment is sent.
		Vector vecDescription = dNSZone.mDescription.getVectorValue();
		if(!vecDescription.isEmpty())
		{
			enumer = vecDescription.elements();

			if(enumer.hasMoreElements())
			{
				strDescription =(String) enumer.nextElement();
           	}
           resultStrings.put("Task.DNSZone.Comments",
                         strDescription);
         }
         else
           resultStrings.put("Task.DNSZone.Comments","");

         resultStrings.put("Task.ZoneModAttributes.DomainName",
                         strZoneDomainNameSelected);

	}

	/**
	 * Stores what was submitted on the attributes page into dNSZone, then loads the zone's filter
	 * pairs for the next page. Attributes are written before the filter is read, so the Previous
	 * button can later refill the attributes page from the object.
	 */
	private boolean showZoneOutFilter()
	{
		//First set these values into the object and get all these from the object.
		//These values will be used when previous is clicked.
		//Zone out filter values are linear as IP Address, SubnetMask (ipaddress,subnetmask)

		strSecondayZone = req.getParameter(HTMLPARAM_SECONDARYZONE);
      	Vector vecSecondaryZone = new Vector();
		vecSecondaryZone.addElement(strSecondayZone);

      	dNSZone.mSecondaryZone.setVectorValue(vecSecondaryZone);

		if(strSecondayZone != null && strSecondayZone.equals("true"))
		{
        	strNameServerIP = req.getParameterValues(HTMLPARAM_NAMESERVER_IP);
        	strMasterServerIPAddr = strNameServerIP[0];
 		 	for(int i=1;i<strNameServerIP.length;i++)
		 	 	strMasterServerIPAddr += "."+strNameServerIP[i];

		  	dNSZone.mMasterServerIPAddr.setAddressStringValue(strMasterServerIPAddr);
		}

      	strZoneServers = req.getParameterValues(HTMLPARAM_ZONESERVERS);

      	// With no server selected, the zone servers are set to a single empty string instead of
      	// being left as before.
      	if(strZoneServers==null)
      	{
      		strZoneServers = new String[1];
      		strZoneServers[0]="";
      	}

		Vector vecZoneServers = new Vector();
	    for (int i=0;i<strZoneServers.length;i++)
      		vecZoneServers.addElement(strZoneServers[i]);

		dNSZone.mZoneServers.setVectorValue(vecZoneServers);

      	strDesignatedServer = req.getParameter(HTMLPARAM_DESIGNATEDZONESERVER);

		// The designated server and description are only replaced when the form sent them;
		// otherwise the zone keeps its read values.
		if(strDesignatedServer != null)
		{
	  		Vector vecDesignatedDNSServer = new Vector();
			vecDesignatedDNSServer.addElement(strDesignatedServer);
		  	dNSZone.mDesignatedServer.setVectorValue(vecDesignatedDNSServer);
		}
		strDescription =  req.getParameter(HTMLPARAM_DESCRIPTION);
		if(strDescription != null)
		{
			Vector vecDescription = new Vector();
			vecDescription.addElement(strDescription);
			dNSZone.mDescription.setVectorValue(vecDescription);
		}

		// Later steps add to and remove from this vector, and getZoneSOAInformation writes it back
		// to the zone.
		vecZoneOutFilter = dNSZone.mZoneOutFilter.getFilterData();
		//Now fill the values present in the Object.
		fillZoneOutFilterValues();
	 	return true;
	}

	public  void fillZoneOutFilterValues()
	{
  		Enumeration enumer = null;

		if(!vecZoneOutFilter.isEmpty())
		{
			int i=0;
			String strIPAddress = null;
	 		String strSubnetMask = null;

			enumer = vecZoneOutFilter.elements();

			while(enumer.hasMoreElements())
			{
				strIPAddress = (String)enumer.nextElement();
				strSubnetMask=(String)enumer.nextElement();
           		resultStrings.put("Task.ZoneOutFilter.IPAddress." + i, strIPAddress);
           		resultStrings.put("Task.ZoneOutFilter.SubnetMask." + i++, strSubnetMask);
       		}
     		resultStrings.put("Task.ZoneOutFilter.Count",
                         Integer.toString(i));
   		}
		else
		{
       	    resultStrings.put("Task.ZoneOutFilter.Count",
                         "0");
    	}
  	 	resultStrings.put("Task.ZoneModAttributes.DomainName",
                         strZoneDomainNameSelected);
	}

	/**
	 * Removes each selected "ip&mask" pair, then republishes the list. The IP is the text before
	 * the first '&' and the mask is everything after it.
	 */
	public boolean deleteZoneOutFilterOptions(String[] strSelectedValues)
	{
		for (int i=0;i<strSelectedValues.length;i++)
		{
			String strIPAdd = strSelectedValues[i].substring(0,strSelectedValues[i].indexOf('&'));
			String strSubMask = strSelectedValues[i].substring(strSelectedValues[i].indexOf('&')+1);

			boolean bFound = false;
			int index = 0;
			while(!bFound && index < vecZoneOutFilter.size())
			{
				// Compares whole pairs at even indexes, so an IP or mask that matches only part of
				// a pair is not removed.
				if((strIPAdd.equals((String)vecZoneOutFilter.elementAt(index))) && (strSubMask.equals((String)vecZoneOutFilter.elementAt(index+1))))
					bFound = true;
				index = index+2;
			}
			if(bFound)
			{
				// index has already moved past the matched pair, so index-2 is its IP and index-1
				// its mask. Removing the mask first leaves the IP's position unchanged; with
				// [a,m1,b,m2] and "b&m2", index is 4 and elements 3 and then 2 are removed.
				vecZoneOutFilter.removeElementAt(index-1);
				vecZoneOutFilter.removeElementAt(index-2);
			}
		}
      	fillZoneOutFilterValues();

		return true;
	}

	/**
	 * Sends the zone's SOA values to the page, each from the first value of its attribute and only
	 * if that attribute is non-empty. Timer values are converted from seconds with integer
	 * division, so a refresh of 90 shows as 1 minute.
	 */
	private boolean showZoneSOAInformation()
	{ // filling SOA fields
		Enumeration enumer = null;

		Vector vecZoneMaster = dNSZone.mSOAZoneMaster.getVectorValue();
		if(!vecZoneMaster.isEmpty())
		{
			enumer = vecZoneMaster.elements();

			if(enumer.hasMoreElements())
			{
				strZoneMaster = (String)enumer.nextElement();
			}
   			resultStrings.put("Task.ZoneModAttributes.ZoneMaster",strZoneMaster);
			// put zone master address strZoneMaster out to jsp
  		}
		Vector vecAdminMailbox = dNSZone.mSOAAdminMailbox.getVectorValue();
		if(!vecAdminMailbox.isEmpty())
		{
			enumer = vecAdminMailbox.elements();

			if(enumer.hasMoreElements())
			{
				strEmailAddress = (String)enumer.nextElement();
			}

			// put email address out to jsp
 			resultStrings.put("Task.ZoneModAttributes.EmailAddress",
                         strEmailAddress);
		}
 		Vector vecSerial = dNSZone.mSOASerial.getVectorValue();
		if(!vecSerial.isEmpty())
		{
			enumer = vecSerial.elements();

			if(enumer.hasMoreElements())
			{
				strSerialNo = (String)enumer.nextElement();
			}
			// put serial number out to jsp
			resultStrings.put("Task.ZoneModAttributes.SerialNo",
                         strSerialNo);
		}
	  	Vector vecRefresh = dNSZone.mSOARefresh.getVectorValue();
		if(!vecRefresh.isEmpty())
		{
			enumer = vecRefresh.elements();

			if(enumer.hasMoreElements())
			{
				strRefresh = (String)enumer.nextElement();
			}
			int iRefresh = Integer.parseInt(strRefresh) / MINUTES_FACTOR;
			resultStrings.put("Task.DNSZone.Refresh",
                         Integer.toString(iRefresh));
		}
	  	Vector vecRetry = dNSZone.mSOARetry.getVectorValue();
		if(!vecRetry.isEmpty())
		{
			enumer = vecRetry.elements();

			if(enumer.hasMoreElements())
			{
				strRetry = (String)enumer.nextElement();
			}

			int iRetry = Integer.parseInt(strRetry) / MINUTES_FACTOR;
			resultStrings.put("Task.DNSZone.Retry",
                         Integer.toString(iRetry));
		}
	  	Vector vecExpire = dNSZone.mSOAExpire.getVectorValue();
		if(!vecExpire.isEmpty())
		{
			enumer = vecExpire.elements();

			if(enumer.hasMoreElements())
			{
				strExpire = (String)enumer.nextElement();
			}
			// Expire and minimum TTL use hours; for example 86400 shows as 24.
			int iExpire = Integer.parseInt(strExpire) / HOURS_FACTOR;
			resultStrings.put("Task.DNSZone.Expire",
                         Integer.toString(iExpire));
		}
	 	Vector vecMinTTL = dNSZone.mSOAMinimum.getVectorValue();
		if(!vecMinTTL.isEmpty())
		{
			enumer = vecMinTTL.elements();

			if(enumer.hasMoreElements())
			{
				strMinimumTTL = (String)enumer.nextElement();
			}
			int iTTL = Integer.parseInt(strMinimumTTL) / HOURS_FACTOR;
			resultStrings.put("Task.DNSZone.MinTTL",
                         Integer.toString(iTTL));
		}
		resultStrings.put("Task.ZoneModAttributes.DomainName",
                         strZoneDomainNameSelected);
		return true;
	}

	/**
	 * Reads the SOA form into the fields and into dNSZone. Each timer is its selected number
	 * multiplied by the matching factorN parameter and truncated to an int; for example a refresh
	 * of 2 with factor 60 stores "120". The factor parameters must be present, because new String
	 * is called on each one.
	 */
	private void getZoneSOAInformation()
	{
	    String strRefreshFactor = new String(req.getParameter("factor1"));
	    String strRetryFactor   = new String(req.getParameter("factor2"));
	    String strExpireFactor  = new String(req.getParameter("factor3"));
	    String strMinTTLFactor  = new String(req.getParameter("factor4"));

	    strZoneMaster   = req.getParameter(HTMLPARAM_SOAZONEMASTER);
	    strEmailAddress = req.getParameter(HTMLPARAM_SOAMAILADDRESS);
		strSerialNo     = req.getParameter(HTMLPARAM_SOASERIAL);
		strRefresh      = req.getParameter(HTMLPARAM_SOAREFRESH);
		strRetry        = req.getParameter(HTMLPARAM_SOARETRY);
		strExpire       = req.getParameter(HTMLPARAM_SOAEXPIRE);
		strMinimumTTL   = req.getParameter(HTMLPARAM_SOAMINIMUMTTL);

		Float fRefresh= new Float(Float.parseFloat(strRefresh) * Float.parseFloat(strRefreshFactor));
        strRefresh= Integer.toString(fRefresh.intValue());
        Float fRetry= new Float(Float.parseFloat(strRetry) * Float.parseFloat(strRetryFactor));
        strRetry= Integer.toString(fRetry.intValue());
        Float fExpire= new Float(Float.parseFloat(strExpire) * Float.parseFloat(strExpireFactor));
        strExpire= Integer.toString(fExpire.intValue());
        Float fMinimumTTL= new Float(Float.parseFloat(strMinimumTTL) * Float.parseFloat(strMinTTLFactor));
        strMinimumTTL= Integer.toString(fMinimumTTL.intValue());

		System.out.println("ModifyDNSZoneTask:::::doModifyDNSZone:::::strRefresh: "+strRefresh);
		System.out.println("ModifyDNSZoneTask:::::doModifyDNSZone:::::strRetry: "+strRetry);
		System.out.println("ModifyDNSZoneTask:::::doModifyDNSZone:::::strExpire: "+strExpire);
		System.out.println("ModifyDNSZoneTask:::::doModifyDNSZone:::::strMinimumTTL: "+strMinimumTTL);

		//SOA Zone Master
		if(strZoneMaster != null)
		{
			Vector vecZoneMaster = new Vector();
		   	vecZoneMaster.addElement(strZoneMaster);
		   	dNSZone.mSOAZoneMaster.setVectorValue(vecZoneMaster);
		 }

		//SOA Email Address
		if(strEmailAddress != null)
		{
			Vector vecEmailAddress = new Vector();
		   	vecEmailAddress.addElement(strEmailAddress);
		   	dNSZone.mSOAAdminMailbox.setVectorValue(vecEmailAddress);
    	}

		//SOA Serial No
		if(strSerialNo != null)
		{
			Vector vecSerialNo = new Vector();
		   	vecSerialNo.addElement(strSerialNo);
		   	dNSZone.mSOASerial.setVectorValue(vecSerialNo);
		}

		//SOA Refresh
		if(strRefresh != null)
		{
		   	Vector vecRefresh = new Vector();
		   	vecRefresh.addElement(strRefresh);
		   	dNSZone.mSOARefresh.setVectorValue(vecRefresh);
		}

		//SOA Retry
		if(strRetry != null)
		{
			Vector vecRetry = new Vector();
		   	vecRetry.addElement(strRetry);
		   	dNSZone.mSOARetry.setVectorValue(vecRetry);
		 }

		//SOA Expire
		if(strExpire != null)
		{
			Vector vecExpire = new Vector();
		   	vecExpire.addElement(strExpire);
		   	dNSZone.mSOAExpire.setVectorValue(vecExpire);
		}

		//SOA Minimum TTL
		if(strMinimumTTL != null)
		{
			Vector vecMinimumTTL = new Vector();
		   	vecMinimumTTL.addElement(strMinimumTTL);
		   	dNSZone.mSOAMinimum.setVectorValue(vecMinimumTTL);
		}
		// Stores the edited filter pairs back in the zone. A DNSDHCPException here is caught and
		// nothing is done with it, so the remaining steps still go ahead.
		if(vecZoneOutFilter != null)
		{
			try
			{
				dNSZone.mZoneOutFilter.setFilterData(vecZoneOutFilter);
		  	}
			catch(DNSDHCPException e)
			{

			}
		}

	}

	/**
	 * Applies the SOA form, writes the zone with update, and puts a localized result message in
	 * the GeneralMsg keys. It returns false only when update throws.
	 */
	private boolean doModifyDNSZone()
	{
		//Set the values from Zone SOA info page to the object.
		getZoneSOAInformation();
		// update zone object and return true if modify was successful

		try
		{
			dNSZone.update();
		}
		catch(DNSDHCPException dnsdhcpEx )
		{
            strException = DNSDHCPExceptionHandle.exceptionManipulation(dnsdhcpEx, context);
            strFailure   = eMFrameUtils.getLocalizedString("DNSDHCPResources",
                                    "DNSDHCPConsts.RES_MODIFYDNSZONE_FAILURE", context);

			if(strFailure != null && strException != null)
			{
                resultStrings.put("GeneralMsg.MsgTitle",strFailure);
                resultStrings.put("GeneralMsg.MsgBodyPlainText",strException);
                strFailure = null;
                strException = null;
            }
			return false;

		}
		strSuccess   = eMFrameUtils.getLocalizedString("DNSDHCPResources",
                                    "DNSDHCPConsts.RES_MODIFYDNSZONE_SUCCESS", context);
		String strSuccessForDNSZone =
             eMFrameUtils.getLocalizedString("DNSDHCPResources",
             "DNSDHCPConsts.RES_MODIFYDNSZONE_SUCCESSFORDNSZONE", context);

		String strZoneName = strZoneDomainNameSelected;
 		if(strSuccess != null && strSuccessForDNSZone != null)
		{
            resultStrings.put("GeneralMsg.MsgTitle",strSuccess);
            // The body is the success text, a space from CONSTANT_BLANK, and then the zone's
            // display name.
            resultStrings.put("GeneralMsg.MsgBodyPlainText", new StringBuffer(strSuccessForDNSZone).append(CONSTANT_BLANK).append(strZoneName).toString());
         }

		return true;
	}

	/**
	 * Clears the wizard state after a successful change, so a new run must start again from the
	 * initial form. CONSTANT_PERIOD and CONSTANT_BLANK are not cleared.
	 */
	private void freeAll()
	{
		strDesignatedServer = null;
   		strDescription = null;
	    strSecondayZone = null;
		strMasterServerIPAddr = null;
   		strNameServerIP = null;
		strZoneServer = null;
		strZoneServers = null;
   		objGlobalObjectManager = null;
		objLocator = null;
		objDNSServer = null;
	    vecAvailableDNSServers = null;
	    strZoneDomainNameSelected = null;
		strZoneDomainNameDN = null;
		strZoneDomainNameCN = null;

		hashDNSZoneDecodes = null;

		dNSZone = null;
		vecDNSZones = null;
		strZoneMaster = null;
		strEmailAddress = null;
		strSerialNo = null;
		strRefresh = null;
		strRetry = null;
		strExpire = null;
		strMinimumTTL = null;
		strException = null;
		strFailure = null;
		strSuccess = null;
		vecZoneOutFilter = null;

	}

	/**
	 * Joins the parts with periods in their given order. Returns null for a null array; a single
	 * part comes back unchanged.
	 */
	public String formatIPAddress(String[] strIPAddr)
	{
		if(strIPAddr != null)
		{
			int iIPSize = strIPAddr.length;

			String strIPAddWithOutDots = strIPAddr[0];
			for (int i=1; i<iIPSize;++i)
			{
			   	strIPAddWithOutDots = new StringBuffer(strIPAddWithOutDots).append(".").append(strIPAddr[i]).toString();
			}
			return strIPAddWithOutDots;
		}
		else return null;
	}

	/**
	 * Turns a display name into the map key form: underscores become '#', then periods become
	 * underscores. The order matters: "my_zone.com" becomes "my#zone_com", which decodeName turns
	 * back into "my_zone.com".
	 */
	public String encodeName(String strDN )
	{
		StringBuffer strBuf = new StringBuffer( strDN );
		String strCN = (strBuf.toString().replace('_','#')).replace('.','_');
		return strCN;
	}
	/**
	 * Reverses encodeName: underscores become periods first, then '#' becomes underscores, so only
	 * the original underscores come back as underscores.
	 */
	public String decodeName(String strCN)
	{
		StringBuffer strDNBuf = new StringBuffer( strCN );
		String strDN = (strDNBuf.toString().replace('_','.')).replace('#','_');
		return strDN;
	}

}
