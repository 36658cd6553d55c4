/*
 * Shows a wizard page listing free storage, from free areas of existing volumes or pools and from
 * unpartitioned disk space, in a four-column table where the user ticks rows and sets how many MB
 * of each to use. A running total in MB is kept in objSize and shown under the table. Each
 * constructor resets the static state, and initDialog builds the table. On first activation
 * onActivate fills the rows through fillFreeList. Cell edits go through
 * CustomDataModel.setValueAt, which fires cell events handled by tableChanged: it recomputes the
 * total or runs the sharing and size checks in processSelectColumn. Most state is static, so
 * processDeviceList and the static getters serve other pages, and finish applies the selection
 * through finishIncreaseSize, which reads the editObject given to the increase-size constructor.
 */
package com.novell.nss.admin;

import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NJTable;
import com.novell.application.console.widgets.NWizard;
import com.novell.application.console.widgets.NWizardPage;
import com.novell.application.console.widgets.NWrapLabel;
import com.novell.nss.c1common.BuildC1ServerMessage;
import com.novell.nss.c1common.NumberCellEditor;
import com.novell.nss.c1common.nssC1LibMain;
import com.novell.utility.localization.Loc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

public class CreateGetDevice extends NWizardPage implements TableModelListener, FocusListener
{
    /**
     * Source of every localized string on the page, including the column headers that
     * CustomDataModel builds.
     */
    private static final NSSAdminTools adminRes = new NSSAdminTools();
    /**
     * Written by CustomCellRenderer on each render call with that cell's selection state; being
     * static, it is shared by every instance.
     */
    protected static boolean selected;
  
    /**
     * Column indexes match the order of columnNames in CustomDataModel and the case labels in its
     * getValueAt and setValueAt.
     */
    public final int NUMBER_COLUMNS = 4;
    public final int SELECT_COLUMN = 0;
    public final int USED_COLUMN = 1;
    public final int NAME_COLUMN = 2;
    public final int AVAIL_COLUMN = 3;   
    /**
     * processSelectColumn compares objSize with this limit; once the total, including the row just
     * ticked, reaches it, the tick on a pool row is refused.
     */
    public final int MAX_POOL_SIZE = 8388608; 
   
    private JLabel        sizeLabel;
    private NWrapLabel    deviceInfoLabel;
    private JLabel        objSizeLabel;  
  
    private NJTable             deviceTable = null; 
    /**
     * Static, so it is shared by every instance and replaced by each constructor; the static
     * getNode and processDeviceList read it.
     */
    private static CustomDataModel customDataModel;
    private TableModel          tableModel;
    
    private NumberCellEditor    usedIntegerField;
    /**
     * Row of the last table event, or of the last Used cell made editable by isCellEditable; -1
     * until then. nextPage and focusLost use it to commit editor text that was typed but not
     * applied.
     */
    private int                 lastRow = -1;
    private NWizard             wiz;
    private Shell               theShell;
    private String              helpFile;
    /**
     * Target volume in create mode, copied from StorageMain.NewVolume in onActivate;
     * processDeviceList clears and then refills its segments.
     */
    private static Volume       newVolume = null;
    private String              newObjectName = "";
    /**
     * When this is 101, volume strings are used and a sharable drive is refused. Any other value
     * uses pool strings and the pool checks. fillFreeList also lists a free volume area only when
     * its partition type equals this value.
     */
    private static int          createType;
    /**
     * Total in MB shown in objSizeLabel: the sum of every row's Used value, plus the present
     * volume size in edit mode.
     */
    private static long         objSize;
    /**
     * Set when the list is first filled and when a ticked row's Used value is set; other pages
     * read and clear it through the static getter and setter.
     */
    private static boolean      objSizeChanged;
    /**
     * Free-space objects, each a Volume or a Partition, behind the table rows; each row's user
     * object is an index into this vector, so the two must be rebuilt together.
     */
    private static Vector       displayList;
    /**
     * processDeviceList fills it in edit mode, and finishIncreaseSize passes it to
     * changeVolumeSize or changePoolSize.
     */
    private static Vector       newSegList;      //list used when we are editing an existing object
    /**
     * Null means create mode; many branches test this to choose between newVolume and newSegList.
     */
    private static Volume       editObject;
    /**
     * Sharable flag of the drive under the edited volume's partition, set in onActivate; in edit
     * mode a pool row can be ticked only when its drive has the same flag.
     */
    private static boolean      editObjectIsSharable;
    /**
     * Set by CustomDataModel.setValueAt when a Used value is out of range, so that nextPage can
     * keep the page open after the edit it applied.
     */
    private boolean             setValueAtFailed;
    /**
     * Number of ticked rows when creating a pool; the first tick fixes selectedIsSharable.
     */
    private int                 selectedCount = 0;
    /**
     * Sharable flag of the first pool row ticked in create mode; later ticks must match it, and
     * getSharable returns it.
     */
    private static boolean      selectedIsSharable; 
    /**
     * Smallest free size in MB that fillFreeList lists; onActivate sets it to 10 before it calls
     * fillFreeList.
     */
    private long                minDisplaySize;

