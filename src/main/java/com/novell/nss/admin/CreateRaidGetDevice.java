/*
 * Wizard page for building a RAID device from free disk space. In create mode the user types a
 * segment size and ticks free areas. In edit mode the segment size is fixed and extra areas are
 * ticked for an existing drive. Each ticked row becomes a segment partition of exactly the segment
 * size, added to the new drive in create mode or collected for a server request on Finish in edit
 * mode. Much of the state is static (segment size, row list, table model, edited drive, new
 * segments) so the static processStorageList and the nested model can reach it; each constructor
 * resets that state. The order is: build the UI, fill the list on activation, let ticks flow
 * through CustomDataModel.setValueAt into tableChanged, then validate and convert the ticks in
 * nextPage or finish.
 */
package com.novell.nss.admin;

import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NJTable;
import com.novell.application.console.widgets.NWizard;
import com.novell.application.console.widgets.NWizardPage;
import com.novell.application.console.widgets.NWrapLabel;
import com.novell.nss.c1common.BuildC1ServerMessage;
import com.novell.nss.c1common.nssC1LibMain;
import com.novell.nss.c1common.xmlElement;
import com.novell.nss.c1common.xmlTagList;
import com.novell.utility.localization.Loc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Listens to its own table model so each tick updates the running total and the sharable check,
 * and to the segment size field so typing rebuilds the list.
 */
public class CreateRaidGetDevice extends NWizardPage implements TableModelListener, KeyListener
{
	/**
	 * One resource holder shared by the page, the static helpers and the nested model for strings
	 * and XML tag names.
	 */
	private static final NSSAdminTools adminRes = new NSSAdminTools();

	// ========== Main Class Variables ========================================
	public final int NUMBER_COLUMNS = 4;
	/**
	 * These indexes must match the order of columnNames and the switch in
	 * CustomDataModel.getValueAt: 0 checkbox, 1 used, 2 name, 3 available.
	 */
	public final int SELECT_COLUMN = 0;
	public final int USED_COLUMN = 1;
	public final int NAME_COLUMN = 2;
	public final int AVAIL_COLUMN = 3;
	private final long MIN_RAID_SEGMENT_SIZE = 1;
	/**
	 * Written by CustomCellRenderer with the selection state of the last cell it rendered.
	 */
	protected static boolean selected;

	private JTextField segSizeText;
	private JLabel objSizeLabel;
	private NJTable storageTable = null;
	/**
	 * Static so that processStorageList and the nested classes can reach it; each new page
	 * replaces it, so static code sees only the most recently built page's rows.
	 */
	private static CustomDataModel customDataModel;
	private TableModel tableModel;
	private NWizard wiz;
	private Shell theShell;
	private String helpFile;
	/**
	 * Target of processStorageList in create mode; onActivate sets it from
	 * StorageMain.NewRaidDevice, so it is null until a create page has been activated.
	 */
	private static DiskDrive newDrive = null;
	/**
	 * Segment size in megabytes: the size given to every new segment and the smallest free area
	 * fillList will show.
	 */
	private static long segmentSize = 0;
	/**
	 * Total shown at the bottom: the edited drive's size (or 0 when creating) plus the used column
	 * of every row.
	 */
	private static long objSize = 0;
	/**
	 * Free-space partitions that passed the fillList filter; each row's user object is an index
	 * into this vector.
	 */
	private static Vector displayList;
	/**
	 * Segments to add to the edited drive; null in create mode, where segments go straight onto
	 * newDrive.
	 */
	private static Vector newSegList;
	private static DiskDrive editObject = null;
	private boolean editObjectIsSharable = false;
	/**
	 * Number of ticked rows in create mode; when it is zero, the next tick decides whether the
	 * device is sharable.
	 */
	private int selectedCount = 0;
	/**
	 * Sharable setting of the first ticked area in create mode, which every later tick must match.
	 */
	private boolean selectedIsSharable;
	private boolean finishSuccess = false;

	
	/** 
	 *Constructor for CreateRaidGetDevice class
	 * 
	 * @param wizparam The Wizard
	 * @param shellParam The Shell
	 * @param helpRef The html help string
	 */
	public CreateRaidGetDevice(NWizard wizparam, Shell shellParam, String helpRef)
	{
		super(wizparam);
		wiz = wizparam;
		this.theShell = shellParam;
		this.helpFile = helpRef;
		// Every static field shared with other instances is reset here. segmentSize is left alone
		// because onActivate loads it in create mode.
		customDataModel = new CustomDataModel(this);
		displayList = new Vector();
		newSegList = null;
		objSize = 0;
		editObject = null;
		editObjectIsSharable = false;
		finishSuccess = false;

		initDialog();
	}
	
	
	/** 
	 *Constructor for CreateRaidGetDevice class
	 * 
	 * @param wizparam The Wizard
	 * @param editObjParam The object to edit
	 * @param shellParam The Shell
	 * @param helpRef The html help string
	 */
	public CreateRaidGetDevice(NWizard wizparam, DiskDrive editObjParam, Shell shellParam, String helpRef)
	{
		super(wizparam);
		wiz = wizparam;
		this.theShell = shellParam;
		this.helpFile = helpRef;
		customDataModel = new CustomDataModel(this);
		displayList = new Vector();
		newSegList = new Vector();
		editObject = editObjParam;
		// In edit mode the total starts at the existing drive size and the segment size is taken
		// from the drive, so no size field is offered.
		objSize = editObject.getDriveSize();
		segmentSize = editObject.getRaidSegmentSize();
		finishSuccess = false;

		initDialog();
		// Editing is a single step: Next is off and Finish is on.
		wiz.setNextButton(false);
		wiz.setFinishButton(true);
	}

