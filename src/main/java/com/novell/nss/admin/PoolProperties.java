/*
 * Wraps the XML pool-information element returned by the server and exposes pool properties as
 * numbers or display strings. The constructor caches the basic-info, enabled-attribute, salvage,
 * volume and deleted-volume sections and passes each to the shared server-message builder's tag
 * check. Private helpers read a named child's text or value attribute from one cached section.
 * Size getters parse byte counts and treat missing values as zero; display variants format them in
 * one unit power, taken from the total size and cached in displayPower. Booked and overbooked
 * totals query each listed volume and record in containsUnlimitedVolumes whether any active volume
 * has unlimited quota.
 */
package com.novell.nss.admin;

import com.novell.nss.c1common.BuildC1ServerMessage;
import com.novell.nss.c1common.nssC1LibMain;
import com.novell.nss.c1common.xmlElement;

import java.util.Vector;

public class PoolProperties
{
	/**
	 * Static and shared by every instance and by the static getLSSType(String), which compares its
	 * input against these resource strings.
	 */
	private static final NSSAdminTools adminRes = new NSSAdminTools();

	// xml elements
	private xmlElement poolInfoElement = null;
	/**
	 * Cached sections of poolInfoElement; all stay null when the constructor receives a null
	 * element, and the getters then fall back to null, zero or unknown results.
	 */
	private xmlElement basicInfoElement = null;
	private xmlElement enabledAttrElement = null;
	private xmlElement salvageInfoElement = null;
	private xmlElement volInfoElement = null;
	private xmlElement delVolInfoElement = null;

	private String poolName;
	/**
	 * Filled on the first getDisplayPower call and never recomputed, so later total-size changes
	 * do not alter the unit used by the display getters.
	 */
	private String displayPower = null;
	/**
	 * Set to true only by getBookedSize or getOverbookedSize; after that it is reset only by
	 * constructing a new instance.
	 */
	private boolean containsUnlimitedVolumes;
	private long poolSupportedAttrs = 0;
	private long poolEnabledAttrs = 0;
	private long modPoolEnabledAttrsMask = 0;
	private long modPoolEnabledAttrs = 0;

	private final int VOL_SF_NORMAL = 0;			// Normal status
	private final int VOL_SF_DISABLE_THREAD_SCHEDULED = 0x1;	// The disable thread is scheduled
	private final int VOL_SF_ALERT_THREAD_SCHEDULED = 0x2;		// The alert thread is scheduled
	private final int VOL_SF_PURGE_ALL_THREAD_SCHEDULED = 0x4;	// The purge thread is scheduled
	private final int VOL_SF_LEAVING_ACTIVE_STATE_CLEANUP = 0x8;	// Volume is leaving the active state in the cluster
	private final int VOL_SF_USER_SPACE_REST_SCHEDULED = 0x10;	// User space restrict command has been scheduled
	private final int VOL_SF_INTERNAL_VOLUME = 0x20;		// This is an internal transition volume
	private final int VOL_SF_LOGICAL_VOLUME = 0x40;			// The volume is a logical one
	private final int VOL_SF_USE_VIRTUAL_FILES = 0x80; 
	
	public PoolProperties(String pName, xmlElement pInfo)
	{
		// An early return leaves poolName and every element null.
		if ( pInfo == null ) {
			return;
		}

		poolName = pName;
		containsUnlimitedVolumes = false;

		poolInfoElement = pInfo;

		String szTagName = NSSAdminTools.getXMLTag("TAG_BASICINFO");
		basicInfoElement = poolInfoElement.getTagElement(szTagName);
		((BuildC1ServerMessage) StorageMain.buildServerMessage).XMLCheckTagAndResult(szTagName, basicInfoElement);

		szTagName = NSSAdminTools.getXMLTag("TAG_ATTRIBUTEINFO");
		xmlElement paInfoElement = poolInfoElement.getTagElement(szTagName);
		((BuildC1ServerMessage) StorageMain.buildServerMessage).XMLCheckTagAndResult(szTagName, paInfoElement);

		// Enabled attributes are looked up inside the attribute-info element, not directly under
		// the pool element.
		szTagName = NSSAdminTools.getXMLTag("TAG_ENABLEDATTRIBUTES");
		enabledAttrElement = paInfoElement.getTagElement(szTagName);
		((BuildC1ServerMessage) StorageMain.buildServerMessage).XMLCheckTagAndResult(szTagName, enabledAttrElement);

		szTagName = NSSAdminTools.getXMLTag("TAG_SALVAGEINFO");
		salvageInfoElement = poolInfoElement.getTagElement(szTagName);
		((BuildC1ServerMessage) StorageMain.buildServerMessage).XMLCheckTagAndResult(szTagName, salvageInfoElement);

		szTagName = NSSAdminTools.getXMLTag("TAG_VOLUMEINFO");
		volInfoElement = poolInfoElement.getTagElement(szTagName);
		((BuildC1ServerMessage) StorageMain.buildServerMessage).XMLCheckTagAndResult(szTagName, volInfoElement);

		szTagName = NSSAdminTools.getXMLTag("TAG_DELETEDVOLUMEINFO");
		delVolInfoElement = poolInfoElement.getTagElement(szTagName);
		((BuildC1ServerMessage) StorageMain.buildServerMessage).XMLCheckTagAndResult(szTagName, delVolInfoElement);

	}

