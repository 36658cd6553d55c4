/*
 * Lists the traditional volumes, those of type 101 among the pools and volumes read from the
 * server, with their size and segment count, and maps each button to a StorageMain operation. The
 * base page rereads the configuration after every button press.
 */
package com.novell.nss.admin;

import com.novell.nss.c1common.BuildC1ServerMessage;

import java.util.Vector;

/** The server's traditional (legacy) volumes: create, rename, resize, delete, segments. */
public class serverLegacyVolumesPage extends serverStoragePage
{
	public String getSnapinName() { return NSSAdminTools.getString("oldVolumeMedia"); }
	public String getMenuName() { return NSSAdminTools.getString("oldVolumeMedia"); }

	String[] columnKeys() { return new String[] { "VolumeColumn", "SizeColumn", "SegmentsColumn" }; }

	Vector listObjects()
	{
		Vector v = new Vector();
		Vector all = StorageMain.statStorage.getVolumeList(false);
		for (int i = 0; i < all.size(); i++)
			if (((Volume)all.elementAt(i)).getVolumeType() == 101)
				v.addElement(all.elementAt(i));
		return v;
	}

	Object[] rowOf(Object o)
	{
		Volume v = (Volume)o;
		return new Object[] { v.getVolumeName(), mb(v.getVolumeSize()), String.valueOf(v.getVolumeSegmentList().size()) };
	}

	String[] actionKeys() { return new String[] { "NewVolumeButton", "RenameButton", "ResizeButton", "DeleteButton", "SegmentsButton" }; }

	void doAction(String key, Object selected)
	{
		// New volume needs no selection, so it runs before the null check. Every other button
		// needs a selected volume and does nothing without one.
		if (key.equals("NewVolumeButton")) {
			StorageMain.createNewVolume(theShell);
			return;
		}
		if (selected == null)
			return;
		Volume vol = (Volume)selected;
		// Any key other than rename, resize and delete is the segments button, which opens the
		// segment dialog with its first row selected.
		if (key.equals("RenameButton"))
			StorageMain.renameVolume(vol, theShell, "renamevol");
		else if (key.equals("ResizeButton"))
			StorageMain.resizeVolume(vol, theShell, "resizevol");
		else if (key.equals("DeleteButton")) {
			// Deleting passes no DFS GUID. A nonzero return code is shown as a server error naming
			// the volume.
			int rc = StorageMain.deleteVolume(vol.getVolumeName(), false, null);
			if (rc != 0)
				BuildC1ServerMessage.displayServerError(rc, vol.getVolumeName());
		}
		else
			StorageMain.displaySegmentInformation(getFrame(), theShell, vol, 0);
	}
}