	private void initDialog()
	{
		this.setLayout(new BorderLayout(10, 10));

		JPanel topPanel = new JPanel(new BorderLayout(5,5));
		NConeFactory.novellJPanel(topPanel, "", "");
		this.add(topPanel, BorderLayout.NORTH);

		// Create mode shows an editable size field; edit mode only shows the fixed size as text.
		if (editObject == null)
		{
			topPanel.add(new NWrapLabel(adminRes.getString("raidSegmentSizeLabel")), BorderLayout.NORTH);

			JPanel sizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			NConeFactory.novellJPanel(sizePanel, "", "");
			topPanel.add(sizePanel, BorderLayout.SOUTH);

			JLabel segSizeTextLabel = new JLabel(adminRes.getString("raidSizeLabel"));
			segSizeTextLabel.setLabelFor(segSizeText);
			sizePanel.add(segSizeTextLabel);

			// The field starts from the current static segmentSize. The key listener added below
			// drives keyReleased, which reparses the text and rebuilds the list.
			segSizeText = new JTextField(String.valueOf(segmentSize), 8);
			NConeFactory.novellJTextField(segSizeText, adminRes.getString("raidSegmentSizeLabel") + Loc.removeHotChar(adminRes.getString("raidSizeLabel")), "");
			Loc.setText(segSizeTextLabel, segSizeText, adminRes.getString("raidSizeLabel"));
			sizePanel.add(segSizeText);
			segSizeText.requestFocus();
			segSizeText.addKeyListener(this);
		}
		else
		{
			topPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
			topPanel.add(new JLabel(Loc.removeHotChar(adminRes.getString("raidSizeLabel"))));
			topPanel.add(new JLabel(String.valueOf(segmentSize)));
		}
		
		JPanel listPanel = new JPanel(new BorderLayout(5,5));
		NConeFactory.novellJPanel(listPanel, "", "");		
		this.add(listPanel, BorderLayout.CENTER);

		listPanel.add(new NWrapLabel(adminRes.getString("raidDeviceLabel")), BorderLayout.NORTH);

		// Returning false lets Tab move focus out of the table instead of between its cells.
		storageTable = new NJTable(customDataModel)
		{
			public boolean isManagingFocus() 
			{
				return false;
			}
		};
		NConeFactory.novellJTable(storageTable, adminRes.getString("raidDeviceLabel"), "");
		
		storageTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		storageTable.setColumnSelectionAllowed(false);
		// Columns were already built from the model by the constructor; turning this off keeps the
		// widths set below from being rebuilt away.
		storageTable.setAutoCreateColumnsFromModel(false);
		storageTable.setShowGrid(false);
		storageTable.setIntercellSpacing(new Dimension(3, 3));

		tableModel = storageTable.getModel();
		// The page hears the events fired by setValueAt and processSelectColumn, which is how
		// ticks reach tableChanged.
		tableModel.addTableModelListener(this);

		initStorageTableHeadersSize();

		JScrollPane scrollPane = new JScrollPane(storageTable);
		listPanel.add(scrollPane, BorderLayout.SOUTH);
		scrollPane.setColumnHeader(new JViewport());

		storageTable.setPreferredScrollableViewportSize(new Dimension(340, 100));

		JPanel bottomPanel = new JPanel();
		NConeFactory.novellJPanel(bottomPanel, "", "");		
		bottomPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		bottomPanel.add(new JLabel(adminRes.getString("totalRaidDeviceSize")));
		// fillList writes to this label, so fillList must not run before initDialog has created
		// it.
		objSizeLabel = new JLabel(String.valueOf(objSize));
		bottomPanel.add(objSizeLabel);
		this.add(bottomPanel, BorderLayout.SOUTH);
	}

	
	private void initStorageTableHeadersSize()
	{
		// Assumes the model has exactly NUMBER_COLUMNS columns; getColumn fails for an index past
		// the last column.
		for (int colIndex = 0; colIndex < NUMBER_COLUMNS; colIndex++) 
		{
			TableColumn curColumn = null;
	
			curColumn = storageTable.getColumnModel().getColumn(colIndex);
	
			switch  (colIndex)
			{
				case SELECT_COLUMN:
					// A preferred width of 0 leaves the checkbox column at its minimum width.
					curColumn.setPreferredWidth(0);
					break;
	
				case USED_COLUMN:
					curColumn.setPreferredWidth(30);
					break;
	
				case NAME_COLUMN:
					curColumn.setPreferredWidth(150);
					break;
				case AVAIL_COLUMN:
					curColumn.setPreferredWidth(30);
					break;
			}
		}
	}

	
	/**
	 * Launch the help doc when the user hits the "Help" button
	 */
	public void help()
	{
		theShell.launchHelp("novellnss", helpFile, wiz);
	}