    /**
     * Build selection from free space view
     */
    public CreateGetDevice(NWizard wiz, Shell theShell, String helpFile)
    {
        super(wiz);
        this.wiz = wiz;
        this.theShell = theShell;
        this.helpFile = helpFile;                   
        setLayout(null); 
                
        // The model, list and sizes are static and outlive earlier page instances, so they are
        // reset here. newSegList stays null because in create mode processDeviceList adds segments
        // to newVolume instead.
        customDataModel = new CustomDataModel(this);        
        displayList = new Vector(10);
        newSegList   = null;
        objSize             = 0;
        editObject          = null;
        editObjectIsSharable = false;
        objSizeChanged      = false;
               
       
        initDialog();       
    }
    
    /**
     * Increase size constructor
     */
    public CreateGetDevice(NWizard wiz, Volume editObject, Shell theShell, String helpFile)
    {
        super(wiz);
        setLayout(null);        
        this.wiz = wiz;
        this.theShell = theShell;
        this.helpFile = helpFile;
                
        // Same static reset as the create constructor, except that newSegList is allocated for the
        // segments that processDeviceList adds in edit mode.
        customDataModel = new CustomDataModel(this);        
        displayList = new Vector(10);
        newSegList = new Vector(10); 
        CreateGetDevice.editObject = editObject;
        // The total starts at the present size, matching the base that tableChanged uses when it
        // recomputes, so the label shows the old size plus any additions.
        objSize = CreateGetDevice.editObject.getVolumeSize();
        initDialog();                
        // Growing an object takes one page: Next is turned off and Finish turned on, so
        // finishIncreaseSize applies the change.
        wiz.setNextButton(false);
        wiz.setFinishButton(true);
    }
            
    private void initDialog()
    {    	    	
        setLayout(new BorderLayout(10, 10));
      
        deviceInfoLabel = new NWrapLabel(adminRes.getString("volDeviceLabel"));
        add(deviceInfoLabel, BorderLayout.NORTH);

        // Returning false from isManagingFocus lets Tab move focus out of the table instead of
        // being used inside it.
        deviceTable = new NJTable (customDataModel) {
  		public boolean isManagingFocus() {  		
  			return false;
  		}
  	};
        NConeFactory.novellJTable (deviceTable, adminRes.getString("volDeviceLabel"), "");
      
        deviceTable.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
        deviceTable.setColumnSelectionAllowed(false);
        // Columns are built once from the model here, and turning off auto-creation keeps them,
        // and the widths set by initDeviceTableHeadersSize, through later model events.
        deviceTable.setAutoCreateColumnsFromModel(false);
        deviceTable.setShowGrid(false);
        deviceTable.setIntercellSpacing(new Dimension(3, 3));
    
        tableModel = deviceTable.getModel();
        tableModel.addTableModelListener(this);

        // The returned editor is the text field for Integer cells. nextPage and focusLost read its
        // text, and setValueAt writes the tick's size into it.
        usedIntegerField = nssC1LibMain.setUpIntegerEditor(deviceTable);

        ((Component)usedIntegerField).addFocusListener(this);
         
        // Needs the column model that the table built from customDataModel just above.
        initDeviceTableHeadersSize();
      
        JScrollPane tableScrollPane = new JScrollPane(deviceTable);
        NConeFactory.novellJScrollPane (tableScrollPane, "", "");
        add(tableScrollPane, BorderLayout.CENTER);

        tableScrollPane.setColumnHeader(new JViewport());
        deviceTable.setPreferredScrollableViewportSize(new Dimension(340, 126));
      
        JPanel bottomPanel = new JPanel();
        NConeFactory.novellJPanel(bottomPanel, "", "");
        bottomPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      
        sizeLabel = new JLabel(adminRes.getString("totalVolSize"));
        NConeFactory.novellJLabel (sizeLabel, Loc.removeHotChar(adminRes.getString("totalVolSize")), "");
        bottomPanel.add(sizeLabel);
      
        // Shows 0 in create mode and the present volume size in increase mode; later changes come
        // from tableChanged and processSelectColumn.
        objSizeLabel = new JLabel(String.valueOf(objSize));
        NConeFactory.novellJLabel (objSizeLabel, String.valueOf(objSize), "");
        bottomPanel.add(objSizeLabel);     

        add(bottomPanel, BorderLayout.SOUTH);        
    }
   
    private void initDeviceTableHeadersSize ()
    {
        TableCellRenderer rend;
        TableColumn column;                
        
        // Preferred widths: 0 for the checkbox column, so it shrinks to its minimum, 150 for the
        // name column, and 30 for the two size columns. The default case is never reached, because
        // the loop stops at NUMBER_COLUMNS.
        for (int colIndex = 0; colIndex < NUMBER_COLUMNS; colIndex++){
            rend = null;
            column = deviceTable.getColumnModel().getColumn(colIndex);
            int width;
            switch (colIndex) {
                case SELECT_COLUMN: width = 0; 
                    break;          
                case USED_COLUMN:
                    width = 30; 
                    break;      
                case NAME_COLUMN:
                   width = 150; 
                    break;      
                case AVAIL_COLUMN:
                    width = 30; 
                    break;  
                default:
                    width = 30; 
                    break;
            }
            column.setPreferredWidth(width);    
        }
    } 
    
