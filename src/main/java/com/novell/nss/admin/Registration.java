/*
 * Lists the twenty snap-in registrations the console reads. They are the Storage menu in global
 * scope, the popup menu for NCP Server objects, seven toolbar entries, seven property pages for
 * NCP Server objects and three for Volume objects. Each entry names its snap-in by class name.
 */
package com.novell.nss.admin;

import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.RegistrationItem;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.scope.GlobalScope;
import com.novell.application.console.snapin.scope.NamespaceTypeScope;

/**
 * Registers the storage snap-ins with the console: the Storage menu, the server's popup menu,
 * the toolbar (one slot a media page, named by its instance data), the server's media pages and
 * the volume pages.
 */
public class Registration implements com.novell.application.console.snapin.Registration
{
	public RegistrationItem[] getRegistration()
	{
		// Both scopes are NDS object types: the server pages attach to NCP Server objects, and the
		// volume pages to Volume objects.
		NamespaceTypeScope serverPage = new NamespaceTypeScope(Shell.SNAPIN_PAGE, NDSNamespace.name, "NCP Server");
		NamespaceTypeScope volumePage = new NamespaceTypeScope(Shell.SNAPIN_PAGE, NDSNamespace.name, "Volume");
		// One global toolbar scope serves all seven toolbar entries. Each registers the same class
		// and is told apart only by its third argument, the resource string of one key in
		// NSSAdminMenu.MEDIA_KEYS.
		GlobalScope toolBar = new GlobalScope(Shell.SNAPIN_TOOLBARITEM);
		// Each media key has a toolbar entry and a server page class, in the same order: devices,
		// RAID, free space, partitions, pools, NSS volumes and legacy volumes.
		return new RegistrationItem[] {
			new RegistrationItem(new GlobalScope(Shell.SNAPIN_MENU), NSSAdminMenu.class.getName()),
			new RegistrationItem(new NamespaceTypeScope(Shell.SNAPIN_POPUP_MENU, NDSNamespace.name, "NCP Server"), NSSAdminPopupMenu.class.getName()),
			new RegistrationItem(toolBar, NSSAdminToolBar.class.getName(), NSSAdminTools.getString("deviceMedia")),
			new RegistrationItem(toolBar, NSSAdminToolBar.class.getName(), NSSAdminTools.getString("raidMedia")),
			new RegistrationItem(toolBar, NSSAdminToolBar.class.getName(), NSSAdminTools.getString("freeSpaceMedia")),
			new RegistrationItem(toolBar, NSSAdminToolBar.class.getName(), NSSAdminTools.getString("partitionMedia")),
			new RegistrationItem(toolBar, NSSAdminToolBar.class.getName(), NSSAdminTools.getString("poolMedia")),
			new RegistrationItem(toolBar, NSSAdminToolBar.class.getName(), NSSAdminTools.getString("nssVolumeMedia")),
			new RegistrationItem(toolBar, NSSAdminToolBar.class.getName(), NSSAdminTools.getString("oldVolumeMedia")),
			new RegistrationItem(serverPage, serverDevicePage.class.getName()),
			new RegistrationItem(serverPage, serverRaidPage.class.getName()),
			new RegistrationItem(serverPage, serverFreeSpacePage.class.getName()),
			new RegistrationItem(serverPage, serverPartitionPage.class.getName()),
			new RegistrationItem(serverPage, serverPoolPage.class.getName()),
			new RegistrationItem(serverPage, serverNSSVolumesPage.class.getName()),
			new RegistrationItem(serverPage, serverLegacyVolumesPage.class.getName()),
			new RegistrationItem(volumePage, NSSVolAttributesPage.class.getName()),
			new RegistrationItem(volumePage, NSSVolStatisticsPage.class.getName()),
			new RegistrationItem(volumePage, NSSVolStatsQuotaPage.class.getName()) };
	}
}