	public int onActivate(int arg0)
	{
		int retval = super.onActivate(arg0);

		if (editObject == null)
		{
			// In create mode the segment size and target drive are read again on every activation,
			// so values set on other pages or by going Back are picked up.
			segmentSize = StorageMain.NewRaidDevice.getRaidSegmentSize();
			newDrive = StorageMain.NewRaidDevice;
		}
		else
		{
			// Read here so processSelectColumn can compare each ticked area against the edited
			// drive's sharable setting.
			editObjectIsSharable = editObject.getSharable();
		}

		// The list is built only while it is empty, so returning to this page keeps the earlier
		// ticks.
		if (displayList.size() <= 0)
			fillList();
		storageTable.updateUI();

		if (editObject == null)
			segSizeText.requestFocus();

		return retval;
	}

	
	/** 
	 *Get the next page in the Wizard
	 * 
	 * @return the next page or -1.
	 */
	public int nextPage()
	{
		long raidSegSize;
		if (editObject == null)
		{
			// testRaidSize only checks that the text parses; -1 keeps the user on this page after
			// a warning.
			raidSegSize = testRaidSize();
			if (raidSegSize == -1)
			{
				return -1;
			}
			// Stores the static segmentSize last parsed by keyReleased, not testRaidSize's return
			// value; typing "100" and pressing Next saves 100.
			StorageMain.NewRaidDevice.setRaidSegmentSize(segmentSize);
		}
		if (!testForSelectedObjects())
		{
			return -1;
		}
		// The ticked rows are turned into segments of newDrive only after both checks pass.
		processStorageList();
		return 0;
	}


	/** 
	 *When the user presses the Finish button, deal with it
	 * 
	 * @return true or false.
	 */
	public boolean finish()
	{
		int retval = 0;
		finishSuccess = false;

		// In edit mode at least one tick is needed to push the total above the drive's current
		// size.
		if (!testForSelectedObjects())
			return false;

		// In edit mode this fills newSegList, which is sent below.
		retval = processStorageList();
		if (retval == 0)
		{
			xmlElement response = null;
			Cursor c = this.getCursor();
			// Wait cursor during the server request; the saved cursor is restored afterwards.
			this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

			// With no new segments the response stays null, which checkForRAIDErrors reports as not
			// completed.
			if (newSegList.size() > 0)
				response = StorageMain.buildServerMessage.expandRaidDevice(editObject, newSegList);

			// checkForRAIDErrors returns true when it found an error, so success is its negation.
			finishSuccess = !checkForRAIDErrors(response);

			// ensure all lists are refreshed to reflect the changes just made
			StorageMain.statStorage.initialize();


			this.setCursor(c);
		}
		else
			finishSuccess =  (retval == 0);

		// The return value does not depend on the server result; the outcome is kept in
		// finishSuccess.
		return true;
	}