    public void help()
    {
        theShell.launchHelp("novellnss", helpFile, wiz);
    }
    
    /**
     * Runs on every visit to the page. In create mode the name and type are read again from the
     * shared StorageMain.NewVolume, so values entered on earlier pages are picked up. In edit mode
     * they come from editObject, and the drive's sharable flag is recorded for
     * processSelectColumn.
     */
    public int onActivate(int flag)
    {   
        int superflag = super.onActivate(flag);

        if (CreateGetDevice.editObject == null)
        {
            newVolume  = StorageMain.NewVolume;
            newObjectName = StorageMain.NewVolume.getVolumeName();
            createType = StorageMain.NewVolume.getVolumeType();                
        }
        else
        {
            newObjectName = CreateGetDevice.editObject.getVolumeName();            
            createType = CreateGetDevice.editObject.getVolumeType();
            Partition part = StorageMain.getPartitionFromVolume(CreateGetDevice.editObject);
            editObjectIsSharable = part.getDiskDrive().getSharable();
        }
        
        //make sure the volume title and sizes are set
        if (createType == 101)
        {
            String dialogTitle;
            if (CreateGetDevice.editObject == null) {
                dialogTitle = adminRes.getString("volCreateTitle2");
            } else {
                dialogTitle = adminRes.getString("volEditTitle");
            }
            wiz.setTitle(dialogTitle + newObjectName + adminRes.getString("createStorageTitle"));
            sizeLabel.setText(adminRes.getString("totalVolSize"));        
            deviceInfoLabel.setText(adminRes.getString("volDeviceLabel"));                        
            NConeFactory.novellJTable (deviceTable, adminRes.getString("volDeviceLabel"), "");                                    
            minDisplaySize = 10;   //do not display anything smaller than 10 MB
        }
        else
        {
            String dialogTitle;
            if (CreateGetDevice.editObject == null) {   
                dialogTitle = adminRes.getString("poolCreateTitle2");
            } else {
                dialogTitle = adminRes.getString("poolEditTitle");
            }
            wiz.setTitle(dialogTitle + newObjectName + adminRes.getString("createStorageTitle"));
            sizeLabel.setText(adminRes.getString("totalPoolSize"));        
            deviceInfoLabel.setText(adminRes.getString("poolDeviceLabel"));
            NConeFactory.novellJTable (deviceTable, adminRes.getString("poolDeviceLabel"), "");
            minDisplaySize = 10;
        }
               
        // Rows are built only while displayList is empty, so ticks and sizes survive moving Back
        // and Next; when no free space qualifies, the list is rebuilt on each visit.
        if (displayList.size() <= 0)
        {
            fillFreeList(); 
            objSizeChanged = true;
        }  
        // updateUI redraws the table with the rows added by fillFreeList, because addNode fires no
        // model event.
        deviceTable.updateUI(); 
            
        return superflag;
    }
    
    public int nextPage()
    {
        //User may have hit next after editing "Used", but without applying the edit.
        String tmpValue;
        Integer selectCellValue;
        
        // With lastRow at -1 no table event has happened yet, so there is no pending editor text
        // to commit.
        if (lastRow != -1)
        {
            tmpValue = ((javax.swing.text.JTextComponent) usedIntegerField).getText();
            selectCellValue = (Integer) tableModel.getValueAt(lastRow, USED_COLUMN);
            // A pending edit is applied when the row still shows 0 or the editor text differs from
            // the stored value. A non-numeric text is refused and the page stays.
            if (selectCellValue.intValue() == 0 || !tmpValue.equals(selectCellValue.toString()) )
            {
                setValueAtFailed = false;
                try {
                    // This goes through CustomDataModel.setValueAt. With a row total of 500 and
                    // editor text "600", it shows the size error, keeps the old Used value and
                    // sets setValueAtFailed, so -1 is returned below.
                    tableModel.setValueAt(new Integer(tmpValue), lastRow, USED_COLUMN);
                } catch (NumberFormatException nfe) {
                    BuildC1ServerMessage.displayServerError(BuildC1ServerMessage.ERR_VOLUME_SIZE);
                    return -1;   //don't move to next page
                }
                if (setValueAtFailed)
                    return -1;   //don't move to next page                
                // Firing the Used cell sends tableChanged through the total again, so objSize is
                // current before the check below.
                customDataModel.fireTableCellUpdated(lastRow, USED_COLUMN);
                customDataModel.fireTableCellUpdated(lastRow, AVAIL_COLUMN);
            }
        }
        
        if (objSize <= 0)   //we didn't select anything
        {    
            BuildC1ServerMessage.displayServerError(BuildC1ServerMessage.ERR_VOLUME_SIZE);
            return -1;
        }
        
        return super.nextPage();
    }
    
    /**
     * Every finish takes the increase-size path.
     */
    public boolean finish()
    {    
        return finishIncreaseSize();
    }

