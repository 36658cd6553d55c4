package com.novell.nss.link;

import com.novell.nss.c1common.BuildC1ServerMessage;
import com.novell.nss.c1common.nssC1LibMain;
import com.novell.nss.c1common.xmlElement;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;

/**
 *  This class contains information about the properties of the Volume List DataBase.
 *  It contains getXXX methods which return state variables and properties of the VLDB. The XML element from the server provides
 *  all of the information available. This class extracts some commonly used elements and formats them.
 * 
 */
public class VLDBProperties
{
	
    /**
     * A single shared instance. Every lookup in this class uses the static NSSLinkTools methods.
     */
    private static final NSSLinkTools linkRes = new NSSLinkTools();

	private xmlElement vldbInfoElement = null; 
	private xmlElement basicInfoElement = null; 
	private xmlElement statsInfoElement = null; 
	private xmlElement repairInfoElement = null; 
	private int vldbGetInfoReturnStatus;
	
	/**
	 * @param theElement - the XML object containing the VLDB information. 
	 */
	public VLDBProperties(xmlElement theElement)
	{
		// With a null element every section stays null. Each getter then falls back to null, an
		// empty string, -1 or unknown; it does not throw.
		if (theElement == null)
			return;

		vldbInfoElement = theElement;


        String xmlTag;
        String xmlTag2;
        String xmlTag3;

        xmlTag = NSSLinkTools.getXMLTag("TAG_GETVLDBINFO");
        // Only the result of the top-level check is kept, as the return status. The results of the
        // section checks below are dropped.
        vldbGetInfoReturnStatus = ((BuildC1ServerMessage) LinkMain.buildLinkMessage).XMLCheckTagAndResult(xmlTag, vldbInfoElement);
        
        xmlTag2 = NSSLinkTools.getXMLTag("TAG_BASICINFO");
        basicInfoElement = vldbInfoElement.getTagElement(xmlTag2);
        // Each section is optional, and it is only checked when present.
        if (basicInfoElement != null)
        	((BuildC1ServerMessage) LinkMain.buildLinkMessage).XMLCheckTagAndResult(xmlTag2, basicInfoElement);

        xmlTag3 = NSSLinkTools.getXMLTag("TAG_STATISTICSINFO");
        statsInfoElement = vldbInfoElement.getTagElement(xmlTag3);
        if (statsInfoElement != null)
        	((BuildC1ServerMessage) LinkMain.buildLinkMessage).XMLCheckTagAndResult(xmlTag3, statsInfoElement);

        xmlTag = NSSLinkTools.getXMLTag("TAG_REPAIRINFO");
        repairInfoElement = vldbInfoElement.getTagElement(xmlTag);
        if (repairInfoElement != null)
        	((BuildC1ServerMessage) LinkMain.buildLinkMessage).XMLCheckTagAndResult(xmlTag, repairInfoElement);

	}
	
	/**
	 * Returns null when the parent or the child tag is missing. When attribute is true, the text
	 * comes from the child's value attribute rather than its body.
	 */
	private String getValueStringFromXML(final xmlElement parentInfoElement, final String tagConstant, final boolean attribute)
	{
        String value = null;

        if (parentInfoElement == null)
        	return value;
        
        String tag = NSSLinkTools.getXMLTag(tagConstant);
        xmlElement theElement = parentInfoElement.getTagElement(tag);
        if (theElement == null)
        	return value;

        if (attribute)
        {
        	String attr = NSSLinkTools.getXMLTag("TAG_VALUE");
        	value = theElement.getTagAttribute(attr);
        }
        else
        {
        	value = theElement.getTagValue();
        }
        
		return value;
		
	}
	
