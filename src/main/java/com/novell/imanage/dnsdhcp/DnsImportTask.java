/*
 * Imports a DNS zone file into the directory as a web-console task. execute dispatches on the
 * nextState parameter: the initial state reads the existing zone objects, and doImportDNS parses
 * an uploaded file and writes a zone object plus resource record sets. doImportDNS walks the
 * parsed records in file order. The first record must be an SOA: createZone builds it after trying
 * to delete a zone of the same name, and each later record becomes an RRSet entry built by
 * createResourceRecord. The parser, the current record vector and the zone names live in fields
 * shared by these methods. Each import attempt ends in DNSException or DNSSuccess, which write the
 * localized result message and reset the per-import fields.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;
import com.novell.imanage.dnsdhcp.base.IPAddressValidator;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Keeps the request, the parser and the import progress in instance fields rather than locals, so
 * the helpers read the request and the current record without parameters.
 */
public class DnsImportTask extends Task
{
	HttpServletRequest req;
	TaskContext context;
	Properties resultStrings;
	DNSParser parser;
	DNSServer objServer;
	/**
	 * Current parsed record: element 0 is the record type number as text and the rest are its data
	 * fields in file order. createZone, createResourceRecord and WksRRType read it by position.
	 */
	Vector vecResourceRecord;
	String ndsContext;
	DNSZone dnsZone;
	/**
	 * Maps an existing zone object's common name to the rest of its distinguished name.
	 * showInitialForm fills it, doImportDNS uses it to find the container of a zone to replace,
	 * and DNSException and DNSSuccess clear it.
	 */
	Hashtable ndsZoneNameHashtable = new Hashtable();
	String htmlDNSZone;
	Hashtable hash = new Hashtable();
	/**
	 * Reused for every resource record: createResourceRecord clears it, refills it and returns
	 * this same object.
	 */
	Vector dataVector = new Vector();
	/**
	 * Domain name from the SOA record. Later records are named relative to it, and it is shown in
	 * bold in the result message before being reset to empty.
	 */
	String zoneDomainName = "";
	/**
	 * Counts records the parser returned empty after the first record; these are skipped, not
	 * imported.
	 */
	int invalidRRCount;
	String dnsServerName = null;
	/**
	 * First DNS name of the chosen server, or null when no server was chosen. NS records naming it
	 * are skipped, and when it is set the new zone is assigned to the server.
	 */
	String dnsServerDomainName = null;
	DNSServer objDNSServer = null;
	boolean invalidRRFlag = false;
	/**
	 * createZone matches this upper-case suffix against an upper-cased name; InAddrArpaRRIPCheeck
	 * matches it against the name as given and in lower case.
	 */
	private static final String strArpa = "IN-ADDR.ARPA";

	String dnsImportTitle = null;
	String dnsImportMessage = null;
	
	public DnsImportTask()
	{
		super();
	}

	/*
	 * Overrides the Task's execute() method to be called at runtime.
	 */

	public boolean execute(TaskContext context, Properties resultStrings)
	{
		this.context = context;
		this.resultStrings = resultStrings;
		req = ((PluginContext) context).getHttpServletRequest();
		String nextState = req.getParameter("nextState");

		// Any nextState other than doImportDNS, including a missing one, shows the initial form.
		if(nextState == null || nextState.equalsIgnoreCase("initialState"))
			return showInitialForm();
		else 
			if(nextState.equalsIgnoreCase("doImportDNS"))
			{
				try
				{
					ndsContext = req.getParameter("contextName");// Gets the NDS Context Name for Importing
					dnsServerName = req.getParameter("DNSServerName");// Gets the DNS  Server Name
					
					// A server is optional. When one is given, its first DNS name is read now so
					// createZone can assign the zone to it and NS records pointing at it can be
					// skipped.
					if(dnsServerName != null && dnsServerName.length() > 0)
					{
						objDNSServer = new DNSServer(context, dnsServerName);
						objDNSServer.mServerDNSNames.markAttributeToBeRead();
						objDNSServer.readAttributes();
						Vector v = objDNSServer.mServerDNSNames.getVectorValue();
						
						// A server with no DNS names fails with code 32, which DNSException
						// reports with its default message.
						if (v.isEmpty() || v.size() <= 0)
							throw new DNSDHCPException(32);

						dnsServerDomainName = v.elementAt(0).toString();// Gets the server's DNS domain name
					}
				}
				catch(DNSDHCPException ce)
				{
					return DNSException(ce);
				}
				return doImportDNS();
			}
			else
				return showInitialForm();
	}// execute()

