package com.novell.nss.c1common;

import com.novell.java.io.DataAccessable;
import com.novell.java.io.RandomAccess;
import com.novell.service.file.nw.NRandomAccessFile;
import com.novell.utility.nmsgbox.NMsgBox;

import java.io.EOFException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * This class holds all the static declarations used to communicate to the C1 server
 * and methods to generate xml messages; 
 */
public class BuildC1ServerMessage
{
	private static NSSTools resources = new NSSTools();
	/**
	 * Set from the constructor, but as a static field, so every instance shares the last value
	 * given.
	 */
	private static String myServerName = null;
	/**
	 * Cache for getContextByName: the last context looked up and the path it was found under. It
	 * is shared by all instances.
	 */
	private static Context oldJndiContext = null;
	private static String oldJndiContextStr = new String();

	public static final int VLDB_ADD_REPLICA = 0;
	public static final int VLDB_DELETE_REPLICA = 1;
	
	public static final int MAX_BUFFER_SIZE = 4096;
	
	public static final int MAX_LOADING = 20;

	public static final int zNOTLOADED = -3;
	public static final int zLOADED = -2;
	public static final int zFAILURE = -1;
	public static final int zOK = 0;
	
	// a list of error codes ... 
	public static final int ERR_UNKNOWN=1;

	public static final int ERR_LENGTH=2;
	public static final int ERR_UNDERSCORE=3;
	public static final int ERR_MULTIPLE_UNDERSCORE=4;
	public static final int ERR_RESERVED_NAME=5;
	public static final int ERR_CHARS=6;
	public static final int ERR_EXISTING_VOLUME=7;
	public static final int ERR_VOLUME_SIZE=8;
	public static final int ERR_INVALID_READ_BUFFER=30;
	public static final int ERR_BAD_DIALOG_PARAMETERS = 42;

	public static final int ERR_INVALID_OP_CODE=52;

	public static final int ERR_NSS_VOLS_ACTION=60;
	public static final int ERR_NSS_VOLS_SALVAGE=61;
	public static final int ERR_NSS_VOLS_PURGE=62;
	public static final int ERR_NSS_VOLS_PAUSE=63;
	public static final int ERR_NSS_VOLS_CONTINUE=64;

// pool related error codes	

	public static final int ERR_ADD_POOL_FAILED=85;
	public static final int ERR_POOL_GET_PROPERTIES=86;
	public static final int ERR_POOL_DELETE_HAS_NSS_VOLS=93;
	public static final int ERR_DEACTIVE_POOL_DELETE=94;
	public static final int ERR_POOL_MAINTENANCE_DELETE=96;

	public static final int ERR_MAX = 100;

	public BuildC1ServerMessage(String serverName)
	{
		// This writes a static field through this, so creating a second instance replaces the name
		// for all of them.
		this.myServerName = serverName;
	}
	
	public BuildC1ServerMessage()
	{
	}

	/**
	 * Shows a warning with a Cancel choice for a pool or load result code and returns the button
	 * the user pressed; unknown codes fall back to a generic pool error text.
	 */
	public static int displayServerWarningWithCancel(int res, String aboText)
	{
		String strText = null;

		switch (res)
		{
			case ERR_POOL_DELETE_HAS_NSS_VOLS:
				strText = MessageFormat.format(NSSTools.getString("deletePoolWithVolWarn"), aboText);
				break;
			case ERR_DEACTIVE_POOL_DELETE:
				strText = MessageFormat.format(NSSTools.getString("deleteDeactivePoolWarn"), aboText);
				break;
			case ERR_POOL_MAINTENANCE_DELETE:
				strText = MessageFormat.format(NSSTools.getString("deleteMaintenancePoolWarn"), aboText);
				break;
			case zNOTLOADED:
				// When the module is not loaded, a suggestion to try loading it again is added on
				// a new line below the warning.
				strText = MessageFormat.format(NSSTools.getString("LoadNLMWarning"), aboText)
							+ NSSTools.getString("newLine")
							+ NSSTools.getString("TryLoadAgainWarning");
				break;
			default:
				strText = NSSTools.getString("poolErrorUnknown");
				break;
		}

		return displayWarningWithCancel(null, strText);
	}