	/**
	 * 
	 * @return the return status of receiving the VLDB information from the server.
	 */
	public int getVLDBReturnStatus()
	{
		return this.vldbGetInfoReturnStatus;
	}
	/**
	 * 
	 * @return the version of the VLDB
	 */
	public String getVLDBVersion()
	{
        String xmlTag = NSSLinkTools.getXMLTag("TAG_VERSION");

        if (basicInfoElement == null)
        	return "";
        xmlElement theVersionInfoElement = basicInfoElement.getTagElement(xmlTag);
        if (theVersionInfoElement == null)
        	return "";

        return getVersion(theVersionInfoElement);
	}
	/** Formats the version information
	 * @param e the XML element holding the version parts
	 * @return the formated version string
	 */
	public String getVersion(final xmlElement e)
	{
		// With a null element the result is an empty string.
		StringBuffer versionNumber = new StringBuffer();
		String periodSeparator = NSSLinkTools.getString("versionSeparator");
		String buildString = NSSLinkTools.getString("versionBuildNumber");

		if (e != null)
		{
			// Format the outgoing string
			versionNumber = versionNumber.append(
					getValueStringFromXML(e, "TAG_MAJORVERSION", false) +
					periodSeparator +
					getValueStringFromXML(e, "TAG_MINORVERSION", false) +
					periodSeparator +
					getValueStringFromXML(e, "TAG_RELEASENUMBER", false) +
					buildString + 
					getValueStringFromXML(e, "TAG_BUILDNUMBER", false)
			);
		}
		return versionNumber.toString();
	}
	/**
	 * 
	 * @return the VLDB state as an int
	 */
	public int getVLDBStatusValue()
	{
		String theState = getValueStringFromXML(basicInfoElement, "TAG_VLDBSTATE", false);
		// Returns -1 for a missing state and also for any state word that is not recognised; the
		// numbers match VLDB_STATE_* in VLDBParams.
		int vldbState = -1;
		if (theState == null)
			vldbState = -1;
		else if (theState.equals("initializing"))
			vldbState = VLDBParams.VLDB_STATE_INITIALIZING;
		else if (theState.equals("stopped"))
			vldbState = VLDBParams.VLDB_STATE_STOPPED;
		else if (theState.equals("running"))
			vldbState = VLDBParams.VLDB_STATE_RUNNING;
		else if (theState.equals("broken"))
			vldbState = VLDBParams.VLDB_STATE_BROKEN;
		else if (theState.equals("underRepair"))
			vldbState = VLDBParams.VLDB_STATE_UNDER_REPAIR;

		return vldbState;
	}
	
