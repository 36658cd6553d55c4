package com.novell.nss.admin;

import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NWizard;
import com.novell.application.console.widgets.NWizardPage;
import com.novell.nss.c1common.BuildC1ServerMessage;

import java.awt.Cursor;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * Last page of the create-NSS-volume wizard: shows the volume's name, pool and quota, lets the
 * attributes be chosen, and on finish creates the volume (and its pool first, when a new pool
 * was asked for) and enters it in the directory and the VLDB.
 */
public class CreateLVolGetAttribs extends NWizardPage
{
	private static final NSSAdminTools adminRes = new NSSAdminTools();
	private static final long ATTR_DIRECTORY_QUOTAS = 0x1000000L;
	private static final long ATTR_FLUSH_FILES = 0x8000000L;
	private static final long ATTR_MIGRATION = 0x10000000L;

	private Shell theShell;
	private boolean finishSuccess = false;
	private JLabel nameLabel = new JLabel();
	private JLabel poolLabel = new JLabel();
	private JLabel quotaLabel = new JLabel();
	private JCheckBox directoryQuotasCheckBox = new JCheckBox(NSSAdminTools.getString("DirectoryQuotasLabel"));
	private JCheckBox flushFilesCheckBox = new JCheckBox(NSSAdminTools.getString("FlushFilesLabel"));
	private JCheckBox migrationCheckBox = new JCheckBox(NSSAdminTools.getString("MigrationLabel"));

	public CreateLVolGetAttribs(NWizard wiz, Shell theShell)
	{
		super(wiz);
		this.theShell = theShell;
		setLayout(new GridLayout(0, 1));
		add(nameLabel);
		add(poolLabel);
		add(quotaLabel);
		add(directoryQuotasCheckBox);
		add(flushFilesCheckBox);
		add(migrationCheckBox);
	}

	public int onActivate(int lastPageID)
	{
		LogicalVolume v = StorageMain.NewLogicalVol;
		nameLabel.setText(NSSAdminTools.getString("VolumeNameLabel") + " " + v.getVolumeName());
		poolLabel.setText(NSSAdminTools.getString("PoolNameLabel") + " " + v.getLogicalVolumePoolName());
		quotaLabel.setText(NSSAdminTools.getString("QuotaLabel") + " "
				+ (v.getVolumeUnlimitedQuota() ? NSSAdminTools.getString("NoQuota") : serverStoragePage.mb(v.getVolumeQuota())));
		return super.onActivate(lastPageID);
	}

	public boolean finish()
	{
		// Cleared first so that a retried finish which fails does not report an earlier success.
		finishSuccess = false;
		LogicalVolume v = StorageMain.NewLogicalVol;
		Cursor cc = getCursor();
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// a pool named on the device page that the server does not have yet is created first, on
		// the chosen space (free space becomes a partition first); that step reports its own errors
		if (StorageMain.statStorage.findVolume(v.getLogicalVolumePoolName()) == null && CreateGetLVolDevice.processDeviceList() != 0) {
			// The wait cursor is put back on this early return as well; the pool step has already
			// shown its own error.
			setCursor(cc);
			return false;
		}
		// Each checked box adds its bit, and the mask goes to the server as a decimal string:
		// directory quotas plus migration give 0x11000000, sent as "285212672".
		long attrs = (directoryQuotasCheckBox.isSelected() ? ATTR_DIRECTORY_QUOTAS : 0)
				| (flushFilesCheckBox.isSelected() ? ATTR_FLUSH_FILES : 0) | (migrationCheckBox.isSelected() ? ATTR_MIGRATION : 0);
		// The quota is held in megabytes and sent in bytes, with 0 meaning unlimited: 500 MB
		// becomes 524288000.
		long quota = v.getVolumeUnlimitedQuota() ? 0 : v.getVolumeQuota() * 1048576L;
		int rc = StorageMain.buildServerMessage.createLogicalVolume(v, quota, String.valueOf(attrs));
		if (rc == 0) {
			String guid = ((BuildC1ServerMessage)StorageMain.buildServerMessage).GetVolumeDFSGuid(v.getVolumeName());
			((BuildC1ServerMessage)StorageMain.buildServerMessage).addVolumeToNDS(v.getVolumeName(), v.getLogicalVolumePoolName(), guid);
			// The directory entry is added even without a GUID; only the VLDB entry needs one.
			if (guid != null)
				StorageMain.addVolumeToVLDB(StorageMain.FormatGUID(guid), v.getVolumeName());
			finishSuccess = true;
		}
		else
			BuildC1ServerMessage.displayServerError(rc, v.getVolumeName());
		// Storage data and the tree are reloaded after success and failure alike, so the view
		// matches whatever the server now holds.
		StorageMain.statStorage.initialize();
		theShell.refreshEntireTree();
		setCursor(cc);
		return finishSuccess;
	}

	public boolean wasFinishSuccessful()
	{
		return finishSuccess;
	}
}
