/*
 * Holds one pool, traditional volume or stretch of free space, as StorageConfiguration builds it
 * from the server's reply or as a caller fills it in before creating it. Segments are added in
 * order, and getPartitionList maps them back to their partitions. isUniqueName checks a proposed
 * name against the configuration's pools and NSS volumes. cloneVolume copies every field so a copy
 * can be edited without changing the original.
 */
package com.novell.nss.admin;

import com.novell.nss.c1common.BuildC1ServerMessage;

import java.util.Vector;

/**
 * A pool or legacy (traditional) volume, or a stretch of free space in one, with the segments
 * (partition pieces) it lies on and the settings it is created with. The type is 101 for a
 * traditional volume, 105 for an NSS pool and 0 for free space. Sizes are in MB.
 */
public class Volume
{
	/**
	 * One shared instance, used only to look up the error text that isUniqueName shows.
	 */
	private static final NSSAdminTools adminRes = new NSSAdminTools();

	private String volumeName = null;
	private int volumeType = 0;
	private long volumeSize = 0;
	/**
	 * Never null: clearVolumeSegment replaces it with an empty Vector rather than setting null.
	 */
	private Vector volumeSegmentList = new Vector();

	private String poolLSSType = null;
	private long poolAttribs = 0;
	private long poolAttribsMask = 0;
	private boolean activateNow = true;
	/**
	 * Defaults for a new pool: activated at once, and the share state is not ignored.
	 */
	private boolean ignoreShareState = false;

	private boolean clusterEnable = false;
	private String clusterVirtualServer = null;
	private String clusterCIFSVirtualServer = null;
	private String clusterIPAddress = null;
	/**
	 * Cluster defaults: NCP is on, while AFP and CIFS stay off until they are set.
	 */
	private boolean clusterNCP = true;
	private boolean clusterAFP = false;
	private boolean clusterCIFS = false;

	/**
	 * Defaults for a new traditional volume: 4096-byte blocks, suballocation on, compression and
	 * migration off, mounted, and an unlimited quota.
	 */
	private int volumeBlockSize = 4096;
	private boolean subAlloc = true;
	private boolean compress = false;
	private boolean migrate = false;
	private boolean mounted = true;
	private long volumeQuota = 0;
	private boolean volumeUnlimitedQuota = true;

	public Volume()
	{
	}

	/**
	 * Only the name and type are set, so the size stays 0.
	 */
	public Volume(String name, int type)
	{
		volumeName = name;
		volumeType = type;
	}

	public Volume(String name, int type, long size)
	{
		this(name, type);
		volumeSize = size;
	}

	/**
	 * Whether no volume or pool of the server has this name; shows why when one has.
	 */
	public static boolean isUniqueName(String newName)
	{
		// getVolumeList(false) returns a clone, so adding the NSS volumes below leaves the stored
		// pool list unchanged; free-space entries are left out.
		Vector list = StorageMain.statStorage.getVolumeList(false);
		list.addAll(StorageMain.statStorage.getLogicalVolumeList());
		for (int i = 0; i < list.size(); i++) {
			Object o = list.elementAt(i);
			// The list mixes Volume and LogicalVolume; anything that is not a Volume is cast to
			// LogicalVolume.
			String name = (o instanceof Volume) ? ((Volume)o).getVolumeName() : ((LogicalVolume)o).getVolumeName();
			// Only newName is trimmed, and case is ignored, so " Vol1 " matches "VOL1"; newName
			// must not be null.
			if (newName.trim().equalsIgnoreCase(name)) {
				// The first match shows one error message made of the ExistingVolume text, two
				// newLine strings and the PressBackError text, and ends the search.
				BuildC1ServerMessage.displayError(null, adminRes.getString("ExistingVolume")
						+ adminRes.getString("newLine") + adminRes.getString("newLine")
						+ adminRes.getString("PressBackError"));
				return false;
			}
		}
		return true;
	}

	public Volume cloneVolume()
	{
		Volume v = new Volume(volumeName, volumeType, volumeSize);
		// Vector.clone is shallow: the copy gets its own list but shares the VolumeSegment
		// objects, so adding a segment to either list leaves the other alone, while a change to a
		// shared segment shows in both.
		v.volumeSegmentList = (Vector)volumeSegmentList.clone();
		v.poolLSSType = poolLSSType;
		v.poolAttribs = poolAttribs;
		v.poolAttribsMask = poolAttribsMask;
		v.activateNow = activateNow;
		v.ignoreShareState = ignoreShareState;
		v.clusterEnable = clusterEnable;
		v.clusterVirtualServer = clusterVirtualServer;
		v.clusterCIFSVirtualServer = clusterCIFSVirtualServer;
		v.clusterIPAddress = clusterIPAddress;
		v.clusterNCP = clusterNCP;
		v.clusterAFP = clusterAFP;
		v.clusterCIFS = clusterCIFS;
		v.volumeBlockSize = volumeBlockSize;
		v.subAlloc = subAlloc;
		v.compress = compress;
		v.migrate = migrate;
		v.mounted = mounted;
		v.volumeQuota = volumeQuota;
		v.volumeUnlimitedQuota = volumeUnlimitedQuota;
		return v;
	}