	/**
	 * 
	 * @return the VLDB state
	 */
	public String getVLDBStatus()
	{
		String theState = getValueStringFromXML(basicInfoElement, "TAG_VLDBSTATE", false);
		String vldbState = null;
		if (theState == null)
			vldbState = NSSLinkTools.getString("Unknown");
		else if (theState.equals("initializing"))
			vldbState = NSSLinkTools.getString("initializeState");
		else if (theState.equals("stopped"))
			vldbState = NSSLinkTools.getString("stopState");
		else if (theState.equals("running"))
			vldbState = NSSLinkTools.getString("runState");
		else if (theState.equals("broken"))
			vldbState = NSSLinkTools.getString("brokenState");
		else if (theState.equals("underRepair"))
			vldbState = NSSLinkTools.getString("repairState");
		else
			vldbState = NSSLinkTools.getString("Unknown");

		return vldbState;
	}
	/**
	 * 
	 * @return the number of process threads
	 */
	public String getVLDBNumProcessThreads()
	{
		return getValueStringFromXML(basicInfoElement, "TAG_NUMPROCESSTHREADS", false);
	}
	/**
	 * 
	 * @return the number of threads that are currently running
	 */
	public String getVLDBNumRunningThreads()
	{
		return getValueStringFromXML(basicInfoElement, "TAG_NUMRUNNINGTHREADS", false);
	}
	/**
	 * 
	 * @return the version of the backend VLDB
	 */
	public String getVLDBBackEndVersion()
	{
        String xmlTag = NSSLinkTools.getXMLTag("TAG_BACKENDVERSION");

        if (basicInfoElement == null)
        	return "";
        xmlElement theVersionInfoElement = basicInfoElement.getTagElement(xmlTag);
        if (theVersionInfoElement == null)
        	return "";

        return getVersion(theVersionInfoElement);
	}
	/**
	 * 
	 * @return the location of the VLDB backend database in text format
	 */
	public String getVLDBBackEndDBLocation()
	{
		return getValueStringFromXML(basicInfoElement, "TAG_BACKENDDATABASEPATH", false);
	}
	/**
	 * 
	 * @return true if the VLDB autoload parameter is set, false if not
	 */
	public boolean getVLDBAutoNLMLoad()
	{
		boolean autoLoadFlag = false;
		String autoLoad = getValueStringFromXML(basicInfoElement, "TAG_AUTOLOADVLDB", false);
		if (autoLoad != null)
			autoLoadFlag = autoLoad.equals("true");

		return autoLoadFlag;
	}
	/**
	 * 
	 * @return the building date of the VLDB, in text format
	 */
	public String getBuildDate()
	{
		String value;
		int date;
		int year;
		int month;
		int day;

		value = getValueStringFromXML(basicInfoElement, "TAG_VLDBBUILDDATE", true);
		if (value == null)
			return "";

		// Throws NumberFormatException when the attribute is not a decimal int.
		int temp = Integer.parseInt(value);

		date = temp;
		// The date is packed into one int: the year in the high 16 bits, the month in the next 8
		// bits and the day in the low 8 bits. For example, 0x07D0030F gives 2000-03-15.
		year = (date >> 16) & 0xffff;
		month = (date >> 8) & 0xff;
		day = (date & 0xff);

		// The month and day are padded to two digits. The year is not padded.
		NumberFormat f = new DecimalFormat("00");
		return String.valueOf(year) + "-" + f.format(month) + "-" + f.format(day);
	}
	/**
	 * 
	 * @return the VLDB load time
	 */
	public String getLoadTime()
	{
		// A missing attribute hands null to changeToDateFormat.
		return nssC1LibMain.changeToDateFormat(getValueStringFromXML(basicInfoElement, "TAG_VLDBLOADTIME", true), false);
	}
	/**
	 * 
	 * @return the VLDB creation count, as a String
	 */
	public String getVLDBCreateCount()
	{
		return getValueStringFromXML(statsInfoElement, "TAG_VLDBCREATECOUNT", false);
	}
	/**
	 * 
	 * @return the VLDB delete count, as a String
	 */
	public String getVLDBDeleteCount()
	{
		return getValueStringFromXML(statsInfoElement, "TAG_VLDBDELETECOUNT", false);
	}
	/**
	 * 
	 * @return the VLDB modify count, as a String
	 */
	public String getVLDBModifyCount()
	{
		return getValueStringFromXML(statsInfoElement, "TAG_VLDBMODIFYCOUNT", false);
	}
	/**
	 * 
	 * @return the VLDB lookup count, as a String
	 */
	public String getVLDBLookupCount()
	{
		return getValueStringFromXML(statsInfoElement, "TAG_VLDBLOOKUPCOUNT", false);
	}
	/**
	 * 
	 * @return the total number of VLDB requests, as a String
	 */
	public String getVLDBTotalRequests()
	{
		return getValueStringFromXML(statsInfoElement, "TAG_VLDBTOTALREQUESTS", false);
	}
	/**
	 * 
	 * @return the total number of invalid VLDB requests, as a String
	 */
	public String getVLDBInvalidRequests()
	{
		return getValueStringFromXML(statsInfoElement, "TAG_VLDBERRORCOUNT", false);
	}
	/**
	 * 
	 * @return the VLDB authorization error count, as a String
	 */
	public String getVLDBAuthErrors()
	{
		return getValueStringFromXML(statsInfoElement, "TAG_VLDBAUTHERRORCOUNT", false);
	}
	/**
	 * 
	 * @return the VLDB repair state in numerical format
	 */
	public int getVLDBRepairStateNumber()
	{
		String theState = getValueStringFromXML(repairInfoElement, "TAG_REPAIRSTATE", false);
		// Returns -1 for a missing state and for any state word that is not recognised; the
		// numbers match VLDB_REPAIR_STATE_*.
		int repairState = -1;
		if (theState == null)
			repairState = -1;
		else if (theState.equals("notRepairing"))
			repairState = VLDBParams.VLDB_REPAIR_STATE_NOT_REPAIRING;
		else if (theState.equals("repairing"))
			repairState = VLDBParams.VLDB_REPAIR_STATE_REPAIRING;
		else if (theState.equals("complete"))
			repairState = VLDBParams.VLDB_REPAIR_STATE_COMPLETE;
		else if (theState.equals("failed"))
			repairState = VLDBParams.VLDB_REPAIR_STATE_FAILED;

		return repairState;
	}
	