    private boolean finishIncreaseSize()
    {
        //check against current volume size
        if (objSize < CreateGetDevice.editObject.getVolumeSize())
        {
            BuildC1ServerMessage.displayServerError(BuildC1ServerMessage.ERR_VOLUME_SIZE, CreateGetDevice.editObject.getVolumeName());
            return false;
        } 
        
        int rc = 0;
        // In edit mode this appends the new segments to newSegList; it returns -1 on cancel or a
        // server error code.
        rc = processDeviceList();
        
        // A cancel, an error, or no usable selection sends nothing to the server, and the method
        // still returns true.
        if (rc == 0 && newSegList.size() > 0) //Do the change only if selections were made
        {
            String name = CreateGetDevice.editObject.getVolumeName();
            // The change request is chosen by the type of the volume's first partition: 101
            // resizes a volume and 105 a pool; any other type sends nothing and rc stays 0.
            int type = CreateGetDevice.editObject.getPartitionList()[0].getPartitionType();

            Cursor saveCursor = getCursor();
            setCursor(new Cursor(Cursor.WAIT_CURSOR)); 
       
            if (type == 101)
                rc = StorageMain.buildServerMessage.changeVolumeSize(name, newSegList); 
            else if (type == 105)
                rc = StorageMain.buildServerMessage.changePoolSize(name, newSegList); 
        
            if (rc != 0) {
                setCursor(saveCursor);                  //change the cursor so it is not WAIT_CURSOR    
                BuildC1ServerMessage.displayError(null, adminRes.getString("ChangeSizeError"));
            }
        
            // The shared storage status is initialized again whether or not the change succeeded.
            StorageMain.statStorage.initialize();
        
            setCursor(saveCursor);
        }
        
        return true;
    }
    
    public boolean wasFinishSuccessful()
    {
        return true;    //if we have made it this far, finish was successful
    }
    
    /**
     * Builds rows from two sources. Free volume areas are kept when the volume type is 0, the
     * first partition type equals createType and the size is at least minDisplaySize.
     * Unpartitioned areas are kept when the partition type is 0 and the size is at least the
     * minimum. With a minimum of 10, a 50 MB free area is listed and a 5 MB one is not. Each row
     * starts unticked, with Used 0 and Avail equal to the whole size.
     */
    private void fillFreeList()
    {
        Object obj;       
        String displayType;
        String name = "";
        String deviceName = "";
        long   totalSize = 0;
        long   freeSize = 0;
        long   usedSize = 0;
        Partition part;
        Volume  vol;
           
        // Rows and displayList are cleared together, since each row stores its index into
        // displayList.
        customDataModel.clearVector();
        
        displayList.removeAllElements();
        deviceTable.repaint();
      
        Vector volList = StorageMain.statStorage.getVolumeFreeSpaceList();
        for (int i=0; i < volList.size(); i++)
        {
           vol = (Volume) volList.elementAt(i);
           part = vol.getPartitionList()[0];
           int volType = vol.getVolumeType();
           int partType = part.getPartitionType();
           long volSize = vol.getVolumeSize();
           if (volType == 0 && partType == createType && volSize >= minDisplaySize)
               displayList.addElement(volList.elementAt(i));    
        }

        Vector partList = StorageMain.statStorage.getPartitionFreeSpaceList();
        for (int i=0; i < partList.size(); i++)
        {
           part = (Partition) partList.elementAt(i);
           int partType = part.getPartitionType();
           long partSize = part.getPartitionSizeInMB();
           if (partType == 0 && partSize >= minDisplaySize)
               displayList.addElement(partList.elementAt(i));                   
        }

        for (int i=0; i < displayList.size(); i++)
        {        
            if (displayList.elementAt(i) instanceof Volume)
            {
                vol = (Volume) displayList.elementAt(i);
                part = vol.getPartitionList()[0];
                // The first filter admits only volume type 0, so the partition's type string is
                // what gets shown.
                if (vol.getVolumeType() == 0)
                    displayType = Partition.getTypeString(part.getPartitionType());
                else
                    displayType = vol.getVolumeName();
                deviceName = part.getNextFreeSpaceName();
                freeSize  = vol.getVolumeSize();
                totalSize = vol.getVolumeSize();                
            }
            else if (displayList.elementAt(i) instanceof Partition)
            {
                part = (Partition) displayList.elementAt(i);
                displayType = adminRes.getString("unpartType");
                deviceName = part.getUnpartitionedName();
                freeSize = part.getPartitionSizeInMB();
                totalSize = part.getPartitionSizeInMB();                
            }
            else
                continue;
            
            NSSListData node = new NSSListData(displayType);
            node.setDeviceName(deviceName);
            node.setUseThis(false);
            node.setTotalSize(totalSize);
            node.setFreeSize(freeSize);
            node.setUsedSize(usedSize);
            // The index ties the row back to its free-space object in processDeviceList,
            // processSelectColumn and isCellEditable.
            node.setUserObject(new Integer(i));  //displayList index to be used later
            
            customDataModel.addNode(node);
       }     
    }
   
