package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Export task driven by successive requests on the same instance. The "initialState" request sets
 * fileName, the display-to-name table and the download path. "doDhcpExport" reads those fields,
 * and "doDelete" reuses the exportDHCPFile and the message fields left by the export step. Running
 * a state out of that order leaves these fields null or empty.
 */
public class DhcpExportTask extends Task
{
	/**
	 * Request and result fields are replaced at the start of every execute call, so helpers always
	 * see the current request's context and result strings.
	 */
	HttpServletRequest req;
    TaskContext				context;
    Properties				resultStrings;
	String	[]		subnetList 					= null;
	Vector vecSubnetList						= null; //for listing subnets
	DHCPSubnetAddressRange	objSubnetAddressRange		= null;
	Locator					objLocator					= null;
	ExportDHCPFile			exportDHCPFile				= null;
	String					subnetPoolReferenceName		= null;
	String 	[]		bootParameterValues			= null;
	String 					dhcpServerReference			= null;
	Vector vecSubnetPoolName					= new Vector();
	Vector vecDHCPServerName					= new Vector();
	String 					downloadFilePath			= null;
	String 					storedTaskID				= null;
	Hashtable					subnetHashTable 			= new Hashtable();	//for cacheing subnet Name	
	String					fileName					= null;
	String					dirName						= null;
	String					fileExtension				= null;
	/**
	 * Shared by all instances. It cycles 1, 2 … 99, then 0, to vary the generated file name.
	 */
	public static int 		fileCounter;
	String 					dhcpExportTitle				= null;	//it holds the title
	String 					dhcpExportMessage			= null;	//it holds the message
	
	
	/**
	 * This method executes the whole process of exporting DHCP objects
	 * to the specified file.
	 * 
	 * First we get the nextState from the servlet request and according to this state
	 * we call the show form or doExport method.
	 * 
	 * If the nextState is initialState then we call the show form method to list All
	 * the SubnetObjects present in the Locator Object. If nextState is doDhcpExport then
	 * we call doExport method to define the file for exporting and writing the DHCP server,
	 * subnet, subnet address range and IP Address Objects to that file.
	 * 
	 * If nextState is doDelete then we delete the specified file from the directory.
	 */

	/**It reads the data from the service logic and writes the data into the result strings, to display on jsp page.
	 * It gets called when dhcpExport task gets executed.
	 * @param context Task context
	 * @param resultStrings result string to send data to display on jsp page
	 * @return true/false depending on whether dhcp export task is executing correctly or not
	 */
    public boolean execute(TaskContext context,
    						Properties resultStrings)
    {
    
		this.context		= context;
		this.resultStrings	= resultStrings;
		String nextState;
		
        // Assumes the context passed in is a PluginContext, since the cast fails otherwise.
        req = ((PluginContext)context).getHttpServletRequest();
		// A request without "nextState" gets the initial form.
		nextState = (req.getParameter("nextState"));
		storedTaskID = req.getParameter("taskId");//identifies the request
		if(nextState == null || nextState.equalsIgnoreCase("initialState"))
			return showInitialForm();
        else if(nextState.equalsIgnoreCase("doDhcpExport"))
        {	
        	try
        	{
        		subnetList		=	req.getParameterValues("SelectedDHCPSubnet");
				// No subnet ticked on the page: report code 26 instead of exporting an empty list.
				if(subnetList == null)
					throw new DNSDHCPException(26);
        		return doDhcpExport();
        	}
        	catch(DNSDHCPException e)
        	{
        		// The error handler always returns false after filling in the message strings.
        		return DhcpExportException(e);
        	}	
        }
        else if(nextState.equalsIgnoreCase("doDelete"))
        	return doDelete();
        // An unrecognised state returns false without setting any message.
        return false;
    }

	/**
	 * generate unique file name everytime 
	 */	
	private synchronized void downloadFileName()
	{
		/**
		 * Helps to generate unique file names
		 */
		if(fileCounter < 99) 
			fileCounter++;
		else
			fileCounter = 0;
		
		// With counter 99 the next name ends in "0.txt", so names repeat after 100 calls.
		fileName = fileName + fileCounter + "." + fileExtension;
			
	}