	private boolean showInitialForm()
	{

		Locator objLocator;
		try
		{
			//Reads in the DNSZone Atribute
			objLocator = (new GlobalObjectManager(context)).getLocatorObject(false);
			objLocator.mDNSZones.markAttributeToBeRead();
			objLocator.readAttributes();
			Vector vecNDSZone = objLocator.mDNSZones.getVectorValue(); 
			
			objLocator.mDNSServers.getVectorValue();
			
			//calls method storeNDSZoneName() to store in a Hashtable
			if (!vecNDSZone.isEmpty() && vecNDSZone.size() > 0)
				storeNDSZoneName(vecNDSZone);
				
			// Returns true even when no zones exist; the table then stays empty, so every imported
			// zone is deleted and created under the import context.
			return true;
		}
		catch(DNSDHCPException ce)
		{
			return DNSException(ce);
		}
	}// show initialForm()

	
	//---------------------------------------------------------------
	//Stores in a Hashtable
	private void storeNDSZoneName(Vector vecNDSZone)
 {
	String splitDomainNewName = null;
	String splitString = null;

	for (int i = 0; i<vecNDSZone.size(); i++)
	{

		// get each DN in the list of DNs(ZoneName) in turn
		String dnsZoneName = vecNDSZone.elementAt(i).toString();
		// A name with no dot, or one starting with a dot, is stored with the whole name as both
		// key and value. For example, zone1.dns.corp gives key zone1 and value dns.corp.
		int dotIndex = dnsZoneName.indexOf ("." );

		if (dotIndex >0)
		{
			splitString = dnsZoneName.substring(0,dotIndex);
			splitDomainNewName = dnsZoneName.substring(dotIndex+1);
		}

		else
		{
			splitString = dnsZoneName;
			splitDomainNewName = dnsZoneName;
		}

 		//The zone's common name works as the key
		ndsZoneNameHashtable.put(splitString, splitDomainNewName);
 	}
 } //end of storeNDSZoneName()
//-----------------------------------------------------------------------------------

	private String getDNSDomainName(String value)
	{
		int index = value.indexOf('.');
		String domain = value;
		if (index > 0)
		{
			domain = value.substring(0, index);
		}
		domain = domain.replace('_', '.');
		domain = domain.replace('#', '_');
		return domain;
	}

	
	private String getNDSCommonName(String domainName)
	{
		//need to replace '_' with '#' and '.' with '_'
		String nds_name = domainName.replace('_', '#');
		// Underscores become # before dots become underscores; in the reverse order the new
		// underscores would also turn into #. For example, my_host.example.com becomes
		// my#host_example_com.
		nds_name = nds_name.replace('.', '_');
		return nds_name;
	}

 
	
