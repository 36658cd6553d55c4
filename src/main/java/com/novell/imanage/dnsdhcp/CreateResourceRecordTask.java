/*
 * Runs a multi-step web form that adds one DNS resource record to a directory-backed zone and,
 * where a matching zone exists, adds a companion PTR or A record in it. On each request, execute
 * reads the nextState parameter and dispatches. The initial state lists the zones. selectZone
 * loads the chosen zone's RRSet names, type and SOA serial. selectRRSet and captureRRTypeState
 * store the user's choices. doCreateResourceRecord builds the record value and writes it to a new
 * or existing RRSet. finishTask bumps the SOA serial of the edited zone and of every companion
 * zone touched. Choices persist between requests only in instance fields, so the steps must run in
 * this order: doCreateResourceRecord depends on vecRRSets, strZoneType, strZoneDomainNameDN and
 * strRRType set earlier. Every result goes back to the page as key/value pairs in the Properties
 * object.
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

/**
 *	Create Resource Record Plugin Task.
 *	It has following states:
 *		initialState,
 *		selectZone,
 *		selectRRSet,
 *		doCreateResourceRecord,
 *		finishTask
 */
public class CreateResourceRecordTask extends Task
{
	{	hashRRTypeRef.put(DNSDHCPConsts_RR_A, "1");
		// This instance initializer runs on every construction and fills the static table that
		// maps each record type mnemonic to the numeric code stored as the first element of a
		// record value. Repeated puts of the same keys overwrite with identical values, so the
		// table's content does not change.
		hashRRTypeRef.put(DNSDHCPConsts_RR_NS, "2");
		hashRRTypeRef.put(DNSDHCPConsts_RR_CNAME, "5");
		hashRRTypeRef.put(DNSDHCPConsts_RR_SOA, "6");
		hashRRTypeRef.put(DNSDHCPConsts_RR_MB, "7");
		hashRRTypeRef.put(DNSDHCPConsts_RR_MG, "8");
		hashRRTypeRef.put(DNSDHCPConsts_RR_MR, "9");
		hashRRTypeRef.put(DNSDHCPConsts_RR_WKS, "11");
		hashRRTypeRef.put(DNSDHCPConsts_RR_PTR, "12");
		hashRRTypeRef.put(DNSDHCPConsts_RR_HINFO, "13");
		hashRRTypeRef.put(DNSDHCPConsts_RR_MINFO, "14");
		hashRRTypeRef.put(DNSDHCPConsts_RR_MX, "15");
		hashRRTypeRef.put(DNSDHCPConsts_RR_TXT, "16");
		hashRRTypeRef.put(DNSDHCPConsts_RR_RP, "17");		
		hashRRTypeRef.put(DNSDHCPConsts_RR_AFSDB, "18");
		hashRRTypeRef.put(DNSDHCPConsts_RR_X25, "19");
		hashRRTypeRef.put(DNSDHCPConsts_RR_ISDN, "20");		
		hashRRTypeRef.put(DNSDHCPConsts_RR_RT, "21");
		hashRRTypeRef.put(DNSDHCPConsts_RR_PX, "26");
		hashRRTypeRef.put(DNSDHCPConsts_RR_AAAA, "28");
		hashRRTypeRef.put(DNSDHCPConsts_RR_SRV, "33");
	}
	
	String CONSTANT_PERIOD = null;
	String CONSTANT_BLANK = null;

	public static final String DNSDHCPConsts_CONSTANT_PERIOD = ".";
	/**
	 * Zone type values read from the zone's type attribute. doCreateResourceRecord takes the
	 * primary branch for "4" and the replica branch for "0"; for any other value neither branch
	 * sets an RRSet target.
	 */
	public static final String CONSTANT_ZERO = "0";
	public static final String CONSTANT_FOUR = "4";
	/**
	 * Appended to reversed address octets to form reverse-lookup names, e.g. "1.168.192" becomes
	 * "1.168.192.IN-ADDR.ARPA". It is also the marker that the PTR-to-A conversion strips off.
	 */
	public static final String CONSTANT_INADDRARPA = ".IN-ADDR.ARPA";

	//Parameter constants
	// All following HTML parameter values should be synchronized with the HTML form.
	public static final String HTMLPARAM_RESOURCERECORDNAME				= "selDNSZoneName";
	public static final String HTMLPARAM_RRSETHOSTNAME					= "selRRSetName";
	public static final String HTMLPARAM_RESOURCERECORDNAMENEW 			= "NewDomainName";
	public static final String HTMLPARAM_DNSHOSTNAMENEW					= "NewHostName";
	public static final String HTMLPARAM_RRTYPE							= "RRType";
	/**
	 * These nextState values are matched exactly (case-sensitive) by execute. The initial, empty
	 * and captureRRTypeState states are matched ignoring case.
	 */
	public static final String HTMLPARAM_NEXTSTATE_SELECTZONE			= "selectZone";
	public static final String HTMLPARAM_NEXTSTATE_SELECTRRSET			= "selectRRSet";
	public static final String HTMLPARAM_NEXTSTATE_CREATERR				= "doCreateResourceRecord";
	
	// DNS Resource Record types
    public static final String DNSDHCPConsts_RR_A 					= "A";
    public static final String DNSDHCPConsts_RR_NS 					= "NS";
    public static final String DNSDHCPConsts_RR_CNAME				= "CNAME";
    public static final String DNSDHCPConsts_RR_SOA 				= "SOA";
    public static final String DNSDHCPConsts_RR_MB 					= "MB";
    public static final String DNSDHCPConsts_RR_MG 					= "MG";
    public static final String DNSDHCPConsts_RR_MR 					= "MR";
    public static final String DNSDHCPConsts_RR_WKS 				= "WKS";
    public static final String DNSDHCPConsts_RR_PTR 				= "PTR";
    public static final String DNSDHCPConsts_RR_HINFO 				= "HINFO";
    public static final String DNSDHCPConsts_RR_MINFO 				= "MINFO";
    public static final String DNSDHCPConsts_RR_MX 					= "MX";
    public static final String DNSDHCPConsts_RR_TXT 				= "TXT";
    public static final String DNSDHCPConsts_RR_RP 					= "RP";
    public static final String DNSDHCPConsts_RR_AFSDB 				= "AFSDB";
    public static final String DNSDHCPConsts_RR_X25 				= "X25";
    public static final String DNSDHCPConsts_RR_ISDN 				= "ISDN";
    public static final String DNSDHCPConsts_RR_RT 					= "RT";
    public static final String DNSDHCPConsts_RR_PX 					= "PX";
    public static final String DNSDHCPConsts_RR_AAAA 				= "AAAA";
    public static final String DNSDHCPConsts_RR_SRV 				= "SRV";

    /**
     * Values that selectRRSet puts under CreateRRCondition: the zone-level value when the chosen
     * RRSet name is an empty string, and the RRSet-level value when it is non-empty.
     */
    public static final String DNSDHCPConsts_RR_CREATION_ZONE_LEVEL	= "Tree-UnderZone";
    public static final String DNSDHCPConsts_RR_CREATION_RRSET_LEVEL	= "Tree-UnderRRSet";
    public static final String DNSDHCPConsts_RR_TYPE					= "RRType";

	// Resource Record Set Host Name for Default RRSet
	public static final String DNSDHCPConsts_RRSET_DEFAULT				= "@";
	
	// Store http request and TaskContext.
	HttpServletRequest req = null;
	/**
	 * Replaced at the start of every execute call; the helper methods read these fields instead of
	 * taking parameters, so they must only run inside execute.
	 */
	TaskContext context = null;
	Properties resultStrings = null;

	/**
	 * Set by constructDNSZone from hashDNSZoneDecodes. If the selected name is not found there, it
	 * keeps its earlier value, which is null on the first pass.
	 */
	String strZoneDomainNameDN = null;		// for storing the DN of a zone (selected by the user).
	/**
	 * Key is the text before the first dot of each zone entry (the encoded name), value is the
	 * whole entry; zone lookups elsewhere encode a plain name and look it up here.
	 */
	Hashtable hashDNSZoneDecodes = null;  // Stored for Master and Replica Zones.
	String strZoneDomainNameSelected = null; //for storing the CN of a zone (selected by the user).
	String strRRSetHostNameSelected = null; // for storing the CN of a RRSet (selected by the user).

	DNSZone objDNSZone = null;						// DNSZone Object for Master Zones
	String strRRType = null;
	String strZoneType = null;
	/**
	 * Encoded CNs of the selected zone's RRSets. doCreateResourceRecord tests membership here to
	 * choose between adding to an existing RRSet and creating a new one.
	 */
	Vector vecRRSets = null;						// Stores RRSets per each zone.

	String strException = null;
	String strFailure = null;
	String strSuccess = null;
	
