/*
 * Adds an NFS Server menu to the console for the Server, ExportedDir and Exports node types of the
 * com.novell.admin.nfs namespace, and keeps the Exports node of the model in step with the
 * server's export list. initSnapin stores the console shell in a static field that the popup
 * snapin also reads. It then makes sure the administered server's model has an Exports child and
 * fills that child once per instance. getMenuItems ties each item to this object through a fixed
 * action command, and actionPerformed switches on that string to open a dialog or rebuild the
 * Exports children.
 */
package com.novell.admin.nfs.nfsserver;

import com.novell.admin.nfs.NFS;
import com.novell.admin.nfs.NamespaceRes;
import com.novell.admin.nfs.comm.AdministeredServer;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.MenuSnapin;
import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Registration;
import com.novell.application.console.snapin.RegistrationItem;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.SnapinException;
import com.novell.application.console.snapin.scope.NamespaceTypeScope;
import com.novell.utility.localization.Loc;
import com.novell.utility.nmsgbox.NMsgBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;

import javax.naming.NamingException;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * NFSServerMenuSnapin - This class creates the menu items to be shown in the Novell Console.
 * The menu is registered under the Exports, ExportedDir scopes and Server namespaces.
 */

public class NFSServerMenuSnapin extends JFrame  implements MenuSnapin, Registration, ActionListener
{
	
	/**
	 * Static so NFSServerPopupMenuSnapin can reach the shell; it stays null until initSnapin has
	 * run on some instance.
	 */
	public static Shell shell;
	NFS ns;	
	/**
	 * Set only after the Exports children have been rebuilt without error, so a failed first load
	 * leaves it false and a later initSnapin on this instance tries again.
	 */
	boolean refreshDone = false;
	static JMenuItem statistics;

	public RegistrationItem[] getRegistration()
	{
		// One entry per node type, each naming this class, so the console shows the same menu
		// whichever of the three types is selected.
		RegistrationItem[] regitem = new RegistrationItem[3];
		regitem[0] = new RegistrationItem(new NamespaceTypeScope( Shell.SNAPIN_MENU, "com.novell.admin.nfs", NamespaceRes.getString("Server")),
				                                                                        this.getClass().getName());
		regitem[1] = new RegistrationItem(new NamespaceTypeScope( Shell.SNAPIN_MENU, "com.novell.admin.nfs", NamespaceRes.getString("ExportedDir")),
																									this.getClass().getName());
		regitem[2] = new RegistrationItem(new NamespaceTypeScope( Shell.SNAPIN_MENU, "com.novell.admin.nfs", NamespaceRes.getString("Exports")),
																									this.getClass().getName());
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
		// Must come first, since every later step here and both snapins' action handlers use the
		// static shell.
		shell = snapinInfo.getShell();
		try
		{
			ns = (NFS)shell.getNamespaceSnapin("com.novell.admin.nfs");
			ObjectEntry serverObject;
			// The selected tree node's name is looked up in the namespace to get its entry, which
			// becomes the parent of the Exports entry built next.
			ObjectEntry selection = ns.getObjectEntry(NFS.shell.getTreeSelection().getName());
			serverObject = selection;
			ObjectEntry exports = new ObjectEntry(NamespaceRes.getString("Exports"), NFS.exports, serverObject);
			ObjectEntry theModelServer = NFS.findNFSModel(NFS.nfsmodel, AdministeredServer.ServerName);
			ObjectEntry observer = NFS.findObjectEntry(theModelServer, exports.getName());
			// The Exports node is added to the server's model only when no child by that name is
			// found, so repeated initSnapin calls don't add a second one.
			if(observer==null)
				NFS.addChild(AdministeredServer.ServerName, exports);

			if(refreshDone == false)
			{
			  try
				{
					// Looked up again because the addChild above may have just created it.
					observer = NFS.findObjectEntry (NFS.findNFSModel(NFS.nfsmodel, AdministeredServer.ServerName),
																					NamespaceRes.getString("Exports"));
					if(observer!=null)
					{
						// Clearing first makes the loop below rebuild the list instead of
						// appending to the entries already there.
						NFS.deleteAll(observer.getName());
						// The loop body is empty: the update clause takes each export name and
						// adds it as an ExportedDir child of Exports, so a list of /a and /b
						// yields two children in that order, and an empty list leaves Exports with
						// none.
						for(Enumeration enum1 = NFSServerConfigParams.getExportsList(); enum1.hasMoreElements(); NFS.addChild(NamespaceRes.getString("Exports"), new ObjectEntry(enum1.nextElement().toString(), NFS.exporteddir, observer)));
						shell.refreshCurrentView();
						refreshDone = true;
					}
				}
				catch (IOException ioe)
				{
					(new NMsgBox(shell.getShellFrame(), NFSServerResources.getString("NFS_ADMIN"),
							NFSServerResources.getString("UPDATE_CLIENT_IOEXCEPTION"),
							3)).setVisible(true);
					// refreshDone stays false on this path, so the load is retried on the next
					// initSnapin.
					NFS.handleIOException();
				}
				catch(NamingException ne)
				{
					(new NMsgBox(shell.getShellFrame(), NFSServerResources.getString("NFS_ADMIN"),
												NamespaceRes.getString("NamingException"),
												3)).setVisible(true);
				}
			}
		}
		catch (SnapinException e)
		{
			// Handled by the shell; the export load is skipped and the method still returns true
			// below.
			shell.handleSnapinException(e);
		}
		return true;
	}


