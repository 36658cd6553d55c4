/*
 * Lists the software RAID devices, those among the drives read from the server that are marked
 * RAID, with their RAID type, size and segment count. Its buttons create or expand a device or
 * show a device's segments.
 */
package com.novell.nss.admin;

import java.util.Vector;

/** The server's software RAID devices: create, expand and show their segments. */
public class serverRaidPage extends serverStoragePage
{
	public String getSnapinName() { return NSSAdminTools.getString("raidMedia"); }
	public String getMenuName() { return NSSAdminTools.getString("raidMedia"); }

	String[] columnKeys() { return new String[] { "DeviceColumn", "RaidTypeColumn", "SizeColumn", "SegmentsColumn" }; }

	Vector listObjects()
	{
		Vector v = new Vector();
		Vector drives = StorageMain.statStorage.getDriveList();
		// When the configuration is read, a device is marked RAID when its element carries a RAID
		// type attribute.
		for (int i = 0; i < drives.size(); i++)
			if (((DiskDrive)drives.elementAt(i)).isRaid())
				v.addElement(drives.elementAt(i));
		return v;
	}

	Object[] rowOf(Object o)
	{
		DiskDrive d = (DiskDrive)o;
		return new Object[] { d.getDriveName(), d.getRaidTypeString(), mb(d.getDriveSize()), String.valueOf(d.getRaidSegmentList().size()) };
	}

	String[] actionKeys() { return new String[] { "NewRaidButton", "ExpandRaidButton", "SegmentsButton" }; }

	void doAction(String key, Object selected)
	{
		// Creation works without a selection, while the other two need a selected device. The last
		// branch serves the segments button and opens the dialog at its first row.
		if (key.equals("NewRaidButton"))
			StorageMain.createRaidDevice(theShell);
		else if (selected != null && key.equals("ExpandRaidButton"))
			StorageMain.resizeRaidDevice((DiskDrive)selected, theShell);
		else if (selected != null)
			StorageMain.displayRaidSegmentInformation(getFrame(), theShell, (DiskDrive)selected, 0);
	}
}
