/*
 * Shows a modal dialog for creating a partition in one of the free-space areas that
 * StorageMain.statStorage reports. The list on the left holds the free-space entries; selecting
 * one fills the device labels and resets the size, hot fix and mirror fields from that entry.
 * Every size is kept in bytes in partSizeInBytes and hotFixSizeInBytes and only shown in the unit
 * picked in a combo box, so changing a unit re-expresses the same bytes. Edits are checked when a
 * field loses focus, and the in* flags stop the item events that programmatic combo changes fire
 * from re-entering the same update. OK clones the chosen free-space entry, fills in the settings,
 * asks the server to create it, refreshes the storage data and closes the dialog.
 */
package com.novell.nss.admin;

import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NTitledPanel;
import com.novell.nss.c1common.BuildC1ServerMessage;
import com.novell.nss.c1common.nssC1LibMain;
import com.novell.utility.localization.Loc;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PartitionDialog extends javax.swing.JDialog implements ListSelectionListener, ItemListener, ActionListener, FocusListener
{
	//
	// NSSAdminTools is used for accessing Localized Strings.
	//
    private final static NSSAdminTools adminRes = new NSSAdminTools();
	//
	// Miscellaneous variables needed on a global basis.
	//
	private boolean inUpdateSizeCombo = false;
	/**
	 * Re-entry guards, along with inUpdateSizeCombo above: each update method sets its flag on
	 * entry and returns at once if it is already set, so a setSelectedIndex inside an update does
	 * not re-run it through itemStateChanged.
	 */
	private boolean inUpdateHotFixSizeCombo = false;
	private boolean inUpdateHotFixPercentage = false;
	private boolean inChangePartitionSize = false;
	private boolean inGetNewPartSizeInBytes = false;
	private boolean inGetHotFixSizeInBytes = false;
	private boolean buildingMirrorIDCombo = false;
	/**
	 * Byte values behind the partition size and hot fix text fields; every check and derived value
	 * works from these rather than from the displayed text.
	 */
	private long partSizeInBytes = 0;
	private long hotFixSizeInBytes = 0;
	/**
	 * Stays false until the first free-space entry is selected, so combo events fired while the
	 * dialog is being built cannot pop up the hot fix range error.
	 */
	private boolean updateFieldsCalled = false;	

	//
	// Variables used to communicate between the calling program 
	// and the Partition Dialog.
	//
	private Frame parent;
	private Shell theShell;
	private String	title;

	private Partition	curPart = null;			// Cur selected free space part
	private Partition	newPart = null;			// Part created by the dialog
	private Partition	editPart = null;		// Part being edited or null for new

	//
	// Objects used by various mirroring functions.
	//
	private Vector	mirrorToPartList = new Vector(); // Parts with mirror info
	/**
	 * Row i of displayList shows element i of this vector, so list indexes map straight to entries
	 * here. mirrorToPartList above is likewise parallel to the items of mirrorIDCombo.
	 */
	private Vector 	freeSpacePartList = null;	// Cur freespace part list

	// 
	// Save the old values for combo box selections, etc.
	//
	private StringBuffer saveMirrorID = new StringBuffer();	// Saves old item val

	/**
	 * Index of the unit last applied to each size field; both are set to 0 in the constructor and
	 * then follow the combo selections.
	 */
	private int sizeIdx = -1;
	private int hotFixSizeIdx = -1;
	//
	// GUI for New Partition Dialog
	//
	private javax.swing.JLabel partitionLabelLabel = new javax.swing.JLabel();
	private javax.swing.JLabel hotFixLabel = new javax.swing.JLabel();
	private javax.swing.JLabel hotFixPercentLabel	= new javax.swing.JLabel();
	private javax.swing.JLabel mirrorIDLabel = new javax.swing.JLabel();
	private javax.swing.JLabel deviceName = new javax.swing.JLabel();
	private javax.swing.JLabel vendor = new javax.swing.JLabel();
	private javax.swing.JLabel adaptorNumber = new javax.swing.JLabel();
	private javax.swing.JLabel deviceNumber = new javax.swing.JLabel();
	private javax.swing.JLabel dataArea	= new javax.swing.JLabel();
	private javax.swing.JTextField partitionLabelText= new javax.swing.JTextField();
	private javax.swing.JTextField partSize	= new javax.swing.JTextField();
	private javax.swing.JTextField hotFix = new javax.swing.JTextField();
	private javax.swing.JTextField hotFixPercentage = new javax.swing.JTextField();
	/**
	 * Text each field held when it gained focus; focusLost recomputes only when the text differs,
	 * so tabbing through a field leaves its bytes untouched.
	 */
	private String partSizeFocus = new String();
	private String hotFixFocus = new String();
	private String hotFixPercentageFocus = new String();

	/**
	 * The two check boxes report through actionPerformed, which Swing fires only on user clicks
	 * and not on setSelected. The radios and combos report through itemStateChanged, which also
	 * fires on programmatic changes.
	 */
	private javax.swing.JCheckBox hotFixCheckBox = new javax.swing.JCheckBox();
	private javax.swing.JCheckBox mirrorCheckBox = new javax.swing.JCheckBox();
	private javax.swing.JComboBox sizeCombo	= new javax.swing.JComboBox();
	private javax.swing.JComboBox hotFixSizeCombo = new javax.swing.JComboBox();
	private javax.swing.JComboBox mirrorIDCombo = new javax.swing.JComboBox();

	private javax.swing.JRadioButton legacyRadio =	new javax.swing.JRadioButton();
	private javax.swing.JRadioButton nssRadio = new javax.swing.JRadioButton();
	private javax.swing.JRadioButton newMirrorRadio	= new javax.swing.JRadioButton();
	private javax.swing.JRadioButton mirrorToRadio = new javax.swing.JRadioButton();
	/**
	 * Holds the display names of the free-space entries kept by fillListbox, in the same order as
	 * freeSpacePartList.
	 */
	private DefaultListModel listmodel = new DefaultListModel();
	private javax.swing.JList displayList = new javax.swing.JList(listmodel);

	private javax.swing.JButton okButton = new javax.swing.JButton();
	private javax.swing.JButton cancelButton = new javax.swing.JButton();
	private javax.swing.JButton helpButton = new javax.swing.JButton();

	/**
	 * editPart selects the mode: when it is null, OK creates a partition; otherwise OK calls
	 * modifyPartiton.
	 */
	public PartitionDialog(Frame parent, Shell theShell, String title, Partition editPart)
	{
		super(parent);
		this.parent = parent; 		// Owner of this dialog
		this.theShell = theShell;	// Shell for online help
		this.title	= title;	// Title for this window
		this.editPart= editPart;	// If non null, edit an existing partition

	    initDialog();
		fillListbox ();
		// fillListbox has already shown an error and disposed the dialog when no free space
		// qualifies, so nothing else is built or shown.
		if (freeSpacePartList.size() == 0)
			return;
		// The unit combos must be filled before indexes are selected in them below.
		fillPowerCombos();

		sizeIdx = 0;
		hotFixSizeIdx = 0;
		sizeCombo.setSelectedIndex(sizeIdx);
		hotFixSizeCombo.setSelectedIndex(hotFixSizeIdx);
		enableNSSFields();

		// Selecting row 0 fires valueChanged, which runs updateFields(0) and fills every field
		// from the first free-space entry.
		displayList.setSelectedIndex(0);
    	// The dialog is modal, so setVisible(true) returns only after the dialog has been hidden.
    	setVisible(true);
     	addKeyListener (new SymKey(this));

	}

	// Create the dialog and its contents.
	private void initDialog()
	{
		// Components are placed with a null layout at absolute bounds inside a fixed 572 by 550
		// window, so moving or resizing one means editing these coordinates.
		JPanel pnl = null;
		JPanel mirrorPnl = null;
		JLabel lbl = null;
		JScrollPane scroll = null;
		ButtonGroup grp = null;
		NTitledPanel ttlPnl = null;

		setTitle(title);
		getContentPane().setLayout(null);
		setSize(572, 550);
		setResizable(false);
		setModal(true);
		setLocationRelativeTo(parent);
		setVisible(false);

		pnl = new JPanel();
		getContentPane().add(pnl);
		pnl.setLayout(null);
		pnl.setBounds(5, 5, 120, 440);

			lbl = new javax.swing.JLabel(adminRes.getString("deviceIDLabel"));
			NConeFactory.novellJLabel(lbl,Loc.removeHotChar(adminRes.getString("deviceIDLabel")), "" );
			NConeFactory.makeRelation (lbl,  displayList);
			Loc.setText(lbl, displayList, adminRes.getString("deviceIDLabel"));
			displayList.addFocusListener(this);
			pnl.add(lbl);
			lbl.setBounds(5, 5, 100, 20);

			// Only the list is wrapped in a scroll pane; single selection keeps one free-space
			// entry current at a time.
			scroll = new JScrollPane( displayList );
			pnl.add (scroll);
			scroll.setBounds(5, 25, 110, 415);

			displayList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			displayList.addListSelectionListener(this); 

		pnl = new JPanel();
		NConeFactory.novellJPanel (pnl, "", "");
		getContentPane().add(pnl);
		pnl.setLayout(null);
		pnl.setBounds(130, 20, 435, 450);

			lbl = new javax.swing.JLabel(adminRes.getString("descriptionLabel"));
			NConeFactory.novellJLabel(lbl,Loc.removeHotChar(adminRes.getString("descriptionLabel")), "" );
			pnl.add(lbl);
			lbl.setBounds(0, 5, 100, 20);

			pnl.add(deviceName);
			deviceName.setBounds(100, 5, 240, 20);

			lbl = new javax.swing.JLabel(adminRes.getString("vendorIdLabel"));
			NConeFactory.novellJLabel(lbl,Loc.removeHotChar(adminRes.getString("vendorIdLabel")), "" );
			pnl.add(lbl);
			lbl.setBounds(0, 25, 100, 20);
			
			pnl.add(vendor);
			vendor.setBounds(100, 25, 210, 20);

			lbl = new javax.swing.JLabel(adminRes.getString("adaptorNumberLabel"));
			NConeFactory.novellJLabel(lbl,Loc.removeHotChar(adminRes.getString("adaptorNumberLabel")), "" );
			pnl.add(lbl);
			lbl.setBounds(0, 45, 100, 20);

			pnl.add(adaptorNumber);
			adaptorNumber.setBounds(100, 45, 210, 20);

			lbl = new javax.swing.JLabel(adminRes.getString("deviceNumberLabel"));
			NConeFactory.novellJLabel(lbl,Loc.removeHotChar(adminRes.getString("deviceNumberLabel")), "" );
			pnl.add(lbl);
			lbl.setBounds(0, 65, 100, 20);

			pnl.add(deviceNumber);
			deviceNumber.setBounds(100, 65, 210, 20);

			grp = new ButtonGroup ();
			ttlPnl = new NTitledPanel (adminRes.getString("PartInfoTypeLabel"));
			pnl.add(ttlPnl);
			ttlPnl.setLayout(null);
			ttlPnl.setBounds(0, 100, 425, 50);

				// nssRadio is selected before its listener is added, so this default selection
				// fires no item event. getPartitionType later reads it.
				nssRadio.setText(adminRes.getString("NSSType"));
				NConeFactory.novellJRadioButton(nssRadio, 
							adminRes.getString("PartInfoTypeLabel") + Loc.removeHotChar(adminRes.getString("NSSType")), "");
				nssRadio.setMnemonic((int) adminRes.getString("NSSTypeMnemonic").charAt(0));
				nssRadio.setActionCommand(adminRes.getString("NSSType"));
				nssRadio.setBounds(10, 20, 135, 20);
				nssRadio.setSelected(true);
				nssRadio.addItemListener(this);
				ttlPnl.add(nssRadio);
				grp.add(nssRadio);

				legacyRadio.setText(adminRes.getString("LegacyType"));
				NConeFactory.novellJRadioButton(legacyRadio, Loc.removeHotChar(adminRes.getString("LegacyType")), "" );
				legacyRadio.setMnemonic((int) adminRes.getString("LegacyTypeMnemonic").charAt(0));
				legacyRadio.setActionCommand(adminRes.getString("LegacyType"));
				legacyRadio.setHorizontalAlignment(SwingConstants.CENTER);
				legacyRadio.setBounds(145, 20, 135, 20);
				legacyRadio.addItemListener(this);
				ttlPnl.add(legacyRadio);
				grp.add(legacyRadio);

			lbl = new javax.swing.JLabel(adminRes.getString("SizeLabel"));
			NConeFactory.novellJLabel(lbl,Loc.removeHotChar(adminRes.getString("SizeLabel")), "" );
			NConeFactory.makeRelation(lbl,  partSize); 
			lbl.setDisplayedMnemonic((int) (adminRes.getString("objectSizeMnemonic")).charAt(0));
			lbl.setLabelFor(partSize);
			pnl.add(lbl);
			lbl.setBounds(0, 180, 100, 20);		

			pnl.add(partSize);
			partSize.setBounds(100, 180, 90, 20);		
			partSize.addFocusListener(this);

			pnl.add(sizeCombo);
			NConeFactory.novellJComboBox(sizeCombo, adminRes.getString("SizeLabel"), "" );
			sizeCombo.setBounds(200, 180, 65, 20);		
			sizeCombo.addItemListener(this);

			lbl = new javax.swing.JLabel(adminRes.getString("dataArea"));
			NConeFactory.novellJLabel(lbl,Loc.removeHotChar(adminRes.getString("dataArea")), "" );
			pnl.add(lbl);
			lbl.setBounds(0, 200, 100, 20);		

			pnl.add(dataArea);
			dataArea.setBounds(100, 200, 200, 20);		

			// Add GUI comps in the middle of the panel
			hotFixCheckBox.setText(adminRes.getString("partHotFix"));
			NConeFactory.novellJCheckBox(hotFixCheckBox, Loc.removeHotChar(adminRes.getString("partHotFix")), "" );
			hotFixCheckBox.setMnemonic((int) adminRes.getString("partHotFixMnemonic").charAt(0));
			pnl.add(hotFixCheckBox);
			hotFixCheckBox.setBounds(0, 240, 100, 20);
			hotFixCheckBox.setSelected(true);
			// Both check boxes start checked, and actionPerformed keeps them equal, so hot fix and
			// mirroring are on or off together.
			hotFixCheckBox.addActionListener(this);

			hotFixLabel.setText(adminRes.getString("partHotFixReserve"));
			NConeFactory.makeRelation (hotFixLabel,  hotFix);
			hotFixLabel.setDisplayedMnemonic((int) (adminRes.getString("partHotFixReserveMnemonic")).charAt(0));
			hotFixLabel.setLabelFor(hotFix);
			pnl.add(hotFixLabel);
			hotFixLabel.setBounds(20, 260, 115, 20);		

			pnl.add(hotFix);
			hotFix.setBounds(135, 260, 70, 20);
			hotFix.addFocusListener(this);

			NConeFactory.novellJComboBox(hotFixSizeCombo, adminRes.getString("partHotFixReserve"), "" );
			pnl.add(hotFixSizeCombo);
			hotFixSizeCombo.setBounds(215, 260, 65, 20);		
			hotFixSizeCombo.addItemListener(this);
		
			pnl.add(hotFixPercentage);
			hotFixPercentage.setBounds(350, 260, 40, 20);		
			hotFixPercentage.addFocusListener(this);

			hotFixPercentLabel.setText(adminRes.getString("percent"));
			NConeFactory.makeRelation(hotFixPercentLabel, hotFixPercentage);
			// The accessible name is built from the field's text at this point, before the field
			// has any content.
			NConeFactory.novellJTextField(hotFixPercentage, hotFixPercentage.getText() + adminRes.getString("percentage"), "" );
			pnl.add(hotFixPercentLabel);
			hotFixPercentLabel.setBounds(395, 260, 30, 20);		
		
			mirrorCheckBox.setText(adminRes.getString("partMirror"));
			NConeFactory.novellJCheckBox(mirrorCheckBox, Loc.removeHotChar(adminRes.getString("partMirror")), "" );
			mirrorCheckBox.setMnemonic((int) adminRes.getString("partMirrorMnemonic").charAt(0));
			pnl.add(mirrorCheckBox);
			mirrorCheckBox.setBounds(0, 300, 100, 20);		
			mirrorCheckBox.setSelected(true);
			mirrorCheckBox.addActionListener(this);
 
			// A second ButtonGroup makes the new-mirror and existing-mirror radios exclusive with
			// each other only, independent of the type radios.
			grp = new ButtonGroup ();
			mirrorPnl = new JPanel();
			NConeFactory.novellJPanel (mirrorPnl, "", "");
			pnl.add(mirrorPnl);
			mirrorPnl.setLayout(null);
			mirrorPnl.setBounds(0, 320, 425, 70);

				newMirrorRadio.setText(adminRes.getString("partNewMirror"));
				NConeFactory.novellJRadioButton (newMirrorRadio, Loc.removeHotChar(adminRes.getString("partNewMirror")), "" );
				newMirrorRadio.setMnemonic((int) adminRes.getString("partNewMirrorMnemonic").charAt(0));
				newMirrorRadio.setActionCommand(adminRes.getString("partNewMirror"));
				newMirrorRadio.setSelected(false);
				newMirrorRadio.setBounds(20, 0, 180, 20);
				// New mirror ends up as the default choice; the mirror ID combo is enabled only
				// once an existing mirror is picked.
				newMirrorRadio.setSelected(true);
				newMirrorRadio.addItemListener(this);
				mirrorPnl.add(newMirrorRadio);
				grp.add(newMirrorRadio);

				mirrorToRadio.setText(adminRes.getString("partExistingMirror"));
				NConeFactory.novellJRadioButton(mirrorToRadio, Loc.removeHotChar(adminRes.getString("partExistingMirror")), "" );
				mirrorToRadio.setMnemonic((int) adminRes.getString("partExistingMirrorMnemonic").charAt(0));
				mirrorToRadio.setActionCommand(adminRes.getString("partExistingMirror"));
				mirrorToRadio.setBounds(20, 20, 180, 20);
				mirrorToRadio.addItemListener(this);
				mirrorPnl.add(mirrorToRadio);
				grp.add(mirrorToRadio);

				mirrorIDLabel.setText(adminRes.getString("MirrorIDLabel"));
				NConeFactory.novellJLabel(mirrorIDLabel, Loc.removeHotChar(adminRes.getString("MirrorIDLabel")), "" );
				NConeFactory.makeRelation(mirrorIDLabel,  mirrorIDCombo); 
				Loc.setText(mirrorIDLabel, mirrorIDCombo, adminRes.getString("MirrorIDLabel"));
				mirrorIDLabel.setDisplayedMnemonic((int) (adminRes.getString("MirrorIDMnemonic")).charAt(0));
				mirrorIDLabel.setLabelFor(mirrorIDCombo);
				mirrorPnl.add(mirrorIDLabel);
				mirrorIDLabel.setBounds(40, 40, 60, 20);

				// Items are hex mirror IDs added by fillMirrorIDCombo; item events during a
				// rebuild are ignored through buildingMirrorIDCombo.
				mirrorPnl.add(mirrorIDCombo);
				mirrorIDCombo.setBounds(100, 40, 100, 20);		
				mirrorIDCombo.addItemListener(this);

			partitionLabelLabel.setText(adminRes.getString("PartLabel"));
			NConeFactory.novellJLabel(partitionLabelLabel, Loc.removeHotChar(adminRes.getString("PartLabel")), "" );
			partitionLabelLabel.setDisplayedMnemonic((int) (adminRes.getString("PartLabelMnemonic")).charAt(0));
			partitionLabelLabel.setLabelFor(partitionLabelText);
			pnl.add(partitionLabelLabel);
			partitionLabelLabel.setBounds(0, 400, 100, 20);		

			pnl.add(partitionLabelText);
			partitionLabelText.setBounds(100, 400, 200, 20);		

		// Add buttonPanel at the bottom of the dialog box
		
		JPanel buttonPanel = new JPanel();
		NConeFactory.novellJPanel (buttonPanel, "", "");
		getContentPane().add(buttonPanel);
		buttonPanel.setLayout(null);
		buttonPanel.setBounds(5,475,540,36);

			okButton.setText(adminRes.getString("OKButton"));
			NConeFactory.novellJButton (okButton, Loc.removeHotChar(adminRes.getString("OKButton")), "" );
			okButton.setActionCommand(adminRes.getString("OKButton"));
			buttonPanel.add(okButton);
			okButton.setBounds(210,6,102,24);
			okButton.addActionListener(this);
			
			cancelButton.setText(adminRes.getString("CancelButton"));
			NConeFactory.novellJButton (cancelButton, Loc.removeHotChar(adminRes.getString("CancelButton")), "" );
			cancelButton.setActionCommand(adminRes.getString("CancelButton"));
			buttonPanel.add(cancelButton);
			cancelButton.setBounds(324,6,102,24);
			cancelButton.addActionListener(this);

			helpButton.setText(adminRes.getString("HelpButton"));
			NConeFactory.novellJButton (helpButton, Loc.removeHotChar(adminRes.getString("HelpButton")), "" );
			helpButton.setActionCommand(adminRes.getString("HelpButton"));
			buttonPanel.add(helpButton);
			helpButton.setBounds(438,6,102,24);
			helpButton.addActionListener(this);

	}
		
	/**
	 * Both unit combos get the same strings in the same order, so one index means the same unit in
	 * either, and item 0 serves as the base unit in every getSizeFromPower call.
	 */
	private void fillPowerCombos()
	{
		Vector	powerList;

		// Adding the first item to an empty combo selects it and fires an item event, which
		// reaches the update methods while updateFieldsCalled is still false.
		powerList = nssC1LibMain.getPowerStrings();

		sizeCombo.removeAllItems();
		hotFixSizeCombo.removeAllItems();
		for (int i = 0; i < powerList.size(); i++)
		{
			String entry = (String)powerList.elementAt(i);

			sizeCombo.addItem(entry);
			hotFixSizeCombo.addItem(entry);
		}
	}

	/**
	 * Rebuilds the list from the storage data, keeping only free-space entries of at least 10 MB.
	 */
	private void fillListbox()
	{
		Partition	 part;
		Vector		 list;
		DiskDrive	 disk;
		
		listmodel.removeAllElements();
		//
		// Collect the free space entries that can be displayed in the
		// list box and if none are available, display an error message
		// and close the dialog.
		//
		list = StorageMain.statStorage.getPartitionFreeSpaceList();
		// Rebuilt on every call so its indexes stay aligned with the list model, which is cleared
		// just above.
		freeSpacePartList = new Vector ();
		for (int i = 0; (list != null) && (i < list.size()); i++)
		{
			part = (Partition) list.elementAt(i);
		
			// Only entries of 10 MB or more pass; the second condition adds no further limit while
			// the minimum is also 10 MB.
			if ((part.getPartitionSizeInMB() >= 10) &&

				((part.getPartitionType() != 105) ||
				 (part.getPartitionSizeInMB() >= 10)))
			{
				freeSpacePartList.addElement(part);

				disk = part.getDiskDrive();
				// The list shows the drive's next free-space name instead of the partition itself.
				listmodel.addElement(disk.getNextFreeSpaceName());
			}
		}
		// With nothing to offer, the user sees an error and the dialog is disposed. The
		// constructor then stops without showing it.
		if (freeSpacePartList.size() == 0)
		{
			BuildC1ServerMessage.displayError(null /* parent */, 
			adminRes.getString("partNoFreeSpace") );
			try {
				setVisible(false);
				dispose();
			}
			catch (Exception e) {
			}
			return;
		}
	}

	/**
	 * Fills the device labels and all size fields for free-space row idx, or clears them and
	 * disables OK when idx is -1.
	 */
	private void updateFields(int idx)
	{
		StringBuffer deviceNameBuffer = new StringBuffer();  
		StringBuffer vendorBuffer = new StringBuffer();  
		StringBuffer adaptorBuffer = new StringBuffer();  
		StringBuffer driveNumBuffer = new StringBuffer();  

		//
		// From now on invalid hot fix sizes are reported to the user.
		//
		updateFieldsCalled = true;
		// idx == -1 indicates the selection was cleared
		if ((idx != -1) && (freeSpacePartList.size() > 0))
		{
			// curPart becomes the free-space entry that size limits and the full-size default are
			// taken from.
			curPart = (Partition)freeSpacePartList.elementAt(idx);

			DiskDrive	disk = curPart.getDiskDrive(); 
		
			deviceNameBuffer.append(disk.getDriveName());
	
			vendorBuffer.append(disk.getVendorID());
	
			adaptorBuffer.append(disk.getAdaptorNumber());
	
			driveNumBuffer.append(disk.getDriveNumber());

			// The combo is emptied first and then refilled, through the size update chain, to
			// match the new data area size.
			resetMirrorIDCombo();
			updateSizeComboFields(true);
			updateHotFixSizeComboFields(true);

			// Keeps the list showing this row when the call did not start from a list click;
			// reselecting the current index fires no new selection event.
			displayList.setSelectedIndex(idx);
		}
		else
		{
			// With no entry selected, every size reads 0 and OK stays disabled until a row is
			// chosen again.
			curPart = null;
			
			partSize.setText("0");
			hotFix.setText("0");
			hotFixPercentage.setText("0");
			dataArea.setText("0");

			okButton.setEnabled(false);
		}

		deviceName.setText(deviceNameBuffer.toString());
		vendor.setText(vendorBuffer.toString());
		adaptorNumber.setText(adaptorBuffer.toString());
		deviceNumber.setText(driveNumBuffer.toString());

		// Clears the remembered mirror ID once the fields for this selection are filled.
		saveMirrorID = new StringBuffer();
	}

	/**
	 * Shows partSizeInBytes in the unit selected in sizeCombo and then refreshes the data area and
	 * mirror fields. When newPartition is true it first resets the size to the whole free space of
	 * curPart and picks a unit to suit it.
	 */
	private void updateSizeComboFields(boolean newPartition)
	{
		double newPartSize = 0;
		long availPartSize = 0;

		// setSelectedIndex below fires itemStateChanged, which calls back here with false; the
		// flag turns that call into a no-op.
		if(inUpdateSizeCombo)
			return;

		inUpdateSizeCombo = true;

		if (newPartition)
		{
			// A new drive was selected, so start from the full free space size.
			//
			partSizeInBytes = curPart.getPartitionSizeInBytes(); 
			// The unit index comes from the size string that getSizeString builds for this byte
			// count, turned back into a power and then into a combo index.
			availPartSize = partSizeInBytes;

			sizeIdx = nssC1LibMain.getPowerInt(nssC1LibMain.getStringPower(nssC1LibMain.getSizeString(
				String.valueOf(partSizeInBytes), adminRes.getString("byteString") ) ) );

			sizeCombo.setSelectedIndex(sizeIdx);
		}
		else
		{
			// Update the new freespace actual size
			//
			availPartSize = partSizeInBytes;
		}

		// Get the partition size in the current measurement power.
		//
		newPartSize = nssC1LibMain.getSizeFromPower( availPartSize,
			(String)sizeCombo.getItemAt(0),
			(String)sizeCombo.getItemAt( sizeCombo.getSelectedIndex() ) );

		// For false, only the unit changed, so the same bytes are re-expressed in the newly
		// selected unit.
		partSize.setText (nssC1LibMain.formatDoubleToString( newPartSize, true) ); 
		sizeIdx = sizeCombo.getSelectedIndex();
		
		// The data area and mirror choices depend on the partition size, so they are recomputed
		// after every size change.
		updateSupportingFields();

		inUpdateSizeCombo = false;
	}

	/**
	 * Shows hotFixSizeInBytes in the unit of hotFixSizeCombo and then rechecks it through
	 * updateHotFixPercentage. With newPartition true, it first resets the hot fix to the 100K
	 * minimum and picks a unit for it.
	 */
	private void updateHotFixSizeComboFields(boolean newPartition)
	{
		double newHotFixSize = 0;

		if(inUpdateHotFixSizeCombo)
			return;

		inUpdateHotFixSizeCombo = true;

		if (newPartition)
		{
			// Start from the default hot fix size
			//
			hotFixSizeInBytes = 102400L; 

			// 102400 bytes is exactly the lowest size the range check in updateHotFixPercentage
			// accepts, so the default never triggers an error.
			hotFixSizeIdx = nssC1LibMain.getPowerInt(nssC1LibMain.getStringPower(nssC1LibMain.getSizeString(
				String.valueOf(hotFixSizeInBytes), adminRes.getString("byteString") ) ) );

			hotFixSizeCombo.setSelectedIndex(hotFixSizeIdx);
		}

		// Get the HotFix size in the current measurement power.
		//
		newHotFixSize = nssC1LibMain.getSizeFromPower( hotFixSizeInBytes,
			(String)hotFixSizeCombo.getItemAt(0),
			(String)hotFixSizeCombo.getItemAt( hotFixSizeCombo.getSelectedIndex() ) );

		// hotFixSizeIdx records the unit now shown, so getHotFixSizeInBytes parses the next typed
		// value in that unit.
		hotFix.setText (nssC1LibMain.formatDoubleToString( newHotFixSize, true) ); 
		hotFixSizeIdx = hotFixSizeCombo.getSelectedIndex();

		updateHotFixPercentage();

		inUpdateHotFixSizeCombo = false;
	}

	/**
	 * Derives the percentage field from the two byte sizes, then either reports a hot fix size
	 * outside the allowed range or refreshes the data area.
	 */
	private void updateHotFixPercentage()
	{
		StringBuffer	hotFixPer = new StringBuffer();

		if ( inUpdateHotFixPercentage )
			return;

		inUpdateHotFixPercentage = true;

		// The percentage is hotFixSizeInBytes relative to partSizeInBytes, formatted by the
		// library, e.g. 102400 of 10485760 bytes is about 0.98 percent.
		hotFixPer.append(nssC1LibMain.getPercentString (hotFixSizeInBytes, partSizeInBytes) );
		hotFixPercentage.setText(hotFixPer.toString());

		// Valid means below the partition size, at most 125829120 bytes (120 * 1048576) and at
		// least 102400 bytes. For example, 102400 bytes against a 65536-byte partition fails the
		// first test.
		if (updateFieldsCalled && 
			((hotFixSizeInBytes >= partSizeInBytes) ||
			 (hotFixSizeInBytes > 125829120L) ||
			(hotFixSizeInBytes < 102400L)))
		{  
			// The field is selected so the user can type over the rejected value; the supporting
			// fields keep their last values.
			displayHotFixSizeError(partSizeInBytes);
			hotFix.selectAll();
		}  
		else  
		{  
			updateSupportingFields();  
		}  

		inUpdateHotFixPercentage = false;
	}

	/**
	 * Builds the error text from the current hot fix text and the allowed range, all in the unit
	 * shown in hotFixSizeCombo.
	 */
	private void displayHotFixSizeError(long partSizeInBytes)
	{
		long	numBytes;

			// Hot Fix Size must be below 120 Megs and at least 100K
		if (partSizeInBytes > 125829120L)
			numBytes = 125829120L;
		else
			numBytes = partSizeInBytes - 4096L;

		// The upper bound follows the partition size: for 50 MB (52428800 bytes) it is 52428800 -
		// 4096 = 52424704 bytes, and for any partition above 120 MB it is fixed at 125829120
		// bytes.
		String powerStr = (String) hotFixSizeCombo.getItemAt(hotFixSizeIdx);
		double maxHotFix = nssC1LibMain.getSizeFromPower(numBytes,
											(String) hotFixSizeCombo.getItemAt(0), powerStr);
		double minHotFix =  nssC1LibMain.getSizeFromPower(102400L,
									 (String) hotFixSizeCombo.getItemAt(0), powerStr);
		String rangeHotFix = new StringBuffer().append(nssC1LibMain.formatDoubleToString(maxHotFix, true)).
			append(powerStr).toString();
		String minHotFixStr = new StringBuffer().append(nssC1LibMain.formatDoubleToString(minHotFix, true)).
			append(powerStr).toString();
		String curVal = new StringBuffer().append(hotFix.getText()).append(powerStr).toString();

		// The format receives, in order, the current value, the minimum and the maximum.
		BuildC1ServerMessage.displayError(null /* parent */, MessageFormat.format( 
			adminRes.getString("InvalidHotFixSizeError"), 
			curVal, minHotFixStr, rangeHotFix )); 
	}

	/**
	 * Parses the size field into partSizeInBytes using the unit at sizeIdx and returns whether the
	 * text was a number. It returns false without doing anything when it is re-entered.
	 */
	private boolean getNewPartSizeInBytes()
	{
		long sizeInBytes = 0;
		boolean valid;

		if(inGetNewPartSizeInBytes)
			return ( false);

		inGetNewPartSizeInBytes = true;
		try
		{
			// A value above the selected free space is clamped to the free-space size rather than
			// rejected; changePartitionSize applies the remaining range check.
			sizeInBytes = nssC1LibMain.convertSizeToBytes(
				Double.valueOf(partSize.getText()).doubleValue(), sizeIdx);

			if (curPart != null)
			{
			if (sizeInBytes > curPart.getPartitionSizeInBytes())
				sizeInBytes = curPart.getPartitionSizeInBytes();
			}
			valid = true;
		}
		catch (NumberFormatException e)
		{
			System.out.println("getNewPartSizeInBytes - numberFormatException on partitition size.");
			long numMB = 10L;
			if (getPartitionType() == 105)
			{
				numMB = 10L;
			}
			// On text that is not a number, the error shows the 10 MB minimum and the free-space
			// size as the range, and partSizeInBytes is left at 0.
			displayPartSizeError(numMB * 1048576L, curPart.getPartitionSizeInBytes());
			partSize.selectAll();
			valid = false;
		}

		// Runs on both paths, so an invalid entry leaves partSizeInBytes at 0 until a valid size
		// is entered.
		partSizeInBytes = sizeInBytes;
		inGetNewPartSizeInBytes = false;
		return ( valid);
	}

	/**
	 * Parses the hot fix field into hotFixSizeInBytes in the unit at hotFixSizeIdx. A disabled or
	 * empty field gives 0, and text that is not a number shows the range error and also gives 0.
	 */
	private boolean getHotFixSizeInBytes()
	{
		long sizeInBytes = 0;

		if(inGetHotFixSizeInBytes)
			return ( false);

		inGetHotFixSizeInBytes = true;
		try
		{
			if (hotFix.isEnabled() && ( hotFix.getText()).length() != 0)
			{
				sizeInBytes = nssC1LibMain.convertSizeToBytes(
				Double.valueOf(hotFix.getText()).doubleValue(), hotFixSizeIdx);
				}
			}
		catch (NumberFormatException e)
		{
			System.out.println("getHotFixSizeInBytes - numberFormatException on hotfix size.");
			displayHotFixSizeError(partSizeInBytes);
			hotFix.selectAll();
			sizeInBytes = 0;
		}

		hotFixSizeInBytes = sizeInBytes;
		inGetHotFixSizeInBytes = false;

		// Returns true on every non-re-entrant call, so focusLost always goes on to
		// updateHotFixPercentage, which does the range check.
		return ( true);
	}

	/**
	 * Turns the percentage field into a hot fix byte size, or 0 when hot fix is disabled or
	 * unchecked.
	 */
	private void calculateHotFixSize()
	{
		double percentage;
		long newHotSizeInBytes;
	
		if (hotFixCheckBox.isEnabled() && hotFixCheckBox.isSelected())
		{
			percentage = getHotFixPercentage();

			// Example: a 10485760-byte partition at 2 percent gives (long)(10485760 * 0.02) =
			// 209715 bytes.
			newHotSizeInBytes = (long) ((double) partSizeInBytes * percentage);

			// Round up to a whole 4K block
			if (newHotSizeInBytes % 4096L != 0)
			{
				// Continuing the example, 209715 % 4096 = 819, so 4096 - 819 = 3277 is added,
				// giving 212992 bytes, exactly 52 blocks.
				newHotSizeInBytes += 4096L - (newHotSizeInBytes % 4096L);

				// Rounding up must not exceed the partition, so in that case the size drops back
				// to the block below.
				if (newHotSizeInBytes > partSizeInBytes)
				{
					newHotSizeInBytes -= 4096L;
				}
			}

			hotFixSizeInBytes = newHotSizeInBytes; 
		}
		else
		{
			// Without hot fix, the whole partition counts as data area in updateSupportingFields.
			hotFixSizeInBytes = 0;
		}
	}

	private double getHotFixPercentage()
	{
		double percentage = 0;

		try
		{
			// The field holds a percent, so "2.5" becomes 0.025. Any text that does not parse
			// counts as 0 percent.
			percentage = new Double(hotFixPercentage.getText()). doubleValue() / 100;
		}
		catch (NumberFormatException e)
		{
			percentage = 0;
		}

		return percentage;
	}

	/**
	 * Recomputes the data area as partition size minus hot fix, and offers mirrors only up to that
	 * size.
	 */
	private void updateSupportingFields()
	{
		long dataAreaSize = 0;

		// Example: 10485760 - 102400 = 10383360 bytes. A hot fix larger than the partition is
		// floored to 0 below.
		dataAreaSize = (partSizeInBytes - hotFixSizeInBytes);

		if (dataAreaSize < 0)
		dataAreaSize = 0;

			// Update the data area
		dataArea.setText ( (nssC1LibMain.getSizeString(String.valueOf(
			dataAreaSize), adminRes.getString("byteString"),
		(String) sizeCombo.getSelectedItem()  ) )  ); 

			// Update the mirror ID combo list
		updateMirrorFields (dataAreaSize);
	}

	/**
	 * Sets the enabled and selected state of the mirror radios from the check box and from the
	 * mirror IDs that fit dataAreaSize.
	 */
	private void updateMirrorFields (long dataAreaSize)
	{
		int	 mirrorIndex;

		// When mirroring is off or disabled, both mirror radios and the ID combo are disabled.
		if (mirrorCheckBox.isEnabled() && mirrorCheckBox.isSelected())
		{
			// Refilling the combo returns the position of the remembered mirror ID, or -1 if that
			// ID no longer fits.
			mirrorIndex = fillMirrorIDCombo(dataAreaSize);

			newMirrorRadio.setEnabled(true);
	
			// With no existing mirror to join, a new mirror is the only choice left.
			if (mirrorIDCombo.getItemCount() == 0)
			{  
				newMirrorRadio.setSelected(true);
				mirrorToRadio.setEnabled(false);
				enableMirrorToFields(false);
			}  
			else
			{  
				mirrorToRadio.setEnabled(true);
				// The remembered ID is still offered, so it is reselected and the existing-mirror
				// fields stay active.
				if (mirrorIndex != -1)
				{
					mirrorIDCombo.setSelectedIndex(mirrorIndex);
					enableMirrorToFields(true);
				}
				else
				{
					// The remembered ID is gone, so the choice falls back to a new mirror even
					// though other IDs are listed.
					newMirrorRadio.setSelected(true);
					enableMirrorToFields(false);
				}
			}
		}  
		else
		{
			newMirrorRadio.setEnabled(false);
			mirrorToRadio.setEnabled(false);
			enableMirrorToFields(false);
		}
	}

	/**
	 * Enables or disables the mirror ID label and combo together.
	 */
	private void enableMirrorToFields(boolean enabled)
	{  
		mirrorIDLabel.setEnabled(enabled);
		mirrorIDCombo.setEnabled(enabled);
	}  

	/**
	 * Rebuilds mirrorIDCombo and mirrorToPartList in step from all partitions, and returns the
	 * combo index of saveMirrorID or -1. Only partitions of the selected type with a nonzero
	 * mirror ID and a data size no larger than maxPartSize are offered, one per mirror ID.
	 */
	private int fillMirrorIDCombo(long maxPartSize)
	{  
		Partition	 part = null;
		String		 tmpStr = null;
		long mirrorID;
		int	 i, j;
		int	 idx;
		int	 count;
		boolean addPart;
		int	 partitionType;

		// Mirrors are matched to the type chosen with the radios, so switching type changes the
		// IDs on offer.
		partitionType = getPartitionType();

		idx = -1;
		count = 0;
		buildingMirrorIDCombo = true;

		// Both are cleared together so that combo item k always maps to element k of
		// mirrorToPartList, which createPartition relies on.
		mirrorIDCombo.removeAllItems();
		mirrorToPartList.removeAllElements ();

		// The false argument is passed straight to StorageMain's getPartitionList.
		Vector	list = StorageMain.statStorage.getPartitionList(false);
		for (i = 0; (list != null) && (i < list.size()); i++)
		{
			part = (Partition)list.elementAt(i);

			if (part.getPartitionType() == partitionType)
			{
				// A mirror ID of 0 is treated as not mirrored, and a mirror whose data would not
				// fit the new data area is left out.
				if (((mirrorID = part.getMirrorID()) != 0) &&
					(part.getDataSizeInBytes() <= maxPartSize))
				{
					addPart = true;

						// Skip mirror IDs that are already in the list
					for (j = 0; j < mirrorToPartList.size(); j++)
					{
						if (((Partition) mirrorToPartList.elementAt(j)).getMirrorID() 
							== mirrorID)
						{ 
							addPart = false;
							break;
						} 
					} 

					if (addPart == true)
					{
						// The first partition found for each ID is the one kept, and the one
						// createPartition later joins.
						mirrorToPartList.addElement(part);
						tmpStr = nssC1LibMain.toHexString(mirrorID);
						mirrorIDCombo.addItem(tmpStr);
						// Matching is done on the hex text, the same form saveMirrorID stores.
						if (tmpStr.equals(saveMirrorID.toString()))
						{
							idx = count;
						}

						count++;
					}
				}
			}
		}

		// Cleared only after all addItem calls, whose item events itemStateChanged must ignore.
		buildingMirrorIDCombo = false;

		return ( idx);
	}

	/**
	 * Only the combo is emptied; mirrorToPartList is rebuilt by the next fillMirrorIDCombo call.
	 */
	private void resetMirrorIDCombo()
	{
		mirrorIDCombo.removeAllItems();
	}

	/**
	 * Enables the hot fix check box, sets the hot fix fields to follow its checked state, and
	 * enables the mirror check box.
	 */
	private void enableLegacyFields()
	{
		hotFixCheckBox.setEnabled(true);
		enableHotFixFields(hotFixCheckBox.isSelected());

		mirrorCheckBox.setEnabled(true);
	}

	/**
	 * Enables the hot fix check box, sets the hot fix fields to follow its checked state, and
	 * enables the mirror check box.
	 */
	private void enableNSSFields()
	{  
		hotFixCheckBox.setEnabled(true);
		enableHotFixFields(hotFixCheckBox.isSelected());

		mirrorCheckBox.setEnabled(true);
	}  

	/**
	 * Turns the hot fix inputs on or off as a group; both getHotFixSizeInBytes and
	 * calculateHotFixSize consult the enabled state.
	 */
	private void enableHotFixFields(boolean enabled)
	{
		hotFixLabel.setEnabled(enabled);
		hotFix.setEnabled(enabled);
		hotFixSizeCombo.setEnabled(enabled);
		hotFixPercentage.setEnabled(enabled);
		hotFixPercentLabel.setEnabled(enabled);
	}

	/**
	 * Handles the three buttons and the two check boxes; the check box branches keep hot fix and
	 * mirroring either both on or both off.
	 */
	public void actionPerformed(ActionEvent objEvent) 
	{

		Object source = objEvent.getSource();

		// OK creates a partition when no editPart was passed, and otherwise calls modifyPartiton.
		if (source == okButton)
		{
			if(editPart == null)
			{
				createPartition();
			}
			else
			{
				modifyPartiton();
			}
		}
		else if (source == cancelButton)
		{
			// Cancel closes the dialog without changing anything on the server.
			try {
				setVisible(false);
				dispose();
			}
			catch (Exception e) {
			}
		}

		else if (source == helpButton)
		{
			showHelp();
		}
		else if (source == hotFixCheckBox)
		{
			// After the fields are enabled or disabled, the hot fix is shown again from its
			// unchanged byte size.
			if (hotFixCheckBox.isEnabled())
			{
				enableHotFixFields(hotFixCheckBox.isSelected());
						// Update the calculated amount of Hot Fix
				updateHotFixSizeComboFields(false);

					// Keep mirroring in step with Hot Fixing
				if (hotFixCheckBox.isSelected() != mirrorCheckBox.isSelected())
				{
					// This setSelected fires no action event, so the mirror branch below does not
					// run in answer to it.
					mirrorCheckBox.setSelected(hotFixCheckBox.isSelected());
						// Reset mirror fields if needed
					updateSupportingFields();
				}
			}
		}
		else if (source == mirrorCheckBox)
		{
			// The mirror fields are refreshed before the hot fix is synced, so they reflect the
			// new mirror check state at once.
			if (mirrorCheckBox.isEnabled())
			{
					// Reset mirror fields if needed
				updateSupportingFields();

					// Keep Hot Fixing in step with Mirroring
				if (mirrorCheckBox.isSelected() != hotFixCheckBox.isSelected())
				{
					// Mirroring the check box change onto hot fix re-enables the hot fix fields
					// and re-displays their size.
					hotFixCheckBox.setSelected(mirrorCheckBox.isSelected());

					enableHotFixFields(hotFixCheckBox.isSelected());
							// Recalculate the Hot Fix
					updateHotFixSizeComboFields(false);
				}
			}
		}
	}

	/**
	 * List selection changes drive updateFields; an empty selection is ignored and the fields keep
	 * their values.
	 */
	public void valueChanged(ListSelectionEvent objEvent) 
	{
		JList list = (JList)objEvent.getSource();

		if (list.isSelectionEmpty())
			return;
		else
			updateFields(list.getSelectedIndex());
	}

	/**
	 * Remembers the text a size field holds as it gains focus, for the change test in focusLost.
	 */
	public void focusGained(FocusEvent objEvent)
	{
		Object source = objEvent.getSource();
		
		if (source == partSize)
			partSizeFocus = partSize.getText();
		else if (source == hotFix)
			hotFixFocus = hotFix.getText();
		else if (source == hotFixPercentage)
			hotFixPercentageFocus = hotFixPercentage.getText();
	}

	/**
	 * Each edited field is validated only when focus leaves it with changed text, and then the
	 * dependent fields are recalculated.
	 */
	public void focusLost(FocusEvent objEvent)
	{
		Object source = objEvent.getSource();
		
		if (source == partSize)
		{
			// The size is range-checked only if it first parsed as a number.
			if(!partSizeFocus.equals(partSize.getText()) )
			{
				if (getNewPartSizeInBytes())
					changePartitionSize();
			}
		}
		else if (source == hotFix)
		{
			// Parsing sets hotFixSizeInBytes; updateHotFixPercentage then checks its range and
			// updates the percent and data area.
			if (
			!hotFixFocus.equals(hotFix.getText()) )
			{
				if (getHotFixSizeInBytes()) 
					updateHotFixPercentage();
			}
		}
		else if (source == hotFixPercentage)
		{
			// A new percentage is first turned into bytes, and those bytes are then shown in the
			// current hot fix unit.
			if ( 
			!hotFixPercentageFocus.equals(hotFixPercentage.getText()) )
			{
				// Unlike the other fields, the percentage is not range-checked here;
				// updateHotFixSizeComboFields runs that check through updateHotFixPercentage.
				calculateHotFixSize();
				updateHotFixSizeComboFields(false);
			}
		}
	}

	/**
	 * Checks the parsed partition size against 10 MB and the free-space size, then either
	 * refreshes the hot fix figures or shows the size error.
	 */
	private void changePartitionSize()
	{
		long	minSizeInBytes;
		long	realPartSizeInBytes;
		long	checkSizeInBytes;
		long	numMB;

		// Needs curPart; it runs only from focusLost, after a list selection has set it.
		if (inChangePartitionSize)
			return;

		inChangePartitionSize = true;

		// If the field still reads as the full free-space size formatted in the current unit, the
		// exact free-space bytes are checked instead of the parsed text.
		realPartSizeInBytes = curPart.getPartitionSizeInBytes();

		// An unchanged displayed value stands for the full free space size
		if ((nssC1LibMain.formatDoubleToString(
			nssC1LibMain.getSizeFromPower(realPartSizeInBytes,
			(String)sizeCombo.getItemAt(0),
			(String)sizeCombo.getItemAt(sizeIdx)), true) ).
			equals(partSize.getText()))
			checkSizeInBytes = realPartSizeInBytes;
		else
			checkSizeInBytes = partSizeInBytes;

		// Both types end up with a 10 MB minimum, giving 10 * 1048576 = 10485760 bytes.
		numMB = 10L;
		if (getPartitionType() == 105)
		{
			numMB = 10L;
		}

		minSizeInBytes = numMB * 1048576L;

			//10M
		if ( (checkSizeInBytes >= minSizeInBytes) && (checkSizeInBytes <= realPartSizeInBytes) )
		{
			// Within range, only the hot fix figures need refreshing, since the percentage and
			// data area depend on the new size.
			updateHotFixSizeComboFields(false);
		}
		else
		{
			// Out of range, partSizeInBytes keeps the rejected value and the field is selected for
			// re-entry.
			displayPartSizeError(minSizeInBytes, realPartSizeInBytes);
			partSize.selectAll();
		}

		inChangePartitionSize = false;
	}

	/**
	 * Shows the size error with the current text and the allowed range, all in the unit selected
	 * in sizeCombo.
	 */
	private void displayPartSizeError(long minSizeInBytes, long realPartSizeInBytes)
	{
			// Be sure to use the current power and string
		String powerStr = (String) sizeCombo.getItemAt(sizeIdx);
		// Both bounds are converted from bytes into the unit at sizeIdx, e.g. 10485760 bytes for
		// the minimum.
		double maxSize = nssC1LibMain.getSizeFromPower (realPartSizeInBytes,
																 (String) sizeCombo.getItemAt(0), powerStr);
		double minSize = nssC1LibMain.getSizeFromPower (minSizeInBytes,
																 (String) sizeCombo.getItemAt(0), powerStr);
		String maxSizeStr = nssC1LibMain.formatDoubleToString(maxSize, true) + powerStr;
		String minSizeStr = nssC1LibMain.formatDoubleToString(minSize, true) + powerStr;
		String curVal = partSize.getText() + powerStr;

		// The format receives, in order, the current value, the minimum and the maximum.
		BuildC1ServerMessage.displayError (null  /* parent*/,
		MessageFormat.format(adminRes.getString("InvalidPartitionSizeError"), 	curVal, minSizeStr, maxSizeStr ) );
		return;
	}

	/**
	 * Returns 105 when nssRadio is selected and 101 otherwise; the other methods compare the
	 * partition type against these two values.
	 */
	int getPartitionType()
	{
		int	type;
		
		if (nssRadio.isSelected())
			type = 105;
		else
			type = 101;

		return (type);
	}

	/**
	 * Validates the dialog settings, fills a clone of the selected free-space entry with them, and
	 * asks the server to create it. The dialog closes after the server call whatever the result,
	 * but an earlier validation failure leaves it open.
	 */
	void createPartition()
	{
		long	newHotFixSize = 0;
		long	newDataSize;
		Partition	mirrPart = null;
		int		rc;
		int				freeSpaceIndex;
		Partition	freeSpacePart;
		int				partitionType;

		// No list selection means there is no free-space entry to build from, so OK does nothing.
		freeSpaceIndex = displayList.getSelectedIndex();
		if (freeSpaceIndex < 0)
			return;
		freeSpacePart = (Partition) freeSpacePartList.elementAt(freeSpaceIndex);

		// Type 101 cannot be placed on a drive marked sharable; the user is warned and the dialog
		// stays open.
		partitionType = getPartitionType();
		if (partitionType == 101)
		{
			if (freeSpacePart.getDiskDrive().getSharable() == true)
			{
				BuildC1ServerMessage.displayWarning(null /* parent*/,
				adminRes.getString("TraditionalShareError")
				);
				return;
			}
		}
		if ((partitionType == 101) || (partitionType == 105))
		{
			// Both types require at least 10 * 1048576 bytes, the same limit as in
			// changePartitionSize.
			if (partSizeInBytes < (10L * 1048576L))
			{
				displayPartSizeError(10L * 1048576L, 
											freeSpacePart.getPartitionSizeInBytes());
				return;
			}
		}

		// The new partition starts as a copy of the free-space entry and keeps a link back to it.
		newPart = (Partition) freeSpacePart.clone();
		newPart.setPartType(partitionType);
	    newPart.setFreeSpacePartFrom(freeSpacePart);
		newPart.setPartitionSizeInBytes(partSizeInBytes);

		// Hot fix counts only when its check box is both enabled and checked; otherwise
		// newHotFixSize stays 0.
		if (hotFixCheckBox.isEnabled() && hotFixCheckBox.isSelected())
		{
			// Same Hot Fix range rule as updateHotFixPercentage, here checked against the
			// chosen partition size.
			if ((hotFixSizeInBytes >= partSizeInBytes) ||
				(hotFixSizeInBytes > 125829120L) ||
				(hotFixSizeInBytes < 102400L))
			{
				displayHotFixSizeError(partSizeInBytes);
				return;
			}

			newHotFixSize =  hotFixSizeInBytes;
		}
		
		// The data size is taken from the new partition's own getters after the hot fix has been
		// set on it.
		newPart.setHotFixSizeInBytes(newHotFixSize);
		newDataSize = newPart.getPartitionSize() - newPart.getHotFixSize();
		newPart.setDataSize(newDataSize);

		// A new mirror is marked with mirror ID -1, and no mirroring with 0.
		if (mirrorCheckBox.isEnabled() && mirrorCheckBox.isSelected())
		{
			if (newMirrorRadio.isSelected())
			{
				newPart.setMirrorID(-1);
			}
			else if (mirrorToRadio.isEnabled() && mirrorToRadio.isSelected())
			{
				// The combo index selects from mirrorToPartList, which fillMirrorIDCombo keeps in
				// the same order as the combo.
				int mirrIdx = mirrorIDCombo.getSelectedIndex();
				if (mirrIdx >= 0)
				{
					mirrPart = (Partition) mirrorToPartList.elementAt(mirrIdx);

					// When the new data size exceeds the mirror's data size, the data is cut to
					// match and the difference is added to the hot fix.
					long mirrSize = mirrPart.getDataSizeInMB();
					if (newDataSize > mirrSize)
					{
						newHotFixSize = newPart.getPartitionSize() - mirrSize; 
						newPart.setDataSize(mirrSize);
						newPart.setHotFixSize(newHotFixSize);
					}
				}
				
					// Be sure all the newPart info gets set to the mirrPart info
				newPart.setMirrorPartition(mirrPart);
				// The new partition takes over the existing partition's mirror ID, joining that
				// mirror group.
				newPart.setMirrorID(mirrPart.getMirrorID());
			}
		}
		else
		{
			newPart.setMirrorID(0);
		}

		// The label is passed as typed; an empty field gives an empty label.
		newPart.setPartLabel(partitionLabelText.getText());
	
		// The wait cursor covers the server calls and is restored before the dialog closes.
		Cursor saveCursor = getCursor();
	
		Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
		setCursor(waitCursor);
		// Call the server to create the new partition
	
		rc = StorageMain.buildServerMessage.createPartition(newPart, false); 
		// Check for Shared Partition Error Code
	
		if (rc == 20896 /* ERR_PARTITION_MIGHT_BE_SHARED */)
		{
				// Re-building Shared Partition Message
			String cr = adminRes.getString("newLine");
			// The warning text is two resource strings separated by two new lines.
			StringBuffer sb = new StringBuffer ();
	
			sb.append( adminRes.getString("AddPartitionSharedErr1") );
			sb.append( cr );
			sb.append( cr );
			sb.append( adminRes.getString("AddPartitionSharedErr2") );
			
			// Any return other than 16 from the warning repeats the request with the second
			// argument set to true.
			if ((BuildC1ServerMessage.displayWarningWithCancel( adminRes.getString(
				"AddPartitionErrTitle"), sb.toString() ) ) != 16)
			{
					// Force creation
				rc = StorageMain.buildServerMessage.createPartition(newPart, true);
			}
		}

		// A requested hot fix that reports no available hot fix space after creation only raises a
		// warning; the partition stays created.
		if (rc == 0)
		{
			// If Hot Fix was desired on commitment, check to see that it was allocated properly.
			if (newHotFixSize > 0)
			{
				if (newPart.getHotFixAvailSize() == 0)
				{
					BuildC1ServerMessage.displayWarning(null,
					adminRes.getString("NoHotFix")
					);
				}
			}

		}
		else if (rc != 20896 /* ERR_PARTITION_MIGHT_BE_SHARED */)
		{
			// Other server codes go to the generic server error display, while the
			// shared-partition code is answered by the warning above.
			BuildC1ServerMessage.displayServerError(rc);

		}

		// The storage data is reinitialized so other views pick up the server's new state, whether
		// or not creation succeeded.
		StorageMain.statStorage.initialize();

		setCursor(saveCursor);
	
		try {
				setVisible(false);
				dispose();
		}
		catch (Exception e) {
		}
	}

	void modifyPartiton()
	{
		// Not implemented
	}


	/**
	 * Reacts to radios and combos. Radio branches act only on SELECTED, since the button that a
	 * ButtonGroup deselects fires its own event.
	 */
	public void itemStateChanged(ItemEvent objEvent)
	{
		Object source = objEvent.getSource();

		if (source == legacyRadio)
		{
			// Changing the type recomputes sizes from the stored bytes, which also refills the
			// mirror combo for the new type.
			if (objEvent.getStateChange() == ItemEvent.SELECTED)
			{
						// Enable the legacy fields
				enableLegacyFields();

						// Update the partition and Hot Fix sizes
				updateSizeComboFields(false);
				updateHotFixSizeComboFields(false);
			}
		}
		else if (source == nssRadio)
		{
			if (objEvent.getStateChange() == ItemEvent.SELECTED)
			{
						// Enable the NSS fields
				enableNSSFields();

						// Update the partition and Hot Fix sizes
				updateSizeComboFields(false);
				updateHotFixSizeComboFields(false);
			}
		}
		else if (source == newMirrorRadio)
		{
			// Choosing a new mirror drops the remembered ID, so a later rebuild does not reselect
			// an old choice.
			if (objEvent.getStateChange() == ItemEvent.SELECTED)
			{
				enableMirrorToFields(false);
				saveMirrorID = new StringBuffer();
			}
		}
		else if (source == mirrorToRadio)
		{
			// Choosing an existing mirror remembers the ID currently shown in the combo, unless
			// one is already saved.
			if (objEvent.getStateChange() == ItemEvent.SELECTED)
			{
				enableMirrorToFields(true);
				if (saveMirrorID.length() == 0)
									saveMirrorID.append(mirrorIDCombo.getItemAt(mirrorIDCombo.getSelectedIndex()) );
			}
		}
		else if (source == sizeCombo)
		{
				// A unit change only re-expresses the stored bytes; the inUpdateSizeCombo flag
				// absorbs the events fired by programmatic selections.
				updateSizeComboFields(false);
		}
		else if (source == hotFixSizeCombo)
		{
				updateHotFixSizeComboFields(false);
		}
		else if (source == mirrorIDCombo)
		{
			// Selections made while fillMirrorIDCombo rebuilds the list, or while the combo is
			// disabled, are not remembered.
			if (mirrorIDCombo.isEnabled() && !buildingMirrorIDCombo)
			{
					// Remember the last mirror ID selected.
				saveMirrorID = new StringBuffer ( (String)mirrorIDCombo.getItemAt
								(mirrorIDCombo.getSelectedIndex()) );
			}
		}
	}

	/**
	 * Asks the shell to open this dialog's help topic, with the dialog passed to the shell's
	 * launchHelp call.
	 */
	public void showHelp() // Load the html file for the help topic 
	{
		theShell.launchHelp("novellnss", "newpartition",this);
	}

	/**
	 * Key adapter that passes key releases to the dialog only when the dialog itself is the event
	 * source; key releases on its child components are not forwarded.
	 */
	static class SymKey extends KeyAdapter
	{
		private final PartitionDialog partitionDialog;

		SymKey(PartitionDialog adaptee)
		{
			partitionDialog = adaptee;
		} 

		public void keyReleased(KeyEvent key)
		{
			if(key.getSource() == partitionDialog)
				partitionDialog.PartitionDialog_keyReleased(key);
		} 	
	} 

	void PartitionDialog_keyReleased(KeyEvent key)
	{

	} 
}
