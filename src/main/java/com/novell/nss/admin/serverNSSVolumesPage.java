/*
 * Lists the NSS volumes with their pool, quota, used space and state, and offers create, rename
 * and delete. The base page rereads the configuration after each button press.
 */
package com.novell.nss.admin;

import com.novell.nss.c1common.BuildC1ServerMessage;

import java.util.Vector;

/** The server's NSS volumes: create, rename, resize (quota), delete. */
public class serverNSSVolumesPage extends serverStoragePage
{
	public String getSnapinName() { return NSSAdminTools.getString("nssVolumeMedia"); }
	public String getMenuName() { return NSSAdminTools.getString("nssVolumeMedia"); }

	String[] columnKeys() { return new String[] { "VolumeColumn", "PoolColumn", "QuotaColumn", "UsedColumn", "StateColumn" }; }

	Vector listObjects() { return StorageMain.statStorage.getLogicalVolumeList(); }

	Object[] rowOf(Object o)
	{
		LogicalVolume v = (LogicalVolume)o;
		// The properties are read again for every row on every refresh, before the pool name,
		// usage and state are taken. A volume without a quota shows the NoQuota text in place of
		// its total space.
		v.getLogicalVolProperties();
		return new Object[] { v.getVolumeName(), v.getPoolName(),
				v.isNoQuota() ? NSSAdminTools.getString("NoQuota") : v.getTotalSpace(), v.getUsedSpace(), v.getVolumeState() };
	}

	// no resize: an NSS volume's size is its quota, and CreateGetLVolDevice's edit mode never finishes
	String[] actionKeys() { return new String[] { "NewVolumeButton", "RenameButton", "DeleteButton" }; }

	void doAction(String key, Object selected)
	{
		if (key.equals("NewVolumeButton")) {
			StorageMain.createLogicalVolume(theShell);
			return;
		}
		if (selected == null)
			return;
		LogicalVolume vol = (LogicalVolume)selected;
		if (key.equals("RenameButton"))
			StorageMain.renameLogicalVolume(vol, false, theShell);
		else {
			// This branch serves only the delete button. The volume's DFS GUID goes to the delete
			// in formatted form when there is one; otherwise null is passed.
			String guid = ((BuildC1ServerMessage)StorageMain.buildServerMessage).GetVolumeDFSGuid(vol.getVolumeName());
			int rc = StorageMain.deleteVolume(vol.getVolumeName(), false, guid == null ? null : StorageMain.FormatGUID(guid));
			if (rc != 0)
				BuildC1ServerMessage.displayServerError(rc, vol.getVolumeName());
		}
	}
}
