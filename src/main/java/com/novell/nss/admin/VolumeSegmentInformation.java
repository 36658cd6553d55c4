/*
 * Builds a modal table of a pool's or legacy volume's segments, one row per VolumeSegment in the
 * order of the volume's list, and shows it before the constructor returns. Because the dialog is
 * modal, setVisible blocks the caller until Close disposes the dialog.
 */
package com.novell.nss.admin;

import com.novell.application.console.snapin.Shell;
import com.novell.nss.c1common.nssC1LibMain;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Shows the segments of a pool or legacy volume: for each, the device and partition it lies on,
 * its size and place. Modal; shown by the constructor.
 */
public class VolumeSegmentInformation extends JDialog
{
	public VolumeSegmentInformation(Frame parent, Shell theShell, Volume vol, int selectedRow)
	{
		super(parent, NSSAdminTools.getString("VolSegTitle") + vol.getVolumeName(), true);
		String[] heads = { NSSAdminTools.getString("DeviceColumn"), NSSAdminTools.getString("PartitionColumn"),
				NSSAdminTools.getString("SizeColumn"), NSSAdminTools.getString("OffsetColumn") };
		Vector segs = vol.getVolumeSegmentList();
		Object[][] rows = new Object[segs.size()][];
		for (int i = 0; i < segs.size(); i++) {
			VolumeSegment seg = (VolumeSegment)segs.elementAt(i);
			Partition p = seg.getPartition();
			// A segment whose partition was not found when the configuration was read has a null
			// partition, so its device and partition cells stay empty. A partition ID of 255 shows
			// as "FF".
			rows[i] = new Object[] { (p == null || p.getDiskDrive() == null) ? "" : p.getDiskDrive().getDriveName(),
					(p == null) ? "" : nssC1LibMain.toHexString(p.getPartID()), serverStoragePage.mb(seg.getSize()),
					String.valueOf(seg.getOffset()) };
		}
		JTable table = new JTable(rows, heads);
		// Callers pass 0. With no segments, rows.length is 0 and the range check skips the
		// selection, since setRowSelectionInterval rejects a row outside the table.
		if (selectedRow >= 0 && selectedRow < rows.length)
			table.setRowSelectionInterval(selectedRow, selectedRow);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		JButton close = new JButton(NSSAdminTools.getString("CloseButton"));
		close.addActionListener(e -> dispose());
		getContentPane().add(close, BorderLayout.SOUTH);
		setSize(500, 250);
		setLocationRelativeTo(parent);
		setVisible(true);
	}
}
