package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Creates a properly formatted db file for the zone being dumped.
 */
public class ExportDNSFile
{
/**
 * @param ps Object to write to file
 * @param origin field holding origin info @link ExportDNSFile#processSOARecord()
 * @param oldOrigin old origin value 
 * @param currentOwner field holding currentOwner info @link ExportDNSFile#writeData(String)
 * @param vecSOASerial Vector Object holding SOASerial info
 * @param vecSOARetry Vector Object holding SOARetry info
 * @param vecSOARefresh Vector Object holding SOARefresh info
 * @param vecSOAExpire Vector Object holding SOAExpire info
 * @param vecSOAMinimum Vector Object holding SOAMinimum info
 * @param vecZoneDomainName Vector Object holding ZoneDomainName info
 * @param vecSOAAdminMailbox Vector Object holding SOAAdminMailbox info
 * @param vecSOAZoneMaster Vector Object holding SOAZoneMaster info
 * @param dnsZone Object to hold DNSZone data
 * @param fileName holding name of the file to be created
 * @param context used for getting server info
 * @param zoneName name of the zone being exported
 * @param resultStrings Object to write the result messages to
 * @param req request object
 * @param hash object to read ADsDNS resource record and 
 *			convert to human readable format
 * @param bitmapHash object to get the WKS resource record 
 *			protocol and convert to human readable format
 * @param fp required for file manipulation
 * @param IN used in process SOA Record and prepare OutputString functions
 * @param SOA used in process SOA Record and prepare OutputString functions
 * @param ORIGIN$ used in process SOA Record and prepare OutputString functions
{@link #ExportDNSFile(String,TaskContext,String,Properties,HttpServletRequest) ExportDNSFile(String,TaskContext,String,Properties,HttpServletRequest) constructor}
 */
	private PrintStream ps;
	private String origin = null;
	private String oldOrigin = null;
	private String currentOwner = null;  
	private Vector	vecSOASerial = null;
	private Vector	vecSOARetry = null;
	private Vector	vecSOARefresh = null;
	private Vector	vecSOAExpire = null;
	private Vector	vecSOAMinimum = null;
	private Vector	vecZoneDomainName = null;
	private Vector	vecSOAAdminMailbox = null;
	private Vector	vecSOAZoneMaster = null;
	private DNSZone dnsZone = null;
	private String fileName = null;
	private TaskContext context = null;
	private String zoneName = null;
	private Properties resultStrings = null;
	private HttpServletRequest req = null;
	private Hashtable hash = new Hashtable();
	private Hashtable bitmapHash = new Hashtable();
	private File fp = null;
	private String IN, SOA, ORIGIN$;
	private String Title = null;
	private String FileFailure = null;
	private String IOFailure = null;

    /**
    * Constructor.
    * @param fileName name of the file to be created.
    * @param context the task context.
    * @param name name of the zone to export.
    * @param resultStrings receives the failure messages.
    * @param req the request object.
    */
	