	/**
	 * 
	 * @return the VLDB repair state in text format
	 */
	public String getVLDBRepairState()
	{
		String theState = getValueStringFromXML(repairInfoElement, "TAG_REPAIRSTATE", false);
		String repairState = null;
		if (theState == null)
			repairState = NSSLinkTools.getString("Unknown");
		else if (theState.equals("notRepairing"))
			repairState = NSSLinkTools.getString("repairStateNone");
		else if (theState.equals("repairing"))
			repairState = MessageFormat.format(NSSLinkTools.getString("repairStateRepairing"), String.valueOf(getVLDBRepairPercentComplete()));
		else if (theState.equals("complete"))
			repairState = NSSLinkTools.getString("repairStateComplete");
		else if (theState.equals("failed"))
			repairState = MessageFormat.format(NSSLinkTools.getString("repairFailedError"), getVLDBRepairLastErrorNumber());
		else
			repairState = NSSLinkTools.getString("Unknown");

		return repairState;
	}
	/**
	 * 
	 * @return the percent complete of the VLDB repair process
	 */
	public long getVLDBRepairPercentComplete()
	{
		String theNumber = getValueStringFromXML(repairInfoElement, "TAG_REPAIRPERCENTCOMPLETE", false);
		// Throws NumberFormatException when the tag is missing or does not hold a number, so
		// callers should only call this while repairing.
		return new Long(theNumber).longValue();
	}
	/**
	 * 
	 * @return the VLDB repair level as a String
	 */
	public String getVLDBRepairLevel()
	{
		String theLevel = getValueStringFromXML(repairInfoElement, "TAG_REPAIRLEVEL", false);
		String repairLevel = null;
		if (theLevel == null)
			repairLevel = NSSLinkTools.getString("Unknown");
		else if (theLevel.equals("none"))
			repairLevel = NSSLinkTools.getString("repairNoneLevel");
		else if (theLevel.equals("lowLevel"))
			repairLevel = NSSLinkTools.getString("repairLowLevel");
		else if (theLevel.equals("refresh"))
			repairLevel = NSSLinkTools.getString("repairMidLevel");
		else if (theLevel.equals("rebuild"))
			repairLevel = NSSLinkTools.getString("repairHiLevel");
		else
			repairLevel = NSSLinkTools.getString("Unknown");

		return repairLevel;
	}
	/**
	 * 
	 * @return the VLDB repair start time as a String
	 */
	public String getVLDBRepairStartTime()
	{
		return nssC1LibMain.changeToDateFormat(getValueStringFromXML(repairInfoElement, "TAG_REPAIRSTARTTIME", true), false);
	}
	/**
	 * 
	 * @return the VLDB repair end time as a String
	 */
	public String getVLDBRepairEndTime()
	{
		return nssC1LibMain.changeToDateFormat(getValueStringFromXML(repairInfoElement, "TAG_REPAIRENDTIME", true), false);
	}
	/**
	 * 
	 * @return the VLDB repair status in String format
	 */
	public String getVLDBRepairLastStatus()
	{
		String theStatus = getValueStringFromXML(repairInfoElement, "TAG_REPAIRSTATUS", false);
		String repairStatus = null;
		
		if (theStatus == null)
			repairStatus = NSSLinkTools.getString("Unknown");
		else if (theStatus.equals("success"))
			repairStatus = NSSLinkTools.getString("repairStatusSuccess");
		else if (theStatus.equals("failed"))
			repairStatus = NSSLinkTools.getString("repairFailed");
		else if (theStatus.equals("aborted"))
			repairStatus = NSSLinkTools.getString("repairStatusAborted");
		else
			repairStatus = NSSLinkTools.getString("Unknown");

		return repairStatus;
	}
	/**
	 * 
	 * @return the VLDB repair error number
	 */
	public String getVLDBRepairLastErrorNumber()
	{
		return getValueStringFromXML(repairInfoElement, "TAG_REPAIRCOMPLETIONCODE", false);
	}
	
