package com.novell.nss.link;

import com.novell.nss.c1common.BuildC1ServerMessage;
import com.novell.nss.c1common.nssC1LibMain;
import com.novell.nss.c1common.xmlElement;

/**
* Wrapper around building the link XML elements
* required to perform the link operation, then sending the request to the server.
*/
public class BuildLinkMessage extends BuildC1ServerMessage
{
	
	private static final NSSLinkTools linkRes = new NSSLinkTools() ;
	
	/**
	 * Create a new message for the given login
	 */
	public BuildLinkMessage(String login) {
		super(login);
	}
	
	/**
	 * Replace the XML markup characters in a text value with their entity references.
	 */
	private static String escapeXmlText(String value) {
		if (value == null) {
			return null;
		}
		StringBuffer out = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '&') {
				out.append("&amp;");
			} else if (c == '<') {
				out.append("&lt;");
			} else if (c == '>') {
				out.append("&gt;");
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}
	
	/**
	 * Attempt to create a link between one volume and another. 
     * This method will attempt to create the link your entered. 
     * It will not try to "fix up" anything.
     * @param junctionPath
     * @param junctionName
     * @param junctionDefinition
     * @param ns name space to be used
	 * @return a result code from the XML command
	 */
	public int CreateJunction (String junctionPath, String junctionName, String junctionDefinition, String ns)
	{
		// The namespace name is turned into the number the server expects. The numeric value, not
		// the name given in ns, is what goes into the namespace element further down.
		int source = nssC1LibMain.getNSSNamespaceInt(ns);
		
		// An unknown namespace makes the lookup return -1. The error dialog is shown and that same
		// -1 is returned without contacting the server, so a caller sees the same code as a
		// missing response.
		if (source == -1) {
			BuildC1ServerMessage.displayError(NSSLinkTools.getString("CreateJunctionTitle"), 
				java.text.MessageFormat.format(NSSLinkTools.getString("InvalidNameSpaceErr"), junctionName, ns));
			return source;
		}
		// build the XML request
		StringBuffer request = new StringBuffer();
		// start the NSSRequest and Junction tags
		StringBuffer temp = new StringBuffer("<");
		temp.append( NSSLinkTools.getXMLTag("TAG_NSSREQUEST"));
		temp.append( "><");
		temp.append( NSSLinkTools.getXMLTag("TAG_JUNCTION"));
		temp.append( "><");
		temp.append( NSSLinkTools.getXMLTag("TAG_CREATEJUNCTION"));
		temp.append( ">");
		request.append(temp.toString());
		
		StringBuffer temp1 = new StringBuffer("<");
		temp1.append(NSSLinkTools.getXMLTag("TAG_JUNCTIONPATH"));
		temp1.append(">");
		// The path, name and definition are escaped, so characters such as '<' or '&' in them
		// stay text in the XML the server receives.
		temp1.append(escapeXmlText(junctionPath));
		temp1.append("</");
		temp1.append(NSSLinkTools.getXMLTag("TAG_JUNCTIONPATH"));
		temp1.append("><");
		temp1.append(NSSLinkTools.getXMLTag("TAG_JUNCTIONNAME"));
		temp1.append(">");
		temp1.append(escapeXmlText(junctionName));
		temp1.append("</");
		temp1.append(NSSLinkTools.getXMLTag("TAG_JUNCTIONNAME"));
		temp1.append("><");
		temp1.append(NSSLinkTools.getXMLTag("TAG_JUNCTIONDEFINITION"));
		temp1.append(">");
		temp1.append(escapeXmlText(junctionDefinition));
		temp1.append("</");
		temp1.append(NSSLinkTools.getXMLTag("TAG_JUNCTIONDEFINITION"));
		temp1.append("><");
		temp1.append( NSSLinkTools.getXMLTag("TAG_NAMESPACE"));
		temp1.append(">");
		temp1.append(source);
		temp1.append("</");
		temp1.append( NSSLinkTools.getXMLTag("TAG_NAMESPACE"));
		temp1.append(">");
		request.append(temp1.toString());
		
		StringBuffer temp2 = new StringBuffer("</");
		temp2.append( NSSLinkTools.getXMLTag("TAG_CREATEJUNCTION"));
		temp2.append( "></");
		temp2.append( NSSLinkTools.getXMLTag("TAG_JUNCTION"));
		temp2.append( "></");
		temp2.append( NSSLinkTools.getXMLTag("TAG_NSSREQUEST"));
		temp2.append( ">");
		request.append(temp2.toString());
		
		// A null response means nothing usable came back. It is reported as -1 with no dialog
		// here, so any message the user sees must come from XMLWriteThenRead itself.
		xmlElement response = XMLWriteThenRead(request.toString(), false);
		if (response == null) {
			return -1;
		}
		
		String tag1 = NSSLinkTools.getXMLTag("TAG_JUNCTION");
		xmlElement tag1E = response.getTagElement(tag1);
		
		int tag1R = 0;
		
		// if the response is 0, go ahead and check out the inner result
		if ((tag1R = XMLCheckTagAndResult(tag1, tag1E)) != 0) {
			// result 21702 is returned without showing an error
			if (tag1R != 21702) {
				BuildC1ServerMessage.displayError(null, java.text.MessageFormat.format(NSSLinkTools.getString("BadXMLResultFromServer"), new Integer(tag1R).toString()));
			}
			return tag1R;
		} else {
			// The inner result is returned whether it is zero or not. Unlike SetVLDBConfiguration
			// and CreateVLDBService, a nonzero inner result here shows no dialog, so the caller
			// has to report it.
			String tag1_1 = NSSLinkTools.getXMLTag("TAG_CREATEJUNCTION");
			xmlElement tag1_1E = tag1E.getTagElement(tag1_1);
			int tag1_1R = XMLCheckTagAndResult(tag1_1, tag1_1E);
			if (tag1_1R != 0) {
				return tag1_1R;
			} else {
				return tag1_1R;
			}
		}
	}
	