	public void shutdownSnapin() {}

	public JMenuItem[] getMenuItems()
	{
		// A single submenu in a one-element array; JMenu is a JMenuItem, so the console gets the
		// three actions nested under one NFS Server entry.
		JMenu menunfsserver[] = new JMenu[1];
		// The label is passed with its hot-key character removed, and Loc.setText then applies the
		// full localized string.
		menunfsserver[0] = NConeFactory.novellJMenu(new JMenu(NFSServerResources.getString("NFS_SERVER")), Loc.removeHotChar(NFSServerResources.getString("NFS_SERVER")), "");
		Loc.setText(menunfsserver[0],NFSServerResources.getString("NFS_SERVER"));

		JMenuItem export_volumes = NConeFactory.novellJMenuItem(new JMenuItem(NFSServerResources.getString("EXPORT_VOLUMES")), Loc.removeHotChar(NFSServerResources.getString("EXPORT_VOLUMES")), "");
		Loc.setText(export_volumes, NFSServerResources.getString("EXPORT_VOLUMES"));
	  // This literal, not the localized label, is what actionPerformed matches, so the two must
	  // change together.
	  export_volumes.setActionCommand("Export Volumes");
		export_volumes.addActionListener(this);
		menunfsserver[0].add(export_volumes);
		menunfsserver[0].addSeparator();
		
		JMenuItem options = NConeFactory.novellJMenuItem(new JMenuItem(NFSServerResources.getString("OPTIONS")), Loc.removeHotChar(NFSServerResources.getString("OPTIONS")), "");
		Loc.setText(options, NFSServerResources.getString("OPTIONS"));
		options.setActionCommand("Options");
		options.addActionListener(this);
		menunfsserver[0].add(options);

		JMenuItem refresh = NConeFactory.novellJMenuItem(new JMenuItem(NFSServerResources.getString("REFRESH")), Loc.removeHotChar(NFSServerResources.getString("REFRESH")), "");
		Loc.setText(refresh, NFSServerResources.getString("REFRESH"));
		refresh.setActionCommand("Refresh");
		refresh.addActionListener(this);
		menunfsserver[0].add(refresh);
		menunfsserver[0].addSeparator();

		return menunfsserver;
	}


	public String getMenuLocation()
	{
		return "";
	}


