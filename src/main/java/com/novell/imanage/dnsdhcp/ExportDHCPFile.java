/*
 * Writes DHCP configuration, given as Hashtables keyed by attribute label, into a sectioned text
 * file inside a "DhcpDownLoad" folder under the web application home. ExportDHCPFileCreation must
 * run first, because it opens the PrintStream that every later write uses. After that, writeTitle
 * and the process methods each emit a bracketed section header and "Key = value" lines. All output
 * goes through writeData, which wraps long unbracketed text with backslash continuation lines. The
 * inner classes only format values; colon-separated inputs become one quoted or comma-joined
 * continuation line per item, and deleteFileObject closes the stream and removes the file.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Vector;

/**************************************************/
/* Export the DHCP data into a DHCP file          */
/**************************************************/
public class ExportDHCPFile
{

	/**
	 * writeTitle prints this value as the Number in the [Version] section.
	 */
	private int DHCP_VERSION = 1;

	/**
	 * Name of the output file inside the download folder; ExportDHCPFileCreation rejects names
	 * that resolve outside it.
	 */
	private String fileName;

	private TaskContext context;

	/**
	 * First holds the download directory, then the output file once the folder exists;
	 * deleteFileObject deletes whatever it holds at that time.
	 */
	private File fp = null;

	/**
	 * Stays null until ExportDHCPFileCreation succeeds, so any write method called before then
	 * throws NullPointerException.
	 */
	PrintStream ps ;

	Hashtable globalHash = new Hashtable();

 Hashtable subnetHash = new Hashtable();

	Hashtable subnetPoolHash = new Hashtable();

	Vector subnetAddressRange = new Vector();

	/**
	 * Only stores its arguments; nothing on disk is touched until ExportDHCPFileCreation is
	 * called.
	 */
	public ExportDHCPFile(String fileName, TaskContext context)
	{
		this.fileName = fileName;
		this.context = context;
	}

    /****************************************************/
    /* create DHCP File and take a print stream obj     */
    /****************************************************/
    public void ExportDHCPFileCreation() throws DNSDHCPException
    {


		// The context must be a PluginContext, or the cast throws ClassCastException.
		String downloadPath = ((PluginContext)context).getWebappHome().getAbsolutePath() + "/" + "DhcpDownLoad" ;

		try
		{

			fp = new File(downloadPath);
			// mkdir creates only the last folder level, so the web application home itself must
			// already exist, or the export fails with code 24.
			if((fp.isDirectory()) || (fp.mkdir()))
			{
				// create the file
				File downloadDir = fp;
				fp = new File(downloadPath, fileName);
				// Comparing canonical paths rejects a fileName such as "../x" or an absolute path
				// that would place the file outside the download folder.
				if (!isInsideFolder(downloadDir, fp))
					throw new DNSDHCPException(24);
				// FileOutputStream replaces any existing file of the same name with an empty one.
				ps = new PrintStream(new FileOutputStream(fp));
			}
			else
				throw new DNSDHCPException(24);
		}
		catch(FileNotFoundException ex)
		{
			// Every failure in this method, from a missing folder to an I/O error, surfaces as the
			// same DNSDHCPException code 24.
			throw new DNSDHCPException(24);
		}
		catch(IOException ex)
		{
			throw new DNSDHCPException(24);
		}

	}/* end of Creating File */

	/**
	 * Appends a separator to the base before the prefix test, so a sibling such as
	 * ".../DhcpDownLoadX/f" does not pass as inside ".../DhcpDownLoad". A target equal to the
	 * folder itself also fails, because its canonical path lacks the trailing separator.
	 * getCanonicalPath may throw IOException, which the caller turns into code 24.
	 */
	private static boolean isInsideFolder(File folder, File file) throws IOException
	{
		String base = folder.getCanonicalPath();
		String target = file.getCanonicalPath();
		if (!base.endsWith(File.separator))
			base = base + File.separator;
		return target.startsWith(base);
	}

