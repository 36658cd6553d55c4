package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Multi-step task for modifying a DNS resource record. Instance fields carry state from one
 * request to the next: the selected zone, its DN, the SOA serial, the record chosen for editing
 * and the modified flag. The methods therefore depend on the order in which the states arrive.
 */
public class ModifyResourceRecordTask extends Task {

	//constants used in the class
	static
	public final String DNSDHCPConsts_CONSTANT_PERIOD = ".";

	/**
	 * Following are the parameter names used in the html
	 */

	public static final String HTMLPARAM_RESOURCERECORDNAME = "selDNSZoneName";
	public static final String HTMLPARAM_RRSETHOSTNAME = "selRRSetName";
	public static final String HTMLPARAM_RESOURCERECORDNAMENEW =
		"NewDomainName";
	public static final String HTMLPARAM_DNSHOSTNAMENEW = "NewHostName";
	public static final String HTMLPARAM_RRTYPE = "RRType";

	public static final String HTMLPARAM_NEXTSTATE_SELECTZONE = "selectZone";
	public static final String HTMLPARAM_NEXTSTATE_SELECTRRSET = "selectRRSet";
	public static final String HTMLPARAM_NEXTSTATE_MODIFYRR =
		"doModifyResourceRecord";
	public static final String CONSTANT_ZERO = "0";

	// RR type constants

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

	//Constants for Resource Record creation
	public static final String DNSDHCPConsts_RR_CREATION_ZONE_LEVEL =
		"Tree-UnderZone";
	public static final String DNSDHCPConsts_RR_CREATION_RRSET_LEVEL =
		"Tree-UnderRRSet";
	public static final String DNSDHCPConsts_RR_TYPE = "RRType";
	public static final String DNSDHCPConsts_RRSET_DEFAULT = "@";


	HttpServletRequest req = null;
	TaskContext context = null;
	Properties resultStrings = null;
	String strException = null;
	String strFailure = null;
	String strSuccess = null;

	Hashtable hashDNSZoneDecodes = null;
	DNSZone objDNSZone = null;
	String strZoneDomainNameDN = null;
	String strZoneDomainNameSelected = null;
	boolean isZoneDataModified = false;
	String strSOASerialNo = null;
	Vector vecRRDataPrev = null;
	String strRRSetHostNameSelected= null;

	//Map the RR type names to their type numbers and back
	protected final static Hashtable hashRRTypeRef = new Hashtable();
	protected final static Hashtable hashRRTypeRefBack = new Hashtable();
	/**
	 * Fills the two static lookup tables each time an instance is created. Repeated puts store the
	 * same pairs, so the tables end up identical. Both tables must be kept in step; processRRData
	 * looks up the stored type number in hashRRTypeRefBack and calls equals on the result.
	 */
	public ModifyResourceRecordTask() {
		hashRRTypeRef.put("A", "1");
		hashRRTypeRef.put("NS", "2");
		hashRRTypeRef.put("CNAME", "5");
		hashRRTypeRef.put("SOA", "6");
		hashRRTypeRef.put("MB", "7");
		hashRRTypeRef.put("MG", "8");
		hashRRTypeRef.put("MR", "9");
		hashRRTypeRef.put("WKS", "11");
		hashRRTypeRef.put("PTR", "12");
		hashRRTypeRef.put("HINFO", "13");
		hashRRTypeRef.put("MINFO", "14");
		hashRRTypeRef.put("MX", "15");
		hashRRTypeRef.put("TXT", "16");
		hashRRTypeRef.put("RP", "17");
		hashRRTypeRef.put("AFSDB", "18");
		hashRRTypeRef.put("X25", "19");
		hashRRTypeRef.put("ISDN", "20");
		hashRRTypeRef.put("RT", "21");
		hashRRTypeRef.put("PX", "26");
		hashRRTypeRef.put("AAAA", "28");
		hashRRTypeRef.put("SRV", "33");

		hashRRTypeRefBack.put("1", "A");
		hashRRTypeRefBack.put("2", "NS");
		hashRRTypeRefBack.put("5", "CNAME");
		hashRRTypeRefBack.put("6", "SOA");
		hashRRTypeRefBack.put("7", "MB");
		hashRRTypeRefBack.put("8", "MG");
		hashRRTypeRefBack.put("9", "MR");
		hashRRTypeRefBack.put("11", "WKS");
		hashRRTypeRefBack.put("12", "PTR");
		hashRRTypeRefBack.put("13", "HINFO");
		hashRRTypeRefBack.put("14", "MINFO");
		hashRRTypeRefBack.put("15", "MX");
		hashRRTypeRefBack.put("16", "TXT");
		hashRRTypeRefBack.put("17", "RP");
		hashRRTypeRefBack.put("18", "AFSDB");
		hashRRTypeRefBack.put("19", "X25");
		hashRRTypeRefBack.put("20", "ISDN");
		hashRRTypeRefBack.put("21", "RT");
		hashRRTypeRefBack.put("26", "PX");
		hashRRTypeRefBack.put("28", "AAAA");
		hashRRTypeRefBack.put("33", "SRV");
	}
	String CONSTANT_BLANK=" ";

