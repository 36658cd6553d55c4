package com.novell.nss.admin;

import com.novell.nss.c1common.BuildC1ServerMessage;
import com.novell.nss.c1common.xmlElement;

import java.util.Vector;

/**
 * Builds the storage requests (devices, RAID, partitions, mirrors, pools, volumes) the storage
 * snap-ins send to the server, sends them through the server's management file and reads the
 * replies. Each request is <nssRequest><category><operation>...</operation></category></nssRequest>;
 * the reply holds a result for the category and one for the operation, with the operation's data.
 */
public class BuildServerMessage extends BuildC1ServerMessage
{
	public BuildServerMessage(String serverName)
	{
		super(serverName);
	}

	/** <key>value</key> with the tag name of a key. */
	static String tag(String key, Object value)
	{
		String t = NSSAdminTools.getXMLTag(key);
		// The value goes in as its string form. For example, tag("TAG_SIZE", 512) gives
		// "<t>512</t>", where t is the tag name for TAG_SIZE.
		return "<" + t + ">" + value + "</" + t + ">";
	}

	/**
	 * Send an operation and return its reply element (with its result checked by the caller),
	 * null when there was no usable reply.
	 */
	xmlElement sendRequest(String categoryKey, String operationKey, String body)
	{
		String category = NSSAdminTools.getXMLTag(categoryKey);
		String operation = NSSAdminTools.getXMLTag(operationKey);
		// The closing tags mirror the opening ones in reverse order, so body has to be well-formed
		// XML on its own.
		String request = "<" + NSSAdminTools.getXMLTag("TAG_NSSREQUEST") + "><" + category + "><" + operation + ">"
				+ body + "</" + operation + "></" + category + "></" + NSSAdminTools.getXMLTag("TAG_NSSREQUEST") + ">";
		xmlElement reply = XMLWriteThenRead(request, false);
		if (reply == null)
			return null;
		xmlElement categoryElement = reply.getTagElement(category);
		// A nonzero category result is treated like no reply, so callers cannot tell the two
		// apart.
		if (XMLCheckTagAndResult(category, categoryElement) != 0)
			return null;
		// This is null when the reply lacks the operation element; sendCommand then returns -1 and
		// sendQuery returns null.
		return categoryElement.getTagElement(operation);
	}

	/** Send an operation and return its result code (-1 when there was no usable reply). */
	int sendCommand(String categoryKey, String operationKey, String body)
	{
		xmlElement op = sendRequest(categoryKey, operationKey, body);
		if (op == null)
			return -1;
		// Unlike sendQuery, this passes the code from XMLCheckOptionalTagAndResult back unchanged,
		// nonzero codes included.
		return XMLCheckOptionalTagAndResult(op.getTagName(), op);
	}

	/** Send an operation and return its reply element when its result is 0, else null. */
	xmlElement sendQuery(String categoryKey, String operationKey, String body)
	{
		xmlElement op = sendRequest(categoryKey, operationKey, body);
		if (op == null || XMLCheckTagAndResult(op.getTagName(), op) != 0)
			return null;
		return op;
	}

	/** The whole storage configuration of the server, null on error. */
	public xmlElement getStorageConfiguration()
	{
		return sendQuery("TAG_STORAGE", "TAG_GETCONFIGURATION", "");
	}