	/**
	 * Returns null when the section or the named child is missing. When attribute is true it reads
	 * the child's TAG_VALUE attribute; otherwise it reads the child's text. The two helpers below
	 * follow the same rules for the enabled-attribute and salvage sections.
	 */
	private String getValueStringFromXMLBasic(String xmlTagKey, boolean attribute)
	{
		if ( basicInfoElement == null )
		{
			return null;
		}

		String szTagName = NSSAdminTools.getXMLTag(xmlTagKey);
		xmlElement tagElement = basicInfoElement.getTagElement(szTagName);
		if ( tagElement == null )
		{
			return null;
		}
		if ( attribute )
		{
			return tagElement.getTagAttribute(NSSAdminTools.getXMLTag("TAG_VALUE"));
		}
		else
		{
			return tagElement.getTagValue();
		}
	}

	private String getValueStringFromXMLAttr(String xmlTagKey, boolean attribute)
	{
		if ( enabledAttrElement == null )
		{
			return null;
		}

		String szTagName = NSSAdminTools.getXMLTag(xmlTagKey);
		xmlElement tagElement = enabledAttrElement.getTagElement(szTagName);
		if ( tagElement == null )
		{
			return null;
		}
		if ( attribute )
		{
			return tagElement.getTagAttribute(NSSAdminTools.getXMLTag("TAG_VALUE"));
		}
		else
		{
			return tagElement.getTagValue();
		}
	}

	private String getValueStringFromXMLSalvage(String xmlTagKey, boolean attribute)
	{
		if ( salvageInfoElement == null )
		{
			return null;
		}

		String szTagName = NSSAdminTools.getXMLTag(xmlTagKey);
		xmlElement tagElement = salvageInfoElement.getTagElement(szTagName);
		if ( tagElement == null )
		{
			return null;
		}
		if ( attribute )
		{
			return tagElement.getTagAttribute(NSSAdminTools.getXMLTag("TAG_VALUE"));
		}
		else
		{
			return tagElement.getTagValue();
		}
	}

	public String getPoolName()
	{
		return poolName;
	}

	/**
	 * Collects the text of each TAG_VOLUMENAME child and skips other tags and null texts; with no
	 * volume section it returns an empty Vector, not null.
	 */
	public Vector getVolList()
	{
		Vector volList = new Vector();
		if (volInfoElement == null)
		{
			return volList;
		}

		// Restarts the walk at the first child, so repeated calls on the same element each see the
		// full list.
		volInfoElement.resetNextTagCursor();
		xmlElement nameElement;
		while ( (nameElement = volInfoElement.getNextTag()) != null )
		{
			if ( nameElement.getTagName().equals(NSSAdminTools.getXMLTag("TAG_VOLUMENAME")) )
			{
				// Add this to the list
				String tempVol = nameElement.getTagValue();
				if ( tempVol != null )
				{
					volList.addElement(tempVol);
				}
			}
		}
		return volList;
	}
	/**
	 * Compares case-insensitively, so "VOL1" clashes with an existing "vol1". On a clash it shows
	 * the localized error through displayError and returns false.
	 */
	public boolean isUniqueName(String newName){
		Vector volList = getVolList();
		for (int index=0; volList!= null && index < volList.size(); index++)
		{
			String temp = (String) volList.elementAt(index);
		  	if (newName.equalsIgnoreCase(temp))
		  	{
		  		String err = adminRes.getString("ExistingVolume");

		  		err = err
			  	+ adminRes.getString("newLine")
			  	+ adminRes.getString("newLine")
			  	+ adminRes.getString("PressBackError");
		
		  		BuildC1ServerMessage.displayError(null, err);				
		  		return false;
		  	}
		}
		return true;
		
	}
	