	/**
	 * Show an error message for a server result code.
	 * @param res the result code from the NSS API call
	 * @param aboText name of volume
	 */
	public static void displayServerError(int res, String aboText)
	{
		String strText = null;
		Integer error;

		switch (res)
		{
			case ERR_CHARS: // (6)
			{
				strText = MessageFormat.format(NSSTools.getString("InvalidVolumeNameError"), aboText)
				        + NSSTools.getString("InvalidCharacters");
			}
			break;

			case ERR_EXISTING_VOLUME: // (7)
			{
				strText = MessageFormat.format(NSSTools.getString("InvalidVolumeNameError"), aboText)
				        + NSSTools.getString("ExistingVolume");
			}
			break;

			case ERR_LENGTH: // (2)
			{
				strText = MessageFormat.format(NSSTools.getString("InvalidVolumeNameError"), aboText)
				        + NSSTools.getString("VolumeNameLengthError");
			}
			break;

			case ERR_MULTIPLE_UNDERSCORE: // (4)
			{
				strText = MessageFormat.format(NSSTools.getString("InvalidVolumeNameError"), aboText)
				        + NSSTools.getString("VolumeNameMultiUnderscore");
			}
			break;

			case ERR_RESERVED_NAME: // (5)
			{
				strText = MessageFormat.format(NSSTools.getString("InvalidVolumeNameError"), aboText)
				        + NSSTools.getString("ReservedName");
			}
			break;

			case ERR_UNDERSCORE: // (3)
			{
				strText = MessageFormat.format(NSSTools.getString("InvalidVolumeNameError"), aboText)
				        + NSSTools.getString("VolumeNameUnderscoreError");
			}
			break;

			// The hex cases below are server result codes that share this message table with the
			// small ERR_ codes above; the code values must stay distinct.
			case 0x00005140:
			{
				strText = MessageFormat.format(NSSTools.getString("InvalidVolumeNameError"), aboText);
			}
			break;
			
			case 0x00005141:
			{
				strText = MessageFormat.format(NSSTools.getString("volumeNotFoundError"), aboText);
			}
			break;

			case 0x00005142:
			{
				strText = NSSTools.getString("nssAdminVolumeDeactivateErr");
			}
			break;

			case 0x00005143:
			{
				strText = MessageFormat.format(NSSTools.getString("changeVolumeStateError"), aboText);
			}
			break;

			case 0x00005148:
			{
				strText = MessageFormat.format(NSSTools.getString("volumeExistsError"), aboText);
			}
			break;

			case 0x0000514c:
			{
				strText = MessageFormat.format(NSSTools.getString("poolNotFoundError"), aboText);
			}
			break;

			case 0x0000514d:
			{
				strText = MessageFormat.format(NSSTools.getString("poolStateIncompatibleError"), aboText);
			}
			break;

			case 0x00005161:
			{
				strText = MessageFormat.format(NSSTools.getString("sharedActivateFailure"), aboText);
			}
			break;

			default:
			{
				// For codes without their own text, the numeric code is shown so that the user can
				// report it.
				error = new Integer(res);
				strText = NSSTools.getString("NotComplete")
				        + MessageFormat.format(NSSTools.getString("ErrorCode"), error.toString());
			}
			break;
		}
		displayError(null, strText);
		return;
	}

	/**
	 * Show an error message for a server result code.
	 * @param res the result code from the NSS API call
	 */
	public static void displayServerError(int res)
	{
		String strText = null;

		switch (res)
		{
			case ERR_CHARS: // (6)
			{
				strText = NSSTools.getString("InvalidCharacters");
			}
			break;

			case ERR_EXISTING_VOLUME: // (7)
			{
				strText = NSSTools.getString("ExistingVolume");
			}
			break;

			case ERR_LENGTH: // (2)
			{
				strText = NSSTools.getString("VolumeNameLengthError");
			}
			break;

			case ERR_MULTIPLE_UNDERSCORE: // (4)
			{
				strText = NSSTools.getString("VolumeNameMultiUnderscore");
			}
			break;

			case ERR_RESERVED_NAME: // (5)
			{
				// Unlike the other cases, the reserved-name text is followed by the NotComplete
				// text.
				strText = NSSTools.getString("ReservedName") + NSSTools.getString("NotComplete");
			}
			break;

			case ERR_UNDERSCORE: // (3)
			{
				strText = NSSTools.getString("VolumeNameUnderscoreError");
			}
			break;

			case ERR_VOLUME_SIZE: // (8)
			{
				strText = NSSTools.getString("sizeError");
			}
			break;

			case ERR_INVALID_READ_BUFFER: // (30)
			{
				strText = NSSTools.getString("InvalidReadBuffer");
			}
			break;
			
			case ERR_NSS_VOLS_SALVAGE: // (61)
			{
				strText = NSSTools.getString("salvageNSSVolumeErr");
			}
			break;
			
			case ERR_NSS_VOLS_PURGE: // (62)
			{
				strText = NSSTools.getString("purgeNSSVolumeErr");
			}
			break;
			
			case ERR_NSS_VOLS_PAUSE: // (63)
			{
				strText = NSSTools.getString("pausePurgeNSSVolumeErr");
			}
			break;
			
			case ERR_NSS_VOLS_CONTINUE: // (64)
			{
				strText = NSSTools.getString("continuePurgeNSSVolumeErr");
			}
			break;
			
			case ERR_ADD_POOL_FAILED: // (85)
			{
				strText = NSSTools.getString("AddPool");
			}
			break;
			
			case 0x000051a0:
			{
				strText = NSSTools.getString("ShareSoftwareNotLoaded");
			}
			break;
			
			default:
			{
				// Here the code is added after the ErrorCode text without MessageFormat, unlike
				// the two-argument overload.
				strText = NSSTools.getString("NotComplete") + NSSTools.getString("ErrorCode") + res;
			}
			break;
		}
		displayError(null, strText);
		return;
	}

	/**
	 * Display a generic error message.
	 * @param prefix place this at the front of the title
	 * @param abo the message text
	 */
	public static void displayError(String prefix, String abo)
	{
		StringBuffer strTitle = new StringBuffer();
		if (prefix != null)
			strTitle.append(prefix);
		strTitle.append(NSSTools.getString("ErrTitle"));
		// The fourth argument selects the box style: 3 is used for errors, 1 for plain warnings
		// and 0 for warnings with a Cancel button.
		NMsgBox msgBox = new NMsgBox(null, strTitle.toString(), abo, 3, null);
		msgBox.launch();
		return;
	}

	/**
	 * Display a generic warning message.
	 * @param prefix place this at the front of the title
	 * @param abo the message text
	 */
	public static void displayWarning(String prefix, String abo)
	{
		StringBuffer strTitle = new StringBuffer();
		if (prefix != null)
			strTitle.append(prefix);
		strTitle.append(NSSTools.getString("WarningTitle"));
		NMsgBox msgBox = new NMsgBox(null, strTitle.toString(), abo, 1, null);
		msgBox.launch();
		return;
	}

