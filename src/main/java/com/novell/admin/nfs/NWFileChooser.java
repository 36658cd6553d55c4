package com.novell.admin.nfs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * Picks a file or directory on the administered server's volumes. The chosen path is given in the
 * server's form, "/VOLUME/dir/...": the volumes are the folders of the volume folder (setting
 * server.volumes).
 */
public class NWFileChooser extends JDialog implements ActionListener
{
	JFileChooser chooser;
	/**
	 * Resolved to an absolute path once, so toServerPath can compare paths as string prefixes.
	 */
	File volumes = new File(System.getProperty("server.volumes", "volumes")).getAbsoluteFile();
	String selectedPath = null;

	public NWFileChooser(Frame owner, String title, boolean modal, int selectionMode)
	{
		super(owner, title, modal);
		chooser = new JFileChooser(volumes);
		chooser.setFileSelectionMode(selectionMode);
		chooser.addActionListener(this);
		getContentPane().add(chooser, BorderLayout.CENTER);
		pack();
	}

	public void actionPerformed(ActionEvent e)
	{
		if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()))
			selectedPath = toServerPath(chooser.getSelectedFile());
		// The dialog closes on approve and on cancel alike; after a cancel selectedPath keeps its
		// earlier value.
		dispose();
	}

	/** The file's path below the volume folder, "/VOL/dir"; null for one outside it. */
	String toServerPath(File f)
	{
		if (f == null)
			return null;
		String root = volumes.getPath();
		String p = f.getAbsolutePath();
		// The separator is appended so a sibling folder such as "volumes2" is not taken as inside
		// "volumes", and the volume folder itself gives null.
		if (!p.startsWith(root + File.separator))
			return null;
		// For example, root /opt/volumes and file /opt/volumes/SYS/etc give "/SYS/etc".
		return p.substring(root.length()).replace(File.separatorChar, '/');
	}

	public String getSelectedPath()
	{
		return selectedPath;
	}
}