    /**
     * Static getters expose this page's results to other pages of the wizard.
     */
    public static long getVolumeSize()
    {
        return CreateGetDevice.objSize;
    }
    
    public static boolean getObjSizeChanged()
    {
        return objSizeChanged;
    }
    
    public static void setObjSizeChanged(boolean sizeChanged)
    {
        objSizeChanged = sizeChanged;
    }
        
    public static Vector getDeviceList()
    {
        return displayList;
    }
     
    /**
     * An index at or past the end gives null; a negative index throws from Vector.elementAt.
     */
    public static NSSListData getNode(int index)
    {
        NSSListData node = null;
        
        if (index < CreateGetDevice.customDataModel.nodevector.size())
            node = (NSSListData)customDataModel.nodevector.elementAt(index);
      
        return node;
    }  
       
    /**
     * Create mode reports the sharable flag of the first pool row ticked; edit mode reports the
     * edited object's drive flag.
     */
    public static boolean getSharable()
    {                
        if (editObject == null)  //create
            return selectedIsSharable;
        else                      //edit
            return editObjectIsSharable;
    }
    
    /**
     * Turns each ticked row with a positive Used size into a VolumeSegment. A free-partition row
     * is first created on the server as a partition of createType. A free volume row is used as
     * listed. Create mode first clears newVolume's segments, so pressing Next again does not add
     * segments twice. Returns 0 on success, -1 when the user cancels a prompt, or the server's
     * error code.
     */
    public static int processDeviceList()
    {
        Partition part = null;       
        long   usedSize = 0;
        Volume volume = null;
        VolumeSegment newSeg;
        boolean displayConfirmation = true;  //we want to display the confirmation only when it applies and only once
        int     error = 0;
        String  cancel = adminRes.getString("newLine");        
        
        if (CreateGetDevice.editObject == null)
        	CreateGetDevice.newVolume.clearVolumeSegment();
                
        for (int i=0; i < customDataModel.nodevector.size(); i++)
        {
            NSSListData node = (NSSListData)customDataModel.nodevector.elementAt(i);

            if (node.getUseThis())   //we have been selected
            {
                usedSize = node.getUsedSize();  //amount used in MB
             
                if (usedSize > 0)         //user selected a size
                {
                    int index = node.getUserObject();
                    volume = null;
                    
                    if (CreateGetDevice.displayList.elementAt(index) instanceof Partition)  //freespace partition
                    {
                        //partition object describes currently freespace
                        part = (Partition)((Partition)CreateGetDevice.displayList.elementAt(index)).clone();  //we need to clone it

                        part.setPartitionSizeInMB(usedSize);
                        part.setPartLabel(null);
                       
                        // fillFreeList lists only partitions of type 0, so this branch handles
                        // every free-partition row.
                        if (part.getPartitionType() == 0)
                        {
                            //Modify the partition characteristics and call create partition
                            part.setPartType(createType);
                            part.setHotFixSizeInBytes(0);
                            part.setDataSize(usedSize);    //size used in MB

                            if ((createType == 101 || createType == 105) )
                            {
                                if (displayConfirmation) {
                                    if (BuildC1ServerMessage.displayWarningWithCancel(null, adminRes.getString("CreateImplicitPartWarning1") + cancel + cancel + adminRes.getString("CreateImplicitPartWarning2") + cancel + cancel + adminRes.getString("CreateImplicitPartWarning3")) == 16)
                                        return -1;  //cancel
                                    else
                                        displayConfirmation = false;
                                }
                                // For types 101 and 105 a fixed hot-fix area is reserved, and the
                                // data size becomes the partition size minus that hot-fix size.
                                part.setHotFixSizeInBytes(102400L);  //hot fix size in bytes
                                part.setDataSize(part.getPartitionSize() - part.getHotFixSize()); //change data size
                                part.setMirrorID(-1);
                            }
                            
                            error = StorageMain.buildServerMessage.createPartition(part, false);   

                            // 20896 means the partition is on a shared device; on consent the
                            // create is retried with the shared flag and the new volume is marked
                            // to ignore the share state. If the user cancels, -1 is returned and no
                            // segment is added.
                            if (error == 20896) //partition is shared - see if user wants to continue
                            {                                
                                if (BuildC1ServerMessage.displayWarningWithCancel(adminRes.getString("AddPartitionErrTitle"), adminRes.getString("AddPartitionSharedErr1") + cancel + cancel + adminRes.getString("AddPartitionSharedErr2")) != 16)
                                { //not cancel                                    
                                    CreateGetDevice.newVolume.setIgnoreShareState(true);
                                    error = StorageMain.buildServerMessage.createPartition(part, true); 
                                }    
                                else
                                    return -1;  //cancel
                            }
                               
                            // A second 20896 from the retry is not treated as a failure here.
                            if (error != 0 && error != 20896)
                            {
                                //if we get an error here, something has gone wrong and we can't continue
                                BuildC1ServerMessage.displayServerError(error);
                                return error;  
                            }
                            // The segment then uses the partition's data size in MB instead of the
                            // typed amount.
                            usedSize = part.getDataSizeInMB();                            
                        } //end partition freespace
                    }
                    else if (CreateGetDevice.displayList.elementAt(index) instanceof Volume)  //volume pool with freespace
                    {
                        volume = (Volume)CreateGetDevice.displayList.elementAt(index);
                        part = StorageMain.getPartitionFromVolume(volume);
                        int pType = part.getPartitionType();
                        // For a free area on a partition of type 105, the segment takes the
                        // partition's whole data size; isCellEditable also blocks the Used cell
                        // for such rows.
                        if (pType == 105)
                            usedSize = part.getDataSizeInMB();
                    }
                    
                    long offset = 0;
                    // volume is only set for a volume row, so a free-partition row takes offset
                    // zero.
                    if (volume != null)
                        offset = ((VolumeSegment)volume.getVolumeSegmentList().elementAt(0)).getOffset();
                    
                    // Create mode adds the segment straight to newVolume; edit mode collects it in
                    // newSegList for finishIncreaseSize.
                    newSeg = new VolumeSegment(part, usedSize, 0L, offset);
                    if (CreateGetDevice.editObject == null)
                    	CreateGetDevice.newVolume.addVolumeSegment(newSeg);
                    else
                    	newSegList.addElement(newSeg);               
               } 
            }
        }  
        
        return error;
    }   
    
