/*
 * Shows one pool's deleted volumes in a modal dialog and lets the user salvage, purge, pause or
 * resume each one. The constructor builds a fixed-position layout, fills the list from the pool's
 * purge list and then shows the dialog. The volumes vector holds raw entry strings in the same
 * order as the names in the list model, so one list index picks both the shown name and the entry
 * sent to the server. Each button action sends a request through StorageMain.buildServerMessage,
 * reloads the pool properties by pool name and refills the list, keeping the previous selection by
 * name.
 */
package com.novell.nss.admin;

import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.widgets.NWrapLabel;
import com.novell.nss.c1common.BuildC1ServerMessage;
import com.novell.utility.localization.Loc;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DeletedNSSVolumesDialog extends JDialog implements ActionListener, ListSelectionListener
{
	private final static NSSAdminTools adminRes = new NSSAdminTools();
	PoolProperties poolProperties;
	/**
	 * Scratch holder reused by fillVolumeListbox and updateFields; after updateFields it holds the
	 * parsed entry of the selected row.
	 */
	LogicalVolume deletedVol = null;
	private com.novell.application.console.snapin.Shell theShell;
	private String poolName;
	/**
	 * Name of the selected row, set by updateFields and matched by fillVolumeListbox after a
	 * reload, so the same volume stays selected even when its index moves.
	 */
	private String lastSelectedName;

	/**
	 * Entry strings from the pool's purge list, replaced in fillVolumeListbox by only the entries
	 * that have a name, so index i here matches row i of listmodel.
	 */
	Vector volumes;

	DefaultListModel listmodel;
	JList displayList;

	/**
	 * Stays -1 until updateFields runs; valueChanged compares against it to skip events that do
	 * not change the row.
	 */
	private int selectedIndex = -1;

	JLabel deleteTime = new JLabel();
	JLabel purgeTime = new JLabel();
	JLabel deleteState = new JLabel();
	/**
	 * These four messages share one rectangle in initWindow; updateFields hides all of them and
	 * then shows at most one.
	 */
	NWrapLabel purgeError = new NWrapLabel(NSSAdminTools.getString("volPurgeError"));
	NWrapLabel undeleteError = new NWrapLabel(NSSAdminTools.getString("volUndeleteError"));
	NWrapLabel pausePurgeInfo = new NWrapLabel(NSSAdminTools.getString("volPausePurgeInfo"));
	NWrapLabel pauseUndeleteInfo = new NWrapLabel(NSSAdminTools.getString("volPauseSalvageInfo"));

	JButton helpButton = new javax.swing.JButton();
	JButton closeButton = new javax.swing.JButton();
	JButton pauseButton = new javax.swing.JButton();
	JButton purgeButton = new javax.swing.JButton();
	JButton salvageButton = new javax.swing.JButton();
	JButton refreshButton = new javax.swing.JButton();

	long maxSize;

	public DeletedNSSVolumesDialog(PoolProperties poolProperties, com.novell.application.console.snapin.Shell theShell)
	{
		// The title is the localized title with the pool name appended directly, with no separator
		// added here; the owner is a new hidden frame.
		super(new JFrame(), adminRes.getString("lVolDeleteTitle")
				+ poolProperties.getPoolName(), true);
		this.setName("DeleteNSSVolumesDialog");

		this.theShell = theShell;
		this.poolProperties = poolProperties;
		this.poolName = this.poolProperties.getPoolName();
		this.setFont(new java.awt.Font("Dialog", 1, 12));
		this.setLocation(300, 300);
		this.setSize(600, 280);
		this.setResizable(false);
		this.setModal(true);
		this.setVisible(false);

		// initWindow must run before fillVolumeListbox because it creates listmodel and
		// displayList. setVisible(true) comes last because, on a modal dialog, Swing blocks the
		// constructor there until the dialog is hidden.
		initWindow();
		fillVolumeListbox();
		this.setVisible(true);
	}

	private void initWindow()
	{
		// With a null layout every component needs setBounds; all coordinates are absolute inside
		// the 600x280 dialog.
		getContentPane().setLayout(null);

		listmodel = new DefaultListModel();
		displayList = new JList(listmodel);
		getContentPane().add(displayList);
		displayList.setBounds(10, 10, 175, 200);
		// fillVolumeListbox removes and re-adds this listener around its own selection change.
		displayList.addListSelectionListener(this);

		JLabel deleteDateLabel = new JLabel(adminRes.getString("objectDeleteDate"));
		NConeFactory.novellJLabel(deleteDateLabel, Loc.removeHotChar(adminRes.getString("objectDeleteDate")), "");
		getContentPane().add(deleteDateLabel);
		deleteDateLabel.setBounds(200, 50, 150, 14);

		getContentPane().add(deleteTime);
		deleteTime.setBounds(350, 50, 200, 14);

		JLabel purgeDateLabel = new JLabel(adminRes.getString("objectPurgeDate"));
		NConeFactory.novellJLabel(purgeDateLabel, Loc.removeHotChar(adminRes.getString("objectPurgeDate")), "");

		getContentPane().add(purgeDateLabel);

		purgeDateLabel.setBounds(200, 70, 150, 14);
		getContentPane().add(purgeTime);
		purgeTime.setBounds(350, 70, 200, 14);

		JLabel deleteStateLabel = new JLabel(adminRes.getString("objectDeleteState"));
		NConeFactory.novellJLabel(deleteStateLabel, Loc.removeHotChar(adminRes.getString("objectDeleteState")), "");
		getContentPane().add(deleteStateLabel);
		deleteStateLabel.setBounds(200, 90, 150, 14);
		getContentPane().add(deleteState);
		deleteState.setBounds(350, 90, 200, 14);

		// All four wrap labels overlap at 200,130 with size 350x56, so visibility alone decides
		// which message is seen.
		getContentPane().add(purgeError);
		purgeError.setBounds(200, 130, 350, 56);

		getContentPane().add(undeleteError);
		undeleteError.setBounds(200, 130, 350, 56);

		getContentPane().add(pausePurgeInfo);
		pausePurgeInfo.setBounds(200, 130, 350, 56);

		getContentPane().add(pauseUndeleteInfo);
		pauseUndeleteInfo.setBounds(200, 130, 350, 56);

		purgeButton.setText(adminRes.getString("purgeButton"));
		NConeFactory.novellJButton(purgeButton, Loc.removeHotChar(adminRes.getString("purgeButton")), "");
		// charAt(0) needs a non-empty mnemonic resource string, otherwise it throws
		// StringIndexOutOfBoundsException.
		purgeButton.setMnemonic(adminRes.getString("purgeButtonMnemonic").charAt(0));
		getContentPane().add(purgeButton);
		purgeButton.setBounds(5, 220, 85, 24);
		purgeButton.addActionListener(this);

		// text is set in updateFields according to the delete state
		pauseButton.setMnemonic(adminRes.getString("PurgeHoldButtonMnemonic").charAt(0));
		getContentPane().add(pauseButton);
		pauseButton.setBounds(95, 220, 130, 24);
		pauseButton.addActionListener(this);

		salvageButton.setText(adminRes.getString("SalvageButton"));
		NConeFactory.novellJButton(salvageButton, Loc.removeHotChar(adminRes.getString("SalvageButton")), "");
		salvageButton.setMnemonic(adminRes.getString("SalvageButtonMnemonic").charAt(0));
		getContentPane().add(salvageButton);
		salvageButton.setBounds(230, 220, 85, 24);
		salvageButton.addActionListener(this);

		refreshButton.setText(adminRes.getString("RefreshButton"));
		NConeFactory.novellJButton(refreshButton, Loc.removeHotChar(adminRes.getString("RefreshButton")), "");
		refreshButton.setMnemonic(adminRes.getString("RefreshButtonMnemonic").charAt(0));
		getContentPane().add(refreshButton);
		refreshButton.setBounds(320, 220, 85, 24);
		refreshButton.addActionListener(this);

		helpButton.setText(adminRes.getString("HelpButton"));
		NConeFactory.novellJButton(helpButton, Loc.removeHotChar(adminRes.getString("HelpButton")), "");
		helpButton.setMnemonic(adminRes.getString("HelpButtonMnemonic").charAt(0));
		getContentPane().add(helpButton);
		helpButton.setBounds(410, 220, 85, 24);
		helpButton.addActionListener(this);

		closeButton.setText(adminRes.getString("CloseButton"));
		NConeFactory.novellJButton(closeButton, Loc.removeHotChar(adminRes.getString("CloseButton")), "");
		// The close button gets no mnemonic, unlike the other buttons.
		closeButton.addActionListener(this);
		getContentPane().add(closeButton);
		closeButton.setBounds(500, 220, 85, 24);

	}

	private void fillVolumeListbox()
	{
		int listIndex = 0;
		String volumeEntry;
		String volumeName;

		listmodel.removeAllElements();
		volumes = poolProperties.getPurgeVolList();
		// With an empty purge list, updateFields(-1) disables the action buttons and clears the
		// three value labels.
		if (volumes.size() == 0)
		{
			updateFields(-1);
			return;
		}
		Vector listedVolumes = new Vector();
		for (int zI = 0; zI < volumes.size(); zI++)
		{
			volumeEntry = (String) volumes.elementAt(zI);
			deletedVol = new LogicalVolume(volumeEntry);
			volumeName = deletedVol.getDeleteVolumeName();
			// Entries whose parsed name is null are dropped from both the model and the vector.
			// Example: entries A ("v1"), B (null), C ("v2") with lastSelectedName "v2" give model
			// ["v1","v2"], volumes [A,C], listIndex 1.
			if (volumeName != null)
			{
				listedVolumes.addElement(volumeEntry);
				listmodel.addElement(volumeName);

				// keep the previously selected volume selected
				if (volumeName.equals(lastSelectedName))
					listIndex = listmodel.size() - 1;
			}
		}
		// keep the volume vector aligned with the list model indexes
		volumes = listedVolumes;
		// The listener is detached so the selection set by code does not fire valueChanged;
		// updateFields is then called directly, so the fields refresh even when the index is
		// unchanged.
		displayList.removeListSelectionListener(this);
		displayList.setSelectedIndex(listIndex);
		displayList.addListSelectionListener(this);
		this.updateFields(listIndex);
	}

	private void updateFields(int listIndex)
	{
		String deleteTimeStr = new String("");
		String purgeTimeStr = new String("");
		String deleteStateStr = new String("");
		int lastStatus = 0;

		// An index past the end falls back to 0. If every entry was dropped, volumes is empty, so
		// 0 is still rejected by the next test and the empty branch runs.
		if (listIndex >= volumes.size())
			listIndex = 0;
		this.selectedIndex = listIndex;
		if (listIndex < 0 || volumes.size() <= 0)
		{
			// no volumes available
			purgeError.setVisible(false);
			undeleteError.setVisible(false);
			pausePurgeInfo.setVisible(false);
			pauseUndeleteInfo.setVisible(false);
			pauseButton.setEnabled(false);
			salvageButton.setEnabled(false);
			purgeButton.setEnabled(false);
		}
		else
		{
			lastSelectedName = this.listmodel.getElementAt(listIndex).toString();
			deletedVol = new LogicalVolume((String) this.volumes.elementAt(listIndex));

			deleteTimeStr = deletedVol.getDeleteVolDeleteDate();
			purgeTimeStr = deletedVol.getDeleteVolPurgeDate();
			deleteStateStr = deletedVol.getDeleteVolState();
			lastStatus = deletedVol.getDeleteVolLastStatus();

			// The pause button's label comes from comparing the localized state text with
			// localized resource strings. A state matching none of the four leaves the label from
			// the previous selection. Both purge labels use the purge-hold mnemonic and both
			// salvage labels use the salvage-hold mnemonic.
			if (deleteStateStr.equals(adminRes.getString("volDeleteStatePausePurging")))
			{
				pauseButton.setText(adminRes.getString("PurgeRestartButton"));
				NConeFactory.novellJButton(pauseButton, Loc.removeHotChar(adminRes.getString("PurgeRestartButton")), "");
				pauseButton.setMnemonic(adminRes.getString("PurgeHoldButtonMnemonic").charAt(0));
			}
			else if (deleteStateStr.equals(adminRes.getString("volDeleteStatePurging")))
			{
				pauseButton.setText(adminRes.getString("PurgeHoldButton"));
				NConeFactory.novellJButton(pauseButton, Loc.removeHotChar(adminRes.getString("PurgeHoldButton")), "");
				pauseButton.setMnemonic(adminRes.getString("PurgeHoldButtonMnemonic").charAt(0));
			}
			else if (deleteStateStr.equals(adminRes.getString("volDeleteStatePauseSalvage")))
			{
				pauseButton.setText(adminRes.getString("SalvageRestartButton"));
				NConeFactory.novellJButton(pauseButton, Loc.removeHotChar(adminRes.getString("SalvageRestartButton")), "");
				pauseButton.setMnemonic(adminRes.getString("SalvageHoldButtonMnemonic").charAt(0));
			}
			else if (deleteStateStr.equals(adminRes.getString("volDeleteStateSalvage")))
			{
				pauseButton.setText(adminRes.getString("SalvageHoldButton"));
				NConeFactory.novellJButton(pauseButton, Loc.removeHotChar(adminRes.getString("SalvageHoldButton")), "");
				pauseButton.setMnemonic(adminRes.getString("SalvageHoldButtonMnemonic").charAt(0));
			}

			// salvage and purge are only possible while the volume is in a salvage state
			if (deleteStateStr.equals(adminRes.getString("volDeleteStateSalvage")) ||
					deleteStateStr.equals(adminRes.getString("volDeleteStatePauseSalvage")))
			{
				salvageButton.setEnabled(true);
				purgeButton.setEnabled(true);
			}
			else
			{
				salvageButton.setEnabled(false);
				purgeButton.setEnabled(false);
			}

			// Pause/restart stays enabled for any selected volume, whatever its state.
			pauseButton.setEnabled(true);

			purgeError.setVisible(false);
			undeleteError.setVisible(false);
			pausePurgeInfo.setVisible(false);
			pauseUndeleteInfo.setVisible(false);
			// The first matching branch wins: any nonzero last status shows purgeError, so the
			// undelete branch is reached only when the status is 0 and the state equals the
			// undelete-error text.
			if (lastStatus != 0 || deleteStateStr.equals(adminRes.getString("volPurgeError"))) purgeError
					.setVisible(true);
			else if (lastStatus != 0 || deleteStateStr.equals(adminRes.getString("volUndeleteError")))
				undeleteError.setVisible(true);
			else if (deleteStateStr.equals(adminRes.getString("volDeleteStatePausePurging")))
				pausePurgeInfo.setVisible(true);
			else if (deleteStateStr.equals(adminRes.getString("volDeleteStatePauseSalvage"))) pauseUndeleteInfo
					.setVisible(true);
		}

		// Both branches reach here. The empty branch writes empty strings, which clears values
		// left over from an earlier selection.
		refreshButton.setEnabled(true);
		deleteTime.setText(deleteTimeStr);
		NConeFactory.novellJLabel(deleteTime, deleteTimeStr, "");

		purgeTime.setText(purgeTimeStr);
		NConeFactory.novellJLabel(purgeTime, purgeTimeStr, "");
		deleteState.setText(deleteStateStr);
		NConeFactory.novellJLabel(deleteState, deleteStateStr, "");
	}

	public void valueChanged(ListSelectionEvent e)
	{
		// Events with an empty selection are ignored, and a selection equal to the stored
		// selectedIndex causes no update.
		if (!((JList) e.getSource()).isSelectionEmpty())
		{
			int lastListIndex = selectedIndex;
			selectedIndex = displayList.getSelectedIndex();
			if (lastListIndex != selectedIndex)
			{
				updateFields(selectedIndex);
			}
		}
	}

	public void help()
	{
		theShell.launchHelp("novellnss", "deletedvol", this);
	}

	public void actionPerformed(ActionEvent evt)
	{
		Object source_ = evt.getSource();
		// Every branch also checks isEnabled, so a disabled button's event does nothing.
		if (source_ == closeButton && closeButton.isEnabled())
		{
			this.setVisible(false);
			this.dispose();
		}
		else
		if (source_ == helpButton && helpButton.isEnabled())
		{
			help();
		}
		else if (source_ == salvageButton && salvageButton.isEnabled())
		{
			salvageLogicalVolume();
			// fillVolumeListbox reads the purge list from poolProperties, so the properties must
			// be fetched again after the server call to show the new state.
			poolProperties = StorageMain.buildServerMessage.getPoolProperties(poolName);

			fillVolumeListbox();
		}
		else if (source_ == purgeButton && purgeButton.isEnabled())
		{
			purgeLogicalVolume();
			poolProperties = StorageMain.buildServerMessage.getPoolProperties(poolName);

			fillVolumeListbox();
		}
		else if (source_ == pauseButton && pauseButton.isEnabled())
		{
			String buttonLabel = pauseButton.getText();

			// The choice rests on the current label: a hold label pauses, and any other label,
			// including one left from an unmatched state, resumes.
			if (buttonLabel.equals(adminRes.getString("PurgeHoldButton")) || buttonLabel.equals(adminRes.getString("SalvageHoldButton")))
			{
				pauseDeletedLogicalVolume();
			}
			else
			{
				// Restart
				unPauseDeletedLogicalVolume();
			}

			// reload the pool properties in case the state has changed
			poolProperties = StorageMain.buildServerMessage.getPoolProperties(poolName);
			// The pause and resume methods already call updateFields with the old entry; this
			// refill shows the state reloaded from the server.
			fillVolumeListbox();
		}
		else if (source_ == refreshButton && refreshButton.isEnabled())
		{
			// update the list in PoolProperties & re-synch the screen contents
			poolProperties = StorageMain.buildServerMessage.getPoolProperties(poolName);
			fillVolumeListbox();
		}

	}

	private void salvageLogicalVolume()
	{
		String newVolumeName = new String("");
		int rc = 0;

		// The selected index addresses volumes directly because fillVolumeListbox keeps both
		// aligned; salvage is only enabled after updateFields has accepted a valid index.
		int listIndex = displayList.getSelectedIndex();
		String volumeEntry = (String) volumes.elementAt(listIndex);
		LogicalVolume volume = new LogicalVolume(volumeEntry);
		// The volume name is set to the deleted name before the rename dialog runs, which gives
		// that dialog the volume's current name.
		volume.setVolumeName(volume.getDeleteVolumeName());
		volume.setLogicalVolumePoolName(poolName);

		StorageMain.renameLogicalVolume(volume, true, theShell);

		// the rename dialog sets the new name as the volume's salvage name
		newVolumeName = volume.getVolumeSalvageName();

		// If no salvage name was set, the volume is salvaged under its deleted name.
		if (newVolumeName == null) newVolumeName = volume.getDeleteVolumeName();

		Cursor prevCursor = getCursor();

		// The wait cursor covers only the server call and is restored on both the failure and
		// success paths.
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		rc = StorageMain.buildServerMessage.SalvageLogicalVolume(volumeEntry, newVolumeName, poolName);

		// On failure the method returns before the VLDB step, so only a successful salvage is
		// added there.
		if (rc != 0)
		{
			BuildC1ServerMessage.displayServerError(BuildC1ServerMessage.ERR_NSS_VOLS_SALVAGE);
			this.setCursor(prevCursor);
			return;
		}
		this.setCursor(prevCursor);

		// add the salvaged volume to the VLDB
		String guid = ((BuildC1ServerMessage) StorageMain.buildServerMessage).GetVolumeDFSGuid(newVolumeName);
		StorageMain.addVolumeToVLDB(guid, newVolumeName);
	}


	private void purgeLogicalVolume()
	{
		int rc = 0;

		int listIndex = displayList.getSelectedIndex();
		String volumeEntry = (String) volumes.elementAt(listIndex);

		// 4 = purge
		rc = StorageMain.buildServerMessage.LogicalVolumeDeleteAction(volumeEntry, 4);

		// Failure only shows an error; the list is refreshed by actionPerformed after this
		// returns.
		if (rc != 0)
		{
			BuildC1ServerMessage.displayServerError(BuildC1ServerMessage.ERR_NSS_VOLS_PURGE);
		}

	}

	private void pauseDeletedLogicalVolume()
	{
		int rc = 0;

		int listIndex = displayList.getSelectedIndex();
		String volumeEntry = (String) volumes.elementAt(listIndex);

		// 2 = pause
		rc = StorageMain.buildServerMessage.LogicalVolumeDeleteAction(volumeEntry, 2);

		if (rc != 0)
		{
			BuildC1ServerMessage.displayServerError(BuildC1ServerMessage.ERR_NSS_VOLS_PAUSE);
		}

		// volumes has not been reloaded yet, so this shows the entry as it was before the request
		// until actionPerformed refills the list.
		this.updateFields(listIndex);
	}


	private void unPauseDeletedLogicalVolume()
	{
		int rc = 0;

		int listIndex = displayList.getSelectedIndex();
		String volumeEntry = (String) volumes.elementAt(listIndex);

		// 3 = resume
		rc = StorageMain.buildServerMessage.LogicalVolumeDeleteAction(volumeEntry, 3);

		if (rc != 0)
		{
			BuildC1ServerMessage.displayServerError(BuildC1ServerMessage.ERR_NSS_VOLS_CONTINUE);
		}

		// Same as after pausing: the fields show the old entry until the caller reloads the pool
		// properties.
		this.updateFields(listIndex);
	}


}
