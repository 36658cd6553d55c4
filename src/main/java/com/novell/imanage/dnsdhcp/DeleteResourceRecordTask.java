/*
 * Deletes DNS resource records or whole resource record sets from a zone chosen in a web task, and
 * keeps matching A and PTR records in step. On the first request the zone list is read from the
 * locator object and published into the result properties. A later request names a zone and posts
 * the selected rows, which are parsed into parallel key and record vectors. A deleted A record
 * drives removal of its PTR in the most specific listed reverse zone, and a deleted PTR drives
 * removal of its A record in the forward zone. Afterwards the SOA serials of the selected zone and
 * of each touched companion zone are incremented, and the helpers share this state through
 * instance fields set in execute.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dnsdhcp.base.DNSDHCPAdvancedHttDataExtractor;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class DeleteResourceRecordTask extends Task {
	
	/**
	 * Dispatches on the "nextState" request parameter. "initialState" (case-insensitive) fills the
	 * zone list, "finishTaskRRSet" deletes whole RRSets and "finishTaskRR" deletes single records.
	 * Any other value returns false. A missing parameter is taken as "initialState".
	 */
	public boolean execute(TaskContext ctx,Properties results){
	
		String nextState = null;
		// The context, result properties and request are kept in fields because the helpers below
		// read them from there instead of taking parameters.
		this.context=ctx;
		this.resultStrings = results;
		req = ((PluginContext)ctx).getHttpServletRequest();
		nextState = req.getParameter("nextState");
		if (nextState == null || nextState.equalsIgnoreCase("initialState"))
        {
				return showInitialForm();            
        }
		else if (nextState.equals("finishTaskRRSet"))
	    {  
	 	   		// The zone is chosen by its decoded display name, and constructDNSZone maps it
	 	   		// back to the stored entry through hashDNSZoneDecodes, which only showInitialForm
	 	   		// fills, so this object must have served the initial state first.
	 	   		strZoneDomainNameSelected = req.getParameter("OS.ContainerDisplay");				
				if (constructDNSZone())
				{
					readRRValuesfromhtt();
					boolean opSuccess = doDeleteRRSet();
					// The serial updates run before opSuccess is checked, so serials are still
					// incremented when some RRSets could not be deleted.
					if (strSOASerialNo !=null && isZoneDataModified)
						updateSOASerialNo();
					if( ReverseSOAUpdate.size() > 0)
						updateSOAForReverseZone();

					// doDeleteRRSet stores no messages itself, so the failure title and body are
					// filled here.
					if (!opSuccess) {
						strException = eMFrameUtils.getLocalizedString("DNSDHCPResources", "RRSet.Delete.Error",ctx);
						strFailure	 = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_DELETERRSET_FAILURE",ctx);
						if(strFailure != null && strException !=null) {
							resultStrings.put("GeneralMsg.MsgTitle", strFailure);
							resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);									
						}
						return false;
					}

					strSuccess = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_DELETERRSET_SUCCESS",ctx);
					String strMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","RRSet.Delete.Success",ctx);
					if(strSuccess != null && strMessage !=null) {
						resultStrings.put("GeneralMsg.MsgTitle", strSuccess);
						resultStrings.put("GeneralMsg.MsgBodyPlainText", strMessage);									
				 
					}
			   		return true;
					
			   	}
			   	else
			   	return false;

				} 
	      else if(nextState.equals("finishTaskRR"))
		  {
				strZoneDomainNameSelected = req.getParameter("OS.ContainerDisplay");
				if (constructDNSZone()) {
								readRRValuesfromhtt();
								boolean opSuccess = deleteRR();
								if(strSOASerialNo != null && isZoneDataModified)
					  			{
						   			updateSOASerialNo();
					  			}
								if( ReverseSOAUpdate.size() > 0)
									updateSOAForReverseZone();
								// No message is set here because deleteRR stores its own failure
								// title and body before returning false.
								if (!opSuccess)
										return false;
								strSuccess = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_DELETERESOURCERECORD_SUCCESS",ctx);
								String strMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","RR.Delete.Success",ctx);
								if(strSuccess != null && strMessage !=null) {
										resultStrings.put("GeneralMsg.MsgTitle", strSuccess);
										resultStrings.put("GeneralMsg.MsgBodyPlainText", strMessage);									
				 
								}
								return true;
							    		   
					  }	   
				else
					      return false;
					 
				}
		   
		  else
			   return false;
		
		
	    
		}
	
	/** 
		 * Reads all DNS zones from the locator object and
		 * puts them into the result strings for selection
		 */
		private boolean showInitialForm()
        {
				Locator locObj = null;
                GlobalObjectManager objGOM = null;
				try
				{
					objGOM = new GlobalObjectManager(context);
		        	locObj = objGOM.getLocatorObject();
                   	// The zone attribute is marked before readAttributes is called, the same
                   	// mark-then-read order used for every attribute in this class.
                   	locObj.mDNSZones.markAttributeToBeRead();
		   			locObj.readAttributes();
					Vector dnszones = new Vector();
					Vector custom = new Vector();
					locObj.getAllZones(dnszones, custom);
					/** 
					*decode DNS Zones
					*/
					hashDNSZoneDecodes = new Hashtable();
					// Custom zones are numbered first from 0, and the other zones continue from
					// the index returned: with 2 custom and 3 other zones the keys run 0 to 1,
					// then 2 to 4, and Count is 5.
					setZonesToHtt(dnszones,setZonesToHtt(custom,0));
					int count = dnszones.size() + custom.size();
					resultStrings.put("Task.DeleteResourceRecord.DNSZones.Count", String.valueOf(count));					
					return true;
			   	}	   			
		   	catch(DNSDHCPException e)
			{
				e.printStackTrace();
		   		strException = DNSDHCPExceptionHandle.exceptionManipulation(e, context);
		   		strFailure	 = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_DELETERESOURCERECORD_FAILURE",context);
				if(strFailure != null && strException !=null) {
					resultStrings.put("GeneralMsg.MsgTitle", strFailure);
					resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);									
				}
				
				return false;
         	}
					
   	}

	/**
	 * Publishes each zone entry under a running index starting at count and returns the next free
	 * index. The lookup key is the text before the first period, or the whole entry, and the shown
	 * name is that key decoded: for an entry a_b.x the key is a_b, the shown name a.b, and a_b.x
	 * is stored under the DN key. Two entries with the same key both get indices, but the later
	 * one replaces the earlier in hashDNSZoneDecodes.
	 */
	protected int setZonesToHtt(Vector zones, int count)
	{
		String tempZoneEntry = null, tempHashvar = null;
		int index;
		for(int i=0; i<zones.size(); i++)
		{
			tempZoneEntry = (String)zones.elementAt(i);
			index = tempZoneEntry.indexOf(DNSDHCPConsts_CONSTANT_PERIOD);
			if(index != -1)
				tempHashvar = tempZoneEntry.substring(0,index);
			else
				tempHashvar = tempZoneEntry;
			hashDNSZoneDecodes.put(tempHashvar,tempZoneEntry);
			resultStrings.put("Task.DeleteResourceRecord.DNSZones." + count, decodeName(tempHashvar));
			resultStrings.put("Task.DeleteResourceRecord.DNSZones.DN." + count, tempZoneEntry);

			count++;
		}
		return count;
	}

	/** 
         * Binds the selected zone and reads its RRSets, zone type and SOA serial number
         */
	private boolean constructDNSZone()
	{
		Vector tempVector =null;
		// The try below runs whether or not this lookup matches; with no selection or no match,
		// strZoneDomainNameDN keeps its earlier value, null on a fresh object.
		if (strZoneDomainNameSelected != null)
				if ( hashDNSZoneDecodes.containsKey(encodeName(strZoneDomainNameSelected)) )
		  			strZoneDomainNameDN = (String) hashDNSZoneDecodes.get(encodeName(strZoneDomainNameSelected));		
			try
			{
				objDNSZone = new DNSZone(context,strZoneDomainNameDN);
				// The RRSet names are read once here, in encoded form, and not refreshed; deleteRR
				// and doDeleteRRSet check the selections against this list.
				vecSelectedHosts = objDNSZone.getAllRRSetCNs();
				objDNSZone.mZoneType.markAttributeToBeRead();
				objDNSZone.mSOASerial.markAttributeToBeRead();
				objDNSZone.readAttributes();
				tempVector=objDNSZone.mZoneType.getVectorValue();
				// Only the first serial value is kept; execute later passes it to
				// updateSOASerialNo to be incremented.
				strSOASerialNo = (String) objDNSZone.mSOASerial.getVectorValue().elements().nextElement();
			}
			catch(DNSDHCPException e)
			{
				e.printStackTrace();
		   		strException = DNSDHCPExceptionHandle.exceptionManipulation(e, context);
		   		strFailure	 = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_DELETERESOURCERECORD_FAILURE",context);
				if(strFailure != null && strException !=null) {
					resultStrings.put("GeneralMsg.MsgTitle", strFailure);
					resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);									
				}
				return false;
         	}
			 
			// If the zone has no type value, strZoneType keeps its earlier value.
			if (!tempVector.isEmpty())
		     strZoneType = (String) tempVector.elements().nextElement();
			return true;
		
	}

	/**
	 * Reads the RRSet's record list and returns it. Each element is itself a Vector whose element
	 * 0 is a numeric type code, looked up in hashRRTypeRefBack, and whose element 2 holds the
	 * record data, such as an address or a target name.
	 */
	private Vector readRRs(DNSRRSet rrsetObj) throws DNSDHCPException
	{
		    rrsetObj.mRRs.markAttributeToBeRead();
		    rrsetObj.readAttributes();
			return rrsetObj.mRRs.getData();
	}


	private DNSRRSet constructRRSet(String host, String domain) throws DNSDHCPException
	{
		String validName = encodeName(host);
		String hostArg = validName + DNSDHCPConsts_CONSTANT_PERIOD + domain;
		DNSRRSet rrSet = null;
		rrSet = new DNSRRSet(context,hostArg, false);
		return rrSet;

	}
	/**
	 * Maps '_' to '#' before mapping '.' to '_', so the underscores that replace periods are not
	 * turned into '#'. Example: my_host.a becomes my#host_a, the form used for keys in
	 * hashDNSZoneDecodes and for RRSet names.
	 */
	public String encodeName(String name)
	{
	 	name = name.replace('_', '#').replace('.', '_');
	 	return name;
	}
	 
	/**
	 * Undoes encodeName in reverse order: my#host_a becomes my#host.a, then my_host.a. A name that
	 * already held '#' before encoding comes back with '_' in its place.
	 */
	public String decodeName(String name)
	{
		name = name.replace('_','.').replace('#','_');
	 	return name;
	}

	/**
	 * Increments the selected zone's serial, for example 41 to 42 or 4294967295 to 0, and writes
	 * it back. On a write failure it returns false and leaves the fields as they are; on success
	 * it clears the serial, the modified flag and the zone object. execute ignores the result.
	 */
	private boolean  updateSOASerialNo()
	{
		 long lTempVar = Long.parseLong(strSOASerialNo) + 1;
		 // the SOA serial number is an unsigned 32-bit value and wraps to zero
		 if (lTempVar > 4294967295L)
			lTempVar = 0;
		 Vector serialnumber = new Vector();
		 serialnumber.addElement(String.valueOf(lTempVar));
		 try{
		 	objDNSZone.mSOASerial.setVectorValue(serialnumber);
	 		objDNSZone.update();
		}
		catch(DNSDHCPException e)
		{
			return false;
		}
		isZoneDataModified = false;
		strSOASerialNo = null;
		serialnumber = null;
		objDNSZone = null;
		return true;
	}
	
	/**
	 * Increments the SOA serial of each zone DN in ReverseSOAUpdate, which holds reverse zones
	 * touched by A deletions and forward zones touched by PTR deletions. Each zone is read again
	 * first so that its current serial is used, and the same 32-bit wrap applies. The first read
	 * or write failure ends the loop with false and leaves later zones unchanged; only a read
	 * failure stores a message.
	 */
	private boolean updateSOAForReverseZone()
	{
		Enumeration zone = null;
		String rvzone = null, temp = null;
		DNSZone reversezone=null;
		zone = ReverseSOAUpdate.elements();
		while(zone.hasMoreElements())
		{
			rvzone = (String) zone.nextElement();
			try{

				reversezone = new DNSZone(context,rvzone);
				reversezone.mZoneType.markAttributeToBeRead();
				reversezone.mSOASerial.markAttributeToBeRead();
				reversezone.readAttributes();
				temp = (String) reversezone.mSOASerial.getVectorValue().elements().nextElement();
	 		}
			catch(DNSDHCPException e)
			{
				e.printStackTrace();
		   		strException = DNSDHCPExceptionHandle.exceptionManipulation(e, context);
		   		strFailure	 = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_DELETERESOURCERECORD_FAILURE",context);
				if(strFailure != null && strException !=null) {
					resultStrings.put("GeneralMsg.MsgTitle", strFailure);
					resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);									
				}
				return false;

			}
			long lTempVar = Long.parseLong(temp) + 1;
			if (lTempVar > 4294967295L)
				lTempVar = 0;
			 
			try {

				temp = null;
				Vector serialnumber = new Vector();
	 			serialnumber.addElement(temp = String.valueOf(lTempVar));
	 			reversezone.mSOASerial.setVectorValue(serialnumber);
				reversezone.update();
       			reversezone = null;
			 	serialnumber = null;

			}
			catch(DNSDHCPException e)
			{
				return false;
			}

	 	}

		return true;
	}


    private void checkPTRinARPAZone(String parts[], String ptr)
	{
		boolean IsInverseZonefound=false, IsRRPresent = false;
		String inversezones[] = {"", "", "", ""};
		String tempLTRDN = null;
		String tempHTRDN = parts[3];
		String tempZoneDN = null;
		Vector vecRRSets = null;
		int slen=0;
		DNSRRSet reverseRRs = null;
	  	inversezones[0] = new StringBuffer(parts[0]).append(CONSTANT_INADDRARPA).toString();

	  	inversezones[1] = new StringBuffer(parts[1]).append(".").append(parts[0])
											   .append(CONSTANT_INADDRARPA).toString();

	  	inversezones[2] = new StringBuffer(parts[2]).append(".").append(parts[1])
											   .append(".").append(parts[0]).append(CONSTANT_INADDRARPA).toString();

	  	inversezones[3] = new StringBuffer(parts[3]).append(".").append(parts[2])
											   .append(".").append(parts[1]).append(".")
											   .append(parts[0]).append(CONSTANT_INADDRARPA).toString();
	  		// look for the most specific reverse zone first
	  		for(int i=3; !IsInverseZonefound && i>=0; i--)
	  		{
	       		tempLTRDN = inversezones[3];
	       		if(hashDNSZoneDecodes.containsKey(encodeName(inversezones[i])))
			   	{
				   	IsInverseZonefound = true;
				   	tempZoneDN=(String) hashDNSZoneDecodes.get(encodeName(inversezones[i]));
					vecRRSets = getVectorRRSets(tempZoneDN);
					// The host inside the reverse zone is the full name minus the zone and its
					// period: full name 3.2.1.10.IN-ADDR.ARPA (21 chars) in zone 1.10.IN-ADDR.ARPA
					// (17 chars) gives slen 4 and host 3.2, and an exact match gives @.
					slen = tempLTRDN.length() - inversezones[i].length();
					if(slen==0)
		   				tempHTRDN = "@";
					else
						tempHTRDN = tempLTRDN.substring(0,(slen) - 1);

					if(vecRRSets == null || vecRRSets.isEmpty())
			   		 IsRRPresent = false;
					else
					{
			   			Enumeration enumObject = vecRRSets.elements();
			   			while(enumObject.hasMoreElements())
			   			 if( ((String) enumObject.nextElement()).equals(encodeName(tempHTRDN)) )
				 	     {
				   		 	IsRRPresent = true;
				        	break;
			   			 }
					}
					if (IsRRPresent)
					{
						Vector reverseZoneRRs = null;
						try{
							// The zone is queued for a serial increment as soon as the RRSet
							// exists, before it is known whether a PTR in it matches.
							if(!ReverseSOAUpdate.contains(tempZoneDN))
				   				ReverseSOAUpdate.addElement(tempZoneDN);
				   			if((reverseRRs = constructRRSet(tempHTRDN,tempZoneDN)) != null)
			   	   	   			if((reverseZoneRRs = readRRs(reverseRRs)) == null)
			          	       			return;
							searchReverseZoneRRs(reverseZoneRRs, ptr, strZoneDomainNameSelected);
							// An RRSet left with no records is deleted rather than saved empty.
							// Directory errors in this block are dropped, so the A deletion still
							// counts as successful.
							if ( reverseZoneRRs.isEmpty() )
				    			reverseRRs.delete();
			        		else
		    				{
				    			reverseRRs.mRRs.setData(reverseZoneRRs);
				    			reverseRRs.update();
	 			       		 }
						}
						catch(DNSDHCPException e)
						{
						}
				}
			}
	   }

	}

	private void checkAinForwardZone(String ptr,String host, String a)
	{
		boolean IsRRPresent=false;
		String tempHost = ptr;
		String tempDomain = host;
		String tempZoneDN = null;
		Vector vecRRSets = null;
		DNSRRSet forwardRRs = null;
		if(tempDomain.equals(""))
		{
				tempDomain = ptr;
				tempHost = "@";
		}

   		// The zone must be one of those listed by showInitialForm; otherwise nothing is removed.
   		if(hashDNSZoneDecodes.containsKey(encodeName(tempDomain)))
   		{
   			tempZoneDN = (String) hashDNSZoneDecodes.get(encodeName(tempDomain));
			vecRRSets = getVectorRRSets(tempZoneDN);
   	 		if( vecRRSets.isEmpty())
   	   			IsRRPresent = false;
			else
   	   	 	{
   		   		Enumeration enumObject = vecRRSets.elements();
 				IsRRPresent = false;
   	   	 		while(enumObject.hasMoreElements())
   		 		if( ((String) enumObject.nextElement()).equals(encodeName(tempHost)) )
		 		{
   			   		IsRRPresent = true;
		       		break;
 		   		}
			}
			if(IsRRPresent)
			{
			 	   Vector forwardZoneRRs = null;
				   try{
					
					// Forward zones go into the same ReverseSOAUpdate list, so their serials are
					// also incremented after the deletions.
					if(!ReverseSOAUpdate.contains(tempZoneDN))
	   				 ReverseSOAUpdate.addElement(tempZoneDN);
			       if((forwardRRs = constructRRSet(tempHost,tempZoneDN)) != null)
			   	   	  	if((forwardZoneRRs = readRRs(forwardRRs)) == null)
			          	   		return;
				   	// The address is rebuilt from the PTR name and the selected reverse zone, and
				   	// the first A record holding it is removed; as in the reverse case, an emptied
				   	// RRSet is deleted and directory errors are dropped.
				   	searchForwardZoneRRs(forwardZoneRRs, a, strZoneDomainNameSelected);
				   	if ( forwardZoneRRs.isEmpty() )
				     	forwardRRs.delete();
					else
		    		{
					    forwardRRs.mRRs.setData(forwardZoneRRs);
    		   			forwardRRs.update();
	 			    }
				}catch(DNSDHCPException e)
				{
				}
		    }
		}
	}

	/**
	 * Returns the encoded RRSet names of a zone, or null if reading fails. On failure the
	 * localized title and body are stored in resultStrings, and then both fields are reset to
	 * null.
	 */
	private Vector getVectorRRSets(String zoneDN)
	{
		DNSZone zoneOBJ= null;
		Vector returnVector=null;
		try{
			zoneOBJ = new DNSZone(this.context,zoneDN);
			returnVector = zoneOBJ.getAllRRSetCNs();
    	}catch(DNSDHCPException e)
		{
				strException = DNSDHCPExceptionHandle.exceptionManipulation(e, context);
		   		strFailure	 = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_DELETERESOURCERECORD_FAILURE",context);
				if(strFailure != null && strException !=null) {
					resultStrings.put("GeneralMsg.MsgTitle", strFailure);
					resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);									
					strFailure=null;
					strException=null;
				}
   		} 
		return returnVector;
	}

	public String formatIPAddress(String parts[])
	{
		int slen=0;
		String port = null;
		if(parts != null)
		{
			slen = parts.length;
		   	port = parts[0];
		   	for(int i=1; i < slen; i++)
			     port = new StringBuffer().append(port).append(".").append(parts[i]).toString();
			return port;
		}
		else
		  return port;
	}


	public String[] parseAddressHostName(String IP, String RecType)
	{
		int i=0, slen=0;
		String parts[] = {"", "", "", ""};
		StringTokenizer ip = null;
	 	if(RecType.equals("PTR"))
	 	{	
			slen = IP.indexOf(".");
			parts[0] = IP.substring(0,slen);
			parts[1] = IP.substring(slen+1);
		}
	 	else if (RecType.equals("A"))
		{
		 	if(IP==null || IP.length()==0)
			return parts;

		    ip = new StringTokenizer(IP,".");
	     	while(ip.hasMoreTokens())
			  parts[i++] = ip.nextToken();
		}
		return parts;
 	}


	private void searchReverseZoneRRs(Vector vecRRs, String ptr, String fqdn)
	{
		if(vecRRs.isEmpty())
		  return;
		Enumeration eb=null;
		eb=vecRRs.elements();
		Vector vecTemp=null;
		String validstr = null;
		String strRRType=null;
		String tempIP=null;
		String tempName=null;
		while(eb.hasMoreElements())
		{
			vecTemp=(Vector)eb.nextElement();
   			strRRType=(String)vecTemp.elementAt(0);
			strRRType=(String)hashRRTypeRefBack.get(strRRType);
			validstr=null;
			tempIP=null;
			tempName=null;
			if(strRRType.equals(DNSDHCPConsts_RR_PTR))
			{
	   			tempIP = (String) vecTemp.elementAt(2);
	     		int  i = tempIP.indexOf(".");
				if(i==-1)
				{
			  		tempName="@";
		      		validstr=tempIP;
				}
		 		else
				{
			  		tempName=tempIP.substring(0,i);
			  		validstr=tempIP.substring(i+1,tempIP.length());
				}
				if((ptr.equals(tempName))&&(fqdn.equals(validstr)))
				{	
				vecRRs.removeElement(vecTemp);
			    break;
				}
  			}
		}
		return;
	}

	/**
	 * Removes from vecRRs the first A record whose address equals the one encoded by the PTR name
	 * tempIP in reverse zone fqdn, as computed by getIPfromARPADomain; other types are skipped.
	 */
	private void searchForwardZoneRRs(Vector vecRRs, String tempIP, String fqdn)
	{
	 
		if(vecRRs.isEmpty())
		  return;
		Enumeration eb=vecRRs.elements();
		Vector vecTemp=null;
		String strRRType=null;
		while(eb.hasMoreElements())
		{
			vecTemp=(Vector)eb.nextElement();
  	        strRRType=(String)vecTemp.elementAt(0);
			strRRType=(String)hashRRTypeRefBack.get(strRRType);
			if(strRRType.equals(DNSDHCPConsts_RR_A))
			{
			  	String HostNameBackEndDB=getIPfromARPADomain(tempIP,fqdn);
				if(((String)vecTemp.elementAt(2)).equals(HostNameBackEndDB))
				{
					vecRRs.removeElement(vecTemp);
				 break;
				}
			}
		}
		return;
	}

	private String getIPfromARPADomain(String host, String domain)
	{
		String temphostname=null;
		StringTokenizer ipAddress=null;
		String returnvalue=null;
		if (host.equals("@"))
		 host=domain;
 		else
 	  		host=new StringBuffer().append(host).append(".").append(domain).toString();
	  	returnvalue = host.substring(0,host.indexOf(CONSTANT_INADDRARPA));
	  	// the reverse domain lists the address octets in reverse order
	  	ipAddress=new StringTokenizer(returnvalue,".");
	  	temphostname = ipAddress.nextToken();
	  	while(ipAddress.hasMoreTokens())
	  	{
		  		temphostname = new StringBuffer().append(ipAddress.nextToken()).append(".").append(temphostname).toString();
	  	}
		return temphostname;
    }

	/**
	 * Parses the posted dataToBeSent table into two parallel vectors: the first cell of each row,
	 * the RRSet name, goes to vecSelectedRRKeys, and the remaining cells, the record itself, go to
	 * vecSelectedRRDataTable at the same index. The remaining cells must equal the stored record
	 * vectors, because doDeleteResourceRecord finds records with contains.
	 */
	private void readRRValuesfromhtt()
	{
   		String strTempVar = null;
		DNSDHCPAdvancedHttDataExtractor socketRead;
		String strZoneObjects = req.getParameter("dataToBeSent");
		try
		{
			// If the posted data cannot be parsed, the selection vectors are cleared to null, as
			// on a first request. Both delete paths then throw a
			// NullPointerException.
			socketRead = new DNSDHCPAdvancedHttDataExtractor(strZoneObjects,context);
		}catch(DNSDHCPException e)
		{
			e.printStackTrace();
			vecSelectedRRKeys = null;
			vecSelectedRRDataTable = null;
			return;
		}
		Vector tempVec = null;
        try
		{
		
        	noOfRowsSelected = socketRead.getRowCount();
			// The zone is marked modified before any row is read, so the selected zone's serial is
			// incremented even when no rows were posted.
			isZoneDataModified=true;
			tempVec = null;
			strTempVar = null;
   			vecSelectedRRDataTable = new  Vector();
			vecSelectedRRKeys = new  Vector();
			for(int i=0; i< noOfRowsSelected; i++)
			{	
				tempVec = socketRead.getNextRow();
	       	   	strTempVar = (String) tempVec.elementAt(0);
			   	tempVec.removeElementAt(0);
			   	vecSelectedRRDataTable.addElement(tempVec);
			   	vecSelectedRRKeys.addElement(strTempVar);
			}
	   }catch(DNSDHCPException e)
	    {
			// If reading a row fails, the rows read so far stay in the vectors and the rest are
			// dropped.
			e.printStackTrace();
			return;
	    }
    }
	/**
	 * Deletes the selected records row by row. When a row key changes, the RRSet with that decoded
	 * name is loaded into objDNSRRSet and vecSelectedRREntries, which doDeleteResourceRecord then
	 * edits. A failed row sets the result to false but the loop goes on, while an exception ends
	 * it. A null or empty selection returns true.
	 */
	private boolean deleteRR()
	{
		boolean returnVal = true;
		String tmprrset = "";
		try
		{
			if(vecSelectedRRKeys != null && vecSelectedRRKeys.size() > 0)
			{
				Enumeration en = vecSelectedRRKeys.elements();
				int i = 0;
				while(en.hasMoreElements())
				{
					String zp = (String)en.nextElement();
					// read the RRSet entries only when the RRSet changes
					if (!tmprrset.equals(zp))
					{
						Enumeration vecEnum = vecSelectedHosts.elements();
						while(vecEnum.hasMoreElements())
						{
							String tmpHost = decodeName((String)vecEnum.nextElement());
							if (zp.equals(tmpHost))
							{
								objDNSRRSet = constructRRSet(tmpHost,strZoneDomainNameDN);
								if(objDNSRRSet != null) 
								{
									vecSelectedRREntries = readRRs(objDNSRRSet);
									break;
								}
							}
						}	
						tmprrset = zp;
					}
					// i counts rows in step with the keys, so the record passed belongs to this
					// row's RRSet.
					if (!doDeleteResourceRecord(i, zp,(Vector) vecSelectedRRDataTable.elementAt(i))) 
						returnVal = false;
					i++;
				}
			}	
				
		}
		catch(DNSDHCPException e)
		{
			e.printStackTrace();
			strException = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_GENERAL_EXCEPTION", context);
			strFailure	 = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_DELETERESOURCERECORD_FAILURE",context);
			if(strFailure != null && strException !=null) {
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
				resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);									
			}
			return false;
		}

		if (!returnVal)
				{
		strException = eMFrameUtils.getLocalizedString("DNSDHCPResources","RR.Delete.Error",context);
		strFailure	 = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_DELETERESOURCERECORD_FAILURE",context);
		if(strFailure != null && strException !=null) {
			resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);									
		 
		}
						return false;
		}
		return true;
	}

	/**
	 * Removes one record from the loaded RRSet and returns false if it is not there. An A record
	 * in a zone of type "0" also removes its PTR, and a PTR in a zone of type "4" its A record.
	 * With keys www, www, mail, row 0 makes no write, row 1 writes www because the next key
	 * differs, and row 2 writes mail as the last row; an RRSet that becomes empty is deleted at
	 * once instead.
	 */
	private boolean doDeleteResourceRecord(int i, String host, Vector data)
	{

		String strTempVar = null;
		String strRRType = null;
		String atrrs[] = null;
		boolean IsRRPresent=false;
	 	try
		{
		
	   	IsRRPresent=vecSelectedRREntries.contains(data);
			if ( IsRRPresent )
			{
			 	vecSelectedRREntries.removeElement(data);
				strTempVar = (String)data.elementAt(0);
				strRRType=(String)hashRRTypeRefBack.get(strTempVar);
				if (strRRType.equals(DNSDHCPConsts_RR_A) || strRRType.equals(DNSDHCPConsts_RR_PTR) )
				{
					atrrs = parseAddressHostName((String)data.elementAt(2), strRRType); 
					if(strZoneType.equals("0") && strRRType.equals(DNSDHCPConsts_RR_A))
   						checkPTRinARPAZone(atrrs, host);
					else if(strZoneType.equals("4") && strRRType.equals(DNSDHCPConsts_RR_PTR))
						checkAinForwardZone(atrrs[0],atrrs[1], host);
				}	
 				// the RRSet is written back once its last selected record is processed
 				if ( vecSelectedRREntries.isEmpty() )
			  		objDNSRRSet.delete();
		  		else if ( (i+1) < vecSelectedRRKeys.size() ) {
		  			if(!host.equals((String)vecSelectedRRKeys.elementAt(i+1))) {
		  				objDNSRRSet.mRRs.setData(vecSelectedRREntries);
		  				objDNSRRSet.update();
		  		
	    			}
		  		}
				else {
	    			objDNSRRSet.mRRs.setData(vecSelectedRREntries);
	    			objDNSRRSet.update();
	    				       		   
				}	   
		 	}

		}catch(DNSDHCPException e)
		{
			e.printStackTrace();
			return false;

		}
		if(!IsRRPresent)
			return false;
		else
			return true;
    }

	/**
	 * Deletes each selected RRSet in full. Before a set is deleted, each A record in a type "0"
	 * zone and each PTR in a type "4" zone has its companion record removed. A key not found among
	 * the zone's RRSet names makes the result false while later keys continue; an exception stops
	 * the loop and returns false.
	 */
	private boolean doDeleteRRSet()
	{
		
		String strTempVar = null;
		String strRRType = null;
		DNSRRSet tempRRSet = null;
	 	boolean returnvalue=true;
	 	try
		{
			for(int i = 0; i < vecSelectedRRKeys.size(); i++)
			{
			
				strTempVar = (String)vecSelectedRRKeys.elementAt(i);
				if(vecSelectedHosts.contains(encodeName(strTempVar)))
				{
		   	   		tempRRSet = constructRRSet(strTempVar,strZoneDomainNameDN);
					if(tempRRSet == null) {
	      	      		continue;
		      		}
		   			else 
		   			{    // read the attributes
						vecSelectedRREntries = readRRs(tempRRSet);
		  				if(!vecSelectedRREntries.isEmpty()) {
							Enumeration vecEnum = vecSelectedRREntries.elements();
							while(vecEnum.hasMoreElements()) {
		 						Vector vecTemp=(Vector)vecEnum.nextElement();
		   						strRRType = (String)vecTemp.elementAt(0);
								strRRType=(String)hashRRTypeRefBack.get(strRRType);
	 		 					if (strRRType.equals(DNSDHCPConsts_RR_A) || strRRType.equals(DNSDHCPConsts_RR_PTR) )
	 		 					{
		   	 	 					String atrrs[] = parseAddressHostName((String)vecTemp.elementAt(2), strRRType); 
	 								if(strZoneType.equals("0") && strRRType.equals(DNSDHCPConsts_RR_A))
		   			  					checkPTRinARPAZone(atrrs, strTempVar);
								 	else if(strZoneType.equals("4") && strRRType.equals(DNSDHCPConsts_RR_PTR))
								 		checkAinForwardZone(atrrs[0],atrrs[1],strTempVar);
								}
		   					}
						}
			   		}
		   			tempRRSet.delete();
		 		}
				else
				  returnvalue=false;
			}
		}catch(DNSDHCPException e)
		{
			e.printStackTrace();
			returnvalue= false;
		}
		return returnvalue;
	}

	/**
	 * Fills the shared table mapping numeric DNS type codes to type names; each construction puts
	 * the same entries again.
	 */
	public DeleteResourceRecordTask()
	{
		super();
		hashRRTypeRefBack.put("1",DNSDHCPConsts_RR_A);
		hashRRTypeRefBack.put("2",DNSDHCPConsts_RR_NS);
		hashRRTypeRefBack.put("5",DNSDHCPConsts_RR_CNAME);
		hashRRTypeRefBack.put("6",DNSDHCPConsts_RR_SOA);
		hashRRTypeRefBack.put("7",DNSDHCPConsts_RR_MB);
		hashRRTypeRefBack.put("8",DNSDHCPConsts_RR_MG);
		hashRRTypeRefBack.put("9",DNSDHCPConsts_RR_MR);
		hashRRTypeRefBack.put("11",DNSDHCPConsts_RR_WKS);
		hashRRTypeRefBack.put("12",DNSDHCPConsts_RR_PTR);
		hashRRTypeRefBack.put("13",DNSDHCPConsts_RR_HINFO);
		hashRRTypeRefBack.put("14",DNSDHCPConsts_RR_MINFO);
		hashRRTypeRefBack.put("15",DNSDHCPConsts_RR_MX);
		hashRRTypeRefBack.put("16",DNSDHCPConsts_RR_TXT);
		hashRRTypeRefBack.put("17",DNSDHCPConsts_RR_RP);
		hashRRTypeRefBack.put("18",DNSDHCPConsts_RR_AFSDB);
		hashRRTypeRefBack.put("19",DNSDHCPConsts_RR_X25);
		hashRRTypeRefBack.put("20",DNSDHCPConsts_RR_ISDN);
		hashRRTypeRefBack.put("21",DNSDHCPConsts_RR_RT);
		hashRRTypeRefBack.put("26",DNSDHCPConsts_RR_PX);
		hashRRTypeRefBack.put("28",DNSDHCPConsts_RR_AAAA);
		hashRRTypeRefBack.put("33",DNSDHCPConsts_RR_SRV);
	}

	/**
	 * Request, context and result properties of the current execute call.
	 */
	HttpServletRequest req = null;
	TaskContext context = null;
	Properties resultStrings = null;
	/**
	 * Encoded RRSet names of the selected zone, read by constructDNSZone.
	 */
	Vector vecSelectedHosts = null;
	/**
	 * Parallel vectors filled by readRRValuesfromhtt: key i is the RRSet name of record i in the
	 * data table.
	 */
	Vector vecSelectedRRDataTable = null;
	Vector vecSelectedRRKeys = null;
	int noOfRowsSelected = 0;
	/**
	 * Selected zone whose serial updateSOASerialNo writes; it is set to null after a successful
	 * update.
	 */
	DNSZone objDNSZone = null;
	/**
	 * RRSet currently being edited and its remaining records; doDeleteResourceRecord removes from
	 * this list and writes it back.
	 */
	DNSRRSet objDNSRRSet = null;
	Vector vecSelectedRREntries = null;
	/**
	 * Zone DNs, reverse and forward, whose serials are incremented after the deletions; a DN is
	 * added only if not already present.
	 */
	Vector ReverseSOAUpdate = new Vector();
	boolean isZoneDataModified = false;
	String strSOASerialNo = null;
	String strZoneType = null;
	/**
	 * Static, so all instances share one type table.
	 */
	protected static final Hashtable hashRRTypeRefBack = new Hashtable();


		String strSuccess= null;
		String strException = null;
		String strFailure = null;
		/**
		 * Encoded short zone name mapped to the full zone entry, filled by showInitialForm and
		 * used for each zone lookup.
		 */
		Hashtable hashDNSZoneDecodes = null;
		/**
		 * Decoded zone name from the request, and below it the full zone entry it maps to.
		 */
		String strZoneDomainNameSelected = null;
		String strZoneDomainNameDN = null;

		public static final String DNSDHCPConsts_CONSTANT_PERIOD = ".";
		public static final String HTMLPARAM_RESOURCERECORDNAME = "selDNSZoneName";
		public static final String HTMLPARAM_RRSETHOSTNAME = "selRRSetName";
		public static final String HTMLPARAM_NEXTSTATE_SELECTZONE = "selectZone";
		public static final String HTMLPARAM_NEXTSTATE_SELECTRRSET = "selectRRSet";
		public static final String HTMLPARAM_NEXTSTATE_DELETERR = "doDeleteResourceRecord";
		public static final String CONSTANT_ZERO = "0";
		public static final String DNSDHCPConsts_RR_A = "A";
		public static final String DNSDHCPConsts_RR_NS = "NS";
		public static final String DNSDHCPConsts_RR_CNAME = "CNAME";
		public static final String DNSDHCPConsts_RR_SOA = "SOA";
		public static final String DNSDHCPConsts_RR_MB = "MB";
		public static final String DNSDHCPConsts_RR_MG = "MG";
		public static final String DNSDHCPConsts_RR_MR = "MR";
		public static final String DNSDHCPConsts_RR_WKS = "WKS";
		public static final String DNSDHCPConsts_RR_PTR = "PTR";
		public static final String DNSDHCPConsts_RR_HINFO = "HINFO";
		public static final String DNSDHCPConsts_RR_MINFO = "MINFO";
		public static final String DNSDHCPConsts_RR_MX = "MX";
		public static final String DNSDHCPConsts_RR_TXT = "TXT";
		public static final String DNSDHCPConsts_RR_RP = "RP";
		public static final String DNSDHCPConsts_RR_AFSDB = "AFSDB";
		public static final String DNSDHCPConsts_RR_X25 = "X25";
		public static final String DNSDHCPConsts_RR_ISDN = "ISDN";
		public static final String DNSDHCPConsts_RR_RT = "RT";
		public static final String DNSDHCPConsts_RR_PX = "PX";
		public static final String DNSDHCPConsts_RR_AAAA = "AAAA";
		public static final String DNSDHCPConsts_RR_SRV = "SRV";
		public static final String DNSDHCPConsts_RR_CREATION_ZONE_LEVEL = "Tree-UnderZone";
		public static final String DNSDHCPConsts_RR_CREATION_RRSET_LEVEL = "Tree-UnderRRSet";
		public static final String DNSDHCPConsts_RR_TYPE = "RRType";
		public static final String DNSDHCPConsts_RRSET_DEFAULT = "@";
		/**
		 * Suffix of reverse zone names, matched case-sensitively.
		 */
		public static final String CONSTANT_INADDRARPA = ".IN-ADDR.ARPA";


}