  public void actionPerformed(ActionEvent actionevent)
	{
		String sCommand = actionevent.getActionCommand();
		// FileNotFoundException from either dialog is caught before the broader IOException, an
		// order Java requires because it is a subclass.
		try
		{
			// Commands are compared with the literals set in getMenuItems; any other string falls
			// through with no effect.
			if(sCommand.equals("Export Volumes"))
			{
				// The dialog is built in CREATE mode and centred on the shell frame.
				ExportOptions exportoptions = new ExportOptions(shell.getShellFrame(), Loc.removeHotChar(NFSServerResources.getString("EXPORT_VOLUMES")), true, ExportOptions.CREATE);
				exportoptions.setResizable(false);
        exportoptions.setLocationRelativeTo(shell.getShellFrame());
				exportoptions.setVisible(true);
			}
			else if(sCommand.equals("Options"))
			{
				NFSServerParameters nfsparams = new NFSServerParameters(shell.getShellFrame(), NFSServerResources.getString("NFS_SERVER_PARAMETERS"), true);
				nfsparams.pack();
				nfsparams.setResizable(false);
				nfsparams.setLocationRelativeTo(shell.getShellFrame());
				nfsparams.setVisible(true);
			}
			else if(sCommand.equals("Refresh"))
			{
				ObjectEntry observer = null;
				try
				{
					// If the server's model has no Exports node, Refresh does nothing.
					observer = NFS.findObjectEntry(NFS.findNFSModel(NFS.nfsmodel,AdministeredServer.ServerName), NamespaceRes.getString("Exports"));
					if(observer!=null)
					{
						NFS.deleteAll(observer.getName());
						// Refresh, unlike initSnapin, invalidates the NFSServerConfigParams cache
						// before listing the exports.
						NFSServerConfigParams.invalidateCache();
						for(Enumeration enum1 = NFSServerConfigParams.getExportsList(); enum1.hasMoreElements(); NFS.addChild(NamespaceRes.getString("Exports"), new ObjectEntry(enum1.nextElement().toString(), NFS.exporteddir, observer)));
						shell.refreshCurrentView();
					}
				}
				catch (IOException uce)
				{
					(new NMsgBox(shell.getShellFrame(), NFSServerResources.getString("NFS_ADMIN"),
							NFSServerResources.getString("UPDATE_CLIENT_IOEXCEPTION"), 3)).setVisible(true);
					NFS.handleIOException();
				}
				catch(NamingException exc)
				{
					(new NMsgBox(shell.getShellFrame(), NFSServerResources.getString("NFS_ADMIN"),
							NFSServerResources.getString("UPDATE_CLIENT_NAMINGEXCEPTION"), 3)).setVisible(true);
				}
			}
			else if(sCommand.equals("Statistics"))
			{
			}
			else if(sCommand.equals("Mount Status"))
			{
			}
		}
		catch(FileNotFoundException fnf)
		{
			(new NMsgBox(shell.getShellFrame(), NFSServerResources.getString("NFS_ADMIN"),
					NFSServerResources.getString("CONFIG_FILE_NOT_FOUND"), 3)).setVisible(true);
		}
		catch(IOException ioe)
		{
			(new NMsgBox(shell.getShellFrame(), NFSServerResources.getString("NFS_ADMIN"),
					NFSServerResources.getString("UPDATE_CLIENT_IOEXCEPTION"), 3)).setVisible(true);
		}
		catch(NamingException nex)
		{
			(new NMsgBox(shell.getShellFrame(), NFSServerResources.getString("NFS_ADMIN"),
					NFSServerResources.getString("UPDATE_CLIENT_NAMINGEXCEPTION"), 3)).setVisible(true);
		}
  }

	/**
	 * Acts on the shared static statistics item, so the change applies to every instance of this
	 * snapin.
	 */
	public static void disableMenus()
	{
		statistics.setEnabled(false);     	 	
	}
	
	public static void enableMenus()
	{
		statistics.setEnabled(true);     	 	
	}

}