	/**
	 * This method shows up the initial form containing the list of all Subnet objects
	 * present in the locator object.
	 * 
	 * It makes a call to Global Object Manager to get the instance of the Locator Object,
	 * then read the subnet attribute and get all the subnet objects present in the Locator
	 * Object and write the subnet objects to the JSP.
	 */
	 /**This method shows up the initial form containing the list of all Subnet
	  * objects present in the locator object.
	 * @return true/false depending on whether initial form is shown up or not
	  * 
	  * It makes a call to Global Object Manager to get the instance of the Locator
	  * Object, then read the subnet attribute and get all the subnet objects present
	  * in the Locator Object and write the subnet objects to the JSP. 
	  */
	private boolean showInitialForm()
	{
		DHCPSubnet tempSubnet 	= 	null;
		// Reset to the base name first, because downloadFileName appends to whatever fileName
		// already holds.
		fileName				= 	"dhcpExportFile";
		dirName					=	"DhcpDownLoad";
		fileExtension			=	"txt";
		String temp				=	null;
		downloadFileName();
		try
		{
			objLocator 		= 	(new GlobalObjectManager(context)).getLocatorObject();
			// Only attributes marked beforehand are fetched by readAttributes, so the mark must
			// come before the read.
			objLocator.mSubnetAttr .markAttributeToBeRead();
			objLocator.readAttributes();
			vecSubnetList = objLocator.mSubnetAttr.getVectorValue();
			if(!vecSubnetList.isEmpty())
			{
				String[] listItems = new String[vecSubnetList.size()];
				vecSubnetList.copyInto(listItems);
				// Sorted by full subnet name so the page lists subnets in a stable order. The
				// index i becomes part of the result key.
				Arrays.sort(listItems);
				int i=0;
				for(i = 0; i < listItems.length; i++)
				{
					tempSubnet = new DHCPSubnet(context, listItems[i]);
					
					// Only the subnet address is needed for the display string, so only that
					// attribute is marked and read.
					tempSubnet.mSubnetAddress.markAttributeToBeRead();
					tempSubnet.readAttributes();
					//to cache subnetname
					temp = addBracesAndSubnetAddress(((tempSubnet.mSubnetAddress.getAddressStringValue())), listItems[i]);
					resultStrings.put("Task.ExportDhcp.AvailableDNSServer."+i, temp);
				}
				// After the loop i equals listItems.length, so the count matches the keys 0..i-1
				// written above.
				resultStrings.put("Task.ExportDhcp.AvailableDNSServer.Count", Integer.toString(i));
			}
			else
			{
				resultStrings.put("Task.ExportDhcp.AvailableDNSServer.Count", "0");
			}

			
			// Example: "/DhcpDownLoad/dhcpExportFile5.txt". The path is registered in the
			// session's "dev.DownloadableFiles" list so the page can offer it for download, and it
			// is returned to the page after export.
			downloadFilePath = "/"+dirName+"/"+fileName;
			((Vector)((PluginContext)context).getSessionCache().get("dev.DownloadableFiles")).add(downloadFilePath);

		}
		catch(DNSDHCPException e)
		{
			return DhcpExportException(e);
		}
			
		return true;
	}

	/** add braces for the subnet with the subnetaddress and name 
	 * @param temp String containing subnet address to be embedded with braces
	 * @param str String containing subnet name to be preceded with "(" and followed by ")"
	 * @return temp in the form as subnetaddress(subnet name) 
	 */
	private String addBracesAndSubnetAddress(	String 	temp, 
												String	str)
		
		{
			String tempStr;
			String tempStr1 = null;
			// i > 0 means a dot exists and is not the first character. Everything before the last
			// dot is shown in the braces.
			int i = str.lastIndexOf(".");
			if(i > 0)
			{
				tempStr = str.substring(i+1);
				tempStr1 = str.substring(0,i);
			}
			temp = temp + "(" + tempStr1  + ")";
			subnetHashTable.put(temp, str);		

			return temp;
		}
		
	/**
	 * This method would remove the braces and keep the what was earlier 
	 * the subnet name only
	 */
	private String removeBraces(String temp)
	{
		int i = temp.indexOf("(");
		int j = temp.indexOf(")");
		if((i > 0) && (j > 0))
			temp = temp.substring(i+1,j);
		return temp;
	}