	/**
	 * Attempt to delete a link between one volume and another. This method will
	 * attempt to delete  the link your entered. It will not try to "fix up" 
	 * anything
	 * @param junctionString path containing the junction to delete
	 * @param junctionName entry point of the junction in the current volume
	 * @return a result code from the XML command
	 */
	public int DeleteJunction (String junctionString, String junctionName)
	{
		// build the XML request
		StringBuffer request = new StringBuffer();
		// start the NSSRequest and Junction tags
		StringBuffer temp = new StringBuffer("<");
		temp.append( NSSLinkTools.getXMLTag("TAG_NSSREQUEST"));
		temp.append( "><");
		temp.append( NSSLinkTools.getXMLTag("TAG_JUNCTION"));
		temp.append( "><");
		temp.append( NSSLinkTools.getXMLTag("TAG_DELETEJUNCTION"));
		temp.append( ">");
		request.append(temp.toString());
		
		StringBuffer temp1 = new StringBuffer("<");
		temp1.append( NSSLinkTools.getXMLTag("TAG_JUNCTIONPATH"));
		temp1.append( ">");
		// The server gets a single path made from the junction's parent path, a '/', and its name.
		// For example, "VOL1:/dir" and "link" become "VOL1:/dir/link". A trailing '/' on
		// junctionString would produce a doubled separator.
		temp1.append( escapeXmlText(junctionString));
		temp1.append( "/");
		temp1.append( escapeXmlText(junctionName));
		temp1.append( "</");
		temp1.append( NSSLinkTools.getXMLTag("TAG_JUNCTIONPATH"));
		temp1.append( ">");
		request.append(temp1.toString());
		
		StringBuffer temp2 = new StringBuffer("</");
		temp2.append( NSSLinkTools.getXMLTag("TAG_DELETEJUNCTION"));
		temp2.append( "></");
		temp2.append( NSSLinkTools.getXMLTag("TAG_JUNCTION"));
		temp2.append( "></");
		temp2.append( NSSLinkTools.getXMLTag("TAG_NSSREQUEST"));
		temp2.append( ">");
		request.append(temp2.toString());
		
		xmlElement response = XMLWriteThenRead(request.toString(), false);
		if (response == null) {
			return -1;
		}
		
		String tag1 = NSSLinkTools.getXMLTag("TAG_JUNCTION");
		xmlElement tag1E = response.getTagElement(tag1);
		int tag1R = 0;
		
		if ((tag1R = XMLCheckTagAndResult(tag1, tag1E)) != 0) {
			if (tag1R != 21702) {
				BuildC1ServerMessage.displayError(null, java.text.MessageFormat.format(NSSLinkTools.getString("BadXMLResultFromServer"), new Integer(tag1R).toString()));
			}
			return tag1R;
		} else {
			String tag1_1 = NSSLinkTools.getXMLTag("TAG_DELETEJUNCTION");
			xmlElement tag1_1E = tag1E.getTagElement(tag1_1);
			int tag1_1R = XMLCheckTagAndResult(tag1_1, tag1_1E);
			if (tag1_1R != 0) {
				return tag1_1R;
			} else {
				return tag1_1R;
			}
		}
	}
	