	/**
	 * Display a generic warning message that can be canceled
	 * @param prefix place this at the front of the title
	 * @param abo the message text
	 * @return the button the user pressed
	 */
	public static int displayWarningWithCancel(String prefix, String abo)
	{
		StringBuffer strTitle = new StringBuffer();
		if (prefix != null)
			strTitle.append(prefix);
		strTitle.append(NSSTools.getString("WarningTitle"));
		NMsgBox msgBox = new NMsgBox(null, strTitle.toString(), abo, 0, null);
		msgBox.launch();
		// The pressed button is read only after launch returns, so the box must be modal for this
		// value to mean anything.
		return msgBox.getPressedButton();

	}

	/**
	 * Show a warning message for a server result code.
	 * @param res the result code from the NSS API call
	 */
	public static void displayServerWarning(int res)
	{
		// Codes other than the two handled below still show a warning dialog, but with an empty
		// message.
		StringBuffer strText = new StringBuffer();
		switch (res)
		{
			case 0x0000529e:
				strText.append(NSSTools.getString("SomeAttribError"));
				break;

			case 0x0000529f:
				strText.append(NSSTools.getString("AllAttribError"));
				break;
			default:
				break;
		}
		displayWarning(null, strText.toString());
		return;
	}
	
	/**
	 * Check if NSS is available on server. NSS is not available if this
	 * fails to open the manage file over the VFS.
	 * @return status --- true if the file could be opened
	 */
	public static boolean isNSSAvailable()
	{
		boolean status = false;
		String path = buildWritePath("Manage_NSS");
		String file = "manage.cmd";
		DataAccessable fileP = (DataAccessable)getContextByName(path);
		
		System.out.println("isNSSAvailable - Looking for: " + path);
		
		if (fileP != null) {
			try {
				// Mode 3 is the same mode XMLWriteThenRead uses to open the command file.
				RandomAccess manageFile = new NRandomAccessFile(file, fileP, 3);
				manageFile.close();
				status = true;
			} catch (IOException abo) {
				System.out.println("isNSSAvailable - Error IOException - path was "+ path +", file was "+ file);
			} catch (NullPointerException abo) {
				System.out.println("isNSSAvailable - Error NullPointerException");
			}
		} else {
			System.out.println("isNSSAvailable - Could not locate: " + path);
		}
		return status;
	}

	/**
	 *  Write a pre-formatted XML request to NDS.cmd or manage.cmd and then read in the reply and format that into XML data.
	 * <br>
	 *  @param request - string containing valid XML to send to C1.
	 *  @param nds - if true, write to the NDS.cmd file, if false, write to the manage.cmd file
	 * <br>
	 *  @return xmlElement containing the reply data, null if there is an error
	 */
	public xmlElement XMLWriteThenRead(String request, boolean nds)
	{
		StringBuffer xmlReply = new StringBuffer();
		String file = null;
		DataAccessable fileP = null;
		
		String path = buildWritePath("Manage_NSS");
		if (nds) {
			file = "NDS.cmd";
		} else {
			file = "manage.cmd";
		}
		
		fileP = (DataAccessable)getContextByName(path);
		
		if (fileP == null) {
			System.out.println("writeThenRead - fileP is null - path was "+ path);
			return null;
		}
		
		try {
			// The file is opened with mode 3 and used for both the write and the read-back; the
			// server's reply replaces the request content in the same file.
			RandomAccess manageFile = new NRandomAccessFile(file, fileP, 3);
			
			/* create the skeleton for the server to fill out */
			String misc = "<virtualIO><datastream name=\"command\"/></virtualIO>";
			manageFile.write(misc.getBytes(), 0, misc.length());
			manageFile.setPosition(0);
			
			/* put our command on the top of the skeleton */
			manageFile.write(request.getBytes(), 0, request.length());
			
			// Rewinding to 0 makes the read start at the top of the file, where the server's reply
			// is read from.
			manageFile.setPosition(0);
			long oldPosition = 0;
			
			// Replies are read in 4096-byte chunks; a reply of 10000 bytes takes three reads,
			// appending 4096, 4096 and then 1808 bytes.
			byte[] buf = new byte[MAX_BUFFER_SIZE];
			
			boolean done = false;
			while (done == false) {
				try {
					// readFully either fills the whole buffer or throws EOFException on a short
					// final chunk; the loop ends only through that exception, so a reply that is
					// an exact multiple of 4096 bytes needs one more read that returns nothing
					// before it stops.
					manageFile.readFully(buf, 0, buf.length);
				} catch (EOFException abo) {
						done = true;
				}
				// The number of bytes taken from this read is worked out from how far the file
				// position moved, not from readFully, because readFully reports no count when it
				// throws at end of file.
				long pos = manageFile.getPosition();
				// After a short final read the buffer holds new bytes only up to pos -
				// oldPosition; the rest are left over from the earlier chunk and are not appended.
				xmlReply.append(new String(buf, 0, (int)pos - (int)oldPosition));
				
				oldPosition = pos;
			}
			
			manageFile.close();
		} catch (IOException abo) {
			System.out.println("writeThenRead - Error IOException - path was "+ path +", file was "+ file);
			abo.printStackTrace();
		} catch (NullPointerException abo) {
			System.out.println("writeThenRead - Error NullPointerException");
			abo.printStackTrace();
		}
		
		// The reply must have the expected root tag, which is the NDS reply tag when nds is true
		// and the NSS reply tag otherwise.
		xmlElement reply = new xmlElement(xmlReply);
		String checkTag = null;
		if (nds) {
			checkTag = NSSTools.getXMLTag("TAG_NDSREPLY");
		} else {
			checkTag = NSSTools.getXMLTag("TAG_NSSREPLY");
		}
		
		int xmlResult = XMLCheckTagAndResult(checkTag, reply);
		if(xmlResult!=0) {

			// 21702 is the code that XMLCheckTagAndResult has already reported itself, so only
			// other non-zero codes are shown here, which keeps the user from seeing two dialogs
			// for one failure.
			if(xmlResult!=21702) {
				Integer res = new Integer(xmlResult);
				BuildC1ServerMessage.displayError(null, MessageFormat.format(NSSTools.getString("BadXMLResultFromServer"), res.toString()));
			}
			return null;
		}
		
		return reply;
	}