	/**
	 * This method does the exporting of DHCP objects to the file.
	 * 
	 * First we are defining the filename and create the exportDHCPFile object.
	 * 
	 * Then we call the getGlobalValues method to write the global information to the file.
	 * After that we use getSubnetValue, getSubnetAddressRangeValue and getIPAddressValue methods
	 * to write the Subnet, Subnet Address Range and IP Address Objects to the file.
	 * 
	 * In the getSubnetAddressRangeValue method we collect the DHCP Server References and
	 * afterwards call the getDHCPServer method to add the DHCP Server Object information to the
	 * file.
	 * 
	 * Also in the getSubnetValue method we collect the subnet pools and to add subnet pool
	 * information to the file we call getSubnetPool method.
	 */
	private boolean doDhcpExport()
	{
		DHCPSubnet tempSubnet	= null;
		String	temp = null;
		

		try
		{
			// fileName is set only by showInitialForm, so an export without the initial form
			// reports code 24.
			if(fileName == null)
			{
				throw new DNSDHCPException(24);
			}
			// The file is created and titled before any object is written. The write order that
			// follows is globals, then each subnet with its ranges and addresses, then pools, then
			// servers.
			exportDHCPFile = new ExportDHCPFile(fileName, context);
			exportDHCPFile.ExportDHCPFileCreation();
			
			exportDHCPFile.writeTitle();
			
			// Uses objLocator obtained in showInitialForm.
			getGlobalValue();

			for(int i=0; (subnetList != null) && (i<subnetList.length); i++)
			{
				// Submitted values are the display strings built by showInitialForm. The table
				// turns each one back into the full subnet name needed to open the object.
				temp = (String)subnetHashTable.get(subnetList[i]);
				tempSubnet = new DHCPSubnet(context, temp);
				// The full name goes in as dispSubnetName and the submitted display string as
				// trueSubnetName. The latter is the name handed to processSubnet.
				getSubnetValue(tempSubnet, temp, subnetList[i]);
				getSubnetAddressRangeValue(tempSubnet, temp);
				getIPAddressValue(tempSubnet, temp);
			}
		
			// Pools and servers are collected without duplicates while the subnets and ranges are
			// written. They are emitted only here, after every subnet, so each appears once.
			if((vecSubnetPoolName!=null) && (vecSubnetPoolName.size()>0))
			{
				for(int i=0; i<vecSubnetPoolName.size(); i++)
					getSubnetPool(vecSubnetPoolName.elementAt(i).toString());
			}
				
			if((vecDHCPServerName!=null) && (vecDHCPServerName.size()>0))
			{
				for(int i=0; i<vecDHCPServerName.size(); i++)
					getDHCPServer(vecDHCPServerName.elementAt(i).toString());
			}
			
			// The download path and task id go back to the page only on success.
			resultStrings.put("DhcpExportTask.FilePath", downloadFilePath);
			
			resultStrings.put("DhcpExportTask.storeTaskID", storedTaskID);
		}
		catch(DNSDHCPException e)
		{
			return DhcpExportException(e);
		}
		return DhcpExportSuccess();
	}

	/** 
	 * This method does all the operations required to get the subnet
	 * object,reads all the attributes in the subnet,
	 * gets the subnet address, subnet mask, lease time,
	 * config options, zone reference, domain name, 
	 * boot parameters, subnetpool reference, subnet type
	 * and comment attributes and writes them to the file. 
	 */
	private void getSubnetValue (	DHCPSubnet	tempSubnet,
									String		dispSubnetName,
									String		trueSubnetName)
	{
		/**
		* To this hash table we will add all the attribute if they are not null
		* and then pass this hash table to exportDHCPFile.processSubnet
		* method.
		*/	
		Hashtable	attrListSubnet		= new Hashtable();
		
		String		subnetAddress		= null;
		String		subnetMask			= null;
		String		leaseTime			= null;
		String		configOptions		= null;
		Vector vectZoneRef			= null;
		Vector vectDomainName		= null;
		Vector vectSubnetPool		= null;
		Vector vectSubnetType		= null;
		Vector vectComment			= null;
		
		// Loads every attribute at once, so the getters below need no markAttributeToBeRead calls.
		tempSubnet.readAllAttributes();
		
		subnetAddress 	= tempSubnet.mSubnetAddress.getAddressStringValue();
		subnetMask 		= tempSubnet.mSubnetMask.getAddressStringValue();
		leaseTime 		= tempSubnet.mLeaseTime.getTimeInSeconds();
		configOptions 	= tempSubnet.mConfigOptions.getStringValue();
		vectZoneRef		= tempSubnet.mZoneReference.getVectorValue();
		vectDomainName	= tempSubnet.mDomainName.getVectorValue();
		// Kept in a field and passed on to BootParameterSetting only when present.
		bootParameterValues  = tempSubnet.mBootParameters.getBootParameters();
		vectSubnetPool	= tempSubnet.mSubnetPoolReference.getVectorValue();
		vectSubnetType	= tempSubnet.mSubnetType.getVectorValue();
		vectComment		= tempSubnet.mComment.getVectorValue();

		if(subnetAddress != null)
			attrListSubnet.put("Subnet Address", subnetAddress);
			
		if(subnetMask != null)
			attrListSubnet.put("Subnet Mask", subnetMask);

		if(leaseTime != null)
			attrListSubnet.put("Lease Time", leaseTime);

		if(configOptions != null)
			attrListSubnet.put("Config Options", configOptions);

		if((vectZoneRef != null) && (vectZoneRef.size() > 0))
		{
			// Multiple zone references are joined with ":", for example "z1:z2".
			String zoneRef = vectZoneRef.elementAt(0).toString();
			for(int i = 1; i<vectZoneRef.size(); i++)
				zoneRef = zoneRef + ":" + vectZoneRef.elementAt(i).toString();
			attrListSubnet.put("Zone Reference", zoneRef);
		}
			
		if((vectDomainName != null) && (vectDomainName.size() > 0))
			attrListSubnet.put("Domain Name", vectDomainName.elementAt(0).toString());

		if(bootParameterValues != null)
		{
			BootParameterSetting(bootParameterValues,attrListSubnet);
		}	
		
		if((vectSubnetPool != null) && (vectSubnetPool.size() > 0))
		{
			subnetPoolReferenceName = vectSubnetPool.elementAt(0).toString();
			// Written quoted, for example "pool1" becomes "\"pool1\"", while the unquoted name is
			// kept for the later getSubnetPool pass.
			attrListSubnet.put("Subnet Pool Reference", addCodes(subnetPoolReferenceName));
			if(!vecSubnetPoolName.contains(subnetPoolReferenceName))
				vecSubnetPoolName.addElement(subnetPoolReferenceName);
		}	
		if((vectSubnetType != null) && (vectSubnetType.size() > 0))
			attrListSubnet.put("Subnet Type", vectSubnetType.elementAt(0).toString());

		if((vectComment != null) && (vectComment.size() > 0))
			attrListSubnet.put("Comment", vectComment.elementAt(0).toString());
			
		exportDHCPFile.processSubnet(attrListSubnet, trueSubnetName); 
	}

