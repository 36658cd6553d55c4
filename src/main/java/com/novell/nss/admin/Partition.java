package com.novell.nss.admin;

/**
 * A partition of a device (or a stretch of free space on it) as the server reports it: its
 * place on the device, its type, its hot fix and data areas and its mirror group. The sizes
 * without a unit in the name are in MB.
 */
public class Partition implements Cloneable
{
	private static final NSSAdminTools adminRes = new NSSAdminTools();
	/**
	 * 1024 x 1024. Every MB conversion in this class uses whole MB.
	 */
	private static final long MB = 1048576L;

	private long partID = 0;
	private long raidID = 0;
	private long mirrorID = 0;
	private long hotFixID = 0;
	private int partType = 0;
	private long offset = 0;
	private long partitionSizeInBytes = 0;
	private long hotFixSizeInBytes = 0;
	private long hotFixAvailSize = 0;
	private long dataSize = 0;
	private String partLabel = null;
	private DiskDrive diskDrive = null;
	private Partition freeSpacePartFrom = null;
	private Partition mirrorPartition = null;

	public Partition()
	{
	}

	public Partition(long partID, int partType, long offset, long sizeInBytes, DiskDrive drive)
	{
		this.partID = partID;
		this.partType = partType;
		this.offset = offset;
		this.partitionSizeInBytes = sizeInBytes;
		// The data size starts as the whole partition, with no Hot Fix taken out. The division
		// truncates, so 1572864 bytes (1.5 MB) gives a data size of 1.
		this.dataSize = sizeInBytes / MB;
		this.diskDrive = drive;
	}

	/** The name shown for a partition type (0: free space). */
	public static String getTypeString(int type)
	{
		switch (type) {
			case 0:
				return NSSAdminTools.getString("unpartType");
			case 101:
				return NSSAdminTools.getString("traditionalPartType");
			case 105:
				return NSSAdminTools.getString("nssPartType");
			case 0x7f:
				return NSSAdminTools.getString("raidPartType");
			default:
				return NSSAdminTools.getString("otherPartType");
		}
	}

	/**
	 * This is a shallow copy, so the copy shares diskDrive, freeSpacePartFrom and mirrorPartition
	 * with this object. The class implements Cloneable, so the catch branch does not run.
	 */
	public Object clone()
	{
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	/**
	 * Same value as getPartID.
	 */
	public long getID() { return partID; }
	public long getPartID() { return partID; }
	public void setPartID(long id) { partID = id; }
	public long getRaidID() { return raidID; }
	public void setRaidID(long id) { raidID = id; }
	public long getMirrorID() { return mirrorID; }
	public void setMirrorID(long id) { mirrorID = id; }
	public long getHotFixID() { return hotFixID; }
	public void setHotFixID(long id) { hotFixID = id; }
	public int getPartitionType() { return partType; }
	public void setPartType(int type) { partType = type; }
	public long getOffset() { return offset; }
	public void setOffset(long off) { offset = off; }
	public DiskDrive getDiskDrive() { return diskDrive; }
	public void setDiskDrive(DiskDrive drive) { diskDrive = drive; }
	public String getPartLabel() { return partLabel; }
	public void setPartLabel(String label) { partLabel = label; }
	public Partition getFreeSpacePartFrom() { return freeSpacePartFrom; }
	public void setFreeSpacePartFrom(Partition p) { freeSpacePartFrom = p; }
	public Partition getMirrorPartition() { return mirrorPartition; }
	public void setMirrorPartition(Partition p) { mirrorPartition = p; }

	public long getPartitionSizeInBytes() { return partitionSizeInBytes; }
	public void setPartitionSizeInBytes(long size) { partitionSizeInBytes = size; }
	/**
	 * Same value as getPartitionSizeInMB. Both truncate to whole MB.
	 */
	public long getPartitionSize() { return partitionSizeInBytes / MB; }
	public long getPartitionSizeInMB() { return partitionSizeInBytes / MB; }
	public void setPartitionSizeInMB(long size) { partitionSizeInBytes = size * MB; }
	public long getHotFixSize() { return hotFixSizeInBytes / MB; }
	/**
	 * The size is in MB. The getter truncates, so a 102400 byte Hot Fix set through
	 * setHotFixSizeInBytes reads back here as 0.
	 */
	public void setHotFixSize(long size) { hotFixSizeInBytes = size * MB; }
	public long getHotFixSizeInBytes() { return hotFixSizeInBytes; }
	public void setHotFixSizeInBytes(long size) { hotFixSizeInBytes = size; }
	/** The redirection blocks left in the hot fix area, in bytes. */
	public long getHotFixAvailSize() { return hotFixAvailSize; }
	public void setHotFixAvailSize(long size) { hotFixAvailSize = size; }
	public long getDataSizeInMB() { return dataSize; }
	/**
	 * dataSize holds whole MB, so this is a multiple of 1048576 and can be below the partition's
	 * real byte count.
	 */
	public long getDataSizeInBytes() { return dataSize * MB; }
	public void setDataSize(long size) { dataSize = size; }

	/** "<type> <size> MB on <drive>". */
	public String getDescription()
	{
		StringBuffer d = new StringBuffer(getTypeString(partType));
		d.append(" ").append(getPartitionSizeInMB()).append(" ").append(NSSAdminTools.getString("mbString"));
		if (diskDrive != null)
			d.append(" - ").append(diskDrive.getDriveName());
		return d.toString();
	}

	/** The partition's label, or its description when it has none. */
	public String getPartitionName()
	{
		return (partLabel != null && partLabel.length() > 0) ? partLabel : getDescription();
	}

	/** The device a stretch of free space is on, as listed with the free space. */
	public String getUnpartitionedName()
	{
		// Without a drive, this is an empty string.
		return (diskDrive == null) ? "" : diskDrive.getDriveName();
	}

	/** The device the partition is on, as listed with the space that is still free in it. */
	public String getNextFreeSpaceName()
	{
		// Without a drive, this falls back to the label or description.
		return (diskDrive == null) ? getPartitionName() : diskDrive.getNextFreeSpaceName();
	}
}
