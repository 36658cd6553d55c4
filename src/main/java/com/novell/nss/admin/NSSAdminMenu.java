/*
 * Builds the console's Storage menu and dispatches its items by their action command key.
 * initSnapin fills the shared shell, NDS namespace and menu references of the common library and
 * StorageMain. getMenuItems builds every item with its key as action command. runAction is shared
 * with the popup menu: it opens a media page or a LinkMain tool directly, and runs a create wizard
 * only after connect has reached the selected server.
 */
package com.novell.nss.admin;

import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.MenuSnapin;
import com.novell.application.console.snapin.Shell;
import com.novell.nss.c1common.nssC1LibMain;
import com.novell.nss.link.LinkMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The console's "Storage" menu: the server's media pages, the create wizards and dialogs, and
 * the junction and VLDB tools.
 */
public class NSSAdminMenu implements MenuSnapin, ActionListener
{
	/** Menu item keys: the media pages. */
	static final String[] MEDIA_KEYS = { "deviceMedia", "raidMedia", "freeSpaceMedia", "partitionMedia", "poolMedia",
			"nssVolumeMedia", "oldVolumeMedia" };
	/** Menu item keys: the create wizards and the junction and VLDB tools. */
	static final String[] TOOL_KEYS = { "NewPartitionMenu", "NewRaidMenu", "NewPoolMenu", "NewNSSVolumeMenu",
			"NewLegacyVolumeMenu", "NewJunctionMenu", "VLDBSetupMenu", "VLDBStatisticsMenu", "VLDBRepairLevelMenu" };

	/**
	 * Set by initSnapin; actionPerformed passes it on, so a click before initSnapin would hand
	 * runAction a null shell.
	 */
	private Shell theShell;
	/**
	 * Filled by getMenuItems: slot 0 holds the media submenu, and slots 1 to 9 follow TOOL_KEYS in
	 * order. It is null until then.
	 */
	private JMenuItem[] toolItems;

	public String getSnapinName() { return NSSAdminTools.getString("NSSAdminMenuName"); }
	public String getSnapinDescription() { return NSSAdminTools.getString("NSSAdminMenuDescription"); }

	public boolean initSnapin(InitSnapinInfo info)
	{
		theShell = info.getShell();
		// Each shared reference is set only while it is still null, so the first snap-in to
		// initialise keeps its value; the popup menu sets only the shell this way.
		if (nssC1LibMain.shell == null)
			nssC1LibMain.shell = theShell;
		if (nssC1LibMain.ndsNS == null)
			nssC1LibMain.ndsNS = (NDSNamespace)theShell.getNamespaceSnapin(NDSNamespace.name);
		if (StorageMain.nssAdminMenu == null)
			StorageMain.nssAdminMenu = this;
		return true;
	}

	public void shutdownSnapin()
	{
	}

	public String getMenuLocation()
	{
		return NSSAdminTools.getString("StorageMenuName");
	}

	public JMenuItem[] getMenuItems()
	{
		JMenu media = new JMenu(NSSAdminTools.getString("MediaTabName"));
		for (int i = 0; i < MEDIA_KEYS.length; i++)
			media.add(item(MEDIA_KEYS[i]));
		// One slot more than TOOL_KEYS, for the media submenu at index 0, so TOOL_KEYS[i] lands at
		// i + 1.
		toolItems = new JMenuItem[TOOL_KEYS.length + 1];
		toolItems[0] = media;
		for (int i = 0; i < TOOL_KEYS.length; i++)
			toolItems[i + 1] = item(TOOL_KEYS[i]);
		return toolItems;
	}

	private JMenuItem item(String key)
	{
		JMenuItem item = new JMenuItem(NSSAdminTools.getString(key));
		item.setActionCommand(key);
		item.addActionListener(this);
		return item;
	}

	/** Enable or disable the create items while a server's property book is (not) open. */
	public void updateMenuItems(boolean enabled)
	{
		// Indices 1 to 5 are the five create items: partition, RAID, pool, NSS volume and legacy
		// volume. The junction and VLDB items at 6 to 9 are left as they are, and the null test
		// makes a call before getMenuItems do nothing.
		for (int i = 1; toolItems != null && i < 6; i++)
			toolItems[i].setEnabled(enabled);
	}

	public void actionPerformed(ActionEvent e)
	{
		runAction(e.getActionCommand(), theShell);
	}

	/** Do what a Storage menu item (by key) says. */
	static void runAction(String key, Shell shell)
	{
		// Media keys need no connect: the key's resource string names the page to show under the
		// Media tab.
		for (int i = 0; i < MEDIA_KEYS.length; i++)
			if (key.equals(MEDIA_KEYS[i])) {
				StorageMain.displayServerProperties(NSSAdminTools.getString("MediaTabName"), NSSAdminTools.getString(key));
				return;
			}
		// The junction and VLDB tools get the shell without going through connect. Only the create
		// wizards below need connect, and when it fails the click does nothing.
		if (key.equals("NewJunctionMenu"))
			LinkMain.createJunction(shell);
		else if (key.equals("VLDBSetupMenu"))
			LinkMain.createVLDBService(shell);
		else if (key.equals("VLDBStatisticsMenu"))
			LinkMain.showVLDBStatistics(shell);
		else if (key.equals("VLDBRepairLevelMenu"))
			LinkMain.setVLDBRepairLevel(shell);
		else if (connect(shell)) {
			if (key.equals("NewPartitionMenu"))
				StorageMain.createNewPartition(shell.getShellFrame(), shell);
			else if (key.equals("NewRaidMenu"))
				StorageMain.createRaidDevice(shell);
			else if (key.equals("NewPoolMenu"))
				StorageMain.createPoolWizard(shell);
			else if (key.equals("NewNSSVolumeMenu"))
				StorageMain.createLogicalVolume(shell);
			else if (key.equals("NewLegacyVolumeMenu"))
				StorageMain.createNewVolume(shell);
		}
	}

	/** Connect to the server selected in the console's tree. */
	private static boolean connect(Shell shell)
	{
		// With no object selected in the tree there is no server to connect to.
		if (shell.getTreeSelection() == null)
			return false;
		StorageMain.initStorage(shell.getTreeSelection());
		// Success needs both: initStorage leaving statStorage non-null, and the NSS flag set.
		return StorageMain.statStorage != null && nssC1LibMain.isNSSAvailable;
	}
}
