/*
 * Adds an Export Volumes item and a Refresh item to the right-click menu of the Exports node type
 * in the com.novell.admin.nfs namespace. The class keeps no state of its own and takes the console
 * shell from NFSServerMenuSnapin.shell, so that snapin's initSnapin must have run before any item
 * here is chosen. Export Volumes opens the export dialog in CREATE mode. Refresh clears the
 * Exports node and rebuilds its children from an invalidated export list, the same steps as the
 * main menu's Refresh.
 */
package com.novell.admin.nfs.nfsserver;

import com.novell.admin.nfs.NFS;
import com.novell.admin.nfs.NamespaceRes;
import com.novell.admin.nfs.comm.AdministeredServer;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.PopupMenuSnapin;
import com.novell.application.console.snapin.Registration;
import com.novell.application.console.snapin.RegistrationItem;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.scope.NamespaceTypeScope;
import com.novell.utility.localization.Loc;
import com.novell.utility.nmsgbox.NMsgBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Enumeration;

import javax.naming.NamingException;
import javax.swing.JMenuItem;

/**
 * NFSServerPopupMenuSnapin - This class creates the right-click popup menus to be shown in the
 * Novell Console. The popup menus are registered under the Exports namespace type.
 */

public class NFSServerPopupMenuSnapin implements  Registration, PopupMenuSnapin, ActionListener
{
	public NFSServerPopupMenuSnapin() {}

	public RegistrationItem[] getRegistration()
	{
		// Only the Exports type is registered, so these items appear on that node's popup alone.
		NamespaceTypeScope names = new NamespaceTypeScope( Shell.SNAPIN_POPUP_MENU, "com.novell.admin.nfs", NamespaceRes.getString("Exports"));
		RegistrationItem regitem[] = new RegistrationItem[1];
		regitem[0] = new RegistrationItem(names, this.getClass().getName());
		return regitem;
	}


	public String getSnapinName()
	{
		return NFSServerResources.getString("NFSSERVER_MENU_SNAPIN_NAME");
	}


	public String getSnapinDescription()
	{
		return NFSServerResources.getString("NFSSERVER_MENU_SNAPIN_DESCRIPTION");
	}


	public boolean initSnapin(InitSnapinInfo snapinInfo)
	{
		// Nothing to set up; the shell is read from NFSServerMenuSnapin each time an action runs.
		return true;
	}

	public void shutdownSnapin() {}


	public JMenuItem[] getMenuItems()
	{
	  JMenuItem exportmenu = NConeFactory.novellJMenuItem(new JMenuItem(NFSServerResources.getString("EXPORT_VOLUMES")), Loc.removeHotChar(NFSServerResources.getString("EXPORT_VOLUMES")), "");
		Loc.setText(exportmenu, NFSServerResources.getString("EXPORT_VOLUMES"));
	  // These literal commands are what actionPerformed compares against.
	  exportmenu.setActionCommand("Export Volumes");
	  exportmenu.addActionListener(this);

	  JMenuItem refresh = NConeFactory.novellJMenuItem(new JMenuItem(NFSServerResources.getString("REFRESH")), Loc.removeHotChar(NFSServerResources.getString("REFRESH")), "");
		Loc.setText(refresh, NFSServerResources.getString("REFRESH"));
	  refresh.setActionCommand("Refresh");
	  refresh.addActionListener(this);

		// Returned as two flat items, not wrapped in a submenu as in NFSServerMenuSnapin.
		JMenuItem menunfsserver[] = new JMenuItem[2];

		menunfsserver[0] = exportmenu;
		menunfsserver[1] = refresh;
		return menunfsserver;
	}


	public String getMenuLocation()
	{
		return "";
	}


	public void actionPerformed(ActionEvent actionevent)
	{
		String sCommand = actionevent.getActionCommand();
		if(sCommand.equals("Export Volumes"))
		{
			try
			{
				// Both caught exceptions come from building the dialog; an IOException also goes
				// to NFS.handleIOException after the message.
				ExportOptions exportoptions = new ExportOptions(NFSServerMenuSnapin.shell.getShellFrame(), Loc.removeHotChar(NFSServerResources.getString("EXPORT_VOLUMES")), true, ExportOptions.CREATE);
				exportoptions.setLocationRelativeTo(NFSServerMenuSnapin.shell.getShellFrame());
				exportoptions.setVisible(true);
			}
			catch(NamingException exe)
			{
				(new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("NFS_ADMIN"),
						NFSServerResources.getString("UPDATE_CLIENT_NAMINGEXCEPTION"), 3)).setVisible(true);
			}
			catch(IOException ioe)
			{
				(new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("NFS_ADMIN"),
						NFSServerResources.getString("UPDATE_CLIENT_IOEXCEPTION"), 3)).setVisible(true);
				NFS.handleIOException();
			}
		}
		else
		if(sCommand.equals("Refresh"))
		{
			ObjectEntry observer  = null;
			try
		  {
			  // With no Exports node under the server's model, the refresh is skipped and no
			  // message is shown.
			  observer = NFS.findObjectEntry (NFS.findNFSModel(NFS.nfsmodel,AdministeredServer.ServerName), NamespaceRes.getString("Exports"));
				if(observer!=null)
			  {
		  		NFS.deleteAll(observer.getName());
					NFSServerConfigParams.invalidateCache();
					// The loop body is empty: the update clause adds each export name as an
					// ExportedDir child of Exports, so two names give two children.
					for(Enumeration enum1 = NFSServerConfigParams.getExportsList(); enum1.hasMoreElements(); NFS.addChild(NamespaceRes.getString("Exports"), new ObjectEntry(enum1.nextElement().toString(), NFS.exporteddir, observer)));
					NFSServerMenuSnapin.shell.refreshCurrentView();
				}
			}
			catch (IOException uce)
			{
				(new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("NFS_ADMIN"),
						NFSServerResources.getString("UPDATE_CLIENT_IOEXCEPTION"), 3)).setVisible(true);
				NFS.handleIOException();
			}
			catch(NamingException exc)
			{
				(new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("NFS_ADMIN"),
						NFSServerResources.getString("UPDATE_CLIENT_NAMINGEXCEPTION"), 3)).setVisible(true);
			}
		}
		
	}

}