	/**
	 *
	 * The execute method that is called in this task.
	 *
	 * @param TaskContext context - Context for the task
	 * @param Properties resultStrings - Properties of the result strings
	 */

	public boolean execute(
		TaskContext context,
		Properties resultStrings) {

		this.context = context;
		this.resultStrings = resultStrings;
		req = ((PluginContext) context).getHttpServletRequest();
		// Retrieve the current state and check for user actions
		String strNextState = req.getParameter("nextState");

		// The "nextState" parameter picks the step; a request without it gets the initial form.
		if (strNextState == null || strNextState.equalsIgnoreCase("initialState"))
			return showInitialForm();
		else if (strNextState.equals(HTMLPARAM_NEXTSTATE_SELECTZONE)) {
			// Saved before it is overwritten, so a change of zone can be detected and an empty
			// zone parameter can fall back to the previous choice.
			String strOldZoneName = strZoneDomainNameSelected;
			// Gather the zone name selected.
			strZoneDomainNameSelected = req.getParameter(HTMLPARAM_RESOURCERECORDNAME);

			// If the old Zone name != null and new zone name is null, use the old name
			if ( strOldZoneName!=null && strZoneDomainNameSelected == null ) {
				    strZoneDomainNameSelected = strOldZoneName;
			}

			// See if the RRSet was modified.  If so, update the serial number.
			String strRRModifiedFlag = req.getParameter("booRRModified");

			// The page reports its own edits through booRRModified. The flag is only ever set
			// here; updateSOASerialNo is what clears it.
			if ( strRRModifiedFlag != null &&
					strRRModifiedFlag.equals("true")) {
				isZoneDataModified = true;
			}

			// The serial is bumped only when moving to a different zone. It still refers to the
			// zone being left, because constructDNSZone runs after this and replaces objDNSZone
			// and strSOASerialNo.
			if ( strOldZoneName != null &&
						strZoneDomainNameSelected != null &&
					!strOldZoneName.equals(strZoneDomainNameSelected)) {

				if (strSOASerialNo != null && isZoneDataModified == true) {
					updateSOASerialNo();
				}
			}

			if (constructDNSZone())
				return selectDNSZone();
			else
				return false;
		} else if (strNextState.equals("finishTask")) {

			//Update the SOA Serial No.
			if (strSOASerialNo != null && isZoneDataModified == true) {
				updateSOASerialNo();
			}

			strSuccess =
				eMFrameUtils.getLocalizedString(
					"DNSDHCPResources",
					"DNSDHCPConsts.RES_MODIFYRESOURCERECORD_SUCCESS",
					context);

			String strDNSDHCPConstsGeneralSuccess =
				eMFrameUtils.getLocalizedString(
					"DNSDHCPResources",
					"DNSDHCPConsts.GeneralSuccess",
					context);
			if (strSuccess != null && strDNSDHCPConstsGeneralSuccess != null) {
				resultStrings.put("GeneralMsg.MsgTitle", strSuccess);
				resultStrings.put(
					"GeneralMsg.MsgBodyPlainText",
					strDNSDHCPConstsGeneralSuccess);
			}
			return true;
		} else if (strNextState.equalsIgnoreCase("selectResourceRecord")) {
			// Kept in a field because doModifyResourceRecord and fillRRData need the host name on
			// later requests.
			strRRSetHostNameSelected =
				req.getParameter("selectedHostName");
			String strRRName = req.getParameter("selectedRRName");
			String strRRType = req.getParameter("selectedRRType");
			return processRRData(strRRSetHostNameSelected,strRRName,strRRType);
		} else if (strNextState.equalsIgnoreCase("emptyState")) {
			return true;
		} else if (strNextState.equals(HTMLPARAM_NEXTSTATE_MODIFYRR)) {
			return doModifyResourceRecord();
		} else {
			return false;
		}
	}

