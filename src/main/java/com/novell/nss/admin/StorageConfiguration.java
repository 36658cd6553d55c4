package com.novell.nss.admin;

import com.novell.nss.c1common.xmlElement;

import java.util.Vector;

/**
 * The storage of the server being administered, as last read from it: devices (disks and RAID
 * devices), partitions, free space, pools, legacy volumes, NSS volumes and the features of the
 * storage system types. initialize() reads it again.
 */
public class StorageConfiguration
{
	private Vector driveList = new Vector();
	private Vector partitionList = new Vector();
	private Vector partitionFreeSpaceList = new Vector();
	private Vector volumeList = new Vector();
	private Vector volumeFreeSpaceList = new Vector();
	private Vector logicalVolumeList = new Vector();
	private Vector lssFeatureList = new Vector();

	public StorageConfiguration()
	{
	}

	private static String attr(xmlElement e, String key)
	{
		return e.getTagAttribute(NSSAdminTools.getXMLTag(key));
	}

	private static long longAttr(xmlElement e, String key)
	{
		String v = attr(e, key);
		return (v == null || v.length() == 0) ? 0 : Long.parseLong(v);
	}

	/** The child elements of the named list element of the configuration. */
	private static Vector listOf(xmlElement conf, String key)
	{
		Vector v = new Vector();
		xmlElement list = conf.getTagElement(NSSAdminTools.getXMLTag(key));
		xmlElement e;
		while (list != null && (e = list.getNextTag()) != null)
			v.addElement(e);
		return v;
	}

	/** Read the storage configuration from the server again. */
	public void initialize()
	{
		driveList = new Vector();
		partitionList = new Vector();
		partitionFreeSpaceList = new Vector();
		volumeList = new Vector();
		volumeFreeSpaceList = new Vector();
		logicalVolumeList = new Vector();
		lssFeatureList = new Vector();
		xmlElement conf = StorageMain.buildServerMessage.getStorageConfiguration();
		if (conf == null)
			return;

		Vector drives = listOf(conf, "TAG_DEVICES");
		for (int i = 0; i < drives.size(); i++) {
			xmlElement e = (xmlElement)drives.elementAt(i);
			DiskDrive d = new DiskDrive(longAttr(e, "ATR_ID"), attr(e, "ATR_NAME"), longAttr(e, "ATR_SIZE"));
			d.setVendorID(attr(e, "ATR_VENDOR"));
			d.setAdaptorNumber((int)longAttr(e, "ATR_ADAPTOR"));
			d.setDriveNumber((int)longAttr(e, "ATR_NUMBER"));
			d.setSharable("true".equals(attr(e, "ATR_SHARABLE")));
			if (attr(e, "ATR_RAIDTYPE") != null) {
				d.setRaid(true);
				d.setRaidType(attr(e, "ATR_RAIDTYPE"));
				d.setRaidStripeSize(longAttr(e, "ATR_STRIPESIZE"));
				d.setRaidSegmentSize(longAttr(e, "ATR_SEGMENTSIZE") / 1048576L);
			}
			driveList.addElement(d);
		}

		Vector parts = listOf(conf, "TAG_PARTITIONS");
		for (int i = 0; i < parts.size(); i++) {
			xmlElement e = (xmlElement)parts.elementAt(i);
			Partition p = new Partition(longAttr(e, "ATR_ID"), (int)longAttr(e, "ATR_TYPE"), longAttr(e, "ATR_OFFSET"),
					longAttr(e, "ATR_SIZE"), findDrive(longAttr(e, "ATR_DEVICE")));
			p.setHotFixSizeInBytes(longAttr(e, "ATR_HOTFIXSIZE"));
			p.setHotFixAvailSize(longAttr(e, "ATR_HOTFIXAVAIL"));
			p.setDataSize(p.getPartitionSize() - p.getHotFixSize());
			p.setHotFixID(longAttr(e, "ATR_HOTFIXID"));
			p.setMirrorID(longAttr(e, "ATR_MIRRORID"));
			p.setRaidID(longAttr(e, "ATR_RAIDID"));
			p.setPartLabel(attr(e, "ATR_LABEL"));
			partitionList.addElement(p);
			if (p.getDiskDrive() != null)
				p.getDiskDrive().addPartition(p);
			DiskDrive raid = (p.getRaidID() == 0) ? null : findDrive(p.getRaidID());
			if (raid != null)
				raid.addRaidPartition(p);
			// an NSS or traditional partition that nothing uses yet is free space for a pool or volume
			if ((p.getPartitionType() == 105 || p.getPartitionType() == 101) && attr(e, "ATR_OWNER") == null && p.getRaidID() == 0) {
				Volume free = new Volume(null, 0, p.getDataSizeInMB());
				free.addVolumeSegment(new VolumeSegment(p, p.getDataSizeInMB(), 0L, 0L));
				volumeFreeSpaceList.addElement(free);
			}
		}

		Vector free = listOf(conf, "TAG_FREESPACES");
		for (int i = 0; i < free.size(); i++) {
			xmlElement e = (xmlElement)free.elementAt(i);
			partitionFreeSpaceList.addElement(new Partition(0, 0, longAttr(e, "ATR_OFFSET"), longAttr(e, "ATR_SIZE"),
					findDrive(longAttr(e, "ATR_DEVICE"))));
		}

		addVolumes(listOf(conf, "TAG_POOLS"), 105);
		addVolumes(listOf(conf, "TAG_LEGACYVOLUMES"), 101);

		Vector vols = listOf(conf, "TAG_VOLUMES");
		for (int i = 0; i < vols.size(); i++) {
			xmlElement e = (xmlElement)vols.elementAt(i);
			LogicalVolume lv = new LogicalVolume(attr(e, "ATR_NAME"));
			lv.setLogicalVolumePoolName(attr(e, "ATR_POOL"));
			lv.setVolumeType(105);
			logicalVolumeList.addElement(lv);
		}

		Vector lss = listOf(conf, "TAG_LSSFEATURES");
		for (int i = 0; i < lss.size(); i++) {
			xmlElement e = (xmlElement)lss.elementAt(i);
			lssFeatureList.addElement(new LSSFeature((int)longAttr(e, "ATR_TYPE"), longAttr(e, "ATR_VOLSUPPORTED"),
					longAttr(e, "ATR_VOLCHANGEABLE"), longAttr(e, "ATR_POOLSUPPORTED"), longAttr(e, "ATR_POOLCHANGEABLE")));
		}
	}