	/**************************************************/
	/* This function writes data to a DHCP File       */
 /**************************************************/

	private void writeData(String outputString)
	{
		/* append the object to the file */
		if (outputString.startsWith("["))
			ps.print(outputString);
		else
		{
			// Text starting with "[" is printed unchanged above, so only section bodies are
			// wrapped. The body is cut into chunks of at most 80 characters. A chunk that holds a
			// newline is printed up to and including it.
			int stringLength = outputString.length();
			int currentPosition = 0;
			int parseEnd = 0;
			int tabLength = 0;
			int totalTabLength=0;
			int newlinePosition = -1;
			String parseString = null;

			while (currentPosition < stringLength)
			{
				parseEnd = currentPosition + 80;
				if (parseEnd > stringLength) parseEnd = stringLength;
				parseString = outputString.substring(currentPosition,parseEnd);
				// A line that ends within the next 80 characters is printed whole, and scanning
				// resumes right after its newline.
				if ((newlinePosition = parseString.indexOf("\n",0)) != -1)
				{
					ps.print(parseString.substring(0,newlinePosition+1));
					currentPosition += (newlinePosition + 1);
				}
				else
				{
					// Counts leading tabs only, because the loop stops at the first character
					// that is not a tab. The count carries over from the previous pass.
					for (int tmp = 0; tmp < parseString.length(); tmp ++)
					{
						if (parseString.charAt(tmp) == '\t')
						{
							totalTabLength++;
						}
						else break;
					}
					// Each tab is counted as 8 columns, so the break point moves left by 8 for
					// each tab. With no tabs, a 100-character line breaks at offset 80, after any
					// spaces there. It prints as the first 80 characters plus a backslash and a
					// CRLF followed by two tabs. The count then becomes 2, so the second chunk of
					// 20 characters gets a budget of 64; 80+64 exceeds 100, so that chunk is
					// printed as is.
					tabLength = 80 - (totalTabLength * 8);
					int currentTmpPosition = currentPosition + tabLength;
					// Since tabLength is at most 80, the budget can pass parseEnd only when
					// parseEnd was cut back to the string end, so this return handles the final
					// chunk.
					if (currentTmpPosition > parseEnd)
					{
						ps.print(parseString);
						return;
					}
					else {
						// Spaces at the break point are skipped, so they end the printed line
						// instead of starting the continuation line.
						while(outputString.charAt(currentTmpPosition) == ' ' )
							currentTmpPosition++;
						ps.print(outputString.substring(currentPosition,currentTmpPosition) + "\\"+"\r\n\t\t");
						currentPosition = currentTmpPosition;
						// Continuation lines begin with the two tabs printed above, so the next
						// pass starts from two tabs' width.
						totalTabLength = 2;
					}
				}
			}

		}

	} /* end of writeData */



	/**************************************************/
	/* Write Version number into file                 */
	/**************************************************/

	public void writeTitle()
	{
		// The signature line does not start with "[", so it goes through the wrapping path, but
		// its newline keeps it intact.
		writeData ("; DHCP3TAB - Please DO NOT delete this signature line.\r\n\r\n");
		writeData ("[Version]\r\n");
		writeData ("\tNumber = " + DHCP_VERSION + "\r\n\r\n");
	} /* end of writeTitle */

	public void deleteFileObject()
	{
		// Needs a prior successful ExportDHCPFileCreation, since both ps and fp are dereferenced;
		// the delete result is ignored.
		ps.close();
		if (fp.delete())
		{
		}
	} /* end of deleteFileObject */


