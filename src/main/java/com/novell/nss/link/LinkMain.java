package com.novell.nss.link;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NWizard;
import com.novell.nss.c1common.BuildC1ServerMessage;
import com.novell.nss.c1common.nssC1LibMain;

import javax.swing.JOptionPane;

/**
 * The junction and volume location database (VLDB) snap-ins: the connection to the server that
 * is worked on, and the wizards and dialogs they open.
 */
public class LinkMain extends nssC1LibMain
{
	private static final NSSLinkTools linkRes = new NSSLinkTools();

	public static BuildLinkMessage buildLinkMessage = null;
	public static VLDBProperties vldbProperties = null;

	/** Work with the given server from now on: connected when it runs NSS. */
	public static void logOnToServer(ObjectEntry serverOE, String serverName)
	{
		// With no object entry, only the server name is recorded, and the server is not
		// initialised.
		if (serverOE != null)
			initServer(serverOE);
		else
			setServerName(serverName);
		// A new message builder for each logon replaces the one held before.
		buildLinkMessage = new BuildLinkMessage(getServerName());
		// The connected flag follows isNSSAvailable, so any caller must check getConnectedFlag
		// before sending messages.
		setConnectedFlag(isNSSAvailable);
		if (!isNSSAvailable)
			BuildC1ServerMessage.displayError(null, java.text.MessageFormat.format(NSSLinkTools.getString("ServerVersionError"), serverName));
	}

	/** Drop the connection to the server. */
	public static void cleanup()
	{
		setConnectedFlag(false);
		setNewServerFlag(true);
	}

	/** Read the server's VLDB state into vldbProperties (null if the server does not answer). */
	public static void getVLDBProperties()
	{
		// Cleared first so a failed read leaves null rather than an earlier server's values.
		vldbProperties = null;
		if (buildLinkMessage == null)
			return;
		com.novell.nss.c1common.xmlElement info = buildLinkMessage.GetVLDBInformation();
		if (info != null)
			vldbProperties = new VLDBProperties(info);
	}

	/** Whether the volume is mounted on the server. */
	public static boolean checkVolumeUp(String volumeName)
	{
		return buildLinkMessage != null && buildLinkMessage.isVolumeMounted(volumeName);
	}

	/** Ask for the path of the VLDB database on the replica server; "" when cancelled. */
	public static String browseForDatabaseLocation(String replicaServer)
	{
		Object answer = JOptionPane.showInputDialog(shell == null ? null : shell.getShellFrame(),
				java.text.MessageFormat.format(NSSLinkTools.getString("DatabaseLocationPrompt"), replicaServer),
				NSSLinkTools.getString("CreateVLDBTitle"), JOptionPane.QUESTION_MESSAGE, null, null, "SYS:\\ETC");
		// A cancelled dialog returns null, which becomes "". Callers then keep their current text.
		return (answer == null) ? "" : answer.toString();
	}

	/** The create-junction wizard, for the directory selected in the console. */
	public static void createJunction(Shell theShell)
	{
		shell = theShell;
		ObjectEntry sel = theShell.getTreeSelection();
		// currentOE is the root of the selection. It is null when nothing is selected.
		currentOE = (sel == null) ? null : sel.getRoot();
		ObjectEntry vol = sel;
		// Walks up from the selection to the nearest Volume object. With none found, no NSS check
		// is made here.
		while (vol != null && !vol.getObjectType().getName().equalsIgnoreCase("Volume"))
			vol = vol.getParent();
		if (vol != null)
			CheckIfServerRunningNSS(vol);
		// Logs on by whatever server name is current at this point, with no object entry.
		logOnToServer(null, getServerName());
		if (!getConnectedFlag())
			return;
		NWizard wizard = new NWizard(null, NSSLinkTools.getString("CreateJunctionTitle"), null, true);
		// Created in this order. The target page constructor resets the static state that the name
		// page reads.
		wizard.addPage(new CreateJunctionTarget(wizard, theShell));
		wizard.addPage(new CreateJunctionName(wizard, theShell));
		wizard.show();
	}

	/** The VLDB set-up wizard, for the container selected in the console. */
	public static void createVLDBService(Shell theShell)
	{
		shell = theShell;
		ObjectEntry containerOE = theShell.getTreeSelection();
		if (containerOE == null)
			return;
		currentOE = containerOE.getRoot();
		String fqn = com.novell.nss.c1common.NSSTools.getFqnFromFullName(containerOE.getFullName());
		String title = NSSLinkTools.getString("CreateVLDBTitle");
		NWizard wizard = new NWizard(null, title, null, true);
		wizard.addPage(new CreateVLDBSelectServers(wizard, theShell, currentOE.getName(), fqn, currentOE, title));
		// The settings page is made with the two-argument form, so it runs in create mode.
		wizard.addPage(new CreateVLDBSettings(wizard, theShell, currentOE.getName(), fqn, containerOE));
		wizard.show();
	}

	/** The VLDB statistics of the server selected in the console. */
	public static void showVLDBStatistics(Shell theShell)
	{
		if (connectToSelectedServer(theShell))
			new VLDBStatisticsDialog(theShell.getShellFrame(), theShell.getShellFrame(), theShell);
	}

	/** The VLDB repair level of the server selected in the console. */
	public static void setVLDBRepairLevel(Shell theShell)
	{
		if (connectToSelectedServer(theShell))
			new VLDBRepairLevelDialog(theShell.getShellFrame(), theShell.getShellFrame(), theShell);
	}

	private static boolean connectToSelectedServer(Shell theShell)
	{
		shell = theShell;
		ObjectEntry sel = theShell.getTreeSelection();
		// Only an NCP Server selection is accepted. Anything else returns without logging on.
		if (sel == null || !sel.getObjectType().getName().equalsIgnoreCase("NCP Server"))
			return false;
		logOnToServer(sel, sel.getName());
		return getConnectedFlag();
	}
}