	/** 
	 * This method does all the operations required to get the subnetaddressrange
	 * object,reads all the attributes in the subnetaddressrange,
	 * gets the subnetaddressrangename, startaddress, endaddress,
	 * dhcp server reference, dnsupdateoption,
	 * rangetype, autohostname start, comment attributes and writes them to the file. 
	 */
	private void getSubnetAddressRangeValue(DHCPSubnet tempSubnet, String subnetName)
	{
		Vector vEmpty = null;
		

		String		subnetNameString = null;
		try 
		{
			// A failure to list ranges is ignored, so the subnet is exported with no range entries
			// rather than aborting the export.
			vEmpty	= 	tempSubnet.getAllSubnetAddressRangesIncludingDefault();
		}
		catch(DNSDHCPException e)
		{
				
		}
		/**
		* To this hash table we will add all the attribute if they are not null
		* and then pass this hash table to exportDHCPFile.processSubnetAddressRange
		* method.
		*/
		if((vEmpty != null) && (vEmpty.size() > 0))
		{
		for(int i=0; i<vEmpty.size(); i++)
		{
			Hashtable	attrListSubnetAddressRange	= new Hashtable();
			DHCPSubnetAddressRange objSubnetAddressRange = null;
		
			String	startAddress 				= null;
			String	endAddress 					= null;

		
			Vector vectCN 				= null;
			Vector vectDHCPServerRef 	= null;
			Vector vectDNSUpdate		= null;
			Vector vectRangeType		= null;
			Vector vectAutoHostName		= null;
			Vector vectComment			= null;
	
			objSubnetAddressRange = (DHCPSubnetAddressRange)vEmpty.elementAt(i);
			objSubnetAddressRange.readAllAttributes();

			vectCN = objSubnetAddressRange.mCN.getVectorValue();
			if((vectCN != null) && (vectCN.size() > 0))
			{
				String t = (String)vectCN.elementAt(0);
				// Range names are qualified with the subnet name, for example "r1" and "sub1.org"
				// give "r1.sub1.org". This is also the name passed to processSubnetAddressRange.
				subnetNameString = t+"."+subnetName;
				attrListSubnetAddressRange.put("Subnet Address Range Name", subnetNameString);
			}	
			startAddress = objSubnetAddressRange.mStartAddressNumber.getAddressStringValue();
			if(startAddress != null)
				attrListSubnetAddressRange.put("Start Address", startAddress);

			endAddress = objSubnetAddressRange.mEndAddressNumber.getAddressStringValue();
			if(endAddress != null)
				attrListSubnetAddressRange.put("End Address", endAddress);

			vectDHCPServerRef 	= objSubnetAddressRange.mDHCPServerReference.getVectorValue();
			vectDNSUpdate		= objSubnetAddressRange.mDNSUpdateOption.getVectorValue();
			vectRangeType		= objSubnetAddressRange.mRangeType.getVectorValue();
			vectAutoHostName	= objSubnetAddressRange.mAutoHostNameStart.getVectorValue();
			vectComment			= objSubnetAddressRange.mComment.getVectorValue();
			
			if((vectDHCPServerRef != null) && (vectDHCPServerRef.size() > 0))
			{
				dhcpServerReference = vectDHCPServerRef.elementAt(0).toString();
				// Written quoted, but the unquoted reference is queued for getDHCPServer.
				attrListSubnetAddressRange.put("DHCP Server Reference", addCodes(dhcpServerReference));
				if(!vecDHCPServerName.contains(dhcpServerReference))
					vecDHCPServerName.addElement(dhcpServerReference);
			}

			if((vectDNSUpdate != null) && (vectDNSUpdate.size() > 0))
				attrListSubnetAddressRange.put("DNS Update Option", vectDNSUpdate.elementAt(0).toString());

			if((vectRangeType != null) && (vectRangeType.size() > 0))
				attrListSubnetAddressRange.put("Range Type", vectRangeType.elementAt(0).toString());

			if((vectAutoHostName != null) && (vectAutoHostName.size() > 0))
				attrListSubnetAddressRange.put("Auto Host Name Start", vectAutoHostName.elementAt(0).toString());

			if((vectComment != null) && (vectComment.size() > 0))
				attrListSubnetAddressRange.put("Comment", vectComment.elementAt(0).toString());

			exportDHCPFile.processSubnetAddressRange(attrListSubnetAddressRange, subnetNameString);
			}//end for
		}//end if
	}

