/*
 * Builds a dialog for viewing and editing NFS server settings held by NFSServerConfigParams, with
 * the fields split over a basic tab and an advanced tab. The constructor builds both tabs and the
 * OK, Cancel and Help buttons, then calls updateClient to copy each stored parameter into its
 * widget, turning stored strings and numbers into combo-box indices. Numeric fields are
 * range-checked when the user leaves them, and the six basic-tab numbers are checked again when OK
 * is pressed. OK then runs updateServer, which parses every widget back, writes each value with
 * setParam and ends with flushIt. Cancel calls invalidateCache and closes without writing.
 */
package com.novell.admin.nfs.nfsserver;

import com.novell.admin.nfs.NFS;
import com.novell.admin.nfs.comm.OperationTypesIfc;
import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.widgets.NDialog;
import com.novell.application.console.widgets.NSizedTextField;
import com.novell.application.console.widgets.NTextField;
import com.novell.utility.localization.Loc;
import com.novell.utility.nmsgbox.NMsgBox;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.IOException;

import javax.naming.NamingException;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * The dialog is its own listener. actionPerformed handles the three buttons by action command, and
 * focusLost range-checks numeric fields. focusGained does nothing. The widget fields are created
 * by the two tab builders and are null until those have run.
 */
public class NFSServerParameters extends NDialog implements ActionListener, FocusListener, OperationTypesIfc {
	
	/**
	 * Basic-tab numeric fields. Each has a focus listener and is checked both in focusLost and in
	 * validateEntries, with the same ranges and defaults in both places.
	 */
	JTextField reqQAlert;
	JTextField reqCacheAlert;
	JTextField openFileCacheAlert;
	JTextField numOpenFileCache;
	JTextField cacheAgingInterval;
	JTextField numRequestCacheEntries;
	/**
	 * Combo boxes whose selected index is translated to and from stored values in updateClient and
	 * updateServer, so their item order must match those translations.
	 */
	JComboBox enableWriteThrough;
	JComboBox transport;
	JComboBox nfsVer;
	JComboBox nfsLog;
	/**
	 * Log location fields have no focus listener and no range check; updateServer copies their
	 * text as typed.
	 */
	NSizedTextField logPath;
	NSizedTextField logFile;
	/**
	 * Advanced-tab numeric fields. They are checked in focusLost (all against 1 to 150) but not in
	 * validateEntries, so a bad value typed here surfaces on OK as a NumberFormatException from
	 * updateServer.
	 */
	JTextField numv2Threads;
	JTextField numv3Threads;
	JTextField mntv2Threads;
	JTextField mntv3Threads;
	JTextField numv2SendQ;
	JTextField numv3SendQ;
	JTextField numv2RecvQ;
	JTextField numv3RecvQ;
	/**
	 * File-creation mask field; updateClient fills it from the stored value's toString and
	 * updateServer writes its text back unparsed.
	 */
	NOctTextField nfsMask;	

	/**
	 * Both tab panels must be built before updateClient runs, because it writes into the fields
	 * they create. An IOException from updateClient propagates out of the constructor. A
	 * NamingException is only printed, which leaves the dialog open and partly filled.
	 */
	public NFSServerParameters(JFrame parent, String title, boolean modal) throws IOException {
		super(parent, title, modal);
		
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		
		JPanel mainPanel = new JPanel(gbl);
		
		// These insets and the gridwidth set below are shared by the tabbed pane and the button
		// panel, since the same constraints object is reused for both.
		gbc.insets = new Insets(10, 10, 10, 10);
		
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab(NFSServerResources.getString("PARAMETERS"), getParamsPanel());
		tabbedPane.addTab(NFSServerResources.getString("ADVANCED"), getAdvancedParamsPanel());
		
		// REMAINDER ends the row after the tabbed pane, so the button panel added later is placed
		// on the next row beneath it.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(tabbedPane, gbc);
		mainPanel.add(tabbedPane);
		
		
		GridBagLayout gblButtons = new GridBagLayout();
		GridBagConstraints gbcButtons = new GridBagConstraints();
		
		JPanel buttonPanel = new JPanel(gblButtons);
		
		// All three buttons use an 80 by 25 preferred size so they line up evenly in their row.
		Dimension buttonDim = new Dimension(80, 25);
		
		JButton okButton = NConeFactory.novellJButton(new JButton(NFSServerResources.getString("OK")), NFSServerResources.getString("OK"), "");
		okButton.setPreferredSize(buttonDim);
		// Action command strings are what actionPerformed compares against; renaming one here
		// requires the same change there, or the button silently does nothing.
		okButton.setActionCommand("OK");
		okButton.addActionListener(this);
		gbcButtons.insets = new Insets(10, 10, 10, 10);
		// OK and Cancel each get width 3. Help then takes REMAINDER, which closes the row, so all
		// three buttons sit on a single line.
		gbcButtons.gridwidth = 3;
		gblButtons.setConstraints(okButton, gbcButtons);
		okButton.setBorder(BorderFactory.createRaisedBevelBorder());
		buttonPanel.add(okButton);
		
		JButton cancelButton = NConeFactory.novellJButton(new JButton(NFSServerResources.getString("CANCEL")), NFSServerResources.getString("CANCEL"), "");
		cancelButton.setPreferredSize(buttonDim);
		cancelButton.setActionCommand("Cancel");
		cancelButton.addActionListener(this);
		gblButtons.setConstraints(cancelButton, gbcButtons);
		cancelButton.setBorder(BorderFactory.createRaisedBevelBorder());
		buttonPanel.add(cancelButton);
		
		JButton helpButton = NConeFactory.novellJButton(new JButton(NFSServerResources.getString("HELP")), NFSServerResources.getString("HELP"), "");
		helpButton.setPreferredSize(new Dimension(80, 25));
		helpButton.setActionCommand("Help");
		helpButton.addActionListener(this);
		gbcButtons.gridwidth = GridBagConstraints.REMAINDER;
		gblButtons.setConstraints(helpButton, gbcButtons);
		helpButton.setMnemonic('H');
		helpButton.setBorder(BorderFactory.createRaisedBevelBorder());
		buttonPanel.add(helpButton);
		
		gbl.setConstraints(buttonPanel, gbc);
		mainPanel.add(buttonPanel);

		updateClient();
		
		setContentPane(mainPanel);
	}
	