	/**
	 * Same walk as getVolList, but over the deleted-volume section.
	 */
	public Vector getPurgeVolList()
	{
		Vector volList = new Vector();
		if (delVolInfoElement == null)
		{
			return volList;
		}

		delVolInfoElement.resetNextTagCursor();
		xmlElement nameElement;
		while ( (nameElement = delVolInfoElement.getNextTag()) != null )
		{
			if ( nameElement.getTagName().equals(NSSAdminTools.getXMLTag("TAG_VOLUMENAME")) )
			{
				// Add this to the list
				String tempVol = nameElement.getTagValue();
				if ( tempVol != null )
				{
					volList.addElement(tempVol);
				}
			}
		}
		return volList;
	}

	/**
	 * Maps "active" or "mounted" to 6, "deactive" to 2 and "maintenance" to 3. Missing or any
	 * other text gives 0. Matching is case-sensitive.
	 */
	public int getPoolStateInt()
	{
		String tempString = getValueStringFromXMLBasic("TAG_POOLSTATE", false);
		if ( tempString == null )
		{
			return 0;
		}
		else if ( tempString.equals("active") || tempString.equals("mounted"))
		{
			return 6;
		}
		else if ( tempString.equals("deactive") )
		{
			return 2;
		}
		else if ( tempString.equals("maintenance") )
		{
			return 3;
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Uses the same case-sensitive matching as getPoolStateInt, but returns localized labels
	 * instead of numbers.
	 */
	public String getPoolState()
	{
		String tempString = getValueStringFromXMLBasic("TAG_POOLSTATE", false);
		if ( tempString == null )
		{
			return adminRes.getString("PoolStateUnknown");
		}
		else if ( tempString.equals("active") || tempString.equals("mounted"))
		{
			return adminRes.getString("PoolStateActive");
		}
		else if ( tempString.equals("deactive") )
		{
			return adminRes.getString("PoolStateDeactive");
		}
		else if ( tempString.equals("maintenance") )
		{
			return adminRes.getString("PoolStateMaintenance");
		}
		else
		{
			return adminRes.getString("PoolStateUnknown");
		}
	}

	public String getLSSType()
	{
		String tempString = getValueStringFromXMLBasic("TAG_LSSTYPE", false);
		if ( tempString == null )
		{
			return adminRes.getString("Unknown");
		}
		else if ( tempString.equals("ZLSS") )
		{
			return adminRes.getString("ZLSSType");
		}
		else if ( tempString.equals("CD9660") )
		{
			return adminRes.getString("CDROMType");
		}
		else
		{
			return adminRes.getString("Unknown");
		}
	}

	/**
	 * Maps code 20 and code 40 to the same labels that getLSSType(String) maps back. Any other
	 * code gives the unknown label.
	 */
	public String getLSSType(int lssType)
	{
		try {
			switch(lssType)
			{
			case 20:
				return adminRes.getString("ZLSSType");
			case 40:
				return adminRes.getString("CDROMType");
			default:
				return adminRes.getString("Unknown");
			}
		}
		catch(NumberFormatException e)
		{
			return adminRes.getString("Unknown");
		}
	}

	/**
	 * Expects the exact localized label returned by the getLSSType overloads. Any other text
	 * returns -1, and a null argument throws.
	 */
	public static int getLSSType(String szLSSType)
	{
		int iRet = 0;
		if ( szLSSType.compareTo(adminRes.getString("ZLSSType")) == 0)
		{
			iRet = 20;
		}
		else if ( szLSSType.compareTo(adminRes.getString("CDROMType")) == 0)
		{
			iRet = 40;
		}
		else
		{
			iRet = -1;
		}
		return iRet;
	}

	public String getPoolBlockSize()
	{
		String tempString = getValueStringFromXMLBasic("TAG_BLOCKSIZE", false);
		if ( tempString == null )
		{
			tempString = "0";
		}

		// The block size is formatted in its own unit rather than the pool's cached display power.
		return nssC1LibMain.getSizeString(tempString, adminRes.getString("byteString"));
	}

	/**
	 * The timestamp comes from the value attribute, not the element text. A missing attribute
	 * formats as "0".
	 */
	public String getPoolCreated()
	{
		String tempString = getValueStringFromXMLBasic("TAG_CREATEDTIME", true);
		if ( tempString == null )
		{
			tempString = "0";
		}
		return nssC1LibMain.changeToDateFormat(tempString, false);
	}

	/**
	 * Returns null, not an empty buffer, when the GUID is missing or empty.
	 */
	public StringBuffer getNSSUnFormattedGUID()
	{
		StringBuffer unFormattedGUID = null;

		String tempString = getValueStringFromXMLBasic("TAG_POOLGUID", false);
		if ( tempString != null  &&  tempString.length() > 0 )
		{
			unFormattedGUID = nssC1LibMain.getNSSUnFormattedGUID(tempString);
		}
		return unFormattedGUID;
	}

	public String getPoolLastUpdated()
	{
		String tempString = getValueStringFromXMLBasic("TAG_MODIFIEDTIME", true);
		if ( tempString == null )
		{
			tempString = "0";
		}
		return nssC1LibMain.changeToDateFormat(tempString, false);
	}

	/**
	 * A missing size counts as 0; non-numeric text makes Long.valueOf throw NumberFormatException.
	 */
	public long getTotalSize()
	{
		String tempSize = getValueStringFromXMLBasic("TAG_SIZE", false);
		if ( tempSize == null )
		{
			tempSize = "0";
		}
		return (Long.valueOf(tempSize)).longValue();
	}

	public String getTotalSpace()
	{
		String tempSize = getValueStringFromXMLBasic("TAG_SIZE", false);
		if ( tempSize == null )
		{
			tempSize = "0";
		}
		return nssC1LibMain.getSizeString(tempSize, adminRes.getString("byteString"));
	}

	/**
	 * The power is derived from the formatted total-space string, so every display getter that
	 * passes displayPower shows its value in the same unit as the total.
	 */
	public String getDisplayPower()
	{
		if (displayPower == null ){
			displayPower = nssC1LibMain.getStringPower(getTotalSpace());
		}
		return displayPower;
	}

	/**
	 * Reports used bytes minus salvageable bytes; for example, used 800 and freeable 300 gives
	 * 500.
	 */
	public String getOtherSpace()
	{
		String tempSize = getValueStringFromXMLBasic("TAG_USEDSIZE", false);
		if ( tempSize == null )
		{
			tempSize = "0";
		}
		String tempFreeable = getValueStringFromXMLSalvage("TAG_FREEABLESIZE", false);
		if ( tempFreeable == null )
		{
			tempFreeable = "0";
		}

		tempSize =  String.valueOf((Long.valueOf(tempSize)).longValue() - (Long.valueOf(tempFreeable)).longValue());

		//should be the same power as total space
		getDisplayPower();
		return nssC1LibMain.getSizeString(tempSize, adminRes.getString("byteString"), displayPower);
	}

	public long getPurgeSize()
	{
		String tempSize = getValueStringFromXMLSalvage("TAG_FREEABLESIZE", false);
		if ( tempSize == null )
		{
			tempSize = "0";
		}
		return (Long.valueOf(tempSize)).longValue();
	}

	public String getPurgeSpace()
	{
		long purgeSize = getPurgeSize();
		getDisplayPower();
		return nssC1LibMain.getSizeString(String.valueOf(purgeSize), adminRes.getString("byteString"), displayPower);
	}

	public long getUsedSize()
	{
		String tempSize = getValueStringFromXMLBasic("TAG_USEDSIZE", false);
		if ( tempSize == null )
		{
			tempSize = "0";
		}
		return (Long.valueOf(tempSize)).longValue();
	}

	public String getUsedSpace()
	{
		long usedSize = getUsedSize();
		getDisplayPower();
		return nssC1LibMain.getSizeString(String.valueOf(usedSize), adminRes.getString("byteString"), displayPower);
	}

	/**
	 * Free bytes plus purgeable bytes. For example, size 1000, used 800 and freeable 300 give 200
	 * + 300 = 500. getAvailableSpace formats only the free part.
	 */
	public long getAvailableSize()
	{
		return (getFreeSize() + getPurgeSize() );
	}

	public String getAvailableSpace()
	{
		long unbookedSize = getFreeSize();
		getDisplayPower();
		return nssC1LibMain.getSizeString(String.valueOf(unbookedSize), adminRes.getString("byteString"), displayPower);
	}

	/**
	 * Total size minus used size, each defaulting to 0 when missing.
	 */
	public long getFreeSize()
	{
		String tempSize = getValueStringFromXMLBasic("TAG_SIZE", false);
		if ( tempSize == null )
		{
			tempSize = "0";
		}
		String tempUsed = getValueStringFromXMLBasic("TAG_USEDSIZE", false);
		if ( tempUsed == null )
		{
			tempUsed = "0";
		}      
		return  (Long.valueOf(tempSize)).longValue() - (Long.valueOf(tempUsed)).longValue();
		      
	}
	
	public String getFreeSpace()
	{
		long freeSize = getFreeSize();
		getDisplayPower();
		return nssC1LibMain.getSizeString(String.valueOf(freeSize), adminRes.getString("byteString"), displayPower);
	}

	/**
	 * Builds a LogicalVolume for each listed name and loads its properties. Only volumes whose
	 * state equals the localized active label are counted. Unlimited-quota volumes set
	 * containsUnlimitedVolumes and are left out of the sum, so each call costs one volume query
	 * per listed volume.
	 */
	public long getBookedSize()
	{
		Vector volList = getVolList();
		long bookedSize = 0;
		long used_size = getTotalSize();
		for (int i = 0; i < volList.size(); i++) 
		{
			String volname = (String) volList.elementAt(i);
			LogicalVolume tempLogicalVolume = new LogicalVolume(volname);
			tempLogicalVolume.getLogicalVolProperties();
			if(tempLogicalVolume.getVolumeState().compareTo(adminRes.getString("VolStateActive")) == 0)
			{
				// Called before getVolumeUnlimitedQuota is read; its return value is ignored.
				tempLogicalVolume.isNoQuota();
				if(tempLogicalVolume.getVolumeUnlimitedQuota())
				{
					containsUnlimitedVolumes = true;
				}
				else
				{
					bookedSize += tempLogicalVolume.getTotalSize();
				}
			}
		}
		return bookedSize;
	}

	/**
	 * Integer division truncates; 3670016 bytes (3.5 MB) gives 3.
	 */
	public long getBookedSizeInMB()
	{
		return (getBookedSize()/(1024 * 1024));
	}
	
	public String getBookedSpace()
	{
		long bookedSize = getBookedSize();
		getDisplayPower();
		return nssC1LibMain.getSizeString(String.valueOf(bookedSize), adminRes.getString("byteString"), displayPower);
	}

	/**
	 * Repeats the booking sum from getBookedSize, including the side effect on
	 * containsUnlimitedVolumes. It returns only the amount by which the booked bytes exceed the
	 * pool size.
	 */
	public long getOverbookedSize()
	{

		Vector volList = getVolList();
		long bookedSize = 0;
		long total_size = getTotalSize();
		// used_size holds the total size, so the comparison below is booked against total.
		long used_size = total_size;
		long overbookedSize = 0;

		for (int i = 0; i < volList.size(); i++) //add together the size of all of the volumes in the pool
		{
			String volname = (String) volList.elementAt(i);
			LogicalVolume tempLogicalVolume = new LogicalVolume(volname);
			tempLogicalVolume.getLogicalVolProperties();
			if(tempLogicalVolume.getVolumeState().compareTo(adminRes.getString("VolStateActive")) == 0)
			{
				tempLogicalVolume.isNoQuota();
				if(tempLogicalVolume.getVolumeUnlimitedQuota())
				{
					containsUnlimitedVolumes = true;
				}
				else
				{
					bookedSize += tempLogicalVolume.getTotalSize();
				}
			}

		}

		// For example, total 1000 with booked 1500 gives 500; booked 900 leaves 0.
		if (bookedSize > used_size)
		{
			overbookedSize = bookedSize - total_size;
		}

		return overbookedSize;
	}

	public String getOverbookedSpace()
	{
		long overbookedSize = getOverbookedSize();
		getDisplayPower();
		return nssC1LibMain.getSizeString(String.valueOf(overbookedSize), adminRes.getString("byteString"), displayPower);
	}
	/**
	 * Reflects only what an earlier getBookedSize or getOverbookedSize call found; it is false
	 * until one of them runs.
	 */
	public boolean getUnlimitedFlag()
	{
		return containsUnlimitedVolumes;
	}
	/**
	 * Returns the raw value attribute of the enabled-attributes element, or null when that element
	 * is missing.
	 */
	public String getEnabledAttributes()
	{
		if ( enabledAttrElement == null )
		{
			return null;
		}
		return enabledAttrElement.getTagAttribute(NSSAdminTools.getXMLTag("TAG_VALUE"));

	}

}