	private boolean wasFinishSuccessful()
	{
		return finishSuccess;
	}


	private boolean testForSelectedObjects()
	{
		boolean retval = true;

		// Example: editing a 500 MB drive with 100 MB segments, the total starts at 500, and one
		// tick raises it to 600, which passes. When creating, a total of 0 means nothing is
		// ticked.
		if ((editObject == null && objSize <= 0) || (editObject != null && objSize <= editObject.getDriveSize()) )
		{
			BuildC1ServerMessage.displayError(null, adminRes.getString("raidNoSelectionError"));
			retval = false;
		}
	
		return retval;
	}


	// this is used when creating boxes, and also when adding space to existing boxes
	// as such, it's declared static and public so it can be accessed from outside

	/** 
	 * This is used when creating boxes, and also when adding space to existing boxes.
	 * 
	 * @param response the xmlElement contining the XML.
	 * @return true or false.
	 */
	public static boolean checkForRAIDErrors(xmlElement response)
	{
		int numPartitionsRequested = 0;
		int numPartitionsCreated = 0;
		int numPartitionsAdded = 0;
		int numPartitionsStranded = 0;

		StringBuffer errorList = new StringBuffer();		
		boolean retval = false;
		
		// Each xmlTagList names one tag to look for inside the partial-result element; the indexes
		// 0 to 4 used below depend on this order.
		xmlTagList responseTags[] = null;
		responseTags = new xmlTagList[5];

		responseTags[0] = new xmlTagList("TAG_PARTITIONSREQUESTED", 4);
		responseTags[1] = new xmlTagList("TAG_PARTITIONSCREATED", 4);
		responseTags[2] = new xmlTagList("TAG_PARTITIONSADDED", 4);
		responseTags[3] = new xmlTagList("TAG_PARTITIONSSTRANDED", 4);
		responseTags[4] = new xmlTagList("TAG_MAXPARTITIONS", 1);

		// a result code of 21702 counts as an error but shows no message; no reply at all (null)
		// counts as an operation not completed
		int tag = (response == null) ? -1 : ((BuildC1ServerMessage)StorageMain.buildServerMessage).XMLCheckTagAndResult(response.getTagName(), response);
		// Returns true for any error; a message is shown only when errorList gets text.
		if (tag == 21702)
			retval = true;
		else if (tag != 0)
		{
			errorList.append(adminRes.getString("NotComplete"));
		}
		else
		{
			// When the reply carries no partial-result element, nothing is added and the call
			// counts as a full success.
			String tagName = adminRes.getXMLTag("TAG_PARTIALRESULT");
			xmlElement partialResults = response.getTagElement(tagName);
			if(partialResults != null)
			{
				// A nonzero return from reading the tags is reported as a partial failure without
				// looking at the counts.
				if (partialResults.getTagContents(responseTags) == 0)
				{
					// If the maximum-partitions tag is present, that message replaces all count
					// checks.
					if(responseTags[4].tagFound())	// has max partitions been met?
					{
						errorList.append(adminRes.getString("raidMaxError"));					
					}
					else
					{
						// The counts are compared in stages: requested against created, then
						// created against added, then stranded decides whether the delete wording
						// is used.
						numPartitionsRequested = StorageMain.statStorage.stringToInt(responseTags[0].getTagContent());
						numPartitionsCreated = StorageMain.statStorage.stringToInt(responseTags[1].getTagContent());
						numPartitionsAdded = StorageMain.statStorage.stringToInt(responseTags[2].getTagContent());
						numPartitionsStranded = StorageMain.statStorage.stringToInt(responseTags[3].getTagContent());
	
						// Example: requested 3, created 2, added 2 gives raidCreateError.
						// Requested 3, created 3, added 2, stranded 1 gives raidAddDeleteError.
						// Equal counts add no message.
						if(numPartitionsRequested != numPartitionsCreated)
						{
							if(numPartitionsCreated != numPartitionsAdded)
							{
								if(numPartitionsStranded>0)
									errorList.append(adminRes.getString("raidCreateAddDeleteError"));
								else
									errorList.append(adminRes.getString("raidCreateAddError"));
							}
							else
								errorList.append(adminRes.getString("raidCreateError"));
						}
						else if(numPartitionsCreated != numPartitionsAdded)
						{
								if(numPartitionsStranded>0)
									errorList.append(adminRes.getString("raidAddDeleteError"));
								else
									errorList.append(adminRes.getString("raidAddError"));
						}
					}
				}
				else
				{
					errorList.append(adminRes.getString("raidPartialFailure"));
				}
			}
		}

		// Any collected message both marks the call as failed and is shown in one dialog.
		if (errorList.length() > 0)
		{
			retval = true;
			BuildC1ServerMessage.displayError(null, errorList.toString());
		}
		return retval;
	}

	
	private void fillList()
	{
		Partition currPart = null;
		int partType = 0;
		long partSize = 0;
	
		String selectedDeviceName;
		String selectedDeviceType = "";
		String unpartLabel = "";

		// loop through unpartitioned space and add all partitions
		unpartLabel = adminRes.getString("unpartType");		
		// With segmentSize still 0, the floor of 1 means every free area of at least 1 MB is
		// listed.
		long segSize = 1;
		
		// clearVector swaps in a new vector, so rows, display list, ticks and count all restart
		// together.
		customDataModel.clearVector();
		displayList.removeAllElements();
		// The rows come back unticked, so the total and the count of ticked rows start again.
		objSize = (editObject == null) ? 0 : editObject.getDriveSize();
		// The tick count restarts with the rows, so the sharable choice is made again by the next
		// tick.
		selectedCount = 0;
		objSizeLabel.setText(String.valueOf(objSize));
		storageTable.repaint();
		long usedSize = 0;
		long availSize = 0;
		long availSizeBytes = 0;

		if (segmentSize > 0)
			segSize = segmentSize;

		// Only free areas of type 0 that can hold at least one segment are kept. With a 200 MB
		// segment a 150 MB area is skipped and a 300 MB area is shown.
		Vector unusedPartList = StorageMain.statStorage.getPartitionFreeSpaceList();
		for (int loop=0; loop < unusedPartList.size(); loop++)
		{
			currPart = (Partition)unusedPartList.elementAt(loop);
			partType = currPart.getPartitionType();
			partSize = currPart.getPartitionSizeInMB();
			if (partType != 0 || partSize < segSize)
				continue;
			displayList.addElement(currPart);
		}

		// Rows are built in displayList order, and each row stores its loop index so it can find
		// its partition later.
		for (int loop=0; loop < displayList.size(); loop++)
		{
			currPart = (Partition)displayList.elementAt(loop);
			selectedDeviceName = currPart.getUnpartitionedName();
			selectedDeviceType = unpartLabel;
			// Total and free both start at the area size in megabytes, and used starts at 0,
			// because nothing is ticked yet.
			availSize = currPart.getPartitionSizeInMB();
			availSizeBytes = currPart.getPartitionSizeInMB();

			NSSListData listData = new NSSListData(selectedDeviceType);
			listData.setDeviceName(selectedDeviceName);
			listData.setUseThis(false);
			listData.setTotalSize(availSize);
			listData.setFreeSize(availSizeBytes);
			listData.setUsedSize(usedSize);
			listData.setUserObject(new Integer(loop));
			customDataModel.addNode(listData);
		}
	}


