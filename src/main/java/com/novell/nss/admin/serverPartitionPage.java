/*
 * Lists the partitions, without the devices' free space, with their type, size, device and whether
 * they are mirrored, and opens the create, edit and mirror dialogs.
 */
package com.novell.nss.admin;

import java.util.Vector;

/** The server's partitions: create, edit, mirror. */
public class serverPartitionPage extends serverStoragePage
{
	public String getSnapinName() { return NSSAdminTools.getString("partitionMedia"); }
	public String getMenuName() { return NSSAdminTools.getString("partitionMedia"); }

	String[] columnKeys() { return new String[] { "PartitionColumn", "TypeColumn", "SizeColumn", "DeviceColumn", "MirroredColumn" }; }

	Vector listObjects() { return StorageMain.statStorage.getPartitionList(false); }

	Object[] rowOf(Object o)
	{
		Partition p = (Partition)o;
		// Mirrored means a group of more than one: two partitions with mirror ID 7 give size 2 and
		// "Yes". Mirror ID 0 yields an empty group and a lone member a group of 1, so both show
		// "No".
		boolean mirrored = StorageMain.statStorage.getPartitionMirrorGroup(p.getMirrorID()).size() > 1;
		return new Object[] { p.getPartitionName(), Partition.getTypeString(p.getPartitionType()), mb(p.getPartitionSizeInMB()),
				p.getDiskDrive() == null ? "" : p.getDiskDrive().getDriveName(), NSSAdminTools.getString(mirrored ? "Yes" : "No") };
	}

	String[] actionKeys() { return new String[] { "NewPartitionButton", "EditPartitionButton", "MirrorButton" }; }

	void doAction(String key, Object selected)
	{
		// Only creation works without a selection. The last branch serves the mirror button.
		if (key.equals("NewPartitionButton"))
			StorageMain.createNewPartition(getFrame(), theShell);
		else if (selected != null && key.equals("EditPartitionButton"))
			new PartitionDialog(getFrame(), theShell, NSSAdminTools.getString("partEditTitle"), (Partition)selected);
		else if (selected != null)
			new PartitionMirror(getFrame(), theShell, (Partition)selected);
	}
}
