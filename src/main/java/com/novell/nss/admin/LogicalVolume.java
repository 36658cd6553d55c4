package com.novell.nss.admin;

import com.novell.nss.c1common.BuildC1ServerMessage;
import com.novell.nss.c1common.nssC1LibMain;
import com.novell.nss.c1common.xmlElement;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * An NSS volume in a pool, or a deleted one waiting in its pool to be salvaged or purged. Its
 * properties (sizes in bytes, salvage settings, attributes) are read from the server by
 * getLogicalVolProperties, a deleted volume's by the get*Delete* methods.
 */
public class LogicalVolume
{
	private static final NSSAdminTools adminRes = new NSSAdminTools();
	/**
	 * Allowed data shredding passes, inclusive at both ends: 1 to 7.
	 */
	private static final int MIN_DATA_SHRED = 1;
	private static final int MAX_DATA_SHRED = 7;

	/** The volume info element of the last reply, null when it was not read. */
	public xmlElement volInfoElement = null;
	private xmlElement deletedInfoElement = null;

	private String volumeName = null;
	private String poolName = null;
	private String salvageName = null;
	private int volumeType = 105;
	private long volumeQuota = 0;
	/**
	 * True until a quota is read; getLogicalVolProperties and isNoQuota set it from whether the
	 * quota is 0.
	 */
	private boolean volumeUnlimitedQuota = true;
	private Vector volumeSegmentList = new Vector();

	public LogicalVolume()
	{
	}

	/** An NSS volume, or a deleted one, by its name on the server. */
	public LogicalVolume(String name)
	{
		volumeName = name;
	}

	/**
	 * Whether the name is good for a new volume in the pool: valid and not taken (the reason is
	 * shown when it is not).
	 * @return 0 if it is, 42 if not
	 */
	public static int validVolumeName(String poolName, String name)
	{
		// Checks run in order: syntax, then volumes on the server, then the pool's names,
		// upper-cased and trimmed. If the pool's properties cannot be read, the pool check is
		// skipped.
		if (!StorageMain.validNameSyntax(name))
			return 42;
		if (!Volume.isUniqueName(name.toUpperCase().trim()))
			return 42;
		PoolProperties pool = StorageMain.buildServerMessage.getPoolProperties(poolName);
		if (pool != null && !pool.isUniqueName(name.toUpperCase().trim()))
			return 42;
		return 0;
	}

	/** Whether the number of data shredding passes is allowed (shows why not). */
	public static boolean testDataShredCount(int count)
	{
		// Bounds are inclusive: 0 and 8 fail, 1 and 7 pass.
		if (count < MIN_DATA_SHRED || count > MAX_DATA_SHRED) {
			DataShredError(String.valueOf(count));
			return false;
		}
		return true;
	}

	public static void DataShredError(String count)
	{
		// Message arguments in order: the rejected count, then the minimum and the maximum.
		BuildC1ServerMessage.displayError(null, MessageFormat.format(NSSAdminTools.getString("DataShredCountError"),
				new Object[] { count, String.valueOf(MIN_DATA_SHRED), String.valueOf(MAX_DATA_SHRED) }));
	}

	/** Read the volume's properties from the server. */
	public void getLogicalVolProperties()
	{
		xmlElement op = StorageMain.buildServerMessage.getVolumeInfo(volumeName);
		// A null reply, or one without the volume info tag, leaves volInfoElement null. Every
		// getter then reports 0, empty text or null, while poolName and volumeQuota keep their
		// earlier values.
		volInfoElement = (op == null) ? null : op.getTagElement(NSSAdminTools.getXMLTag("TAG_VOLUMEINFO"));
		if (volInfoElement != null) {
			poolName = value("TAG_POOLNAME");
			volumeQuota = size("TAG_QUOTA");
			volumeUnlimitedQuota = (volumeQuota == 0);
		}
	}

	public void clearLogicalVolProperties()
	{
		// Only the element is dropped; poolName, volumeQuota and the unlimited flag keep their
		// values.
		volInfoElement = null;
	}