	/**
	 * Adds a RAID segment partition for each selected table row, either to the
	 * new drive or to the list of segments for the edited drive. Returns 0.
	 */
	public static int processStorageList()
	{
		// In create mode the drive's segment list is cleared first, so pressing Next again after
		// Back does not add the same segments twice.
		int returnVal = 0;
		String newLine = adminRes.getString("newLine");
		NSSListData listData = null;

		// clear old selections
		if (editObject == null)
			newDrive.clearRaidSegmentList();

		for(int loop=0; loop < customDataModel.nodevector.size(); loop++)
		{
			listData = (NSSListData)customDataModel.nodevector.elementAt(loop);
			if (listData.getUseThis())
			{
				// The row's stored index leads back to the free-space partition it was built from.
				int vectorSequenceToUse = ((Integer)listData.getUserObject()).intValue();
				Partition selectedPartition = (Partition)displayList.elementAt(vectorSequenceToUse);
				// The clone becomes the new segment, so the free-space entry in displayList is
				// left unchanged. setFreeSpacePartFrom records which area the clone came from.
				Partition partition = (Partition)selectedPartition.clone();

				partition.setPartType(207);
				partition.setFreeSpacePartFrom(selectedPartition);
				// Every segment gets exactly segmentSize whatever the area's size: a 300 MB area
				// with 100 MB segments gives one 100 MB segment.
				partition.setPartitionSizeInMB(segmentSize);
				partition.setHotFixSizeInBytes(0);
				partition.setDataSize(segmentSize);

				if (editObject == null)
					newDrive.addRaidPartition(partition);
				else
					newSegList.addElement(partition);
			}
		}

		return returnVal;
	}

	