	/**
	 * This method shows the Initial Form for modifying a Resource Record
	 *
	 */
	private boolean showInitialForm() {
		Locator objLocator = null;
		Vector vecZones = null;

		try {
			objLocator =
				new GlobalObjectManager(context).getLocatorObject();
			objLocator.mDNSZones.markAttributeToBeRead();
			objLocator.readAttributes();

			vecZones = new Vector();

			Vector vecAliases = new Vector();

			// Fills both vectors. Aliases are written out before zones, so alias entries take the
			// lower indices.
			objLocator.getAllZones(vecZones, vecAliases);

			hashDNSZoneDecodes = new Hashtable();

			// The index carries over from the aliases call into the zones call, so the entries run
			// 0..n-1 with no gaps. The count below is the sum of both sizes.
			int nDataIndex = setZonesToHtt(vecAliases , 0);
			nDataIndex = setZonesToHtt(vecZones, nDataIndex);

			int nCount = vecZones.size() + vecAliases.size();
			resultStrings.put(
				"Task.ModifyResourceRecord.DNSZones.Count",
				String.valueOf(nCount));
		} catch (DNSDHCPException dnsdhcpexcep) {
			dnsdhcpexcep.printStackTrace();
			strException =
				DNSDHCPExceptionHandle.exceptionManipulation(
					dnsdhcpexcep,
					context);


			strFailure =
				eMFrameUtils.getLocalizedString(
					"DNSDHCPResources",
					"DNSDHCPConsts.RES_MODIFYRESOURCERECORD_FAILURE",
					context);

			if (strFailure != null && strException != null) {
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
				resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
			}
			return false;
		}

		return true;
	}


	/**
	 * Sets the Zones to strings to results dictionary
	 *
	 * @param Vector - Vector that contains the DirXML names
	 * @returns int - the number of records for which data has been
	 *					been set to htt
	 */
	protected int setZonesToHtt( Vector vecNames, int nDataIndex ) {
		String strName = null;
		String strDNColonOne = null;

		// nDataIndex is advanced alongside nIndex and returned, so the caller can continue
		// numbering. An empty vector returns the index it was given.
		for ( int nIndex = 0; nIndex < vecNames.size(); nIndex++, nDataIndex++ ) {
			// Get the colon 1 Name
			strName = (String) vecNames.elementAt(nIndex);

			// The key is the name up to the first period. For "zone_a.o" the key is "zone_a",
			// which is shown as "zone.a". Two names with the same first part share a key, and the
			// later one replaces the earlier in the table.
			int nIndexOfDot = strName.indexOf(DNSDHCPConsts_CONSTANT_PERIOD);

			if ( nIndexOfDot != -1) {
				strDNColonOne = strName.substring(0, nIndexOfDot);
			} else {
				strDNColonOne = strName.substring(0, strName.length() );
			}

			hashDNSZoneDecodes.put(strDNColonOne, strName);

			// display the decoded name to the UI
			resultStrings.put("Task.ModifyResourceRecord.DNSZones."	+
					Integer.toString( nDataIndex ), decodeName(strDNColonOne));
		}

		return nDataIndex;
	}

	/**
	 *
	 * Fills all the Zone names and host names to the HTT variables
	 *
	 */
	private void fillZoneValues() {
		int nDataIndex = 0;
		String strDNColonOne = null;

		if (hashDNSZoneDecodes != null) {
			// Hashtable enumeration order is unspecified. After a zone is selected, the list can
			// come back in a different order than showInitialForm produced, and duplicate keys
			// appear only once.
			Enumeration enumZones = hashDNSZoneDecodes.keys();
			while (enumZones.hasMoreElements()) {
				strDNColonOne = (String) enumZones.nextElement();
				resultStrings.put(
					"Task.ModifyResourceRecord.DNSZones."
						+ Integer.toString(nDataIndex++),
					decodeName(strDNColonOne));
			}
			resultStrings.put(
				"Task.ModifyResourceRecord.DNSZones.Count",
				Integer.toString(nDataIndex));
		} else {
			resultStrings.put("Task.ModifyResourceRecord.DNSZones.Count", "0");
		}
	}