	public String getVolumeName() { return volumeName; }
	public void setVolumeName(String name) { volumeName = name; }
	public int getVolumeType() { return volumeType; }
	public void setVolumeType(int type) { volumeType = type; }
	public long getVolumeSize() { return volumeSize; }
	public void setVolumeSize(long size) { volumeSize = size; }

	/**
	 * Returns the live list, so any change made to it changes this volume.
	 */
	public Vector getVolumeSegmentList() { return volumeSegmentList; }
	/**
	 * Because a new Vector replaces the old one, a list a caller got earlier from
	 * getVolumeSegmentList keeps its segments.
	 */
	public void clearVolumeSegment() { volumeSegmentList = new Vector(); }
	public void addVolumeSegment(VolumeSegment seg) { volumeSegmentList.addElement(seg); }

	/** The partitions of the segments, in segment order. */
	public Partition[] getPartitionList()
	{
		// One entry per segment. An entry is null where the segment's partition is null, as
		// addVolumes produces when no partition id matches.
		Partition[] list = new Partition[volumeSegmentList.size()];
		for (int i = 0; i < list.length; i++)
			list[i] = ((VolumeSegment)volumeSegmentList.elementAt(i)).getPartition();
		return list;
	}

	public String getPoolLSSType() { return poolLSSType; }
	/**
	 * StorageConfiguration.addVolumes sets the ZLSSType string here for type 105 and null for
	 * other types.
	 */
	public void setPoolLSSType(String type) { poolLSSType = type; }
	public long getPoolAttribs() { return poolAttribs; }
	public void setPoolAttribs(long attribs) { poolAttribs = attribs; }
	public long getPoolAttribsMask() { return poolAttribsMask; }
	public void setPoolAttribsMask(long mask) { poolAttribsMask = mask; }
	public boolean getActivateNow() { return activateNow; }
	public void setActivateNow(boolean b) { activateNow = b; }
	public boolean getIgnoreShareState() { return ignoreShareState; }
	public void setIgnoreShareState(boolean b) { ignoreShareState = b; }

	public boolean getClusterEnable() { return clusterEnable; }
	public void setClusterEnable(boolean b) { clusterEnable = b; }
	public String getClusterVirtualServer() { return clusterVirtualServer; }
	public void setClusterVirtualServer(String s) { clusterVirtualServer = s; }
	public String getClusterCIFSVirtualServer() { return clusterCIFSVirtualServer; }
	public void setClusterCIFSVirtualServer(String s) { clusterCIFSVirtualServer = s; }
	public String getClusterIPAddress() { return clusterIPAddress; }
	public void setClusterIPAddress(String s) { clusterIPAddress = s; }
	public boolean getClusterNCP() { return clusterNCP; }
	public void setClusterNCP(boolean b) { clusterNCP = b; }
	public boolean getClusterAFP() { return clusterAFP; }
	public void setClusterAFP(boolean b) { clusterAFP = b; }
	public boolean getClusterCIFS() { return clusterCIFS; }
	public void setClusterCIFS(boolean b) { clusterCIFS = b; }

	public int getVolumeBlockSize() { return volumeBlockSize; }
	public void setVolumeBlockSize(int size) { volumeBlockSize = size; }
	public boolean getSubAlloc() { return subAlloc; }
	public void setSubAlloc(boolean b) { subAlloc = b; }
	public boolean getCompress() { return compress; }
	public void setCompress(boolean b) { compress = b; }
	public boolean getMigrate() { return migrate; }
	public void setMigrate(boolean b) { migrate = b; }
	public boolean getMounted() { return mounted; }
	public void setMounted(boolean b) { mounted = b; }
	/**
	 * The quota and the unlimited flag are stored separately, and nothing in this class keeps them
	 * in step.
	 */
	public long getVolumeQuota() { return volumeQuota; }
	public void setVolumeQuota(long quota) { volumeQuota = quota; }
	public boolean getVolumeUnlimitedQuota() { return volumeUnlimitedQuota; }
	public void setVolumeUnlimitedQuota(boolean b) { volumeUnlimitedQuota = b; }
}