	public ExportDNSFile(String fileName, 
						 TaskContext context, 
						 String name, 
						 Properties resultStrings,
						 HttpServletRequest req) {
		this.fileName = fileName;
		this.context  = context;
		zoneName = name;
		this.resultStrings = resultStrings;
		this.req = req;

		IN = "IN";
		SOA = "SOA";
		ORIGIN$ = "$ORIGIN";

		Title = eMFrameUtils.getLocalizedString("DNSDHCPResources",
											 "DNSDHCPConsts.RES_ZONEIMPORT_FAILURE",
											 context);
		FileFailure = eMFrameUtils.getLocalizedString("DNSDHCPResources",
											 "DNSDHCPConsts.RES_FILE_NOT_FOUND",
											 context);
		IOFailure   = eMFrameUtils.getLocalizedString("DNSDHCPResources",
											 "COMMON_CONSTS_FILE_INVALID_DATA",
											 context);
		buildHashtable();
	}
	/**
	* Builds the Hashtable object for reading the ADs DNS Resource records and converting to human readable format.
	*/
	private void buildHashtable() {
		hash.put("1","A");
		hash.put("2","NS");
		hash.put("3","MD");
		hash.put("4","MF");
		hash.put("5","CNAME");
		hash.put("6","SOA");
		hash.put("7","MB");
		hash.put("8","MG");
		hash.put("9","MR");
		hash.put("10","NULLRSC");
		hash.put("11","WKS");
		hash.put("12","PTR");
		hash.put("13","HINFO");
		hash.put("14","MINFO");
		hash.put("15","MX");
		hash.put("16","TXT");
		hash.put("17","RP");

		hash.put("18","AFSDB");
		hash.put("19","X25");
		hash.put("20","ISDN");
		hash.put("21","RT");
		hash.put("22","NSAP");
		hash.put("23","NSAP_PTR");

		//DNSSEC types
		hash.put("24","SIG");
		hash.put("25","KEY");

		hash.put("26","PX");
		hash.put("27","GPOS");
		hash.put("28","AAAA");
		hash.put("29","LOC");
		hash.put("30","NXT");
		hash.put("31","EID");
		hash.put("32","NIMLOC");
		hash.put("33","SRV");
		hash.put("34","ATMA");
		hash.put("35","NAPTR");
	}
	/**
	* Makes hashtable used for reading the Bitmap of zone records
	* and converting to human readable format.
	*/
	private void BitmapHash() {
		bitmapHash.put("1","ICMP");
		bitmapHash.put("3","GGP");
		bitmapHash.put("6","TCP");
		bitmapHash.put("8","EGP");
		bitmapHash.put("9","IGP");
		bitmapHash.put("17","UDP");
	}
	/** 
	* Creates a properly formatted db file for the zone being dumped.
	*@return true or false depending on whether the file was created or not. 
	*@exception DNSDHCPException Exception thrown from DNSZone Class.
	*/	
	public boolean DNSFileCreation()  throws DNSDHCPException{
		String dirPath = null;
		
		dirPath = ((PluginContext)context).getWebappHome().getAbsolutePath() + '/' +"DnsDownLoad";
		
		BitmapHash();
		DNSRRSet pRRSet = null;
		try	{
			
			fp = new File( dirPath );
			
			// the download directory could not be created
			if(!fp.isDirectory() && !fp.mkdir())
				throw new DNSDHCPException (25);
			
			fp = new File(dirPath , fileName);
			
			ps = new PrintStream(new FileOutputStream(fp));			
			
			dnsZone = new DNSZone(context,zoneName);
			
			getSOAInformation(dnsZone);
			
			// The SOA block and the first $ORIGIN line are written only once, while origin is
			// still unset.
			if(origin == null)
				processSOARecord();
				
			Vector vecRRSetCNs = dnsZone.getAllRRSetCNs();
			
			String rrSetCN = null;
			for(int i=0;i<vecRRSetCNs.size();i++)
			{
				rrSetCN = (String) vecRRSetCNs.elementAt(i);
				// Stored RRSet names are relative, so the zone name is appended to build the full
				// name that DNSRRSet reads.
				rrSetCN += '.' + zoneName;
				pRRSet = new DNSRRSet(context, rrSetCN);

				
				pRRSet.mDNSDomainName.markAttributeToBeRead();
				pRRSet.mRRs.markAttributeToBeRead();
				pRRSet.readAttributes();

				String ownerName = null;
				Vector vecdata = null;
				
				ownerName = (pRRSet.mDNSDomainName.getVectorValue()).elementAt(0).toString();
				vecdata = pRRSet.mRRs.getData();
				int rrType = 0;
				for(int j=0;j<vecdata.size();j++) {
			
					// Each record vector holds the numeric type at index 0 and the TTL at index 1,
					// with the record data from index 2 on; a non-numeric type throws
					// NumberFormatException, which the general catch below reports as a failure.
					rrType = Integer.parseInt(((Vector)vecdata.elementAt(j)).elementAt(0).toString());
					switch(rrType) {
						case DNSConstant.RR_WKS:
							String temp = null;
							String temp1 = null;
							// For WKS records, index 3 holds a protocol number that is swapped for
							// its name from bitmapHash, e.g. "6" becomes "TCP"; an unmapped number
							// puts null into the vector.
							temp = (String)bitmapHash.get(((Vector)vecdata.elementAt(j)).elementAt(3).toString());
							((Vector)vecdata.elementAt(j)).setElementAt(temp,3);
						break;
						// HINFO data at indexes 2 and 3 is wrapped in double quotes so that values
						// containing spaces stay one field each in the zone file.
						case DNSConstant.RR_HINFO:
							temp = (new Character('"')).toString()+((Vector)vecdata.elementAt(j)).
										elementAt(2).toString()+(new Character('"')).toString();
							((Vector)vecdata.elementAt(j)).setElementAt(temp,2);
							temp1 = (new Character('"')).toString()+((Vector)vecdata.elementAt(j)).
										elementAt(3).toString()+(new Character('"')).toString();
							((Vector)vecdata.elementAt(j)).setElementAt(temp1,3);
						break;
						// TXT data at index 2 is quoted for the same reason.
						case DNSConstant.RR_TXT:
							temp = (new Character('"')).toString()+((Vector)vecdata.elementAt(j)).
										elementAt(2).toString()+(new Character('"')).toString();
							((Vector)vecdata.elementAt(j)).setElementAt(temp,2);
						break;
					}
				}//end of inner for loop 		
			
				if(ownerName != null && vecdata != null)
					processResourceRecords(ownerName,vecdata);
			}//end of outer for loop..
		}
		catch(FileNotFoundException exc) {
			exc.printStackTrace();			
			return failureMessage(Title ,FileFailure);
		}
		catch(IOException ioexc) {
			ioexc.printStackTrace();			
			return failureMessage(Title, IOFailure);
		}
		catch(Exception e) {
			e.printStackTrace();
			return failureMessage(Title, IOFailure);
		}
		return true;
	}