	/** 
	 * This method does all the operations required to get the ipaddress
	 * object,reads all the attributes in the ipaddress,
	 * gets cn, ipaddress, assignmenttype, leasetime, config options,
	 * host name, last used, lease expiration, object reference,
	 * macaddress, clientid, boot parameters, comment attributes and writes them to the file. 
	 */
	private void getIPAddressValue(DHCPSubnet tempSubnet, String subnetName)
	{
		Vector vEmpty = null;
		IPAddressConfiguration objIPAddressConfig	= null;
		String	result 					= null;
		/**
		* To this hash table we will add all the attribute if they are not null
		* and then pass this hash table to exportDHCPFile.processIPAddressConfg
		* method.
		*/	

		try 
		{
			// As with ranges, a failure to list addresses is ignored and the subnet gets no
			// address entries.
			vEmpty			 = tempSubnet.getAllIPAddresses();
		}
		catch(DNSDHCPException e)
		{
				
		}
		if((vEmpty != null) && (vEmpty.size() > 0))
		{
		for(int i =0; i<vEmpty.size(); i++)
		{
			Hashtable	attrListIPAddress			= new Hashtable();
			String		IPaddressNumber 			= null;
			String		leaseTime					= null;
			String		lastUsed					= null;
			String		leaseExpiration				= null;
			String	[]	bootParams					= null;
			
			Vector vectCN 				= null;
			Vector vectMacAddress		= null;
			Vector vectClientId			= null;
			Vector vectAssignmentType	= null;
			Vector vectConfigOptions	= null;
			Vector vectHostName			= null;
			Vector vectObjectRef		= null;
			Vector vectComment			= null;
			
			objIPAddressConfig 	= (IPAddressConfiguration)vEmpty.elementAt(i);
			objIPAddressConfig.readAllAttributes();

			vectCN          	=   objIPAddressConfig.mCN.getVectorValue();
			if((vectCN != null) && (vectCN.size() > 0))
			{
				String t = (String)vectCN.elementAt(0);
				// Qualified the same way as ranges, for example "ip1.sub1.org".
				result           =   t+"."+subnetName;
				attrListIPAddress.put("IP Address Configuration Name", result);
			}
			IPaddressNumber =  objIPAddressConfig.mAddressNumber.getAddressStringValue();
			if(IPaddressNumber != null)
				attrListIPAddress.put("IP Address Number", IPaddressNumber);

			vectAssignmentType		= objIPAddressConfig.mAssignmentType.getVectorValue();
			leaseTime				= objIPAddressConfig.mLeaseTime.getTimeInSeconds();
			vectConfigOptions		= objIPAddressConfig.mConfigOptions.getVectorValue();
			vectHostName			= objIPAddressConfig.mHostName.getVectorValue();
			lastUsed				= objIPAddressConfig.mLastUsed.getTimeInMilliSeconds();
			leaseExpiration			= objIPAddressConfig.mLeaseExpiration.getTimeInMilliSeconds();
			vectObjectRef			= objIPAddressConfig.mObjectReference.getVectorValue();
			// MAC address and client id use the address form of the vector, unlike the other
			// attributes.
			vectMacAddress			= objIPAddressConfig.mMacAddress.getVectorValueForAddress();
			vectClientId			= objIPAddressConfig.mClientIdentifier.getVectorValueForAddress();
			bootParams				= objIPAddressConfig.mBootParameters.getBootParameters();
			vectComment				= objIPAddressConfig.mComment.getVectorValue();

			if((vectAssignmentType != null) && (vectAssignmentType.size() > 0))
			{
				attrListIPAddress.put("Assignment Type", vectAssignmentType.elementAt(0).toString());
			}

			if(leaseTime != null)
			{
				attrListIPAddress.put("Lease Time", leaseTime);
			}	

			if((vectConfigOptions != null) && (vectConfigOptions.size() > 0))
			{
				attrListIPAddress.put("Config Options", vectConfigOptions.elementAt(0).toString());
			}	
			
			if((vectHostName != null) && (vectHostName.size() > 0))
			{
				attrListIPAddress.put("Host Name", vectHostName.elementAt(0).toString());
			}	
			
			if(lastUsed != null)														
			{
				attrListIPAddress.put("Last Used", lastUsed);
			}	

			if(leaseExpiration != null)
			{
				attrListIPAddress.put("Lease Expiration", leaseExpiration);
			}	
			
			if((vectObjectRef != null) && (vectObjectRef.size() > 0))
			{
				attrListIPAddress.put("Object Reference", vectObjectRef.elementAt(0).toString());
			}	
			
			if((vectMacAddress != null) && (vectMacAddress.size() > 0))
			{
				attrListIPAddress.put("MAC Address", vectMacAddress.elementAt(0).toString());
			}	
			
			if((vectClientId != null) && (vectClientId.size() > 0))
			{
				attrListIPAddress.put("Client Identifier", vectClientId.elementAt(0).toString());
			}	
			
			if(bootParams != null)
			{
				BootParameterSetting(bootParams,attrListIPAddress);
			}	
			
			if((vectComment != null) && (vectComment.size() > 0))
			{
				attrListIPAddress.put("Comment", vectComment.elementAt(0).toString());
			}
			exportDHCPFile.processIPAddressConfg(attrListIPAddress, result);
		}//end for
		}//end if
	}