	/**
	 *
	 * Construct the DNS Zone Data.
	 *
	 *
	 */

	       				private boolean constructDNSZone() {

					       			// The lookup key is the encoded form of the name the user
					       			// picked. If it is not found, strZoneDomainNameDN keeps
					       			// whatever it held before.
					       			if( strZoneDomainNameSelected != null &&
		       					hashDNSZoneDecodes.containsKey(encodeName(strZoneDomainNameSelected))
				   								) {
				   			// Retrieve the values and populate the vector with those values
					   		strZoneDomainNameDN = (String)
								hashDNSZoneDecodes.get(encodeName(strZoneDomainNameSelected));
		       			}
		       		try {
		       			// Construct the DNS zone object and retrieve the various attributes
		       			objDNSZone =
			            	new DNSZone(context, strZoneDomainNameDN);

		       			objDNSZone.mSOASerial.markAttributeToBeRead();
					 	objDNSZone.readAttributes();
		       			// Only the first value of the SOA serial attribute is used.
		       			Vector vecSOASerial = objDNSZone.mSOASerial.getVectorValue();
		       			Enumeration enumSOASerial = vecSOASerial.elements();
		       			strSOASerialNo = (String) enumSOASerial.nextElement();

		       		} catch ( DNSDHCPException dnsdhcpexcep ) {
				dnsdhcpexcep.printStackTrace();
				strException =
					DNSDHCPExceptionHandle.exceptionManipulation(
						dnsdhcpexcep,
						context);
				strFailure =
						eMFrameUtils.getLocalizedString(
							"DNSDHCPResources",
							"DNSDHCPConsts.RES_MODIFYRESOURCERECORD_FAILURE",
							context);
					if (strFailure != null && strException != null) {
						resultStrings.put("GeneralMsg.MsgTitle", strFailure);
						resultStrings.put(
							"GeneralMsg.MsgBodyPlainText",
							strException);
					}
					return false;

		       		}


		       		return true;
	}

	/**
	 *
	 * Sets the zone selected and the zone DN in the results dictionary
	 *
	 */
	private boolean selectDNSZone() {
		// Puts the selected zone name and its DN into the results
		resultStrings.put(
				"Task.ModifyResourceRecord.SelectedZone",
				strZoneDomainNameSelected);

		resultStrings.put(
					"Task.ModifyResourceRecord.SelectedZone.DN",
					strZoneDomainNameDN);
		// calls the fillZoneValues
		fillZoneValues();

		return true;

	}

	/**
	 *
	 * Reads the Data from the given DNSRRSet
	 *
	 * @param DNSRRSet - RRSet from which the data has to be read
	 * @returns Vector - The RR data of the RR set that is passed in the parameter
	 *
	 * @exception DNSDHCPException - thrown when the RR data cannot be read
	 */
	private Vector readRRs(DNSRRSet objDNSRRSet) throws DNSDHCPException {
		objDNSRRSet.mRRs.markAttributeToBeRead();
		objDNSRRSet.readAttributes();
		return objDNSRRSet.mRRs.getData();
	}

	/**
	 * This method constructs a DNS Set according to the Host Name passed.
	 *
	 */

	private DNSRRSet constructRRSet(String strHostName) throws DNSDHCPException {
		String strHostNameEncoded = encodeName(strHostName);
		String strRRSetHostNameTemp=strHostNameEncoded + DNSDHCPConsts_CONSTANT_PERIOD
			+ strZoneDomainNameDN;
		DNSRRSet objDNSRRSet = null;
		try {
			objDNSRRSet = new DNSRRSet(context, strRRSetHostNameTemp, false);
		} catch (DNSDHCPException dnsdhcpexcep) {
			throw dnsdhcpexcep;
		}

		return objDNSRRSet;

	}