	/**Closes the output stream and deletes the created file from the server.
	*/ 
	public void deleteFileObject() {
		// ps and fp are set only by DNSFileCreation, so calling this before it throws
		// NullPointerException.
		ps.close();
		if(fp.delete()) {}
	}
	/**
	* Gets the SOA information from the dns zone.
	* @param dnsZone Object of DNSZone from which SOA info is read. 
	*/
	private void getSOAInformation(DNSZone dnsZone) {
		
		if(dnsZone != null){			
			dnsZone.mSOASerial.markAttributeToBeRead();
			dnsZone.mSOARetry.markAttributeToBeRead();
			dnsZone.mSOARefresh.markAttributeToBeRead();
			dnsZone.mSOAExpire.markAttributeToBeRead();
			dnsZone.mSOAMinimum.markAttributeToBeRead();
			dnsZone.mZoneDomainName.markAttributeToBeRead();
			dnsZone.mSOAAdminMailbox.markAttributeToBeRead();
			dnsZone.mSOAZoneMaster.markAttributeToBeRead();		
		
			dnsZone.readAttributes();

			vecSOASerial =  dnsZone.mSOASerial.getVectorValue();
			vecSOARetry	= dnsZone.mSOARetry.getVectorValue();
			vecSOARefresh =  dnsZone.mSOARefresh.getVectorValue();
			vecSOAExpire =  dnsZone.mSOAExpire.getVectorValue();
			vecSOAMinimum =  dnsZone.mSOAMinimum.getVectorValue();
			vecZoneDomainName = dnsZone.mZoneDomainName.getVectorValue();
			vecSOAAdminMailbox = dnsZone.mSOAAdminMailbox.getVectorValue(); 			  
			vecSOAZoneMaster = dnsZone.mSOAZoneMaster.getVectorValue();
		}
	}	
	/**
	* Gets the SOA information from the dns zone and
	* writes it to the file.
	*/
	private void processSOARecord() {	
		String domainName = null;
		String zoneMaster = null;
		String mailBox = null;
		String serial = null;
		String refresh = null;
		String retry = null;
		String expire = null;
		String minimum = null;	
		
		// Each SOA attribute must already hold at least one value; an empty vector throws
		// ArrayIndexOutOfBoundsException.
		domainName = vecZoneDomainName.elementAt(0).toString();
		zoneMaster = vecSOAZoneMaster.elementAt(0).toString();		
		mailBox = vecSOAAdminMailbox.elementAt(0).toString();		
		serial = vecSOASerial.elementAt(0).toString();
		refresh = vecSOARefresh.elementAt(0).toString();		
		retry = vecSOARetry.elementAt(0).toString();		
		expire = vecSOAExpire.elementAt(0).toString();
		minimum = vecSOAMinimum.elementAt(0).toString();		
		
		
		if(null != domainName) {
			String orgn = null;
			// The root zone "." gives an empty origin, so the $ORIGIN line becomes just ".".
			if(domainName.equals("."))
				orgn = "";
			else
				orgn = domainName;

			origin = orgn;
			String zoneName = domainName;
			
			String output = ORIGIN$ + " " + origin + ".\r\n";

			writeData(output);
		
			String master = zoneMaster;
			// The master and mailbox names get a trailing dot so they are read as absolute names
			// and not relative to $ORIGIN.
			if(!master.endsWith("."))
				master = master +'.';

			String prefix = "";			
			
			String RP = mailBox;
			if(!RP.endsWith("."))
				RP = RP + '.';

			String rData = prefix + master + " " + RP + " " + "("+"\r\n";
			
			rData = rData + "\t\t\t\t\t" + serial + "\t; Serial"+"\r\n";
			rData = rData + "\t\t\t\t\t" + refresh + "\t; Refresh"+"\r\n";
			rData = rData + "\t\t\t\t\t" + retry + "\t; Retry"+"\r\n";
			rData = rData + "\t\t\t\t\t" + expire + "\t; Expire"+"\r\n";
			rData = rData + "\t\t\t\t\t" + minimum + "\t)\t; Minimum"+"\r\n";
			
			writeData(prepareOuputString("", zoneName, 0, IN, SOA, rData));
		}	
	}//end of processSOARecord()..