	/**
	 * Lays out label and field pairs one pair per row. Each label gets RELATIVE width and its
	 * field gets REMAINDER, which ends the row. One constraints object is reused throughout, so
	 * any setting made for one component, such as fill, carries over to every later one.
	 */
	private JPanel getParamsPanel() {
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		
		JPanel panel = new JPanel(gbl);
		
		// Set once and never reset, so every label and field in this tab shares these insets and
		// the west anchor.
		gbc.insets = new Insets(10, 20, 10, 20);
		gbc.anchor = GridBagConstraints.WEST;
		
		JLabel lab = new JLabel(NFSServerResources.getString("REQUEST_Q_ALERT_LEVEL"));
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbl.setConstraints(lab, gbc);
		panel.add(lab);
		
		reqQAlert = new JTextField("", 10);
		// Registering the focus listener is what makes focusLost check this field. Widgets added
		// without one, such as the mask field, are never range-checked on focus loss.
		reqQAlert.addFocusListener(this);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(reqQAlert, gbc);
		reqQAlert.setBorder(BorderFactory.createLoweredBevelBorder());
		NConeFactory.makeRelation(lab, reqQAlert);
		panel.add(reqQAlert);
		
		lab = new JLabel(NFSServerResources.getString("REQUEST_CACHE_ALERT_LEVEL"));
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbl.setConstraints(lab, gbc);
		panel.add(lab);
		
		reqCacheAlert = new JTextField("", 10);
		reqCacheAlert.addFocusListener(this);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(reqCacheAlert, gbc);
		reqCacheAlert.setBorder(BorderFactory.createLoweredBevelBorder());
		NConeFactory.makeRelation(lab, reqCacheAlert);
		panel.add(reqCacheAlert);
		
		lab = new JLabel(NFSServerResources.getString("OPEN_FILE_CACHE_ALERT_LEVEL"));
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbl.setConstraints(lab, gbc);
		panel.add(lab);
		
		openFileCacheAlert = new JTextField("", 10);
		openFileCacheAlert.addFocusListener(this);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(openFileCacheAlert, gbc);
		openFileCacheAlert.setBorder(BorderFactory.createLoweredBevelBorder());
		NConeFactory.makeRelation(lab, openFileCacheAlert);
		panel.add(openFileCacheAlert);
		
		lab = new JLabel(NFSServerResources.getString("NUMBER_OF_OPEN_FILE_CACHE"));
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbl.setConstraints(lab, gbc);
		panel.add(lab);
		
		numOpenFileCache = new JTextField("", 10);
		numOpenFileCache.addFocusListener(this);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(numOpenFileCache, gbc);
		numOpenFileCache.setBorder(BorderFactory.createLoweredBevelBorder());
		NConeFactory.makeRelation(lab, numOpenFileCache);
		panel.add(numOpenFileCache);
		
		lab = new JLabel(NFSServerResources.getString("OPEN_FILE_AGING_INTERVAL"));
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbl.setConstraints(lab, gbc);
		panel.add(lab);
		
		cacheAgingInterval = new JTextField("", 10);
		cacheAgingInterval.addFocusListener(this);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(cacheAgingInterval, gbc);
		cacheAgingInterval.setBorder(BorderFactory.createLoweredBevelBorder());
		NConeFactory.makeRelation(lab, cacheAgingInterval);
		panel.add(cacheAgingInterval);
		
		lab = new JLabel(NFSServerResources.getString("NUMBER_OF_REQUEST_CACHE_ENTRIES"));
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbl.setConstraints(lab, gbc);
		panel.add(lab);
		
		numRequestCacheEntries = new JTextField("", 10);
		numRequestCacheEntries.addFocusListener(this);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(numRequestCacheEntries, gbc);
		numRequestCacheEntries.setBorder(BorderFactory.createLoweredBevelBorder());
		NConeFactory.makeRelation(lab, numRequestCacheEntries);
		panel.add(numRequestCacheEntries);
		
		lab = new JLabel(NFSServerResources.getString("ENABLE_CACHE_WRITE_THROUGH"));
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbl.setConstraints(lab, gbc);
		panel.add(lab);
		
		enableWriteThrough = NConeFactory.novellJComboBox(new JComboBox(), 
				Loc.removeHotChar(NFSServerResources.getString("ENABLE_CACHE_WRITE_THROUGH")), "");
		Loc.setText(lab, enableWriteThrough, NFSServerResources.getString("ENABLE_CACHE_WRITE_THROUGH"));
		// Item order is part of the contract with updateClient: index 0 is NO and index 1 is YES.
		enableWriteThrough.addItem(NFSServerResources.getString("NO"));
		enableWriteThrough.addItem(NFSServerResources.getString("YES"));
		// Fill BOTH set here stays in force for the remaining components of this tab, including
		// the transport and version combos and the mask label and field.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(enableWriteThrough, gbc);
		panel.add(enableWriteThrough);
		
		lab = new JLabel(NFSServerResources.getString("TRANSPORT_MODE"));
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbl.setConstraints(lab, gbc);
		panel.add(lab);
		
		transport = NConeFactory.novellJComboBox(new JComboBox(), 
				Loc.removeHotChar(NFSServerResources.getString("TRANSPORT_MODE")), "");
		Loc.setText(lab, transport, NFSServerResources.getString("TRANSPORT_MODE"));
		// Index 0 is both transports, 1 is UDP only and 2 is TCP only; updateClient selects these
		// indexes from the stored TCP or UDP text.
		transport.addItem(NFSServerResources.getString("UDP_AND_TCP"));
		transport.addItem(NFSServerResources.getString("UDP_ONLY"));
		transport.addItem(NFSServerResources.getString("TCP_ONLY"));
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(transport, gbc);
		panel.add(transport);
		
		lab = new JLabel(NFSServerResources.getString("NFS_PROTOCOL_VER"));
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbl.setConstraints(lab, gbc);
		panel.add(lab);
		
		nfsVer = NConeFactory.novellJComboBox(new JComboBox(), 
				Loc.removeHotChar(NFSServerResources.getString("NFS_PROTOCOL_VER")), "");
		Loc.setText(lab, nfsVer, NFSServerResources.getString("NFS_PROTOCOL_VER"));
		// Index 0 is both versions, 1 is version two and 2 is version three; updateClient maps a
		// stored 2 or 3 to indexes 1 and 2 and anything else to 0.
		nfsVer.addItem(NFSServerResources.getString("BOTH"));
		nfsVer.addItem(NFSServerResources.getString("TWO"));
		nfsVer.addItem(NFSServerResources.getString("THREE"));
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(nfsVer, gbc);
		panel.add(nfsVer);
		
		lab = new JLabel(NFSServerResources.getString("NFS_FILE_CREATION_MASK"));
		// The mask label uses width 2 instead of RELATIVE; the field after it still ends the row
		// with REMAINDER.
		gbc.gridwidth = 2;
		gbl.setConstraints(lab, gbc);
		panel.add(lab);
		
		// The mask field gets no focus listener, so neither focusLost nor validateEntries inspects
		// it.
		nfsMask = new NOctTextField(3);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(nfsMask, gbc);
		numRequestCacheEntries.setBorder(BorderFactory.createLoweredBevelBorder());
		NConeFactory.makeRelation(lab, nfsMask);
		panel.add(nfsMask);
		
		return panel;
	}
	