		public void processGlobals(Hashtable globalHash)
		{

			try
			{


				// The header ends with a tab that indents the first key line. Every GlobalObject
				// value ends with CRLF plus a tab, so each following key is indented too.
				writeData("[Globals]\r\n\t");
				String configOptions,excludedMAC,includedMAC,subnetAttributes;

				GlobalObject globalObject = new GlobalObject();

				// Absent keys are skipped, so the section can hold only the header. A non-String
				// value makes the cast throw, which is caught below.
				if((configOptions = (String)globalHash.get("Config Options"))!= null)
				{
					writeData(globalObject.getConfigOptions(configOptions));
				}

				if((excludedMAC = (String)globalHash.get("Excluded MAC"))!= null)
				{
					writeData(globalObject.getMacAddress(excludedMAC,false));

				}

				if((includedMAC = (String)globalHash.get("Included MAC"))!= null)
				{

					writeData(globalObject.getMacAddress(includedMAC,true));

				}

				if((subnetAttributes = (String)globalHash.get("Subnet Attributes"))!= null)
				{
					writeData(globalObject.getSubnetAttribute(subnetAttributes));
				}

				// Ends the section after the final tab-only line, leaving a break before the next
				// header.
				writeData("\r\n");

			}
			catch(Exception ex)
			{
				// Errors are printed and swallowed, so a section may be partly written while the
				// export goes on with later sections.
				ex.printStackTrace();
			}

		}/* end of processGlobals */