	/** 
	 * This method does all the operations required to get the Globals
	 * object,reads all the attributes in the Globals,
	 * gets subnet attributes, included mac address, excluded mac address
	 * and config options and writes them to the file. 
	 */
	private void getGlobalValue()
	{
		String 		strSubnetName 	= null;
		Vector 	vectIncMac		= null;
		Vector 	vectExcMac		= null;
		String 		configOptions	= null;
		Hashtable	listGlobal		= new Hashtable();

		objLocator.mConfigOptions.markAttributeToBeRead();
		objLocator.mExcludedMac.markAttributeToBeRead();
		objLocator.mIncludedMac.markAttributeToBeRead();
		
		// Reads only the three attributes marked just above.
		objLocator.readAttributes();
		if(subnetList != null)
		{
			strSubnetName = subnetList[0];
			for(int i=1; i<subnetList.length; i++)
			{
				strSubnetName = strSubnetName + ":" + subnetList[i];
			}
			listGlobal.put("Subnet Attributes",strSubnetName);
		}
		configOptions = objLocator.mConfigOptions.getStringValue();
		
		if(configOptions != null)
			listGlobal.put("Config Options",configOptions);
			
		vectIncMac = objLocator.mIncludedMac.getVectorValueForAddress();
		if((vectIncMac != null) && (vectIncMac.size() > 0))
		{
			String str = vectIncMac.elementAt(0).toString();
			// Included and excluded MAC addresses are joined with ":" in the same way.
			for(int i =1; i<vectIncMac.size(); i++)
				str = str + ":" + vectIncMac.elementAt(i);
			listGlobal.put("Included MAC", str);
		}
		
		vectExcMac = objLocator.mExcludedMac.getVectorValueForAddress();
		if((vectExcMac != null) && (vectExcMac.size() > 0))
		{
			String str = vectExcMac.elementAt(0).toString();
			for(int i =1; i<vectExcMac.size(); i++)
				str = str + ":" + vectExcMac.elementAt(i);
			listGlobal.put("Excluded MAC", str);
		}
		exportDHCPFile.processGlobals(listGlobal);

	}

