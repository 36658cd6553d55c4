/*
 * Builds and shows a modal list of partitions that can join the given partition's mirror group,
 * and on OK asks the server to add the one selected. The dialog becomes visible at the end of
 * init, so the constructor returns only after it closes; callers then read refreshDisplayParts()
 * to learn whether to reload. The flag is static, shared by all instances and reset by each new
 * dialog.
 */
package com.novell.nss.admin;

import com.novell.application.console.snapin.Shell;
import com.novell.nss.c1common.BuildC1ServerMessage;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lets the user pick a partition to add to a partition's mirror group: partitions of the same
 * type, at least as large, on a device shared alike. Modal; shown by the constructor.
 */
public class AddPartitionMirror extends JDialog
{
	/** Whether the last dialog added a partition, so the mirror status must be read again. */
	private static boolean mirrorAdded = false;

	private Partition curPart;
	/**
	 * Holds the same order as the list model, so a selected row index maps straight to its
	 * Partition.
	 */
	private Vector candidates;
	private JList list;

	public AddPartitionMirror(Dialog parent, Shell theShell, Partition curPart)
	{
		super(parent, NSSAdminTools.getString("AddMirrorTitle"), true);
		init(curPart);
	}

	public AddPartitionMirror(Shell theShell, Partition curPart)
	{
		super(theShell.getShellFrame(), NSSAdminTools.getString("AddMirrorTitle"), true);
		init(curPart);
	}

	public static boolean refreshDisplayParts()
	{
		return mirrorAdded;
	}

	private void init(Partition part)
	{
		// Reset first so that a cancelled dialog reports false even after an earlier dialog added
		// a mirror.
		mirrorAdded = false;
		curPart = part;
		// Candidates come from the current storage picture, filtered by the partition's mirror ID,
		// data size, type and the device's sharable state.
		candidates = StorageMain.statStorage.getUnusedMirrorPartitions(part.getMirrorID(), part.getDataSizeInBytes(),
				part.getPartitionType(), part.getDiskDrive().getSharable());
		DefaultListModel model = new DefaultListModel();
		for (int i = 0; i < candidates.size(); i++)
			model.addElement(((Partition)candidates.elementAt(i)).getPartitionName());
		list = new JList(model);
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton(NSSAdminTools.getString("OKButton"));
		JButton cancel = new JButton(NSSAdminTools.getString("CancelButton"));
		ok.addActionListener(e -> addSelected());
		cancel.addActionListener(e -> dispose());
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(420, 250);
		setLocationRelativeTo(getOwner());
		// Being modal, this blocks until dispose is called by one of the two buttons or the window
		// closes.
		setVisible(true);
	}

	private void addSelected()
	{
		int idx = list.getSelectedIndex();
		// With nothing selected, OK does nothing and the dialog stays open.
		if (idx < 0)
			return;
		int rc = StorageMain.buildServerMessage.addPartitionToMirror(curPart, (Partition)candidates.elementAt(idx));
		// A nonzero server code is shown and leaves the flag false; on 0 the storage picture is
		// reloaded before the dialog closes.
		if (rc != 0)
			BuildC1ServerMessage.displayServerError(rc);
		else {
			mirrorAdded = true;
			StorageMain.statStorage.initialize();
		}
		// Closes after success and after failure alike.
		dispose();
	}
}
