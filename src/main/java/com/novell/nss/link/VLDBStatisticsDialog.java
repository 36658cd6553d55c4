/*
 * Shows a modal dialog of VLDB statistics for the current server and keeps it current while it is
 * open. The constructor builds a fixed, absolutely positioned layout in initDialog, fills it once
 * with updateFields, then blocks in setVisible until the dialog is closed. updateFields asks
 * LinkMain to fetch fresh properties into its static vldbProperties field and copies each value
 * into a label. It also moves the repair start time and shows or hides the stop-repair button
 * according to the repair state. A Swing timer and the Close, Refresh, Help and stop-repair
 * buttons all go through actionPerformed, which pauses the timer around each action and restarts
 * it unless the dialog is closing.
 */
package com.novell.nss.link;

import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NTitledPanel;
import com.novell.nss.c1common.nssC1LibMain;
import com.novell.utility.localization.Loc;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * The dialog is its own listener for the timer and for every button, so actionPerformed tells them
 * apart only by event source.
 */
public class VLDBStatisticsDialog
extends JDialog
implements ActionListener
{

    boolean     frameSizeAdjusted = false;

	/**
	 * Delay in milliseconds between automatic refreshes, so the values update every 10 seconds
	 * while the dialog is open.
	 */
	private static final int        REFRESH_RATE = 10000;
    /**
     * A single resource lookup shared by all instances; every caption, mnemonic and the title
     * pattern is read from it by key.
     */
    private static final NSSLinkTools  linkRes = new NSSLinkTools();

    /* Local Private Variables */
    private Window parentWindow;
    /**
     * Owner frame, also used to place the dialog relative to it in initDialog.
     */
    private Frame  parent;
    /**
     * Shell that opens the help window in showHelp, with parentWindow as the owner.
     */
    private Shell  theShell;

    /**
     * Created and started in initDialog, stopped at the start of each action in actionPerformed,
     * and stopped again after the modal dialog returns in the constructor.
     */
    private Timer  refreshTimer;
    private JButton okButton;
    private JButton refreshButton;
    private JButton helpButton;
    /**
     * Shown and enabled only while the server reports a repair in progress; updateFields toggles
     * both on every refresh.
     */
    private JButton repairButton;
	
	/**
	 * Value labels are created empty with the object; initDialog gives them positions and
	 * updateFields replaces their text on each refresh.
	 */
	private JLabel  version = new JLabel();
	private JLabel  status = new JLabel();		
	private JLabel  buildDate = new JLabel();
	private JLabel  loadTime = new JLabel();
	private JLabel  numProcessThreads = new JLabel();
	private JLabel  numRunningThreads = new JLabel();
	private JLabel  createCount = new JLabel();
	private JLabel  deleteCount = new JLabel();
	private JLabel  modifyCount = new JLabel();
	private JLabel  lookupCount = new JLabel();
	private JLabel  totalCount = new JLabel();
	private JLabel  errorCount = new JLabel();
	private JLabel  authError = new JLabel();
    private JLabel  repairState = new JLabel();
    private JLabel  repairLevel = new JLabel();
    /**
     * Unlike the other captions this one is a field, because updateFields moves it together with
     * repairStartTime.
     */
    private JLabel  startTimeLabel = new JLabel();
    private JLabel  repairStartTime = new JLabel();
    private JLabel  repairEndTime = new JLabel();
    private JLabel  repairLastStatus = new JLabel();
    private JLabel  repairLastError = new JLabel();

    private Vector  partVector = null;

	/**
	 * The dialog is modal and is shown at the end of the constructor, so this call does not return
	 * until the dialog is closed. The fields are filled before it is shown, so the first frame
	 * already holds data. Closed with the window's close box it is only hidden, so the refresh
	 * timer is stopped and the dialog disposed here, as the Close button does.
	 */
	public VLDBStatisticsDialog(Frame parent, Window parentWindow, Shell theShell) {
		super(parent);
		this.parent = parent;
        this.parentWindow = parentWindow;
        this.theShell = theShell;
        // initDialog must run first: it creates repairButton and refreshTimer, which updateFields
        // and the constructor's last lines use, and it already starts the timer before the dialog
        // appears.
        initDialog();
        updateFields();
		setVisible(true);
		refreshTimer.stop();
		dispose();
	}
	
	private void initDialog()
	{
        JPanel    mainPanel;
        JPanel    buttonPanel;
		JPanel    threadsPanel;
		JPanel    entriesPanel;
		JPanel    requestsPanel;
		JPanel    repairPanel;
		JLabel    versionLabel;
		JLabel    buildDateLabel;
		JLabel    statusLabel;
		JLabel    runningLabel;
		JLabel    processingLabel;
		JLabel    createLabel;
		JLabel    deleteLabel;
		JLabel    modifyLabel;
		JLabel    lookupLabel;
		JLabel    totalLabel;
		JLabel    errorLabel;
		JLabel    authErrorLabel;
		JLabel	  loadTimeLabel;
		JLabel    repairStateLabel;
		JLabel    repairStatusLabel;
		JLabel    repairLastRepairLabel;
		JLabel	  repairLevelLabel;
		JLabel	  repairEndTimeLabel;
		JLabel	  repairErrorLabel;

		// The resource pattern is formatted with the server name as argument 0, so the title names
		// the server being shown.
		setTitle(MessageFormat.format(linkRes.getString("VLDBStatisticsTitle"), nssC1LibMain.getServerName()));

		setResizable(false);
        
		// With no layout manager, each component added below needs explicit bounds, or it keeps a
		// zero size and does not show.
		getContentPane().setLayout(null);
        // The main panel at y 10 with height 380 and the button panel from y 390 with height 70
        // both fit inside this 465-pixel height.
        setSize(580,465);
        setVisible(false);
        // Modality is set before the dialog is first shown, so the setVisible(true) call in the
        // constructor blocks.
        setModal(true);
        // Called after setSize because placement relative to the parent uses the dialog's current
        // size.
        setLocationRelativeTo(parent);

        // Null layout manager and double buffering; children are placed by absolute bounds.
        mainPanel = new JPanel(null, true);
        NConeFactory.novellJPanel(mainPanel, "", "");
        mainPanel.setBounds(10, 10, 560, 380);
        getContentPane().add(mainPanel);
		
        buttonPanel= new JPanel(null, true);
        NConeFactory.novellJPanel(buttonPanel, "", "");
        buttonPanel.setBounds(10, 390, 560, 70);
        getContentPane().add(buttonPanel);
		
		//-------------------------------------------------------------------
		// Add components to the main panel.
		//-------------------------------------------------------------------

		versionLabel = new JLabel(linkRes.getString("versionLabel")); 
		// The factory gets the caption with the hot-key marker removed, while the label itself is
		// built from the raw resource text.
		NConeFactory.novellJLabel(versionLabel, Loc.removeHotChar(linkRes.getString("versionLabel")), "");
		mainPanel.add(versionLabel);
		// Captions take x 0 to 200 and values x 200 to 450 in 20-pixel rows; the status row at y
		// 70 leaves a 10-pixel gap after the load-time row.
		versionLabel.setBounds(0, 0, 200, 20);
		
		mainPanel.add(version);
		version.setBounds(200, 0, 250, 20);

		buildDateLabel = new JLabel(linkRes.getString("buildDate")); 
		NConeFactory.novellJLabel(buildDateLabel, Loc.removeHotChar(linkRes.getString("buildDate")), "");
		mainPanel.add(buildDateLabel);
		buildDateLabel.setBounds(0, 20, 200, 20);
		
		mainPanel.add(buildDate);
		buildDate.setBounds(200, 20, 250, 20); 

		loadTimeLabel = new JLabel(linkRes.getString("loadTime")); 
		NConeFactory.novellJLabel(loadTimeLabel, Loc.removeHotChar(linkRes.getString("loadTime")), "");
		mainPanel.add(loadTimeLabel);
		loadTimeLabel.setBounds(0, 40, 200, 20);
		
		mainPanel.add(loadTime);
		loadTime.setBounds(200, 40, 250, 20); 

		statusLabel = new JLabel(linkRes.getString("statusLabel")); 
		NConeFactory.novellJLabel(statusLabel, Loc.removeHotChar(linkRes.getString("statusLabel")), "");
		mainPanel.add(statusLabel);
		statusLabel.setBounds(0, 70, 200, 20);
		
		mainPanel.add(status);
		status.setBounds(200, 70, 250, 20); 

		// The three left-hand groups are stacked at y 100, 170 and 260, each 10 pixels below the
		// one above (100+60+10=170, 170+80+10=260), and the last ends at 370, inside the 380-pixel
		// main panel.
		threadsPanel = new NTitledPanel(linkRes.getString("vldbThreads"));
        threadsPanel.setLayout(null);
		mainPanel.add(threadsPanel);
        threadsPanel.setLayout(null);
        threadsPanel.setBounds(0, 100, 210, 60);

		runningLabel = new JLabel(linkRes.getString("running"));
		NConeFactory.novellJLabel(runningLabel, Loc.removeHotChar(linkRes.getString("running")), "");
        threadsPanel.add(runningLabel);
        runningLabel.setBounds(10, 15, 130, 20);
		
		threadsPanel.add(numRunningThreads);
        // Counts are right-aligned in a 50-pixel cell at x 140, so digits line up under one
        // another across all rows.
        numRunningThreads.setHorizontalAlignment(SwingConstants.RIGHT);
        numRunningThreads.setBounds(140, 15, 50, 20); 
		
		processingLabel = new JLabel(linkRes.getString("processing"));
		NConeFactory.novellJLabel(processingLabel, Loc.removeHotChar(linkRes.getString("processing")), "");
        threadsPanel.add(processingLabel);
        processingLabel.setBounds(10, 35, 130, 20);
		
		threadsPanel.add(numProcessThreads);
        numProcessThreads.setHorizontalAlignment(SwingConstants.RIGHT);
        numProcessThreads.setBounds(140, 35, 50, 20); 

	    entriesPanel = new NTitledPanel(linkRes.getString("vldbEntries"));
        entriesPanel.setLayout(null);
        mainPanel.add(entriesPanel);
        entriesPanel.setBounds(0, 170, 210, 80);

		createLabel = new JLabel(linkRes.getString("createCount"));
		NConeFactory.novellJLabel(createLabel, Loc.removeHotChar(linkRes.getString("createCount")), "");
        entriesPanel.add(createLabel);
        createLabel.setBounds(10, 15, 130, 20);
		
		entriesPanel.add(createCount);
        createCount.setHorizontalAlignment(SwingConstants.RIGHT);
        createCount.setBounds(140, 15, 50, 20); 
		
		deleteLabel = new JLabel(linkRes.getString("deleteCount"));
		NConeFactory.novellJLabel(deleteLabel, Loc.removeHotChar(linkRes.getString("deleteCount")), "");
        entriesPanel.add(deleteLabel);
        deleteLabel.setBounds(10, 35, 130, 20);
		
		entriesPanel.add(deleteCount);
        deleteCount.setHorizontalAlignment(SwingConstants.RIGHT);
        deleteCount.setBounds(140, 35, 50, 20); 
		
		modifyLabel = new JLabel(linkRes.getString("modifyCount"));
		NConeFactory.novellJLabel(modifyLabel, Loc.removeHotChar(linkRes.getString("modifyCount")), "");
        entriesPanel.add(modifyLabel);
        modifyLabel.setBounds(10, 55, 130, 20);
		
		entriesPanel.add(modifyCount);
        modifyCount.setHorizontalAlignment(SwingConstants.RIGHT);
        modifyCount.setBounds(140, 55, 50, 20); 

	    requestsPanel = new NTitledPanel(linkRes.getString("vldbRequests"));
        requestsPanel.setLayout(null);
        mainPanel.add(requestsPanel);
        requestsPanel.setBounds(0, 260, 210, 110);

		lookupLabel = new JLabel(linkRes.getString("lookupCount"));
		NConeFactory.novellJLabel(lookupLabel, Loc.removeHotChar(linkRes.getString("lookupCount")), "");
        requestsPanel.add(lookupLabel);
        lookupLabel.setBounds(10, 15, 130, 20);
		
		requestsPanel.add(lookupCount);
        lookupCount.setHorizontalAlignment(SwingConstants.RIGHT);
        lookupCount.setBounds(140, 15, 50, 20); 
		
		totalLabel = new JLabel(linkRes.getString("totalCount"));
		NConeFactory.novellJLabel(totalLabel, Loc.removeHotChar(linkRes.getString("totalCount")), "");
        requestsPanel.add(totalLabel);
        totalLabel.setBounds(10, 35, 130, 20);
		
		requestsPanel.add(totalCount);
        totalCount.setHorizontalAlignment(SwingConstants.RIGHT);
        totalCount.setBounds(140, 35, 50, 20); 
		
		// The authentication-error row sits at y 65, 10 pixels below the end of the total row at
		// 35+20=55; the error row at 85 ends at 105, inside the 110-pixel group.
		authErrorLabel = new JLabel(linkRes.getString("authError"));
		NConeFactory.novellJLabel(authErrorLabel, Loc.removeHotChar(linkRes.getString("authError")), "");
        requestsPanel.add(authErrorLabel);
        authErrorLabel.setBounds(10, 65, 130, 20);
		
		requestsPanel.add(authError);
        authError.setHorizontalAlignment(SwingConstants.RIGHT);
        authError.setBounds(140, 65, 50, 20); 
		
		errorLabel = new JLabel(linkRes.getString("errorCount"));
		NConeFactory.novellJLabel(errorLabel, Loc.removeHotChar(linkRes.getString("errorCount")), "");
        requestsPanel.add(errorLabel);
        errorLabel.setBounds(10, 85, 130, 20);
		
		requestsPanel.add(errorCount);
        errorCount.setHorizontalAlignment(SwingConstants.RIGHT);
        errorCount.setBounds(140, 85, 50, 20); 

	    repairPanel = new NTitledPanel(linkRes.getString("repairStatistics"));
        repairPanel.setLayout(null);
        mainPanel.add(repairPanel);
        // The repair group fills the right column from x 220 to 550 and ends at y 370, level with
        // the bottom of the left column.
        repairPanel.setBounds(220, 100, 330, 270);

		repairStateLabel = new JLabel(linkRes.getString("repairState"));
		NConeFactory.novellJLabel(repairStateLabel, Loc.removeHotChar(linkRes.getString("repairState")), "");
        repairPanel.add(repairStateLabel);
        // Repair rows: state at y 20, the last-repair heading at 80, then status 110, level 130,
        // end time 190 and error 240; the start time goes to y 40 or 170, as updateFields decides.
        repairStateLabel.setBounds(10, 20, 70, 20);
		
		repairPanel.add(repairState);
        repairState.setBounds(100, 20, 220, 20);

		repairLastRepairLabel = new JLabel(linkRes.getString("repairLastRepair"));
		NConeFactory.novellJLabel(repairLastRepairLabel, Loc.removeHotChar(linkRes.getString("repairLastRepair")), "");
        repairPanel.add(repairLastRepairLabel);
        repairLastRepairLabel.setBounds(10, 80, 310, 20);

		repairStatusLabel = new JLabel(linkRes.getString("repairStatus"));
		NConeFactory.novellJLabel(repairStatusLabel, Loc.removeHotChar(linkRes.getString("repairStatus")), "");
        repairPanel.add(repairStatusLabel);
        repairStatusLabel.setBounds(30, 110, 70, 20);
		
		repairPanel.add(repairLastStatus);
        repairLastStatus.setBounds(100, 110, 210, 20);

		repairLevelLabel = new JLabel(linkRes.getString("repairLevel"));
		NConeFactory.novellJLabel(repairLevelLabel, Loc.removeHotChar(linkRes.getString("repairLevel")), "");
        repairPanel.add(repairLevelLabel);
        repairLevelLabel.setBounds(30, 130, 70, 20);
		
		repairPanel.add(repairLevel);
        repairLevel.setBounds(100, 130, 210, 20);

		// Bounds of the start time depend on the repair state and are set in updateFields
		startTimeLabel = new JLabel(linkRes.getString("repairLastStartTime"));
		NConeFactory.novellJLabel(startTimeLabel, Loc.removeHotChar(linkRes.getString("repairLastStartTime")), "");
        repairPanel.add(startTimeLabel);
		
        // Added without bounds, so it stays zero-sized until updateFields places it, which the
        // constructor does before showing the dialog.
        repairPanel.add(repairStartTime);

		repairEndTimeLabel = new JLabel(linkRes.getString("repairLastEndTime"));
		NConeFactory.novellJLabel(repairEndTimeLabel, Loc.removeHotChar(linkRes.getString("repairLastEndTime")), "");
        repairPanel.add(repairEndTimeLabel);
        repairEndTimeLabel.setBounds(30, 190, 70, 20);
		
		repairPanel.add(repairEndTime);
        repairEndTime.setBounds(100, 190, 210, 20);

		repairErrorLabel = new JLabel(linkRes.getString("repairError"));
		NConeFactory.novellJLabel(repairErrorLabel, Loc.removeHotChar(linkRes.getString("repairError")), "");
        repairPanel.add(repairErrorLabel);
        repairErrorLabel.setBounds(30, 240, 70, 20);
		
		repairPanel.add(repairLastError);
        repairLastError.setBounds(100, 240, 210, 20);		

        /* Repair Stop button */
        repairButton = new JButton(linkRes.getString("repairStopButton"));
        NConeFactory.novellJButton(repairButton, Loc.removeHotChar(linkRes.getString("repairStopButton")), "");
        // The mnemonic is the first character of a separate resource string; an empty string would
        // make charAt(0) throw StringIndexOutOfBoundsException.
        repairButton.setMnemonic(linkRes.getString("repairButtonMnemonic").charAt(0));
        repairPanel.add(repairButton);
        repairButton.setBounds(210, 70, 110, 24);
        // The stop-repair button starts visible and enabled, but updateFields sets both before the
        // dialog is first shown.
        repairButton.addActionListener(this);

		//-----------------------------------------------------------------------
		// Add the buttons to the client area of the window.
		//-----------------------------------------------------------------------

        /* Close button */
        okButton = new JButton(linkRes.getString("CloseButton"));
        NConeFactory.novellJButton(okButton, Loc.removeHotChar(linkRes.getString("CloseButton")), "");
        okButton.setMnemonic(linkRes.getString("CloseButtonMnemonic").charAt(0));
        buttonPanel.add(okButton);
        okButton.setBounds(120, 10, 110, 24);
        okButton.addActionListener(this);

        /* Refresh button */
        refreshButton = new JButton(linkRes.getString("refreshButton"));
        NConeFactory.novellJButton(refreshButton, Loc.removeHotChar(linkRes.getString("refreshButton")), "");
        refreshButton.setMnemonic(linkRes.getString("refreshButtonMnemonic").charAt(0));
        buttonPanel.add(refreshButton);
        refreshButton.setBounds(240, 10, 110, 24);
        refreshButton.addActionListener(this);

        /* Help button */
        helpButton = new JButton(linkRes.getString("HelpButton"));
        NConeFactory.novellJButton(helpButton, Loc.removeHotChar(linkRes.getString("HelpButton")), "");
        helpButton.setMnemonic(linkRes.getString("HelpButtonMnemonic").charAt(0));
        buttonPanel.add(helpButton);
        helpButton.setBounds(360, 10, 110, 24);
        helpButton.addActionListener(this);

        /* Start the refresh timer */
        refreshTimer = new Timer(REFRESH_RATE, this);
        // If the event thread falls behind, pending ticks merge into one event, so a slow fetch
        // does not cause back-to-back refreshes.
        refreshTimer.setCoalesce(true);
        refreshTimer.start();

        /* Set the component names of the dialog and its buttons */
        this.setName("VLDBStatus");
        okButton.setName("CloseVLDBStats");
        refreshButton.setName("RefreshVLDBStats");
        helpButton.setName("VLDBStatsHelp");
	}
	
    private void updateFields()
    {
        // Every buffer starts empty, so when no properties are available each label is cleared
        // rather than keeping its earlier value.
        StringBuffer   versionText = new StringBuffer("");
        StringBuffer   statusText = new StringBuffer("");
		StringBuffer   buildDateText = new StringBuffer("");
        StringBuffer   loadTimeText = new StringBuffer("");
        StringBuffer   numProcessThreadsText = new StringBuffer("");
        StringBuffer   numRunningThreadsText = new StringBuffer("");
        StringBuffer   createCountText = new StringBuffer("");
        StringBuffer   deleteCountText = new StringBuffer("");
        StringBuffer   modifyCountText = new StringBuffer("");
        StringBuffer   lookupCountText = new StringBuffer("");
        StringBuffer   totalCountText = new StringBuffer("");
        StringBuffer   errorCountText = new StringBuffer("");
        StringBuffer   authErrorText = new StringBuffer("");
        StringBuffer   repairStateText = new StringBuffer("");
        StringBuffer   repairLevelText = new StringBuffer("");
        StringBuffer   repairStartTimeText = new StringBuffer("");
        StringBuffer   repairEndTimeText = new StringBuffer("");
        StringBuffer   repairLastStatusText = new StringBuffer("");
        StringBuffer   repairLastErrorText = new StringBuffer("");

        /* Retreive the information from the server */
        
        LinkMain.getVLDBProperties();
	   
        /* Put the information up on the user interface */
        
        if (LinkMain.vldbProperties != null)
        {
			// StringBuffer.append turns each getter result into text, whether it is a primitive or
			// an object.
			versionText.append(LinkMain.vldbProperties.getVLDBVersion());
			statusText.append(LinkMain.vldbProperties.getVLDBStatus());
			buildDateText.append(LinkMain.vldbProperties.getBuildDate());
			loadTimeText.append(LinkMain.vldbProperties.getLoadTime());
			numProcessThreadsText.append(LinkMain.vldbProperties.getVLDBNumProcessThreads());
			numRunningThreadsText.append(LinkMain.vldbProperties.getVLDBNumRunningThreads());
			createCountText.append(LinkMain.vldbProperties.getVLDBCreateCount());
			deleteCountText.append(LinkMain.vldbProperties.getVLDBDeleteCount());
			modifyCountText.append(LinkMain.vldbProperties.getVLDBModifyCount());
			lookupCountText.append(LinkMain.vldbProperties.getVLDBLookupCount());
			totalCountText.append(LinkMain.vldbProperties.getVLDBTotalRequests());
			errorCountText.append(LinkMain.vldbProperties.getVLDBInvalidRequests());
			authErrorText.append(LinkMain.vldbProperties.getVLDBAuthErrors());
            repairStateText.append(LinkMain.vldbProperties.getVLDBRepairState());
            repairLevelText.append(LinkMain.vldbProperties.getVLDBRepairLevel());
            repairStartTimeText.append(LinkMain.vldbProperties.getVLDBRepairStartTime());
            repairEndTimeText.append(LinkMain.vldbProperties.getVLDBRepairEndTime());
            repairLastStatusText.append(LinkMain.vldbProperties.getVLDBRepairLastStatus());
            repairLastErrorText.append(LinkMain.vldbProperties.getVLDBRepairLastError());
        }

		version.setText(versionText.toString());		
		status.setText(statusText.toString());		
		buildDate.setText(buildDateText.toString());
		loadTime.setText(loadTimeText.toString());
		numProcessThreads.setText(numProcessThreadsText.toString());
		numRunningThreads.setText(numRunningThreadsText.toString());
		createCount.setText(createCountText.toString());
		deleteCount.setText(deleteCountText.toString());
		modifyCount.setText(modifyCountText.toString());
		lookupCount.setText(lookupCountText.toString());
		totalCount.setText(totalCountText.toString());
		errorCount.setText(errorCountText.toString());
		authError.setText(authErrorText.toString());
        repairState.setText(repairStateText.toString());
        repairLevel.setText(repairLevelText.toString());

        // The start time text is set in both repair states; only its position depends on the
        // state.
        repairStartTime.setText(repairStartTimeText.toString());
		// A null properties object also takes the not-repairing branch, so the stop button is
		// hidden when nothing could be fetched.
		if(LinkMain.vldbProperties != null && LinkMain.vldbProperties.getVLDBRepairStateNumber() == VLDBParams.VLDB_REPAIR_STATE_REPAIRING)
		{
			// Reparing
            startTimeLabel.setBounds(30, 40, 70, 20);
            repairStartTime.setBounds(100, 40, 210, 20);
			// actionPerformed acts on the stop button only while it is enabled, so enabling and
			// disabling it along with its visibility keeps a stray event from acting on it when no
			// repair is running.
			repairButton.setVisible(true);
            repairButton.setEnabled(true);
		}
		else
		{
			// Not repairing
            startTimeLabel.setBounds(30, 170, 70, 20);
            repairStartTime.setBounds(100, 170, 210, 20);
			repairButton.setVisible(false);
            repairButton.setEnabled(false);
		}
        repairEndTime.setText(repairEndTimeText.toString());
        repairLastStatus.setText(repairLastStatusText.toString());
        repairLastError.setText(repairLastErrorText.toString());

		// Each value label goes back to the factory with its newly set text, so what the factory
		// takes from that text follows the current values rather than the empty text the labels
		// had when created.
		NConeFactory.novellJLabel(version, version.getText(), "");
		NConeFactory.novellJLabel(status, status.getText(), "");
		NConeFactory.novellJLabel(buildDate, buildDate.getText(), "");
		NConeFactory.novellJLabel(loadTime, loadTime.getText(), "");
		NConeFactory.novellJLabel(numProcessThreads, numProcessThreads.getText(), "");
		NConeFactory.novellJLabel(numRunningThreads, numRunningThreads.getText(), "");
		NConeFactory.novellJLabel(createCount, createCount.getText(), "");
		NConeFactory.novellJLabel(deleteCount, deleteCount.getText(), "");
		NConeFactory.novellJLabel(modifyCount, modifyCount.getText(), "");
		NConeFactory.novellJLabel(lookupCount, lookupCount.getText(), "");
		NConeFactory.novellJLabel(totalCount, totalCount.getText(), "");
		NConeFactory.novellJLabel(errorCount, errorCount.getText(), "");
		NConeFactory.novellJLabel(authError, authError.getText(), "");
		NConeFactory.novellJLabel(repairState, repairState.getText(), "");
		NConeFactory.novellJLabel(repairLevel, repairLevel.getText(), "");
		NConeFactory.novellJLabel(repairStartTime, repairStartTime.getText(), "");
		NConeFactory.novellJLabel(repairEndTime, repairEndTime.getText(), "");
		NConeFactory.novellJLabel(repairLastStatus, repairLastStatus.getText(), "");
		NConeFactory.novellJLabel(repairLastError, repairLastError.getText(), "");
	}

    /* *****************************************************************
       Functions to handle GUI commands
       ***************************************************************** */

    public void actionPerformed(ActionEvent event)
    {
        // restart stays true for every source except the Close button, so only closing leaves the
        // timer stopped.
        Object source = event.getSource();
        boolean restart = true;

        /* Stop the refresh timer */
        refreshTimer.stop();

        // Each branch checks that its source is enabled, so events from a disabled button are
        // ignored and only the timer restart below runs.
        if ((source == okButton) && (okButton.isEnabled()))
        {
            try
            {
                // Hiding the dialog ends the modal wait, so the constructor continues and stops
                // the timer and disposes the dialog as well; any exception while closing is
                // swallowed.
                setVisible(false);
                dispose();
            }
            catch(Exception ignore) {}

            restart = false;
        }
        else if (((source == refreshButton) && (refreshButton.isEnabled())) ||
                 ((source == refreshTimer) && (refreshButton.isEnabled())))
        {
            updateFields();
        }
        else if ((source == helpButton) && (helpButton.isEnabled()))
        {
            // The help window opens while the timer is stopped, and the timer restarts once
            // showHelp returns.
            showHelp();
        }
        else if ((source == repairButton) && (repairButton.isEnabled()))
        {
            int repairStopped;
            if(LinkMain.buildLinkMessage.StopVLDBRepair() == -18){
              repairStopped = 0;}
            // Refreshing after the stop request shows the server's new repair state, which hides
            // the stop button once the repair is no longer reported as running.
            updateFields();
        }

        /* Start the refresh timer again (if needed) */
        if (restart)
            refreshTimer.restart();
    }
	
	/* Displays the VLDB statistic help information */
	public void showHelp()
	{
		// Opens the VLDB statistics help topic through the console shell, with parentWindow as the
		// owner.
		theShell.launchHelp("novellnss", "vldbstats", parentWindow);
	}

}