	/**
	 * This function does the actual work (metadirectory calls)
	 * It updates the RR and returns the Result message and the changed URL
	 *
	 * @returns boolean
	 *
	 */
	private boolean doModifyResourceRecord() {
		String strAddress = null;													//RR length: 32 bits (IPv4)
		String strCharacterString = null;											//RR length: variable
		String strCharacterString1 = null;											//RR length: variable
		String strDomainName = null;												//RR data length: variable (length of name)
		String strDomainName1 = null;												//RR data length: variable (length of name)
		String strPort = null;														//RR data length: 16 bits (2 octets)
		String strPriority = null;													//RR data length: 16 bits (2 octets)
		String strWeight = null;													//RR data length: 16 bits (2 octets)
		// Layout of rr: type number, "0", then the type-specific fields in a fixed order. This
		// matches the stored vectors that processRRData reads, where the data fields start at
		// index 2. Vector equality compares elementwise, and the duplicate check and the indexOf
		// lookup below rely on that.
		Vector rr = new Vector();
		String strZone = CONSTANT_ZERO;

		/* case 1 */
		String strRRSetTemp = req.getParameter("SelectedRRType");
		// Turns the type name into its number, for example "MX" becomes "15". A name not in the
		// table adds null.
		String strRRSetTempEnc = (String) hashRRTypeRef.get(strRRSetTemp);
		rr.addElement(strRRSetTempEnc);

		/* case 2 */
		rr.addElement(strZone);
		// -- Read the RR data fields from the form --
		strAddress = req.getParameter("txtDTAddress");
		strDomainName =
			req.getParameter("txtDTDomainName");
		strDomainName1 =
			req.getParameter("txtDTDomainName1");
		strCharacterString =
			req.getParameter("txtDTCharacterString");
		strCharacterString1 =
			req.getParameter("txtDTCharacterString1");
		strPriority = req.getParameter("txtDTNumber");
		strWeight = req.getParameter("txtDTNumber1");
		strPort = req.getParameter("txtDTNumber2");
		String[] strDataSrc =
			req.getParameterValues("txtDTBitmap");

		// Each branch adds fields in the order the stored record has them. SRV, for example, is
		// priority, weight, port, target. Changing the order makes the equality checks below fail.
		if (strRRSetTemp.equals(DNSDHCPConsts_RR_CNAME)) {
			rr.addElement(strDomainName);
		} else if (strRRSetTemp.equals(DNSDHCPConsts_RR_A) || strRRSetTemp.equals(DNSDHCPConsts_RR_AAAA)) {
			rr.addElement(strAddress);
		} else if (strRRSetTemp.equals(DNSDHCPConsts_RR_AFSDB)) {
			rr.addElement(strPriority);
			rr.addElement(strDomainName);

		} else if (strRRSetTemp.equals(DNSDHCPConsts_RR_HINFO)) {
			rr.addElement(strCharacterString);
			rr.addElement(strCharacterString1);

		} else if (strRRSetTemp.equals(DNSDHCPConsts_RR_ISDN)) {
			rr.addElement(strCharacterString);
			rr.addElement(strCharacterString1);

		} else if (strRRSetTemp.equals(DNSDHCPConsts_RR_MB)) {
			rr.addElement(strDomainName);

		} else if (strRRSetTemp.equals(DNSDHCPConsts_RR_MG)) {
			rr.addElement(strDomainName);

		} else if (strRRSetTemp.equals(DNSDHCPConsts_RR_MINFO)) {
			rr.addElement(strDomainName);
			rr.addElement(strDomainName1);

		} else if (strRRSetTemp.equals(DNSDHCPConsts_RR_MR)) {
			rr.addElement(strDomainName);

		} else if (strRRSetTemp.equals(DNSDHCPConsts_RR_MX)) {
			rr.addElement(strPriority);
			rr.addElement(strDomainName);

		} else if (strRRSetTemp.equals(DNSDHCPConsts_RR_NS)) {
			rr.addElement(strDomainName);

		} else if (strRRSetTemp.equals(DNSDHCPConsts_RR_PTR)) {
			rr.addElement(strDomainName);

		} else if (strRRSetTemp.equals(DNSDHCPConsts_RR_PX)) {
			rr.addElement(strPriority);
			rr.addElement(strDomainName);
			rr.addElement(strDomainName1);

		} else if (strRRSetTemp.equals(DNSDHCPConsts_RR_RP)) {
			rr.addElement(strDomainName);
			rr.addElement(strDomainName1);

		} else if (strRRSetTemp.equals(DNSDHCPConsts_RR_RT)) {
			rr.addElement(strPriority);
			rr.addElement(strDomainName);

		} else if (strRRSetTemp.equals(DNSDHCPConsts_RR_SRV)) {
			rr.addElement(strPriority);
			rr.addElement(strWeight);
			rr.addElement(strPort);
			rr.addElement(strDomainName);

		} else if (strRRSetTemp.equals(DNSDHCPConsts_RR_TXT)) {
			rr.addElement(strCharacterString);

		} else if (strRRSetTemp.equals(DNSDHCPConsts_RR_WKS)) {
			rr.addElement(strAddress);
			rr.addElement(strPriority);
			// WKS takes any number of bitmap values. Each selected value becomes its own trailing
			// element.
			if( strDataSrc != null && strDataSrc.length > 0 ) {
				for( int nIndex = 0; nIndex < strDataSrc.length; nIndex++ ) {
					rr.addElement(strDataSrc[nIndex]);
				}
			}

		} else if ( strRRSetTemp.equals(DNSDHCPConsts_RR_X25)) {
			rr.addElement(strCharacterString);
		}

		Vector vecExistingRRData = null;
		try {
			// Construct the RRSet object
			DNSRRSet objDNSRRSet = constructRRSet (strRRSetHostNameSelected);
			// Read the data for the RRSet
			if ( objDNSRRSet != null )
				vecExistingRRData = readRRs (objDNSRRSet);

			// We have the RR data and the modified one. Modify the RRSet data
			if ( vecExistingRRData != null &&
					vecExistingRRData.size() > 0 &&
					vecExistingRRData.contains(vecRRDataPrev)) {
				// An edit that produces a record already present in the set is rejected with error
				// 57 before anything is written.
				if ( vecExistingRRData.contains(rr) ) {
					// Duplicate Resource Record. Throw an exception
					throw new DNSDHCPException(57);
				}
				// Fill up the modified data in the existing data vector
				vecExistingRRData.setElementAt(rr,
					vecExistingRRData.indexOf(vecRRDataPrev));

					objDNSRRSet.mRRs.setData(vecExistingRRData);
					objDNSRRSet.update();
			} else {
				// The selected record is not in the set, so nothing was written.
				throw new DNSDHCPException(3);
			}
		} catch (DNSDHCPException dnsdhcpexcep) {
			dnsdhcpexcep.printStackTrace();
			strException =
				DNSDHCPExceptionHandle.exceptionManipulation(
					dnsdhcpexcep,
					context);

			strFailure =
				eMFrameUtils.getLocalizedString(
					"DNSDHCPResources",
					"DNSDHCPConsts.RES_MODIFYRESOURCERECORD_FAILURE",
					context);

			if (strFailure != null && strException != null) {
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
				resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
				resultStrings.put("GeneralMsg.Mode", "error");
			}
			// Both error and success clear the previous selection. A further modify needs a new
			// selectResourceRecord step first.
			vecExistingRRData = null;
			vecRRDataPrev=null;
			return false;
		}

		strSuccess =
			eMFrameUtils.getLocalizedString(
				"DNSDHCPResources",
				"DNSDHCPConsts.RES_MODIFYRESOURCERECORD_SUCCESS",
				context);

		String strGeneralMsg =
			eMFrameUtils.getLocalizedString(
				"DNSDHCPResources",
				"DNSDHCPConsts.RES_MODIFYRESOURCERECORD_SUCCESSFORRESOURCERECORD",
				context);
		String strGeneralMsg1 =
			eMFrameUtils.getLocalizedString(
				"DNSDHCPResources",
				"DNSDHCPConsts.RES_MODIFYRESOURCERECORD_SUCCESSFORRESOURCERECORD1",
				context);
		String strGeneralMsgDetail =
			strRRSetTemp
			+ CONSTANT_BLANK
			+ strGeneralMsg1
			+ strZoneDomainNameSelected;

		if (strSuccess != null && strGeneralMsg != null) {
			resultStrings.put("GeneralMsg.MsgTitle", strSuccess);
			resultStrings.put("GeneralMsg.MsgBodyPlainText", strGeneralMsg + strGeneralMsgDetail);

				// Returns the user to the selectZone step. booRRModified is passed on so that
				// state can tell whether the zone's serial needs bumping.
				String strGenURL = "webacc?User.context=" + encodeUrlParam(req.getParameter("User.context")) +
				"&taskId=" + encodeUrlParam(req.getParameter("taskId")) + "&merge=dnsdhcp.ModRR" +
				"&error=dev.GenErr" + "&nextState=selectZone";

			String strOldZoneRRFlag = req.getParameter("booRRModified");

			strGenURL += "&booRRModified=" + encodeUrlParam(strOldZoneRRFlag);
			resultStrings.put("GeneralMsg.Url", strGenURL);
		}

		vecExistingRRData = null;
		vecRRDataPrev = null;

		return true;
	}