	/**
	 * Same pair-per-row scheme as the basic tab, except that labels use width 2 and fill BOTH is
	 * on from the start for every component.
	 */
	private JPanel getAdvancedParamsPanel() {
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		
		JPanel panel = new JPanel(gbl);
		
		gbc.insets = new Insets(10, 20, 10, 20);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		
		JLabel lab = new JLabel(NFSServerResources.getString("NFS_V2_THREADS"));
		gbc.gridwidth = 2;
		gbl.setConstraints(lab, gbc);
		panel.add(lab);
		
		// Like the other advanced numeric fields, this one is range-checked only on focus loss;
		// focusLost resets it to its own default when the check fails.
		numv2Threads = new JTextField("", 10);
		numv2Threads.addFocusListener(this);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(numv2Threads, gbc);
		NConeFactory.makeRelation(lab, numv2Threads);
		panel.add(numv2Threads);
		
		lab = new JLabel(NFSServerResources.getString("NFS_V3_THREADS"));
		gbc.gridwidth = 2;
		gbl.setConstraints(lab, gbc);
		panel.add(lab);
		
		numv3Threads = new JTextField("", 10);
		numv3Threads.addFocusListener(this);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(numv3Threads, gbc);
		NConeFactory.makeRelation(lab, numv3Threads);
		panel.add(numv3Threads);
		
		lab = new JLabel(NFSServerResources.getString("MOUNT_V2_THREADS"));
		gbc.gridwidth = 2;
		gbl.setConstraints(lab, gbc);
		panel.add(lab);
		
		mntv2Threads = new JTextField("", 10);
		mntv2Threads.addFocusListener(this);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(mntv2Threads, gbc);
		NConeFactory.makeRelation(lab, mntv2Threads);
		panel.add(mntv2Threads);
		
		lab = new JLabel(NFSServerResources.getString("MOUNT_V3_THREADS"));
		gbc.gridwidth = 2;
		gbl.setConstraints(lab, gbc);
		panel.add(lab);
		
		mntv3Threads = new JTextField("", 10);
		mntv3Threads.addFocusListener(this);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(mntv3Threads, gbc);
		NConeFactory.makeRelation(lab, mntv3Threads);
		panel.add(mntv3Threads);
		
		lab = new JLabel(NFSServerResources.getString("NFS_V2_TCP_SEND_Q_ENTRIES"));
		gbc.gridwidth = 2;
		gbl.setConstraints(lab, gbc);
		panel.add(lab);
		
		numv2SendQ = new JTextField("", 10);
		numv2SendQ.addFocusListener(this);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(numv2SendQ, gbc);
		NConeFactory.makeRelation(lab, numv2SendQ);
		panel.add(numv2SendQ);
		
		lab = new JLabel(NFSServerResources.getString("NFS_V3_TCP_SEND_Q_ENTRIES"));
		gbc.gridwidth = 2;
		gbl.setConstraints(lab, gbc);
		panel.add(lab);
		
		numv3SendQ = new JTextField("", 10);
		numv3SendQ.addFocusListener(this);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(numv3SendQ, gbc);
		NConeFactory.makeRelation(lab, numv3SendQ);
		panel.add(numv3SendQ);
		
		
		lab = new JLabel(NFSServerResources.getString("NFS_V2_TCP_RECEIVE_Q_ENTRIES"));
		gbc.gridwidth = 2;
		gbl.setConstraints(lab, gbc);
		panel.add(lab);
		
		numv2RecvQ = new JTextField("", 10);
		numv2RecvQ.addFocusListener(this);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(numv2RecvQ, gbc);
		NConeFactory.makeRelation(lab, numv2RecvQ);
		panel.add(numv2RecvQ);
		
		lab = new JLabel(NFSServerResources.getString("NFS_V3_TCP_RECEIVE_Q_ENTRIES"));
		gbc.gridwidth = 2;
		gbl.setConstraints(lab, gbc);
		panel.add(lab);
		
		numv3RecvQ = new JTextField("", 10);
		numv3RecvQ.addFocusListener(this);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(numv3RecvQ, gbc);
		NConeFactory.makeRelation(lab, numv3RecvQ);
		panel.add(numv3RecvQ);
		
		lab = new JLabel(NFSServerResources.getString("LOG_FILE_PATH"));
		gbc.gridwidth = 2;
		gbl.setConstraints(lab, gbc);
		panel.add(lab);
		
		// No focus listener is attached to the log path or log file fields; whatever text they
		// hold is stored directly.
		logPath = new NSizedTextField(10, 256);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(logPath, gbc);
		NConeFactory.makeRelation(lab, logPath);
		panel.add(logPath);
		
		lab = new JLabel(NFSServerResources.getString("LOG_FILE_NAME"));
		gbc.gridwidth = 2;
		gbl.setConstraints(lab, gbc);
		panel.add(lab);
		
		logFile = new NSizedTextField(10, 60);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(logFile, gbc);
		NConeFactory.makeRelation(lab, logFile);
		panel.add(logFile);
		
		lab = new JLabel(NFSServerResources.getString("NFS_ERROR_LOG_LEVEL"));
		gbc.gridwidth = 2;
		gbl.setConstraints(lab, gbc);
		panel.add(lab);
		
		nfsLog = NConeFactory.novellJComboBox(new JComboBox(), 
				NFSServerResources.getString("NFS_ERROR_LOG_LEVEL"), "");
		Loc.setText(lab, nfsLog, NFSServerResources.getString("NFS_ERROR_LOG_LEVEL"));
		// Item order matches the LOG_LEVEL switch in updateClient: 0 all, 1 error and warning, 2
		// error and info, 3 warning and info, 4 error, 5 warning, 6 info, 7 no logging.
		nfsLog.addItem(NFSServerResources.getString("ALL"));
		nfsLog.addItem(NFSServerResources.getString("ERROR_AND_WARN"));
		nfsLog.addItem(NFSServerResources.getString("ERROR_AND_INFO"));
		nfsLog.addItem(NFSServerResources.getString("WARN_AND_INFO"));
		nfsLog.addItem(NFSServerResources.getString("ERROR"));
		nfsLog.addItem(NFSServerResources.getString("WARN"));
		nfsLog.addItem(NFSServerResources.getString("INFO"));
		nfsLog.addItem(NFSServerResources.getString("NO_LOGGING"));
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(nfsLog, gbc);
		panel.add(nfsLog);
		
		return panel;
	}
	