	private String value(String key)
	{
		if (volInfoElement == null)
			return null;
		xmlElement e = volInfoElement.getTagElement(NSSAdminTools.getXMLTag(key));
		return (e == null) ? null : e.getTagValue();
	}

	private long size(String key)
	{
		String v = value(key);
		try {
			// A missing or non-numeric value reads as 0, the same as a real 0 from the server.
			return (v == null) ? 0 : Long.parseLong(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String space(long bytes)
	{
		return nssC1LibMain.getSizeString(String.valueOf(bytes), NSSAdminTools.getString("byteString"));
	}

	private static String text(String v)
	{
		return (v == null) ? "" : v;
	}

	public String getVolumeName() { return volumeName; }
	public void setVolumeName(String name) { volumeName = name; }
	public int getVolumeType() { return volumeType; }
	public void setVolumeType(int type) { volumeType = type; }
	public String getPoolName() { return poolName; }
	public String getLogicalVolumePoolName() { return poolName; }
	public void setLogicalVolumePoolName(String name) { poolName = name; }
	public String getVolumeSalvageName() { return salvageName; }
	public void setVolumeSalvageName(String name) { salvageName = name; }
	public Vector getVolumeSegmentList() { return volumeSegmentList; }
	public long getVolumeQuota() { return volumeQuota; }
	public void setVolumeQuota(long quota) { volumeQuota = quota; }
	public boolean getVolumeUnlimitedQuota() { return volumeUnlimitedQuota; }
	public void setVolumeUnlimitedQuota(boolean b) { volumeUnlimitedQuota = b; }

	/** Whether the volume may grow to its pool's size (no quota); sets the unlimited flag. */
	public boolean isNoQuota()
	{
		// Reads the element's quota, not the volumeQuota field. With no element read the quota
		// reads as 0, so this returns true.
		volumeUnlimitedQuota = (size("TAG_QUOTA") == 0);
		return volumeUnlimitedQuota;
	}

	/** The volume's state as shown ("Active", "Deactive", ...). */
	public String getVolumeState()
	{
		String state = value("TAG_VOLUMESTATE");
		// Both server spellings of each state map to one shown string; any other value, or none,
		// shows as unknown.
		if ("active".equals(state) || "mounted".equals(state))
			return adminRes.getString("VolStateActive");
		if ("deactive".equals(state) || "dismounted".equals(state))
			return adminRes.getString("VolStateDeactive");
		return adminRes.getString("Unknown");
	}

	/** The quota, or the pool's size for a volume without one (bytes). */
	public long getTotalSize() { return size("TAG_SIZE"); }
	/**
	 * Bytes to whole MiB, truncated: 1,610,612,736 bytes give 1536, and 1,048,575 bytes give 0.
	 */
	public long getVolumeSize() { return getTotalSize() / 1048576L; }
	public long getUsedSize() { return size("TAG_USEDSIZE"); }
	public long getPurgeableSize() { return size("TAG_PURGEABLESIZE"); }
	public long getNonPurgeableSize() { return size("TAG_NONPURGEABLESIZE"); }
	public long getCompressSize() { return size("TAG_COMPRESSSIZE"); }
	public long getOverBookedSize() { return size("TAG_OVERBOOKEDSIZE"); }
	/** Space the volume can still take: its total less what is used. */
	public long getAvailableSize() { return Math.max(0, getTotalSize() - getUsedSize()); }
	/** Used space that is neither compressed nor deleted files. */
	public long getOtherSize() { return Math.max(0, getUsedSize() - getCompressSize() - getPurgeableSize()); }

	/**
	 * Formatted from the byte sizes above; getAvailableSpace and getRemainingSpace always show the
	 * same value.
	 */
	public String getTotalSpace() { return space(getTotalSize()); }
	public String getUsedSpace() { return space(getUsedSize()); }
	public String getAvailableSpace() { return space(getAvailableSize()); }
	public String getRemainingSpace() { return space(getAvailableSize()); }
	public String getPurgeableSpace() { return space(getPurgeableSize()); }
	public String getNonPurgeableSpace() { return space(getNonPurgeableSize()); }
	public String getCompressSpace() { return space(getCompressSize()); }
	public String getOverBookedSpace() { return space(getOverBookedSize()); }
	public String getOtherSpace() { return space(getOtherSize()); }

	public String getCompressNumFiles() { return text(value("TAG_COMPRESSEDFILES")); }
	public String getCompressDelFiles() { return text(value("TAG_COMPRESSEDDELETEDFILES")); }
	public String getCompressNotFiles() { return text(value("TAG_UNCOMPRESSIBLEFILES")); }
	public String getNumberDeletedFiles() { return text(value("TAG_DELETEDFILES")); }
	public String getOldestDeletedTime() { return nssC1LibMain.changeToDateFormat(value("TAG_OLDESTDELETEDTIME"), false); }
	public String getMinKeepSeconds() { return text(value("TAG_MINKEEPSECONDS")); }
	public String getMaxKeepSeconds() { return text(value("TAG_MAXKEEPSECONDS")); }
	public String getLowWaterMark() { return text(value("TAG_LOWWATERMARK")); }
	public String getHighWaterMark() { return text(value("TAG_HIGHWATERMARK")); }
	public String getNSSVolGUID() { return text(value("TAG_VOLUMEGUID")); }
	public String getBlockSize() { return text(value("TAG_BLOCKSIZE")); }
	/** The enabled attributes as a number's text, null when not read. */
	public String getEnabledAttributes() { return value("TAG_ENABLEDATTRIBUTES"); }

	public int getDataShredCount()
	{
		// A zero count, which is also what an unread or non-numeric one gives, is reported as
		// MIN_DATA_SHRED (1).
		int count = (int)size("TAG_DATASHREDCOUNT");
		return (count == 0) ? MIN_DATA_SHRED : count;
	}

	// -------------------------------------------------------------- deleted volumes

	private String deletedValue(String key)
	{
		// The deleted-volume reply is fetched on first use and kept for the object's life. A null
		// reply is not kept, so the next call asks the server again.
		if (deletedInfoElement == null) {
			xmlElement op = StorageMain.buildServerMessage.getDeletedVolumeInfo(volumeName);
			if (op == null)
				return null;
			deletedInfoElement = op;
		}
		xmlElement e = deletedInfoElement.getTagElement(NSSAdminTools.getXMLTag(key));
		return (e == null) ? null : e.getTagValue();
	}

	/** The name the deleted volume had, null if the server does not know the entry. */
	public String getDeleteVolumeName() { return deletedValue("TAG_VOLUMENAME"); }
	public String getDeleteVolDeleteDate() { return nssC1LibMain.changeToDateFormat(deletedValue("TAG_DELETEDTIME"), false); }
	public String getDeleteVolPurgeDate() { return nssC1LibMain.changeToDateFormat(deletedValue("TAG_PURGETIME"), false); }
	/** The deleted volume's state as shown: waiting for salvage or purge, or either paused. */
	public String getDeleteVolState()
	{
		String state = deletedValue("TAG_DELETESTATE");
		if ("salvage".equals(state))
			return adminRes.getString("volDeleteStateSalvage");
		if ("salvagePaused".equals(state))
			return adminRes.getString("volDeleteStatePauseSalvage");
		if ("purging".equals(state))
			return adminRes.getString("volDeleteStatePurging");
		if ("purgePaused".equals(state))
			return adminRes.getString("volDeleteStatePausePurging");
		// An unrecognised state is shown as the server's own text, and a missing one as empty
		// text.
		return text(state);
	}

	public int getDeleteVolLastStatus()
	{
		String v = deletedValue("TAG_LASTSTATUS");
		try {
			// A missing or non-numeric status reads as 0.
			return (v == null) ? 0 : Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