	/**
	 * Attempts to start the VLDB nlm.
	 * @return a result code from the XML command
	 */
	public int StartVLDBnlm()
	{	
		// build the XML request
		StringBuffer request = new StringBuffer();
		// start the NSSRequest and vldb tags
		StringBuffer temp = new StringBuffer("<");
		temp.append( NSSLinkTools.getXMLTag("TAG_NSSREQUEST"));
		temp.append( "><");
		temp.append( NSSLinkTools.getXMLTag("TAG_VLDB"));
		temp.append( "><");
		temp.append( NSSLinkTools.getXMLTag("TAG_LOADVLDB"));
		temp.append( ">");
		request.append(temp.toString());
		
		StringBuffer temp2 = new StringBuffer("</");
		temp2.append( NSSLinkTools.getXMLTag("TAG_LOADVLDB"));
		temp2.append( "></");
		temp2.append( NSSLinkTools.getXMLTag("TAG_VLDB"));
		temp2.append( "></");
		temp2.append( NSSLinkTools.getXMLTag("TAG_NSSREQUEST"));
		temp2.append( ">");
		request.append(temp2.toString());
		
		xmlElement response = XMLWriteThenRead(request.toString(), false);
		if (response == null) {
			return -1;
		}
		
		String tag1 = NSSLinkTools.getXMLTag("TAG_VLDB");
		xmlElement tag1E = response.getTagElement(tag1);
		int tag1R = 0;
		
		if ((tag1R = XMLCheckTagAndResult(tag1, tag1E)) != 0) {
			if (tag1R != 21702) {
				BuildC1ServerMessage.displayError(null, java.text.MessageFormat.format(NSSLinkTools.getString("BadXMLResultFromServer"), new Integer(tag1R).toString()));
			}
			return tag1R;
		} else {
			String tag1_1 = NSSLinkTools.getXMLTag("TAG_LOADVLDB");
			xmlElement tag1_1E = tag1E.getTagElement(tag1_1);
			int tag1_1R = XMLCheckTagAndResult(tag1_1, tag1_1E);
			if (tag1_1R != 0) {
				return tag1_1R;
			} else {
				return tag1_1R;
			}
		}
	}
	
	/**
	 * Attempts to shut down the VLDB nlm.
	 * @return a result code from the XML command
	 */
	public int StopVLDBnlm()
	{		
		// build the XML request
		StringBuffer request = new StringBuffer();
		// start the NSSRequest and vldb tags
		StringBuffer temp = new StringBuffer("<");
		temp.append( NSSLinkTools.getXMLTag("TAG_NSSREQUEST"));
		temp.append( "><");
		temp.append( NSSLinkTools.getXMLTag("TAG_VLDB"));
		temp.append( "><");
		temp.append( NSSLinkTools.getXMLTag("TAG_SHUTDOWNVLDB"));
		temp.append( ">");
		request.append(temp.toString());
		
		StringBuffer temp1 = new StringBuffer("</");
		temp1.append( NSSLinkTools.getXMLTag("TAG_SHUTDOWNVLDB"));
		temp1.append( "></");
		temp1.append( NSSLinkTools.getXMLTag("TAG_VLDB"));
		temp1.append( "></");
		temp1.append( NSSLinkTools.getXMLTag("TAG_NSSREQUEST"));
		temp1.append( ">");
		request.append(temp1.toString());
		
		xmlElement response = XMLWriteThenRead(request.toString(), false);
		if (response == null) {
			return -1;
		}
		
		String tag1 = NSSLinkTools.getXMLTag("TAG_VLDB");
		xmlElement tag1E = response.getTagElement(tag1);
		
		int tag1R = 0;
		
		if ((tag1R = XMLCheckTagAndResult(tag1, tag1E)) != 0) {
			if (tag1R != 21702) {
				Integer result = new Integer(tag1R);
				BuildC1ServerMessage.displayError(null, java.text.MessageFormat.format(NSSLinkTools.getString("BadXMLResultFromServer"), result.toString()));
			}
			return tag1R;
		} else {
			String tag1_1 = NSSLinkTools.getXMLTag("TAG_SHUTDOWNVLDB");
			xmlElement tag1_1E = tag1E.getTagElement(tag1_1);
			int tag1_1R = XMLCheckTagAndResult(tag1_1, tag1_1E);
			if (tag1_1R != 0) {
				return tag1_1R;
			} else {
				return tag1_1R;
			}
		}		
	}
	
	/**
	 * Asks the server to start the NSS VLDB service.
	 * @return a result code from the XML command
	 */
	public int StartVLDBservice()
	{
		// build the XML request
		StringBuffer request = new StringBuffer();
		// start the NSSRequest and vldb tags
		StringBuffer temp = new StringBuffer("<");
		temp.append( NSSLinkTools.getXMLTag("TAG_NSSREQUEST"));
		temp.append( "><");
		temp.append( NSSLinkTools.getXMLTag("TAG_VLDB"));
		temp.append( "><");
		temp.append( NSSLinkTools.getXMLTag("TAG_STARTSERVICE"));
		temp.append( ">");
		request.append(temp.toString());
		
		StringBuffer temp1 = new StringBuffer("</");
		temp1.append( NSSLinkTools.getXMLTag("TAG_STARTSERVICE"));
		temp1.append( "></");
		temp1.append( NSSLinkTools.getXMLTag("TAG_VLDB"));
		temp1.append( "></");
		temp1.append( NSSLinkTools.getXMLTag("TAG_NSSREQUEST"));
		temp1.append( ">");
		request.append(temp1.toString());
		
		xmlElement response = XMLWriteThenRead(request.toString(), false);
		if (response == null) {
			return -1;
		}
		
		String tag1 = NSSLinkTools.getXMLTag("TAG_VLDB");
		xmlElement tag1E = response.getTagElement(tag1);
		
		int tag1R = 0;
		
		if ((tag1R = XMLCheckTagAndResult(tag1, tag1E)) != 0) {
			if (tag1R != 21702) {
				BuildC1ServerMessage.displayError(null, java.text.MessageFormat.format(NSSLinkTools.getString("BadXMLResultFromServer"), new Integer(tag1R).toString()));
			}
			return tag1R;
			
		} else {
			String tag1_1 = NSSLinkTools.getXMLTag("TAG_STARTSERVICE");
			xmlElement tag1_1E = tag1E.getTagElement(tag1_1);
			int tag1_1R = XMLCheckTagAndResult(tag1_1, tag1_1E);
			if (tag1_1R != 0) {
				return tag1_1R;
			}
			else {
				return tag1_1R;
			}
		}
	}
	