	/**
	 * Checks that xmlReply exists and carries tagName, then returns the numeric value of its
	 * result element.
	 */
	public int XMLCheckTagAndResult(String tagName, xmlElement xmlReply)
	{
		// 21702 is the default return value and stands for a missing or mismatched element; in
		// that case, or when the server itself returns 21702, an error dialog is shown here, so
		// callers skip their own dialog for this code.
		int xmlResult = 21702;
	
		// Because of the null test, callers may pass the result of getTagElement straight in
		// without checking it first.
		if(xmlReply != null && xmlReply.getTagName().equals(tagName)!=false)
		{
			// If there is no TAG_RESULT Elemement, the server didn't do anything. Just return OK
			xmlElement result = xmlReply.getTagElement(NSSTools.getXMLTag("TAG_RESULT"));
			if (result == null) {
				return 0;
			}
			
			// If there is one, then get the error code
			String xmlVal = result.getTagAttribute(NSSTools.getXMLTag("TAG_VALUE"));
			
			try
			{
				// A null or non-numeric value attribute makes parseInt throw
				// NumberFormatException, which is mapped to -1.
				xmlResult = Integer.parseInt(xmlVal);
			}
			catch(NumberFormatException e)
			{
				xmlResult = -1;
			}
					
			if(xmlResult==21702)
			{
				displayError(null, NSSTools.getString("BadXMLRequestToServer"));
			}
		}
		else
		{
			displayError(null, MessageFormat.format(NSSTools.getString("BadXMLReplyFromServer"), tagName));
		}
		
		return xmlResult;
	}
	
	/**
	 * Works like XMLCheckTagAndResult but never shows a dialog, so it suits elements that are
	 * allowed to be absent; a missing or mismatched element still returns 21702.
	 */
	public int XMLCheckOptionalTagAndResult(String tagName, xmlElement xmlReply)
	{
		int xmlResult = 21702;
		
		if(xmlReply != null && xmlReply.getTagName().equals(tagName)!=false)
		{
			// If there is no TAG_RESULT Elemement, the server didn't do anything. Just return OK
			xmlElement result = xmlReply.getTagElement(NSSTools.getXMLTag("TAG_RESULT"));
			if (result == null) {
				return 0;
			}
			
			// If there is one, then get the error code
			String xmlVal = result.getTagAttribute(NSSTools.getXMLTag("TAG_VALUE"));
			
			try
			{
				xmlResult = Integer.parseInt(xmlVal);
			}
			catch(NumberFormatException e)
			{
				xmlResult = -1;
			}
		}
		
		return xmlResult;
	}

	
/**** PRIVATE *****/
	
	private static String buildWritePath(String path)
	{
		StringBuffer strFullPath = new StringBuffer();
		String strServerName = nssC1LibMain.getServerName();
		String strServerOnly = "";
		
		// Only the part of the server name before the first period is kept; a name with no period
		// is used as it is.
		int nPeriodIndex = strServerName.indexOf(".");
		if(nPeriodIndex != -1) {
			// This assignment is overwritten on the next line and has no effect.
			strServerOnly = strServerName.substring(nPeriodIndex);
			strServerOnly = strServerName.substring(0,nPeriodIndex);
		} else {
			strServerOnly = strServerName;
		}

		strFullPath.append("Servers/" + strServerOnly + "/FileSystem/_ADMIN/" + path);
		
		
		return strFullPath.toString();
	}

	/**
	 * Looks up a JNDI context through the NetWare initial context factory and returns null if the
	 * lookup fails.
	 */
	private static Context getContextByName(String path)
	{
		if (path.equals(oldJndiContextStr)) {
			if (oldJndiContext != null) {
				return oldJndiContext;
			}
		}
		
		InitialContext jndiContext = null;
		Hashtable env = new Hashtable();
		Object obj = null;
		
		env.put("java.naming.factory.initial", "com.novell.service.nw.NetWareInitialContextFactory");
		
		try {
			jndiContext = new InitialContext(env);
			obj = jndiContext.lookup(path);
		} catch (NamingException e) {
			return null;
		}
		oldJndiContextStr = path;
		// The cast throws ClassCastException if the bound object is not a Context; it is not
		// caught here.
		oldJndiContext = (Context)obj;
		

		return (Context)obj;
	}

	
	/*******************************************************************
	 * Here we handle volume mount status
	 */

	/**
	 * Return true if the given volume is mounted
	 * @param volumeName the name of the volume to look for
	 */
	public boolean isVolumeMounted(String volumeName)
	{
		int error;
		// The request nests as NSS request, then volume, then get-state, then the volume name; the
		// closing tags below must come in the reverse order.
		StringBuffer xmlRequest = new StringBuffer("<" + NSSTools.getXMLTag("TAG_NSSREQUEST") + ">");

		// volume request
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_VOLUME") + ">");
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_GETSTATE") + ">");
		
		// volume parameter
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_VOLUMENAME") + ">" + volumeName +
		                  "</" + NSSTools.getXMLTag("TAG_VOLUMENAME") + ">");

		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_GETSTATE") + ">");
		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_VOLUME") + ">");
		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_NSSREQUEST") + ">");

		xmlElement xmlReply = XMLWriteThenRead(xmlRequest.toString(), false);

		if (xmlReply == null) {
		// XMLWriteThenRead() reports its own errors
			return false;
		}

