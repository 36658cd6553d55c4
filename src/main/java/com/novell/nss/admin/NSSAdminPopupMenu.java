/*
 * Builds a server object's popup menu from five keys and forwards each click to
 * NSSAdminMenu.runAction, so the Storage menu's dispatch and connect rules apply here too.
 * initSnapin registers this instance with StorageMain, which lets updatePopupMenuItems be reached.
 */
package com.novell.nss.admin;

import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.PopupMenuSnapin;
import com.novell.application.console.snapin.Shell;
import com.novell.nss.c1common.nssC1LibMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * The popup menu of a server object: its media pages and the create wizards.
 */
public class NSSAdminPopupMenu implements PopupMenuSnapin, ActionListener
{
	private Shell theShell;
	private JMenuItem[] items;

	public String getSnapinName() { return NSSAdminTools.getString("NSSAdminPopupMenuName"); }
	public String getSnapinDescription() { return NSSAdminTools.getString("NSSAdminPopupMenuDescription"); }

	public boolean initSnapin(InitSnapinInfo info)
	{
		theShell = info.getShell();
		if (nssC1LibMain.shell == null)
			nssC1LibMain.shell = theShell;
		// Unlike the Storage menu, this overwrites any earlier reference, so the last popup
		// instance to initialise is the one that gets updated.
		StorageMain.nssAdminPopupMenu = this;
		return true;
	}

	public void shutdownSnapin()
	{
	}

	public JMenuItem[] getMenuItems()
	{
		// The first three keys are media pages and the last two are create wizards;
		// updatePopupMenuItems relies on that split.
		String[] keys = { "poolMedia", "nssVolumeMedia", "partitionMedia", "NewPoolMenu", "NewNSSVolumeMenu" };
		items = new JMenuItem[keys.length];
		for (int i = 0; i < keys.length; i++) {
			items[i] = new JMenuItem(NSSAdminTools.getString(keys[i]));
			items[i].setActionCommand(keys[i]);
			items[i].addActionListener(this);
		}
		return items;
	}

	/** Enable or disable the create items while a server's property book is (not) open. */
	public void updatePopupMenuItems(boolean enabled)
	{
		// Starting at 3 touches only NewPoolMenu and NewNSSVolumeMenu; nothing happens before
		// getMenuItems has filled items.
		for (int i = 3; items != null && i < items.length; i++)
			items[i].setEnabled(enabled);
	}

	public void actionPerformed(ActionEvent e)
	{
		NSSAdminMenu.runAction(e.getActionCommand(), theShell);
	}
}