	/**
	 * Asks the server to stop the NSS VLDB service.
	 * @return a result code from the XML command
	 */
	public int StopVLDBservice()
	{
		// build the XML request
		StringBuffer request = new StringBuffer();
		// start the NSSRequest and vldb tags
		StringBuffer temp = new StringBuffer("<");
		temp.append( NSSLinkTools.getXMLTag("TAG_NSSREQUEST"));
		temp.append( "><");
		temp.append( NSSLinkTools.getXMLTag("TAG_VLDB"));
		temp.append( "><");
		temp.append( NSSLinkTools.getXMLTag("TAG_STOPSERVICE"));
		temp.append( ">");
		request.append(temp.toString());
		
		StringBuffer temp1 = new StringBuffer("</");
		temp1.append( NSSLinkTools.getXMLTag("TAG_STOPSERVICE"));
		temp1.append( "></");
		temp1.append( NSSLinkTools.getXMLTag("TAG_VLDB"));
		temp1.append( "></");
		temp1.append( NSSLinkTools.getXMLTag("TAG_NSSREQUEST"));
		temp1.append( ">");
		request.append(temp1.toString());
		
		xmlElement response = XMLWriteThenRead(request.toString(), false);
		if (response == null) {
			return -1;
		}
		
		String tag1 = NSSLinkTools.getXMLTag("TAG_VLDB");
		xmlElement tag1E = response.getTagElement(tag1);
		
		int tag1R = 0;
		
		if ((tag1R = XMLCheckTagAndResult(tag1, tag1E)) != 0) {
			if (tag1R != 21702) {
				BuildC1ServerMessage.displayError(null, java.text.MessageFormat.format(NSSLinkTools.getString("BadXMLResultFromServer"), new Integer(tag1R).toString()));
			}
			return tag1R;
		} else {
			String tag1_1 = NSSLinkTools.getXMLTag("TAG_STOPSERVICE");
			xmlElement tag1_1E = tag1E.getTagElement(tag1_1);
			int tag1_1R = XMLCheckTagAndResult(tag1_1, tag1_1E);
			if (tag1_1R != 0) {
				return tag1_1R;
			} else {
				return tag1_1R;
			}
		}
	}
	
	/**
	 * Gets the current VLDB status and statistics from the
	 * server.
	 * @return XML elements describing all information related to VLDB status
	 */
	public xmlElement GetVLDBInformation()
	{
		// build the XML request
		StringBuffer request = new StringBuffer();
		// start the NSSRequest and vldb tags
		StringBuffer temp = new StringBuffer("<");
		temp.append( NSSLinkTools.getXMLTag("TAG_NSSREQUEST"));
		temp.append( "><");
		temp.append( NSSLinkTools.getXMLTag("TAG_VLDB"));
		temp.append( "><");
		temp.append( NSSLinkTools.getXMLTag("TAG_GETVLDBINFO"));
		// The request asks for every category of VLDB information by setting the type attribute to
		// "all".
		temp.append( " ");
		temp.append( NSSLinkTools.getXMLTag("ATR_TYPE"));
		temp.append( "=\"all\">");
		request.append(temp.toString());
		
		StringBuffer temp1 = new StringBuffer("</");
		temp1.append( NSSLinkTools.getXMLTag("TAG_GETVLDBINFO"));
		temp1.append( "></");
		temp1.append( NSSLinkTools.getXMLTag("TAG_VLDB"));
		temp1.append( "></");
		temp1.append( NSSLinkTools.getXMLTag("TAG_NSSREQUEST"));
		temp1.append( ">");
		request.append(temp1.toString());
		
		xmlElement response = XMLWriteThenRead(request.toString(), false);
		// This method returns an element, not a code, so a missing response, a failed outer result
		// (21702 included) and a missing inner element all come back as null. Callers cannot tell
		// these cases apart.
		if (response == null) {
			return null;
		}
		
		String tag1 = NSSLinkTools.getXMLTag("TAG_VLDB");
		xmlElement tag1E = response.getTagElement(tag1);
		
		int tag1R = 0;
		
		if ((tag1R = XMLCheckTagAndResult(tag1, tag1E)) != 0) {
			if (tag1R != 21702) {
				BuildC1ServerMessage.displayError(null, java.text.MessageFormat.format(NSSLinkTools.getString("BadXMLResultFromServer"), new Integer(tag1R).toString()));
			}
			return null;
		} else {
			String tag1_1 = NSSLinkTools.getXMLTag("TAG_GETVLDBINFO");
			xmlElement tag1_1E = tag1E.getTagElement(tag1_1);
			// This may be null when the response has no info element. The inner result code is
			// never checked here; the element is handed back for the caller to read.
			return tag1_1E;
		}
	}
	