    public void focusGained(FocusEvent f)
    {    
    }
    
    /**
     * When the Used editor loses focus, its text is committed as in nextPage. Non-numeric text is
     * dropped silently, and setValueAtFailed is not checked, since setValueAt has already shown
     * its own warning.
     */
    public void focusLost(FocusEvent f)
    {          
        String tmpValue;
        Integer selectCellValue;
                
        //make sure the cell editor data gets to the table model
        if (lastRow != -1)
        {
            tmpValue = ((javax.swing.text.JTextComponent) usedIntegerField).getText();
            selectCellValue = (Integer) tableModel.getValueAt(lastRow, USED_COLUMN);
            if (selectCellValue.intValue() == 0 || !tmpValue.equals(selectCellValue.toString()) )
            {
                try {
                    tableModel.setValueAt(new Integer(tmpValue), lastRow, USED_COLUMN);
                } catch (NumberFormatException nfe) {
                    return;
                }
                customDataModel.fireTableCellUpdated(lastRow, USED_COLUMN);
                customDataModel.fireTableCellUpdated(lastRow, AVAIL_COLUMN);
            }
        }
    }
    
    
    /*** Implementation of TableModelListener ***/
    private void processSelectColumn(int row)
    {
        int col = SELECT_COLUMN;
               
        Boolean columnValue = (Boolean) tableModel.getValueAt(row, col);
        NSSListData node = (NSSListData)customDataModel.nodevector.elementAt(row);
        long currentSize = node.getTotalSize();
        
        boolean isSharable = false;
        int index = node.getUserObject();
        Partition part;
        if (CreateGetDevice.displayList.elementAt(index) instanceof Partition)
        {
            part = (Partition)CreateGetDevice.displayList.elementAt(index);
            isSharable = part.getDiskDrive().getSharable();
        }
        else if (CreateGetDevice.displayList.elementAt(index) instanceof Volume)
        {
            part = StorageMain.getPartitionFromVolume((Volume)CreateGetDevice.displayList.elementAt(index));
            isSharable = part.getDiskDrive().getSharable();
        }
        
        if (columnValue)    //adding selection
        {
            if (createType == 101)
            {
                if (isSharable)         //POSSIBLE ERROR
                {
                    node.setUseThis(false);
                    node.setUsedSize(0);                  //show Free size and Used size == 0
                    node.setFreeSize(new Integer((int)currentSize));
                    BuildC1ServerMessage.displayWarning(null, CreateGetDevice.adminRes.getString("TraditionalShareError"));
                    
                    objSize = objSize - currentSize;
                    objSizeLabel.setText(String.valueOf(objSize));
                }
                    
            }
            else      //pool
            {
                // The cap is checked against a total that already includes this row: a total of
                // 8388000 plus a 1000 MB row gives 8389000, which is refused and brings the total
                // back to 8388000.
                if (objSize >= MAX_POOL_SIZE)       //POSSIBLE ERROR
                {
                    node.setUseThis(false);
                    node.setUsedSize(0);
                    node.setFreeSize(new Integer((int)currentSize));
                    BuildC1ServerMessage.displayWarning(null, CreateGetDevice.adminRes.getString("IncreasePoolMaxSizeError"));
                    
                    objSize = objSize - currentSize;
                    objSizeLabel.setText(String.valueOf(objSize));
                    
                }
                else if (editObject != null)
                {
                    // When growing a pool, every added row must match the sharable flag of the
                    // pool's own drive.
                    if (CreateGetDevice.editObjectIsSharable != isSharable)      //POSSIBLE ERROR
                    {
                        node.setUseThis(false);
                        node.setUsedSize(0);
                        node.setFreeSize(new Integer((int)currentSize));
                        if (CreateGetDevice.editObjectIsSharable)
                            BuildC1ServerMessage.displayWarning(null, CreateGetDevice.adminRes.getString("IncreaseShareError"));
                        else
                            BuildC1ServerMessage.displayWarning(null, CreateGetDevice.adminRes.getString("IncreaseNonShareError"));
                    
                        objSize = objSize - currentSize;
                        objSizeLabel.setText(String.valueOf(objSize));
                    }
                }
                else 
                {                    
                    // When creating a pool, the first row ticked sets the sharable flag, and later
                    // rows must match it; refused ticks are not counted.
                    if (selectedCount == 0)
                    {                                                
                        selectedIsSharable = isSharable;
                        selectedCount++;                        
                    }
                    else if (CreateGetDevice.selectedIsSharable != isSharable)   //POSSIBLE ERROR
                    {
                        node.setUseThis(false);
                        node.setUsedSize(0);
                        node.setFreeSize(new Integer((int)currentSize));
                        if (CreateGetDevice.selectedIsSharable)
                            BuildC1ServerMessage.displayWarning(null, CreateGetDevice.adminRes.getString("CreateShareError"));
                        else
                            BuildC1ServerMessage.displayWarning(null, CreateGetDevice.adminRes.getString("CreateNonShareError"));
                    
                        objSize = objSize - currentSize;
                        objSizeLabel.setText(String.valueOf(objSize));
                    }
                    else
                        selectedCount++;
                }
            }            
        }
        else if (createType != 101)
        {            
            // Unticking in pool create mode lowers the count, so once every row is unticked the
            // next tick sets the flag again.
            if (editObject == null)
                selectedCount--;
        }            
    }
        
