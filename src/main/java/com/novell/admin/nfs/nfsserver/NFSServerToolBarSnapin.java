/*
 * Supplies a toolbar button that starts or stops the NFS server by sending request packets over
 * NFS.admnServ.comm. getRegistration attaches the snapin to five NFS namespace types. initSnapin
 * keeps the shell and reports success only if a probe packet returns error 0. getToolBarItem
 * queries the server state to choose the button's icon and tooltip. Each click runs
 * actionPerformed, which asks startOrStopNFSServer for the opposite state and redraws the button
 * from the result. The shell must be set by initSnapin before a click, since the cursor calls use
 * it, and isServerRunning carries the state between these calls.
 */
package com.novell.admin.nfs.nfsserver;

import com.novell.admin.nfs.NFS;
import com.novell.admin.nfs.NamespaceRes;
import com.novell.admin.nfs.comm.NFSException;
import com.novell.admin.nfs.comm.OperationTypesIfc;
import com.novell.admin.nfs.comm.Packet;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.Registration;
import com.novell.application.console.snapin.RegistrationItem;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.ToolBarSnapin;
import com.novell.application.console.snapin.scope.NamespaceTypeScope;
import com.novell.utility.nmsgbox.NMsgBox;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class NFSServerToolBarSnapin implements ToolBarSnapin,
												Registration,
												ActionListener,
												OperationTypesIfc
{	
	/**
	 * Icons for the running and stopped states, resolved once per instance from the classpath.
	 */
	URL upurl = getClass().getResource( "/com/novell/admin/nfs/nfsserver/images/nfsserverup.gif" );
	URL downurl = getClass().getResource( "/com/novell/admin/nfs/nfsserver/images/nfsserverdown.gif" );	
	/**
	 * Last known server state. getToolBarItem's query sets it, and each click's result replaces
	 * it; it decides whether the next click starts or stops the server.
	 */
	boolean isServerRunning 	= false;
	Shell shell;	


	
	
	/**
	 * Registers this same class as a toolbar item under five namespace types, whose display names
	 * are looked up through NamespaceRes.
	 */
	public RegistrationItem[] getRegistration()
	{
		return new RegistrationItem[] {
				new RegistrationItem(
					new NamespaceTypeScope(Shell.SNAPIN_TOOLBARITEM,
					"com.novell.admin.nfs",
					NamespaceRes.getString("Server")),
					this.getClass().getName()),
				new RegistrationItem(
					new NamespaceTypeScope(Shell.SNAPIN_TOOLBARITEM,
					"com.novell.admin.nfs",
					NamespaceRes.getString("Exports")),
					this.getClass().getName()),
				new RegistrationItem(
					new NamespaceTypeScope(Shell.SNAPIN_TOOLBARITEM,
					"com.novell.admin.nfs",
					NamespaceRes.getString("ExportedDir")),
					this.getClass().getName()),
				new RegistrationItem(
					new NamespaceTypeScope(Shell.SNAPIN_TOOLBARITEM,
					"com.novell.admin.nfs",
					NamespaceRes.getString("Imports")),
					this.getClass().getName()),
				new RegistrationItem(
					new NamespaceTypeScope(Shell.SNAPIN_TOOLBARITEM,
					"com.novell.admin.nfs",
					NamespaceRes.getString("ImportedDir")),
					this.getClass().getName())
		};
	}
	
	/**
	 * Stores the shell, then sends a probe packet with type 1 and code 1. Only a reply with error
	 * ID 0 returns true; any exception or any other ID returns false.
	 */
	public boolean initSnapin(InitSnapinInfo sii)
	{
 		// Assigned before the probe, so the shell is kept even when initialization reports
 		// failure.
 		shell= sii.getShell();	
 		try
		{
	 		Packet packet = new Packet ((byte) 1,
	 									(byte) 1, "");
		
	 		packet.sendAndReceivePacket(NFS.admnServ.comm);

	 		if (packet.errorID == 0)
	     		return true;	
		}
		catch (Exception in)
		{
			return false;
		}

		return false;	
	}
	
	public void shutdownSnapin()
	{		
	}

	public String getSnapinName()
	{
		return NFSServerResources.getString(NFSServerResources.START_STOP_NFS_SERVER);
	}
	
	public String getSnapinDescription()
	{
		return NFSServerResources.getString(NFSServerResources.USED_TO_START_AND_STOP_NFS_SERVER);
	}

	/**
	 * Builds a new button on each call, starting with the stopped icon, then asks the server for
	 * its state with request 4/3. Reply 66 marks it running and 67 marks it stopped. Any other ID
	 * leaves the stopped icon, no tooltip, and isServerRunning unchanged. An IOException goes to
	 * NFS.handleIOException, and the button is still returned.
	 */
	public Component getToolBarItem()
	{
		JButton lastButton = new JButton(  new ImageIcon( downurl ) );
		lastButton.setPreferredSize(new Dimension(28, 28));
		lastButton.addActionListener(this);
		
		try
		{
			// query the current state of the NFS server
			Packet packet = new Packet ((byte) 4,
										(byte) 3,
										"NFSSERVER");
		
			packet.sendAndReceivePacket(NFS.admnServ.comm);

			if(packet.errorID == 66)
			{
				isServerRunning = true;
				lastButton.setIcon(new ImageIcon(upurl));
				lastButton.setToolTipText(NFSServerResources.getString(NFSServerResources.STOP_NFS_SERVER));
				NConeFactory.novellJButton(lastButton,
							NFSServerResources.getString(NFSServerResources.STOP_NFS_SERVER),
							"");
			}
			else if(packet.errorID == 67)
			{
				isServerRunning = false;
				lastButton.setIcon(new ImageIcon(downurl));
				lastButton.setToolTipText(NFSServerResources.getString(NFSServerResources.START_NFS_SERVER));
				NConeFactory.novellJButton(lastButton,
							NFSServerResources.getString(NFSServerResources.START_NFS_SERVER),
							"");
			}
				
		}
		catch(IOException ex)
		{
			NFS.handleIOException();
		}	
				
		return lastButton;
	}

	/**
	 * Passing true starts the server and false stops it; the return value is the state to record
	 * afterwards. Error IDs 0 and 3 both count as success. Any other ID resets the cursor and
	 * throws NFSException with that ID. An IOException from the send leaves the wait cursor set;
	 * actionPerformed resets it in its catch.
	 */
	private boolean startOrStopNFSServer( boolean value ) throws IOException, NFSException
	{	
		shell.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		boolean serverState = false;
		
		// starting the server
		if(value)
		{
			Packet packet = new Packet ((byte) 4,
										(byte) 1,
										"NFSSERVER");
		
			packet.sendAndReceivePacket(NFS.admnServ.comm);

			if (packet.errorID == 0 || packet.errorID == 3)
			{
				serverState = true;
			}
			else
			{
				shell.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				throw new NFSException(packet.errorID);
			}
		}
		else
		{
			// Stopping needs confirmation, and only pressed button 8 sends the stop request. Any
			// other choice returns true, so the button keeps showing a running server.
			NMsgBox msgBox = new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(),
										NFSServerResources.getString(NFSServerResources.NFS_ADMIN),
										NFSServerResources.getString(NFSServerResources.WANT_TO_STOP),
										0);		

			msgBox.setVisible(true);
			if(msgBox.getPressedButton() == 8)
			{
				Packet packet = new Packet ((byte) 4,
											(byte) 2,
											"NFSSERVER");
			
				packet.sendAndReceivePacket(NFS.admnServ.comm);

				if (packet.errorID == 0 || packet.errorID == 3)
				{
					serverState = false;
				}
				else
				{
					shell.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					throw new NFSException(packet.errorID);
				}
			}
			else
			{ // user didn't want to stop	
				serverState = true;
			}
		}
		shell.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			
		return serverState;		
	}
	

	public void actionPerformed(ActionEvent e)
	{	
		try
		{
			// Requests the opposite of the recorded state and stores whatever comes back. Example:
			// if isServerRunning is true and the user declines the stop dialog, the method returns
			// true and the icon stays on the running image.
			isServerRunning = startOrStopNFSServer( !isServerRunning );

			if (isServerRunning == true)
			{		
				((JButton) e.getSource()).setIcon(new ImageIcon(upurl));
				((JButton) e.getSource()).setToolTipText(NFSServerResources.getString(NFSServerResources.STOP_NFS_SERVER));
				((JButton) e.getSource()).getAccessibleContext().setAccessibleName(NFSServerResources.getString(NFSServerResources.STOP_NFS_SERVER));		
			}
			else
			{
				((JButton) e.getSource()).setIcon(new ImageIcon(downurl));
				((JButton) e.getSource()).setToolTipText(NFSServerResources.getString(NFSServerResources.START_NFS_SERVER));
				((JButton) e.getSource()).getAccessibleContext().setAccessibleName(NFSServerResources.getString(NFSServerResources.START_NFS_SERVER));
			}

		}
		catch (IOException ioex)
		{
			// Reset here because an IOException from sendAndReceivePacket skips the cursor resets
			// inside startOrStopNFSServer. isServerRunning keeps its previous value, since the
			// assignment never completed.
			shell.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			NFS.handleIOException();

		}
		catch (NFSException nfse)
		{
			shell.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			NMsgBox msgBox = new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(),
										NFSServerResources.getString(NFSServerResources.NFS_ADMIN),
										nfse.getErrMessage(),
										3);		

			msgBox.setVisible(true);			
		}			
	}
}