	/** 
	 * This method does all the operations required to get the SubnetPool
	 * object,reads all the attributes in the SubnetPool,
	 * gets Subnet Type, Subnet Attributes and Comment and writes them to the file. 
	 */
	private void getSubnetPool(String subnetPoolName)
	{
		// Errors are reported through DhcpExportException but not rethrown, so one unreadable pool
		// does not stop the remaining pools and servers.
		try
		{
			Hashtable	listSubnetPool = new Hashtable();
			DHCPSubnetPool objSubnetPool	= new DHCPSubnetPool(context, subnetPoolName);
			objSubnetPool.readAllAttributes();
				
			Vector vectSubnetType = objSubnetPool.mSubnetType.getVectorValue();
			Vector vectSubnetAttribute = objSubnetPool.mSubnetAttr.getVectorValue();
			Vector vectComment = objSubnetPool.mComment.getVectorValue();
			
			if((vectSubnetType != null) && (vectSubnetType.size() > 0))
			{
				listSubnetPool.put("Subnet Type",vectSubnetType.elementAt(0).toString());
			}
			if((vectSubnetAttribute != null) && (vectSubnetAttribute.size() > 0))
			{
				// Multiple subnet attributes are joined with ":" under the same key.
				String subnetAttrs = vectSubnetAttribute.elementAt(0).toString();
				for(int i=1; i<vectSubnetAttribute.size(); i++)
					subnetAttrs = subnetAttrs + ":" + vectSubnetAttribute.elementAt(i).toString();
				listSubnetPool.put("Subnet Attributes",subnetAttrs);
			}
			if((vectComment != null) && (vectComment.size() > 0))
			{
				listSubnetPool.put("Comment",vectComment.elementAt(0).toString());
			}
			
			exportDHCPFile.processSubnetPool(listSubnetPool,subnetPoolName);	
		}
		catch(DNSDHCPException e)
		{
			DhcpExportException(e);
		}
	}

	/** 
	 * This method gets boot parameters from the string array
	 */
	private void BootParameterSetting(String[] bootParamVector, Hashtable attrList)
	{
		if(bootParamVector != null)
		{
			String	serverIPAddress =	bootParamVector[0]+"."+bootParamVector[1]+"."+bootParamVector[2]+"."+bootParamVector[3];
			attrList.put("Server IP Address", serverIPAddress);
			attrList.put("TFTP Server Name", bootParamVector[4]);
			attrList.put("BOOT File", bootParamVector[5]);
		}

	}

	/** 
	 * This method gets the DHCPServer object which is referenced in the SubnetAddressRange
	 * object and gets its various attributes which are further written to the file.
	 */

	private void getDHCPServer(String dhcpServerRef)
	{
		
		Hashtable listDHCPServer			= new Hashtable();
		DHCPServer objDHCPServer				= null;
		try
		{
			// Only the marked attributes are read, to limit what is fetched per server.
			objDHCPServer					= new DHCPServer(context, dhcpServerRef);
			objDHCPServer.mDHCPVersion.		markAttributeToBeRead();
			objDHCPServer.mIPAssignmentPolicy.	markAttributeToBeRead();
			objDHCPServer.mComment.				markAttributeToBeRead();
			objDHCPServer.mSubnetAddressRangeAttr.markAttributeToBeRead();
			objDHCPServer.mSNMPTrapFlag.			markAttributeToBeRead();
			objDHCPServer.mAuditLevel.			markAttributeToBeRead();
			objDHCPServer.mPingEnable.		markAttributeToBeRead();
			objDHCPServer.mPrimaryServerReference.markAttributeToBeRead();

			objDHCPServer.readAttributes();
			Vector vectDHCPVersion = objDHCPServer.mDHCPVersion.getVectorValue();
			Vector vectComment = objDHCPServer.mComment.getVectorValue();
			Vector vectSubnetAddressAttr = objDHCPServer.mSubnetAddressRangeAttr.getVectorValue();
			objDHCPServer.mAuditLevel.getEventLoggingLevel();
			objDHCPServer.mAuditLevel.getAuditEnable();
			Vector vectIPAssignmentPolicy = objDHCPServer.mIPAssignmentPolicy.getVectorValue();
			objDHCPServer.mPingEnable.getVectorValue();
			Vector vectSNMPTrapFlag = objDHCPServer.mSNMPTrapFlag.getVectorValue();
			Vector vectPrimaryRef = objDHCPServer.mPrimaryServerReference.getVectorValue();
			
			if((vectComment != null) && (vectComment.size() > 0))
				listDHCPServer.put("Comment", vectComment.elementAt(0).toString());
			if((vectSubnetAddressAttr != null) && (vectSubnetAddressAttr.size() > 0))
			{	
				String temp = (String)vectSubnetAddressAttr.elementAt(0);
				for(int i=1; i<vectSubnetAddressAttr.size(); i++)
				{
					temp = temp + ":" + vectSubnetAddressAttr.elementAt(i);
				}	
				listDHCPServer.put("Subnet Address Range Attribute", temp);
			
			}
			if((vectIPAssignmentPolicy != null) && (vectIPAssignmentPolicy.size() > 0))
				listDHCPServer.put(	"IP Assignment Policy", 	 vectIPAssignmentPolicy.elementAt(0).toString());
			
			if((vectDHCPVersion != null) && (vectDHCPVersion.size() > 0))
				listDHCPServer.put(	"DHCP Version", 	 vectDHCPVersion.elementAt(0).toString());
			
			if((vectSNMPTrapFlag != null) && (vectSNMPTrapFlag.size() > 0))
				listDHCPServer.put(	"SNMP Trap Flag", 	 vectSNMPTrapFlag.elementAt(0).toString());
			
			if((vectPrimaryRef != null) && (vectPrimaryRef.size() > 0))
				listDHCPServer.put(	"Primary Server Reference", 	 vectPrimaryRef.elementAt(0).toString());
		}
		catch(DNSDHCPException e)
		{
			DhcpExportException(e);
		}	
		// Runs even after a read error, so the server section is written with whatever attributes
		// were collected, possibly none.
		exportDHCPFile.processDHCPServer(listDHCPServer, dhcpServerRef);
	}