		// check the volume element of the reply
		String tagName = NSSTools.getXMLTag("TAG_VOLUME");
		xmlElement xmlVolume = xmlReply.getTagElement(tagName);
		// Each level of the reply is checked in turn, volume then get-state then volume state, and
		// any non-zero code stops with false.
		error = XMLCheckTagAndResult(tagName, xmlVolume);

		if (error != 0) {
			if(error!=21702) {
				Integer res = new Integer(error);
				BuildC1ServerMessage.displayError(null, MessageFormat.format(NSSTools.getString("BadXMLResultFromServer"), res.toString()));
			}
			return false;
		}

		// check the getstate element
		String getstate = NSSTools.getXMLTag("TAG_GETSTATE");
		xmlElement xmlGetState = xmlVolume.getTagElement(getstate);
		error = XMLCheckTagAndResult(getstate, xmlGetState);

		if (error != 0) {
			if(error!=21702) {
				Integer res = new Integer(error);
				BuildC1ServerMessage.displayError(null, MessageFormat.format(NSSTools.getString("BadXMLResultFromServer"), res.toString()));
			}
			return false;
		}

		// check the volume state element
		String volumestate = NSSTools.getXMLTag("TAG_VOLUMESTATE");
		xmlElement xmlVolumeState = xmlGetState.getTagElement(volumestate);
		error = XMLCheckTagAndResult(volumestate, xmlVolumeState);

		if (error != 0) {
			if(error!=21702) {
				Integer res = new Integer(error);
				BuildC1ServerMessage.displayError(null, MessageFormat.format(NSSTools.getString("BadXMLResultFromServer"), res.toString()));
			}
			return false;
		}