	/**
	 * A null value becomes the text "null". The single-argument fallback only runs if UTF-8 is
	 * reported unsupported.
	 */
	private static String encodeUrlParam(String value) {
		if (value == null) {
			return String.valueOf(value);
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return URLEncoder.encode(value);
		}
	}

	/**
	 * Encodes a name for the directory: '_' becomes '#' and '.' becomes '_'
	 */
	public String encodeName(String name) {
		// The order matters. '_' is changed to '#' first so that original underscores are not
		// confused with the underscores that replace dots. For example, "a_b.c" becomes "a#b_c".
		return name.replace('_','#').replace('.','_');
	}

	public String decodeName(String name) {
		// The reverse of encodeName, applied in reverse order: "a#b_c" becomes "a_b.c".
		return name.replace('_','.').replace('#','_');
	}

	private boolean updateSOASerialNo() {
		// Increment the SOA Serial No by one
		long lngTempSOASerialNo = Long.parseLong(strSOASerialNo) + 1;

		// if the modified SOA Serial No is greater than the max value it should take,
		// set it to 0.
		if ( lngTempSOASerialNo > 4294967295L ) {
			lngTempSOASerialNo = 0;
		}

		Vector vecSOASerial = new Vector();
		vecSOASerial.addElement(String.valueOf(lngTempSOASerialNo));

		// Update the Zone information. MetaDirectory
		objDNSZone.mSOASerial.setVectorValue(vecSOASerial);
		try {
			objDNSZone.update();
		} catch (DNSDHCPException e) {
			// If the update fails, the flag, serial and zone object are left in place, so a later
			// call tries again.
			return false;
		}

		// On success the state is cleared. Until constructDNSZone runs again, strSOASerialNo is
		// null and the callers skip any further update.
		isZoneDataModified = false;
		strSOASerialNo = null;
		vecSOASerial = null;
		objDNSZone = null;

		return true;
	}