	// ==========================================================
	// key Listener interface methods
	
	/**
	 * Empty key pressed function
	 */  
	public void keyPressed(KeyEvent evt)
	{
		//	Do nothing
	}

	/**
	 * Empty key typed function
	 */
	public void keyTyped(KeyEvent evt)
	{	
		//	Do nothing
	}
	
	/**
	 * Check if the key pressed was the cancel key (escape) and use the
	 * values in the object, clearing any changes made since last pressed listener
	 */
	public void keyReleased(KeyEvent evt)
	{
		int keyCode;
	
		// The listener is only added to the create-mode size field, so segSizeText is present
		// whenever this runs.
		keyCode = evt.getKeyCode();
		switch(keyCode)
		{
			case KeyEvent.VK_ESCAPE:
				// remove listener while updating
				segSizeText.removeKeyListener(this);
	
				// reset back to original values
				resetToOrigSegmentSize();
	
				// reset listener
				segSizeText.addKeyListener(this);
	
				break;
	
			default:
				// remove listener while updating
				segSizeText.removeKeyListener(this);
				
				// Any released key other than Escape reparses the text and rebuilds the list, so
				// earlier ticks and the total are cleared. Bad text is handled by testRaidSize,
				// which resets the field to "0".
				if (testRaidSize() != -1)
				{	
					// The field text is parsed again and kept as whole megabytes.
					segmentSize = Double.valueOf(segSizeText.getText()).longValue();
					// Example: "12.7" is stored as 12 before the list is rebuilt with that size as
					// the filter.
					fillList();
				}

				// reset listener
				segSizeText.addKeyListener(this);
				
				break;
		}
	}


	// ========================

	public void tableChanged(TableModelEvent e)
	{
		// Events come from setValueAt (used, available, then select column) and from
		// processSelectColumn (used and available only).
		int firstRow = e.getFirstRow();
		int column = e.getColumn();
		
		Integer size;

		// The total is recomputed from scratch over all rows, never adjusted. Example: a 500 MB
		// drive with two rows ticked at 100 MB shows 700.
		if (column == USED_COLUMN)
		{
			if (editObject == null)
				objSize = 0;
			else
				objSize = editObject.getDriveSize();;
			for (int loop = 0; loop < customDataModel.nodevector.size(); loop++)
			{
				// The used column always comes back as an Integer from getValueAt.
				size = (Integer)tableModel.getValueAt(loop, column);
				objSize += size.intValue();
			} 
			objSizeLabel.setText(String.valueOf(objSize));
		} 
		else if (column == SELECT_COLUMN)
		{
			// setValueAt fires the select event last, so the total is already up to date when the
			// sharable check runs.
			processSelectColumn(firstRow);
		} 
	}