	/**
	* Returns a SOA string to be added to the db file.
	* @param prefix String to append data.
	* @param rhs String rhs data.
	* @param ttl Int ttl.
	* @param cls String class.
	* @param type String type.
	* @param rData String rData
	* @return String Returns output string that is appended to the db file entry. 
	*/			
	private String prepareOuputString( String prefix, String rhs, int ttl, String cls, String type, String rData) {
	
		// Pads the owner column out to about three tab stops of 8 characters; e.g. a 10-character
		// name uses 10/8 = 1 stop, which leaves 2 tabs. A name of 24 or more characters gets no
		// padding.
		int j = 3;
		if(prefix.equals("")) {
			j = j - (rhs.length()/8);
			// The SOA owner is written as "@", meaning the current origin, but the padding is
			// still counted from the full zone name.
			if(type.equalsIgnoreCase(SOA))
				rhs = "@";			
			prefix += rhs;
		}
		
		while(j > 0) {
			prefix += "\t";
			j--;
		}
		String str = null;

		if(ttl != 0)
			str = prefix + ttl + "\t" + cls + "\t" + type + "\t" + rData + "\r\n";		
		else 
			str = prefix + "\t" + cls + "\t" + type + "\t" + rData + "\r\n";		

		return str;
	}
	/**
	* To write the SOA record and also the $ORIGIN field if the domain name changes.
	* Checks if the OWNER name  changes also string manipulation is done to suit 
	* the output format to be written into file.
	* @param str the String data to be written.
	*/
	private void writeData(String str) {
		// A string that is empty or only whitespace makes nextToken throw NoSuchElementException.
		StringTokenizer st = new StringTokenizer(str);
		String owner = st.nextToken();
		
		// $ORIGIN lines go out unchanged and do not change currentOwner.
		if(owner.equalsIgnoreCase(ORIGIN$)) {
			ps.print(str);
			return;
		}
		// A repeated owner is hidden by overwriting its first characters with spaces, so the
		// record carries on the previous owner as the zone file format allows.
		if(owner.equals(currentOwner)) {
			String blanks = "";
			int len = owner.length();
			for(int i = 0; i < len; i++)
				blanks += " ";
			ps.print(blanks + (str.substring(blanks.length())));
			return;
		}
		currentOwner = owner;
		ps.print(str);	
	}

	
	/**
	* Processes the various resource records available for the node 
	* and writes in file with formatting spaces 
	* and tabs etc incorporated.
	* @param domainName String domain name.
	* @param data Vector data actually holds the resource records info. 
	*/
	private void processResourceRecords(String domainName,Vector data) {

	    int pos = domainName.indexOf('.');
	    String own = "";
	    String tld = "";
	    if(pos != -1) {
		   own = domainName.substring(0,pos);
		   tld = domainName.substring(pos+1,domainName.length());
		}
	    else
		   own = domainName;
	    
		// A new $ORIGIN line is written only when the parent domain differs from the one used for
		// the previous node; oldOrigin starts as null, so the first node always gets one.
		if(tld.equals(oldOrigin)) {
			String OWNER = own;			
			String prepareOwner = OWNER + "\t\t\t";
			String RRstring = prepareRRString(data);
			RRstring = prepareOwner + RRstring;
			
			ps.print(RRstring);
		}
		else {
			String ORIGIN   = ORIGIN$ + " " + tld + ".\r\n";
			String OWNER    = own;
			String prepareOwner = ORIGIN + OWNER + "\t\t";
			String RRstring = prepareRRString(data);
			RRstring = prepareOwner + RRstring;
			
			ps.print(RRstring);
		}
		oldOrigin = tld;
	}	
	/** 
	* Captures all the resource records available for the node
	* @param data Vector the data to send back 
	* @return String The output string used by the writeData function.
	* Note: 
	*  In each record of the data vector the elements are
	*	1.type
	*	2.ttl
	*	followed by the record data
	*/
	