	/**
	 * Set when a request carries booRRSetModified=true, which the success URL built after a create
	 * always does; it is cleared only by a successful updateSOASerialNo.
	 */
	boolean isZoneDataModified = false;
	/**
	 * Serial read by constructDNSZone for the current zone; reset to null after a successful bump,
	 * so callers test it for null before bumping.
	 */
	String strSOASerialNo = null;
	/**
	 * DNs of zones that received a companion PTR or A record; each DN is added once, and
	 * finishTask bumps the SOA serial of every entry.
	 */
	Vector ReverseSOAUpdate=new Vector();
	
	/**
	 * Static, so the initializer above writes into one table shared by all instances.
	 */
	protected static final Hashtable hashRRTypeRef = new Hashtable();
	
	/**	Main execute() method, gets called when plugin state changes.	 
	*/
	public boolean execute(TaskContext taskContext, Properties properties)
	{
		// Any exception escaping a state handler is printed and ends in the final return false, so
		// an unexpected failure in any step reports failure to the framework.
		try
		{
			// Context data
	  		Object objResultantContext = null;
			// The framework passes a fresh Properties on each call; every key put into it during
			// this call is what the next page sees.
			context = taskContext;
			resultStrings = properties;
			
  			// Gets Property list that we need to set up and pass to browser.
  			req = ((PluginContext)context).getHttpServletRequest(); // Gets HttpServletRequest object from context.
			String strPluginTaskState = null;
							
			// Gets HTML Plugin Task state.
			strPluginTaskState = req.getParameter("nextState");

						
			// A missing nextState parameter gets the initial form.
			if (strPluginTaskState == null || strPluginTaskState.equalsIgnoreCase("initialState"))
		    {
				// A null or initialState request reloads the zone list and resets the zone lookup
				// table.
				return showInitialForm();
		    }
		    			
			if(strPluginTaskState.equals(HTMLPARAM_NEXTSTATE_SELECTZONE))
		  	{
		  		
		  		// The success URL from doCreateResourceRecord sends this flag, so returning to
		  		// selectZone after a create marks the zone as needing a serial bump.
		  		String strModifiedFlag = req.getParameter("booRRSetModified");
		  		if (strModifiedFlag != null && strModifiedFlag.equals("true"))
		  		{
		  			isZoneDataModified = true;
		  		}
		  		
		  		// The old zone is kept so that, when the user switches zones, the old zone's
		  		// serial is bumped first. This must happen before constructDNSZone replaces
		  		// objDNSZone and strSOASerialNo with the new zone's values.
		  		String strOldZone = strZoneDomainNameSelected;
		  		strZoneDomainNameSelected = req.getParameter(HTMLPARAM_RESOURCERECORDNAME);
		  		
		  		if(strOldZone != null &&  strZoneDomainNameSelected != null)
		  		{
		  			if (!strOldZone.equals(strZoneDomainNameSelected) && strSOASerialNo != null && isZoneDataModified )
		  			{
		  				// This is to update the old zones SOA Serial Number.
		  				updateSOASerialNo();
					}
				}
		  		
		  		// A missing zone parameter reuses the previous zone. The redirect URL after a
		  		// create sends nextState=selectZone with no selDNSZoneName, so the same zone is
		  		// reloaded.
		  		if (strZoneDomainNameSelected == null)
		  		{
		  			strZoneDomainNameSelected = strOldZone;
		  		}
	  			
	  			// On failure, constructDNSZone has already put the error title and body, so this
	  			// state only returns false.
	  			if(constructDNSZone())
				{
					selectDNSZone();
					return true;
			  	}
	  			else
	  			{
	  				return false;
	  			}  		 	
		  	}
			
			if(strPluginTaskState.equals("finishTask"))
		  	{
				// A null serial means the zone was never loaded or was already bumped, so no
				// update is attempted.
				if (strSOASerialNo != null)
				{
					// This is to update the current zones SOA Serial Number.
					if (isZoneDataModified)
					{
						updateSOASerialNo();
					}
				}
				// Runs whether or not the current zone was bumped, so companion zones touched
				// during this task get their serials incremented.
				updateSOAForReverseZone();
				
				strSuccess = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_CREATERESOURCERECORD_SUCCESS", context);
				String strSuccessMsg= eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.GeneralSuccess", context);
				if(strSuccess != null && strSuccessMsg!=null)
				{	
				    resultStrings.put("GeneralMsg.MsgTitle", strSuccess);
				    resultStrings.put("GeneralMsg.MsgBodyPlainText",strSuccessMsg);
				}
		  		return true;
		  	}
			
			if(strPluginTaskState.equals(HTMLPARAM_NEXTSTATE_SELECTRRSET))
			{
				// A null parameter here reaches selectRRSet, which then sets neither
				// CreateRRCondition value.
				strRRSetHostNameSelected = req.getParameter(HTMLPARAM_RRSETHOSTNAME);
			    selectRRSet();
				return true;
			}
			
			// Accepted as a no-op so the page can call the task without changing any state.
			if(strPluginTaskState.equalsIgnoreCase("emptyState"))
			{
				return true;
			}
			
			if(strPluginTaskState.equalsIgnoreCase("captureRRTypeState"))
			{
				// The record type must be captured before doCreateResourceRecord runs, because
				// that method calls equals on strRRType and looks it up in hashRRTypeRef.
				strRRType = req.getParameter(HTMLPARAM_RRTYPE);
				return true;
			}
			
			if(strPluginTaskState.equals(HTMLPARAM_NEXTSTATE_CREATERR))
		  	{
		  		return doCreateResourceRecord();
		  	}
			
			// Relists the cached RRSets and zones without rereading the directory, and echoes the
			// decoded RRSetExists parameter back as the selected RRSet.
			if(strPluginTaskState.equals("fillRRSets"))
		  	{
				selectDNSZone();
				resultStrings.put("Task.CreateResourceRecord.SelectedDNSRRSet", decodeName( req.getParameter("RRSetExists")));
			    return true;
		  	}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Reached when the state name is unrecognised or an exception was caught.
		return false;
	}
	
	/** Name will be self explanatory.	 
	* @return boolean
	*/
	private boolean showInitialForm()
	{
		String[] strZoneNames = null;
		Locator locatorObject = null;
		Vector strMasterZones = null;
		Vector strReplicaZones = null;
		
		try
		{
		    // The locator object holds the zone list; the attribute must be marked before
		    // readAttributes so that getAllZones has data to return.
		    GlobalObjectManager objGlobalMgr = new GlobalObjectManager(context);
		    locatorObject = objGlobalMgr.getLocatorObject();
		    locatorObject.mDNSZones.markAttributeToBeRead();
			locatorObject.readAttributes();
						
			strMasterZones = new Vector();
			strReplicaZones = new Vector();
			locatorObject.getAllZones(strMasterZones, strReplicaZones);
			
			hashDNSZoneDecodes = new Hashtable();
			// Replicas take indexes from 0 and masters continue from the returned offset. For
			// example, 2 replicas and 3 masters produce DNSZones.0 to DNSZones.4 and a Count of 5.
			int nLastOffSet = setZonesToHtt(strReplicaZones, 0);
			nLastOffSet = setZonesToHtt(strMasterZones, nLastOffSet);
			
			// Count is the total of both lists. If two entries share the same first label, the
			// hashtable keeps only the later one, while both still appear in the list.
			int nNoofZones = strMasterZones.size() + strReplicaZones.size();
			resultStrings.put("Task.CreateResourceRecord.DNSZones.Count", String.valueOf(nNoofZones));
						
			return true;
		}
		catch (DNSDHCPException dnsObjException)
		{
			// Turns the directory error into a displayable message; the fields are cleared after
			// use so a later step does not show the same text.
			strException = DNSDHCPExceptionHandle.exceptionManipulation(dnsObjException, context);
			strFailure= eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_CREATERESOURCERECORD_FAILURE", context);
			if(strFailure != null && strException!=null)
			{	
			    resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			    resultStrings.put("GeneralMsg.MsgBodyPlainText",strException);
			    strFailure = null;
			    strException = null;
			}	
		}
		
		return false;
	}
	
	protected int setZonesToHtt(Vector strZones, int nOffsetStart)
	{
		// Returns the next free index so a second call can continue the numbering where the first
		// stopped.
		int nOffset = nOffsetStart;
		String DNSZoneDecName = null;
		String DNSZoneName = null;
	
		for(int nZoneCount=0; nZoneCount<strZones.size(); nZoneCount++, nOffset++)
		{
			DNSZoneDecName = (String) strZones.elementAt(nZoneCount);
			
			// Updating the hashtable with Decoded Name and Encoded name. Display Name in HTML is a Decoded Name.
			int nFirstDotPos = DNSZoneDecName.indexOf(DNSDHCPConsts_CONSTANT_PERIOD);
			// An entry with no dot is used whole. For example, "abc_net.Zones" gives the key
			// "abc_net" and the displayed name "abc.net".
			int nEndOffset = (nFirstDotPos != -1) ? nFirstDotPos : DNSZoneDecName.length();
			DNSZoneName = DNSZoneDecName.substring(0, nEndOffset);
			hashDNSZoneDecodes.put(DNSZoneName, DNSZoneDecName);
			resultStrings.put("Task.CreateResourceRecord.DNSZones." + nOffset, decodeName(DNSZoneName));
		}
		
		return nOffset;
	}
	
	/**
	 * Rebuilds the zone list from the hashtable keys. Their order follows Hashtable enumeration,
	 * not the order used by setZonesToHtt, and Count equals the number of distinct keys.
	 */
	private void fillZoneValues()
	{
		int nOffset = 0;
		
		Enumeration enuDNSZones = null;
		String DnszoneName = null;
		
		if(hashDNSZoneDecodes != null)
		{
			enuDNSZones = hashDNSZoneDecodes.keys();
			
			while(enuDNSZones.hasMoreElements())
			{
				DnszoneName = (String)enuDNSZones.nextElement();
				resultStrings.put("Task.CreateResourceRecord.DNSZones." + nOffset++, decodeName(DnszoneName));						
			}

			resultStrings.put("Task.CreateResourceRecord.DNSZones.Count", Integer.toString(nOffset));
		}
		else
		{
			resultStrings.put("Task.CreateResourceRecord.DNSZones.Count", "0");
		}
	}
	
	private boolean constructDNSZone()
	{
		Enumeration enuDNSRRSets = null;
		String rrSetCN = null;
		Vector vec = null;
		
		// hashDNSZoneDecodes must already exist, i.e. showInitialForm must have run in this task
		// before any selectZone request.
		if (strZoneDomainNameSelected != null && hashDNSZoneDecodes.containsKey(encodeName(strZoneDomainNameSelected)))
		{
			strZoneDomainNameDN = (String)hashDNSZoneDecodes.get(encodeName(strZoneDomainNameSelected));	
		}
		try
		{
			// Construct DNSZone Object based on Selected Zone Name(DN)
			objDNSZone = new DNSZone(context, strZoneDomainNameDN);

			// Reads the CNs of all RRSets in the zone
			vecRRSets = objDNSZone.getAllRRSetCNs();
				    
		    // Both attributes are marked before a single readAttributes call, which loads them
		    // together.
		    objDNSZone.mZoneType.markAttributeToBeRead();
			objDNSZone.mSOASerial.markAttributeToBeRead();
		    objDNSZone.readAttributes();
		    		    
		    vec = objDNSZone.mZoneType.getVectorValue();
		    
		    // Only the first value of the serial attribute is used; updateSOASerialNo later parses
		    // it as a long.
		    strSOASerialNo = (String)objDNSZone.mSOASerial.getVectorValue().elements().nextElement();
		}
		catch (DNSDHCPException dnsObjException)
		{
			dnsObjException.printStackTrace();
			strException = DNSDHCPExceptionHandle.exceptionManipulation(dnsObjException, context);
			strFailure= eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_CREATERESOURCERECORD_FAILURE", context);
			if(strFailure != null && strException!=null)
			{	
			    resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			    resultStrings.put("GeneralMsg.MsgBodyPlainText",strException);
			}
			// Returning false leaves vecRRSets and strSOASerialNo as they were before this call,
			// since the failure can occur before either is assigned.
			return false;
		}
		// An empty type attribute leaves strZoneType at the value of an earlier zone, if any.
		if (!vec.isEmpty())
		{
			strZoneType = (String)vec.elements().nextElement();
		}
		return true;
	}
	
	private void selectDNSZone()
	{
		int nOffset = 0;
		Enumeration enuDNSRRSets = null;
		String rrSetCN = null;
			
		 // vecRRSets must be non-null, so constructDNSZone must have succeeded at least once
		 // before this runs from selectZone or fillRRSets.
		 if(!(vecRRSets.isEmpty()))
		    {
		    	enuDNSRRSets = vecRRSets.elements();
		    	nOffset = 0;
		    	
				while(enuDNSRRSets.hasMoreElements())
				{
					rrSetCN =(String) enuDNSRRSets.nextElement();
					// Names are decoded for display. For example, the stored CN "#ldap_#tcp" is
					// shown as "_ldap._tcp".
					resultStrings.put("Task.CreateResourceRecord.DNSRRSets." + nOffset++, decodeName(rrSetCN));			
				}
				
				resultStrings.put("Task.CreateResourceRecord.DNSRRSets.Count", Integer.toString(nOffset));
				enuDNSRRSets = null;
		    }
		    else
		    {
		    	resultStrings.put("Task.CreateResourceRecord.DNSRRSets.Count", "0");
		    }
		 resultStrings.put("Task.CreateResourceRecord.SelectedZone", strZoneDomainNameSelected);
		 resultStrings.put("Task.CreateResourceRecord.SelectedZone.DN", strZoneDomainNameDN);
         
		 // Refills the zone dropdown too, since the page redraws both lists after a zone is
		 // chosen.
		 fillZoneValues();
		 
		 
	}

	private void selectRRSet()
	{
		// An empty RRSet name means the record goes directly under the zone; any other non-null
		// name means under that RRSet.
		if(strRRSetHostNameSelected != null && strRRSetHostNameSelected.equals(""))
		{
			resultStrings.put("Task.CreateResourceRecord.CreateRRCondition", DNSDHCPConsts_RR_CREATION_ZONE_LEVEL);
		}
		
	  	if(strRRSetHostNameSelected != null && !strRRSetHostNameSelected.equals(""))
		{
			resultStrings.put("Task.CreateResourceRecord.CreateRRCondition", DNSDHCPConsts_RR_CREATION_RRSET_LEVEL);
		}
	  	
	  	resultStrings.put("Task.CreateResourceRecord.SelectedDNSRRSet", strRRSetHostNameSelected);
	  	
	  	resultStrings.put("Task.CreateResourceRecord.SelectedZone", strZoneDomainNameSelected);
	  	resultStrings.put("Task.CreateResourceRecord.SelectedZoneType", strZoneType);
	}

	
	private boolean doCreateResourceRecord()
	{
		String rrSetCN = null;
		String rrSetDN = null;
		String rrSetDomainName = null;
		DNSRRSet objDNSRRSet = null;
		String RRPTRName = null;
		String DomainName = null;
		String HostName = null;
		String RRIPV6Address = null;				
		String ProtocolShort = null;				
		String ProtocolLong = null;

		String[] RRIPAddress;
		String NumberShort = null;		
		String NumberMedium = null;		
		String NumberLong = null;		
		String DomainNameShort = null;
		String CharacterStringShort = null;
		String CharacterStringLong = null;		
		String[] DataBitMap ;
		String DNSHostName = null;
		String DNSDomainName = null; 
		
		boolean booBothPTRAandAExist = false;
		boolean booAddPTRRecord = false;
		Vector vecPTRInfo = null;
		// Each resource record value starts with its type code followed by "0".
		Vector vecRRAttributes = new Vector();
		String aResourceRecordCN = "0";

		// Each record value is laid out as [type code, "0", data fields...]. For example, MX with
		// preference 10 and host mail.x becomes ["15", "0", "10", "mail.x"].
		vecRRAttributes.addElement((String)hashRRTypeRef.get(strRRType));
		vecRRAttributes.addElement(aResourceRecordCN);

		
		String PTRDomainName = null;
		Vector vecRRAttributesPTRTemp = new Vector();
		String aPTRResourceRecordCN = "0";
		String strTypeForReverseZone = "";

		
		// Read Resource Record Values entered by the user.
		RRIPAddress = req.getParameterValues("txtDTAddress");
		DomainName = req.getParameter("txtDTDomainName");
		PTRDomainName = req.getParameter("txtDTDomainName1");
		CharacterStringShort = req.getParameter("txtDTCharacterString");
		CharacterStringLong = req.getParameter("txtDTCharacterString1");
		DataBitMap = req.getParameterValues("txtDTBitmap");
		NumberShort = req.getParameter("txtDTNumber");
		NumberMedium = req.getParameter("txtDTNumber1");
		NumberLong = req.getParameter("txtDTNumber2");
		RRIPV6Address = req.getParameter("txtDTAddressIPV6");
		ProtocolShort = req.getParameter("selServices");
		ProtocolLong = req.getParameter("selProtocol");
		
		String strRRIPAddress = null;
		String strRRIPV6Address = null;		
	
		//Getting IP Address for IPV4
		if (RRIPAddress != null)
		{
			int nSize = RRIPAddress.length;
			if (!(strRRType.equals(DNSDHCPConsts_RR_PTR)))
			{
				strRRIPAddress = RRIPAddress[0];
				for (int nLoopCount = 1; nLoopCount < nSize; nLoopCount++)
				{
					strRRIPAddress = strRRIPAddress + DNSDHCPConsts_CONSTANT_PERIOD + RRIPAddress[nLoopCount];
				}			
			}
			else
			{
				// Reversed because a PTR address is written least significant octet first,
				// matching the reverse zone naming.
				strRRIPAddress = RRIPAddress[nSize-1];
				for (int nLoopCount = nSize-2; nLoopCount >= 0 ; nLoopCount--)
				{
					strRRIPAddress = strRRIPAddress + DNSDHCPConsts_CONSTANT_PERIOD + RRIPAddress[nLoopCount];
				}
			}
		}

		// Now depending on there type of resource record, we have to add RR attribute into vector.

		//RECORD TYPE A
		if(strRRType.equals(DNSDHCPConsts_RR_A))
		{
			// The A value stores the address in normal order; the companion PTR lookup needs the
			// separate octets, so it gets the raw array.
			vecRRAttributes.addElement(strRRIPAddress);
			// Find the reverse zone where the matching PTR record is to be added
			vecPTRInfo = checkPTRinARPAZone(RRIPAddress);
		}
		//RECORD TYPE CNAME
		else if(strRRType.equals(DNSDHCPConsts_RR_CNAME))
		{
			vecRRAttributes.addElement(DomainName);
		}
		//RECORD TYPE AAAA
		else if(strRRType.equals(DNSDHCPConsts_RR_AAAA))
		{
			vecRRAttributes.addElement(RRIPV6Address);
		}
		//RECORD TYPE AFSDB
		else if(strRRType.equals(DNSDHCPConsts_RR_AFSDB))
		{
			vecRRAttributes.addElement(NumberShort);
			vecRRAttributes.addElement(DomainName);
		}
		//RECORD TYPE HINFO
		else if(strRRType.equals(DNSDHCPConsts_RR_HINFO))
		{
			vecRRAttributes.addElement(CharacterStringShort);
			vecRRAttributes.addElement(CharacterStringLong);
		}
		//RECORD TYPE ISDN
		else if(strRRType.equals(DNSDHCPConsts_RR_ISDN))
		{
			vecRRAttributes.addElement(CharacterStringShort);
			vecRRAttributes.addElement(CharacterStringLong);
		}
		//RECORD TYPE MB
		else if(strRRType.equals(DNSDHCPConsts_RR_MB))
		{
			vecRRAttributes.addElement(DomainName);
		}
		//RECORD TYPE MG
		else if(strRRType.equals(DNSDHCPConsts_RR_MG))
		{
			vecRRAttributes.addElement(DomainName);
		}
		//RECORD TYPE MINFO
		else if(strRRType.equals(DNSDHCPConsts_RR_MINFO))
		{
			vecRRAttributes.addElement(DomainName);
			vecRRAttributes.addElement(PTRDomainName);
		}
		//RECORD TYPE MR
		else if(strRRType.equals(DNSDHCPConsts_RR_MR))
		{
			vecRRAttributes.addElement(DomainName);
		}
		//RECORD TYPE MX
		else if(strRRType.equals(DNSDHCPConsts_RR_MX))
		{
			vecRRAttributes.addElement(NumberShort);
			vecRRAttributes.addElement(DomainName);
		}
		//RECORD TYPE NS
		else if(strRRType.equals(DNSDHCPConsts_RR_NS))
		{
			vecRRAttributes.addElement(DomainName);
		}
		//RECORD TYPE PTR
		else if(strRRType.equals(DNSDHCPConsts_RR_PTR))
		{
			vecRRAttributes.addElement(DomainName + DNSDHCPConsts_CONSTANT_PERIOD + PTRDomainName);
			// Find the forward zone where the matching A record is to be added
			vecPTRInfo = checkAinForwardZone(DomainName,PTRDomainName);
		}
		//RECORD TYPE PX
		else if(strRRType.equals(DNSDHCPConsts_RR_PX))
		{
			vecRRAttributes.addElement(NumberShort);
			vecRRAttributes.addElement(DomainName);
			vecRRAttributes.addElement(PTRDomainName);
		}
		//RECORD TYPE RP
		else if(strRRType.equals(DNSDHCPConsts_RR_RP))
		{
			vecRRAttributes.addElement(DomainName);
			vecRRAttributes.addElement(PTRDomainName);
		}
		//RECORD TYPE RT
		else if(strRRType.equals(DNSDHCPConsts_RR_RT))
		{
			vecRRAttributes.addElement(NumberShort);
			vecRRAttributes.addElement(DomainName);
		}
		//RECORD TYPE SRV
		else if(strRRType.equals(DNSDHCPConsts_RR_SRV))
		{
			vecRRAttributes.addElement(NumberShort);
			vecRRAttributes.addElement(NumberMedium);
			vecRRAttributes.addElement(NumberLong);
			vecRRAttributes.addElement(DomainName);
		}
		//RECORD TYPE TXT
		else if(strRRType.equals(DNSDHCPConsts_RR_TXT))
		{
			vecRRAttributes.addElement(CharacterStringShort);
		}
		//RECORD TYPE X25
		else if(strRRType.equals(DNSDHCPConsts_RR_X25))
		{
			vecRRAttributes.addElement(CharacterStringShort);
		}
		//RECORD TYPE WKS
		else if(strRRType.equals(DNSDHCPConsts_RR_WKS))
		{
			// WKS stores the address, the protocol number, then every bitmap field in form order.
			vecRRAttributes.addElement(strRRIPAddress);
			vecRRAttributes.addElement(NumberShort);
			if (DataBitMap != null)
			{
				for (int nCount = 0; nCount < DataBitMap.length; nCount++)
				{
					vecRRAttributes.addElement(DataBitMap[nCount]);
				}
			}
		}

		
		// Check for possible creating new DNSRRSet or to add vector to already exisitng DNSRRSet.
		// We need CN of DNSRRSet and Domain Name.

		//For Primary Zone consider RRSet name as CN, Otherwise (Replica Zone) Consider Domain Name as CN.

		if (strZoneType.equals(CONSTANT_FOUR))
		{
			// Primary Zone Type
			if (!strRRSetHostNameSelected.equals(""))
			{
				// For Host Name
				// Set Host Name as CN (Encoded RR set Host Name)
				rrSetCN = encodeName(strRRSetHostNameSelected);
				// An existing RRSet was chosen, so its stored domain name is read back and its DN
				// is built as CN.zoneDN.
				rrSetDomainName = readDomainName(rrSetCN);
				rrSetDN = rrSetCN + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameDN;
			}
			
			if (strRRSetHostNameSelected.equals(""))
			{
				// For Zone Name
				if (!strRRType.equals(DNSDHCPConsts_RR_PTR))
				{
					// Records without a host go into the default "@" RRSet. If it does not exist
					// yet, it is created directly under the zone DN with the zone name as its
					// domain name.
					if(vecRRSets.contains(DNSDHCPConsts_RRSET_DEFAULT))
					{
						rrSetCN = DNSDHCPConsts_RRSET_DEFAULT;
						rrSetDomainName = readDomainName(rrSetCN);
						rrSetDN = rrSetCN + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameDN;
					}
					else
					{
						rrSetCN = DNSDHCPConsts_RRSET_DEFAULT;
						rrSetDomainName = strZoneDomainNameSelected;
						rrSetDN = strZoneDomainNameDN;
					}
				}
				else if (strRRType.equals(DNSDHCPConsts_RR_PTR))
				{
					// A zone-level PTR uses the encoded reversed address as its CN. For example,
					// "20.1" becomes "20_1", and a new RRSet gets the domain name "20.1.<zone>".
					if (strRRIPAddress != null)
					{
						rrSetCN = encodeName(strRRIPAddress);
					}
					else
					{
						rrSetCN = DNSDHCPConsts_RRSET_DEFAULT;
					}
					if (vecRRSets.contains(rrSetCN))
					{
						rrSetDomainName = readDomainName(rrSetCN);
						rrSetDN = rrSetCN + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameDN;
					}
					else
					{
						// With no address entered, the record falls back to the zone apex under
						// the default CN.
						if (strRRIPAddress == null)
						{
							rrSetDomainName = strZoneDomainNameSelected;
							rrSetDN = strZoneDomainNameDN;
						}
						else if (strRRIPAddress != null)
						{
							rrSetDomainName = strRRIPAddress + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameSelected;
							rrSetDN = strZoneDomainNameDN; 
						}
					}
				}
			}
		}
		
		if (strZoneType.equals(CONSTANT_ZERO))
		{
			// Replica Zone Type

			if (!strRRType.equals(DNSDHCPConsts_RR_PTR))
			{
				// Replica zones do not take a host from the RRSet list; they take the host and
				// domain typed into the form.
				DNSDomainName = req.getParameter(HTMLPARAM_RESOURCERECORDNAMENEW);
				DNSHostName = req.getParameter(HTMLPARAM_DNSHOSTNAMENEW);
			}
			else if (strRRType.equals(DNSDHCPConsts_RR_PTR))
			{
				// For PTR, the host becomes the reversed address plus the IN-ADDR.ARPA suffix, and
				// the domain is the selected zone.
				DNSDomainName = strZoneDomainNameSelected;				
				DNSHostName = strRRIPAddress + CONSTANT_INADDRARPA;
			}

			if(!(strRRSetHostNameSelected.equals("")))
			{
				if (!strRRType.equals(DNSDHCPConsts_RR_SRV))
				{
					// Host Name will be RRSet Host Name
					rrSetCN = encodeName(strRRSetHostNameSelected);
					// Non-SRV records go straight into the selected RRSet, exactly as in the
					// primary branch.
					rrSetDomainName = readDomainName(rrSetCN);
					rrSetDN = rrSetCN + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameDN;
				}
				if (strRRType.equals(DNSDHCPConsts_RR_SRV))
				{
					// For SRV type In combo Service name and Protocol Name 
					if (strRRSetHostNameSelected.charAt(0) == '@')
					{
						rrSetCN = encodeName(ProtocolShort) + "_" + encodeName(ProtocolLong);
					}
					else
					{
						rrSetCN = encodeName(ProtocolShort) + "_"  + encodeName(ProtocolLong) + "_" + encodeName(strRRSetHostNameSelected);
					}
					if (vecRRSets.contains(rrSetCN))
					{
						rrSetDomainName = readDomainName(rrSetCN);
						rrSetDN = rrSetCN + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameDN;
					}
					else
					{
						// A new SRV RRSet's domain name is the decoded CN followed by the zone,
						// e.g. "_ldap._tcp.<zone>".
						rrSetDomainName = decodeName(rrSetCN) + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameSelected;
						rrSetDN = strZoneDomainNameDN;
					}
				}
			}
            
            // No RRSet was selected, so the target is worked out from the typed host and domain
            // compared with the selected zone.
            if (strRRSetHostNameSelected.equals(""))
            {
            	// check if hostname matches the zonename
            	
            	if (DNSDomainName.equals(strZoneDomainNameSelected))
            	{
            		// Zonename matches for the domain name
            		
            		if (DNSHostName.equals(""))
            		{
            			// No hostname entered
            			
            			if (!strRRType.equals(DNSDHCPConsts_RR_SRV))
            			{
	            			// Target for the resource record would be the Zone Apex
	            			rrSetCN = DNSDHCPConsts_RRSET_DEFAULT;
		            		
		            		// An empty host in the zone's own domain targets the apex, which is
		            		// reused if the "@" RRSet exists or created under the zone otherwise.
		            		if (vecRRSets.contains(DNSDHCPConsts_RRSET_DEFAULT))
		            		{
		            			rrSetDomainName = readDomainName(rrSetCN);
		            			rrSetDN = rrSetCN + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameDN;
		            		}
		            		else
		            		{
		            			rrSetDomainName = strZoneDomainNameSelected;
		            			rrSetDN = strZoneDomainNameDN;
		            		}
	            		}
            			if (strRRType.equals(DNSDHCPConsts_RR_SRV))
            			{
            				// Target for the resource record will be _Service_Protocol under Zone with DNSDomainName as Zone Name
            				rrSetCN = encodeName(ProtocolShort) + "_" + encodeName(ProtocolLong);
            				// SRV at the apex omits the host part, giving CN
            				// "<service>_<protocol>".
            				if (vecRRSets.contains(rrSetCN))
            				{
            					rrSetDomainName = readDomainName(rrSetCN);
            					rrSetDN = rrSetCN + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameDN;
            				}
            				else
            				{
            					rrSetDomainName = decodeName(rrSetCN) + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameSelected;
            					rrSetDN = strZoneDomainNameDN;
            				}
            			}        			
            		}
            		
            		// A host was typed; its encoded form is the RRSet CN. It is reused if present,
            		// otherwise created under the zone DN.
            		if (!DNSHostName.equals("")) // Hostname set to other than blank
            		{
            			// Zone name matches and Hostname is not blank.
            			
            			if (!strRRType.equals(DNSDHCPConsts_RR_SRV))
            			{
	            			rrSetCN = encodeName(DNSHostName);
	            			if (vecRRSets.contains(rrSetCN))
	            			{
	            				rrSetDomainName = readDomainName(rrSetCN);
	            				rrSetDN = rrSetCN + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameDN;
	            			}
	            			else
	            			{
	            				// Record doesnot exists create new. 
	            				if (strRRType.equals(DNSDHCPConsts_RR_PTR))
	            				{
	            					// The PTR host already holds the full reverse name, so no zone
	            					// suffix is added to it.
	            					rrSetDomainName = DNSHostName;
	            				}
	            				else
	            				{
	            					rrSetDomainName = DNSHostName + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameSelected;
	            				}
	            				rrSetDN = strZoneDomainNameDN; // which is "zoneDN" DN
	            			}	        
            			}
            			if (strRRType.equals(DNSDHCPConsts_RR_SRV))
            			{
            				// Target for the resource record will be _Service_Protocol under Zone with DNSDomainName as Zone Name
            				rrSetCN = encodeName(ProtocolShort) + "_" + encodeName(ProtocolLong) + "_" + encodeName(DNSHostName);
            				if (vecRRSets.contains(rrSetCN))
            				{
            					rrSetDomainName = readDomainName(rrSetCN);
            					rrSetDN = rrSetCN + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameDN;
            				}
            				else
            				{
            					rrSetDomainName = decodeName(rrSetCN) + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameSelected;
            					rrSetDN = strZoneDomainNameDN;
            				}
            			}        			
            		}
            	}
            	
            	
            	if (!DNSDomainName.equals(strZoneDomainNameSelected))
            	{
            		// Zonename do not matches for the domain name
            		// Check if child of zonename, then create RRSet

        			if (DNSDomainName.equals("@"))
        			{
        				
        			}
        			
        			if (DNSHostName.equals(""))
        			{
        				
        			}
            		
            		if (DNSHostName.equals("@"))
            		{
            		
            		}
            		
            		// An empty domain treats the typed host as relative to the selected zone, as
            		// in the matching-domain case above.
            		if (DNSDomainName.equals(""))
                	{
            			if (!strRRType.equals(DNSDHCPConsts_RR_SRV))
            			{
	            			rrSetCN = encodeName(DNSHostName);
	            			if (vecRRSets.contains(rrSetCN))
	            			{
	            				rrSetDomainName = readDomainName(rrSetCN);
	            				rrSetDN = rrSetCN + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameDN;
	            			}
	            			else
	            			{
	            				// Record doesnot exists create new. 
	            				rrSetDomainName = DNSHostName + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameSelected;
	            				rrSetDN = strZoneDomainNameDN; // which is "zoneDN" DN
	            			}
	        			}
            			if (strRRType.equals(DNSDHCPConsts_RR_SRV))
            			{
            				rrSetCN = encodeName(ProtocolShort) + "_" + encodeName(ProtocolLong) + "_" + encodeName(DNSHostName);
            				if (vecRRSets.contains(rrSetCN))
            				{
            					rrSetDomainName = readDomainName(rrSetCN);
            					rrSetDN = rrSetCN + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameDN;
            				}
            				else
            				{
            					rrSetDomainName = decodeName(rrSetCN) + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameSelected;
            					rrSetDN = strZoneDomainNameDN;
            				}
            			}        			
                	}
            		
            		if (!DNSDomainName.equals(""))
            		{
            			
            			if (!strRRType.equals(DNSDHCPConsts_RR_SRV))
            			{
	            			// A different non-empty domain is folded into the CN with the same
	            			// transform as encodeName. For example, host "a" and domain "b.c" give
	            			// the CN "a_b_c", and a new RRSet's domain name is "a.b.c" with no
	            			// zone suffix.
	            			rrSetCN = (DNSHostName + DNSDHCPConsts_CONSTANT_PERIOD + DNSDomainName).replace('_', '#').replace('.', '_');
	            			if (vecRRSets.contains(rrSetCN))
	            			{
	            				rrSetDomainName = readDomainName(rrSetCN);
	            				rrSetDN = rrSetCN + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameDN;
	            			}
	            			else
	            			{
	            				// Record doesnot exists create new. 
	            				rrSetDomainName = DNSHostName + DNSDHCPConsts_CONSTANT_PERIOD + DNSDomainName;
	            				rrSetDN = strZoneDomainNameDN; // which is "zoneDN" DN
	            			}
            			}
            			
            			if (strRRType.equals(DNSDHCPConsts_RR_SRV))
            			{
            				rrSetCN = encodeName(ProtocolShort) + "_" + encodeName(ProtocolLong) + "_" + encodeName(DNSHostName + DNSDHCPConsts_CONSTANT_PERIOD + DNSDomainName);
            				if (vecRRSets.contains(rrSetCN))
            				{
            					rrSetDomainName = readDomainName(rrSetCN);
            					rrSetDN = rrSetCN + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameDN;
            				}
            				else
            				{
            					// Unlike the other SRV cases, the new domain name is the decoded
            					// CN alone, because it already carries the typed domain.
            					rrSetDomainName = decodeName(rrSetCN);
            					rrSetDN = strZoneDomainNameDN;
            				}
            			}        			        				
            		}            		            	}
            }
		}

		// Defaults matter only when a companion zone is found; they are then overwritten from the
		// lookup result.
		boolean booUpdateExistingPTRRecord = false;
		boolean booCreateNewPTRRecord = true;
		String PTRRRSetCN = null;
		String PTRRRSetDN = null;
		String PTRRRSetDomainName = null;
		
		
		// If the companion zone was found, prepare the companion record
		// (PTR for an A record, A for a PTR record).
	    
		if (vecPTRInfo != null && !(vecPTRInfo.isEmpty()))
		{
			// Lookup result layout: [Boolean found, Boolean createNew, RRSet CN, domain name, DN].
			// For a new RRSet the DN is the parent zone DN; for an existing one it is CN.zoneDN.
			booAddPTRRecord =  ((Boolean)vecPTRInfo.elementAt(0)).booleanValue();
			if (booAddPTRRecord)
			{
				// Companion zone exists, on the basis of type will decide whether to add PTR or A
			   	booCreateNewPTRRecord = ((Boolean)vecPTRInfo.elementAt(1)).booleanValue();
			   	booUpdateExistingPTRRecord = !booCreateNewPTRRecord;
			   	PTRRRSetCN = (String)vecPTRInfo.elementAt(2);
			   	PTRRRSetDomainName = (String)vecPTRInfo.elementAt(3);
			   	PTRRRSetDN = (String)vecPTRInfo.elementAt(4);
			   	
			   	
				if (strRRType.equals(DNSDHCPConsts_RR_A))
				{
					strTypeForReverseZone = DNSDHCPConsts_RR_PTR;
					// Companion PTR value: [PTR code, "0", domain name of the A record's RRSet].
					// The PTR therefore points at the name the A record was just added under.
					vecRRAttributesPTRTemp.addElement((String)hashRRTypeRef.get(DNSDHCPConsts_RR_PTR));
					vecRRAttributesPTRTemp.addElement(aPTRResourceRecordCN);
					vecRRAttributesPTRTemp.addElement(rrSetDomainName);
				}
				
				if (strRRType.equals(DNSDHCPConsts_RR_PTR))
				{
					strTypeForReverseZone = DNSDHCPConsts_RR_A;
					vecRRAttributesPTRTemp.addElement((String)hashRRTypeRef.get(DNSDHCPConsts_RR_A));
					vecRRAttributesPTRTemp.addElement(aPTRResourceRecordCN);
					String strPTRTmp = rrSetDomainName.substring(0, rrSetDomainName.indexOf(CONSTANT_INADDRARPA));
					String strPTRTargetTmp = "";
					StringTokenizer PTRToks = new StringTokenizer(strPTRTmp, DNSDHCPConsts_CONSTANT_PERIOD, true);
					while(PTRToks.hasMoreTokens())
					{
						strPTRTargetTmp = PTRToks.nextToken() + strPTRTargetTmp;
					}					
					vecRRAttributesPTRTemp.addElement(strPTRTargetTmp);
				}
			}
		}
		
		// Call Resource Record Create method to create resource record
		try
		{
			// Create a DNSRRSet with vector and 
			// this RRset if does not exists
			
			if(vecRRSets.contains(rrSetCN))
			{
				// Has to add RR Attribute to a existing
				objDNSRRSet = new DNSRRSet(context, rrSetDN, false);
				// The existing values are read before addValue, so the update writes the old
				// records plus the new one rather than replacing them.
				objDNSRRSet.mRRs.markAttributeToBeRead();
				objDNSRRSet.readAttributes();
				objDNSRRSet.mRRs.addValue(vecRRAttributes);
				objDNSRRSet.update();				
			}
			else
			{
				// has to create a new record set
				objDNSRRSet = new DNSRRSet(rrSetDN, context);
				// A new RRSet is created under rrSetDN, which the branches above set to the zone
				// DN, with its CN, domain name and first record set before the directory create.
				objDNSRRSet.mCN.addStringValue(rrSetCN);
				objDNSRRSet.mDNSDomainName.addStringValue(rrSetDomainName);
				objDNSRRSet.mRRs.addValue(vecRRAttributes);
				objDNSRRSet.createInDirectory();				
			}			
		}
		catch (DNSDHCPException dnsObjException)
		{
			dnsObjException.printStackTrace();
			strException = DNSDHCPExceptionHandle.exceptionManipulation(dnsObjException, context);
			strFailure= eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_CREATERESOURCERECORD_FAILURE", context);
			if(strFailure != null && strException!=null)
			{	
			    resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			    resultStrings.put("GeneralMsg.MsgBodyPlainText",strException);
			    resultStrings.put("GeneralMsg.Mode", "error");
			    strFailure = null;
			    strException = null;
			}
			// If the main write fails, no companion record is attempted and the state reports
			// failure.
			return false;
		}
		// Reaching here means the main record was written; the flag is cleared again if the
		// companion write fails.
		booBothPTRAandAExist = true;
		// Now as we have created A resource record, we have to create PTR record
		// The concept is when add A, should create PTR in reverse zone, and if
		// the Add PTR is clicked, should add A in forward zone
		
		try
		{
			// Update versus create follows whether the companion RRSet CN was found in the
			// companion zone.
			if (booAddPTRRecord)
			{
				if (booUpdateExistingPTRRecord)
				{
					// Update the already existing PTR record
					objDNSRRSet = new DNSRRSet(context, PTRRRSetDN, false);
					objDNSRRSet.mRRs.markAttributeToBeRead();
					objDNSRRSet.readAttributes();
					objDNSRRSet.mRRs.addValue(vecRRAttributesPTRTemp);
					objDNSRRSet.update();
				}
				else if (booCreateNewPTRRecord)
				{
					// create a new PTR record
					objDNSRRSet = new DNSRRSet(PTRRRSetDN, context);
					objDNSRRSet.mCN.addStringValue(PTRRRSetCN);
					objDNSRRSet.mDNSDomainName.addStringValue(PTRRRSetDomainName);
					objDNSRRSet.mRRs.addValue(vecRRAttributesPTRTemp);
					objDNSRRSet.createInDirectory();
				}
			}
		}
		catch (DNSDHCPException dnsObjException)
		{
			// A companion failure does not undo the main record. Clearing this flag makes the
			// message below name only the main record.
			booBothPTRAandAExist = false;
			dnsObjException.printStackTrace();
			strException = DNSDHCPExceptionHandle.exceptionManipulation(dnsObjException, context);
			strFailure= eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_CREATERESOURCERECORD_FAILURE", context);
			if(strFailure != null && strException!=null)
			{	
			    resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			    resultStrings.put("GeneralMsg.MsgBodyPlainText",strException);
			    resultStrings.put("GeneralMsg.Mode", "error");
			    strFailure = null;
			    strException = null;
			}
		}

		
		
		// display the message only if no exception happens
		strSuccess = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_CREATERESOURCERECORD_SUCCESS", context);
		String strSuccessRR= null;
		String strPTRRecord= null;
		String strARecord= null;
		
		strSuccessRR = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_CREATERESOURCERECORD_SUCCESSFORRESOURCERECORD", context);
		String strSuccessRR1 = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_CREATERESOURCERECORD_SUCCESSFORRESOURCERECORD1", context);
		String strDisplaySuccessRR = "";
		// The message names both records only when a companion was attempted and written;
		// otherwise it names just the main record's type and zone.
		if (booAddPTRRecord && !booBothPTRAandAExist)
		{
			strDisplaySuccessRR = strRRType + " " + strSuccessRR1 + strZoneDomainNameSelected;		
		}
		else if (booAddPTRRecord && booBothPTRAandAExist)
		{
			strDisplaySuccessRR = strRRType + " " + strSuccessRR1 + strZoneDomainNameSelected + "  " +
			eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.CONSTANT_AND", context);
			strDisplaySuccessRR += " " + strTypeForReverseZone + " " + strSuccessRR1 + PTRRRSetDomainName;
		}
		else
		{
			strDisplaySuccessRR = strRRType + " " + strSuccessRR1 + strZoneDomainNameSelected;		
		}
				
		if(strSuccess != null && strSuccessRR!=null)
		{
			// Set these parameters with property values
		    resultStrings.put("GeneralMsg.MsgTitle", strSuccess);
		    resultStrings.put("GeneralMsg.MsgBodyPlainText",strSuccessRR + strDisplaySuccessRR);
		    String user_context = req.getParameter("User.context");
			String taskid = req.getParameter("taskId");
			
		    // The following code is very important.
		    // It will make the state machine and will tell plugin framework to go to 
		    // which state.
		   
		    String Url = "webacc?User.context=" +
		     			user_context +
		    			"&taskId=" +
		     			taskid +
		    			"&merge=" +
		     			"dnsdhcp" + DNSDHCPConsts_CONSTANT_PERIOD + "CrtRR" +
		     			"&error=" +
		     			"dev" + DNSDHCPConsts_CONSTANT_PERIOD + "GenErr" +
		     			"&nextState=selectZone" +
		     			"&booRRSetModified=true";

		    // This URL sends the browser back to selectZone with booRRSetModified=true. Because no
		    // zone parameter is included, execute reloads the same zone and marks it for a serial
		    // bump.
		    resultStrings.put("GeneralMsg.Url", Url);
		}		
		
		rrSetCN = null;
		rrSetDomainName = null;
		return true;	
	}

	// For checking whether PTR record exists in ARPA zone or not.
	private Vector checkPTRinARPAZone(String[] strIPArray)
	{
		boolean booAddPTRFlag = false;
		boolean booCreateNewPTRInReverseZone = true;
		String[] strIPOctets = new String[4];
		String strPTRZoneDN = null;
		String strPTRZoneName = null;
		String strCNAtoPTR = null;
		String strPTRRRSetCN = null;
		String strCNAtoPTRSelected = null;
		Vector vecPTRInfo = new Vector();
		
		strIPOctets[0] = strIPArray[0] + CONSTANT_INADDRARPA; 
		strIPOctets[1] = strIPArray[1] + DNSDHCPConsts_CONSTANT_PERIOD + strIPArray[0] + CONSTANT_INADDRARPA;
		strIPOctets[2] = strIPArray[2] + DNSDHCPConsts_CONSTANT_PERIOD + strIPArray[1] + DNSDHCPConsts_CONSTANT_PERIOD + strIPArray[0] + CONSTANT_INADDRARPA;
		strIPOctets[3] = strIPArray[3] + DNSDHCPConsts_CONSTANT_PERIOD + strIPArray[2] + DNSDHCPConsts_CONSTANT_PERIOD + strIPArray[1] + DNSDHCPConsts_CONSTANT_PERIOD + strIPArray[0] + CONSTANT_INADDRARPA;
		
		// Start from behind the IP ( 4th octet ) to first octet
		for (int nIPArraySize = 3; ( !(booAddPTRFlag) && nIPArraySize >= 0); nIPArraySize--)
		{
			// Candidates are tried from the most specific down, and the loop stops at the first
			// zone found, so only one companion zone is ever used.
			if (hashDNSZoneDecodes.containsKey(encodeName(strIPOctets[nIPArraySize])))
			{
				// ARPA Zone is present under which we add PTR record
				booAddPTRFlag = true;
				strPTRZoneName = (String)hashDNSZoneDecodes.get(encodeName(strIPOctets[nIPArraySize]));
				System.out.println("CreateResourceRecordTask:::checkPTRinARPAZone:::strParent =" + strPTRZoneName );
				strPTRZoneDN = null;
				Vector vecTempRRSets = getVectorRRSets(strPTRZoneName);
				// Now looking whether we have to create new PTR record or add to already existing
				int nZoneNameActualLen = strIPOctets[3].length();
				int nZoneNameLen = strIPOctets[nIPArraySize].length();
				int nDifference = nZoneNameActualLen - nZoneNameLen;
				// If nDifference is equal to 0, then PTR Resource record is created in Zone level
				if (nDifference == 0)
				{
					strCNAtoPTRSelected = DNSDHCPConsts_RRSET_DEFAULT;
				}
				else
				{
					strCNAtoPTRSelected = strIPOctets[3].substring(0, nDifference-1);
				}
				System.out.println("CreateResourceRecordTask:::checkPTRinARPAZone:::strCNAtoPTRSelected =" + strCNAtoPTRSelected);
				// Okay get CN of PTR Resource Record needs to be added
				if (vecTempRRSets != null && !(vecTempRRSets.isEmpty()))
				{
					for (Enumeration enuRRSets = vecTempRRSets.elements(); enuRRSets.hasMoreElements();)
					{
						strPTRRRSetCN = (String)enuRRSets.nextElement();
						if (strPTRRRSetCN.equals(encodeName(strCNAtoPTRSelected)))
						{
							// Okay the PTR record exisits in this Zone (or RR Set Level)
							booCreateNewPTRInReverseZone = false;
							break; // breaks from For( TRRSets)
						}
					}
				}
					
				// Records the zone so finishTask bumps its serial.
				if (!(ReverseSOAUpdate.contains(strPTRZoneName)))
				{
					System.out.println("ReverseSOAUpdate does not contains so adding" );
					ReverseSOAUpdate.addElement(strPTRZoneName);
				}
				String strIPRRSetDomainName;
				String strIPRRSetDN;
				if (!booCreateNewPTRInReverseZone)
				{
					// Update this record
					System.out.println("CreateResourceRecordTask:::checkPTRinARPAZone:::inside flagCreateNew= false");
					// An existing RRSet keeps its stored domain name, and its DN is CN.zoneDN.
					strIPRRSetDomainName = readDomainName(strPTRRRSetCN,strPTRZoneName);
					strIPRRSetDN = strPTRRRSetCN + DNSDHCPConsts_CONSTANT_PERIOD + strPTRZoneName;		
				}
				else
				{
					System.out.println("CreateResourceRecordTask:::checkPTRinARPAZone:::inside flagCreateNew = true");
					// Create a new PTR resource record
					strPTRRRSetCN = encodeName(strCNAtoPTRSelected);
					// The target is the full reverse name of the IP address.
					strIPRRSetDomainName = strIPOctets[3];
					// A new RRSet is created under the zone DN, with the full reverse name as its
					// domain name.
					strIPRRSetDN = strPTRZoneName;
				}				
				// Appended only when a zone was found; otherwise the returned vector is empty and
				// doCreateResourceRecord adds no companion.
				vecPTRInfo.addElement(new Boolean(booAddPTRFlag));
				vecPTRInfo.addElement(new Boolean(booCreateNewPTRInReverseZone));
				vecPTRInfo.addElement(strPTRRRSetCN);
				vecPTRInfo.addElement(strIPRRSetDomainName);
				vecPTRInfo.addElement(strIPRRSetDN);
			}
		}
		
		return vecPTRInfo;
	}
	
	/**
	 * Returns null after putting an error message if the zone cannot be read, so callers must
	 * handle a null result.
	 */
	private Vector getVectorRRSets(String strZoneDN)
	{
		DNSZone objDNSZone = null;
		
		Vector vecRRSet = null;
		try
		{
			objDNSZone = new DNSZone(context, strZoneDN);

			// Reads the CNs of all RRSets in the zone
			vecRRSet = objDNSZone.getAllRRSetCNs();
		}
		catch (DNSDHCPException dnsObjException)
		{
			strException = DNSDHCPExceptionHandle.exceptionManipulation(dnsObjException, context);
			strFailure= eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_CREATERESOURCERECORD_FAILURE", context);
			if(strFailure != null && strException!=null)
			{	
			    resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			    resultStrings.put("GeneralMsg.MsgBodyPlainText",strException);
			    strFailure = null;
			    strException = null;
			}
		}
		return vecRRSet;
	}
	
	private Vector checkAinForwardZone(String strRRDomainName, String strZoneName)
	{
		boolean booAddAFlag = false;
		boolean booCreateNewAInForwardZone = true;
		String strARRSetCN = null;
		String strAZoneDN = null;
		String strAZoneName = null;
		String strARRSetCNSelected = null;
		Vector vecAInfo = new Vector();
		
		// Check ZoneName is present in hashtable or not.
		if (hashDNSZoneDecodes.containsKey(encodeName(strZoneName)))
		{
			booAddAFlag = true;
			// The zone named in the PTR's domain field is the forward zone; a match is looked up
			// by its encoded name.
			strAZoneName = (String)hashDNSZoneDecodes.get(encodeName(strZoneName));
			strAZoneDN = null;
			Vector vecTempRRSets = getVectorRRSets(strAZoneName);
			
			// An empty host name targets "@".
			if (!strRRDomainName.equals(""))
			{
				// The typed host is kept unencoded here and encoded only when compared with the
				// RRSet CNs.
				strARRSetCNSelected = strRRDomainName;			
			}
			else
			{
				strARRSetCNSelected = DNSDHCPConsts_RRSET_DEFAULT;
			}
			
			if(!vecTempRRSets.isEmpty())
			{
				for (Enumeration enuRRSets = vecTempRRSets.elements(); enuRRSets.hasMoreElements();)
				{
					strARRSetCN = (String)enuRRSets.nextElement();
					if (strARRSetCN.equals(encodeName(strARRSetCNSelected)))
					{
						// Okay the A record exisits in this Zone (or RR Set Level)
						booCreateNewAInForwardZone = false;
						break; // breaks from For( TRRSets)
					}
				}
			}
				
			// Forward zones also go into this list, so their serials are bumped at finishTask as
			// well.
			if (!(ReverseSOAUpdate.contains(strAZoneName)))
			{
				System.out.println("ReverseSOAUpdate does not contains so adding" );
				ReverseSOAUpdate.addElement(strAZoneName);
			}
			String strIPRRSetCN;
			String strIPRRSetDomainName;
			String strIPRRSetDN;
			if (!booCreateNewAInForwardZone)
			{
				// Update this record
				strIPRRSetCN = strARRSetCN;
				strIPRRSetDomainName = readDomainName(strIPRRSetCN, strAZoneName);
				strIPRRSetDN = strIPRRSetCN + DNSDHCPConsts_CONSTANT_PERIOD + strAZoneName;		
			}
			else
			{
				// Create a new A resource record
				strIPRRSetCN = encodeName(strARRSetCNSelected);
				strIPRRSetDomainName = strARRSetCNSelected.equals(DNSDHCPConsts_RRSET_DEFAULT) ? strZoneName : strARRSetCNSelected + DNSDHCPConsts_CONSTANT_PERIOD + strZoneName;
				strIPRRSetDN = strAZoneName;
			}				
			vecAInfo.addElement(new Boolean(booAddAFlag));
			vecAInfo.addElement(new Boolean(booCreateNewAInForwardZone));
			vecAInfo.addElement(strIPRRSetCN);
			vecAInfo.addElement(strIPRRSetDomainName);
			vecAInfo.addElement(strIPRRSetDN);				
		}
		
		return vecAInfo;
	}
		
	public String encodeName(String str)
	{
		// Order matters: underscores become '#' before dots become '_', so "my_host.a" becomes
		// "my#host_a". decodeName reverses this in the opposite order. A literal '#' in a name
		// decodes to '_'.
		return str.replace('_', '#').replace('.', '_');
	}

	public String decodeName(String str)
	{
		return str.replace('_', '.').replace('#', '_');
	}
	
	public String readDomainName(String strRRSetCN)
	{
		DNSRRSet objDNSRRSet = null;
		String strDomainName = null;
		String strRRSetDN = null;
		
		// Resolves the CN against the currently selected zone. On a directory error, it puts a
		// failure message and returns null.
		strRRSetDN = strRRSetCN + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameDN;
		try
		{
			objDNSRRSet = new DNSRRSet(context, strRRSetDN, false);
			objDNSRRSet.mDNSDomainName.markAttributeToBeRead();
			objDNSRRSet.readAttributes();
			strDomainName = (String)objDNSRRSet.mDNSDomainName.getVectorValue().elementAt(0);
		}
		catch (DNSDHCPException dnsObjException)
		{
			strException = DNSDHCPExceptionHandle.exceptionManipulation(dnsObjException, context);
			strFailure= eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_CREATERESOURCERECORD_FAILURE", context);
			if(strFailure != null && strException!=null)
			{	
			    resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			    resultStrings.put("GeneralMsg.MsgBodyPlainText",strException);
			    strFailure = null;
			    strException = null;
			}
		}
		return strDomainName;
	}

	public String readDomainName(String strRRSetCN, String ZoneDN)
	{
		DNSRRSet objDNSRRSet = null;
		String strDomainName = null;
		String strRRSetDN = null;
		
		// Same as the single-argument form, but against an explicit zone DN, for companion zones
		// that differ from the selected one.
		strRRSetDN = strRRSetCN + DNSDHCPConsts_CONSTANT_PERIOD + ZoneDN;
		try
		{
			objDNSRRSet = new DNSRRSet(context, strRRSetDN, false);
			objDNSRRSet.mDNSDomainName.markAttributeToBeRead();
			objDNSRRSet.readAttributes();
			strDomainName = (String)objDNSRRSet.mDNSDomainName.getVectorValue().elementAt(0);
		}
		catch (DNSDHCPException dnsObjException)
		{
			strException = DNSDHCPExceptionHandle.exceptionManipulation(dnsObjException, context);
			strFailure= eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_CREATERESOURCERECORD_FAILURE", context);
			if(strFailure != null && strException!=null)
			{	
			    resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			    resultStrings.put("GeneralMsg.MsgBodyPlainText",strException);
			    strFailure = null;
			    strException = null;
			}
		}
		return strDomainName;
	}

	private boolean updateSOASerialNo()
	{
		Vector vecAttrValue = null;
		
	    // Increments the serial and wraps it to 0 past 4294967295: a stored "4294967295" becomes
	    // 4294967296, which exceeds the limit and is written as 0. objDNSZone and strSOASerialNo
	    // must both belong to the same loaded zone.
	    long lSerialNo = Long.parseLong(strSOASerialNo);
		lSerialNo++;
		
		if (lSerialNo > 4294967295L)
		{
			lSerialNo = 0;
		}

		vecAttrValue = new Vector();
		vecAttrValue.addElement(String.valueOf(lSerialNo));
		
		objDNSZone.mSOASerial.setVectorValue(vecAttrValue);
		
		try
		{
		    objDNSZone.update();
		}
		catch (DNSDHCPException dnsObjException)
		{
			// On failure the flags are left unchanged, so a later zone switch or finishTask tries
			// the bump again.
			return false;
		}
		
		// After updating the resource record there is no need to update the Serial Number.
   		isZoneDataModified = false;
   		// Clearing both makes later callers skip the bump until constructDNSZone loads a zone
   		// again.
   		strSOASerialNo = null;		// Resets to NULL, to read the value again.
   		objDNSZone = null;
		return true;
	}
	
	private boolean updateSOAForReverseZone()
	{
		int count=0;
		// Read These Information from Zone Object
		String strZoneType = null;
		Vector vecZoneType = null;
		String strSOASerialNo = null;
		Vector vecRRsets=null;
		DNSZone objPTRDNSZone=null ;
		// Each listed zone is read, incremented with the same wrap rule, and written back. The
		// first failure returns false, and any remaining zones are not bumped.
		Enumeration enu=ReverseSOAUpdate.elements();
		while(enu.hasMoreElements())
		{
			count++;
			String DN=(String)enu.nextElement();
			System.out.println("FinishTask::ReverseSOAUpdate"+DN);
			System.out.println("DeleteResourceRecordTask::checkPTRinARPAZone::DN ="+ DN);
			try
			{
				objPTRDNSZone = new DNSZone(context, DN);			
				objPTRDNSZone.mZoneType.markAttributeToBeRead();
				objPTRDNSZone.mSOASerial.markAttributeToBeRead();
			    objPTRDNSZone.readAttributes();
					
			    strSOASerialNo = (String)objPTRDNSZone.mSOASerial.getVectorValue().elements().nextElement();
			}
			catch(DNSDHCPException dnsObjException)
			{
				dnsObjException.printStackTrace();
				strException = DNSDHCPExceptionHandle.exceptionManipulation(dnsObjException, context);
				strFailure= eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_DELETERESOURCERECORD_FAILURE", context);
				if(strFailure != null && strException!=null)
				{	
				    resultStrings.put("GeneralMsg.MsgTitle", strFailure);
				    resultStrings.put("GeneralMsg.MsgBodyPlainText",strException);
				}
				return false;
			}
			
			// Same increment and wrap at 4294967295 as updateSOASerialNo, applied to this zone's
			// own serial.
			long lSerialNo = Long.parseLong(strSOASerialNo);
			lSerialNo++;
			
			if (lSerialNo > 4294967295L)
			{
				lSerialNo = 0;
			}
			
			Vector vecAttrValue = new Vector();
			vecAttrValue.addElement(String.valueOf(lSerialNo));
			
			objPTRDNSZone.mSOASerial.setVectorValue(vecAttrValue);
			try
			{
			    objPTRDNSZone.update();
			}
			catch (DNSDHCPException dnsObjException)
			{
				return false;
			}
		    
			// After updating the resource record there is no need to update the Serial Number.
			strSOASerialNo = null;		// Resets to NULL, to read the value again.
			vecZoneType = null;
			strZoneType = null;
			objPTRDNSZone = null;
		}
		return true;
	}

}
