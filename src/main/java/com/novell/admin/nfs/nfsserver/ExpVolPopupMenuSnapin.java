package com.novell.admin.nfs.nfsserver;

import com.novell.admin.nfs.NFS;
import com.novell.admin.nfs.NamespaceRes;
import com.novell.admin.nfs.comm.OperationTypesIfc;
import com.novell.application.console.snapin.DefaultMenuItem;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.PopupMenuSnapin;
import com.novell.application.console.snapin.Registration;
import com.novell.application.console.snapin.RegistrationItem;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.scope.NamespaceTypeScope;
import com.novell.utility.nmsgbox.NMsgBox;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.naming.NamingException;
import javax.swing.JMenuItem;

/**
 * Popup-menu counterpart of ExpVolMenuSnapin with the same two actions for exported directory
 * objects.
 */
public class ExpVolPopupMenuSnapin implements Registration, PopupMenuSnapin, ActionListener, OperationTypesIfc
{
	// The snapin system interface called shell
	Shell shell;
	
	// This is where we set the scope, in this case an exported directory.
	public RegistrationItem[] getRegistration()
	{
	 // Create a namespace-type scope.	 We use the same name space as the container
		NamespaceTypeScope s = new NamespaceTypeScope(Shell.SNAPIN_POPUP_MENU,   "com.novell.admin.nfs",  NamespaceRes.getString ("ExportedDir"));
		
	// This line says: for the scope I just defined, I want the class name.	 
		return new RegistrationItem[] { new RegistrationItem(s,  getClass().getName()) };
	}
	
	// This method is called by shell to get the name of the snap-in.
	public String getSnapinName()
	{
		return NFSServerResources.getString("NFSSERVER_MENU_SNAPIN_NAME");
	}
	
	// This method is called by shell to get the description of the snap-in.
	public String getSnapinDescription()
	{
		return NFSServerResources.getString("NFSSERVER_MENU_SNAPIN_DESCRIPTION");
	}
	
	// This method is called by shell to let the snap-in do any initialization.
	public boolean initSnapin(InitSnapinInfo info)
	{
		// The shell is kept for the wait and default cursor changes during removal.
		shell = info.getShell();
		return true;
	}
	
	// This method is called to shutdown the snap-in.
	public void shutdownSnapin()
	{
	}
	
	// This method is called to display the menu items in N-Cone.
	public JMenuItem[] getMenuItems()
	{
	 // Create an array of JMenuItems.  The array size equals the number of
	 // menu items we intend to create, which is two.
		JMenuItem[] i = new JMenuItem[2];
		
	 // Here's the first menu item:
		JMenuItem m = NConeFactory.novellJMenuItem( new DefaultMenuItem( NFSServerResources.getString("PROPERTIES") ),NFSServerResources.getString("PROPERTIES"),"");
	 
		m.setActionCommand( "Properties");
		m.setMnemonic ( 'P' );
		m.addActionListener( this );
		
	 // Here's the second menu item:
		JMenuItem m1 = NConeFactory.novellJMenuItem( new JMenuItem( NFSServerResources.getString("REMOVE") ),NFSServerResources.getString("REMOVE"),"");

		m1.setActionCommand( "Remove");
		m1.setMnemonic ( 'E' );
		m1.addActionListener( this );
		
	 // Add the menu items to the array and return it.
		i[0]= m1;	
		// Remove sits at index 0 and Properties at 1, so the popup lists Remove first.
		i[1] = m;
		return i;
	}
	
	// This method is called to get the location (menu path) of the 
	// menu items above in N-Cone; the popup menu needs no path.
	//
	public String getMenuLocation()
	{
		// An empty location places the items directly in the popup menu.
		return "";
	}
	
	// This method is called to handle the menu item action.
	//
	public void actionPerformed( ActionEvent evt)
	{
		String command = evt.getActionCommand();
		
		// Commands must match the strings given to setActionCommand in getMenuItems exactly.
		if(command.equals("Properties"))
		{ 
		 try
			{
		 // Make shell's underlying frame the Dialog Box's parent frame as first parameter. 
				ExportOptions expopt = new ExportOptions(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("EXPORT_OPTIONS"), true, ExportOptions.UPDATE);
		 		expopt.setLocationRelativeTo(NFSServerMenuSnapin.shell.getShellFrame());
				expopt.setVisible(true);
			}
			catch(NamingException nex)
			{
				NMsgBox nmb = new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString ("NFS_ADMIN"), NFSServerResources.getString("UPDATE_CLIENT_NAMINGEXCEPTION"), 3);    
				nmb.setVisible(true);
			}
			catch(IOException ioex)
			{
				NMsgBox nmb = new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString ("NFS_ADMIN"), NFSServerResources.getString("UPDATE_CLIENT_IOEXCEPTION"), 3);    
				nmb.setVisible(true);
			}
		}
		else if(command.equals("Remove"))
			{
			try 
		 {
				// Only the first of the current selections is removed; its name identifies the
				// exported directory to drop.
				ObjectEntry selectedDir = NFSServerMenuSnapin.shell.getCurrentSelections().getFirstElement();
				String remdir = selectedDir.getName();
				NMsgBox nm = new NMsgBox (NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString ("NFS_ADMIN"), NFSServerResources.getString("WANT_TO_REMOVE"), 0);
				nm.setVisible(true);
				
				// Only button code 8 from the confirmation box goes ahead with the removal; any
				// other button returns early with no change.
				if (nm.getPressedButton() != 8)
					return;
				shell.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
			 // Remove from server
				NFSServerConfigParams.removeExportedDir (remdir);
				// The export list is changed in memory and then flushed to the server before the
				// namespace entry is deleted, so a failure leaves the entry in the tree.
				NFSServerConfigParams.flushExportedDirs();
				NFS.deleteEntry(NamespaceRes.getString ("Exports"), selectedDir);
				NFS.shell.refreshCurrentView();

				shell.setCursor(new Cursor (Cursor.DEFAULT_CURSOR));
		 }
			catch(NamingException nex)
		 {
				// Each failure path resets the cursor first, because the wait cursor was already
				// set before the failing call.
				shell.setCursor(new Cursor (Cursor.DEFAULT_CURSOR));
				NMsgBox nmb = new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString ("NFS_ADMIN"), NFSServerResources.getString("UPDATE_SERVER_NAMINGEXCEPTION"), 3);    
				nmb.setVisible(true);
		 }
			catch(IOException ioex)
		 {
				shell.setCursor(new Cursor (Cursor.DEFAULT_CURSOR));
				NMsgBox nmb = new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString ("NFS_ADMIN"), NFSServerResources.getString("UPDATE_SERVER_IOEXCEPTION"), 3);    
				nmb.setVisible(true);
		 }	 
			}
	}
}