    /**
     * Every event records its first row in lastRow. A Used change rebuilds the total from the base
     * plus every row's Used value: growing a 1000 MB volume with rows of 200, 0 and 300 gives
     * 1500. A select change runs the checks in processSelectColumn; events for other columns only
     * update lastRow.
     */
    public void tableChanged(TableModelEvent e) 
    {      
        int row = e.getFirstRow(); 
        int column = e.getColumn();
       
        lastRow = row;
          
        if (column == USED_COLUMN)
        {          
            //recompute the total from the used column
            if (CreateGetDevice.editObject == null)
                objSize = 0;
            else
                objSize = CreateGetDevice.editObject.getVolumeSize();
     
            for (int i=0; i < customDataModel.nodevector.size(); i++)
            {
                Integer nodeSize = (Integer)tableModel.getValueAt(i, column);
                objSize = objSize + nodeSize.longValue();            
            }
                 
            objSizeLabel.setText(String.valueOf(objSize)); 
        }
        else if (column == SELECT_COLUMN)
        {
            processSelectColumn(row);
        }        
    }

   
   /**************************  Inner Classes ********************************/
    protected static class CustomCellRenderer extends JLabel implements TableCellRenderer
    {    
        private CustomDataModel model;
       
        public CustomCellRenderer(CreateGetDevice table, CustomDataModel model)
        {                     
            this.model = model;
        }
  
        /*
        * Sets the label text for columns that are neither Boolean nor Integer.
        */
        public Component getTableCellRendererComponent(JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row, int column)
        {
            // The static selected flag receives this cell's selection state.
            selected = isSelected;
      
            Class columnClass = model.getColumnClass(column);    
            // The column class comes from row 0's value, so only text columns get their label set
            // here; Boolean and Integer cells keep whatever text the label already holds.
            if ( (columnClass != Boolean.class) && (columnClass != Integer.class) )
        	setText ((String) model.getValueAt(row, column));
            return this;
        }            
    }
   
    /**
     * Table model whose rows are the NSSListData nodes in nodevector, with columns for the tick
     * (Boolean), Used (Integer), device name (String) and Avail (Integer).
     */
    protected static class CustomDataModel extends AbstractTableModel
    {          
        private String[] columnNames;
        public Vector nodevector;  

        /**
         * Back-reference to the page, used for its column indexes and editor and to set its
         * lastRow and setValueAtFailed.
         */
        final CreateGetDevice device;

        public CustomDataModel(CreateGetDevice device)
        {            
			this.device = device;
			String[] columns = {"  ", adminRes.getString("volUsedHeader"), adminRes.getString("volStorageHeader"), adminRes.getString("volAvailHeader")};

			columnNames = columns;

			nodevector = new Vector();  
        }
      
