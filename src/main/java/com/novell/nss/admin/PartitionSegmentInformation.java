/*
 * Shows, in a modal dialog, the RAID segments that belong to one drive, along with the details of
 * the segment the user picks. fillListbox takes the drive's RAID segment list and keeps only the
 * partitions whose RAID ID equals the drive's ID. It puts their hex partition IDs into the list
 * model and the Partition objects into segVector, in the same order. Selecting row i calls
 * updateFields(i), which reads element i of segVector for the device and partition labels and
 * reads curDrive for the RAID labels. The constructor must build the widgets, fill the list and
 * set the fields before it shows the dialog.
 */
package com.novell.nss.admin;

import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NTitledPanel;
import com.novell.nss.c1common.nssC1LibMain;
import com.novell.utility.localization.Loc;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The PartitionSegmentInformation object is used display the segment informaton for a specific disk drive.
 */
public class PartitionSegmentInformation extends JDialog 
    implements ListSelectionListener, ActionListener, FocusListener
{

    private final static NSSAdminTools adminRes = new NSSAdminTools ();

    private Frame     parent;
    private Shell     theShell;
    /**
     * Drive whose ID every segment's RAID ID is matched against; its RAID type, stripe size and
     * segment size fill the RAID panel whichever segment is selected.
     */
    private DiskDrive curDrive;
    /**
     * Row index of the selected segment; it starts as the caller's value and valueChanged replaces
     * it on each new selection.
     */
    private int       curIdx;

    boolean frameSizeAdjusted = false;

    private JButton okButton;
    private JButton helpButton;

    /**
     * Holds hex partition ID strings; row i of displayList always describes element i of segVector
     * because fillListbox appends to both together.
     */
    private DefaultListModel listmodel = new DefaultListModel();
    private JList         displayList = new JList(listmodel);
    // General Information
    private JLabel device    = new JLabel ();
    private JLabel deviceID  = new JLabel ();
    private JLabel partName  = new JLabel ();
    private JLabel partID    = new JLabel ();
    private JLabel raidID    = new JLabel ();
    private JLabel raidType  = new JLabel ();
    private JLabel raidStripeSize = new JLabel ();
    private JLabel raidSegSize    = new JLabel ();

    /**
     * Stays null when the drive returns no segment list, which makes updateFields clear every
     * label.
     */
    private Vector  segVector = null;

    /////////////////////////////////////////////////////////////////////////////

    /**
     * Create an instance of a PartitionSegmentInformation object. This objectis displayed as a modal diaogbox.
     */
    public PartitionSegmentInformation (Frame parent, Shell theShell, DiskDrive curDrive, int curIdx)
    {
        // The parent frame owns the dialog, and initDialog later centres the dialog on that frame.
        super (parent);

        this.parent   = parent;
        this.theShell = theShell;
        this.curDrive = curDrive;
        this.curIdx   = curIdx;

        // initDialog registers this object as the list's selection listener, so it must run before
        // updateFields selects a row.
        initDialog();

        fillListbox ();
        // Selecting the row here fires valueChanged, which runs updateFields again for the same
        // index.
        updateFields (this.curIdx);

        // Because the dialog is modal, this call blocks the caller until closeDialog hides the
        // dialog.
        setVisible (true);
    }
    //--------------------------------------------------------------------------
    // Private methods
    //--------------------------------------------------------------------------

    private void initDialog ()
    {
        // The title joins a resource prefix, the drive name, " - " and the drive ID in hex.
        setTitle (NSSAdminTools.getString ("VolSegTitle") + curDrive.getDriveName () +
                " - " + nssC1LibMain.toHexString (curDrive.getDriveID ()));
        // With no layout manager, every component below is placed in pixels by setBounds. The size
        // is therefore fixed at 500 by 304 and resizing is turned off, since the absolute
        // positions would not adapt.
        getContentPane ().setLayout (null);
        setSize (500, 304);
        setResizable (false);
        setModal (true);
        setLocationRelativeTo (parent);
        // The dialog stays hidden while it is built; the constructor shows it only after the list
        // and fields are filled.
        setVisible (false);

        JScrollPane scrollPane;
        JPanel scrollContainer;
        //----------------------------------------------------------------------
        // Add List of Segments
        //----------------------------------------------------------------------
        scrollContainer = new JPanel ();
        scrollContainer.setLayout (null);
        getContentPane ().add (scrollContainer);
        scrollContainer.setLayout (null);
        // The list column sits at the left edge; the scroll pane inside it is inset 5 px and is 85
        // by 220 px.
        scrollContainer.setBounds (10, 10, 90, 250);

        // The focus handlers are empty, so this registration has no visible effect.
        displayList.addFocusListener (this);
        scrollPane = new JScrollPane (displayList);
        NConeFactory.novellJScrollPane (scrollPane, "", "");
        // Single selection guarantees that getSelectedIndex names exactly one segment for
        // updateFields.
        displayList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scrollContainer.add (scrollPane);
        scrollPane.setBounds (5, 5, 85, 220);
        displayList.addListSelectionListener (this);
        //----------------------------------------------------------------------
        // Add the general information fields
        //----------------------------------------------------------------------
        int x_text = 220, x_tab=110, y_row=20, w = 270;
        // Each caption sits at x 110 and its value label at x 220, and rows step down by 20 px:
        // device at y 20, device ID at 40, partition name at 60, partition ID at 80.
        JLabel label = new JLabel (NSSAdminTools.getString ("deviceLabel"));
        NConeFactory.novellJLabel (label, Loc.removeHotChar (NSSAdminTools.getString ("deviceLabel")), "");
        getContentPane ().add (label);
        label.setBounds (x_tab, y_row, 110, 20);

        this.device.setBounds (x_text, y_row, w, 20);
        getContentPane ().add (this.device);
        //----------------------------------------------------------------------
        y_row += 20;
        label = new JLabel (NSSAdminTools.getString ("deviceIDLabel"));
        NConeFactory.novellJLabel (label, Loc.removeHotChar (NSSAdminTools.getString ("deviceIDLabel")), "");
        // This replaces the caption text with the resource string minus its hot character, unlike
        // the other captions, which keep the raw string.
        label.setText (Loc.removeHotChar (NSSAdminTools.getString ("deviceIDLabel")));
        getContentPane ().add (label);
        label.setBounds (x_tab, y_row, 110, 20);

        this.deviceID.setBounds (x_text, y_row, w-40, 20);
        getContentPane ().add (this.deviceID);
        //----------------------------------------------------------------------
        y_row += 20;
        label = new JLabel (NSSAdminTools.getString ("PartName"));
        NConeFactory.novellJLabel (label, Loc.removeHotChar (NSSAdminTools.getString ("PartName")), "");
        getContentPane ().add (label);
        label.setBounds (x_tab, y_row, 110, 20);

        this.partName.setBounds (x_text, y_row, w+10, 20);
        getContentPane ().add (this.partName);
        //----------------------------------------------------------------------
        y_row += 20;
        label = new JLabel (NSSAdminTools.getString ("PartIDLabel"));
        NConeFactory.novellJLabel (label, Loc.removeHotChar (NSSAdminTools.getString ("PartIDLabel")), "");
        getContentPane ().add (label);
        label.setBounds (x_tab, y_row, 110, 20);

        this.partID.setBounds (x_text, y_row, w-40, 20);
        getContentPane ().add (this.partID);
        //----------------------------------------------------------------------
        // Add Raid information
        //----------------------------------------------------------------------
        NTitledPanel raidPanel;
        raidPanel = new NTitledPanel (NSSAdminTools.getString ("RaidInformation"));
        raidPanel.setLayout (null);
        getContentPane ().add (raidPanel);
        // y_row is 80 here, so the RAID panel starts at y 120 and x 105 and spans 375 by 100 px.
        raidPanel.setBounds (x_tab-5, y_row+40, 375, 100);

        int x1 = 120;
        // Inside the panel, coordinates are relative to the panel, so the rows restart at 15 and
        // fall at 15, 35, 55 and 75, with values at x 120.
        y_row = 15;
        // The RAID ID row reuses the device ID caption, and its value is the drive ID of curDrive.
        label = new JLabel (Loc.removeHotChar (NSSAdminTools.getString ("deviceIDLabel")));
        NConeFactory.novellJLabel (label, Loc.removeHotChar (NSSAdminTools.getString ("deviceIDLabel")), "");
        raidPanel.add (label);
        label.setBounds (10, y_row, 110, 20);
        raidPanel.add (this.raidID);
        this.raidID.setBounds (x1, y_row, w-40, 20);
        //----------------------------------------------------------------------
        y_row += 20;
        label = new JLabel (NSSAdminTools.getString ("objectType"));
        NConeFactory.novellJLabel (label, Loc.removeHotChar (NSSAdminTools.getString ("objectType")), "");
        raidPanel.add (label);
        label.setBounds (10, y_row, 110, 20);
        raidPanel.add (this.raidType);
        this.raidType.setBounds (x1, y_row, w-40, 20);
        //----------------------------------------------------------------------
        y_row += 20;
        label = new JLabel (NSSAdminTools.getString ("StripeSizeLabel"));
        NConeFactory.novellJLabel (label, Loc.removeHotChar (NSSAdminTools.getString ("StripeSizeLabel")), "");
        raidPanel.add (label);
        label.setBounds (10, y_row, 110, 20);
        raidPanel.add (this.raidStripeSize);
        this.raidStripeSize.setBounds (x1, y_row, w-40, 20);
        //----------------------------------------------------------------------
        y_row += 20;
        label = new JLabel (NSSAdminTools.getString ("SegmentSizeLabel"));
        NConeFactory.novellJLabel (label, Loc.removeHotChar (NSSAdminTools.getString ("SegmentSizeLabel")), "");
        raidPanel.add (label);
        label.setBounds (10, y_row, 110, 20);
        raidPanel.add (this.raidSegSize);
        this.raidSegSize.setBounds (x1, y_row, w-40, 20);
        //----------------------------------------------------------------------
        // Add buttons across the bottom
        //----------------------------------------------------------------------
        this.okButton = new JButton (NSSAdminTools.getString ("CloseButton"));
        NConeFactory.novellJButton (this.okButton, Loc.removeHotChar (NSSAdminTools.getString ("CloseButton")), "");
        this.okButton.setMnemonic (NSSAdminTools.getString ("CloseButtonMnemonic").charAt(0));
        getContentPane ().add (this.okButton);
        // Both buttons sit on the row at y 240 and are 110 px wide: Close at x 250 and Help at x
        // 370.
        this.okButton.setBounds (250, 240, 110, 24);
        this.okButton.addActionListener (this);

        this.helpButton = new JButton (NSSAdminTools.getString ("HelpButton"));
        NConeFactory.novellJButton (this.helpButton, Loc.removeHotChar (NSSAdminTools.getString ("HelpButton")), "");
        this.helpButton.setMnemonic (NSSAdminTools.getString ("HelpButtonMnemonic").charAt(0));
        getContentPane ().add (this.helpButton);
        this.helpButton.setBounds (370, 240, 110, 24);
        this.helpButton.addActionListener (this);

        //----------------------------------------------------------------------
        setName ("PartitionSegmentInformation");
        this.displayList.setName ("partSegmentList");
        this.okButton.setName ("okButton");
        this.helpButton.setName ("helpButton");
    }
    //--------------------------------------------------------------------------
    //  This method is used to update the fields if a different segment is
    //  selected
    //--------------------------------------------------------------------------
    private void updateFields (int index)
    {
        // Every buffer starts empty, so any label the valid-index branch does not fill is set to
        // an empty string.
        StringBuffer indexText = new StringBuffer ("");
        StringBuffer driveDescText = new StringBuffer ("");
        StringBuffer driveIDText = new StringBuffer ("");
        StringBuffer partDescText = new StringBuffer ("");
        StringBuffer partIDText = new StringBuffer ("");
        StringBuffer raidIDText   = new StringBuffer ("");
        StringBuffer raidTypeText = new StringBuffer ("");
        StringBuffer stripeSizeText = new StringBuffer ("");
        StringBuffer segSizeText = new StringBuffer ("");
        Partition    part;

        // An empty or missing segment vector, or a negative index, leaves every buffer empty, so
        // all labels are cleared. An index past the listed segments does the same.
        if (index >= 0 && this.segVector != null && index < this.segVector.size ())
        {
            // segVector holds the listed segments, in list box order, so the row indexes it.
            part = (Partition) this.segVector.elementAt (index);
            // The device and partition fields come from the selected segment's own disk drive. The
            // RAID fields below come from curDrive and therefore read the same for every row.
            driveDescText.append (part.getDiskDrive ().getDriveDescription ());
            driveIDText.append (nssC1LibMain.toHexString (part.getDiskDrive ().getDriveID ()));
            partDescText.append (part.getDescription ());
            partIDText.append (nssC1LibMain.toHexString (part.getPartID ()));
            indexText.append (String.valueOf (index));
            raidIDText.append (nssC1LibMain.toHexString (this.curDrive.getDriveID ()));
            raidTypeText.append (this.curDrive.getRaidTypeString ());
            // The byte count is passed as a decimal string together with the localized byte unit,
            // and getSizeString builds the shown text from them.
            segSizeText.append (nssC1LibMain.getSizeString (String.valueOf(this.curDrive.getRaidSegmentSizeInBytes ()),
                                                            NSSAdminTools.getString ("byteString")));

            stripeSizeText.append (nssC1LibMain.getSizeString (String.valueOf(this.curDrive.getRaidStripeSize ()),
                                                               NSSAdminTools.getString ("byteString")));
            // This keeps the list highlight in step when the method is called directly, as the
            // constructor does.
            this.displayList.setSelectedIndex (index);

        }
        // These setText calls sit outside the branch, so an invalid index or missing list blanks
        // the labels instead of leaving stale text.
        this.raidID.setText (raidIDText.toString ());
        this.raidType.setText (raidTypeText.toString ());
        this.raidStripeSize.setText (stripeSizeText.toString ());
        this.raidSegSize.setText (segSizeText.toString ());

        this.device.setText (driveDescText.toString ());
        this.deviceID.setText (driveIDText.toString ());
        this.partName.setText (partDescText.toString ());
        this.partID.setText (partIDText.toString ());

    }
    //-------------------------------------------------------------------------
    // Fill the list box
    //-------------------------------------------------------------------------
    void fillListbox ()
    {
        Partition  seg;
        long       raidID;
   
        // Clearing both the model and segVector first means a second call rebuilds the list
        // instead of appending duplicates.
        this.listmodel.removeAllElements();
        this.segVector = null;
        Vector raidSegments = this.curDrive.getRaidSegmentList();
        // With no segment list, the list box stays empty and segVector stays null.
        if (raidSegments == null)
            return;

        // Fill the listbox; segVector keeps the listed segments in the same order
        this.segVector = new Vector();
        raidID =  this.curDrive.getDriveID ();
        for (int i=0; i<raidSegments.size(); i++)
        {
            seg = (Partition)raidSegments.elementAt (i);
            // Only segments that name this drive as their RAID are listed. For example, with drive
            // ID 18 and segments whose RAID IDs are 18, 52 and 18, rows 0 and 1 map to the first
            // and third segments.
            if (seg.getRaidID() == raidID)
            {
                this.listmodel.addElement (nssC1LibMain.toHexString(seg.getPartID ()));
                this.segVector.addElement (seg);
            }
        }
    }
    /**
     *  Event handler for when the button is pressed. It dispatches to this or
     *  that depending on who did it.
     */
    public void actionPerformed (ActionEvent evt)
    {
        // The source is compared by reference with the two button fields; events from any other
        // source are ignored.
        Object source = evt.getSource ();
        if (source == okButton)
        {
            // The enabled check means a disabled button's event does nothing.
            if (okButton.isEnabled ())
            {
                closeDialog (evt);
            }
        }
        else if (source == helpButton)
        {
            if (this.helpButton.isEnabled ())
            {
                showHelp ();
            }
        }
    }

    /**
     * These do nothing, but they are required because displayList registers this object as its
     * FocusListener.
     */
    public void focusGained (FocusEvent e)
    {
    }
    public void focusLost (FocusEvent e)
    {
    }

    /**
     *  The value of the list has changed, update the fields on the display. We
     *  get the index of the selected item and update the fields.
     */
    public void valueChanged (ListSelectionEvent e)
    {
        // An empty selection is ignored, so the labels keep showing the last selected segment.
        if (! ( (JList) e.getSource ()).isSelectionEmpty ())
        {
            // The index is read from displayList, which is the same list that fired the event
            // because it is the only list registered.
            this.curIdx = this.displayList.getSelectedIndex ();
            updateFields (this.curIdx);
        }
    }
    /**
     * Close the dialog box and return control to the window
     */
    void closeDialog (ActionEvent evt)
    {
        try
        {
            // Hiding the modal dialog returns control from the constructor's setVisible call, and
            // dispose then releases the window; any exception from these steps is ignored.
            setVisible (false);
            dispose ();
        } catch (Exception e)
        {
        }
    }
    public void showHelp ()
    {
        // The shell opens help using the fixed help identifiers given here, with this dialog
        // passed as the requesting window.
        this.theShell.launchHelp ("novellnss", "raidsegmentinfo", this);
    }
}
