/*
 * Shows a modal dialog where the user picks one of three VLDB repair levels, then runs that repair
 * on the server when OK is pressed. The constructor builds the layout and shows the dialog.
 * Because the dialog is modal, that call blocks until the dialog is hidden, after which callers
 * read getPressedButton. Selecting a radio button replaces the explanatory text through
 * itemStateChanged, and getRepairLevel turns the selection into a VLDBParams code. On OK,
 * actionPerformed asks LinkMain.buildLinkMessage for the repair. If the service is in the wrong
 * state, it offers to stop or start the service, retries the repair once, and reports any error
 * that remains.
 */
package com.novell.nss.link;

import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NWrapLabel;
import com.novell.nss.c1common.BuildC1ServerMessage;
import com.novell.nss.c1common.nssC1LibMain;
import com.novell.utility.localization.Loc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * <p>
 * Display the choices for VLDB Repair Options
 * </p>
 */
public class VLDBRepairLevelDialog
	extends JDialog
	implements ActionListener, ItemListener
{
	private static final NSSLinkTools	linkRes = new NSSLinkTools();
	private Window	parentWindow;
	private Frame	parent;
	private Shell	theShell;
	boolean			frameSizeAdjusted = false;
	private JButton	okButton;
	private JButton	cancelButton;
	private JButton	helpButton;
	/**
	 * Its text is replaced by itemStateChanged whenever a radio button becomes selected.
	 */
	private NWrapLabel	infoLabel = null;
	private JRadioButton lowRepair = new JRadioButton();
	private JRadioButton midRepair = new JRadioButton();
	private JRadioButton hiRepair = new JRadioButton();
	// 1 = OK pressed, 2 = cancelled
	private int			buttonPressed;
	
	/**
	 * theShell must be non-null if the user presses Help, since showHelp calls it directly.
	 */
	public VLDBRepairLevelDialog( Frame parent, Window winParent, Shell theShell)
	{
		super( parent);
		this.parent = parent;
		this.parentWindow = winParent;
		this.theShell = theShell;
		
		// Starts as cancelled, so a dialog closed by any path other than OK reports 2.
		buttonPressed = 2;
		initDialog();
		// The dialog was made modal in initDialog, so this call returns only after closeDialog
		// hides it.
		setVisible( true);
	}
	
	// ----------------------------------------------------------------------
	// Private Functions
	// ----------------------------------------------------------------------
	/*
	 * <p> Initialize the main dialog using the GridBag dialog classes </p>
	 */
	private void initDialog()
	{
		setTitle( MessageFormat.format(NSSLinkTools.getString("VLDBRepairLevelTitle"), 
				new Object[]{nssC1LibMain.getServerName()}));
		setSize( 407, 347);
		setResizable( false);
		setModal( true);
		setLocationRelativeTo( this.parent);
		setVisible(false);
		getContentPane().setLayout(new GridBagLayout());

		GridBagConstraints c1 = new GridBagConstraints();
		c1.weightx = 1.0;
		c1.weighty = 1.0;
		c1.anchor = GridBagConstraints.NORTH;
		// With REMAINDER width, each component added with c1 takes a row of its own, giving a
		// single column of panels and struts.
		c1.gridwidth = GridBagConstraints.REMAINDER;
		c1.insets = new Insets(10, 10, 0, 10);
		JPanel mainPanel = new JPanel( null, true);
		NConeFactory.novellJPanel( mainPanel, "", "");
		mainPanel.setLayout(new BorderLayout());
		getContentPane().add( mainPanel, c1);
		getContentPane().add( Box.createHorizontalStrut( 10), c1);
		getContentPane().add( Box.createVerticalStrut( 10), c1);
		
		// the info label that explains the selected repair level
		infoLabel = new NWrapLabel( NSSLinkTools.getString("repairHiLevelInfo"), false)
		{
			// A fixed 375 by 80 size keeps the label from growing or shrinking as its text
			// changes, inside a dialog that cannot be resized.
			public Dimension getPreferredSize()
			{
				return new Dimension( 375, 80);
			}
	
			public Dimension getMinimumSize()
			{
				return( getPreferredSize());
			}
		};
		mainPanel.add( infoLabel, BorderLayout.CENTER);

		// The group makes the three buttons mutually exclusive. Each change therefore fires
		// DESELECTED on the old button and SELECTED on the new one.
		ButtonGroup radioButtons = new ButtonGroup();
		radioButtons.add( lowRepair);
		radioButtons.add( midRepair);
		radioButtons.add( hiRepair);
		

		JPanel radioPanel = new JPanel();
		NConeFactory.novellJPanel( radioPanel, "", "");
		radioPanel.setLayout(new BoxLayout( radioPanel, BoxLayout.Y_AXIS));
		c1.gridwidth = GridBagConstraints.REMAINDER;
		c1.insets = new Insets(10, 10, 10, 10);
		getContentPane().add( radioPanel, c1);
		getContentPane().add( Box.createHorizontalStrut( 10), c1);
		getContentPane().add( Box.createVerticalStrut( 10), c1);

		lowRepair.setText( NSSLinkTools.getString("repairLowLevel"));
		NConeFactory.novellJRadioButton(lowRepair,
				Loc.removeHotChar( NSSLinkTools.getString("repairLowLevel")), "");
		// The mnemonic is the first character of a localized resource, so that resource must not
		// be empty or charAt(0) throws.
		lowRepair.setMnemonic((int)NSSLinkTools.getString("repairLowLevelMnemonic").charAt(0) );
		lowRepair.addItemListener( this);
		radioPanel.add( lowRepair);
	
		midRepair.setText( NSSLinkTools.getString("repairMidLevel"));
		NConeFactory.novellJRadioButton(midRepair,
				Loc.removeHotChar( NSSLinkTools.getString("repairMidLevel")), "");
		midRepair.setMnemonic((int)NSSLinkTools.getString("repairMidLevelMnemonic").charAt(0) );
		midRepair.addItemListener( this);
		// The middle level is offered only when at least two replica servers are known. For
		// example, a list with one entry, or no list at all, leaves it disabled.
		if ((nssC1LibMain.myVLDBReplicaServers == null) || (nssC1LibMain.myVLDBReplicaServers.size() < 2 ))
		{
			midRepair.setEnabled(false);
		}
		radioPanel.add( midRepair);

		hiRepair.setText( NSSLinkTools.getString("repairHiLevel"));
		NConeFactory.novellJRadioButton(hiRepair,
				Loc.removeHotChar( NSSLinkTools.getString("repairHiLevel")), "");
		hiRepair.setMnemonic((int)NSSLinkTools.getString("repairHiLevelMnemonic").charAt(0) );
		// The button is selected before its listener is attached, so no item event fires during
		// setup; the label already holds the matching text.
		hiRepair.setSelected( true);
		hiRepair.addItemListener( this);
		radioPanel.add( hiRepair);

		JPanel bPanel = new JPanel( null, true);
		NConeFactory.novellJPanel( bPanel, "", "");
		bPanel.setLayout(new FlowLayout());
		c1.weightx = 1.0;
		c1.weighty = 1.0;
		c1.gridwidth = GridBagConstraints.REMAINDER;
		// REMAINDER height makes the button panel the final row of the grid.
		c1.gridheight = GridBagConstraints.REMAINDER;
		c1.insets = new Insets(10, 10, 10, 10);
		getContentPane().add( bPanel, c1);
		getContentPane().add( Box.createHorizontalStrut( 10), c1);

		okButton = new JButton( NSSLinkTools.getString("OKButton"));
		NConeFactory.novellJButton( okButton,
				Loc.removeHotChar( NSSLinkTools.getString("OKButton")), "");
		bPanel.add( okButton);
		okButton.addActionListener( this);
		
		cancelButton = new JButton( NSSLinkTools.getString("CancelButton"));
		NConeFactory.novellJButton( cancelButton,
				Loc.removeHotChar( NSSLinkTools.getString("CancelButton")), "");
		bPanel.add( cancelButton);
		cancelButton.addActionListener( this);
		
		helpButton = new JButton( NSSLinkTools.getString("HelpButton"));
		NConeFactory.novellJButton( helpButton,
				Loc.removeHotChar( NSSLinkTools.getString("HelpButton")), "");
		helpButton.setMnemonic(NSSLinkTools.getString("HelpButtonMnemonic").charAt(0) );
		bPanel.add( helpButton);
		helpButton.addActionListener( this);
		
		// These fixed names identify components independently of their localized labels.
		setName( "VLDBRepairLevel");
		lowRepair.setName( "LowRepairLevel");
		midRepair.setName( "MidRepairLevel");
		hiRepair.setName( "HiRepairLevel");
		okButton.setName( "OKVLDBRepair");
		cancelButton.setName( "cancelVLDBRepair");
		helpButton.setName( "VLDBRepairHelp");
	}

	/**
	 * Handle all button presses for the dialog box
	 */
	public void actionPerformed( ActionEvent ae)
	{
		Object source = ae.getSource();

		if ((source == okButton) && okButton.isEnabled())
		{
			// first, call the RepairVLDB routine. This may fail because the VLDB
			// service is up (or not up), in which case ask the user, stop (or start)
			// the service and retry the repair
			int serviceStatus;
			// The first attempt uses the current selection; the status is 0 on success or a
			// VLDBError code otherwise.
			serviceStatus = LinkMain.buildLinkMessage.RepairVLDB( getRepairLevel());

			if (serviceStatus != 0)
			{
				switch( serviceStatus)
				{
					// The service is running. If the user accepts, it is stopped and the repair is
					// retried. If the stop fails, its own status is reported below.
					case VLDBError.VLDB_ERR_SERVICE_IS_NOT_STOPPED:
						// service is up, inform user that service will be stopped and repair process started
						int ret = BuildC1ServerMessage.displayWarningWithCancel(
								MessageFormat.format(NSSLinkTools.getString("VLDBRepairLevelTitle"),
								new Object[]{nssC1LibMain.getServerName()}),
								NSSLinkTools.getString("vldbRepairServiceUpWarning"));
						
						// 16 = cancel button
						if (ret != 16)
						{
							serviceStatus = LinkMain.buildLinkMessage.StopVLDBservice();
							if (serviceStatus == 0)
							{
							   serviceStatus = LinkMain.buildLinkMessage.RepairVLDB( getRepairLevel());
							}
						}
						else
						{
							// Declining the warning sets the status to 0, so no error is shown and
							// the dialog simply closes.
							serviceStatus = 0;
						}
						break;
					// The service is stopped. If the user accepts, it is started and the repair is
					// retried, mirroring the case above.
					case VLDBError.VLDB_ERR_SERVICE_IS_STOPPED:
						// service is not up, inform user that service will be started and repair process started
						int ret2 = BuildC1ServerMessage.displayWarningWithCancel(
								MessageFormat.format(NSSLinkTools.getString("VLDBRepairLevelTitle"),
								new Object[]{nssC1LibMain.getServerName()}),
								NSSLinkTools.getString("vldbRepairServiceNotUpWarning"));
						if (ret2 != 16)
						{
							serviceStatus = LinkMain.buildLinkMessage.StartVLDBservice();
							if (serviceStatus == 0)
							{
							   serviceStatus = LinkMain.buildLinkMessage.RepairVLDB( getRepairLevel());
							}
						}
						else
						{
							serviceStatus = 0;
						}
						break;
					// Other codes are not retried and go straight to error reporting.
					default:
						break;
				}
			}

			// check for failure and report the error
			if( serviceStatus != 0)
			{
				switch( serviceStatus)
				{
					case VLDBError.VLDB_ERR_NO_SUCH_DATABASE:
						BuildC1ServerMessage.displayError(
								MessageFormat.format(NSSLinkTools.getString("VLDBRepairLevelTitle"),
								new Object[]{nssC1LibMain.getServerName()}),
								NSSLinkTools.getString("vldbRepairNoDBError"));
						break;
					case VLDBError.VLDB_ERR_DATABASE_UNDER_REPAIR:
						BuildC1ServerMessage.displayError(
								MessageFormat.format(NSSLinkTools.getString("VLDBRepairLevelTitle"),
								new Object[]{nssC1LibMain.getServerName()}),
								NSSLinkTools.getString("vldbRepairAlreadyRunningError"));
						break;
					default:
						// Codes without a dedicated message are handed to the generic link error
						// display.
						BuildLinkMessage.displayLinkError( serviceStatus);
						break;
				}
			}
			// The dialog closes and records OK whatever happened above, including a failed repair
			// or a declined warning.
			closeDialog();
			buttonPressed = 1;
		}
		else if ((source == cancelButton) && cancelButton.isEnabled())
		{
			closeDialog();
			buttonPressed = 2;
		}
		else if ((source == helpButton) && helpButton.isEnabled())
		{
			showHelp();
		}
	}
	private void closeDialog()
	{
		// Any exception raised while hiding the dialog is ignored, so button handling always
		// completes.
		try
		{
			setVisible( false);
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * A rebuild is the default, used when hiRepair is selected. For example, if midRepair is
	 * selected, the second test matches and REFRESH is returned.
	 */
	private int getRepairLevel()
	{
		int repairLevel = VLDBParams.VLDB_MSG_REPAIR_REBUILD;
		if ( lowRepair.isSelected())
		{
			repairLevel = VLDBParams.VLDB_MSG_REPAIR_LOW_LEVEL;
		}
		else if ( midRepair.isSelected() )
		{
			repairLevel = VLDBParams.VLDB_MSG_REPAIR_REFRESH;
		}
		return( repairLevel);
	}
	/**
	 * Returns 1 when OK was pressed and 2 otherwise. It is meaningful only after the constructor
	 * returns.
	 */
	public int getPressedButton()
	{
		return( buttonPressed);
	}
	
	public void showHelp()
	{
		// Opens the help topic with the caller's window as owner rather than this dialog.
		theShell.launchHelp( "novellnss", "vldbrepair", parentWindow);
	}

	/**
	 * Handle item state changes here
	 */
	public void itemStateChanged( ItemEvent ie)
	{
		Object source = ie.getSource();
		int stateChange = ie.getStateChange();

		// DESELECTED events are ignored, so each change of selection updates the text once, from
		// the newly selected button.
		if ((source == lowRepair) && (stateChange == ItemEvent.SELECTED))
		{
			infoLabel.setText( NSSLinkTools.getString("repairLowLevelInfo"));
		}
		else if ((source == midRepair) && (stateChange == ItemEvent.SELECTED))
		{
			infoLabel.setText( NSSLinkTools.getString("repairMidLevelInfo"));
		}
		else if ((source == hiRepair) && (stateChange == ItemEvent.SELECTED))
		{
			infoLabel.setText( NSSLinkTools.getString("repairHiLevelInfo"));
		}
	}
}
