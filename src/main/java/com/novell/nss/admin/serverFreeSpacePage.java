/*
 * Lists each free-space entry of the devices by its unpartitioned name and size, with one button
 * that starts partition creation.
 */
package com.novell.nss.admin;

import java.util.Vector;

/** The free space of the server's devices, where partitions can be created. */
public class serverFreeSpacePage extends serverStoragePage
{
	public String getSnapinName() { return NSSAdminTools.getString("freeSpaceMedia"); }
	public String getMenuName() { return NSSAdminTools.getString("freeSpaceMedia"); }

	String[] columnKeys() { return new String[] { "DeviceColumn", "SizeColumn" }; }

	Vector listObjects() { return StorageMain.statStorage.getPartitionFreeSpaceList(); }

	Object[] rowOf(Object o)
	{
		Partition p = (Partition)o;
		return new Object[] { p.getUnpartitionedName(), mb(p.getPartitionSizeInMB()) };
	}

	String[] actionKeys() { return new String[] { "NewPartitionButton" }; }

	/**
	 * There is only one button, so the key is not checked, and the selected entry is not passed
	 * on.
	 */
	void doAction(String key, Object selected)
	{
		StorageMain.createNewPartition(getFrame(), theShell);
	}
}
