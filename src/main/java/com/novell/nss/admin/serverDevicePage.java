/*
 * Lists every disk and RAID device with its size, the free space summed from the device's
 * free-space entries, and whether it is sharable. Its one button starts partition creation.
 */
package com.novell.nss.admin;

import java.util.Vector;

/** The server's devices (disks and RAID devices) with the space still free on each. */
public class serverDevicePage extends serverStoragePage
{
	public String getSnapinName() { return NSSAdminTools.getString("deviceMedia"); }
	public String getMenuName() { return NSSAdminTools.getString("deviceMedia"); }

	String[] columnKeys() { return new String[] { "DeviceColumn", "SizeColumn", "FreeColumn", "SharableColumn" }; }

	Vector listObjects() { return StorageMain.statStorage.getDriveList(); }

	Object[] rowOf(Object o)
	{
		DiskDrive d = (DiskDrive)o;
		// Entries are matched by object identity, which works because each free-space entry was
		// built with findDrive from the same drive list. A device with no free-space entries sums
		// to 0.
		long free = 0;
		Vector list = StorageMain.statStorage.getPartitionFreeSpaceList();
		for (int i = 0; i < list.size(); i++)
			if (((Partition)list.elementAt(i)).getDiskDrive() == d)
				free += ((Partition)list.elementAt(i)).getPartitionSizeInMB();
		return new Object[] { d.getDriveName(), mb(d.getDriveSize()), mb(free),
				NSSAdminTools.getString(d.getSharable() ? "Yes" : "No") };
	}

	String[] actionKeys() { return new String[] { "NewPartitionButton" }; }

	void doAction(String key, Object selected)
	{
		StorageMain.createNewPartition(getFrame(), theShell);
	}
}