	private void addVolumes(Vector elements, int type)
	{
		for (int i = 0; i < elements.size(); i++) {
			xmlElement e = (xmlElement)elements.elementAt(i);
			Volume v = new Volume(attr(e, "ATR_NAME"), type, longAttr(e, "ATR_SIZE") / 1048576L);
			v.setPoolLSSType((type == 105) ? NSSAdminTools.getString("ZLSSType") : null);
			xmlElement seg;
			while ((seg = e.getNextTag()) != null)
				v.addVolumeSegment(new VolumeSegment(findPartition(longAttr(seg, "ATR_PARTID")), longAttr(seg, "ATR_SIZE") / 1048576L,
						0L, longAttr(seg, "ATR_OFFSET")));
			volumeList.addElement(v);
		}
	}

	private DiskDrive findDrive(long id)
	{
		for (int i = 0; i < driveList.size(); i++)
			if (((DiskDrive)driveList.elementAt(i)).getDriveID() == id)
				return (DiskDrive)driveList.elementAt(i);
		return null;
	}

	private Partition findPartition(long id)
	{
		for (int i = 0; i < partitionList.size(); i++)
			if (((Partition)partitionList.elementAt(i)).getPartID() == id)
				return (Partition)partitionList.elementAt(i);
		return null;
	}

	/** The disks and RAID devices. */
	public Vector getDriveList()
	{
		return driveList;
	}

	/** The partitions; with freeSpaceToo also the free space of the devices. */
	public Vector getPartitionList(boolean freeSpaceToo)
	{
		Vector v = (Vector)partitionList.clone();
		if (freeSpaceToo)
			v.addAll(partitionFreeSpaceList);
		return v;
	}

	/** The free space of the devices, each as a partition of type 0. */
	public Vector getPartitionFreeSpaceList()
	{
		return partitionFreeSpaceList;
	}

	/** The pools (type 105) and legacy volumes (type 101); with freeSpaceToo also the unused partitions. */
	public Vector getVolumeList(boolean freeSpaceToo)
	{
		Vector v = (Vector)volumeList.clone();
		if (freeSpaceToo)
			v.addAll(volumeFreeSpaceList);
		return v;
	}

	/** The NSS and traditional partitions nothing uses yet, each as a volume of type 0. */
	public Vector getVolumeFreeSpaceList()
	{
		return volumeFreeSpaceList;
	}

	/** The NSS volumes. */
	public Vector getLogicalVolumeList()
	{
		return logicalVolumeList;
	}

	/** The pool or legacy volume of that name, null if there is none. */
	public Volume findVolume(String name)
	{
		for (int i = 0; i < volumeList.size(); i++)
			if (((Volume)volumeList.elementAt(i)).getVolumeName().equalsIgnoreCase(name))
				return (Volume)volumeList.elementAt(i);
		return null;
	}

	/** The NSS volume of that name with its properties read, null if there is none. */
	public LogicalVolume findLogicalVolume(String name)
	{
		for (int i = 0; i < logicalVolumeList.size(); i++) {
			LogicalVolume lv = (LogicalVolume)logicalVolumeList.elementAt(i);
			if (lv.getVolumeName().equalsIgnoreCase(name)) {
				lv.getLogicalVolProperties();
				return lv;
			}
		}
		return null;
	}

	public LSSFeature findLSSFeature(int lssType)
	{
		for (int i = 0; i < lssFeatureList.size(); i++)
			if (((LSSFeature)lssFeatureList.elementAt(i)).getLSSType() == lssType)
				return (LSSFeature)lssFeatureList.elementAt(i);
		return null;
	}

	/** The partitions of a mirror group. */
	public Vector getPartitionMirrorGroup(long mirrorID)
	{
		Vector v = new Vector();
		for (int i = 0; i < partitionList.size(); i++)
			if (mirrorID != 0 && ((Partition)partitionList.elementAt(i)).getMirrorID() == mirrorID)
				v.addElement(partitionList.elementAt(i));
		return v;
	}

	/**
	 * The partitions that could join a mirror group: of the same type and at least as large, on a
	 * device shared alike, not in a mirror group with others yet and not in this group.
	 */
	public Vector getUnusedMirrorPartitions(long mirrorID, long dataSizeInBytes, int partType, boolean sharable)
	{
		Vector v = new Vector();
		for (int i = 0; i < partitionList.size(); i++) {
			Partition p = (Partition)partitionList.elementAt(i);
			if (p.getMirrorID() == mirrorID || p.getPartitionType() != partType || p.getDataSizeInBytes() < dataSizeInBytes)
				continue;
			if (p.getDiskDrive() == null || p.getDiskDrive().getSharable() != sharable)
				continue;
			if (p.getMirrorID() != 0 && getPartitionMirrorGroup(p.getMirrorID()).size() > 1)
				continue;
			v.addElement(p);
		}
		return v;
	}

	/** A whole number from its text; 0 when there is none. */
	public int stringToInt(String s)
	{
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