	/**
	 * Sets the current VLDB configuration on the server. 
	 * This includes the API thread count, database path/name, and whether or not to
     * start loading the VLDB service on startup.
	 * @param numThreads number of api threads; "0" leaves the thread count out of the request
	 * @param databasePath database path & filename
	 * @param loadVldb true if the vldb service should be loaded when nss loads
	 * @return a result code from the XML command
	 */
	public int SetVLDBConfiguration(String numThreads, String databasePath, boolean loadVldb)
	{
		// build the XML request
		StringBuffer request = new StringBuffer();
		// start the NSSRequest and vldb tags
		StringBuffer temp = new StringBuffer("<");
		temp.append( NSSLinkTools.getXMLTag("TAG_NSSREQUEST"));
		temp.append( "><");
		temp.append( NSSLinkTools.getXMLTag("TAG_VLDB"));
		temp.append( "><");
		temp.append( NSSLinkTools.getXMLTag("TAG_SETVLDBCONFIGURATION"));
		temp.append( ">");
		request.append(temp.toString());
		
		// finish the param list
		if (numThreads != null && !numThreads.equals("0")) {
			StringBuffer temp1 = new StringBuffer("<");
			temp1.append( NSSLinkTools.getXMLTag("TAG_NUMTHREADS"));
			temp1.append( ">");
			temp1.append( numThreads);
			temp1.append( "</");
			temp1.append( NSSLinkTools.getXMLTag("TAG_NUMTHREADS"));
			temp1.append( ">");
			request.append(temp1.toString());
		}
		
		// A null or empty path leaves the database path element out of the request, so the server
		// keeps the path it already has.
		if (databasePath != null && databasePath.length() > 0) {
			StringBuffer temp1 = new StringBuffer("<");
			temp1.append( NSSLinkTools.getXMLTag("TAG_DATABASEPATH"));
			temp1.append( ">");
			temp1.append( databasePath);
			temp1.append( "</");
			temp1.append( NSSLinkTools.getXMLTag("TAG_DATABASEPATH"));
			temp1.append( ">");
			request.append(temp1.toString());
		}
		
		StringBuffer temp2 = new StringBuffer("<");
		// The auto-load flag is always sent, as the text "true" or "false". Every call therefore
		// sets it, even when only the thread count or path is being changed.
		temp2.append( NSSLinkTools.getXMLTag("TAG_AUTOLOADVLDB"));
		temp2.append( ">");
		temp2.append( (loadVldb) ? "true" : "false");
		temp2.append( "</");
		temp2.append( NSSLinkTools.getXMLTag("TAG_AUTOLOADVLDB"));
		temp2.append( ">");
		request.append(temp2.toString());
		
		StringBuffer temp3 = new StringBuffer("</");
		temp3.append( NSSLinkTools.getXMLTag("TAG_SETVLDBCONFIGURATION"));
		temp3.append( "></");
		temp3.append( NSSLinkTools.getXMLTag("TAG_VLDB"));
		temp3.append( "></");
		temp3.append( NSSLinkTools.getXMLTag("TAG_NSSREQUEST"));
		temp3.append( ">");
		request.append(temp3.toString());
		
		xmlElement response = XMLWriteThenRead(request.toString(), false);
		if (response == null) {
			return -1;
		}
		
		String tag1 = NSSLinkTools.getXMLTag("TAG_VLDB");
		xmlElement tag1E = response.getTagElement(tag1);
		
		int tag1R = 0;
		
		if ((tag1R = XMLCheckTagAndResult(tag1, tag1E)) != 0) {
			if (tag1R != 21702) {
				BuildC1ServerMessage.displayError(null, java.text.MessageFormat.format(NSSLinkTools.getString("BadXMLResultFromServer"), new Integer(tag1R).toString()));
			}
			return tag1R;
		} else {
			String tag1_1 = NSSLinkTools.getXMLTag("TAG_SETVLDBCONFIGURATION");
			xmlElement tag1_1E = tag1E.getTagElement(tag1_1);
			int tag1_1R = XMLCheckTagAndResult(tag1_1, tag1_1E);
			if (tag1_1R != 0) {
				// An inner failure here is shown with the VLDB-specific message from
				// displayLinkError before the code is returned.
				displayLinkError(tag1_1R);
				return tag1_1R;
			} else {
				return tag1_1R;
			}
		}
	}
	