	/**
	 * This function will get all the RRs for the given RRSetHost and fill in the HTT variables
	 *
	 * @param strRRSetHostName :	Host name of the RRSet
	 * @param strRRName :		RR name to be displayed
	 * @param strRRType :		type of RR to be displayed
	 * @returns boolean
	 *
	 */

	public boolean processRRData(String strRRSetHostName, String strRRName, String strRRType) {
		Vector vecRRs = null;
		boolean boolUniqueRRFound=false;

		try {
			DNSRRSet objDNSRRSet = constructRRSet (strRRSetHostName);
			// Read the data for the RRSet
			if ( objDNSRRSet != null )
				vecRRs = readRRs(objDNSRRSet);
			if (vecRRs != null && !vecRRs.isEmpty()) {
				Enumeration eRR = null;
				Vector vData = null;
				String strType = null;
				eRR = vecRRs.elements() ;
				Object objRRData=null;
				while (eRR.hasMoreElements()) {
    				vData = (Vector) eRR.nextElement();
    				strType = (String) vData.firstElement();
    				// The first element of a stored record is the type number. It is mapped back
    				// to a name to pick out only records of the selected type.
    				if (((String)hashRRTypeRefBack.get(strType)).equals(strRRType)) { //check whether this is the RR that user selected.
       					// The text that identifies a record in the list differs by type.
       					// Single-field types use index 2, the field after the two header elements.
       					if (strRRType.equals(DNSDHCPConsts_RR_A) ||
							strRRType.equals(DNSDHCPConsts_RR_CNAME) ||
							strRRType.equals(DNSDHCPConsts_RR_AAAA) ||
       						strRRType.equals(DNSDHCPConsts_RR_MB) ||
       						strRRType.equals(DNSDHCPConsts_RR_MG) ||
       						strRRType.equals(DNSDHCPConsts_RR_MR) ||
       						strRRType.equals(DNSDHCPConsts_RR_NS) ||
       						strRRType.equals(DNSDHCPConsts_RR_PTR) ||
       						strRRType.equals(DNSDHCPConsts_RR_TXT) ||
       						strRRType.equals(DNSDHCPConsts_RR_WKS) ||
       						strRRType.equals(DNSDHCPConsts_RR_X25)
						) {

    						objRRData=vData.elementAt(2);
							if(strRRName.equals(objRRData)){
								boolUniqueRRFound=true;
								// Fill in the RR data for modification and break out of the loop
								fillRRData(vData, strRRType);
								// The first matching record wins. Later records with the same
								// display text are not looked at.
								break;
							}
       					} else if (strRRType.equals(DNSDHCPConsts_RR_AFSDB) ||
       								strRRType.equals(DNSDHCPConsts_RR_MX) ||
       								strRRType.equals(DNSDHCPConsts_RR_PX) ||
       								strRRType.equals(DNSDHCPConsts_RR_RT) ){
      						// Types whose first data field is a preference or priority are
      						// identified by the name at index 3. MX ["15","0","10","mail.x"] is
      						// matched by "mail.x".
      						objRRData=vData.elementAt(3);
							if(strRRName.equals(objRRData)){
								boolUniqueRRFound=true;
								// Fill in the RR data for modification and break out of the loop
								fillRRData(vData, strRRType);
								break;
							}
       					} else if ( strRRType.equals(DNSDHCPConsts_RR_HINFO) ||
       									strRRType.equals(DNSDHCPConsts_RR_ISDN) ||
       									strRRType.equals(DNSDHCPConsts_RR_MINFO) ||
       									strRRType.equals(DNSDHCPConsts_RR_RP)) {
      						// Two-field types are matched by both fields joined with "/". For
      						// example, HINFO ["13","0","cpu","os"] is matched by "cpu/os".
      						objRRData=vData.elementAt(2)+"/"+vData.elementAt(3);
							if(strRRName.equals(objRRData)){
								boolUniqueRRFound=true;
								// Fill in the RR data for modification and break out of the loop
								fillRRData(vData, strRRType);
								break;
							}
       					} else if ( strRRType.equals(DNSDHCPConsts_RR_SRV) ){
      						// SRV is matched by its target, which comes after priority, weight and
      						// port at index 5.
      						objRRData=vData.elementAt(5);
							if(strRRName.equals(objRRData)){
								boolUniqueRRFound=true;
								// Fill in the RR data for modification and break out of the loop
								fillRRData(vData, strRRType);
								break;
							}
						}
					}else continue;
				}

			}
		}
		catch(DNSDHCPException dnsdhcpexcep){
			dnsdhcpexcep.printStackTrace();
			strException =
				eMFrameUtils.getLocalizedString("DNSDHCPResources",
					"DNSDHCPConsts.DNSDHCP_GENERAL_EXCEPTION",context);

			strFailure = eMFrameUtils.getLocalizedString("DNSDHCPResources",
				"DNSDHCPConsts.RES_MODIFYRESOURCERECORD_FAILURE", context);

			if (strFailure != null && strException != null) {
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
				resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
			}
			return false;
		}

		// Check whether the selected Resource Record is a valid one.
		if (boolUniqueRRFound == false) {
			// If this is not the case, issue a message
			// Displays the error message to the user
			strException = eMFrameUtils.getLocalizedString(
				"DNSDHCPResources", "DNSDHCPConsts.RES_IMP_INVALID_RR", context);

			strFailure = eMFrameUtils.getLocalizedString("DNSDHCPResources",
				"DNSDHCPConsts.RES_MODIFYRESOURCERECORD_FAILURE", context);

			if (strFailure != null && strException != null) {
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
				resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
			}
			return false;
		}
		return true;
	}

	/*
	* Actual filling of HTT variables in done by this function. Given the set of RR data and the type
	* this function will fill in the HTTvariables.
	*
	* @param strData - RR data
	* @param strRRType - RR type
	*
	*/

	public void fillRRData(Vector strData, String strRRType) {

		vecRRDataPrev = new Vector();
		// Keeps a reference to the stored vector itself. doModifyResourceRecord later looks it up
		// by equality in a fresh read of the set.
		vecRRDataPrev = strData;

		resultStrings.put("RRType", strRRType);

		// Skips the type number and the zone field at indices 0 and 1. For a record of size 4,
		// RRData.0 and RRData.1 are set and RRDataCount is 2.
		for(int i=2, j=0; i < strData.size(); i++, j++) {
			resultStrings.put("RRData."+j, strData.elementAt(i));
		}
		resultStrings.put("RRDataCount",Integer.toString(strData.size()-2));

		resultStrings.put("HostName", strRRSetHostNameSelected);
		resultStrings.put("DomainName", strZoneDomainNameSelected);
	}
}