	/**
	 * Copies every stored parameter into its widget. Numbers are shown through String.valueOf, so
	 * a null parameter would appear as the text null and then fail the range check when the user
	 * leaves the field.
	 */
	private void updateClient() throws IOException {
		try {
			reqQAlert.setText(String.valueOf(NFSServerConfigParams.getParam("REQ_Q_FULL_ALERT")));
			reqCacheAlert.setText(String.valueOf(NFSServerConfigParams.getParam("REQ_CACHE_FULL_ALERT")));
			openFileCacheAlert.setText(String.valueOf(NFSServerConfigParams.getParam("OPEN_FILE_CACHE_FULL_ALERT")));
			numOpenFileCache.setText(String.valueOf(NFSServerConfigParams.getParam("OPEN_FILE_CACHE_ENTRIES")));
			cacheAgingInterval.setText(String.valueOf(NFSServerConfigParams.getParam("CACHE_AGING_INTERVAL")));
			numRequestCacheEntries.setText(String.valueOf(NFSServerConfigParams.getParam("REQ_CACHE_ENTRIES")));
			// The match is exact and case-sensitive on YES; any other stored text, including yes,
			// selects index 0 (NO).
			if (NFSServerConfigParams.getParam("CACHE_WRITE_THROUGH").toString().equals("YES"))
				enableWriteThrough.setSelectedIndex(1);
			else
				enableWriteThrough.setSelectedIndex(0);
			// TCP and UDP are matched ignoring case. Any other value, such as the BOTH that
			// updateServer writes, selects index 0, both transports.
			String trans = NFSServerConfigParams.getParam("TYPE_OF_TRANSPORT").toString();
			if (trans.equalsIgnoreCase("TCP"))
				transport.setSelectedIndex(2);
			else if (trans.equalsIgnoreCase("UDP"))
				transport.setSelectedIndex(1);
			else
				transport.setSelectedIndex(0);
			// The cast requires NFS_VERSION to come back as an Integer; another type throws
			// ClassCastException, which this method does not catch. For example, a stored 4 shows
			// as both versions and is written back as 0.
			Integer temp = (Integer)NFSServerConfigParams.getParam("NFS_VERSION");
			if (temp.intValue() == 2)
				nfsVer.setSelectedIndex(1);
			else if (temp.intValue() == 3)
				nfsVer.setSelectedIndex(2);
			else
				nfsVer.setSelectedIndex(0);
			numv2Threads.setText(String.valueOf(NFSServerConfigParams.getParam("NFS_V2_THREADS")));
			numv3Threads.setText(String.valueOf(NFSServerConfigParams.getParam("NFS_V3_THREADS")));
			mntv2Threads.setText(String.valueOf(NFSServerConfigParams.getParam("MOUNT_V2_THREADS")));
			mntv3Threads.setText(String.valueOf(NFSServerConfigParams.getParam("MOUNT_V3_THREADS")));
			numv2SendQ.setText(String.valueOf(NFSServerConfigParams.getParam("NFS_V2_TCP_SEND_Q_ENTRIES")));
			numv3SendQ.setText(String.valueOf(NFSServerConfigParams.getParam("NFS_V3_TCP_SEND_Q_ENTRIES")));
			numv2RecvQ.setText(String.valueOf(NFSServerConfigParams.getParam("NFS_V2_RECV_Q_ENTRIES")));
			numv3RecvQ.setText(String.valueOf(NFSServerConfigParams.getParam("NFS_V3_RECV_Q_ENTRIES")));
			nfsMask.setText(NFSServerConfigParams.getParam("NFS_UMASK").toString());
			logPath.setText((String)NFSServerConfigParams.getParam("LOG_DIR"));
			logFile.setText((String)NFSServerConfigParams.getParam("LOG_FILE"));
			// LOG_LEVEL is a bit set: 1 error, 2 warning, 4 info
			switch (((Integer)NFSServerConfigParams.getParam("LOG_LEVEL")).intValue()) {
			case 0:
					nfsLog.setSelectedIndex(7);
				break;
			case 1: 
					nfsLog.setSelectedIndex(4);
				break;
			case 2:
					nfsLog.setSelectedIndex(5);
				break;
			case 3: 
					nfsLog.setSelectedIndex(1);
				break;
			case 4:
					nfsLog.setSelectedIndex(6);
				break;
			case 5:
					nfsLog.setSelectedIndex(2);
				break;
			case 6: 
					nfsLog.setSelectedIndex(3);
				break;
			case 7:
					nfsLog.setSelectedIndex(0);
				break;
			default: 
					nfsLog.setSelectedIndex(7);
				break;
			}
		} catch (NamingException e) {
			// On a naming failure the stack trace is printed and the method returns normally.
			// Widgets whose getParam call came after the failing one keep their empty initial text
			// or their first combo item.
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses every widget and writes it with setParam, then calls flushIt. Returns true after
	 * flushIt and false after a NamingException, which it reports in a message box. A
	 * NumberFormatException from new Integer is not caught here and reaches actionPerformed.
	 * Because the advanced thread and queue numbers are parsed last, a bad one throws after the
	 * basic-tab values and log settings have already been passed to setParam, but before flushIt.
	 */
	private boolean updateServer() throws IOException {
		try {
			NFSServerConfigParams.setParam("REQ_Q_FULL_ALERT", new Integer(reqQAlert.getText()));
			NFSServerConfigParams.setParam("REQ_CACHE_FULL_ALERT", new Integer(reqCacheAlert.getText()));
			NFSServerConfigParams.setParam("OPEN_FILE_CACHE_FULL_ALERT", new Integer(openFileCacheAlert.getText()));
			NFSServerConfigParams.setParam("OPEN_FILE_CACHE_ENTRIES", new Integer(numOpenFileCache.getText()));
			NFSServerConfigParams.setParam("CACHE_AGING_INTERVAL", new Integer(cacheAgingInterval.getText()));
			NFSServerConfigParams.setParam("REQ_CACHE_ENTRIES", new Integer(numRequestCacheEntries.getText()));
			// The selection is compared with the localized display text, so the stored value is
			// always the fixed word YES or NO whatever language is shown.
			String tempStr = enableWriteThrough.getSelectedItem().toString();
			if (tempStr.equals(NFSServerResources.getString("YES")))
				tempStr = "YES";
			else
				tempStr = "NO";
			NFSServerConfigParams.setParam("CACHE_WRITE_THROUGH", tempStr);
			// Translates the shown text back to TCP, UDP or BOTH; the last matches the fallback in
			// updateClient, which maps anything other than TCP or UDP to index 0.
			tempStr = transport.getSelectedItem().toString();
			if (tempStr.equals(NFSServerResources.getString("TCP_ONLY")))
				tempStr = "TCP";
			else if (tempStr.equals(NFSServerResources.getString("UDP_ONLY")))
				tempStr = "UDP";
			else
				tempStr = "BOTH";
			NFSServerConfigParams.setParam("TYPE_OF_TRANSPORT", tempStr);
			// Both versions is stored as 0. updateClient maps 0, like any value other than 2 or 3,
			// back to index 0.
			tempStr = nfsVer.getSelectedItem().toString();
			if (tempStr.equals(NFSServerResources.getString("TWO")))
				NFSServerConfigParams.setParam("NFS_VERSION", new	Integer(2));
			else if (tempStr.equals(NFSServerResources.getString("THREE")))
				NFSServerConfigParams.setParam("NFS_VERSION", new Integer(3));
			else
				NFSServerConfigParams.setParam("NFS_VERSION", new Integer(0));
			NFSServerConfigParams.setParam("LOG_DIR", new String(logPath.getText()));
			NFSServerConfigParams.setParam("LOG_FILE", new String(logFile.getText()));
			// Rebuilds the bit set from the chosen entry. For example, warning and info gives 2
			// plus 4, which is 6. A selection that matches none of the strings stores 0, no
			// logging.
			tempStr = nfsLog.getSelectedItem().toString();
			if (tempStr.equalsIgnoreCase(NFSServerResources.getString("ERROR")))
				NFSServerConfigParams.setParam("LOG_LEVEL", new Integer(1));
			else if (tempStr.equalsIgnoreCase(NFSServerResources.getString("WARN")))
				NFSServerConfigParams.setParam("LOG_LEVEL", new Integer(2));
			else if (tempStr.equalsIgnoreCase(NFSServerResources.getString("INFO")))
				NFSServerConfigParams.setParam("LOG_LEVEL", new Integer(4));
			else if (tempStr.equalsIgnoreCase(NFSServerResources.getString("ERROR_AND_WARN")))
				NFSServerConfigParams.setParam("LOG_LEVEL", new Integer(3));
			else if (tempStr.equalsIgnoreCase(NFSServerResources.getString("ERROR_AND_INFO")))
				NFSServerConfigParams.setParam("LOG_LEVEL", new Integer(5));
			else if (tempStr.equalsIgnoreCase(NFSServerResources.getString("WARN_AND_INFO")))
				NFSServerConfigParams.setParam("LOG_LEVEL", new Integer(6));
			else if (tempStr.equalsIgnoreCase(NFSServerResources.getString("ALL")))
				NFSServerConfigParams.setParam("LOG_LEVEL", new Integer(7));
			else
				NFSServerConfigParams.setParam("LOG_LEVEL", new Integer(0));
			NFSServerConfigParams.setParam("NFS_V2_THREADS", new Integer(numv2Threads.getText()));
			NFSServerConfigParams.setParam("NFS_V3_THREADS", new Integer(numv3Threads.getText()));
			NFSServerConfigParams.setParam("MOUNT_V2_THREADS", new Integer(mntv2Threads.getText()));
			NFSServerConfigParams.setParam("MOUNT_V3_THREADS", new Integer(mntv3Threads.getText()));
			NFSServerConfigParams.setParam("NFS_V2_TCP_SEND_Q_ENTRIES", new Integer(numv2SendQ.getText()));
			NFSServerConfigParams.setParam("NFS_V3_TCP_SEND_Q_ENTRIES", new Integer(numv3SendQ.getText()));
			NFSServerConfigParams.setParam("NFS_V2_RECV_Q_ENTRIES", new Integer(numv2RecvQ.getText()));
			NFSServerConfigParams.setParam("NFS_V3_RECV_Q_ENTRIES", new Integer(numv3RecvQ.getText()));
			// The mask is stored as text with no parsing, so no NumberFormatException can come
			// from it.
			NFSServerConfigParams.setParam("NFS_UMASK", nfsMask.getText().toString());
			// flushIt runs only after every setParam above succeeded; any exception earlier skips
			// it.
			NFSServerConfigParams.flushIt();
		} catch (NamingException e) {
			new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("NFS_ADMIN"),
					NFSServerResources.getString("UPDATE_SERVER_NAMINGEXCEPTION"), 3).setVisible(true);
			return false;
		}
		return true;
	}
	
	public void focusGained(FocusEvent fe) {
		
	}
	
	/**
	 * For each checked field, parses the text and tests an inclusive range. On failure it
	 * schedules a message and resets the field to a default: the three alert levels use 20 to 99
	 * and reset to 90; open file cache 32 to 1024, reset to 512; aging interval 0 to 2000, reset
	 * to 60; request cache 64 to 512, reset to 256; NFS threads 1 to 150, reset to 5; mount
	 * threads reset to 1; send queues reset to 30; receive queues reset to 20.
	 */
	public void focusLost(FocusEvent fe) {
		// Temporary focus losses, such as switching to another window, are ignored so that the
		// check runs only when focus really moves to another component.
		if (!fe.isTemporary()) {
			if (fe.getSource() == reqQAlert) {
				try {
					// For example, 15 is below 20 and "abc" or an empty field throws
					// NumberFormatException; both paths show the same range message and put 90
					// back.
					int temp = new Integer(reqQAlert.getText()).intValue();
					if ((temp < 20) || (temp > 99)) {
						// The modal box and the reset are posted with invokeLater so that the
						// focus change in progress finishes before the box opens and grabs focus.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("INVALID_ENTRY"), 
										NFSServerResources.getString("RANGE20AND99"), 3).setVisible(true);
								reqQAlert.setText("90");
							}
						});
					}
				} catch (NumberFormatException e) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("INVALID_ENTRY"), 
									NFSServerResources.getString("RANGE20AND99"), 3).setVisible(true);
							reqQAlert.setText("90");
						}
					});
				}
			} else if (fe.getSource() == reqCacheAlert) {
				try {
					int temp = new Integer(reqCacheAlert.getText()).intValue();
					if ((temp < 20) || (temp > 99)) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("INVALID_ENTRY"), 
										NFSServerResources.getString("RANGE20AND99"), 3).setVisible(true);
								reqCacheAlert.setText("90");
							}
						});
					}
				} catch (NumberFormatException e) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("INVALID_ENTRY"), 
									NFSServerResources.getString("RANGE20AND99"), 3).setVisible(true);
							reqCacheAlert.setText("90");
						}
					});
				}
			} else if (fe.getSource() == openFileCacheAlert) {
				try {
					int temp = new Integer(openFileCacheAlert.getText()).intValue();
					if ((temp < 20) || (temp > 99)) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("INVALID_ENTRY"), 
										NFSServerResources.getString("RANGE20AND99"), 3).setVisible(true);
								openFileCacheAlert.setText("90");
							}
						});
					}
				} catch (NumberFormatException e) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("INVALID_ENTRY"), 
									NFSServerResources.getString("RANGE20AND99"), 3).setVisible(true);
							openFileCacheAlert.setText("90");
						}
					});
				}
			} else if (fe.getSource() == numOpenFileCache) {
				try {
					int temp = new Integer(numOpenFileCache.getText()).intValue();
					if ((temp < 32) || (temp > 1024)) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("INVALID_ENTRY"), 
										NFSServerResources.getString("RANGE32AND1024"), 3).setVisible(true);
								numOpenFileCache.setText("512");
							}
						});
					}
				} catch (NumberFormatException e) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("INVALID_ENTRY"), 
									NFSServerResources.getString("RANGE32AND1024"), 3).setVisible(true);
							numOpenFileCache.setText("512");
						}
					});
				}
			} else if (fe.getSource() == cacheAgingInterval) {
				try {
					int temp = new Integer(cacheAgingInterval.getText()).intValue();
					if ((temp < 0) || (temp > 2000)) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("INVALID_ENTRY"), 
										NFSServerResources.getString("RANGE0AND2000"), 3).setVisible(true);
								cacheAgingInterval.setText("60");
							}
						});
					}
				} catch (NumberFormatException e) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("INVALID_ENTRY"), 
									NFSServerResources.getString("RANGE0AND2000"), 3).setVisible(true);
							cacheAgingInterval.setText("60");
						}
					});
				}
			} else if (fe.getSource() == numRequestCacheEntries) {
				try {
					int temp = new Integer(numRequestCacheEntries.getText()).intValue();
					if ((temp < 64) || (temp > 512)) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("INVALID_ENTRY"), 
										NFSServerResources.getString("RANGE64AND512"), 3).setVisible(true);
								numRequestCacheEntries.setText("256");
							}
						});
					}
				} catch (NumberFormatException e) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("INVALID_ENTRY"), 
									NFSServerResources.getString("RANGE64AND512"), 3).setVisible(true);
							numRequestCacheEntries.setText("256");
						}
					});
				}
			} else if (fe.getSource() == numv2Threads) {
				try {
					int temp = new Integer(numv2Threads.getText()).intValue();
					if ((temp < 1) || (temp > 150)) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("INVALID_ENTRY"), 
										NFSServerResources.getString("RANGE1AND150"), 3).setVisible(true);
								numv2Threads.setText("5");
							}
						});
					}
				} catch (NumberFormatException e) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("INVALID_ENTRY"), 
									NFSServerResources.getString("RANGE1AND150"), 3).setVisible(true);
							numv2Threads.setText("5");
						}
					});
				}
			} else if (fe.getSource() == numv3Threads) {
				try {
					int temp = new Integer(numv3Threads.getText()).intValue();
					if ((temp < 1) || (temp > 150)) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("INVALID_ENTRY"), 
										NFSServerResources.getString("RANGE1AND150"), 3).setVisible(true);
								numv3Threads.setText("5");
							}
						});
					}
				} catch (NumberFormatException e) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("INVALID_ENTRY"), 
									NFSServerResources.getString("RANGE1AND150"), 3).setVisible(true);
							numv3Threads.setText("5");
						}
					});
				}
			} else if (fe.getSource() == mntv2Threads) {
				try {
					int temp = new Integer(mntv2Threads.getText()).intValue();
					if ((temp < 1) || (temp > 150)) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("INVALID_ENTRY"), 
										NFSServerResources.getString("RANGE1AND150"), 3).setVisible(true);
								mntv2Threads.setText("1");
							}
						});
					}
				} catch (NumberFormatException e) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("INVALID_ENTRY"), 
									NFSServerResources.getString("RANGE1AND150"), 3).setVisible(true);
							mntv2Threads.setText("1");
						}
					});
				}
			} else if (fe.getSource() == mntv3Threads) {
				try {
					int temp = new Integer(mntv3Threads.getText()).intValue();
					if ((temp < 1) || (temp > 150)) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("INVALID_ENTRY"), 
										NFSServerResources.getString("RANGE1AND150"), 3).setVisible(true);
								mntv3Threads.setText("1");
							}
						});
					}
				} catch (NumberFormatException e) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("INVALID_ENTRY"), 
									NFSServerResources.getString("RANGE1AND150"), 3).setVisible(true);
							mntv3Threads.setText("1");
						}
					});
				}
			} else if (fe.getSource() == numv2SendQ) {
				try {
					int temp = new Integer(numv2SendQ.getText()).intValue();
					if ((temp < 1) || (temp > 150)) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("INVALID_ENTRY"), 
										NFSServerResources.getString("RANGE1AND150"), 3).setVisible(true);
								numv2SendQ.setText("30");
							}
						});
					}
				} catch (NumberFormatException e) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("INVALID_ENTRY"), 
									NFSServerResources.getString("RANGE1AND150"), 3).setVisible(true);
							numv2SendQ.setText("30");
						}
					});
				}
			} else if (fe.getSource() == numv3SendQ) {
				try {
					int temp = new Integer(numv3SendQ.getText()).intValue();
					if ((temp < 1) || (temp > 150)) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("INVALID_ENTRY"), 
										NFSServerResources.getString("RANGE1AND150"), 3).setVisible(true);
								numv3SendQ.setText("30");
							}
						});
					}
				} catch (NumberFormatException e) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("INVALID_ENTRY"), 
									NFSServerResources.getString("RANGE1AND150"), 3).setVisible(true);
							numv3SendQ.setText("30");
						}
					});
				}
			} else if (fe.getSource() == numv2RecvQ) {
				try {
					int temp = new Integer(numv2RecvQ.getText()).intValue();
					if ((temp < 1) || (temp > 150)) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("INVALID_ENTRY"), 
										NFSServerResources.getString("RANGE1AND150"), 3).setVisible(true);
								numv2RecvQ.setText("20");
							}
						});
					}
				} catch (NumberFormatException e) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("INVALID_ENTRY"), 
									NFSServerResources.getString("RANGE1AND150"), 3).setVisible(true);
							numv2RecvQ.setText("20");
						}
					});
				}
			} else if (fe.getSource() == numv3RecvQ) {
				try {
					int temp = new Integer(numv3RecvQ.getText()).intValue();
					if ((temp < 1) || (temp > 150)) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("INVALID_ENTRY"), 
										NFSServerResources.getString("RANGE1AND150"), 3).setVisible(true);
								numv3RecvQ.setText("20");
							}
						});
					}
				} catch (NumberFormatException e) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("INVALID_ENTRY"), 
									NFSServerResources.getString("RANGE1AND150"), 3).setVisible(true);
							numv3RecvQ.setText("20");
						}
					});
				}
			}
		}
	}
	
	/**
	 * Dispatches on the action command strings set in the constructor. A command other than OK,
	 * Cancel or Help is ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		String action = e.getActionCommand();
		
		if (action.equals("OK")) {
			// validateEntries has already reset the first out-of-range field and shows no message,
			// so the dialog simply stays open with the default in that field.
			if (!validateEntries())
				return;
			try {
				// The restart notice is shown only when updateServer returns true, meaning flushIt
				// ran.
				if (updateServer())
					new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("NFS_ADMIN"),
							NFSServerResources.getString("RESTART_NFSSERVER"), 3).setVisible(true);
				// Dispose runs even when updateServer returns false; the naming failure has
				// already been reported inside it. Only an IOException or an invalid number keeps
				// the dialog open.
				this.dispose();
			} catch (IOException ioe) {
				new NMsgBox(NFS.shell.getShellFrame(), NFSServerResources.getString("NFS_ADMIN"),
						NFSServerResources.getString("IOEXCEPTION"), 3).setVisible(true);
			} catch (NumberFormatException nfe) {
				// With the six basic numbers already validated, this exception can only come from
				// an advanced-tab number, all of which share the 1 to 150 range named in the
				// message. Some setParam calls have already run by then. invalidateCache is called
				// here, as it is on Cancel, and the dialog stays open.
				NFSServerConfigParams.invalidateCache();
				new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(), NFSServerResources.getString("INVALID_ENTRY"), 
						NFSServerResources.getString("RANGE1AND150"), 3).setVisible(true);
			}
		} else if (action.equals("Cancel")) {
			// invalidateCache runs before dispose, so nothing is written on Cancel; updateServer,
			// with its flushIt, is reached only through OK.
			NFSServerConfigParams.invalidateCache();
			this.dispose();
		} else if (action.equals("Help")) {
			NFSServerMenuSnapin.shell.launchHelp("novellnfs.hs", "NFSServer Options", this);
		}
	}
	
	/**
	 * Checks only the six basic-tab numbers, in screen order, using the same ranges and defaults
	 * as focusLost. It stops at the first failure, resets that field and returns false without a
	 * message, so later fields go unchecked. For example, a request queue alert of 100 becomes 90
	 * and the method returns at once.
	 */
	boolean validateEntries() {
		try {
			int temp = new Integer(reqQAlert.getText()).intValue();
			if ((temp < 20) || (temp > 99)) {
				reqQAlert.setText("90");
				return false;
			}
		} catch (NumberFormatException e) {
			reqQAlert.setText("90");
			return false;
		}
		
		try {
			int temp = new Integer(reqCacheAlert.getText()).intValue();
			if ((temp < 20) || (temp > 99)) {
				reqCacheAlert.setText("90");
				return false;
			}
		} catch (NumberFormatException e) {
			reqCacheAlert.setText("90");
			return false;
		}
		
		try {
			int temp = new Integer(openFileCacheAlert.getText()).intValue();
			if ((temp < 20) || (temp > 99)) {
				openFileCacheAlert.setText("90");
				return false;
			}
		} catch (NumberFormatException e) {
			openFileCacheAlert.setText("90");
			return false;
		}
		
		try {
			int temp = new Integer(numOpenFileCache.getText()).intValue();
			if ((temp < 32) || (temp > 1024)) {
				numOpenFileCache.setText("512");
				return false;
			}
		} catch (NumberFormatException e) {
			numOpenFileCache.setText("512");
			return false;
		}
		
		try {
			int temp = new Integer(cacheAgingInterval.getText()).intValue();
			if ((temp < 0) || (temp > 2000)) {
				cacheAgingInterval.setText("60");
				return false;
			}
		} catch (NumberFormatException e) {
			cacheAgingInterval.setText("60");
			return false;
		}
		
		try {
			int temp = new Integer(numRequestCacheEntries.getText()).intValue();
			if ((temp < 64) || (temp > 512)) {
				numRequestCacheEntries.setText("256");
				return false;
			}
		} catch (NumberFormatException e) {
			numRequestCacheEntries.setText("256");
			return false;
		}
		
		return true;
	}

}