	private boolean doImportDNS()
	{
		long RRCount = 0;
		int DNSClass = -1;
		String RRType = null;
		String newName = null;
		String recordName = null;

		try
		{
			String importFilePath = req.getParameter("Dns_ImportFileName.tempFile");
			if(importFilePath==null)
			{
				throw new DNSDHCPException(24);
			}

			if(importFilePath != null)
				parser = new DNSParser(importFilePath);
			
			// The parser is built once and the count is taken up front; the loop below reads
			// exactly that many records.
			RRCount = parser.getRRCount();
			if(RRCount <= 0)
			{
				throw new DNSDHCPException(25);
			}
		}
		catch(FileNotFoundException fnfe)
		{
			// A missing file reports code 24; other exceptions while opening or counting report
			// code 33.
			return DNSException(new DNSDHCPException(24));
		}
		catch(Exception e)
		{
			return DNSException(new DNSDHCPException(33));
		}
		/////=============================================

		String domainName = null;
		boolean isRR = false;

		// Each pass reads the next record, so records are handled strictly in file order, and the
		// newName set by the SOA pass is reused by every later pass.
		for(int i = 0; i < RRCount; i++)
		{
			try
			{
				vecResourceRecord = parser.getResourceRecord();

				if(vecResourceRecord.size() > 0)
				{
					domainName = parser.getDomainName();
					DNSClass = parser.getDNSClass();
 					//-------------------------------------------------------------------
 					RRType = vecResourceRecord.firstElement().toString();
 					// isRR is never reset, so after the first non-empty record an empty one is
 					// counted and skipped instead of failing.
 					isRR = true;
 				}
				if(isRR)
				{
					// the first record has to be the SOA record (type 6)
					if (i == 0 && 6 != Integer.parseInt(RRType))
					{
						//input file does not contain valid DNS data
						throw new DNSDHCPException(25);
					}

					if (vecResourceRecord.size() <= 0)
					{
						invalidRRFlag = true;
						invalidRRCount++;
						continue;
					}
				}
				else if (vecResourceRecord.size() <= 0)
				{
					throw new DNSDHCPException(25);
				}
			}//end of try block
			catch(EOFException eof)
			{
				// A read or parse failure in any record stops the import with code 33; records
				// already written stay in the directory.
				return DNSException(new DNSDHCPException(33));
			}
			catch(Exception e)
			{
				return DNSException(new DNSDHCPException(33));
			}

			// An SOA record after the first also lands here and starts a new zone, and the records
			// after it are placed under that zone.
			if(Integer.parseInt(RRType) == DNSConstant.RR_SOA)//For Zone
			{
				try
				{
					zoneDomainName = domainName;
					newName = getNDSCommonName(zoneDomainName);
					// A zone listed in the table is deleted from its own container; otherwise the
					// delete is tried in the import context.
					String ndsZoneName = (String)ndsZoneNameHashtable.get(newName);
					if (ndsZoneName != null)
					{
						String filter = newName + '.' + ndsZoneName;
						dnsZone = new DNSZone(context, filter);
						dnsZone.delete();//Delete this zone
					}
					else
					{
						String filter = newName + '.' + ndsContext;
						dnsZone = new DNSZone(context, filter);
						dnsZone.delete();
					}
					createZone(newName, zoneDomainName);
				}
				catch (DNSDHCPException ce)
				{
					// Code 3 means there was no zone to delete, so the zone is simply created.
					if(3 == ce.getExceptionCode())
					{							//Zone Object is not found
						try
						{
							createZone(newName, zoneDomainName);
						}catch(DNSDHCPException ce1)
						{
							return DNSException(ce1);
						}
					}
					else
					{
						return DNSException(ce);
					}
				}
			}
			else //FOR DNSRRSet
			{
				try
				{
					String curdomainName = domainName;
					String zonename = (zoneDomainName);
					curdomainName = curdomainName.toUpperCase();
					zonename = zonename.toUpperCase();
					int Eindex = curdomainName.lastIndexOf(zonename);
					if(Eindex > 0)
					{
						recordName = domainName.substring(0, (Eindex - 1));
						recordName = getNDSCommonName(recordName);
					}
					else
					{
						// A name not inside the zone, or equal to it, keeps its full converted
						// form here.
						recordName = getNDSCommonName(domainName);
					}
					//a record named like the zone itself (any case) is stored as @
					if (domainName.equalsIgnoreCase(zoneDomainName))
						recordName = "@";

					if (Integer.parseInt(RRType) == DNSConstant.RR_NS)  // NS record
					{																								
						// The target is the last element, and its final character is dropped
						// before comparing, so ns1.example.com. matches a server name of
						// ns1.example.com. An empty target throws, and the exception is reported
						// as code 36.
						String NSRecName = vecResourceRecord.elementAt (vecResourceRecord.size()-1).toString();
						if (dnsServerDomainName != null)
						{
							if (dnsServerDomainName.equals (NSRecName.substring (0, NSRecName.length() -1)))
								continue;
						}
					}

					String filter = recordName + '.' + newName +'.'+ ndsContext;
					DNSRRSet obj = new DNSRRSet(context, filter);
					obj.mRRs.markAttributeToBeRead();
					obj.readAttributes();
					// An invalid reverse-zone address has already been reported through
					// DNSException, so false is returned directly.
					if (InAddrArpaRRIPCheeck(domainName) == false)
						return false;

					Vector ldapRR = createResourceRecord(recordName,domainName, DNSClass, RRType,obj);
					if(obj != null)
					{
						// The new record is added to the values read from the existing set, and
						// update then writes the set back.
						obj.mRRs.addValue(ldapRR);
					}
					obj.update();
				}
				catch (DNSDHCPException ce)
				{
					// Code 3 here means no RRSet exists yet for this name, so a new one is built
					// inside the zone and created.
					if (3 == ce.getExceptionCode())
					{							// RRSet Object is not found.
						try
						{
							String filter = newName + '.' + ndsContext;
							// The zone's name, not the record's, is passed first here, the same
							// argument order createZone uses when it builds a new zone object.
							DNSRRSet obj = new DNSRRSet(filter, context);
							
							if (InAddrArpaRRIPCheeck(domainName) == false)
								return false;

							Vector ldapRR = createResourceRecord(recordName, domainName, DNSClass, RRType, obj);
							if(obj != null)
							{
								obj.mRRs.addValue(ldapRR);
							}
							obj.createInDirectory();
						} // end of try block
						catch (DNSDHCPException exp)
						{
							return DNSException(exp);
						}
						catch (Exception e)
						{
							try
							{
								// Throwing and then catching at once turns any other failure into
								// code 36 for DNSException.
								throw new DNSDHCPException(36);
							}
							catch (DNSDHCPException ce1)
							{
								return DNSException(ce1);
							}
						}
					}
					else
					{
						return DNSException(ce);
					}
				}
				catch (Exception e)
				{
					try
					{
						throw new DNSDHCPException(36);
					}
					catch (DNSDHCPException ce1)
					{
						return DNSException(ce1);
					}
				}
			}
		}//end of For Loop
		return DNSSuccess();
	}