		// Only the exact value "mounted" counts as mounted; every other state, and every error,
		// gives false.
		return (xmlVolumeState.getTagValue().equals("mounted"));

	}

	/*******************************************************************
	 * Here we handle volume and pool addition to NDS.
	 */

	/**
	 * Add a volume to NDS.
	 * @param volumeName the name to register in NDS
	 * @param poolName the name of the associated pool, null for a traditional volume
	 * @param dfsGuid the dfs guid for the volume
	 */
	public int addVolumeToNDS(String volumeName, String poolName, String dfsGuid)
	{
		int error;
		StringBuffer xmlRequest = new StringBuffer("<" + NSSTools.getXMLTag("TAG_NDSREQUEST") + ">");
		
		// ndsvolume add command
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_NDSVOLUME") + ">");
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_ADDVOLUME"));

		// parameters
		if (poolName == null) {
		// traditional volume, if there is a poolName, this is an NSS volume
			xmlRequest.append(" " + NSSTools.getXMLTag("ATR_TYPE") + "=\"traditional\"");
		}
		xmlRequest.append(">");

		// volume name
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_VOLUMENAME") + ">" + volumeName +
		                  "</" + NSSTools.getXMLTag("TAG_VOLUMENAME") + ">");

		// volume pool name
		if(poolName != null)
		{
			xmlRequest.append("<" + NSSTools.getXMLTag("TAG_POOLNAME") + ">" + poolName +
			                  "</" + NSSTools.getXMLTag("TAG_POOLNAME") + ">");
		}

		// DFS GUID
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_DFSGUID") + ">");
		if (dfsGuid != null) {
			xmlRequest.append(dfsGuid);
		}
		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_DFSGUID") + ">");

		// empty name
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_NAME") + "/>");

		// empty context
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_CONTEXT") + "/>");

		// the NDSpoolName is sent only for an NSS volume
		if(poolName != null)
		{
			xmlRequest.append("<" + NSSTools.getXMLTag("TAG_NDSPOOLNAME") + "/>");
		}

		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_ADDVOLUME") + ">");
		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_NDSVOLUME") + ">");
		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_NDSREQUEST") + ">");
		xmlElement xmlReply = XMLWriteThenRead(xmlRequest.toString(), true);

		if (xmlReply == null) {
		// XMLWriteThenRead() reports its own errors
			return -1;
		}

		// check the ndsvolume element of the reply
		String tagName = NSSTools.getXMLTag("TAG_NDSVOLUME");
		xmlElement xmlNDSVolume = xmlReply.getTagElement(tagName);
		error = XMLCheckTagAndResult(tagName, xmlNDSVolume);

		if (error != 0) {
			if(error!=21702) {
				Integer res = new Integer(error);
				BuildC1ServerMessage.displayError(null, MessageFormat.format(NSSTools.getString("BadXMLResultFromServer"), res.toString()));
			}
			// A failure at the outer element is returned as -1, while a failure at the inner add
			// element returns the server's own code.
			return -1;
		}

		// check the AddVolume element
		String volumeAddTag = NSSTools.getXMLTag("TAG_ADDVOLUME");
		xmlElement xmlAdd = xmlNDSVolume.getTagElement(volumeAddTag);
		error = XMLCheckTagAndResult(volumeAddTag, xmlAdd);
		return error;
	}

	/**
	 * Remove a volume from NDS.
	 * @param volumeName the name in NDS
	 */
	public int removeVolumeFromNDS(String volumeName)
	{
		int error;
		StringBuffer xmlRequest = new StringBuffer("<" + NSSTools.getXMLTag("TAG_NDSREQUEST") + ">");
		
		// ndsvolume remove command
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_NDSVOLUME") + ">");
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_REMOVEVOLUME") + ">");

		// name
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_NAME") + ">" + volumeName +
		                  "</" + NSSTools.getXMLTag("TAG_NAME") + ">");
		// context
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_CONTEXT") + "/>");

		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_REMOVEVOLUME") + ">");
		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_NDSVOLUME") + ">");
		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_NDSREQUEST") + ">");
		xmlElement xmlReply = XMLWriteThenRead(xmlRequest.toString(), true);

		if (xmlReply == null) {
		// XMLWriteThenRead() reports its own errors
			return -1;
		}

		// check the ndsvolume element of the reply
		String tagName = NSSTools.getXMLTag("TAG_NDSVOLUME");
		xmlElement xmlNDSVolume = xmlReply.getTagElement(tagName);
		error = XMLCheckTagAndResult(tagName, xmlNDSVolume);

		if (error != 0) {
			if(error!=21702) {
				Integer res = new Integer(error);
				BuildC1ServerMessage.displayError(null, MessageFormat.format(NSSTools.getString("BadXMLResultFromServer"), res.toString()));
			}
			return -1;
		}

		// check the RemoveVolume element
		String volumeRemoveTag = NSSTools.getXMLTag("TAG_REMOVEVOLUME");
		xmlElement xmlAdd = xmlNDSVolume.getTagElement(volumeRemoveTag);
		error = XMLCheckTagAndResult(volumeRemoveTag, xmlAdd);
		return error;
	}


	/**
	 * Add a pool to NDS.
	 * @param poolName the name to register in NDS
	 * @param shared is the pool shared out?
	 */
	public int addPoolToNDS(String poolName, boolean shared)
	{
		int error;
		StringBuffer xmlRequest = new StringBuffer("<" + NSSTools.getXMLTag("TAG_NDSREQUEST") + ">");

		// ndspool command
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_NDSPOOL") + ">");
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_ADDPOOL") + ">");

		// pool name
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_POOLNAME") + ">" + poolName +
		                  "</" + NSSTools.getXMLTag("TAG_POOLNAME") + ">");

		// empty name
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_NAME") + "/>");

		// empty context
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_CONTEXT") + "/>");

		// shared flag
		if (shared) {
			xmlRequest.append("<" + NSSTools.getXMLTag("TAG_SHARED") + "/>");
		}

		// link attached volumes
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_LINKVOLUMES") + "/>");

		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_ADDPOOL") + ">");
		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_NDSPOOL") + ">");
		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_NDSREQUEST") + ">");
		xmlElement xmlReply = XMLWriteThenRead(xmlRequest.toString(), true);

		if (xmlReply == null) {
		// XMLWriteThenRead() reports its own errors
			return -1;
		}

		// check the ndspool element of the reply
		String tagName = NSSTools.getXMLTag("TAG_NDSPOOL");
		xmlElement xmlNDSPool = xmlReply.getTagElement(tagName);
		error = XMLCheckTagAndResult(tagName, xmlNDSPool);

		if (error != 0) {
			if(error!=21702) {
				Integer res = new Integer(error);
				BuildC1ServerMessage.displayError(null, MessageFormat.format(NSSTools.getString("BadXMLResultFromServer"), res.toString()));
			}
			return -1;
		}

		// check the AddPool element
		String poolAddTag = NSSTools.getXMLTag("TAG_ADDPOOL");
		xmlElement xmlAdd = xmlNDSPool.getTagElement(poolAddTag);
		error = XMLCheckTagAndResult(poolAddTag, xmlAdd);
		return error;
	}

	/**
	 * Remove a pool from NDS.
	 * @param poolName the name in NDS
	 */
	public int removePoolFromNDS(String poolName)
	{
		int error;
		StringBuffer xmlRequest = new StringBuffer("<" + NSSTools.getXMLTag("TAG_NDSREQUEST") + ">");

		// ndspool command
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_NDSPOOL") + ">");
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_REMOVEPOOL") + ">");

		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_NAME") + ">" + poolName +
		                  "</" + NSSTools.getXMLTag("TAG_NAME") + ">");
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_CONTEXT") + "/>");

		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_REMOVEPOOL") + ">");
		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_NDSPOOL") + ">");
		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_NDSREQUEST") + ">");
		xmlElement xmlReply = XMLWriteThenRead(xmlRequest.toString(), true);

		if (xmlReply == null) {
		// XMLWriteThenRead() reports its own errors
			return -1;
		}

		// check the ndspool element of the reply
		String tagName = NSSTools.getXMLTag("TAG_NDSPOOL");
		xmlElement xmlNDSPool = xmlReply.getTagElement(tagName);
		error = XMLCheckTagAndResult(tagName, xmlNDSPool);

		if (error != 0) {
			if(error!=21702) {
				Integer res = new Integer(error);
				BuildC1ServerMessage.displayError(null, MessageFormat.format(NSSTools.getString("BadXMLResultFromServer"), res.toString()));
			}
			return -1;
		}

		// check the RemovePool element
		String poolRemoveTag = NSSTools.getXMLTag("TAG_REMOVEPOOL");
		xmlElement xmlRemove = xmlNDSPool.getTagElement(poolRemoveTag);
		error = XMLCheckTagAndResult(poolRemoveTag, xmlRemove);
		return error;
	}

	/**
	 * Lookup C1 related attributes for a pool or volume.
	 * @param context the context of the object in NDS
	 * @param poolName the name of the object in NDS
	 * @param attributeName the name of the attribute
	 * @return the attribute value, null on error
	 */
	public String GetNDSAttribute(String context, String poolName, String attributeName)
	{
		int error;
		StringBuffer xmlRequest = new StringBuffer("<" + NSSTools.getXMLTag("TAG_NDSREQUEST") + ">");

		// ndsobject command
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_NDSOBJECT") + ">");
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_GETATTRIBUTE") + ">");

		// object name
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_NAME") + ">" + poolName +
		                  "</" + NSSTools.getXMLTag("TAG_NAME") + ">");

		// context and attribute name
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_CONTEXT") + ">" + context +
		                  "</" + NSSTools.getXMLTag("TAG_CONTEXT") + ">");
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_ATTRIBUTENAME") + ">" + attributeName +
		                  "</" + NSSTools.getXMLTag("TAG_ATTRIBUTENAME") + ">");

		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_GETATTRIBUTE") + ">");
		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_NDSOBJECT") + ">");
		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_NDSREQUEST") + ">");
		xmlElement xmlReply = XMLWriteThenRead(xmlRequest.toString(), true);

		if (xmlReply == null) {
		// XMLWriteThenRead() reports its own errors
			return null;
		}

		// check the ndsobject element of the reply
		String tagName = NSSTools.getXMLTag("TAG_NDSOBJECT");
		xmlElement xmlNDSObject = xmlReply.getTagElement(tagName);
		error = XMLCheckTagAndResult(tagName, xmlNDSObject);

		if (error != 0) {
			if(error!=21702) {
				Integer res = new Integer(error);
				BuildC1ServerMessage.displayError(null, MessageFormat.format(NSSTools.getString("BadXMLResultFromServer"), res.toString()));
			}
			return null;
		}

		// check the GetAttribute element
		String getAttributeTag = NSSTools.getXMLTag("TAG_GETATTRIBUTE");
		xmlElement xmlGetAttribute = xmlNDSObject.getTagElement(getAttributeTag);
		// From this point failures show no extra dialog, beyond the one XMLCheckTagAndResult shows
		// for 21702, and simply give null.
		error = XMLCheckTagAndResult(getAttributeTag, xmlGetAttribute);
		if (error != 0) {
			return null;
		}

		// Despite its name, this variable holds the NDS attribute tag, not the DFS GUID tag.
		String dfsGuidTag = NSSTools.getXMLTag("TAG_NDSATTRIBUTE");
		xmlElement xmlAttribute = xmlGetAttribute.getTagElement(dfsGuidTag);
		error = XMLCheckTagAndResult(dfsGuidTag, xmlAttribute);
		if (error != 0) {
			return null;
		}

		return (xmlAttribute.getTagValue());
	}

	/*******************************************************************
	 * Here we handle dfsguid assignment to pools and volumes
	 */
	/**
	 * Return dfsguid for a pool or volume.
	 * @param volumeName the name of the NSS pool or volume
	 * @return the dfsguid, null on error
	 */
	public String GetVolumeDFSGuid(String volumeName)
	{
		int error;
		StringBuffer xmlRequest = new StringBuffer("<" + NSSTools.getXMLTag("TAG_NSSREQUEST") + ">");
		// DFS command
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_DFS") + ">");
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_GETDFSGUID") + ">");

		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_VOLUMENAME") + ">" + volumeName +
		                  "</" + NSSTools.getXMLTag("TAG_VOLUMENAME") + ">");

		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_GETDFSGUID") + ">");
		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_DFS") + ">");
		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_NSSREQUEST") + ">");
		xmlElement xmlReply = XMLWriteThenRead(xmlRequest.toString(), false);

		if (xmlReply == null) {
		// XMLWriteThenRead() reports its own errors
			return null;
		}

		// check the dfs element of the reply
		String tagName = NSSTools.getXMLTag("TAG_DFS");
		xmlElement xmlDFS = xmlReply.getTagElement(tagName);
		error = XMLCheckTagAndResult(tagName, xmlDFS);

		if (error != 0) {
			if(error!=21702) {
				Integer res = new Integer(error);
				BuildC1ServerMessage.displayError(null, MessageFormat.format(NSSTools.getString("BadXMLResultFromServer"), res.toString()));
			}
			return null;
		}

		// check the GetDFSGuid element
		String getDFSGuidTag = NSSTools.getXMLTag("TAG_GETDFSGUID");
		xmlElement xmlGetDFSGuid = xmlDFS.getTagElement(getDFSGuidTag);
		error = XMLCheckTagAndResult(getDFSGuidTag, xmlGetDFSGuid);
		if (error != 0) {
			return null;
		}

		String dfsGuidTag = NSSTools.getXMLTag("TAG_DFSGUID");
		xmlElement xmlDFSGuid = xmlGetDFSGuid.getTagElement(dfsGuidTag);
		error = XMLCheckTagAndResult(dfsGuidTag, xmlDFSGuid);
		if (error != 0) {
			return null;
		}

		// return the dfsguid string
		return (xmlDFSGuid.getTagValue());
	}

	/**
	 * Assign a dfsguid to a pool or volume
	 * @param volumeName the name of the NSS volume or pool
	 * @param dfsguid the dfsguid to assign
	 * @return the resulting dfsguid, null on error
	 */
	public String SetVolumeDFSGuid(String volumeName, String dfsguid)
	{
		int error;
		StringBuffer xmlRequest = new StringBuffer("<" + NSSTools.getXMLTag("TAG_NSSREQUEST") + ">");
		// DFS command
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_DFS") + ">");
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_SETDFSGUID") + ">");

		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_VOLUMENAME") + ">" + volumeName +
		                  "</" + NSSTools.getXMLTag("TAG_VOLUMENAME") + ">");

		// dfsguid
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_DFSGUID") + ">");
		// A null dfsguid sends an empty GUID element rather than leaving the element out.
		if (dfsguid != null) {
			xmlRequest.append(dfsguid);
		}
		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_DFSGUID") + ">");

		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_SETDFSGUID") + ">");
		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_DFS") + ">");
		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_NSSREQUEST") + ">");
		xmlElement xmlReply = XMLWriteThenRead(xmlRequest.toString(), false);

		if (xmlReply == null) {
		// XMLWriteThenRead() reports its own errors
			return null;
		}

		// check the dfs element of the reply
		String tagName = NSSTools.getXMLTag("TAG_DFS");
		xmlElement xmlDFS = xmlReply.getTagElement(tagName);
		error = XMLCheckTagAndResult(tagName, xmlDFS);

		if (error != 0) {
			if(error!=21702) {
				Integer res = new Integer(error);
				BuildC1ServerMessage.displayError(null, MessageFormat.format(NSSTools.getString("BadXMLResultFromServer"), res.toString()));
			}
			return null;
		}

		// check the SetDFSGuid element
		String setDFSGuidTag = NSSTools.getXMLTag("TAG_SETDFSGUID");
		xmlElement xmlSetDFSGuid = xmlDFS.getTagElement(setDFSGuidTag);
		error = XMLCheckTagAndResult(setDFSGuidTag, xmlSetDFSGuid);
		if (error != 0) {
			return null;
		}

		String dfsGuidTag = NSSTools.getXMLTag("TAG_DFSGUID");
		xmlElement xmlDFSGuid = xmlSetDFSGuid.getTagElement(dfsGuidTag);
		error = XMLCheckTagAndResult(dfsGuidTag, xmlDFSGuid);
		if (error != 0) {
			return null;
		}

		// return the dfsguid string
		return (xmlDFSGuid.getTagValue());
	}

	/*******************************************************************
	 * Here we handle vldb mapping of pools and volumes
	 */
	/**
	 * Create a mapping between the dfsguid and the pool or volume.
	 * @return result result of the mapping request
	 */
	public int AddVolumeToVLDB(String dfsguid, String ndsServerName, String volumeName)
	{
		int error;
		StringBuffer xmlRequest = new StringBuffer("<" + NSSTools.getXMLTag("TAG_NSSREQUEST") + ">");

		// VLDB command
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_VLDB") + ">");
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_ADDVOLUMETOVLDB") + ">");

		// dfsguid
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_DFSGUID") + ">" + dfsguid +
		                  "</" + NSSTools.getXMLTag("TAG_DFSGUID") + ">");

		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_NDSSERVERNAME") + ">" + ndsServerName +
		                  "</" + NSSTools.getXMLTag("TAG_NDSSERVERNAME") + ">");

		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_VOLUMENAME") + ">" + volumeName +
		                  "</" + NSSTools.getXMLTag("TAG_VOLUMENAME") + ">");

		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_ADDVOLUMETOVLDB") + ">");
		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_VLDB") + ">");
		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_NSSREQUEST") + ">");
		xmlElement xmlReply = XMLWriteThenRead(xmlRequest.toString(), false);

		if (xmlReply == null) {
		// XMLWriteThenRead() reports its own errors
			return -1;
		}

		// check the vldb element of the reply
		String tagName = NSSTools.getXMLTag("TAG_VLDB");
		xmlElement xmlVLDB = xmlReply.getTagElement(tagName);
		error = XMLCheckTagAndResult(tagName, xmlVLDB);

		if (error != 0) {
			if(error!=21702) {
				Integer res = new Integer(error);
				BuildC1ServerMessage.displayError(null, MessageFormat.format(NSSTools.getString("BadXMLResultFromServer"), res.toString()));
			}
			// VLDB methods return the server's code even from the outer element, not -1 as the NDS
			// methods do; the only -1 comes when there is no reply at all.
			return error;
		}

		// check the AddVolumeToVLDB element
		String addVolumeToVLDBTag = NSSTools.getXMLTag("TAG_ADDVOLUMETOVLDB");
		xmlElement xmlAdd = xmlVLDB.getTagElement(addVolumeToVLDBTag);
		error = XMLCheckTagAndResult(addVolumeToVLDBTag, xmlAdd);
		if (error != 0) {
			return error;
		}

		return error;
	}

	/**
	 * Remove a previously created mapping between the dfsguid and the pool or volume
	 * @param dfsguid the guid to remove
	 * @return result result of the mapping request
	 */
	public int DeleteVolumeFromVLDB(String dfsguid)
	{
		int error;
		StringBuffer xmlRequest = new StringBuffer("<" + NSSTools.getXMLTag("TAG_NSSREQUEST") + ">");

		// VLDB command
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_VLDB") + ">");
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_REMOVEVOLUMEFROMVLDB") + ">");

		// dfsguid
		xmlRequest.append("<" + NSSTools.getXMLTag("TAG_DFSGUID") + ">" + dfsguid +
		                  "</" + NSSTools.getXMLTag("TAG_DFSGUID") + ">");

		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_REMOVEVOLUMEFROMVLDB") + ">");
		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_VLDB") + ">");
		xmlRequest.append("</" + NSSTools.getXMLTag("TAG_NSSREQUEST") + ">");
		xmlElement xmlReply = XMLWriteThenRead(xmlRequest.toString(), false);

		if (xmlReply == null) {
		// XMLWriteThenRead() reports its own errors
			return -1;
		}

		// check the vldb element of the reply
		String tagName = NSSTools.getXMLTag("TAG_VLDB");
		xmlElement xmlVLDB = xmlReply.getTagElement(tagName);
		error = XMLCheckTagAndResult(tagName, xmlVLDB);

		if (error != 0) {
			if(error!=21702) {
				Integer res = new Integer(error);
				BuildC1ServerMessage.displayError(null, MessageFormat.format(NSSTools.getString("BadXMLResultFromServer"), res.toString()));
			}
			return error;
		}

		// check the RemoveVolumeFromVLDB element
		String removeVolumeTag = NSSTools.getXMLTag("TAG_REMOVEVOLUMEFROMVLDB");
		xmlElement xmlRemove = xmlVLDB.getTagElement(removeVolumeTag);
		error = XMLCheckTagAndResult(removeVolumeTag, xmlRemove);
		if (error != 0) {
			return error;
		}

		return error;
	}
}