	/**
	 * 
	 * @return the VLDB repair error as a String
	 */
	public String getVLDBRepairLastError()
	{
		StringBuffer theError = new StringBuffer();
		String errNum = getValueStringFromXML(repairInfoElement, "TAG_REPAIRCOMPLETIONCODE", false);

        // A code that does not parse becomes -1, and -1 falls to the default branch as unknown.
        int errorNumberInt = -1;
        
        // A missing code gives an empty string, not unknown.
        if (errNum != null)
        {
	        try 
	        {
	        	errorNumberInt = Integer.valueOf(errNum).intValue();
	        }
	        catch (NumberFormatException e)
	        {
	        	errorNumberInt = -1; 
	        }
        
	        switch(errorNumberInt)
	        {
	        case VLDBError.VLDB_SUCCESS:
	        	theError.append(NSSLinkTools.getString("None"));
	        	break;
	        case VLDBError.VLDB_ERR_NO_SUCH_DATABASE:
	        	theError.append(NSSLinkTools.getString("repairErrNoDatabase"));
	        	break;
	        case VLDBError.VLDB_ERR_OUT_OF_DISK_SPACE:
	        	theError.append(NSSLinkTools.getString("repairErrNoSpace"));
	        	break;
	        case VLDBError.VLDB_ERR_RECORD_IS_LOCKED:
	        	theError.append(NSSLinkTools.getString("repairErrRecordLocked"));
	        	break;
	        case VLDBError.VLDB_ERR_RECORD_NOT_LOCKED:
	        	theError.append(NSSLinkTools.getString("repairErrRecordNotLocked"));
	        	break;
	        case VLDBError.VLDB_ERR_DATABASE_IS_OPEN:
	        	theError.append(NSSLinkTools.getString("repairErrDatabaseOpen"));
	        	break;
	        case VLDBError.VLDB_ERR_NO_MEMORY:
	        	theError.append(NSSLinkTools.getString("repairErrNoMemory"));
	        	break;
	        case VLDBError.VLDB_ERR_REPAIR_LEVEL_NOT_SUPPORTED:
	        	theError.append(NSSLinkTools.getString("repairErrUnsupportedLevel"));
	        	break;
	        case VLDBError.VLDB_ERR_CANNOT_STOP_REPAIR:
	        	theError.append(NSSLinkTools.getString("repairErrCannotStopRepair"));
	        	break;
	        case VLDBError.VLDB_ERR_PRIMARY_DB_IS_OPEN:
	        	theError.append(NSSLinkTools.getString("repairErrPrimaryDatabaseOpen"));
	        	break;
	        case VLDBError.VLDB_ERR_MAX_REPLICAS_DEFINED:
	        	theError.append(NSSLinkTools.getString("repairErrMaxReplicaDefined"));
	        	break;
	        case VLDBError.VLDB_ERR_RECORD_WAS_DELETED:
	        	theError.append(NSSLinkTools.getString("repairErrDeletedRecord"));
	        	break;
	        case VLDBError.VLDB_ERR_NO_REPLICA:
	        	theError.append(NSSLinkTools.getString("repairErrNoReplica"));
	        	break;
	        default:
	        	theError.append(NSSLinkTools.getString("Unknown"));
	        	break;
	        }
        }

        return theError.toString();		
	}

}