	private Vector getVectroFromString(String str)
	{
		Vector vector = new Vector();
		vector.addElement(str);
		return vector;
	}
	
	private void createZone(String cn, String zoneName) throws DNSDHCPException
	{
		String SOAZoneMaster = null;
		String SOASerial = null;
		String SOARefresh = null;
		String SOARetry = null;
		String SOAExpire = null;
		String SOAAdminMailBox = null;
		String SOAMinimum = null;
		String zoneType = null;
		int markPrimary = 0;

		//Creates a DNS Zone Object
		zoneType = req.getParameter("ZoneType");
		// The zone is always created in the import context, even when the replaced zone was found
		// in another container.
		dnsZone = new DNSZone(ndsContext, context);
		//Sets the CN value
		dnsZone.mCN.addStringValue(cn);
		//Sets Value for Zone Domain Name
		dnsZone.mZoneDomainName.addStringValue(zoneName);

		//  Gets Value from Vector containing SOA data
		SOAZoneMaster = vecResourceRecord.elementAt(1).toString();
		if(SOAZoneMaster !=null)
			dnsZone.mSOAZoneMaster.addStringValue(SOAZoneMaster);

		//  Gets Value from Vector containing SOA data
		SOAAdminMailBox = vecResourceRecord.elementAt(2).toString();
		if(SOAAdminMailBox !=null)
			dnsZone.mSOAAdminMailbox.addStringValue(SOAAdminMailBox);

		//  Gets Value from Vector containing SOA data
		SOASerial = vecResourceRecord.elementAt(3).toString();
		// Numeric SOA fields are stored as one-element vectors, not added as strings.
		if(SOASerial !=null)
			dnsZone.mSOASerial.setVectorValue(getVectroFromString(SOASerial));

		//  Gets Value from Vector containing SOA data
		SOARefresh = vecResourceRecord.elementAt(4).toString();
		if(SOARefresh !=null)
			dnsZone.mSOARefresh.setVectorValue(getVectroFromString(SOARefresh));

		//  Gets Value from Vector containing SOA data
		SOARetry = vecResourceRecord.elementAt(5).toString();
		if(SOARetry !=null)
			dnsZone.mSOARetry.setVectorValue(getVectroFromString(SOARetry));

		//  Gets Value from Vector containing SOA data
		SOAExpire = vecResourceRecord.elementAt(6).toString();
		if(SOAExpire !=null)
			dnsZone.mSOAExpire.setVectorValue(getVectroFromString(SOAExpire));

		//  Gets Value from Vector containing SOA data
		SOAMinimum = vecResourceRecord.elementAt(7).toString();
		if(SOAMinimum !=null)
			dnsZone.mSOAMinimum.setVectorValue(getVectroFromString(SOAMinimum));

		if( markPrimary != 0)
		{
			if (zoneType.equals("Primary") || ((zoneName.equals(dnsServerDomainName))))
				dnsZone.mSecondaryZone.setVectorValue(getVectroFromString("false"));
		}

		// A secondary zone also takes its master's address from the four IP form fields, joined
		// with dots only when all four are present; for example, 10, 0, 0 and 5 give 10.0.0.5.
		if(zoneType.equals("Secondary"))
		{
			dnsZone.mSecondaryZone.setVectorValue(getVectroFromString("true"));

			String ipAddress1 = req.getParameter("IP1");
			String ipAddress2 = req.getParameter("IP2");
			String ipAddress3 = req.getParameter("IP3");
			String ipAddress4 = req.getParameter("IP4");

			String ipAddress = ipAddress1 + "." + ipAddress2 + "." + ipAddress3 + "." + ipAddress4;

			if(ipAddress1 != null && ipAddress2  != null && ipAddress3 != null && ipAddress4 != null)
			{
				dnsZone.mMasterServerIPAddr.setAddressStringValue(ipAddress); // Sets Value for MasterServer IP Address
			}
		}

		// indexOf must be above 0, so the suffix has to follow a label; a name that is exactly
		// in-addr.arpa is not given zone type 4.
		if ( zoneName.toUpperCase().indexOf(strArpa) >0)  //zoneName is in-addr.arpa 
		{
				dnsZone.mZoneType.setVectorValue(getVectroFromString("4"));

		} 
		
		if ( zoneName.toUpperCase().indexOf("IP6.INT") >0)  //zoneName is ip6.int 
		{
				dnsZone.mZoneType.setVectorValue(getVectroFromString("6"));
		} 
		
		// When a server was chosen, it becomes both the designated server and the only zone
		// server.
		if ( dnsServerDomainName != null ) {
			Vector vect = new Vector ();
			vect.addElement ( dnsServerName);
			dnsZone.mDesignatedServer.setVectorValue (vect);
			dnsZone.mZoneServers.setVectorValue (vect);
		}
		
		//Finaly Creates the Zone  Object
		dnsZone.createInDirectory();
	}