	/**
	 * One segment element per entry, in list order. An empty list gives an empty string.
	 */
	private static String segmentsXML(Vector segments)
	{
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < segments.size(); i++) {
			VolumeSegment seg = (VolumeSegment)segments.elementAt(i);
			b.append("<" + NSSAdminTools.getXMLTag("TAG_SEGMENT") + ">");
			b.append(tag("TAG_PARTITIONID", String.valueOf(seg.getPartition().getPartID())));
			b.append(tag("TAG_SIZE", String.valueOf(seg.getSize())));
			b.append(tag("TAG_OFFSET", String.valueOf(seg.getOffset())));
			b.append("</" + NSSAdminTools.getXMLTag("TAG_SEGMENT") + ">");
		}
		return b.toString();
	}

	private static String freeSpaceXML(Partition p)
	{
		// The offset comes from the partition the free space was taken from when there is one. The
		// device and size always come from p itself.
		Partition from = (p.getFreeSpacePartFrom() != null) ? p.getFreeSpacePartFrom() : p;
		return tag("TAG_DEVICEID", String.valueOf(p.getDiskDrive().getDriveID()))
				+ tag("TAG_OFFSET", String.valueOf(from.getOffset()))
				+ tag("TAG_SIZE", String.valueOf(p.getPartitionSizeInBytes()));
	}

	/**
	 * Create a partition in free space of a device; on success the partition gets its ID and the
	 * space left for hot fix redirection.
	 * @param force create it even when the device may be shared
	 * @return 0, 20896 when the device may be shared, or another server code
	 */
	public int createPartition(Partition p, boolean force)
	{
		StringBuffer body = new StringBuffer(freeSpaceXML(p));
		body.append(tag("TAG_PARTITIONTYPE", String.valueOf(p.getPartitionType())));
		body.append(tag("TAG_HOTFIXSIZE", String.valueOf(p.getHotFixSizeInBytes())));
		body.append(tag("TAG_MIRRORID", String.valueOf(p.getMirrorID())));
		if (p.getPartLabel() != null)
			body.append(tag("TAG_LABEL", p.getPartLabel()));
		// The element is empty and sent only when force is set. It goes after the label, so the
		// element order of the body is fixed.
		if (force)
			body.append("<" + NSSAdminTools.getXMLTag("TAG_IGNORESHARESTATE") + "/>");
		xmlElement op = sendRequest("TAG_PARTITION", "TAG_CREATEPARTITION", body.toString());
		if (op == null)
			return -1;
		int rc = XMLCheckOptionalTagAndResult(op.getTagName(), op);
		if (rc == 0) {
			xmlElement id = op.getTagElement(NSSAdminTools.getXMLTag("TAG_PARTITIONID"));
			xmlElement avail = op.getTagElement(NSSAdminTools.getXMLTag("TAG_HOTFIXAVAILSIZE"));
			// A reply without these elements leaves the partition's ID and hot fix size as they
			// were. A nonnumeric value throws NumberFormatException.
			if (id != null)
				p.setPartID(Long.parseLong(id.getTagValue()));
			if (avail != null)
				p.setHotFixAvailSize(Long.parseLong(avail.getTagValue()));
		}
		return rc;
	}

	/** The RAID segments, each cut from its partition's device at the partition's size. */
	private static String raidSegmentsXML(Vector partitions)
	{
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < partitions.size(); i++) {
			Partition p = (Partition)partitions.elementAt(i);
			b.append("<" + NSSAdminTools.getXMLTag("TAG_SEGMENT") + ">");
			b.append(tag("TAG_DEVICEID", String.valueOf(p.getDiskDrive().getDriveID())));
			b.append(tag("TAG_PARTITIONID", String.valueOf(p.getPartID())));
			// The size is sent in bytes from whole megabytes. The long literal keeps large sizes
			// from overflowing int; 4096 MB gives 4294967296.
			b.append(tag("TAG_SIZE", String.valueOf(p.getPartitionSizeInMB() * 1048576L)));
			b.append("</" + NSSAdminTools.getXMLTag("TAG_SEGMENT") + ">");
		}
		return b.toString();
	}

	/** Create a software RAID device; the reply element tells what was done. */
	public xmlElement createRaidDevice(DiskDrive dd)
	{
		String body = tag("TAG_RAIDTYPE", dd.getRaidTypeString()) + tag("TAG_STRIPESIZE", String.valueOf(dd.getRaidStripeSize()))
				+ raidSegmentsXML(dd.getRaidSegmentList());
		return sendRequest("TAG_RAID", "TAG_CREATERAID", body);
	}

	/** Add segments (partitions) to a RAID device; the reply element tells what was done. */
	public xmlElement expandRaidDevice(DiskDrive dd, Vector newSegments)
	{
		String body = tag("TAG_DEVICEID", String.valueOf(dd.getDriveID())) + raidSegmentsXML(newSegments);
		return sendRequest("TAG_RAID", "TAG_EXPANDRAID", body);
	}

	/** Create an NSS pool on the pool's segments. */
	public int createPool(Volume pl, boolean activate)
	{
		StringBuffer body = new StringBuffer(tag("TAG_POOLNAME", pl.getVolumeName()));
		// Every pool created here is sent with the ZLSS type.
		body.append(tag("TAG_LSSTYPE", "ZLSS"));
		body.append(segmentsXML(pl.getVolumeSegmentList()));
		if (activate)
			body.append("<" + NSSAdminTools.getXMLTag("TAG_ACTIVATE") + "/>");
		if (pl.getClusterEnable())
			body.append("<" + NSSAdminTools.getXMLTag("TAG_SHARED") + "/>");
		return sendCommand("TAG_POOL", "TAG_CREATEPOOL", body.toString());
	}

	/** Create a traditional (legacy) volume on the volume's segments. */
	public int createLegacyVolume(Volume v)
	{
		StringBuffer body = new StringBuffer(tag("TAG_VOLUMENAME", v.getVolumeName()));
		body.append(tag("TAG_BLOCKSIZE", String.valueOf(v.getVolumeBlockSize())));
		body.append(segmentsXML(v.getVolumeSegmentList()));
		if (v.getMounted())
			body.append("<" + NSSAdminTools.getXMLTag("TAG_MOUNT") + "/>");
		return sendCommand("TAG_LEGACYVOLUME", "TAG_CREATEVOLUME", body.toString());
	}

	/** Create an NSS volume in its pool, with its quota (0: none). */
	public int createLogicalVolume(LogicalVolume v, long quotaInBytes, String attributes)
	{
		StringBuffer body = new StringBuffer(tag("TAG_VOLUMENAME", v.getVolumeName()));
		body.append(tag("TAG_POOLNAME", v.getLogicalVolumePoolName()));
		body.append(tag("TAG_QUOTA", String.valueOf(quotaInBytes)));
		body.append(tag("TAG_ENABLEDATTRIBUTES", attributes));
		return sendCommand("TAG_VOLUME", "TAG_CREATEVOLUME", body.toString());
	}

	public int deletePool(Volume pl, boolean ignoreMounts, boolean ignoreDirDepth)
	{
		return sendCommand("TAG_POOL", "TAG_DELETEPOOL", tag("TAG_POOLNAME", pl.getVolumeName())
				+ (ignoreMounts ? "<" + NSSAdminTools.getXMLTag("TAG_IGNOREMOUNTS") + "/>" : ""));
	}

	/** Delete a volume: an NSS volume goes to its pool's deleted volumes, a legacy one is gone. */
	public int deleteVolume(String volName, boolean force)
	{
		return sendCommand("TAG_VOLUME", "TAG_DELETEVOLUME", tag("TAG_VOLUMENAME", volName));
	}

	public int renamePool(String oldName, String newName, boolean force)
	{
		return sendCommand("TAG_POOL", "TAG_RENAMEPOOL", tag("TAG_POOLNAME", oldName) + tag("TAG_NEWNAME", newName));
	}

	public int renameVolume(String oldName, String newName, boolean force)
	{
		return sendCommand("TAG_VOLUME", "TAG_RENAMEVOLUME", tag("TAG_VOLUMENAME", oldName) + tag("TAG_NEWNAME", newName));
	}

	/** Add segments to a pool. */
	public int changePoolSize(String name, Vector newSegments)
	{
		return sendCommand("TAG_POOL", "TAG_EXPANDPOOL", tag("TAG_POOLNAME", name) + segmentsXML(newSegments));
	}

	/** Add segments to a legacy volume. */
	public int changeVolumeSize(String name, Vector newSegments)
	{
		return sendCommand("TAG_LEGACYVOLUME", "TAG_EXPANDVOLUME", tag("TAG_VOLUMENAME", name) + segmentsXML(newSegments));
	}

	/** A pool's properties, null if the server does not know it. */
	public PoolProperties getPoolProperties(String poolName)
	{
		xmlElement op = sendQuery("TAG_POOL", "TAG_GETPOOLINFO", tag("TAG_POOLNAME", poolName));
		return (op == null) ? null : new PoolProperties(poolName, op);
	}

	/** Set the cluster virtual server names a shared pool gets by default. */
	public int getPoolDefaultVirtualServer(Volume pl)
	{
		xmlElement op = sendQuery("TAG_POOL", "TAG_GETDEFAULTVIRTUALSERVER", tag("TAG_POOLNAME", pl.getVolumeName()));
		if (op == null)
			return -1;
		// Both the virtual server and the CIFS virtual server get the same name from this one
		// element. On a failed query the pool is left unchanged and -1 is returned.
		xmlElement name = op.getTagElement(NSSAdminTools.getXMLTag("TAG_VIRTUALSERVER"));
		pl.setClusterVirtualServer(name.getTagValue());
		pl.setClusterCIFSVirtualServer(name.getTagValue());
		return 0;
	}

	public int modPoolEnabledAttributes(String poolName, long attributes, long mask)
	{
		return sendCommand("TAG_POOL", "TAG_MODIFYATTRIBUTES", tag("TAG_POOLNAME", poolName)
				+ tag("TAG_ENABLEDATTRIBUTES", String.valueOf(attributes)) + tag("TAG_ATTRIBUTEMASK", String.valueOf(mask)));
	}

	public int modVolumeEnabledAttributes(String volName, long attributes, long mask, int dataShredCount, boolean force, String unused)
	{
		return sendCommand("TAG_VOLUME", "TAG_MODIFYATTRIBUTES", tag("TAG_VOLUMENAME", volName)
				+ tag("TAG_ENABLEDATTRIBUTES", String.valueOf(attributes)) + tag("TAG_ATTRIBUTEMASK", String.valueOf(mask))
				+ tag("TAG_DATASHREDCOUNT", String.valueOf(dataShredCount)));
	}

	/** An NSS volume's properties (the volume info element), null on error. */
	public xmlElement getVolumeInfo(String volName)
	{
		return sendQuery("TAG_VOLUME", "TAG_GETVOLUMEINFO", tag("TAG_VOLUMENAME", volName));
	}

	/** A deleted volume's properties, null on error. */
	public xmlElement getDeletedVolumeInfo(String volumeEntry)
	{
		return sendQuery("TAG_VOLUME", "TAG_GETDELETEDVOLUMEINFO", tag("TAG_DELETEDVOLUMENAME", volumeEntry));
	}

	/**
	 * Act on a deleted volume: 2 pause its automatic purge, 3 continue it, 4 purge it.
	 */
	public int LogicalVolumeDeleteAction(String volumeEntry, int action)
	{
		// Any action other than 2 or 4 continues the purge, including values outside 2..4.
		String op = (action == 4) ? "TAG_PURGEVOLUME" : (action == 2) ? "TAG_PAUSEPURGE" : "TAG_CONTINUEPURGE";
		return sendCommand("TAG_VOLUME", op, tag("TAG_DELETEDVOLUMENAME", volumeEntry));
	}

	/** Bring a deleted volume back under a new name. */
	public int SalvageLogicalVolume(String volumeEntry, String newName, String poolName)
	{
		return sendCommand("TAG_VOLUME", "TAG_SALVAGEVOLUME", tag("TAG_DELETEDVOLUMENAME", volumeEntry)
				+ tag("TAG_NEWNAME", newName) + tag("TAG_POOLNAME", poolName));
	}

	/** The state of the partition's mirror group, null on error. */
	public MirrorStatus getMirrorStatus(Partition p)
	{
		xmlElement op = sendQuery("TAG_MIRROR", "TAG_GETMIRRORSTATUS", tag("TAG_MIRRORID", String.valueOf(p.getMirrorID()))
				+ tag("TAG_PARTITIONID", String.valueOf(p.getPartID())));
		if (op == null)
			return null;
		Vector status = new Vector();
		Vector parts = new Vector();
		Vector percents = new Vector();
		String groupPercent = op.getTagElement(NSSAdminTools.getXMLTag("TAG_GROUPPERCENT")).getTagValue();
		xmlElement statusElement = op.getTagElement(NSSAdminTools.getXMLTag("TAG_GROUPSTATUS"));
		xmlElement e;
		// This loops until getNextTag returns null. A missing status element leaves the status
		// list empty.
		while (statusElement != null && (e = statusElement.getNextTag()) != null)
			status.addElement(e.getTagValue());
		xmlElement members = op.getTagElement(NSSAdminTools.getXMLTag("TAG_MEMBERS"));
		while (members != null && (e = members.getNextTag()) != null) {
			// Parts and percents are filled together, so index i in each refers to the same
			// member. A nonnumeric ID throws NumberFormatException.
			parts.addElement(Long.valueOf(e.getTagAttribute(NSSAdminTools.getXMLTag("ATR_HOTFIXID"))));
			percents.addElement(e.getTagAttribute(NSSAdminTools.getXMLTag("ATR_PERCENT")));
		}
		return new MirrorStatus(groupPercent, status, parts, percents);
	}

	/** Add a partition to the mirror group of another. */
	public int addPartitionToMirror(Partition mirrored, Partition newMember)
	{
		return sendCommand("TAG_MIRROR", "TAG_ADDTOMIRROR", tag("TAG_MIRRORID", String.valueOf(mirrored.getMirrorID()))
				+ tag("TAG_MIRROREDPARTITIONID", String.valueOf(mirrored.getPartID()))
				+ tag("TAG_PARTITIONID", String.valueOf(newMember.getPartID())));
	}

	public int removePartitionFromMirror(long partID)
	{
		return sendCommand("TAG_MIRROR", "TAG_REMOVEFROMMIRROR", tag("TAG_PARTITIONID", String.valueOf(partID)));
	}

	public int resyncPartitionMirror(Partition p)
	{
		// Only the mirror ID is sent, so the whole group is addressed rather than the single
		// partition.
		return sendCommand("TAG_MIRROR", "TAG_RESYNCMIRROR", tag("TAG_MIRRORID", String.valueOf(p.getMirrorID())));
	}
}