	private void processSelectColumn(int row)
	{
		int column = SELECT_COLUMN;
		Boolean selected;
		NSSListData listData = null;
		Partition partition = null;

		// The tick state read here has already been stored by setValueAt.
		selected = (Boolean) tableModel.getValueAt(row, column);
		listData = (NSSListData)customDataModel.nodevector.elementAt(row);

		long totalSize = listData.getTotalSize();

		int vectorSequenceToUse = ((Integer)listData.getUserObject()).intValue();
		partition = (Partition)displayList.elementAt(vectorSequenceToUse);
		// The sharable setting of the disk that holds this free area is what must agree with the
		// rest of the device.
		boolean thisPartSharable = partition.getDiskDrive().getSharable();

		if (selected.booleanValue())
		{
			if (editObject != null)
			{
				if (editObjectIsSharable != thisPartSharable)
				{
					if (editObjectIsSharable)	// existing part shared
					{
						// display warning that you need to share this partition
						BuildC1ServerMessage.displayWarning(null, adminRes.getString("IncreaseShareError"));
					}
					else
					{
						// display warning that you can't share this partition
						BuildC1ServerMessage.displayWarning(null, adminRes.getString("IncreaseNonShareError"));
					}
					// The row is reset straight in the list data rather than through setValueAt,
					// and only the used and avail columns are signalled so the total is recomputed.
					listData.setUseThis(false);
					listData.setUsedSize(0L);
					listData.setFreeSize(new Integer((int)totalSize));
					customDataModel.fireTableCellUpdated(row, USED_COLUMN);
					customDataModel.fireTableCellUpdated(row, AVAIL_COLUMN);
				}
			}
			else
			{
				// In create mode the first tick fixes the required sharable setting. Example:
				// first tick on a sharable disk, then a tick on a non-sharable disk gives
				// CreateShareError and the second row is unticked.
				if (selectedCount == 0)
				{
					selectedIsSharable = thisPartSharable;
					selectedCount++;
				}
				else if (selectedIsSharable != thisPartSharable)
				{
					if (selectedIsSharable)		// part(s) alredy selected require shared
					{
						// display warning that you need to share this partition
						BuildC1ServerMessage.displayWarning(null, adminRes.getString("CreateShareError"));
					}
					else
					{
						// display warning that you can't share this partition
						BuildC1ServerMessage.displayWarning(null, adminRes.getString("CreateNonShareError"));
					}
					// No select-column event is fired, so this method is not entered again and
					// selectedCount keeps its value.
					listData.setUseThis(false);
					listData.setUsedSize(0L);
					listData.setFreeSize(new Integer((int)totalSize));
					customDataModel.fireTableCellUpdated(row, USED_COLUMN);
					customDataModel.fireTableCellUpdated(row, AVAIL_COLUMN);
				}
				else
				{
					// A matching tick only raises the count.
					selectedCount++;
				}
			}
		}
		else	// dis-selected part
		{
			if (editObject == null)
			{
				// Unticking in create mode lowers the count; once it is back to zero, the next
				// tick chooses the sharable setting again.
				selectedCount--;
			}
		}
	}


	// ===============================================================
	// inner class: custom data model from AbstractTableModel
	// ===============================================================
	protected static class CustomDataModel extends AbstractTableModel
	{
		private String columnNames[];
		public Vector nodevector;

		static Class booleanClass;
		private final CreateRaidGetDevice owner;
		