	private Vector createResourceRecord(String cn,String newDomainName,int DNSClass,String RRType,DNSRRSet obj)
	{
		String RData = "0";
		int TTL = 0;
		TTL = parser.getTTL();

		BitmapHash(); //Stores Hashtable for Protocol Number
		String strTTL = new Integer(TTL).toString();

		dataVector.clear();
		dataVector.addElement(RRType);
		dataVector.addElement(strTTL);

		switch(Integer.parseInt(RRType))
		{
			case DNSConstant.RR_CNAME: // CNAME
				CNameRRType(vecResourceRecord);
				break;

			case DNSConstant.RR_WKS: // WKS
				WksRRType(vecResourceRecord);
				break;
			// All other types copy every data field after the type unchanged.
			default: int j = 1;
			int count = vecResourceRecord.size()-1;
			while(count >=j)
			{
				dataVector.addElement(vecResourceRecord.elementAt(j).toString());
				j++;
			}
				break;
		}//end switch

		obj.mDNSDomainName.addStringValue(newDomainName);
		obj.mCN.addStringValue(cn);


		// Classes 1 to 4 keep their number, and any other class, such as 255, is stored as 1.
		switch(DNSClass)
		{
			case 1:
				RData = "1";
				break;

			case 2:
				RData = "2";
				break;

			case 3:
				RData = "3";
				break;

			case 4:
				RData = "4";
				break;

			default:
				RData = "1";
				break;
		}
		obj.mClass = RData;
		// The returned vector is the shared field, so the next call overwrites its contents.
		return dataVector;
	}


	private void WksRRType(Vector ldapRR)
	{
		int j = 1;
		int count = ldapRR.size()-1;
		String protNum;
		while(count >=j)
		{
			// Position 2 holds the protocol name, which is replaced by its number; for example,
			// TCP becomes 6. The lookup is case-sensitive, and a name missing from the table adds
			// null.
			if(j==2)
			{
				protNum = (String) hash.get(ldapRR.elementAt(j).toString());
				dataVector.addElement(protNum);
			}
			else
			{
				dataVector.addElement(ldapRR.elementAt(j).toString());
			}
			j++;
		}
	}

	private void CNameRRType(Vector ldapRR)
	{
		// Only the target name at position 1 is kept; any further fields are dropped.
		String cname_Alias_Name = ldapRR.elementAt(1).toString();
		dataVector.addElement(cname_Alias_Name);
	}

	private void BitmapHash()
	{
		// Standard IP protocol numbers keyed by upper-case name. Refilling them on every call
		// leaves the table unchanged.
		hash.put("ICMP","1");
		hash.put("GGP","3");
		hash.put("TCP","6");
		hash.put("EGP","8");
		hash.put("IGP","9");
		hash.put("UDP","17");
	}