	/**
	 * Start the process to verify and repair the VLDB database
	 * @param repairLevel indicates the repair level. 1=lowLevel, 2=refresh, 3=rebuild 
	 * @return a result code from the XML command
	 */
	public int RepairVLDB(int repairLevel)
	{
		String repairStr;
		
		// Only levels 1 to 3 are mapped to the repair names the server accepts. Any other level
		// returns -1 before any request is sent, which is the same value a missing response gives.
		if (repairLevel == VLDBParams.VLDB_MSG_REPAIR_LOW_LEVEL)
			repairStr = new String("lowLevel");
		else if (repairLevel == VLDBParams.VLDB_MSG_REPAIR_REFRESH)
			repairStr = new String("refresh");
		else if (repairLevel == VLDBParams.VLDB_MSG_REPAIR_REBUILD)
			repairStr = new String("rebuild");
		else
			return -1;
		
		// build the XML request
		StringBuffer request = new StringBuffer();
		// start the NSSRequest and vldb tags
		StringBuffer temp = new StringBuffer("<");
		temp.append( NSSLinkTools.getXMLTag("TAG_NSSREQUEST"));
		temp.append( "><");
		temp.append( NSSLinkTools.getXMLTag("TAG_VLDB"));
		temp.append( "><");
		temp.append( NSSLinkTools.getXMLTag("TAG_STARTREPAIR"));
		temp.append( ">");
		request.append(temp.toString());
		
		// finish the param list
		StringBuffer temp1 = new StringBuffer("<");
		temp1.append( NSSLinkTools.getXMLTag("TAG_REPAIRLEVEL"));
		temp1.append( ">");
		temp1.append( repairStr);
		temp1.append( "</");
		temp1.append( NSSLinkTools.getXMLTag("TAG_REPAIRLEVEL"));
		temp1.append( ">");
		request.append(temp1.toString());
		
		StringBuffer temp2 = new StringBuffer("</");
		temp2.append( NSSLinkTools.getXMLTag("TAG_STARTREPAIR"));
		temp2.append( "></");
		temp2.append( NSSLinkTools.getXMLTag("TAG_VLDB"));
		temp2.append( "></");
		temp2.append( NSSLinkTools.getXMLTag("TAG_NSSREQUEST"));
		temp2.append( ">");
		request.append(temp2.toString());
		
		// get the actual response now.
		xmlElement response = XMLWriteThenRead(request.toString(), false);
		if (response == null) {
			return -1;
		}
		
		String tag1 = NSSLinkTools.getXMLTag("TAG_VLDB");
		xmlElement tag1E = response.getTagElement(tag1);
		
		int tag1R = 0;
		
		if ((tag1R = XMLCheckTagAndResult(tag1, tag1E)) != 0) {
			if (tag1R != 21702) {
				BuildC1ServerMessage.displayError(null, java.text.MessageFormat.format(NSSLinkTools.getString("BadXMLResultFromServer"), new Integer(tag1R).toString()));
			}
			return tag1R;
		} else {
			String tag1_1 = NSSLinkTools.getXMLTag("TAG_STARTREPAIR");
			xmlElement tag1_1E = tag1E.getTagElement(tag1_1);
			int tag1_1R = XMLCheckTagAndResult(tag1_1, tag1_1E);
			if (tag1_1R != 0) {
				return tag1_1R;
			} else {
				return tag1_1R;
			}
		}
	}
	
	/**
	 * Attempt to stop the VLDB verification and repair.
	 * @return a result code from the XML command
	 */
	public int StopVLDBRepair()
	{
		// build the XML request
		StringBuffer request = new StringBuffer();
		// start the NSSRequest and vldb tags
		StringBuffer temp = new StringBuffer("<");
		temp.append( NSSLinkTools.getXMLTag("TAG_NSSREQUEST"));
		temp.append( "><");
		temp.append( NSSLinkTools.getXMLTag("TAG_VLDB"));
		temp.append( "><");
		temp.append( NSSLinkTools.getXMLTag("TAG_STOPREPAIR"));
		temp.append( ">");
		request.append(temp.toString());
		
		StringBuffer temp1 = new StringBuffer("</");
		temp1.append( NSSLinkTools.getXMLTag("TAG_STOPREPAIR"));
		temp1.append( "></");
		temp1.append( NSSLinkTools.getXMLTag("TAG_VLDB"));
		temp1.append( "></");
		temp1.append( NSSLinkTools.getXMLTag("TAG_NSSREQUEST"));
		temp1.append( ">");
		request.append(temp1.toString());
		
		xmlElement response = XMLWriteThenRead(request.toString(), false);
		if (response == null) {
			return -1;
		}
		
		String tag1 = NSSLinkTools.getXMLTag("TAG_VLDB");
		xmlElement tag1E = response.getTagElement(tag1);
		
		int tag1R = 0;
		
		if ((tag1R = XMLCheckTagAndResult(tag1, tag1E)) != 0) {
			if (tag1R != 21702) {
				BuildC1ServerMessage.displayError(null, java.text.MessageFormat.format(NSSLinkTools.getString("BadXMLResultFromServer"), new Integer(tag1R).toString()));
			}
			return tag1R;
		} else {
			String tag1_1 = NSSLinkTools.getXMLTag("TAG_STOPREPAIR");
			xmlElement tag1_1E = tag1E.getTagElement(tag1_1);
			int tag1_1R = XMLCheckTagAndResult(tag1_1, tag1_1E);
			if (tag1_1R != 0) {
				return tag1_1R;
			} else {
				return tag1_1R;
			}
		}
	}
	
