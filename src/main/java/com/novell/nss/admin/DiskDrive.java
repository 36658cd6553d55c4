package com.novell.nss.admin;

import java.util.Vector;

/**
 * A device of the server: a disk, or a software RAID device built from partitions (its
 * segments). Sizes without a unit in the name are in MB.
 */
public class DiskDrive
{
	/**
	 * 1024 * 1024 bytes per MB.
	 */
	private static final long MB = 1048576L;

	private long driveID = 0;
	private String driveName = "";
	private String vendorID = "";
	private int adaptorNumber = 0;
	private int driveNumber = 0;
	private long driveSizeInBytes = 0;
	private boolean sharable = false;
	private boolean raid = false;
	private String raidType = null;
	private long raidStripeSize = 0;
	private long raidSegmentSize = 0;
	/**
	 * The getters return these Vectors themselves, so changes made by callers affect this object.
	 */
	private Vector raidSegmentList = new Vector();
	private Vector partitions = new Vector();

	public DiskDrive()
	{
	}

	public DiskDrive(long driveID, String driveName, long sizeInBytes)
	{
		this.driveID = driveID;
		this.driveName = driveName;
		this.driveSizeInBytes = sizeInBytes;
	}

	public long getDriveID() { return driveID; }
	public String getDriveName() { return driveName; }
	public void setDriveName(String name) { driveName = name; }
	public String getVendorID() { return vendorID; }
	public void setVendorID(String id) { vendorID = id; }
	public int getAdaptorNumber() { return adaptorNumber; }
	public void setAdaptorNumber(int n) { adaptorNumber = n; }
	public int getDriveNumber() { return driveNumber; }
	public void setDriveNumber(int n) { driveNumber = n; }
	public long getDriveSizeInBytes() { return driveSizeInBytes; }
	/**
	 * Integer division truncates: 1572864 bytes reports as 1 MB.
	 */
	public long getDriveSize() { return driveSizeInBytes / MB; }
	public boolean getSharable() { return sharable; }
	public void setSharable(boolean s) { sharable = s; }
	public boolean isRaid() { return raid; }
	public void setRaid(boolean r) { raid = r; }

	/** The RAID type ("RAID 0", "RAID 1", "RAID 5"). */
	public String getRaidTypeString() { return (raidType == null) ? "" : raidType; }
	public void setRaidType(String type) { raidType = type; }
	/** The stripe size in bytes. */
	public long getRaidStripeSize() { return raidStripeSize; }
	public void setRaidStripeSize(long size) { raidStripeSize = size; }
	/** The size of each segment in MB. */
	public long getRaidSegmentSize() { return raidSegmentSize; }
	/**
	 * For example, a segment size of 100 gives 100 * 1048576 = 104857600 bytes.
	 */
	public long getRaidSegmentSizeInBytes() { return raidSegmentSize * MB; }
	public void setRaidSegmentSize(long size) { raidSegmentSize = size; }

	/** The partitions the RAID device is built from. */
	public Vector getRaidSegmentList() { return raidSegmentList; }
	public void addRaidPartition(Partition p) { raidSegmentList.addElement(p); }
	public void clearRaidSegmentList() { raidSegmentList.removeAllElements(); }

	/** The partitions on this device. */
	public Vector getPartitions() { return partitions; }
	public void addPartition(Partition p) { partitions.addElement(p); }

	/** "<name> (<vendor>), <size> MB". */
	public String getDriveDescription()
	{
		// Uses the truncated MB size from getDriveSize.
		return driveName + " (" + vendorID + "), " + getDriveSize() + " " + NSSAdminTools.getString("mbString");
	}

	/** The name under which the device's free space is listed. */
	public String getNextFreeSpaceName()
	{
		// Free space on this device is listed under the drive name itself.
		return driveName;
	}
}
