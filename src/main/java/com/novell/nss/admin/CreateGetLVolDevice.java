/*
 * Wizard page where the user chooses the storage for a new logical volume and enters its quota.
 * The storage can be an existing pool of volume type 105, NSS free space inside a partition, or
 * unpartitioned disk space. fillFreeList gathers these from StorageMain.statStorage into
 * displayList and mirrors each one as an NSSListData row in CustomDataModel; each row's user
 * object is its index back into displayList. nextPage checks the quota and the selection, and when
 * the choice is not an existing pool it opens the modal GetPoolInfoDialog, plus
 * GetPoolClusterInfoDialog for a sharable disk; these write poolName, poolSize and
 * StorageMain.NewVolume. processDeviceList then builds the partition and pool on the server as
 * needed, and because most fields are static the page, the dialogs and the static methods all
 * share one selection, list and size.
 */
package com.novell.nss.admin;

import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NJTable;
import com.novell.application.console.widgets.NTextField;
import com.novell.application.console.widgets.NTitledPanel;
import com.novell.application.console.widgets.NWizard;
import com.novell.application.console.widgets.NWizardPage;
import com.novell.application.console.widgets.NWrapLabel;
import com.novell.nss.c1common.BuildC1ServerMessage;
import com.novell.nss.c1common.nssC1LibMain;
import com.novell.utility.localization.Loc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class CreateGetLVolDevice extends NWizardPage
			implements TableModelListener, ActionListener
{

	/**
	 * Source of every localized string shown here; it is static so the static methods and nested
	 * dialogs can use it without a page instance.
	 */
	private static final NSSAdminTools adminRes = new NSSAdminTools();
	/**
	 * Written by CustomCellRenderer with the selection flag of the last cell it drew.
	 */
	protected static boolean selected;

	/**
	 * Column indexes in the order of CustomDataModel's columnNames; initDeviceTableHeadersSize
	 * loops over all three to set their widths.
	 */
	public final int NUMBER_COLUMNS = 3;
	public final int NAME_COLUMN = 0;
	public final int BOOKED_COLUMN = 1;
	public final int AVAIL_COLUMN = 2;
	private Shell theShell;

	private JLabel sizeLabel = new JLabel();

	/**
	 * Static, and assigned by each constructor through this.wiz; both nested dialogs center
	 * themselves on it.
	 */
	public static NWizard        wiz;
	private JTextField           objSizeText;
	/**
	 * Static because processDeviceList, a static method, copies its state into the new volume.
	 */
	private static JCheckBox     noQuotaCheckbox;

	private static NJTable       deviceTable = null;
	private TableModel           tableModel;
	/**
	 * Replaced by each constructor, so the static helpers always read the rows of the most
	 * recently built page.
	 */
	private static CustomDataModel customDataModel;
	private static LogicalVolume newVolume = null;
	private static LogicalVolume editObject = null;
	private static Vector        newSegList;
	private String               newObjectName = "";
	private static String        poolName = "";
	/**
	 * While this is true, nextPage does not compare the quota with the pool size.
	 */
	private boolean              poolOverbooking = true;
	/**
	 * fillFreeList keeps only free space whose partition type equals this value, and
	 * createNSSPartition stamps it on a new partition; onActivate overwrites it with the type of
	 * the volume being made.
	 */
	private static int           createType = 105;
	/**
	 * Quota accepted by nextPage, or the edited volume's size in edit mode; the no-quota checkbox
	 * restores this value into the text field when it is cleared.
	 */
	private static long          objSize = 0;
	/**
	 * Set to -1 by DefinePoolNameAndSize as a "no answer" marker and replaced by the OK handler of
	 * GetPoolInfoDialog; used as both the new partition size and the pool segment size.
	 */
	private static long          poolSize=0;

	/**
	 * Row data for the current table selection, refreshed by getSelectedTableItem and null when no
	 * valid row is selected; the TestFor methods read it.
	 */
	private static NSSListData    curData;
	/**
	 * Holds Volume and Partition objects in the order fillFreeList found them; an NSSListData user
	 * object is an index into this vector.
	 */
	private static Vector         displayList;
	private boolean             finishSuccess = false;

	/**
	 * Becomes true once the user accepts a 20896 warning in createNSSPartition, so createNSSPool
	 * passes it to createPool and skips its own prompt; processDeviceList resets it at the start
	 * of each run.
	 */
	private static boolean ignoreShareState = false;


	/**
	 * Create-mode constructor: starts with an empty list and a zero quota, and onActivate later
	 * reads the new volume from StorageMain.NewLogicalVol.
	 */
	public CreateGetLVolDevice(final NWizard wiz, Shell theShell)
	{	super(wiz);
		// This assigns the static wiz shared by every instance and dialog.
		this.wiz = wiz;
		this.theShell = theShell;

		// The null layout is replaced with a BorderLayout in initDialog.
		this.setLayout( null );

		customDataModel = new CustomDataModel( this );
		displayList = new Vector(10);
		objSize = 0;

		// Clears any editObject left by an earlier edit-mode page, so onActivate takes its create
		// branch.
		editObject = null;
		initDialog();
	}

	/**
	 * Edit-mode constructor: editObject must be non-null, because its volume size fills the quota
	 * field.
	 */
	public CreateGetLVolDevice(final NWizard wiz, LogicalVolume editObject)
	{	super(wiz);
		this.setLayout( null );
		this.wiz = wiz;
		customDataModel = new CustomDataModel( this );
		displayList = new Vector(10);
		newSegList = new Vector(10);
		this.editObject = editObject;
		objSize = this.editObject.getVolumeSize();
		initDialog();
		// While editing, the wizard shows Finish instead of Next from the start.
		wiz.setNextButton(false);
		wiz.setFinishButton(true);
	}
	/**
	 * Builds the page: the wrap label on top, the device table in the centre, and the quota field
	 * with the no-quota checkbox at the bottom.
	 */
	private void initDialog()
	{
		setLayout(new BorderLayout(10,10));
		add(
			new NWrapLabel(adminRes.getString("lVolDeviceLabel")),
			BorderLayout.NORTH
		);

		// Returning false from isManagingFocus lets Tab leave the table instead of moving between
		// cells.
		deviceTable =  new NJTable(customDataModel)
		{
		   public boolean isManagingFocus()
		   {
		      return false;
		   }
		};
		NConeFactory.novellJTable(deviceTable, adminRes.getString("lVolDeviceLabel"), "");

		deviceTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		deviceTable.setColumnSelectionAllowed(false);

		deviceTable.setShowGrid(false);
		deviceTable.setIntercellSpacing(new Dimension(3, 3));
		// The columns were already created from customDataModel when the table was built; turning
		// auto-creation off keeps the widths set below from being reset by a later structure
		// change.
		deviceTable.setAutoCreateColumnsFromModel(false);
		tableModel=deviceTable.getModel();
		// The page registers itself as the model listener, but tableChanged ignores every event.
		tableModel.addTableModelListener(this);
		initDeviceTableHeadersSize ();

		JScrollPane volscrollpane = new JScrollPane(deviceTable);
		NConeFactory.novellJScrollPane(volscrollpane, "", "");
		this.add(volscrollpane, BorderLayout.CENTER);

		deviceTable.setPreferredScrollableViewportSize(new Dimension(340, 106));

		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints gc = new GridBagConstraints();

		//get central panel with new info
		JPanel objSizePanel = new JPanel();
		NConeFactory.novellJPanel(objSizePanel, "", "");
		this.add(objSizePanel, BorderLayout.SOUTH);
		objSizePanel.setLayout(grid);

		JPanel sizeText1Panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		NConeFactory.novellJPanel(sizeText1Panel, "", "");
		sizeLabel.setText(adminRes.getString("VolQuotaSizeMB"));
		NConeFactory.novellJLabel(sizeLabel, adminRes.getString("VolQuotaSizeMB"), "");
		sizeText1Panel.add(sizeLabel);
		// The field starts with objSize, which is 0 in create mode or the volume size in edit
		// mode.
		objSizeText = new JTextField(String.valueOf(objSize), 16);
		NConeFactory.makeRelation(sizeLabel, objSizeText);
		sizeText1Panel.add(objSizeText);
		gc.weightx=1.0;
		gc.fill=GridBagConstraints.BOTH;
		gc.anchor=GridBagConstraints.EAST;
		gc.gridwidth=GridBagConstraints.REMAINDER;
		grid.setConstraints(sizeText1Panel,gc);
		objSizePanel.add(sizeText1Panel);

		noQuotaCheckbox = new JCheckBox(adminRes.getString("noQuota"));
		NConeFactory.novellJCheckBox(noQuotaCheckbox, Loc.removeHotChar(adminRes.getString("noQuota")), "");
		// The mnemonic is the first character of the localized noQuotaMnemonic string.
		noQuotaCheckbox.setMnemonic((int)(adminRes.getString("noQuotaMnemonic")).charAt(0));
		noQuotaCheckbox.addActionListener(this);
		gc.weightx=0.0;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(noQuotaCheckbox,gc);
		objSizePanel.add(noQuotaCheckbox);
	}

	/**
	 * Gives the name column the most room, 110 against 50 and 40; any index outside the three
	 * columns is ignored.
	 */
	private void initDeviceTableHeadersSize () {
		for (int i = 0; i < NUMBER_COLUMNS; i++) {
	  		TableColumn column = null;
	  		column = deviceTable.getColumnModel().getColumn(i);

	  		switch (i) {
				case NAME_COLUMN:
					column.setPreferredWidth(110);
					break;
				case BOOKED_COLUMN:
					column.setPreferredWidth(50);
					break;
				case AVAIL_COLUMN:
					column.setPreferredWidth(40);
					break;
				default:
					break;
	  		}
		}
	}

    public void help()
    {
	    // Opens the help topic for this page, with the wizard as parent.
	    theShell.launchHelp("novellnss", "createlvstrginfo", this.wiz);
        return;
    }


	/**
	 * Called each time the page is shown: it takes the volume name and type, sets the dialog title
	 * and fills the list on first use.
	 */
	public int onActivate(int haveData)
	{
		int ret;
		ret = super.onActivate(haveData);

		// In create mode StorageMain.NewLogicalVol must already be set; its volume type becomes
		// createType, which filters the free space listed.
		if (editObject == null)
		{
			newVolume = StorageMain.NewLogicalVol;
			newObjectName = StorageMain.NewLogicalVol.getVolumeName();
			createType = StorageMain.NewLogicalVol.getVolumeType();
		}
		else
		{
			newObjectName = editObject.getVolumeName();
			createType = editObject.getVolumeType();
		}

		String titleStr = (editObject == null) ?
							adminRes.getString("lVolCreateTitle2") :
								adminRes.getString("lVolEditTitle");

		((Dialog) this.wiz).setTitle(titleStr + newObjectName + adminRes.getString("createStorageTitle"));

		/* Fill vector of available devices for this volume type */
		if (displayList.size() <= 0)
			fillFreeList();
		
		// fillFreeList runs only while displayList is empty, so returning to this page keeps the
		// same rows and the same user-object indexes; updateUI repaints the table from the model.
		deviceTable.updateUI();
		return ret;
	}

	/**
	 * Validates the quota and the selection and settles the pool, either by reusing an existing
	 * one or by asking for a new one, before letting the wizard advance. It returns -1 to stay on
	 * the page.
	 */
	public int nextPage()
	{
   		Integer sizeval;

		int ret;
		boolean newPool = false;
		// A checked no-quota box means a quota of 0 and skips parsing the text.
		if (noQuotaCheckbox.isSelected())
			sizeval = new Integer(0);
		else
		{
			try {
				// Parsed as an int, so text such as "abc" or a number beyond int range shows the
				// volume-size error and keeps the page open.
				sizeval = new Integer(objSizeText.getText());
			} catch (NumberFormatException nfe) {
				BuildC1ServerMessage.displayServerError(BuildC1ServerMessage.ERR_VOLUME_SIZE);
				return -1;
			}
		}

		objSize = sizeval.longValue();
		poolSize = getPoolSize();
		// The quota is written to the new volume before the checks below, so a rejected entry
		// still leaves its value there.
		newVolume.setVolumeUnlimitedQuota(noQuotaCheckbox.isSelected());
		newVolume.setVolumeQuota(objSize);

		// Example: a field of "0" with the box cleared fails the first test; "500" passes, since
		// the pool-size test needs poolOverbooking to be false.
		if (((objSize <= 0) && !noQuotaCheckbox.isSelected()) || ((objSize > poolSize) && (!poolOverbooking)))
		{
			BuildC1ServerMessage.displayServerError(BuildC1ServerMessage.ERR_VOLUME_SIZE);
			return -1;
		}
		else
		if (getSelectedTableItem() == false)
		{
			// getSelectedTableItem also refreshes curData, which TestForExistingPool and the pool
			// dialogs read next.
			BuildC1ServerMessage.displayError(null, adminRes.getString("noDeviceSelectedErr"));
			return -1;
		}

		// False for free space and unpartitioned rows, which need a new pool defined through the
		// modal dialogs.
		if (TestForExistingPool(null) == false)
		{
			newPool = true;
			if (DefinePoolNameAndSize() == false)
			{
				BuildC1ServerMessage.displayError(null, adminRes.getString("noPoolDefinedErr"));
				return -1;
			}
		}
		else
		if (updatePoolName() == -1)
		{
			// For an existing pool, the only failure is a selection that no longer maps to a row.
			BuildC1ServerMessage.displayError(null, adminRes.getString("noDeviceSelectedErr"));
			return -1;
		}

		String newVolPoolName = StorageMain.NewLogicalVol.getLogicalVolumePoolName();
		String newVolName = StorageMain.NewLogicalVol.getVolumeName();

		// A new pool only needs a syntactically valid volume name; in an existing pool
		// validVolumeName also checks the name against that pool and must return 0.
		if (newPool == true)
		{
			if (StorageMain.validNameSyntax(newVolName) == false)
				return -1;
		}
		else
		if (LogicalVolume.validVolumeName(newVolPoolName, newVolName) != 0)
				return -1;

		// Reached only after every check passed.
		ret = super.nextPage();
		return ret;
	}

	public boolean finish()
	{
		return finishSuccess;
	}

	public boolean wasFinishSuccessful()
	{
		return finishSuccess;
	}

	/**
	 * Copies the selected pool's name into NewLogicalVol and sets StorageMain.NewVolume from that
	 * pool. It returns 0 on success and -1 when the selected row is out of range.
	 */
	private int updatePoolName()
	{
		String newPoolName = new String(adminRes.getString("unknownPool"));
		NSSListData listData = null;
		int ret = -1;
		
		int row = deviceTable.getSelectedRow();
		// getSelectedRow gives -1 with no selection, which the row >= 0 test rejects.
		if ((customDataModel.nodevector.size() > 0) &&
			(row < customDataModel.nodevector.size()) &&
			(row >= 0))
		{
			listData = (NSSListData)customDataModel.nodevector.elementAt(row);
			
			// For pool rows fillFreeList stored the volume name as the list data name, so this is
			// the pool name that findVolume looks up.
			newPoolName = listData.getName();
			StorageMain.NewLogicalVol.setLogicalVolumePoolName(newPoolName);
			Volume curVolume = StorageMain.statStorage.findVolume(newPoolName);
			StorageMain.NewVolume = curVolume.cloneVolume();
			ret = 0;
		}

		return ret;
	}	

	private long getPoolSize()
	{
		long ret = 0;
		NSSListData itemData = null;
		
		int row = deviceTable.getSelectedRow();
		if ((customDataModel.nodevector.size() > 0) &&
			(row < customDataModel.nodevector.size()) &&
			(row >= 0))
		{
			itemData = (NSSListData)customDataModel.nodevector.elementAt(row);
		}
		
		return ret;
	}

	/********************************************************
		fillFreeList()

		Find existing NSS pools, NSS free space and
		unpartitioned space and add them to the display list
	*********************************************************/
	private void fillFreeList()
	{
		// Both lists are cleared together so row indexes and displayList indexes stay aligned.
		customDataModel.clearVector();
		displayList.removeAllElements();

		Vector allVolumes = StorageMain.statStorage.getVolumeList(false);
		// Step 1: get all NSS volumes (pools) and add to list
		for (int ii=0; ii < allVolumes.size(); ii++)
		{
			Volume currentVol = (Volume)allVolumes.elementAt(ii);
			// Volumes of type 105 are listed as existing pools, the same type TestForExistingPool
			// accepts.
			if (currentVol.getVolumeType() == 105)
				displayList.addElement(currentVol);
		}

		// Step 2: get all NSS volumes (freespaces) and add to list
		Vector freeSpaces = StorageMain.statStorage.getVolumeFreeSpaceList();
		for (int ii=0; ii < freeSpaces.size(); ii++)
		{
			Volume currentFSVol = (Volume)freeSpaces.elementAt(ii);
			Partition[] partitionList = currentFSVol.getPartitionList();
			// Only the first partition of a free-space volume is checked.
			Partition currentPart = partitionList[0];
			int partType = currentPart.getPartitionType();
			long currSize = currentFSVol.getVolumeSize();

			// Example: a type-0 free-space volume of 8 is skipped by the >= 10 test, and one of 50
			// whose partition type differs from createType is skipped too.
			if (currentFSVol.getVolumeType() == 0 &&
				partType == createType &&
				currSize >= 10)
				displayList.addElement(currentFSVol);
		}

		// step 3: get all free space space (unpartitioned)
		Vector freePartitions = StorageMain.statStorage.getPartitionFreeSpaceList();
		for (int ii=0; ii < freePartitions.size(); ii++)
		{
			Partition currentFSPart = (Partition)freePartitions.elementAt(ii);
			int partType = currentFSPart.getPartitionType();
			long currSize = currentFSPart.getPartitionSizeInMB();

			// Unpartitioned space must have partition type 0 and at least 10 in
			// getPartitionSizeInMB.
			if (partType == 0 &&
				currSize >= 10)
				displayList.addElement(currentFSPart);
		}

		NSSListData itemData = null;
		long itemPoolSize=0,itemPoolFree=0,itemBookedSize=0;
		String data="",deviceName="";
		int deviceType=0;
		// Builds one table row per displayList entry; ii is kept as the user object so a row leads
		// back to its Volume or Partition.
		for (int ii=0; ii < displayList.size(); ii++)
		{
			if (displayList.elementAt(ii) instanceof Volume)
			{
				Volume currentVol = (Volume)displayList.elementAt(ii);
				Partition currentPart = (Partition)currentVol.getPartitionList()[0];
				int currType = currentVol.getVolumeType();
				// Free space gets its device name from the partition and the partition type string
				// as its name, with nothing booked.
				if (currType == 0) {
					deviceName = currentPart.getNextFreeSpaceName();
					data = Partition.getTypeString(currentPart.getPartitionType());
					itemBookedSize = 0;
				}
				else {
					data = currentVol.getVolumeName();
					deviceName = currentPart.getNextFreeSpaceName();
					// For an existing pool the booked size is fetched from the server by pool
					// name.
					itemBookedSize = StorageMain.buildServerMessage.getPoolProperties(data).getBookedSizeInMB();
				}
				deviceType = currentVol.getVolumeType();
				itemPoolSize = currentVol.getVolumeSize();
				// Free is set to the full volume size, and column 2 shows that value.
				itemPoolFree = currentVol.getVolumeSize();
			}
			else
				if (displayList.elementAt(ii) instanceof Partition)
				{
					Partition currentPart = (Partition)displayList.elementAt(ii);
					data = adminRes.getString("unpartType");
					deviceName = currentPart.getUnpartitionedName();
					// Type 0 makes getValueAt show the device name rather than the "unpartType"
					// label.
					deviceType = 0;
					itemPoolSize = currentPart.getPartitionSizeInMB();
					itemPoolFree = currentPart.getPartitionSizeInMB();
					itemBookedSize = 0;
				}
				else
					continue;

			itemData = new NSSListData(data);
			itemData.setType(deviceType);
			itemData.setDeviceName(deviceName);
			itemData.setUseThis(false);
			itemData.setTotalSize(itemPoolSize);
			itemData.setFreeSize(itemPoolFree);
			itemData.setBookedSize(itemBookedSize);
			// Example: with one pool, one free-space volume and one unpartitioned region, the rows
			// carry user objects 0, 1 and 2 in that order.
			itemData.setUserObject(new Integer(ii));
			customDataModel.addNode(itemData);
		}
	}

	/**
	 * Turns the current selection into server storage. It creates an NSS partition on
	 * unpartitioned space, then either points the new volume at an existing pool or creates a
	 * pool, and returns 0 or the failing code. It needs curData, displayList, poolSize and objSize
	 * from the earlier steps.
	 */
	public static int processDeviceList()
	{
		int ret = 0;
		Volume selVolume = null;
		Partition selPartition = null;

		// A share-state override accepted during an earlier run must not carry over to this one.
		ignoreShareState = false;
		if (getSelectedTableItem() == true)
		{
			// False only for an unpartitioned row, which must be promoted to a partition before a
			// pool can be put on it.
			if (TestForExistingPartition() == false)
			{
				Integer indx = (Integer)curData.getUserObject();
				int iItem = indx.intValue();
				selPartition = (Partition)displayList.elementAt(iItem);
				if ((ret=createNSSPartition(selPartition, poolSize)) != 0)
				{
					// createNSSPartition returns 20017 when the prompt is answered with 16, and
					// 20896 when the shared-disk retry is declined; neither is shown as a server
					// error here.
					if ((ret != 20896) && (ret != 20017))
						BuildC1ServerMessage.displayServerError(ret);
					// Undoes the createType stamp that createNSSPartition put on the partition
					// object, so it still reads as unpartitioned.
					selPartition.setPartType(0);
					return ret;
				}
			}

			if (TestForExistingPool(selPartition) == true)
			{
				newVolume.setLogicalVolumePoolName(curData.getName());
				newVolume.setVolumeQuota(objSize);
				newVolume.setVolumeUnlimitedQuota(noQuotaCheckbox.isSelected());
			}
			else
			{
				// A failure to resolve the row gives -1 without touching the server.
				if (curData == null)
				{
					ret = -1;
					return ret;
				}
					
				Integer indx = (Integer)curData.getUserObject();
				int iItem = indx.intValue();
				// For a free-space row the partition comes from its volume; for an unpartitioned
				// row selPartition still holds the partition created above.
				if (displayList.elementAt(iItem) instanceof Volume)
				{
					selVolume = (Volume)displayList.elementAt(iItem);
					selPartition = StorageMain.getPartitionFromVolume(selVolume);
				}

				// Any nonzero code from pool creation is returned unchanged; createNSSPool has
				// already shown its message.
				if ((ret=createNSSPool(selPartition, selVolume, poolSize)) != 0)
					return ret;

				newVolume.setVolumeQuota(objSize);
				newVolume.setVolumeUnlimitedQuota(noQuotaCheckbox.isSelected());
			}
		}
		return ret;
	}


	/**
	 * Refreshes curData from the table selection and reports whether a valid row is selected;
	 * curData becomes null otherwise.
	 */
	public static boolean getSelectedTableItem()
	{
		boolean itemSelected = false;
		NSSListData listData = null;

		int size = customDataModel.nodevector.size();
		int row = deviceTable.getSelectedRow();
		if ((size > 0) && (row < size) && (row >= 0))
		{
			itemSelected = true;
			listData = (NSSListData)customDataModel.nodevector.elementAt(row);
		}
		// Assigned even when nothing is selected, so a stale row cannot survive a cleared
		// selection.
		curData = listData;
		return (itemSelected);
	}

	/***********************************************************
		TestForExistingPool()

		Search list objects for volume of appropriate type
		that is being selected in the dialog.
	************************************************************/
	public static boolean TestForExistingPool(Partition partition)
	{
		// Returns true only when curData is set and its displayList entry is a Volume of type 105;
		// free-space volumes and partitions give false.
		boolean isExistingPool = false;

		if (curData == null)
			return isExistingPool;

		Integer indx = (Integer)curData.getUserObject();
		int iItem = indx.intValue();
		if (displayList.elementAt(iItem) instanceof Volume)
		{
			Volume selVolume = (Volume)displayList.elementAt(iItem);
			Partition selPartition = StorageMain.getPartitionFromVolume(selVolume);
			int volType = selVolume.getVolumeType();
			if (volType == 105)
				isExistingPool = true;
		}

		return isExistingPool;
	}

	/***********************************************************
		TestForExistingPartition()

		Returns false when the selected item is unpartitioned
		free space, true otherwise.
	************************************************************/
	public static boolean TestForExistingPartition()
	{
		// Needs curData to be non-null, because its user object is read at once; a Volume row
		// always counts as partitioned.
		boolean isPartitioned = true;

		Integer indx = (Integer)curData.getUserObject();
		int iItem = indx.intValue();
		if (displayList.elementAt(iItem) instanceof Partition)
		{
			Partition currentPart = (Partition)displayList.elementAt(iItem);
			int partType = currentPart.getPartitionType();
			if (partType == 0)
				isPartitioned = false;
		}

		return isPartitioned;
	}

	/***********************************************************
		TestForSharedDevice();

		determine if the device selected is a shared device
		if shared, cluster_enable button should be displayed
	************************************************************/
	public static boolean TestForSharedDevice()
	{
		// Reports whether the disk under the selection is sharable. Unpartitioned space and
		// free-space volumes are checked through their disk drive, while an existing pool or no
		// selection gives false.
		boolean isShared = false;
		Partition selPartition = null;

		if (getSelectedTableItem() == true)
		{
			Integer indx = (Integer)curData.getUserObject();
			int iItem = indx.intValue();
			boolean isPartitioned = TestForExistingPartition();

			if (isPartitioned == false)
			{
				Partition part = (Partition)displayList.elementAt(iItem);
				isShared = part.getDiskDrive().getSharable();
			}
			else if (TestForExistingPool(selPartition) == false)
			{
				if (curData == null)
					return isShared;

				if (displayList.elementAt(iItem) instanceof Volume)
				{
					Volume vol = (Volume)displayList.elementAt(iItem);
					Partition part = StorageMain.getPartitionFromVolume(vol);
					isShared = part.getDiskDrive().getSharable();
				}
			}
		}
		return isShared;
	}

	/**
	 * Asks for the new pool's name and size and, for a sharable disk, its cluster settings. It
	 * returns false if the user cancels either dialog.
	 */
	public boolean DefinePoolNameAndSize()
	{
		boolean ret = false;
		poolName = new String("");
		// -1 survives only if the pool dialog closes without a valid OK, which is how a cancel is
		// detected below.
		poolSize = -1;

		try{
			// The dialog is modal and shows itself in its constructor, so this call returns only
			// after it closes.
			GetPoolInfoDialog getPoolDialog = new GetPoolInfoDialog(this, curData.getTotalSize());
		}
		catch (Exception e)
		{
			BuildC1ServerMessage.displayError(null, adminRes.getString("CreatePoolDialogError"));
		}

		// check to see if user cancelled pool creation
		if (poolSize == -1)
			return ret;

		newVolume.setLogicalVolumePoolName(poolName);
		ret = true;

		boolean isShared = TestForSharedDevice();
		if (isShared == true)
		{
			// StorageMain.NewVolume is the pool volume that GetPoolInfoDialog created on OK; its
			// cluster fields are reset to defaults, with NCP on, before the cluster dialog fills
			// them in.
			Volume pool = StorageMain.NewVolume;
			pool.setClusterVirtualServer(null);
			pool.setClusterCIFSVirtualServer(null);
			pool.setClusterIPAddress(null);
			pool.setClusterCIFS(false);
			pool.setClusterAFP(false);
			pool.setClusterNCP(true);

			try{
				// Also modal; it returns after OK, after Cancel, or at once when the server gives
				// no default virtual server.
				GetPoolClusterInfoDialog getPoolClusterDialog = new GetPoolClusterInfoDialog(this);
			}
			catch (Exception e)
			{
				BuildC1ServerMessage.displayError(null, adminRes.getString("CreatePoolDialogError"));
			}

			// The cluster dialog's Cancel nulls the virtual server, so cluster-enabled with no
			// server name means pool creation was cancelled.
			if ((pool.getClusterEnable()) && (pool.getClusterVirtualServer() == null))
				 return false;

			ret = true;
		}

		return ret;
	}

	/***********************************************************
		createNSSPartition()

		Supporting function to promote existing free space into
		new NSS partition.
	************************************************************/
	private static int createNSSPartition(Partition partition, long SizeInMB)
	{
		// Promotes free space to a partition of type createType and the given size. It returns 0,
		// 20017 when the warning is answered with 16, or the server's code.
		int ret = 0;
		String newLine = adminRes.getString("newLine");
		String promptMsg = adminRes.getString("CreateImplicitPartWarning1") +
				newLine + newLine +
				adminRes.getString("CreateImplicitPartWarning2") +
				newLine + newLine +
				adminRes.getString("CreateImplicitPartWarning3");

		// A reply of 16 ends here without changing the partition.
		if (BuildC1ServerMessage.displayWarningWithCancel(null, promptMsg) == 16)
			 return 20017;

		partition.setPartType(createType);
		partition.setPartitionSizeInMB(SizeInMB);
		partition.setHotFixSizeInBytes(102400L);
		// The data size is what remains of the partition after the 102400-byte hot-fix area.
		partition.setDataSize(partition.getPartitionSize() - partition.getHotFixSize());
		partition.setMirrorID(-1);
		partition.setPartLabel(null);
		ret = StorageMain.buildServerMessage.createPartition(partition, false);

		// Code 20896 gets a second warning; any reply other than 16 retries with the flag set to
		// true and marks ignoreShareState for the pool step.
		if (ret == 20896)
		{
			if (BuildC1ServerMessage.displayWarningWithCancel (
				adminRes.getString("AddPartitionErrTitle"),
				adminRes.getString("AddPartitionSharedErr1") + newLine + newLine +
				adminRes.getString("AddPartitionSharedErr2")) != 16)
			{
				ignoreShareState = true;
				ret = StorageMain.buildServerMessage.createPartition(partition, true);
			}
		}

		// 20896 is not shown here; processDeviceList also skips it.
		if ((ret != 0) && (ret != 20896))
			BuildC1ServerMessage.displayServerError(ret);

		return ret;
	}

	/***********************************************************
		createNSSPool()

		Supporting function to create new NSS pool on existing
		NSS partition.
	************************************************************/
	private static int createNSSPool(Partition partition, Volume vol, long SizeInMB)
	{
		// Builds a single-segment pool on the partition in StorageMain.NewVolume and asks the
		// server to create it. On code 20896 it retries once after confirmation, and for any other
		// failure it formats a message by error code.
		int ret = 0;
		long offset = 0;
		String newLine = adminRes.getString("newLine");

		Volume poolVolume = StorageMain.NewVolume;

		poolVolume.setPoolAttribs(0L);
		poolVolume.setPoolAttribsMask((long)0);
		poolVolume.setActivateNow(true);

		// The pool gets exactly one segment, and earlier segments are cleared first.
		poolVolume.clearVolumeSegment();
		if (vol != null) {
			Vector segList = vol.getVolumeSegmentList();
			VolumeSegment volSeg = (VolumeSegment)(segList.elementAt(0));
			// A free-space volume's segment starts at its first segment's offset; a freshly made
			// partition starts at 0.
			offset = volSeg.getOffset();
		}

		VolumeSegment segment = new VolumeSegment(partition, poolSize, 0L, offset);
		poolVolume.addVolumeSegment(segment);

		// When ignoreShareState is already true from the partition step, the 20896 prompt below is
		// skipped.
		if ((ret=StorageMain.createPool(poolVolume, ignoreShareState)) != 0)
		{
			if ((ret == 20896) &&
					(ignoreShareState == false))
			{
				if (BuildC1ServerMessage.displayWarningWithCancel (
						adminRes.getString("AddPoolErrTitle"),
						adminRes.getString("AddPoolSharedErr1") + newLine + newLine +
						adminRes.getString("AddPoolSharedErr2")) != 16)
				{
					ignoreShareState = true;
					ret = StorageMain.createPool(poolVolume, ignoreShareState);
				}
			}
		}

		if ((ret != 0) && (ret!= 20896))
		{
			String errmsg = "";
			// Codes 86 and 20898 have their own messages; any other code is reported with its
			// number.
			if (ret == 86)
				errmsg = MessageFormat.format (adminRes.getString("createPoolAccessError"),
					String.valueOf(ret), poolVolume.getVolumeName(), nssC1LibMain.getServerName());
			else if (ret == 20898)
				errmsg = MessageFormat.format (adminRes.getString("DuplicateClusterIPAddress"),
					poolVolume.getVolumeName(), nssC1LibMain.getServerName());
			else
				errmsg = MessageFormat.format (adminRes.getString("CreatePoolError"),
					poolVolume.getVolumeName(), nssC1LibMain.getServerName(),
					String.valueOf(ret));

			BuildC1ServerMessage.displayError(null, errmsg);
		}
		else
			newVolume.setLogicalVolumePoolName(poolName);

		return ret;
	}

	/**
	 * Static accessor for the quota last accepted by nextPage.
	 */
	public static long getObjectSize() {
		return objSize;
	}

	public void tableChanged(TableModelEvent e)
	{
	}

	/**
	 * The no-quota box swaps the field between the localized noQuotaSize text, disabled, and the
	 * last accepted objSize, enabled again.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == noQuotaCheckbox)
		{
			if (noQuotaCheckbox.isSelected())
			{
				objSizeText.setText(adminRes.getString("noQuotaSize"));
				objSizeText.setEnabled(false);
			}
			else
			{
				objSizeText.setText(String.valueOf(objSize));
				objSizeText.setEnabled(true);
			}
		}
    }


	/**
	 * Table model over a vector of NSSListData rows with three columns: the name, the booked size
	 * and the available size.
	 */
	protected static class CustomDataModel extends AbstractTableModel
	{

		// This field is used as data model for the JTable
		private String[] columnNames;
		/**
		 * Public, because the page reads rows directly by selected index; clearVector replaces the
		 * vector object, so no reference to it should be kept.
		 */
		public Vector nodevector;

		private final CreateGetLVolDevice device;

		public CustomDataModel(final CreateGetLVolDevice device) {
	    	super( );
			this.device = device;
			columnNames = new String[] {
				adminRes.getString("NameHeader"),
				adminRes.getString("volTotalQuotaHeader"),
				adminRes.getString("volAvailHeader")
				};

			nodevector = new Vector();
		}


		public String getColumnName(int column)
		{
			return columnNames[column];
		}

		public int getColumnCount()
		{
			return columnNames.length;
		}

		public int getRowCount()
		{
			return nodevector.size();
		}

		public boolean isCellEditable(int row, int column)
		{
			// Only a Boolean column is editable, and the type is taken from row 0's value.
			Class columnType = getColumnClass(column);
			String columnName = getColumnName(column);
			if (columnType == Boolean.class)
				return true;
			else
				return false;
		}

		public Class getColumnClass(int col)
		{
			// With no rows getValueAt returns an empty String, so every column then reports
			// String.
			return getValueAt(0, col).getClass();
		}

		public Object getValueAt(int row, int col)
		{
			// Out-of-range rows and unknown columns give an empty String rather than an exception.
			Object retval = new String("");

			if ((row < 0) || (row >= nodevector.size()))
				return retval;

			NSSListData data = (NSSListData) nodevector.elementAt(row);
			switch (col) {
				// Type-0 rows, meaning free or unpartitioned space, show the device name; pools
				// show the pool name.
				case 0:
					String tmp = data.getDeviceName();
					if (data.getType() == 0)
						retval = data.getDeviceName();
					else
						retval = data.getName();
					break;
				case 1:
					// Sizes are returned as Integer objects built from the long values.
					retval = new Integer((String.valueOf(data.getBookedSize())));
					break;
				case 2:
					retval = new Integer((String.valueOf(data.getFreeSize())));
					break;
				default:
					break;
			}
			return retval;
		}

		/*
		 * Add a row data (NSSListData obj) to vector
		 * to be displayed by the table model
		 */
		public void addNode(NSSListData ndata)
		{
			nodevector.addElement(ndata);
		}


		/**
		 * Dumps every row to standard output.
		 */
		public void printInfo()
		{
			NSSListData data;
			System.out.println("This device data model has elements "+ nodevector.size());
			for (int i = 0; i < nodevector.size(); i++)
			{
					 data = (NSSListData) nodevector.elementAt(i);
				System.out.println("Node"+i+" useThis="+data.getUseThis()+" name="+data.getName() +
						" type="+data.getType()+
						" Device Name ="+data.getDeviceName()+
						" Total Size ="+data.getTotalSize()+
						" Free Size ="+data.getFreeSize()+
						" Used Size ="+data.getUsedSize()+
						" Booked Size = "+data.getBookedSize());
			}
		}

		/**
		 * value must be a Boolean, or the cast throws; false changes nothing, and true clears
		 * useThis on the first row that has it.
		 */
		private void updateTable(Object value, int rows, int column) {

			/*
			 * Nothing to do unless the new value is true
			 */
			if( ((Boolean) value).booleanValue() == false )
			{
				return;
			}
			/*
			 * Clear useThis on the first row that has it set
			 * and update the JTable
			 */
			for (int i = 0; i < nodevector.size(); i++)
			{
				NSSListData data = (NSSListData) nodevector.elementAt(i);
				if(data.getUseThis() == true)
				{
					data.setUseThis(false);
					fireTableCellUpdated(rows, column);
					break;
				}
			}
		}

		// Clear all the vector contents
		public void clearVector()
		{
			// A fresh vector is assigned after the old one is emptied, so getRowCount reads zero
			// at once.
			nodevector.removeAllElements();
			nodevector = new Vector(10);
			return;
		}
	}

	/**
	 * Renderer that writes the static selected flag and shows String cells as label text; Boolean
	 * and Integer columns are returned without updating the text.
	 */
	protected static class CustomCellRenderer extends JLabel implements TableCellRenderer
	{
		private CustomDataModel model;

		private final CreateGetLVolDevice device;

		public CustomCellRenderer(final CreateGetLVolDevice device, CustomDataModel dm )
		{
			this.device = device;
			model = dm;
		}

		public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			selected = isSelected;

			if (model.getColumnClass(column) == Boolean.class ||
				model.getColumnClass(column) == Integer.class) {
				return this;
			}

			// Any column other than Boolean or Integer must hold a String, or this cast fails.
			String data = (String) model.getValueAt(row, column);
			setText(data);
			return this;
		}

	}


	/**
	 * Modal dialog asking for a new pool's name and a size of 10 up to maxSize. On OK it writes
	 * CreateGetLVolDevice.poolName, poolSize and a new StorageMain.NewVolume.
	 */
	protected static class GetPoolInfoDialog extends JDialog implements ActionListener
	{
		JTextField nameText;
		JTextField sizeText;
		JButton             okButton;
		JButton             cancelButton;
		JButton	            helpButton;
		long maxSize;

		private final CreateGetLVolDevice device;

		public GetPoolInfoDialog(final CreateGetLVolDevice device, long maxObjectSize  )
		{
			// A new hidden JFrame is the owner; the page's wizard is used only for positioning.
			super(new JFrame(), adminRes.getString("poolCreateTitle"), true);
			this.device = device;
			nameText = new JTextField(20);
			okButton = new JButton();
			cancelButton = new JButton();
			helpButton =  new JButton();
			setName("GetPoolInfoDialog");
			maxSize = maxObjectSize;
			setFont(new Font("Dialog", Font.BOLD, 12));
			setLocation(300, 300);
			setSize(500, 454);
			setResizable(false);
			setModal(true);
			setLocationRelativeTo(CreateGetLVolDevice.wiz);
			setVisible(false);
			initWindow();
			// For a modal dialog this call blocks, so the constructor returns only after OK or
			// Cancel disposes it.
			setVisible(true);
		}

		private void initWindow()
		{
			getContentPane().setLayout(null);
			NTitledPanel panel = null;
			Component component1 = null;
			JLabel label = null;

			// The intro text is formatted with the new volume's name from the page.
			component1 = new NWrapLabel(MessageFormat.format(	adminRes.getString("PoolDefinedInfo"),
								device.newObjectName));
			getContentPane().add(component1);
			component1.setBounds(10, 10, 480, 80);

			panel = new NTitledPanel(adminRes.getString("poolNameTitle"));
			getContentPane().add(panel);
			panel.setLayout(null);
			panel.setBounds(10, 100, 480, 140);

			component1 = new NWrapLabel(adminRes.getString("EnterPoolName"));
			panel.add(component1);
			component1.setBounds(10, 20, 460, 80);

			label = new JLabel(adminRes.getString("nameLabel"));
			Loc.setText(label, nameText, label.getText());
			label.setLabelFor(nameText);
			label.setBounds(10, 100, 60, 20);
			NConeFactory.novellJTextField(nameText, Loc.removeHotChar(label.getText()), "");
			panel.add(label);
			nameText.setBounds(70, 100, 170, 20);
			panel.add(nameText);

			panel = new NTitledPanel(adminRes.getString("poolSizeTitle"));
			getContentPane().add(panel);
			panel.setLayout(null);
			panel.setBounds(10, 270, 480, 100);

			Long tmp = new Long(maxSize);
			// maxSize is shown in the help text and is also the default size below.
			component1 = new NWrapLabel(MessageFormat.format(adminRes.getString("poolSizeInfoLabel2"), tmp.toString()));
			panel.add(component1);
			component1.setBounds(10, 20, 460, 40);

			label = new JLabel(adminRes.getString("objectSize"));
			NConeFactory.novellJLabel(label, Loc.removeHotChar(adminRes.getString("objectSize")), "");
			label.setLabelFor(sizeText);
			label.setBounds(10, 60, 60, 20);
			panel.add(label);
			sizeText = new JTextField(String.valueOf(maxSize), 20);
			NConeFactory.novellJTextField(sizeText, "", "");
			sizeText.setBounds(70, 60, 170, 20);
			panel.add(sizeText);

			okButton.setText(adminRes.getString("OKButton"));
			NConeFactory.novellJButton(okButton, Loc.removeHotChar(adminRes.getString("OKButton")), "");
			getContentPane().add(okButton);
			okButton.setBounds(230, 380, 80, 24);
			okButton.addActionListener(this);

			cancelButton.setText(adminRes.getString("CancelButton"));
			NConeFactory.novellJButton(cancelButton, Loc.removeHotChar(adminRes.getString("CancelButton")), "");
			cancelButton.addActionListener(this);
			getContentPane().add(cancelButton);
			cancelButton.setBounds(320, 380, 80, 24);

			helpButton.setText(adminRes.getString("HelpButton"));
			NConeFactory.novellJButton(helpButton, Loc.removeHotChar(adminRes.getString("HelpButton")), "");
			getContentPane().add(helpButton);
			helpButton.setBounds(410, 380, 80, 24);
			helpButton.addActionListener(this);
		}


		/** This implements ActionListener for buttons and keyboard actions. */
		public void actionPerformed(ActionEvent evt)
		{
			// Cancel just closes the dialog, so poolSize keeps -1. OK closes only when parsing and
			// testNameAndSize both succeed, and otherwise the dialog stays open for another try.
			long sizeval;
			String nameval;
			int errval = 0;

			Object source = evt.getSource();
			if (source == cancelButton && cancelButton.isEnabled() == true)
			{
				setVisible(false);
				dispose();
			}
			else
			if (source == okButton && okButton.isEnabled() == true)
			{
				   nameval = nameText.getText();
				   try {
					  // Parsed as an int and widened, so non-numeric text shows the size error and
					  // keeps the dialog open.
					  sizeval = new Integer(sizeText.getText()).longValue();
				   } catch (NumberFormatException nfe) {
					  BuildC1ServerMessage.displayServerError(BuildC1ServerMessage.ERR_VOLUME_SIZE);
					  return;
				   }
				   if ((errval=testNameAndSize(nameval, sizeval)) == 0 ) {
					  // The stored name is upper-cased and trimmed, the same form testNameAndSize
					  // checked.
					  CreateGetLVolDevice.poolName = nameval.toUpperCase().trim();
					  CreateGetLVolDevice.poolSize = sizeval;
					  // NewVolume is replaced with a fresh type-105 volume, which
					  // DefinePoolNameAndSize and createNSSPool then configure.
					  StorageMain.NewVolume = new Volume(CreateGetLVolDevice.poolName, 105);
					  StorageMain.NewVolume.setPoolLSSType(adminRes.getString("ZLSSType"));
					  setVisible(false);
					  dispose();
				   }

			} else if (source == helpButton) {

				showHelp();

			}
		}

		/**
		 * Returns 0 when the name is valid and unique and the size is within range; it returns -1
		 * for a name problem and 8 for a size problem, and only the size error is shown from here.
		 */
		private int testNameAndSize(String nameval, long sizeval)
		{
			int errval = 0;

			nameval = nameval.toUpperCase().trim();
			if (!StorageMain.validNameSyntax(nameval))
				errval = -1;
			else if (Volume.isUniqueName(nameval) == false)
				errval = -1;
			else if (sizeval < 10 ||
				sizeval > maxSize) {
				// Example: with maxSize 500, an entry of 5 or 600 gives 8, while 10 and 500 are
				// accepted.
				errval = 8;
				BuildC1ServerMessage.displayServerError(errval);
			}

			return errval;
		}

		public void showHelp () {
			device.theShell.launchHelp("novellnss", "createnewpool", this);
		}

 	}


	/**
	 * Modal dialog for a pool's cluster settings: enable flag, virtual server names, IP address
	 * and protocols. It shows only when the server supplies a default virtual server and writes
	 * the result into StorageMain.NewVolume.
	 */
	protected static class GetPoolClusterInfoDialog extends JDialog implements ActionListener, KeyListener
	{
		private JCheckBox clusterEnableCheckBox;

		private NTitledPanel clusterPanel;
		private JLabel virtualServerLabel;
		private JLabel cifsVirtualServerLabel;
		private JTextField virtualServerText;
		private JTextField cifsVirtualServerText;
		private JLabel ipAddressLabel;

		private NTextField ipAddressText1;
		private NTextField ipAddressText2;
		private NTextField ipAddressText3;
		private NTextField ipAddressText4;

		private JCheckBox ncpCheckBox;
		private JCheckBox afpCheckBox;
		private JCheckBox cifsCheckBox;

		/**
		 * Latest text of the four IP fields, refreshed on every key release; OK validates these
		 * copies, and keyTyped restores them after bad input.
		 */
		private String ipAddress1;
		private String ipAddress2;
		private String ipAddress3;
		private String ipAddress4;

		JButton             okButton;
		JButton			   cancelButton;
		JButton			   helpButton;

		/**
		 * Largest value an IP octet may hold.
		 */
		private static final int MAX_BYTE_VALUE = 255;
		/**
		 * Maximum digits per octet field.
		 */
		private static final int BYTE_FIELD_WIDTH = 3;

		private final CreateGetLVolDevice device;

		public GetPoolClusterInfoDialog(final CreateGetLVolDevice device)
		{
			super(new JFrame(), adminRes.getString("ClusterPoolCreateTitle"), true);
			this.device = device;
			clusterEnableCheckBox = new JCheckBox();

			virtualServerText = new JTextField(256);
			cifsVirtualServerText = new JTextField(256);
			ipAddressText1 = new NTextField(BYTE_FIELD_WIDTH);
			ipAddressText2 = new NTextField(BYTE_FIELD_WIDTH);
			ipAddressText3 = new NTextField(BYTE_FIELD_WIDTH);
			ipAddressText4 = new NTextField(BYTE_FIELD_WIDTH);

			ncpCheckBox = new JCheckBox();
			afpCheckBox = new JCheckBox();
			cifsCheckBox = new JCheckBox();

			ipAddress1 = new String("");
			ipAddress2 = new String("");
			ipAddress3 = new String("");
			ipAddress4 = new String("");

			okButton = new JButton();
			cancelButton = new JButton();
			helpButton =  new JButton();
			setName("GetPoolClusterInfoDialog");
			setFont(new Font("Dialog", Font.BOLD, 12));
			setLocation(300, 300);
			setSize(500, 454);
			setResizable(false);
			setModal(true);
			setLocationRelativeTo(CreateGetLVolDevice.wiz);
			setVisible(false);
			// initWindow must run before the status handling below, because that code uses
			// cifsVirtualServerLabel, which is created there.
			initWindow();

			Volume curObject = StorageMain.NewVolume;
			int status = 0;
			// A status of 0 is kept when a virtual server is already set, so the dialog is shown
			// without asking the server.
			if (curObject.getClusterVirtualServer() == null)
				status = StorageMain.buildServerMessage.getPoolDefaultVirtualServer (
						curObject);

			if (status == 0) {
				curObject.setClusterEnable (true);
				virtualServerText.setText (curObject.getClusterVirtualServer());
				cifsVirtualServerText.setText (curObject.getClusterCIFSVirtualServer());
				cifsVirtualServerText.setEnabled(cifsCheckBox.isSelected());
				cifsVirtualServerLabel.setEnabled(cifsCheckBox.isSelected());
				clusterEnableCheckBox.setVisible(true);
				clusterEnableCheckBox.setEnabled(true);
                // Blocks here until the modal dialog is closed.
                setVisible(true);
            } else if (status == 20896) {
				clusterEnableCheckBox.setVisible(true);
				clusterEnableCheckBox.setEnabled(false);
				BuildC1ServerMessage.displayWarning (null,
					adminRes.getString("ClusterPoolNoSoftware"));
			} else {
				clusterEnableCheckBox.setVisible(false);
			}

			// Without a usable default, clustering is turned off and the server names cleared, so
			// DefinePoolNameAndSize's cancel check does not fire.
			if (status != 0) {
				curObject.setClusterEnable (false);
				curObject.setClusterVirtualServer (null);
				curObject.setClusterCIFSVirtualServer (null);
				dispose();
			}
		}

		private void initWindow()
		{
			getContentPane().setLayout(null);
			Component component = null;
			JLabel component1 = null;

			component = new NWrapLabel(MessageFormat.format( adminRes.getString("ClusterDefinedInfo"), device.newObjectName));
			getContentPane().add(component);
			component.setBounds(10, 10, 480, 80);

			clusterEnableCheckBox.setText( adminRes.getString("ClusterEnableOnCreate"));
            NConeFactory.novellJCheckBox(clusterEnableCheckBox, Loc.removeHotChar(adminRes.getString("ClusterEnableOnCreate")), "");
			clusterEnableCheckBox.setMnemonic((int)(adminRes.getString("ClusterEnableMnemonic")).charAt(0));
			getContentPane().add(clusterEnableCheckBox);
			clusterEnableCheckBox.setBounds(10, 100, 340, 20);
			// The box starts checked to match setClusterEnable(true) in the constructor.
			clusterEnableCheckBox.setSelected(true);
			clusterEnableCheckBox.addActionListener(this);

			clusterPanel = new NTitledPanel(adminRes.getString("ClusterPanel"));
			clusterPanel.setLayout(null);
			getContentPane().add(clusterPanel);
			clusterPanel.setLayout(null);
			clusterPanel.setBounds(10, 140, 480, 180);

			virtualServerLabel = new JLabel();
			virtualServerLabel.setText( adminRes.getString("ClusterVirtualServerName"));
			virtualServerLabel.setLabelFor(virtualServerText);
			clusterPanel.add(virtualServerLabel);
			virtualServerLabel.setBounds(10, 30, 120, 20);
			Loc.setText(virtualServerLabel, virtualServerText,adminRes.getString("ClusterVirtualServerName"));
			clusterPanel.add(virtualServerText);
			virtualServerText.setBounds(130, 30, 210, 24);

			cifsVirtualServerLabel = new JLabel();
			cifsVirtualServerLabel.setText( adminRes.getString("ClusterCIFSVirtualServerName"));
			cifsVirtualServerLabel.setLabelFor(cifsVirtualServerText);
			clusterPanel.add(cifsVirtualServerLabel);
			cifsVirtualServerLabel.setBounds(10, 60, 120, 20);
			Loc.setText(cifsVirtualServerLabel, cifsVirtualServerText,adminRes.getString("ClusterCIFSVirtualServerName"));
			clusterPanel.add(cifsVirtualServerText);
			cifsVirtualServerText.setBounds(130, 60, 210, 24);

			ipAddressLabel = new JLabel();
			ipAddressLabel.setText( adminRes.getString("ClusterIPAddress"));
			ipAddressLabel.setLabelFor(ipAddressText1);
			clusterPanel.add(ipAddressLabel);
			ipAddressLabel.setBounds(10, 90, 120, 20);
			Loc.setText(ipAddressLabel, ipAddressText1,adminRes.getString("ClusterIPAddress"));
			clusterPanel.add(ipAddressText1);
			// Each octet field is 30 pixels wide with a period label between it and the next.
			ipAddressText1.setBounds(130,  90, 30, 24);
			ipAddressText1.addKeyListener(this);

			component1 = new JLabel(adminRes.getString("period"));
			clusterPanel.add(component1);
			component1.setBounds(163, 90, 5, 24);

			clusterPanel.add(ipAddressText2);
			ipAddressText2.setBounds(170,  90, 30, 24);
			ipAddressText2.addKeyListener(this);

			component1 = new JLabel(adminRes.getString("period"));
			clusterPanel.add(component1);
			component1.setBounds(203, 90, 5, 24);

			clusterPanel.add(ipAddressText3);
			ipAddressText3.setBounds(210,  90, 30, 24);
			ipAddressText3.addKeyListener(this);

			component1 = new JLabel(adminRes.getString("period"));
			clusterPanel.add(component1);
			component1.setBounds(243, 90, 5, 24);

			clusterPanel.add(ipAddressText4);
			ipAddressText4.setBounds(250,  90, 30, 24);
			ipAddressText4.addKeyListener(this);

			component1 = new JLabel();
			component1.setText( adminRes.getString("ClusterAdvertisingProtocols"));
			clusterPanel.add(component1);
			component1.setBounds(10, 120, 200, 20);


			ncpCheckBox.setText( adminRes.getString("ClusterNCPProtocol"));
            NConeFactory.novellJCheckBox(ncpCheckBox, Loc.removeHotChar(adminRes.getString("ClusterNCPProtocol")), "");
			ncpCheckBox.setMnemonic((int)(adminRes.getString("ClusterNCPProtocolMnemonic")).charAt(0));
			clusterPanel.add(ncpCheckBox);
			ncpCheckBox.setBounds(10, 140, 100, 20);
			// NCP starts checked, matching the default DefinePoolNameAndSize sets; CIFS and AFP
			// start cleared.
			ncpCheckBox.setSelected(true);

			cifsCheckBox.setText( adminRes.getString("ClusterCIFSProtocol"));
            NConeFactory.novellJCheckBox(cifsCheckBox, Loc.removeHotChar(adminRes.getString("ClusterCIFSProtocol")), "");
			cifsCheckBox.setMnemonic((int)(adminRes.getString("ClusterCIFSProtocolMnemonic")).charAt(0));
			clusterPanel.add(cifsCheckBox);
			cifsCheckBox.setBounds(120, 140, 100, 20);
			cifsCheckBox.setSelected(false);
			cifsCheckBox.addActionListener(this);

			afpCheckBox.setText( adminRes.getString("ClusterAFPProtocol"));
            NConeFactory.novellJCheckBox(afpCheckBox, Loc.removeHotChar(adminRes.getString("ClusterAFPProtocol")), "");
			afpCheckBox.setMnemonic((int)(adminRes.getString("ClusterAFPProtocolMnemonic")).charAt(0));
			clusterPanel.add(afpCheckBox);
			afpCheckBox.setBounds(230, 140, 100, 20);
			afpCheckBox.setSelected(false);

			okButton.setText(adminRes.getString("OKButton"));
			NConeFactory.novellJButton(okButton, Loc.removeHotChar(adminRes.getString("OKButton")), "");
			getContentPane().add(okButton);
			okButton.setBounds(230, 380, 80, 24);
			okButton.addActionListener(this);

			cancelButton.setText(adminRes.getString("CancelButton"));
            NConeFactory.novellJButton(cancelButton, Loc.removeHotChar(adminRes.getString("CancelButton")), "");
            cancelButton.addActionListener(this);
			getContentPane().add(cancelButton);
			cancelButton.setBounds(320, 380, 80, 24);

			helpButton.setText(adminRes.getString("HelpButton"));
			NConeFactory.novellJButton(helpButton, Loc.removeHotChar(adminRes.getString("HelpButton")), "");
			getContentPane().add(helpButton);
			helpButton.setBounds(410, 380, 80, 24);
			helpButton.addActionListener(this);
		}


		/** This implements ActionListener for buttons and keyboard actions. */
		public void actionPerformed(ActionEvent evt)
		{
			// The CIFS checkbox enables its name field, the enable checkbox shows or hides the
			// panel and updates the pool, and Cancel nulls the virtual server to signal the
			// cancel. OK validates and stores the settings only while clustering is enabled.
			Object source = evt.getSource();
			if (source == cifsCheckBox)
			{
				cifsVirtualServerText.setEnabled(cifsCheckBox.isSelected());

				cifsVirtualServerLabel.setEnabled(cifsCheckBox.isSelected());
			}
            else if (source == clusterEnableCheckBox)
            {
				clusterPanel.setVisible(clusterEnableCheckBox.isSelected());
				Volume pool = StorageMain.NewVolume;
				pool.setClusterEnable(clusterEnableCheckBox.isSelected());
            }
			else if (source == cancelButton && cancelButton.isEnabled() == true)
			{
				// A null virtual server is what DefinePoolNameAndSize reads as a cancel.
				Volume pool = StorageMain.NewVolume;
				pool.setClusterVirtualServer (null);
				setVisible(false);
				dispose();
            }
			else if (source == okButton && okButton.isEnabled() == true)
			{
				Volume pool = StorageMain.NewVolume;

				// With clustering disabled, OK closes without checking or storing the fields.
				if (pool.getClusterEnable() == true)
  			{
					String virname = virtualServerText.getText().toUpperCase();
					if (virname == null || virname.length() == 0)
					{
						BuildC1ServerMessage.displayError (null,
							adminRes.getString("ClusterPoolMissingNameError"));
						return;
					}

					String cifsvirname = cifsVirtualServerText.getText().toUpperCase();
					// The CIFS name is checked only when CIFS is chosen: at most 16 characters and
					// different from the main virtual server name, compared after upper-casing
					// both.
					if (cifsCheckBox.isSelected() == true &&
						 (cifsvirname.length() > 16 ||
						 cifsvirname.equals(virname)))
					{
						BuildC1ServerMessage.displayError (null,
							adminRes.getString("ClusterPoolCIFSNameError"));
						return;
					}

					// stringToInt gives -1 for text it cannot convert, and that also fails the
					// check below.
					int b1 = StorageMain.statStorage.stringToInt (ipAddress1);
					int b2 = StorageMain.statStorage.stringToInt (ipAddress2);
					int b3 = StorageMain.statStorage.stringToInt (ipAddress3);
					int b4 = StorageMain.statStorage.stringToInt (ipAddress4);
					if (b1 == -1 || ipAddress1.length() == 0 || b1 > MAX_BYTE_VALUE ||
						 b2 == -1 || ipAddress2.length() == 0 || b2 > MAX_BYTE_VALUE ||
						 b3 == -1 || ipAddress3.length() == 0 || b3 > MAX_BYTE_VALUE ||
						 b4 == -1 || ipAddress4.length() == 0 || b4 > MAX_BYTE_VALUE)
					{
						BuildC1ServerMessage.displayError (null,
							adminRes.getString("ClusterPoolIPAddressError"));
						return;
					}

					pool.setClusterVirtualServer (virname);

					if (cifsCheckBox.isSelected() == true)
						pool.setClusterCIFSVirtualServer (cifsvirname);
					else
  					pool.setClusterCIFSVirtualServer (null);

					pool.setClusterIPAddress (ipAddress1 + "." +
						ipAddress2 + "." + ipAddress3 + "." + ipAddress4);
					pool.setClusterCIFS (cifsCheckBox.isSelected());
					pool.setClusterAFP (afpCheckBox.isSelected());
					pool.setClusterNCP (ncpCheckBox.isSelected());
				}

				// Closing after a valid OK leaves the virtual server set, so the creation goes on.
				setVisible(false);
				dispose();
			} else if (source == helpButton) {

				showHelp();

			}
		}

		public void showHelp () {
			device.theShell.launchHelp("novellnss", "createpoolcluster", this);
		}

		/**
		 * Arrow keys move between octet fields only when the caret is already at the field's edge.
		 */
		public void keyPressed(KeyEvent e)
		{
			switch (e.getKeyCode()) {
            case KeyEvent.VK_LEFT:
			case KeyEvent.VK_RIGHT:
				// Falls through to an empty default, so the missing break changes nothing.
				keyMove((NTextField)e.getSource(), e.getKeyCode(), false);
			default:
			};
		}

		/**
		 * Moves focus to the previous or next octet field; forceMove ignores the caret position,
		 * and there is no neighbour left of field 1 or right of field 4.
		 */
		public void keyMove(NTextField field, int action, boolean forceMove)
		{
			int cursorPos = field.getCaretPosition();
			int fieldLen = field.getText().length();

			// Left arrow or Backspace at caret 0 goes back one field; Right arrow at the end of
			// the text goes forward.
			if ((cursorPos==0||forceMove) &&
				(action==KeyEvent.VK_LEFT||action==KeyEvent.VK_BACK_SPACE)) {
				if (field==ipAddressText4)
					ipAddressText3.requestFocus();
				if (field==ipAddressText3)
					ipAddressText2.requestFocus();
				if (field==ipAddressText2)
					ipAddressText1.requestFocus();
			}
			else
			if ((cursorPos==fieldLen||forceMove) && (action == KeyEvent.VK_RIGHT))
			{
				if (field == ipAddressText1)
					ipAddressText2.requestFocus();
				if (field == ipAddressText2)
					ipAddressText3.requestFocus();
				if (field == ipAddressText3)
					ipAddressText4.requestFocus();
			}
		}

		public void keyReleased(KeyEvent e)
		{
			Object source = e.getSource();

			// Saves every field's text on each release, so OK and the restore in keyTyped see the
			// latest values.
			ipAddress1 = ipAddressText1.getText();
			ipAddress2 = ipAddressText2.getText();
			ipAddress3 = ipAddressText3.getText();
			ipAddress4 = ipAddressText4.getText();

			switch (e.getKeyCode())
			{
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_RIGHT:
				break;
			// A typed period or keypad decimal jumps to the next field; keyTyped has already kept
			// the dot out of the text.
			case KeyEvent.VK_PERIOD:
			case KeyEvent.VK_DECIMAL:
				keyMove((NTextField)source, KeyEvent.VK_RIGHT, true);
				break;
			default:
				// A full three-digit field is checked at once; example: typing "256" gives 256,
				// which beeps and cuts back to "25", while "255" moves focus on.
				if (((NTextField)source).getText().length() == BYTE_FIELD_WIDTH)
				{
					String inputText = ((NTextField)source).getText();
					int val = (Integer.valueOf(inputText)).intValue();
					if (val > MAX_BYTE_VALUE)
					{
						getToolkit().beep();
						((NTextField)source).requestFocus();
						((NTextField)source).setText(inputText.substring(0, inputText.length()-1));
						((NTextField)source).setCaretPosition(inputText.length()-1);
					} else
						keyMove((NTextField)source, KeyEvent.VK_RIGHT, true);
				}
				break;
			};
		}

		/**
		 * Filters keys before they reach an octet field: dots are dropped, and a printable key is
		 * refused when it is not a digit or the field already has three characters.
		 */
		public void keyTyped(KeyEvent e)
		{
			Object source = e.getSource();

			// Consuming the dot keeps it out of the text; keyReleased still sees the key and
			// advances the field.
			if (e.getKeyChar() == '.') {
				e.consume();
				return;
			}

			if (!e.isActionKey() )
			{
				// check if field contains only digits and fits the byte field
				if (Character.isISOControl(e.getKeyChar()))
                {
					// For control characters, the current text is checked: any non-digit, or more
					// than three characters, restores the field from its saved ipAddress copy.
					int ii;
					String inputText = ((NTextField)source).getText();
					for (ii=0; ii < inputText.length(); ii++)
						if (Character.isDigit(inputText.charAt(ii)) == false ||
							inputText.length() > BYTE_FIELD_WIDTH)
						{
							e.consume();
							getToolkit().beep();
							if (source == ipAddressText1)
								((NTextField)source).setText(ipAddress1);
							if (source == ipAddressText2)
								((NTextField)source).setText(ipAddress2);
							if (source == ipAddressText3)
								((NTextField)source).setText(ipAddress3);
							if (source == ipAddressText4)
								((NTextField)source).setText(ipAddress4);

							return;
						}
                }
				else
				if ((((NTextField)source).getText().length()+1) > BYTE_FIELD_WIDTH ||					Character.isDigit(e.getKeyChar()) == false)
				{
					// Example: typing '4' into a field that holds "123", or typing 'a' anywhere,
					// beeps and the character is discarded.
					getToolkit().beep();
					e.consume();
					return;
				}
			}
		}
	}
}