	/**
	 * Notification method indicating a change in the list of replicas that this server will use.
	 * This method indicates which type of action occurred and provides server name 
	 * @param type of action taken, 0 = added a replica, 1 = removed a replica
	 * @param serverName name of the replica server that was added or removed.
	 * @return a result code from the XML command
	 */
	public int VLDBReplicaChange(int type, String serverName)
	{
		String actionStr;
			
		// The action tag is picked from the type and used three times: as the opening tag, as the
		// closing tag, and as the inner element checked in the response. It must be the same
		// string in all three places.
		if (type == 0)
			actionStr = NSSLinkTools.getXMLTag("TAG_REPLICAADDEDTOVLDB");
		else if (type == 1) 
			actionStr = NSSLinkTools.getXMLTag("TAG_REPLICAREMOVEDFROMVLDB");
		else
			return -1;
		
		// build the XML request
		StringBuffer request = new StringBuffer();
		// start the NSSRequest and vldb tags
		StringBuffer temp = new StringBuffer("<");
		temp.append( NSSLinkTools.getXMLTag("TAG_NSSREQUEST"));
		temp.append( "><");
		temp.append( NSSLinkTools.getXMLTag("TAG_VLDB"));
		temp.append( "><");
		temp.append( actionStr);
		temp.append( ">");
		request.append(temp.toString());
		
		// finish the param list
		StringBuffer temp2 = new StringBuffer("<");
		temp2.append(NSSLinkTools.getXMLTag("TAG_NDSSERVERNAME"));
		temp2.append(">");
		// The server name is inserted without escaping.
		temp2.append(serverName);
		temp2.append("</");
		temp2.append(NSSLinkTools.getXMLTag("TAG_NDSSERVERNAME"));
		temp2.append(">");
		request.append(temp2.toString());
		
		StringBuffer temp1 = new StringBuffer("</");
		temp1.append( actionStr);
		temp1.append( "></");
		temp1.append( NSSLinkTools.getXMLTag("TAG_VLDB"));
		temp1.append( "></");
		temp1.append( NSSLinkTools.getXMLTag("TAG_NSSREQUEST"));
		temp1.append( ">");		
		request.append(temp1.toString());
		

		xmlElement response = XMLWriteThenRead(request.toString(), false);
		if (response == null) {
			return -1;
		}
		
		String tag1 = NSSLinkTools.getXMLTag("TAG_VLDB");
		xmlElement tag1E = response.getTagElement(tag1);
		int tag1R = 0;
		
		if ((tag1R = XMLCheckTagAndResult(tag1, tag1E)) != 0) {
			if (tag1R != 21702) {
				BuildC1ServerMessage.displayError(null, java.text.MessageFormat.format(NSSLinkTools.getString("BadXMLResultFromServer"), new Integer(tag1R).toString()));
			}
			return tag1R;
		} else {
			String tag1_1 = actionStr;
			xmlElement tag1_1E = tag1E.getTagElement(tag1_1);
			int tag1_1R = XMLCheckTagAndResult(tag1_1, tag1_1E);
			if (tag1_1R != 0) {
				return tag1_1R;
			} else {
				return tag1_1R;
			}
		}
	}
	