		public void processIPAddressConfg(Hashtable ipConfgHash, String objectName)
		{

			try
			{
				// Ends with a plain CRLF, because getIPAddressConfiguration puts the tab at the
				// start of each of its own lines.
				writeData("[IP Address Configuration : \"" + objectName + "\"]" + "\r\n");
				IPAddressConfigurationObject ipAddressConfigurationObject = new IPAddressConfigurationObject();
			 writeData(ipAddressConfigurationObject.getIPAddressConfiguration(ipConfgHash));
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		} /* end of processIPAddressConfg */


		public void processSubnet(Hashtable subnetHash, String objectName)
		{

			try
			{
				// Same layout as the IP Address Configuration section: the header ends with a
				// plain CRLF and SubnetObject indents each line.
				writeData("[Subnet : \"" + objectName + "\"]" + "\r\n");
				SubnetObject subnetObject = new SubnetObject();
				writeData(subnetObject.getSubnetData(subnetHash));
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		} /* end of processSubnet */



	public void processSubnetAddressRange(Hashtable subnetAddressRangeHash, String objectName)
	{

		try
		{
			// Header ends with a plain CRLF, since SubnetAddressRangeObject starts each line with
			// a tab.
			writeData("[Subnet Address Range : \"" + objectName + "\"]" + "\r\n");
			SubnetAddressRangeObject subnetAddressRangeObject = new SubnetAddressRangeObject();
			writeData(subnetAddressRangeObject.getSubnetAddressRange(subnetAddressRangeHash));

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

	} /* end of processSubnetAddressRange */

	public void processSubnetPool(Hashtable subnetPoolHash, String objectName)
	{

		try
		{
			// Uses the trailing-tab layout like Globals, because SubnetPoolObject values end with
			// CRLF plus a tab rather than starting with one.
			writeData("[Subnet Pool : \"" + objectName + "\"]" + "\r\n\t");
			String subnetType, comment,subnetAttributes;

			SubnetPoolObject subnetPoolObject = new SubnetPoolObject();

			if((subnetType = (String)subnetPoolHash.get("Subnet Type"))!= null)
			{
				writeData(subnetPoolObject.getSubnetType(subnetType));
			}

			if((subnetAttributes = (String)subnetPoolHash.get("Subnet Attributes"))!= null)
			{
				writeData(subnetPoolObject.getSubnetAttribute(subnetAttributes));
			}

			if((comment = (String)subnetPoolHash.get("Comment"))!= null)
			{
				writeData(subnetPoolObject.getComment(comment));
			}

			writeData("\r\n");

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

	} /* end of processSubnetPool */

	public void processDHCPServer(Hashtable dhcpServerHash, String objectName)
	{

		try
		{
			// Trailing-tab layout; fields appear in the fixed order of the checks below, whatever
			// the Hashtable's order.
			writeData("[DHCP Server : \"" + objectName + "\"]" + "\r\n\t");
			String dhcpVersion, ipAddressPolicy, snmpTrapFlag,subnetAddressAttribute,primaryServer,
			secondaryServer,ftUpdatingInterval,ftAutomatic,ftSyncDelay,comment;

			DHCPServerObject dhcpServerObject = new DHCPServerObject();

			if((dhcpVersion = (String)dhcpServerHash.get("DHCP Version"))!= null)
			{
				writeData(dhcpServerObject.getDHCPVersion(dhcpVersion));
			}

			if((ipAddressPolicy = (String)dhcpServerHash.get("IP Assignment Policy"))!= null)
			{
				writeData(dhcpServerObject.getAssignmentPolicy(ipAddressPolicy));
			}

			if((snmpTrapFlag = (String)dhcpServerHash.get("SNMP Trap Flag"))!= null)
			{
				writeData(dhcpServerObject.getSNMPTrapFlag(snmpTrapFlag));
			}

			if((subnetAddressAttribute = (String)dhcpServerHash.get("Subnet Address Range Attribute"))!= null)
			{
				writeData(dhcpServerObject.getSubnetAddressRangeAttribute(subnetAddressAttribute));
			}

			if((primaryServer = (String)dhcpServerHash.get("Primary Server Reference"))!= null)
			{
				writeData(dhcpServerObject.getPrimaryServerReference(primaryServer));
			}

			if((secondaryServer = (String)dhcpServerHash.get("Secondary Server Reference"))!= null)
			{
				writeData(dhcpServerObject.getSecondaryServerReference(secondaryServer));
			}

			if((ftUpdatingInterval = (String)dhcpServerHash.get("FT Update Interval"))!= null)
			{
				writeData(dhcpServerObject.getFTUpdateInterval(ftUpdatingInterval));
			}

			if((ftAutomatic = (String)dhcpServerHash.get("FT Automatic"))!= null)
			{
				writeData(dhcpServerObject.getFTAutomatic(ftAutomatic));
			}

			if((ftSyncDelay = (String)dhcpServerHash.get("FT Sync Delay"))!= null)
			{
				writeData(dhcpServerObject.getFTSyncDelay(ftSyncDelay));
			}

			if((comment = (String)dhcpServerHash.get("Comment"))!= null)
			{
				writeData(dhcpServerObject.getComment(comment));
			}

			writeData("\r\n");

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

	} /* end of processDHCPServer */


	/**
	 * Formats Globals values; each result ends with CRLF plus a tab so the next key is already
	 * indented.
	 */
	class GlobalObject
	{

		String getConfigOptions(String configOptions)
		{
			String globalData = "Config Options = " + configOptions;
			return (globalData + "\r\n\t");
		}

		/**
		 * Splits the input at each colon and puts each item on its own continuation line. "A:B"
		 * yields the label line, then "A, " followed by a backslash, then "B". Input without a
		 * colon gives a single item.
		 */
		String getMacAddress(String macAddress,boolean isInclude)
		{
			String macAddressData, tmpMacAddr;

			Object obj = null;
			if(isInclude)
				macAddressData = "Included MAC = " + "\\" + "\r\n\t";
		else
			macAddressData = "Excluded MAC = " + "\\" + "\r\n\t";

			int colonPos = 0;
			int startIndex = 0;

		while((colonPos = macAddress.indexOf(':',startIndex)) != -1)
		{
			tmpMacAddr = macAddress.substring(startIndex,colonPos);
			macAddressData += tmpMacAddr + ", " + "\\" + "\r\n\t";
			macAddress = macAddress.substring(colonPos+1, macAddress.length() );
			// The consumed part is cut off the string, so the search always restarts at index 0 of
			// the remainder.
			startIndex = 0;
		}

		macAddressData += macAddress;

		return (macAddressData + "\r\n\t");
		}

		/**
		 * Like getMacAddress, but each item is quoted and joined with " , ". "x:y" gives "x" and
		 * "y" in quotes on separate lines; an empty input gives one empty pair of quotes.
		 */
		String getSubnetAttribute(String subnetAttributes)
		{
			String subnetAttributeData, tmpSubnetAttr;
			subnetAttributeData = "Subnet Attributes = " + "\\" + "\r\n\t";
			int colonPos = 0;
			int startIndex = 0;

		while((colonPos = subnetAttributes.indexOf(':',startIndex)) != -1)
		{
			tmpSubnetAttr = subnetAttributes.substring(startIndex,colonPos);
			subnetAttributeData += "\"" + tmpSubnetAttr + "\"" + " , " + "\\" + "\r\n\t";
			subnetAttributes = subnetAttributes.substring(colonPos+1, subnetAttributes.length() );
			startIndex = 0;
		}

		subnetAttributeData += "\"" + subnetAttributes + "\"";

		return (subnetAttributeData + "\r\n\t");

		}

	} /* end of inner class GlobalObject */

	class SubnetObject
	{

		/**
		 * Emits a tab-indented "Key = value" line with CRLF for each key present, in a fixed
		 * order; it returns an empty string if none are present.
		 */
		String getSubnetData(Hashtable subnetHash)
		{


			String attributeData = "", valueData = "";

			if((valueData = (String)subnetHash.get("Subnet Address")) != null ){
				attributeData += "\t" + "Subnet Address" + " = " + valueData + "\r\n";
			}


			if((valueData = (String)subnetHash.get("Subnet Mask")) != null ){
				attributeData += "\t" + "Subnet Mask" + " = " + valueData + "\r\n";
			}


			if((valueData = (String)subnetHash.get("Lease Time")) != null ){
				attributeData += "\t" + "Lease Time" + " = " + valueData + "\r\n";
			}


			if((valueData = (String)subnetHash.get("Config Options")) != null ){
				attributeData += "\t" + "Config Options" + " = " + valueData + "\r\n";
			}


			if((valueData = (String)subnetHash.get("Automatic BOOTP")) != null ){
				attributeData += "\t" + "Automatic BOOTP" + " = " + valueData + "\r\n";
			}


			if((valueData = (String)subnetHash.get("Zone Reference")) != null ){
				attributeData += "\t" + "Zone Reference" + " = " + valueData + "\r\n";
			}


			if((valueData = (String)subnetHash.get("Domain Name")) != null ){
				attributeData += "\t" + "Domain Name" + " = " + valueData + "\r\n";
			}


			if((valueData = (String)subnetHash.get("Server IP Address")) != null ){
				attributeData += "\t" + "Server IP Address" + " = " + valueData + "\r\n";
			}


			if((valueData = (String)subnetHash.get("TFTP Server Name")) != null ){
				attributeData += "\t" + "TFTP Server Name" + " = " + valueData + "\r\n";
			}


			if((valueData = (String)subnetHash.get("BOOT File")) != null ){
				attributeData += "\t" + "BOOT File" + " = " + valueData + "\r\n";
			}


			if((valueData = (String)subnetHash.get("Subnet Pool Reference")) != null ){
				attributeData += "\t" + "Subnet Pool Reference" + " = " + valueData + "\r\n";
			}


			if((valueData = (String)subnetHash.get("Subnet Type")) != null ){
				attributeData += "\t" + "Subnet Type" + " = " + valueData + "\r\n";
			}


			if((valueData = (String)subnetHash.get("Comment")) != null ){
				attributeData += "\t" + "Comment" + " = " + valueData + "\r\n";
			}


			return (attributeData);
		}


	} /* end of inner class SubnetObject */


	class SubnetAddressRangeObject
	{

		/**
		 * Same line format as SubnetObject, over the address range keys in a fixed order; missing
		 * keys are left out.
		 */
		String getSubnetAddressRange(Hashtable subnetAddressRangeHash)
		{

			String attributeData = "", valueData = "";

			if((valueData = (String)subnetAddressRangeHash.get("Start Address")) != null ){
				attributeData += "\t" + "Start Address" + " = " + valueData + "\r\n";
			}

			if((valueData = (String)subnetAddressRangeHash.get("End Address")) != null ){
				attributeData += "\t" + "End Address" + " = " + valueData + "\r\n";
			}

			if((valueData = (String)subnetAddressRangeHash.get("DHCP Server Reference")) != null ){
				attributeData += "\t" + "DHCP Server Reference" + " = " + valueData + "\r\n";
			}

			if((valueData = (String)subnetAddressRangeHash.get("DNS Update Option")) != null ){
				attributeData += "\t" + "DNS Update Option" + " = " + valueData + "\r\n";
			}

			if((valueData = (String)subnetAddressRangeHash.get("Range Type")) != null ){
				attributeData += "\t" + "Range Type" + " = " + valueData + "\r\n";
			}

			if((valueData = (String)subnetAddressRangeHash.get("Auto Host Name Start")) != null ){
				attributeData += "\t" + "Auto Host Name Start" + " = " + valueData + "\r\n";
			}

			if((valueData = (String)subnetAddressRangeHash.get("Comment")) != null ){
				attributeData += "\t" + "Comment" + " = " + valueData + "\r\n";
			}

			return (attributeData);
		}

	} /* end of inner class SubnetAddressRangeObject */

	class IPAddressConfigurationObject
	{

		/**
		 * Same line format as SubnetObject, over the IP address keys in a fixed order.
		 */
		String getIPAddressConfiguration(Hashtable ipConfgHash)
		{

			String attributeData = "", valueData = "";

			if((valueData = (String)ipConfgHash.get("IP Address Number")) != null ){
			attributeData += "\t" + "IP Address Number" + " = " + valueData + "\r\n";
			}

			if((valueData = (String)ipConfgHash.get("Assignment Type")) != null ){
			attributeData += "\t" + "Assignment Type" + " = " + valueData + "\r\n";
			}

			if((valueData = (String)ipConfgHash.get("Lease Time")) != null ){
			attributeData += "\t" + "Lease Time" + " = " + valueData + "\r\n";
			}

			if((valueData = (String)ipConfgHash.get("Config Options")) != null ){
			attributeData += "\t" + "Config Options" + " = " + valueData + "\r\n";
			}

			if((valueData = (String)ipConfgHash.get("Host Name")) != null ){
			attributeData += "\t" + "Host Name" + " = " + valueData + "\r\n";
			}

			if((valueData = (String)ipConfgHash.get("Last Used")) != null ){
			attributeData += "\t" + "Last Used" + " = " + valueData + "\r\n";
			}

			if((valueData = (String)ipConfgHash.get("Lease Expiration")) != null ){
			attributeData += "\t" + "Lease Expiration" + " = " + valueData + "\r\n";
			}

			if((valueData = (String)ipConfgHash.get("Object Reference")) != null ){
			attributeData += "\t" + "Object Reference" + " = " + valueData + "\r\n";
			}

			if((valueData = (String)ipConfgHash.get("MAC Address")) != null ){
			attributeData += "\t" + "MAC Address" + " = " + valueData + "\r\n";
			}

			if((valueData = (String)ipConfgHash.get("Client Identifier")) != null ){
			attributeData += "\t" + "Client Identifier" + " = " + valueData + "\r\n";
			}


			return (attributeData);
		}

	} /* end of inner class IPAddressConfigurationObject */

	/**
	 * Formats Subnet Pool values in the trailing-tab layout that processSubnetPool expects.
	 */
	class SubnetPoolObject
	{

		String getSubnetType(String subnetType)
		{
			String subnetTypeData = "Subnet Type = " + subnetType;
			return (subnetTypeData + "\r\n\t");
		}

		String getComment(String comment)
		{
			String commentData = "Comment = " + comment;
			return (commentData + "\r\n\t");
		}

		/**
		 * Produces the same quoted, colon-split list as the Globals version.
		 */
		String getSubnetAttribute(String subnetAttributes)
		{

			String subnetAttributeData, tmpSubnetAttr;
			subnetAttributeData = "Subnet Attributes = " + "\\" + "\r\n\t";
			int colonPos = 0;
			int startIndex = 0;

		while((colonPos = subnetAttributes.indexOf(':',startIndex)) != -1)
		{
			tmpSubnetAttr = subnetAttributes.substring(startIndex,colonPos);
			subnetAttributeData += "\"" + tmpSubnetAttr + "\"" + " , " + "\\" + "\r\n\t";
			subnetAttributes = subnetAttributes.substring(colonPos+1, subnetAttributes.length() );
			startIndex = 0;
		}

		subnetAttributeData += "\"" + subnetAttributes + "\"";

		return (subnetAttributeData + "\r\n\t");

		}

	} /* end of inner class SubnetPoolObject */

	/**
	 * Formats DHCP Server values; each single-value line ends with CRLF plus a tab to indent the
	 * next key.
	 */
	class DHCPServerObject
	{

		String getDHCPVersion(String dhcpVersion)
		{
			String dhcpVersionData = "DHCP Version = " + dhcpVersion;
			return (dhcpVersionData + "\r\n\t");
		}

		String getAssignmentPolicy(String ipAssignmentPolicy)
		{
			String assignmentPolicyData = "IP Assignment Policy = " + ipAssignmentPolicy;
			return (assignmentPolicyData + "\r\n\t");
		}

		String getSNMPTrapFlag(String snmpTrapFlag)
		{
			String snmpTrapData = "SNMP Trap Flag = " + snmpTrapFlag;
			return (snmpTrapData + "\r\n\t");
		}

		/**
		 * Same colon-split quoted list as the subnet attribute formatters, under the label "Subnet
		 * Address Range Attribute".
		 */
		String getSubnetAddressRangeAttribute(String subnetAttributes)
		{

			String subnetAttributeData, tmpSubnetAttr;
			subnetAttributeData = "Subnet Address Range Attribute = " + "\\" + "\r\n\t";
			int colonPos = 0;
			int startIndex = 0;

		while((colonPos = subnetAttributes.indexOf(':',startIndex)) != -1)
		{
			tmpSubnetAttr = subnetAttributes.substring(startIndex,colonPos);
			subnetAttributeData += "\"" + tmpSubnetAttr + "\"" + " , " + "\\" + "\r\n\t";
			subnetAttributes = subnetAttributes.substring(colonPos+1, subnetAttributes.length() );
			startIndex = 0;
		}

		subnetAttributeData += "\"" + subnetAttributes + "\"";

		return (subnetAttributeData + "\r\n\t");

		}

		String getPrimaryServerReference(String primaryServer)
		{
			String primaryServerData = "Primary Server Reference = " + primaryServer;
			return (primaryServerData + "\r\n\t");
		}

		String getSecondaryServerReference(String secondaryServer)
		{
			String secondaryServerData = "Secondary Server Reference = " + secondaryServer;
			return (secondaryServerData + "\r\n\t");
		}

		String getFTUpdateInterval(String ftUpdatingInterval)
		{
			String ftUpdatingData = "FT Update Interval = " + ftUpdatingInterval;
			return (ftUpdatingData + "\r\n\t");
		}

		String getFTAutomatic(String ftAutomatic)
		{
			String ftAutomaticData = "FT Automatic = " + ftAutomatic;
			return (ftAutomaticData + "\r\n\t");
		}

		String getFTSyncDelay(String ftSyncDelay)
		{
			String ftSyncDelayData = "FT Sync Delay = " + ftSyncDelay;
			return (ftSyncDelayData + "\r\n\t");
		}

		String getComment(String comment)
		{
			String commentData = "Comment = " + comment;
			return (commentData + "\r\n\t");
		}

	} /* end of inner class DHCPServerObject */

}