	//Checks for all question records which belong to inaddr.arpa, whether they are valid ipaddress data
	private boolean InAddrArpaRRIPCheeck(String RRName)
	{
		int index;
		// The suffix is found only in all upper or all lower case, so a mixed-case name skips the
		// check and passes.
		index = RRName.indexOf(strArpa);
		if (index == -1)
			index = RRName.indexOf(strArpa.toLowerCase());

		if (index > 0) 
		{
			// The labels before the dot ahead of the suffix are padded with .0 up to four parts;
			// for example, 10.1.in-addr.arpa is checked as 10.1.0.0. Names with four or more parts
			// are checked as they stand.
			StringBuffer ipAddress = new StringBuffer(RRName.substring(0,(index - 1)));
			StringTokenizer st = new StringTokenizer(ipAddress.toString(), ".");
			int len = st.countTokens();
			while (len < 4)
			{
				ipAddress.append(".");
				ipAddress.append("0");
				len++;
			}// end of While
			try 
			{
				if(!IPAddressValidator.isValidIPAddress(ipAddress.toString()))
				{
					throw new DNSDHCPException (74);
				}
			}
				catch (DNSDHCPException ce)
				{
					return DNSException(ce);
				}
		}
		return true;
	} 

	private boolean DNSException(DNSDHCPException ce)
	{
		dnsImportTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_ZONEIMPORT_FAILURE", context);

		// Several codes share one message, and any code not listed, such as 32, gets the generic
		// interaction message.
		switch(ce.getExceptionCode())
		{
			case 0:
			case 1:
			case 2:
				dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_NOT_A_VALID_CONTAINER", context);
				break;

			case 3:
				dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_OBJECT_NOT_FOUND", context);
				break;

			case 4:
			case 11:
				dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT", context);
				break;

			case 7:
				dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts. DNSDHCP_EC_OBJECT_ALREADY_EXISTS", context);
				break;

			case 13:
				dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_OBJECT_TYPE", context);
				break;

			case 60:
				dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_RRDATA_INVALID_SERVICE_NAME", context);
				break;

			case 24:
				dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_FILE_NOT_FOUND", context);
				break;
			case 25:
				dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_INVALID_FILE", context);
				break;
			case 33:
			case 36:				
			case 73:
				dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources",  "COMMON_CONSTS_FILE_INVALID_DATA" , context);
					break;
			case 59:
			case 74:
				dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_IMP_INVALID_IP_ADDRESS", context);
				break;										

			case 57:
				dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_IMP_DUPLICATE_RR", context);
			break;									

			case 61:
				dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_IMP_INVALID_RR", context);
			break;

			default:
				dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE", context);
				break;
		}

		// The message carries a {0} placeholder for the bold zone name, so zoneDomainName must
		// still hold the zone here and is cleared only afterwards.
		if ((dnsImportTitle != null)&&(dnsImportMessage != null))
		{
			resultStrings.put("GeneralMsg.MsgTitle", dnsImportTitle );
			resultStrings.put("GeneralMsg.MsgBodyPlainText", dnsImportMessage + " " + "{0}");
			resultStrings.put("GeneralMsg.MsgBodyBoldText", zoneDomainName);
		}

		// Resetting here lets the same object start a fresh import. The zone table is cleared too,
		// so a later import finds no known zones until showInitialForm runs again.
		ndsZoneNameHashtable.clear();
		zoneDomainName = "";
		dnsImportTitle = "";
		dnsImportMessage = "";
		invalidRRFlag = false;
		invalidRRCount = 0;
		// Always false, so callers can return its result directly as a failed task.
		return false;
	}

	private boolean DNSSuccess()
	{
		dnsImportTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_ZONEIMPORT_SUCCESS", context);
		dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_ZONEIMPORT_SUCCESSFORZONE", context);

		if ((dnsImportTitle != null)&&(dnsImportMessage != null)){
			resultStrings.put("GeneralMsg.MsgTitle", dnsImportTitle);
			resultStrings.put("GeneralMsg.MsgBodyPlainText", dnsImportMessage + " " + "{0}");
			// The success message names the zone from the last SOA record processed.
			resultStrings.put("GeneralMsg.MsgBodyBoldText", zoneDomainName);
		}

		ndsZoneNameHashtable.clear();
		zoneDomainName = "";
		dnsImportMessage = "";
		dnsImportTitle = "";
		invalidRRFlag = false;
		invalidRRCount = 0;
		return true;
	}

}