        public String getColumnName(int col) 
        {
            return columnNames[col];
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
         * The tick column is always editable. Used is editable only on a ticked row that is not a
         * free volume area on a type-105 partition. The name and Avail columns never are. Making
         * Used editable also records the row in lastRow, so nextPage and focusLost know whose
         * editor text to commit.
         */
        public boolean isCellEditable(int row, int col) 
        {         
            boolean isCellEditable = false;
            Class columnClass = getColumnClass(col);
            String columnName = getColumnName(col);
            
            if ( columnClass == Boolean.class )
                isCellEditable = true;
            else if ( columnClass == Integer.class )
            {
                if ( columnName.equals(getColumnName(device.USED_COLUMN)))
                    if ((Boolean) getValueAt(row, device.SELECT_COLUMN) == true)   //selectable column is checked
                    {
                        isCellEditable = true;
                        
                        device.lastRow = row;
                        int volType = ((NSSListData)nodevector.elementAt(row)).getUserObject();
                        if (CreateGetDevice.displayList.elementAt(volType) instanceof Volume)
                        {
                            Volume vol = (Volume)CreateGetDevice.displayList.elementAt(volType);
                            if (vol.getPartitionList()[0].getPartitionType() == 105)
                                isCellEditable = false;
                        }                        
                    }
            }
            return isCellEditable;
        }
      
        /**
         * The class is read from row 0's value; with no rows getValueAt returns an empty String,
         * so every column then reports String and no cell is editable.
         */
        public Class getColumnClass(int c) 
        {
		return getValueAt(0, c).getClass();
        }
      
        /**
         * Ticking a row sets Used to the row's whole size and Avail to 0, and copies the size into
         * the editor; unticking does the reverse. The Used cell is fired before the final fire on
         * the tick column, so tableChanged updates the total before processSelectColumn runs its
         * checks. A Used edit counts only on a ticked row and must lie from 0 to the row total:
         * with a total of 500, a value of 200 leaves Avail at 300.
         */
        public void setValueAt(Object aValue, int row, int col) 
        {
            NSSListData node = (NSSListData)nodevector.elementAt(row);
              
            switch (col) {
                case 0:   //changed column is the select column
                        long currentSize = node.getTotalSize();
                        node.setUseThis((Boolean)aValue);
                    
                        if ((Boolean)aValue == true)
                        {
                            node.setUsedSize(new Integer((int)currentSize));
                            node.setFreeSize(0);
                            ((javax.swing.text.JTextComponent) device.usedIntegerField).setText(new Integer((int)currentSize).toString());                            
                        }
                        else 
                        {
                            node.setUsedSize(0);
                            node.setFreeSize(new Integer((int)currentSize));
                            ((javax.swing.text.JTextComponent) device.usedIntegerField).setText(new Integer(0).toString());
                        }                           
                        fireTableCellUpdated(row, device.USED_COLUMN);
                        fireTableCellUpdated(row, device.AVAIL_COLUMN); 
                    break;
                case 1:   //changed column is the used column                        
                        long available;
                        if ((Boolean)getValueAt(row, device.SELECT_COLUMN) == true)  
                        {
                            long totalSize = node.getTotalSize();
                            long newUsed = ((Integer)aValue).longValue();                            
                            
                            // An out-of-range value sets setValueAtFailed, shows the size error
                            // and keeps the previous Used value.
                            if (newUsed < 0 || newUsed > totalSize)        //User can see this in the cell editor - give error warning and do not process
                            {                                    
                                device.setValueAtFailed = true;
                                BuildC1ServerMessage.displayServerError(BuildC1ServerMessage.ERR_VOLUME_SIZE);
                    
                                 //keep the old value
                                 long used = node.getUsedSize();
                                 aValue = new Integer(String.valueOf(used));
                                 available = totalSize;
                            }
                            else
                                available = totalSize - newUsed;
                       
                            node.setUsedSize((Integer)aValue);
                            node.setFreeSize(available);
                            fireTableCellUpdated(row, device.AVAIL_COLUMN);
                            objSizeChanged = true;
                        }
                    break;
            }      
            // This final event sends tableChanged through the total for a Used edit, or through
            // processSelectColumn for a tick.
            fireTableCellUpdated(row, col);            
        }  
      
        /**
         * A row outside the list yields an empty String, and getColumnClass relies on this when
         * the table is empty. Used and Avail are built as Integer from the node's sizes.
         */
        public Object getValueAt(int row, int col) 
        { 
            Object result = new String("");
                
            if (row >= 0 && row < nodevector.size())
            {
                NSSListData node = (NSSListData)nodevector.elementAt(row);
       
                switch (col){
                    case 0:
                        result = new Boolean(node.getUseThis());
                        break;
                    case 1:
                        result = new Integer(String.valueOf(node.getUsedSize())); 
                        break;
                    case 2:
                        result = node.getDeviceName();
                        break;
                    case 3:
                        result = new Integer(String.valueOf(node.getFreeSize()));
                        break;
                }  
            }
            return result;
        }
       
        public void addNode(NSSListData node)
        {       
            nodevector.addElement(node);
        }
      
        /**
         * Writes the row count and every node's fields to standard output.
         */
        public void printInfo()
        {       
          System.out.println("This device data model has elements " + nodevector.size());
           
          for (int i=0; i < nodevector.size(); i++)
          {
             NSSListData node = (NSSListData)nodevector.elementAt(i);
             System.out.println("Node" + i + " useThis=" + node.getUseThis() + " name=" + node.getName() + " Device Name =" + node.getDeviceName() + " Total Size =" + node.getTotalSize() + " Free Size =" + node.getFreeSize() + " Used Size =" + node.getUsedSize() + " Booked Size = " + node.getBookedSize());
          }
        }
        /**
         * No model event is fired here, so callers repaint or call updateUI themselves.
         */
        public void clearVector()
        {
            nodevector.removeAllElements();
            nodevector = new Vector(10);      
        }
    }    
}
