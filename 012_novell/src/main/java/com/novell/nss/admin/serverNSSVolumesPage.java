package com.novell.nss.admin;

import com.novell.application.console.widgets.NWizard;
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
		v.getLogicalVolProperties();
		return new Object[] { v.getVolumeName(), v.getPoolName(),
				v.isNoQuota() ? NSSAdminTools.getString("NoQuota") : v.getTotalSpace(), v.getUsedSpace(), v.getVolumeState() };
	}

	String[] actionKeys() { return new String[] { "NewVolumeButton", "RenameButton", "ResizeButton", "DeleteButton" }; }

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
		else if (key.equals("ResizeButton")) {
			NWizard wizard = new NWizard(null, NSSAdminTools.getString("lVolEditTitle"), null, true);
			wizard.addPage(new CreateGetLVolDevice(wizard, vol));
			wizard.show();
		}
		else {
			String guid = ((BuildC1ServerMessage)StorageMain.buildServerMessage).GetVolumeDFSGuid(vol.getVolumeName());
			int rc = StorageMain.deleteVolume(vol.getVolumeName(), false, guid == null ? null : StorageMain.FormatGUID(guid));
			if (rc != 0)
				BuildC1ServerMessage.displayServerError(rc, vol.getVolumeName());
		}
	}
}