	/** Add quotes to the string
	 *
	 * This method would return a string which would have double quotes around a string
	 */ 
	private String addCodes(String t)
	{
		// Example: pool1 becomes "pool1" with double quotes, marking the value as a reference in
		// the file.
		return "\"" +  t + "\"";
	}

	/** This method would delete the file after export process has been completed. 
	 * Then it would show a javascript dialog box showing the completion of the 
	 * process.
	 */

	private boolean doDelete()
	{	
		// The message comes from the preceding export step on this instance, since title and
		// message are fields.
		if((dhcpExportTitle != null) && (dhcpExportMessage != null))
		{
			resultStrings.put("GeneralMsg.MsgTitle",dhcpExportTitle);
			resultStrings.put("GeneralMsg.MsgBodyPlainText",dhcpExportMessage);
		}
		// Relies on exportDHCPFile created by doDhcpExport on this instance.
		exportDHCPFile.deleteFileObject();
		return true;
	}

	/** Handle Exceptions in dhcp export process
	 *
	 * Show title and message dialog for the dhcp export exceptions
	 */
	private boolean DhcpExportException(DNSDHCPException e)
	{
		dhcpExportTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_DHCPEXPORT_FAILURE", context);
		// Codes 26 and 24 come from this class (no subnet list, no file name). The others come
		// from the DNS/DHCP layer, and unlisted codes fall to the default message.
		switch(e.getExceptionCode())
		{
			case 0:
			case 1:
			case 2:	
				dhcpExportMessage= eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.DNSDHCP_EC_NOT_A_VALID_CONTAINER", context);
				break;
				
			case 7:
				dhcpExportMessage= eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.DNSDHCP_EC_OBJECT_ALREADY_EXISTS", context);
				break;

			case 3:
				dhcpExportMessage= eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.DNSDHCP_EC_OBJECT_NOT_FOUND", context);
				break;

			case 13:
				dhcpExportMessage= eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.DNSDHCP_EC_INCORRECT_OBJECT_TYPE", context);
				break;

			case 4:
			case 11:
				dhcpExportMessage= eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT", context);
				break;

			case 24:
				dhcpExportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_FILE_NOT_FOUND", context);
				break;

			case 25:
				dhcpExportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_INVALID_FILE", context);
				break;

			case 26:
				dhcpExportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_INVALID_SUBNET_LIST", context);
				break;

			case 27:
				dhcpExportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_INVALID_SUBNET", context);
				break;

			default:
				dhcpExportMessage= eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE", context);
				break;

		}
		// A missing resource string leaves the previous message values in resultStrings untouched.
		if((dhcpExportTitle != null) && (dhcpExportMessage != null))
		{
			resultStrings.put("GeneralMsg.MsgTitle",dhcpExportTitle);
			resultStrings.put("GeneralMsg.MsgBodyPlainText",dhcpExportMessage);
		}

		return false;
	}

	/** Handle no Exceptions in dhcp export process
	 *
	 * Show title and message dialog for the dhcp export successfull exectution
	 */
	private boolean DhcpExportSuccess()
	{
		// Title and message are stored in fields as well, so doDelete can show them again.
		dhcpExportTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_DHCPEXPORT_SUCCESS", context);
		dhcpExportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_DHCPEXPORT_SUCCESSFORDHCP", context);
		
		if((dhcpExportTitle != null) && (dhcpExportMessage != null))
		{	
			resultStrings.put("GeneralMsg.MsgTitle",dhcpExportTitle);
			resultStrings.put("GeneralMsg.MsgBodyPlainText",dhcpExportMessage);
		}
		return true;
	}
	
}