		public CustomDataModel(CreateRaidGetDevice owner)
		{
			this.owner = owner;
			columnNames = new String[]
			{  "  ", 
					adminRes.getString("volUsedHeader"),   //$NON-NLS-1$
					adminRes.getString("volStorageHeader"),  //$NON-NLS-1$
					adminRes.getString("volAvailHeader") };  //$NON-NLS-1$	

			// One NSSListData per row, in the same order as displayList.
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


		/**
		 * Only columns whose value class is Boolean, in practice the checkbox column, can be
		 * edited.
		 */
		public boolean isCellEditable(int row, int column)
		{
			Class tmpClass = null;

			boolean returnValue = false;

			Class columnType = getColumnClass(column);
			String columnName = getColumnName(column);
			// The Boolean class is looked up once and cached in the static field.
			tmpClass = (booleanClass == null)?(booleanClass = classForName("java.lang.Boolean")):(booleanClass);	
			
			if ((columnType == tmpClass))
			{
				returnValue = true;
			}
			
			return returnValue;
		}


		public Class getColumnClass(int column)
		{
			// The column type comes from row 0's value. With no rows, getValueAt returns an empty
			// string, so every column reports String and nothing is editable.
			return getValueAt(0, column).getClass();
		}
			

		public void setValueAt(Object value, int row, int column)
		{
			long totalSize = 0;
			NSSListData listData;
		
			listData = (NSSListData) nodevector.elementAt(row);
			// Ticking moves one segment's worth of space from available to used, and unticking
			// restores it.
			if (column == 0)	// select column
			{
				totalSize = listData.getTotalSize();
				listData.setUseThis(((Boolean) value).booleanValue());
				if (((Boolean) value).booleanValue())
				{
					// Example: a 300 MB area with a 100 MB segment shows used 100 and available
					// 200 once ticked.
					long usedSize = CreateRaidGetDevice.segmentSize;
					long freeSize = totalSize - CreateRaidGetDevice.segmentSize;
					listData.setUsedSize(new Integer((int)usedSize));
					listData.setFreeSize(freeSize);
				}
				else
				{
					listData.setUsedSize(0L);
					listData.setFreeSize(new Integer((int)totalSize));
				}
				fireTableCellUpdated(row, 1);	// used column
				fireTableCellUpdated(row, 3);	// avail column
			} 
	
			// The edited column's own event is fired after the used and available events.
			fireTableCellUpdated(row, column);
		}


		public Object getValueAt(int row, int column)
		{
			Object returnValue = new String("");
			NSSListData listData;
	
			// Rows out of range and unknown columns both return an empty string.
			if (row >= 0 && row < nodevector.size())
			{
				listData = (NSSListData) nodevector.elementAt(row);
				switch  (column)
				{
					case 2:	// name column
						returnValue = listData.getDeviceName();
						break;
					case 3:	// avail column
						// The size is turned into text and back so the column always yields an
						// Integer, whatever type getFreeSize returns.
						returnValue = new Integer(String.valueOf(listData.getFreeSize()));
						break;
					case 1:	// used column
						returnValue = new Integer(String.valueOf(listData.getUsedSize()));
						break;
					case 0:	// select column
						returnValue = new Boolean(listData.getUseThis());
						break;
				}
			}

			return returnValue;
		}


		public void addNode(NSSListData listData)
		{
			nodevector.addElement(listData);
		}


		public void printInfo()
		{
			NSSListData listData = null;

			System.out.println("This device data model has elements " + nodevector.size());
			for (int i=0;i<nodevector.size();i++)
			{
				listData = (NSSListData)nodevector.elementAt(i);
				System.out.println("Node" + i + " useThis=" + listData.getUseThis() + " name=" + listData.getName() + " Device Name =" + listData.getDeviceName() + " Total Size =" + listData.getTotalSize() + " Free Size =" + listData.getFreeSize() +  " Used Size =" + listData.getUsedSize() + " Booked Size = " + listData.getBookedSize());
			}
		}


		public void clearVector()
		{
			nodevector.removeAllElements();
			// The field now points at a new vector, so callers must read nodevector again rather
			// than keep an old reference.
			nodevector = new Vector(10);
		}


		static private Class classForName(String className)
		{
			try
			{
				// Turns the checked lookup failure into an error so callers need no try block.
				return Class.forName(className);
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
		} 

	}	// end CustomDataModel inner class

	// ==================================================
	// inner class: custom cell renderer for table cell
	// ==================================================
	protected static class CustomCellRenderer extends JLabel implements TableCellRenderer 
	{
		private CustomDataModel model;

		static Class booleanClass;
		static Class integerClass;
		private final CreateRaidGetDevice owner;

		public CustomCellRenderer(CreateRaidGetDevice owner, CustomDataModel model)
		{
			this.owner = owner;
			this.model = model;
		}


		public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			
			// Records into the page's static field on every render.
			selected = isSelected;

			// Text is set only for columns whose class is neither Boolean nor Integer, in practice
			// the name column; for other columns the label keeps its previous text.
			if ((model.getColumnClass(column) != ((booleanClass == null)? (booleanClass = classForName("java.lang.Boolean")):(booleanClass))) && (model.getColumnClass(column) != ((integerClass == null)? (integerClass = classForName("java.lang.Integer")):(integerClass))))
			{
				setText((String) model.getValueAt(row, column));
			} 

			return this;
		}
		
	
		static private Class classForName(String className)
		{
			try
			{
				return Class.forName(className);
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
		}	

	}	// end CustomCellRenderer inner class


	private long testRaidSize()
	{
		long size = -1;
		
		try
		{
			// Converts the megabyte text with nssC1LibMain; callers only compare the result with
			// -1.
			size = nssC1LibMain.convertSizeToBytes(Double.valueOf(segSizeText.getText()), nssC1LibMain.getPowerInt(adminRes.getString("mbString")));
		}
		catch (NumberFormatException ex)
		{
			// For text that doesn't parse, a warning is shown, the field is reset to "0", and -1
			// is returned.
			BuildC1ServerMessage.displayWarning(null, MessageFormat.format(adminRes.getString("RaidSizeError"), segSizeText.getText()+adminRes.getString("mbString")));
			segSizeText.setText("0");
			size = -1;
		}

		return size;
	}


	private void resetToOrigSegmentSize()
	{
		// Escape restores the size from the new device or the edited drive and rebuilds the list,
		// which clears all ticks.
		if (editObject == null)
			segmentSize = StorageMain.NewRaidDevice.getRaidSegmentSize();
		else
			segmentSize = editObject.getRaidSegmentSize();
		
		segSizeText.setText(String.valueOf(segmentSize));

		fillList();
	}
}