	/**
	 * Create a new VLDB service.
	 * @param serviceName service name
	 * @param databasePath database path
	 * @param loadVldb true if the Vldb service should be loaded when NSS loads
	 * @return a result code from the XML command
	 */
	public int CreateVLDBService(String serviceName, String databasePath, boolean loadVldb)
	{
		xmlElement tag1_1E, response;
		String actionTag;
		int result;
		
		// build the XML request
		StringBuffer request = new StringBuffer();
		// start the NSSRequest and vldb tags
		StringBuffer temp = new StringBuffer("<");
		temp.append( NSSLinkTools.getXMLTag("TAG_NSSREQUEST"));
		temp.append( "><");
		temp.append( NSSLinkTools.getXMLTag("TAG_VLDB"));
		temp.append( "><");
		temp.append( NSSLinkTools.getXMLTag("TAG_CREATENEWSERVICE"));
		temp.append( ">");
		request.append(temp.toString());
		
		//create a new service
		StringBuffer temp2 = new StringBuffer("<");
		temp2.append( NSSLinkTools.getXMLTag("TAG_DATABASEPATH"));
		temp2.append( ">");
		// Unlike SetVLDBConfiguration, the path element is always sent. A null path is appended as
		// the text "null" by StringBuffer.
		temp2.append( databasePath);
		temp2.append( "</");
		temp2.append( NSSLinkTools.getXMLTag("TAG_DATABASEPATH"));
		temp2.append( ">");
		request.append(temp2.toString());
		
		// Here auto-load is sent as an empty element, and only when it is true. This differs from
		// SetVLDBConfiguration, which always sends a true or false value.
		if (loadVldb) {
			StringBuffer temp1_1 = new StringBuffer("<");
			temp1_1.append( NSSLinkTools.getXMLTag("TAG_AUTOLOADVLDB"));
			temp1_1.append( "/>");
			request.append(temp1_1.toString());
		}
		
		StringBuffer temp1 = new StringBuffer("</");
		temp1.append( NSSLinkTools.getXMLTag("TAG_CREATENEWSERVICE"));
		temp1.append( "></");
		temp1.append( NSSLinkTools.getXMLTag("TAG_VLDB"));
		temp1.append( "></");
		temp1.append( NSSLinkTools.getXMLTag("TAG_NSSREQUEST"));
		temp1.append( ">");		
		request.append(temp1.toString());
		
		response = XMLWriteThenRead(request.toString(), false);
		if (response == null) {
			return -1;
		}
		
		String tag1 = NSSLinkTools.getXMLTag("TAG_VLDB");
		xmlElement tag1E = response.getTagElement(tag1);
		
		int tag1R = 0;
		
		if ((tag1R = XMLCheckTagAndResult(tag1, tag1E)) != 0) {
			if (tag1R != 21702) {
				BuildC1ServerMessage.displayError(null, java.text.MessageFormat.format(NSSLinkTools.getString("BadXMLResultFromServer"), new Integer(tag1R).toString()));
			}
			return tag1R;
		} else {
			actionTag = NSSLinkTools.getXMLTag("TAG_CREATENEWSERVICE");
			tag1_1E = tag1E.getTagElement(actionTag);
			result = XMLCheckTagAndResult(actionTag, tag1_1E);
			if (result != 0) {
				// An inner failure here is shown with the VLDB-specific message from
				// displayLinkError before the code is returned.
				displayLinkError(result);
				return result;
			} else {
				return result;
			}
		}
	}
	
	/**
	 * Displays a message dialog giving the kind of VLDB message associated with the error code.
	 * @param errorCode the error code returned from the server
	 */
	static public void displayLinkError(int errorCode)
	{
		String strRes, strTmp;
		
		// Only the codes listed below have their own messages. Any other code, including positive
		// ones, falls to the default generic "not complete" text followed by the number.
		switch (errorCode) {
			case VLDBError.VLDB_ERR_DATABASE_IS_CORRUPT:
				strRes = NSSLinkTools.getString("corruptDBError");
				break;
			case VLDBError.VLDB_ERR_SERVICE_IS_NOT_STOPPED:
				strRes = NSSLinkTools.getString("vldbRepairServiceUpError");
				break;
				
			case VLDBError.VLDB_ERR_NO_REPLICA:
				strRes = NSSLinkTools.getString("vldbRepairNoReplicaError");
				break;
				
			case VLDBError.VLDB_ERR_NO_MANAGEMENT_CONTEXT:
				// These messages include the name of the current server, looked up when the dialog
				// is built.
				strTmp = nssC1LibMain.getServerName();
				strRes = java.text.MessageFormat.format(NSSLinkTools.getString("vldbNoMgmtContext"), strTmp);
				break;
				
			case VLDBError.VLDB_ERR_CANNOT_CONNECT:
				strTmp = nssC1LibMain.getServerName();
				strRes = java.text.MessageFormat.format(NSSLinkTools.getString("vldbConnectionError"), strTmp);
				break;
				
			case VLDBError.VLDB_ERR_CANNOT_DISCONNECT:
				strTmp = nssC1LibMain.getServerName();
				strRes = java.text.MessageFormat.format(NSSLinkTools.getString("vldbDisconnectionError"), strTmp);
				break;
				
			case VLDBError.VLDB_ERR_NDS_ERROR:
				strTmp = nssC1LibMain.getServerName();
				strRes = java.text.MessageFormat.format(NSSLinkTools.getString("vldbNDSError"), strTmp);
				break;
				
			case VLDBError.VLDB_ERR_CANT_LOGIN_AS_SERVER:
				strRes = NSSLinkTools.getString("vldbServerLoginError");
				break;

			case VLDBError.VLDB_ERR_REQUEST_TIMED_OUT:
				strTmp = nssC1LibMain.getServerName();
				strRes = java.text.MessageFormat.format(NSSLinkTools.getString("vldbServerTimeOutError"), strTmp);
				break;
				
			case VLDBError.VLDB_ERR_SERVICE_IS_NOT_RUNNING:
				strTmp = nssC1LibMain.getServerName();
				strRes = java.text.MessageFormat.format(NSSLinkTools.getString("vldbServiceNotRunningError"), strTmp);
				break;
				
			default:
				Integer code = new Integer(errorCode);
				strTmp = NSSLinkTools.getString("ErrorCode");
				strRes = NSSLinkTools.getString("NotComplete");
				// The generic text and the formatted code are joined with no separator. Any
				// spacing between them has to come from the resource strings themselves.
				strRes += java.text.MessageFormat.format(strTmp, code.toString());
				break;
		}
		
		// The dialog is shown with a null title, the same way the generic server-result errors
		// above are shown.
		BuildC1ServerMessage.displayError(null, strRes);
	}

}
