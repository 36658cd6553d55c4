package com.novell.nss.admin;

import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NTitledPanel;
import com.novell.nss.c1common.BuildC1ServerMessage;
import com.novell.nss.c1common.nssC1LibMain;
import com.novell.utility.localization.Loc;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PartitionMirror extends JDialog
				   implements ListSelectionListener, ActionListener, FocusListener
{
	private static final NSSAdminTools adminRes = new NSSAdminTools();

    private Frame               parent=null;
    private Shell 				theShell = null;
    
    private Partition           curPart = null;         //Points to the selected partition.
    /**
     * Static so callers can read it after the dialog closes, through refreshDisplayParts. Each new
     * dialog resets it to false.
     */
    private static boolean refreshParts = false;

    boolean                     frameSizeAdjusted = false;


 
	/************************ Main Frame Controls *************************/

    private JButton                 okButton;
    private JButton                 refreshButton;
    private JButton                 resyncButton;

    private JButton                 addButton;
    private JButton                 removeButton;

    private JButton                 helpButton;

    	private DefaultListModel listmodel = new DefaultListModel();
		private JList displayList = new JList(listmodel);
	/**************************** Labels *****************************/
    private JLabel                  deviceIDLabel = null;
    private JLabel                  partLabel = null;
    private JLabel                  partIDLabel = null;
    private JLabel                  mirrorIDLabel = null;

    private JLabel                  deviceID = new JLabel();
    private JLabel                  partName = new JLabel();
    private JLabel                  partID = new JLabel();
    private JLabel                  mirrorID = new JLabel();
    private JLabel                  groupStatus1 = new JLabel();
    private JLabel                  groupStatus2 = new JLabel();
    private JLabel                  groupPercent = new JLabel();
    private JLabel                  objStatus = new JLabel();

	private Vector					partVector = null;
    private Vector                  percentVector = null;
    
    MirrorStatus 					mirrorStatus = null;	// mirror information


	private Vector				memberIDList = null;			//member Partition ID list.
	private Vector				memberPercentList = null;		//member Percent list.

    /*******************************
     *        Begin Code
     *******************************/

    public PartitionMirror(Frame parent, Shell theShell, Partition curPart)
    {
        super(parent);
		setName("PartitionMirror");
        this.parent = parent;
		this.theShell = theShell;	      
	    this.curPart = curPart;

		// Reset so a value left from an earlier dialog does not report a change that this one did
		// not make.
		PartitionMirror.refreshParts = false;

        initDialog();									//initiate location, title, labels, fields, and buttons.

        // Get all mirror information for the given partition.
		mirrorStatus = StorageMain.buildServerMessage.getMirrorStatus(curPart);
		// Without mirror status, the dialog is hidden before it is ever shown and the constructor
		// returns.
		if (mirrorStatus == null)
		{
		    System.out.println("PartitionMirror unable to initialize");
            closeDialog((ActionEvent)null);
            return;
		}
	
		int selectPartition = fillPartitionList();					//fill dialog list with partition mirrors.

		updateFields(selectPartition);							//initialize fields with values for the current partition in the list.
        
        // The dialog is modal, so this call blocks until it is hidden.
        setVisible(true);
    }

	/******************************
	 *         initDialog
	 ******************************/
    private void initDialog()
    {
		setTitle(NSSAdminTools.getString("MirrorStatusTitle")+ curPart.getDescription());						//set title
		setResizable(false);												//set static size
		// Null layouts throughout, so every component is placed by its setBounds call.
		getContentPane().setLayout(null);									
		setSize(600, 304);													//set initial size
		setVisible(false);
		setLocationRelativeTo(parent);										//set initial location
		setModal(true);														//set whether focus can only be given to this window
		
	// Box around the partition mirror group listbox
		NTitledPanel mirrorSelectPanel = new NTitledPanel(NSSAdminTools.getString("MirrorGroupTitle"));
		mirrorSelectPanel.setLayout(null);
		getContentPane().add(mirrorSelectPanel);
mirrorSelectPanel.setLayout(null);
		mirrorSelectPanel.setBounds(10, 10, 180,250);
		
        // List box for Partition Mirror
		NConeFactory.novellJList(displayList, NSSAdminTools.getString("MirrorGroupTitle"),"");
		displayList.addFocusListener(this);
		JScrollPane displayListPane = new JScrollPane(displayList);

        displayList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		mirrorSelectPanel.add(displayListPane);
		displayListPane.setBounds( 10, 20, 160, 220);
        displayList.addListSelectionListener(this);
         
    // Box around status block

		NTitledPanel statusPanel = new NTitledPanel(NSSAdminTools.getString("MirrorGroupStatus"));
		statusPanel.setLayout(null);
		getContentPane().add(statusPanel);
statusPanel.setLayout(null);
		statusPanel.setBounds( 200, 20, 390, 90);
		
		statusPanel.add(groupPercent);
		groupPercent.setBounds (10, 15, 360, 20);
		groupPercent.setHorizontalAlignment(SwingConstants.CENTER);

		statusPanel.add(groupStatus1);			// Not all members fit on one line
		groupStatus1.setBounds (10, 40, 360, 20);
		groupStatus1.setHorizontalAlignment(SwingConstants.CENTER);

		statusPanel.add(groupStatus2);
		groupStatus2.setBounds (10, 60, 360, 20);
		groupStatus2.setHorizontalAlignment(SwingConstants.CENTER);

    // Showing the selected member status block
		deviceIDLabel = new JLabel(NSSAdminTools.getString("deviceIDLabel"));
		NConeFactory.novellJLabel(deviceIDLabel, (Loc.removeHotChar(NSSAdminTools.getString("deviceIDLabel"))), "");
		deviceIDLabel.setText(Loc.removeHotChar(NSSAdminTools.getString("deviceIDLabel")));
		getContentPane().add(deviceIDLabel);
		deviceIDLabel.setBounds( 200, 130, 112, 20);

		getContentPane().add(deviceID);
		deviceID.setBounds( 315, 130, 230, 20);

		partLabel = new JLabel(NSSAdminTools.getString("objectLabel"));
		NConeFactory.novellJLabel(partLabel, (Loc.removeHotChar(NSSAdminTools.getString("objectLabel"))), "");
		getContentPane().add(partLabel);
		partLabel.setBounds( 200, 150, 112, 20);

		getContentPane().add(partName);
		partName.setBounds( 315, 150, 230, 20);

		partIDLabel = new JLabel(NSSAdminTools.getString("PartIDLabel"));
		NConeFactory.novellJLabel(partIDLabel, (Loc.removeHotChar(NSSAdminTools.getString("PartIDLabel"))), "");
		getContentPane().add(partIDLabel);
		partIDLabel.setBounds( 200, 170, 112, 20);

		getContentPane().add(partID);
		partID.setBounds( 315, 170, 230, 20);

		mirrorIDLabel = new JLabel(NSSAdminTools.getString("MirrorIDLabel"));
		NConeFactory.novellJLabel(mirrorIDLabel, (Loc.removeHotChar(NSSAdminTools.getString("MirrorIDLabel"))), "");
		getContentPane().add(mirrorIDLabel);
		mirrorIDLabel.setBounds( 200, 190, 112, 20);

		getContentPane().add(mirrorID);
		mirrorID.setBounds( 315, 190, 230, 20);

		JLabel label18 = new JLabel(NSSAdminTools.getString("MirrorStatusLabel"));
		NConeFactory.novellJLabel(label18, (Loc.removeHotChar(NSSAdminTools.getString("MirrorStatusLabel"))), "");
		getContentPane().add(label18);
		label18.setBounds( 200, 230, 112, 20);

		getContentPane().add(objStatus);
		objStatus.setBounds( 315, 230, 268, 20);

    // Add buttons
		okButton = new JButton(NSSAdminTools.getString("CloseButton"));				//create close button
		NConeFactory.novellJButton(okButton, (Loc.removeHotChar(NSSAdminTools.getString("CloseButton"))), "");
		// The mnemonic is the first character of a separate resource string, so that string must
		// not be empty.
		okButton.setMnemonic((NSSAdminTools.getString("CloseButtonMnemonic")).charAt(0));
		getContentPane().add(okButton);											//add close button to content pane
		okButton.setBounds( 30, 270, 85, 24);									//set button position for content pane layout
		okButton.addActionListener(this);

        refreshButton = new JButton(NSSAdminTools.getString("RefreshButton"));				//create refresh button
		NConeFactory.novellJButton(refreshButton, (Loc.removeHotChar(NSSAdminTools.getString("RefreshButton"))), "");
		refreshButton.setMnemonic((NSSAdminTools.getString("RefreshButtonMnemonic")).charAt(0));
		getContentPane().add(refreshButton);									//add refresh button to content pane
		refreshButton.setBounds( 125, 270, 85, 24);								//set button position for content pane layout
		refreshButton.addActionListener(this);

        resyncButton = new JButton(NSSAdminTools.getString("ResyncButton"));				//create resync button
		NConeFactory.novellJButton(resyncButton, (Loc.removeHotChar(NSSAdminTools.getString("ResyncButton"))), "");
		resyncButton.setMnemonic((NSSAdminTools.getString("ResyncButtonMnemonic")).charAt(0));
		getContentPane().add(resyncButton);										//add resync button to content pane
		resyncButton.setBounds( 220, 270, 85, 24);								//set button position for content pane layout
		resyncButton.addActionListener(this);

		addButton = new JButton(NSSAdminTools.getString("AddButton"));				    //create Add button
		NConeFactory.novellJButton(addButton, (Loc.removeHotChar(NSSAdminTools.getString("AddButton"))), "");
		addButton.setMnemonic(NSSAdminTools.getString("AddButtonMnemonic").charAt(0));
		getContentPane().add(addButton);										//add Add button to content pane
		addButton.setBounds( 315, 270, 85, 24);									//set button position for content pane layout
		addButton.addActionListener(this);

		removeButton = new JButton(NSSAdminTools.getString("removeButton"));				//create remove button
		NConeFactory.novellJButton(removeButton, (Loc.removeHotChar(NSSAdminTools.getString("removeButton"))), "");
		removeButton.setMnemonic((NSSAdminTools.getString("removeButtonMnemonic")).charAt(0));
		getContentPane().add(removeButton);										//add remove button to content pane
		removeButton.setBounds( 410, 270, 85, 24);								//set button position for content pane layout
		removeButton.addActionListener(this);

		helpButton = new JButton(NSSAdminTools.getString("HelpButton"));					//create help button
		NConeFactory.novellJButton(helpButton, (Loc.removeHotChar(NSSAdminTools.getString("HelpButton"))), "");
		helpButton.setMnemonic((NSSAdminTools.getString("HelpButtonMnemonic")).charAt(0));
		getContentPane().add(helpButton);										//add help button to content pane
		helpButton.setBounds( 505, 270, 85, 24);								//set button position for content pane layout
		helpButton.addActionListener(this);
		
		// Set names
        displayList.setName("displayList");
        okButton.setName("okButton");
        refreshButton.setName("refreshButton");
        resyncButton.setName("resyncButton");
        addButton.setName("addButton");
        removeButton.setName("removeButton");
        helpButton.setName("helpButton");

   	 }

    // Populate fields based on the selected list member.
    private void updateFields(int selectPartition)
    {
    	StringBuffer deviceTemp = new StringBuffer("");
        StringBuffer partTemp = new StringBuffer("");
        StringBuffer partIDTemp = new StringBuffer("");
        StringBuffer mirrorIDTemp = new StringBuffer("");
        StringBuffer groupStatusTemp1 = new StringBuffer("");
        StringBuffer groupStatusTemp2 = new StringBuffer("");
    	StringBuffer groupPercentTemp = new StringBuffer("");
		StringBuffer objectTemp = new StringBuffer("");
    	
        // A negative index, as from an empty selection, blanks every field and leaves buttons and
        // label states as they were.
        if (selectPartition < 0)					//either, no item is selected, or, an error occurred in accessing the List.
        {
            groupPercent.setText(groupPercentTemp.toString());
			groupStatus1.setText(groupStatusTemp1.toString());
            groupStatus2.setText(groupStatusTemp2.toString());
            deviceID.setText(deviceTemp.toString());
            partName.setText(partTemp.toString());
            partID.setText(partIDTemp.toString());
            mirrorID.setText(mirrorIDTemp.toString());
            objStatus.setText(objectTemp.toString());

            return;
        }

		// Set/Clear the controls based on if this is a partition or a long (hotfix partition ID).
		if (partVector.elementAt(selectPartition) instanceof Partition) {
		    
		    deviceIDLabel.setEnabled(true);
			partLabel.setEnabled(true);
			partIDLabel.setEnabled(true);
			mirrorIDLabel.setEnabled(true);
			refreshButton.setEnabled(true);
			resyncButton.setEnabled(true);
		    
		    // Handle a normal mirror partition, get the information to display
		    Partition thePartition = (Partition)partVector.elementAt(selectPartition);

	        deviceTemp.append(nssC1LibMain.toHexString(thePartition.getDiskDrive().getDriveID()));
	        partTemp.append(thePartition.getDescription());
	        partIDTemp.append(nssC1LibMain.toHexString(thePartition.getID()));
	        mirrorIDTemp.append(nssC1LibMain.toHexString(thePartition.getMirrorID()));
        	// Relies on percentVector having an entry at every index of partVector.
        	objectTemp.append((String)percentVector.elementAt(selectPartition));

		    //See if there are any more partitions that can be added to the group.
		    Vector tempP = StorageMain.statStorage.getUnusedMirrorPartitions(thePartition.getMirrorID(), thePartition.getDataSizeInBytes(), thePartition.getPartitionType(), thePartition.getDiskDrive().getSharable());
		    // Add is offered only if some unused partition matches this member's mirror ID, data
		    // size, partition type and disk sharability.
		    if (tempP.size() == 0)
		    {
		        addButton.setEnabled(false);
		    }
            else
            {
                addButton.setEnabled(true);
            }

		    // Remove needs at least two members in the group, so the last member can never be
		    // removed here.
		    if (partVector.size() > 1 )
		    {
		        removeButton.setEnabled(true);
		    }
            else
            {
                removeButton.setEnabled(false);
            }
		}
		else
		{
		    // Handle an offline partition known only by its hotfix ID
		    deviceIDLabel.setEnabled(false);
			partLabel.setEnabled(false);
			partIDLabel.setEnabled(false);
			mirrorIDLabel.setEnabled(false);
			refreshButton.setEnabled(false);
			resyncButton.setEnabled(false);
			
            addButton.setEnabled(false);
            removeButton.setEnabled(true);
		    
		    //This partition is offline.
		    objectTemp.append(NSSAdminTools.getString("OfflineMirrorPart"));
		}
	        
	    boolean first = true;
	    int midPoint = 0;
	    Vector thePercentStatusElements = mirrorStatus.getGroupStatusVector();
	    
	    // Split the status over two lines when there are more than two elements
	    if (thePercentStatusElements.size() > 2)
	    {
	        // Splits the group status into two lines. With 5 elements, midPoint is 2, so the first
	        // line gets elements 0-2 and the second gets 3-4. With two or fewer elements, midPoint
	        // stays 0, everything goes on the first line and the second line stays empty.
	        midPoint = thePercentStatusElements.size() / 2;
	    }

	    // Build first data line
	    for (int xx = 0; xx < (thePercentStatusElements.size()-midPoint); xx++)
	    {
	        if (first)
	        {
	            first = false;
	        }
	        else
	        {
	            // The separator goes before every element but the first, so no line starts or ends
	            // with one.
	            groupStatusTemp1.append(NSSAdminTools.getString("coma"));
	        }
	        groupStatusTemp1.append(thePercentStatusElements.elementAt(xx));
	    }
	    
	    // Build second data line
	    first = true;
	    for (int xx = 0; xx < midPoint; xx++)
	    {
	        if(first)
	        {
	            first = false;
	        }
	        else
	        {
	            groupStatusTemp2.append(NSSAdminTools.getString("coma"));
	        }
	        // Offset by size minus midPoint so this line picks up where the first line stopped.
	        // With 5 elements, it reads indices 3 and 4.
	        groupStatusTemp2.append(thePercentStatusElements.elementAt(xx+(thePercentStatusElements.size()-midPoint)));
	    }
	    	        
		groupPercentTemp.append(mirrorStatus.getGroupPercent());
     	
        // Keeps the list highlight in step with the fields when called after a rebuild rather than
        // from a click.
        displayList.setSelectedIndex(selectPartition);

        groupPercent.setText(groupPercentTemp.toString());
		groupStatus1.setText(groupStatusTemp1.toString());
        groupStatus2.setText(groupStatusTemp2.toString());
        deviceID.setText(deviceTemp.toString());
        partName.setText(partTemp.toString());
        partID.setText(partIDTemp.toString());
        mirrorID.setText(mirrorIDTemp.toString());
        objStatus.setText(objectTemp.toString());
    }

    private String getObjectStatus()
    {
        String status;
		switch (0)
		{
			case 0: 
		 		status = MessageFormat.format(NSSAdminTools.getString("RemirroringLabel"),new String[] {String.valueOf(88)});
				break;
		    
		 	case 1:
   				status = NSSAdminTools.getString("InsyncLabel");
   				break;
		    
			default:
			    status = NSSAdminTools.getString("Unknown");
		}
		
		return status;
    }

    /**
     * Reports whether this dialog added or removed mirror members, so the caller can reload its
     * partition display.
     */
    public static boolean refreshDisplayParts()
    {
        return refreshParts;
    }

    public void addNotify()
	{
        // The size has to be read before the peer exists. Insets are only known after
        // super.addNotify, and the dialog then grows by them so the 600x304 content area fits
        // inside the decorations.
        Dimension size = getSize();

	super.addNotify();

	// The flag makes sure the insets are added only once, even if addNotify runs again.
	if (frameSizeAdjusted)
	    {
	    return;
	    }
	frameSizeAdjusted = true;

	Insets insets = getInsets();
	setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }
    
    
	/**************************************************************
	**	Method:				fillPartitionList
	**	Description:		Places partition names into the list box.
	**
	**	Parameters:
	**	Returns:			index of the current partition in the list
	**	Side Effects:		rebuilds partVector, percentVector and the list
	**************************************************************/
    int fillPartitionList()
    {
    	int found = 0;

    	// Information comes from the get mirror status message
    	Vector tempPartVector = mirrorStatus.getPartitionList();
		// percentVector comes straight from the mirror status and is indexed like the partition
		// list, one status string per member.
		percentVector = mirrorStatus.getPercentList();
		
		Vector partitions = StorageMain.statStorage.getPartitionMirrorGroup(curPart.getMirrorID());

       	// Clearing the model empties the selection. valueChanged ignores that state, so fields are
       	// not updated in the middle of a rebuild.
       	listmodel.removeAllElements();

    	// With no partition list, the list stays empty, partVector is not rebuilt and -1 is
    	// returned.
    	if (tempPartVector == null)
    	{
    		return -1;
    	}

		partVector = new Vector();
    	for (int x = 0; x < tempPartVector.size(); x++)
    	{
			Partition partition = null;
    	    // Each entry in the mirror status partition list is a hotfix ID. It is matched against
    	    // the partitions the storage layer knows for this mirror group.
    	    Long hotFixID = (Long)tempPartVector.elementAt(x);
			for (int y = 0; y < partitions.size(); y++)
			{
				partition = (Partition)partitions.elementAt(y);
				if (partition.getHotFixID() == hotFixID.longValue())
				{
					break;
				}
			}
			
			// If this isn't a good partition, use the hotfix ID in it's place and mark the partition as bad.
			if (((partition == null) || (partition.getHotFixID() != hotFixID.longValue())))
			{
			    StringBuffer offlinePart = new StringBuffer();
			    
				offlinePart.append(NSSAdminTools.getString("OfflineMirrorPart"));
				offlinePart.append(" - ");
				offlinePart.append(NSSAdminTools.getString("PartitionType")+":");
				offlinePart.append(nssC1LibMain.toHexString(hotFixID.longValue()));
	
				// Add it to the list
				partVector.addElement(hotFixID);
				listmodel.addElement(offlinePart.toString());
			}
			else
			{	
				partVector.addElement(partition);
				listmodel.addElement(partition.getPartitionName());

			   if (curPart.getPartID() == partition.getPartID())
			   {
			 	   // Remembers the list position of the partition the dialog was opened for. If it
			 	   // is not in the group, the first entry (0) is selected.
			 	   found = listmodel.size() - 1;
			   }
			}
    	}

    	return found;
    }

    /**************************** Interface methods *************************/
    
	/****************************************************
	**  Interface:	ActionListener 						
	**	Method:		actionPerformed				
	**	Description: Dispatches button presses
	**
	**	Parameters: actionEvent The event whose source is the pressed button
	**	Returns:    void
	**	Side effects :
	****************************************************/
    public void actionPerformed(ActionEvent actionEvent)
    {
        Object source = actionEvent.getSource();

		// Each button runs its action only while enabled, so a stale event from a disabled button
		// does nothing.
		if ((source == okButton) && (okButton.isEnabled()))
		{
		    closeDialog(actionEvent);
		}
		else if	((source == refreshButton) && (refreshButton.isEnabled()))
		{
			refreshInformation();
		}
		else if ((source == addButton) && (addButton.isEnabled()))
		{
			addMirror();
		}
		else if	((source == removeButton) && (removeButton.isEnabled()))
		{
			removeMirror();
		}
		else if	((source == resyncButton) && (resyncButton.isEnabled()))
		{
			resyncInformation();
		}
		else if ((source == helpButton) && (helpButton.isEnabled()))
		{
			showHelp();
		}
   	}

    // Interface methods
    public void focusGained(FocusEvent arg){}
    public void focusLost(FocusEvent arg){}
    
    // Get the information from the selected partition.
    /****************************************************
	**  Interface:	ListSelectionListener 						
	**	Method:		valueChanged				
	**	Description: 
	**
	**	Parameters: listSelectionEvent The event whose source is the list
	**	Returns:    void
	**	Side effects :
	****************************************************/
    public void    valueChanged(ListSelectionEvent listSelectionEvent)
    {
        Object  source = listSelectionEvent.getSource();
        int     selectPartition;

        // Selection events with nothing selected are skipped, for example while fillPartitionList
        // clears the model.
        if (!((JList)source).isSelectionEmpty())
        {
            selectPartition = displayList.getSelectedIndex();

            updateFields(selectPartition);
        }
    }

    // Buttons
    
	/****************************************************
	**	Method:		closeDialog				
	**	Description:Close the dialog
	**
	**	Parameters: actionEvent The actionEvent is not used in this method 
	**	Returns:    void
	**	Side effects :
	****************************************************/
    void closeDialog(ActionEvent actionEvent)
    {
        try
        {
            // Only hides the dialog, which ends the blocking setVisible(true) in the constructor.
            // Exceptions from hiding are ignored.
            setVisible(false);
        }
        catch (Exception e)
        {
        }
    }

	/****************************************************
	**	Method:		addMirror					
	**	Description:Add a new partition to the mirror
	**
	**	Parameters: none
	**	Returns:    void
	**	Side effects :
	****************************************************/
    private void addMirror()
    {
		AddPartitionMirror apm = null;

		// Get the selected partition.
		int selectPartition = displayList.getSelectedIndex();

		Partition thePartition = (Partition)partVector.elementAt(selectPartition);

		// Tries the constructor that takes this dialog as owner first. If that constructor is not
		// present at run time, it falls back to the one without an owner.
		try
		{
			apm = new AddPartitionMirror(this, theShell, curPart);
		}
		catch (NoSuchMethodError nsme)
		{
    		try
    		{
    			apm = new AddPartitionMirror(theShell, curPart);
    		}
    		catch (Exception unable)
    		{
				System.out.println("Problem bringing up the Mirror Status dialog.");
				unable.printStackTrace();
        	    BuildC1ServerMessage.displayError(NSSAdminTools.getString("AddMirrorDialogErrorTitle"), NSSAdminTools.getString("AddMirrorDialogError"));
	    		return;
    		}
		}
		catch (Exception unable)
		{
			System.out.println("Problem bringing up the Mirror Status dialog.");
			unable.printStackTrace();
	        BuildC1ServerMessage.displayError(NSSAdminTools.getString("AddMirrorDialogErrorTitle"), NSSAdminTools.getString("AddMirrorDialogError"));
    		return;
		}

		if (apm == null)
		{
		    return;
		}

		// The group is reloaded only when the add dialog reports that it changed partitions.
		if (AddPartitionMirror.refreshDisplayParts() == false)
		{
			return;
		}

    	// Set before the reload so callers learn of the change even if getting the status fails
    	// below.
    	PartitionMirror.refreshParts = true;

		// Get all mirror information for the given partition.
		mirrorStatus = StorageMain.buildServerMessage.getMirrorStatus(curPart);
		if (mirrorStatus == null)
		{
		    System.out.println("addMirror unable to initialize MirrorStatus");
            closeDialog((ActionEvent)null);
            return;
		}
	
		fillPartitionList();									//fill dialog list with partition mirrors.

		// After an add, the display goes back to the first member rather than the previous
		// selection.
		updateFields(0);								//show the first item in the list.
		
		return;
    }

    // Remove the selected partition from the list and recalculate the percentages.

	/**************************************************************
	**	Method:		removeMirror				
	**	Description:Remove a partition from the mirror
	**
	**	Parameters: none
	**	Returns:    void
	**	Side effects :
	**************************************************************/
    void removeMirror()
    {
        int selectPartition = displayList.getSelectedIndex();
        // The ID is saved before storage is reinitialized, because curPart then refers to an
        // object from the old partition list.
        long theSavedID = curPart.getPartID();

        Cursor curCursor = getCursor();

        if (partVector.elementAt(selectPartition) instanceof Partition)
        {
            Partition lPartition = (Partition)partVector.elementAt(selectPartition);
            StringBuffer warningText = new StringBuffer();

            warningText.append(MessageFormat.format(NSSAdminTools.getString("RemoveMirrorConfirm"),new String[] {String.valueOf(lPartition.getDescription())}));
            warningText.append(NSSAdminTools.getString("ConfirmContinue"));

            int result = BuildC1ServerMessage.displayWarningWithCancel(null, warningText.toString());
            // A result of 16 from the warning returns without any change.
            if (result == 16)
            {
                return;
            }

            // The wait cursor is set only after the user confirms. Every later exit path puts back
            // curCursor.
            setCursor(new Cursor(Cursor.WAIT_CURSOR));

            int errorCode = StorageMain.buildServerMessage.removePartitionFromMirror(lPartition.getPartID());
	    	if (errorCode != 0)
	    	{
		    	BuildC1ServerMessage.displayError(null, NSSAdminTools.getString("RemoveMirrorFailed"));
 	    	}
		}
        else if (partVector.elementAt(selectPartition) instanceof Long)
		{
		    // Handle offline partition in group with possible parms
		    Long offlineHotFix = (Long)partVector.elementAt(selectPartition);
            StringBuffer warningText = new StringBuffer();

		    warningText.append(NSSAdminTools.getString("RemoveOfflineMirrorConfirm"));
            warningText.append(NSSAdminTools.getString("ConfirmContinue"));

            int result = BuildC1ServerMessage.displayWarningWithCancel(null, warningText.toString());
            if (result == 16)
            {
                return;
            }

            setCursor(new Cursor(Cursor.WAIT_CURSOR));

		    // The return code is not checked for offline partitions.
		    StorageMain.buildServerMessage.removePartitionFromMirror(offlineHotFix);
		}
		else
		{
		    return;
		}

	    // Set even if the server reports an error, since the group may still have changed.
	    PartitionMirror.refreshParts = true;

		//Reinitialize storage first, then find the partition which we need to refresh. 
	    StorageMain.statStorage.initialize();
    	Vector tempList = StorageMain.statStorage.getPartitionList(false);			//get all the partitions.
	    Partition partition = null;
	    for (int x = 0; x < tempList.size(); x++)
	    {
	        partition = (Partition)tempList.elementAt(x);
	        if (partition.getPartID() == theSavedID)
	        {
	            // We have found the original partition, update it.
	            curPart = partition;
	        }
	    }
	    if (curPart == null)
	    {
	        System.out.println("removeMirror could not re-locate the partition");
	        setCursor(curCursor);
            closeDialog((ActionEvent)null);
	        return;
	    }

		// Get all mirror information for the given partition.
		mirrorStatus = StorageMain.buildServerMessage.getMirrorStatus(curPart);
		if (mirrorStatus == null)
		{
		    System.out.println("removeMirror unable to initialize MirrorStatus");
	        setCursor(curCursor);
            closeDialog((ActionEvent)null);
            return;
		}
	
		// Sync the values displayed with the values in the list now its done.
		fillPartitionList();
		// The removed member may have been the selected one, so the display goes back to index 0.
		updateFields(0);
	    setCursor(curCursor);

        return;
    }
    
    // Get the current information from the server.
	/****************************************************
	**	Method:		refreshInformation				
	**	Description:
	**
	**	Parameters: none 
	**	Returns:    void
	**	Side effects :
	****************************************************/
    void refreshInformation()
    {
		// Get the currently selected partition
        int selectPartition = displayList.getSelectedIndex();
		// Refresh is disabled for offline members, so the selected entry is expected to be a
		// Partition.
		Partition thePartition = (Partition)partVector.elementAt(selectPartition);

    	Cursor curCursor = getCursor();
    	setCursor(new Cursor(Cursor.WAIT_CURSOR));

		// Get all mirror information for the given partition.
		mirrorStatus = StorageMain.buildServerMessage.getMirrorStatus(curPart);
		if (mirrorStatus == null)
		{
		    System.out.println("PartitionMirrorStatus unable to initialize");
	        setCursor(curCursor);
            closeDialog((ActionEvent)null);
            return;
		}
	
		// Sync the values displayed with the values in the list now its done.
		fillPartitionList();
		// The previous index is selected again after the rebuild. This assumes the member order
		// from the server has not changed.
		updateFields(selectPartition);
		displayList.setSelectedIndex(selectPartition);
    	setCursor(curCursor);
		return;
    }

    void resyncInformation()
    {
		// Get the currently selected partition
        int selectPartition = displayList.getSelectedIndex();
		Partition thePartition = (Partition)partVector.elementAt(selectPartition);

    	Cursor curCursor = getCursor();
    	setCursor(new Cursor(Cursor.WAIT_CURSOR));

		// The cursor is put back before refreshInformation, which sets and restores its own wait
		// cursor.
		StorageMain.buildServerMessage.resyncPartitionMirror(thePartition);

    	setCursor(curCursor);
		refreshInformation();
		
		return;
    }

	/****************************************************
	**	Method:		showHelp				
	**	Description:
	**
	**	Parameters:
	**	Returns:    void
	**	Side effects :
	****************************************************/
    public void showHelp()
    {
		theShell.launchHelp("novellnss","mirrorstsnp",this);
    }
}