	String prepareRRString(Vector data) {
		String rData = "";
		String ttl = null;		
		String class1 = "";
		for(int i =0;i<data.size();i++) {
			
			if(i==0) {
				class1 = IN + "\t"; 
			}
			else
				class1 = "\t\t\t" + IN + "\t";
			String record = "";
			for(int j=0;j<((Vector)data.elementAt(i)).size();j++) {				
				if(j==0) {										
					// Type numbers with no entry in hash come out as the text "null".
					String type = (String )hash.get((String)((Vector)data.elementAt(i)).elementAt(j));					
					record += type + "\t  ";
				}
				if(j==1) {
					ttl = (String)((Vector)data.elementAt(i)).elementAt(1);
					if(ttl == null || ttl.equals("0") || ttl.equals(""))
						;
					else
						record += "\t";
				}
				if(j > 1){
					record += ((Vector)data.elementAt(i)).elementAt(j) + "\t\t";					
				}
			}
				
			// When the TTL is absent or 0, the TTL column is left empty; a tab is put in front of
			// everything built so far so the columns still line up.
			if(ttl == null || ttl.equals("0") || ttl.equals("")) {
				rData = "\t" + rData;
				rData = rData + class1 + record;
				rData = rData + "\r\n";
			}
			else {
				rData	= rData + ttl + "\t" + class1 + record;
				rData = rData + "\r\n";
			}		
		}//end of outer for loop..
		return rData;
	}

	private String getDataFromProperty(String strBundleName)
	{
		return eMFrameUtils.getLocalizedString("DNSDHCPResources",strBundleName,context);
	}
	private boolean failureMessage(String msgHeader, String msgBody) {
		if(null != msgHeader && null != msgBody) {
			resultStrings.put("GeneralMsg.MsgTitle", msgHeader);
			resultStrings.put("GeneralMsg.MsgBody", msgBody);
		}
		return false;
	}
	
}
