/*
 * Lists the NSS pools, those of type 105 among the pools and volumes read from the server, with
 * their size and segment count. Each button maps to a StorageMain operation or a dialog, and the
 * base page rereads the configuration afterwards so the table shows the result.
 */
package com.novell.nss.admin;

import com.novell.nss.c1common.BuildC1ServerMessage;
import com.novell.utility.nmsgbox.NMsgBox;

import java.util.Vector;

/** The server's NSS pools: create, expand, rename, delete, their segments and deleted volumes. */
public class serverPoolPage extends serverStoragePage
{
	public String getSnapinName() { return NSSAdminTools.getString("poolMedia"); }
	public String getMenuName() { return NSSAdminTools.getString("poolMedia"); }

	String[] columnKeys() { return new String[] { "PoolColumn", "SizeColumn", "SegmentsColumn" }; }

	Vector listObjects()
	{
		Vector v = new Vector();
		Vector all = StorageMain.statStorage.getVolumeList(false);
		for (int i = 0; i < all.size(); i++)
			if (((Volume)all.elementAt(i)).getVolumeType() == 105)
				v.addElement(all.elementAt(i));
		return v;
	}

	Object[] rowOf(Object o)
	{
		Volume v = (Volume)o;
		return new Object[] { v.getVolumeName(), mb(v.getVolumeSize()), String.valueOf(v.getVolumeSegmentList().size()) };
	}

	String[] actionKeys()
	{
		return new String[] { "NewPoolButton", "ExpandButton", "RenameButton", "DeleteButton", "SegmentsButton", "DeletedVolumesButton" };
	}

	void doAction(String key, Object selected)
	{
		if (key.equals("NewPoolButton")) {
			StorageMain.createPoolWizard(theShell);
			return;
		}
		// Every button except new pool needs a selected pool and does nothing without one.
		if (selected == null)
			return;
		Volume pool = (Volume)selected;
		// Expanding and renaming use the same StorageMain calls as legacy volumes, told apart by
		// the operation name passed.
		if (key.equals("ExpandButton"))
			StorageMain.resizeVolume(pool, theShell, "resizepool");
		else if (key.equals("RenameButton"))
			StorageMain.renameVolume(pool, theShell, "renamepool");
		else if (key.equals("DeleteButton")) {
			int rc = StorageMain.deletePool(pool, false, false, false);
			if (rc == BuildC1ServerMessage.ERR_POOL_DELETE_HAS_NSS_VOLS)	// a pool with volumes goes only when the user agrees
				rc = BuildC1ServerMessage.displayServerWarningWithCancel(rc, pool.getVolumeName()) == NMsgBox.YES
						? StorageMain.deletePool(pool, false, true, false) : 0;
			// When the user declines the warning, rc becomes 0 and nothing is shown. Any other
			// failure, including one from the retry, is shown as a server error.
			if (rc != 0)
				BuildC1ServerMessage.displayServerError(rc, pool.getVolumeName());
		}
		else if (key.equals("SegmentsButton"))
			StorageMain.displaySegmentInformation(getFrame(), theShell, pool, 0);
		else {
			// The remaining button lists the pool's deleted volumes. If the pool's properties
			// cannot be read, no dialog opens.
			PoolProperties props = StorageMain.buildServerMessage.getPoolProperties(pool.getVolumeName());
			if (props != null)
				new DeletedNSSVolumesDialog(props, theShell);
		}
	}
}
