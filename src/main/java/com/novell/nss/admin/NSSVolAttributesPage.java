/*
 * Shows and edits the on/off feature attributes of one storage volume and its pool as a console
 * property page. On init the page finds the logical volume named by the selected directory object
 * through shared static state in StorageMain and nssC1LibMain, and refuses the page if the volume
 * is missing. Each activation reloads three bit masks per object from the server: supported bits
 * enable boxes, enabled bits check them, changeable bits decide whether a click is accepted.
 * Accepted clicks collect into a pending mask and value pair, which saveData sends and then clears
 * before reloading from the server.
 */
package com.novell.nss.admin;

import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.AbstractPageSnapin;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.context.PageSnapinContext;
import com.novell.application.console.widgets.NTitledPanel;
import com.novell.nss.c1common.BuildC1ServerMessage;
import com.novell.nss.c1common.nssC1LibMain;
import com.novell.utility.localization.Loc;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

// === NSSVolAttributesPage ============================
// ===========================================================================
public class NSSVolAttributesPage extends AbstractPageSnapin implements ActionListener, FocusListener
{
  
  /**
   * Text of the shred count field when it gained focus; focusLost compares against it so the count
   * is only checked when the user actually edited the field.
   */
  private String dataShredCountFocus = new String();
  /**
   * Count in effect when the field gained focus, restored by focusLost when the edited text fails
   * validation.
   */
  private int prevDataShredCount = 0;
  private boolean inFocusLost = false;
  /**
   * Set after the first activation builds the widgets, so later activations only reload data
   * instead of adding a second set of panels.
   */
  private boolean pageInitialized = false;
  
  /**
   * Resource lookup used for labels in initPage; other methods use the static
   * NSSAdminTools.getString instead.
   */
  private static final NSSAdminTools adminRes = new NSSAdminTools();
  
  private Shell theShell;
  private Window parentWindow;
  private PageSnapinContext theContext;
  private ObjectEntry curObject;
  
  /**
   * Volume masks from the server: supported bits drive setEnabled on each box, enabled bits drive
   * setSelected, changeable bits decide whether a click is kept or reverted.
   */
  private long volSupportedFeatures = 0L;
  private long volEnabledFeatures = 0L;
  private long volChangeableFeatures = 0L;
  /**
   * Bits the user has changed since the last load or save; zero means nothing volume related to
   * send, and a nonzero value also marks the page modified.
   */
  private long modVolEnabledAttrsMask = 0L;
  /**
   * Starts as a copy of volEnabledFeatures on each load, then accepted clicks set or clear single
   * bits, so bits outside the pending mask always mirror the server state.
   */
  private long modVolEnabledAttrs = 0L;
  
  /**
   * Pool masks with the same roles as the volume masks above, used only by the single pool share
   * box.
   */
  private long poolSupportedFeatures = 0L;
  private long poolEnabledFeatures = 0L;
  private long poolChangeableFeatures = 0L;
  /**
   * Pending pool change mask and value, built by processPoolCheckBox and sent by saveData.
   */
  private long modPoolEnabledAttrsMask = 0L;
  private long modPoolEnabledAttrs = 0L;
  
  private LogicalVolume theLogicalVol = null;
  private PoolProperties thePool = null;
  private String poolName;
  private String volName;
  /**
   * Shred count sent with volume changes; testDataShredCount sets it to 0 when shredding is off or
   * unavailable, and updateDataShredFields shows 0 as 1.
   */
  private int dataShreadCount = 1;
  
  /**
   * Label beside the shred count field, dimmed together with the field whenever the shred box is
   * not checked.
   */
  JLabel dataShredCountLabel = new JLabel();
  private JTextField dataShredCountTextField = new JTextField();
  private JCheckBox backupVolCheckBox = new JCheckBox();
  private JCheckBox compressionCheckBox = new JCheckBox();
  private JCheckBox dataShredCheckBox = new JCheckBox();
  private JCheckBox directoryQuotasCheckBox = new JCheckBox();
  private JCheckBox flushFilesCheckBox = new JCheckBox();
  private JCheckBox migrationCheckBox = new JCheckBox();
  private JCheckBox MFLCheckBox = new JCheckBox();
  private JCheckBox readOnlyCheckBox = new JCheckBox();
  private JCheckBox salvageCheckBox = new JCheckBox();
  private JCheckBox snapFilesCheckBox = new JCheckBox();
  private JCheckBox userSpaceRestrictionsCheckBox = new JCheckBox();
  private JCheckBox transactionModelCheckBox = new JCheckBox();
  
  private JCheckBox poolShareCheckBox = new JCheckBox();
  
  public String
  getSnapinName()
  {
    return NSSAdminTools.getString("VolAttrPageName");
  }
  
  public String
  getSnapinDescription()
  {
    return NSSAdminTools.getString("VolAttrPageDescription");
  }
  
  // === initAbstractSnapin =====================================================
  // ===========================================================================
  public boolean
  initAbstractSnapin(InitSnapinInfo initInfo)
  {
    
    // Set values from InitInfo
    theContext = (PageSnapinContext)initInfo.getSnapinContext();
    // Only the first selected object is used, so with several objects selected the page edits just
    // that one volume.
    curObject = (ObjectEntry)theContext.getObjectCollection().getFirstElement();
    
    // Stored in a shared static so other storage code can reach this page's property book.
    StorageMain.volPropertyBook = theContext.getPropertyBook();
    parentWindow = theContext.getParentWindow();
    theShell = initInfo.getShell();
    
    // Shared fields are filled only when still null, so the first page to initialize sets the
    // shell and directory namespace for all later users.
    if( nssC1LibMain.shell == null )
    {
      nssC1LibMain.shell = theShell;
    }
    if( nssC1LibMain.ndsNS  == null )
    {
      nssC1LibMain.ndsNS  = (NDSNamespace)theShell.getNamespaceSnapin(NDSNamespace.name);
    }
    
    //-----------------------------------------------------------------
    //check if NSS is running on this server
    //-----------------------------------------------------------------
    nssC1LibMain.CheckIfServerRunningNSS(curObject);
    // The flag is set by the check call just above; without NSS on the server the page declines to
    // initialize.
    if( nssC1LibMain.isNSSAvailable == false )
      return false;
    
    //-----------------------------------------------------------------
    // initialize the storage data
    //-----------------------------------------------------------------
    if( StorageMain.statStorage == null )
    {
      // Storage data is loaded once and shared; later pages reuse it instead of querying the
      // server again.
      StorageMain.initStorage(curObject);
    }
    
    //-----------------------------------------------------------------
    // Get LVol object specified using an LSS API call
    //-----------------------------------------------------------------
    volName = nssC1LibMain.getHostResourceFromNDS(curObject);
    // The volume name comes from the directory entry's host resource; if storage holds no volume
    // of that name the page declines, and setActive guards against a null volume too.
    theLogicalVol = StorageMain.statStorage.findLogicalVolume(volName);
    if( theLogicalVol == null )
    {
      return false;
    }
    
    return true;
    
  } // end of initAbstractSnapin
  
  // === shutdownAbstractSnapin =================================================
  // ===========================================================================
  public void
  shutdownAbstractSnapin()
  {
  }
  
  // === getTabName =============================================================
  // ===========================================================================
  public String
  getTabName()
  {
    return NSSAdminTools.getString("AttributesTabName");
  }
  
  // === getTabID ===============================================================
  // ===========================================================================
  public String
  getTabID()
  {
    return NSSAdminTools.getString("AttributesTabName");
  }
  
  // === getMenuName ============================================================
  // ===========================================================================
  public String
  getMenuName()
  {
    return NSSAdminTools.getString("AttributesMenuName");
  }
  
  // === getPreferredSize =======================================================
  // ===========================================================================
  public Dimension
  getPreferredSize()
  {
    return new Dimension(100, 300);
  }
  
  // === canSave ================================================================
  // ===========================================================================
  public boolean
  canSave()
  {
    
    return true;
    
  } // end of canSave
  
  // === saveData ===============================================================
  // ===========================================================================
  public boolean
  saveData()
  {
    // Both results start at 0 so a branch that sends nothing counts as success in the checks
    // below.
    int result1 = 0;
    int result2 = 0;
    boolean retVal = true;
    
    // See if Data Shred is selected and then grab the text field
    if( testDataShredCount() == false )
    {
      // Validation runs first because it also sets dataShreadCount, which the volume message below
      // carries; a bad count aborts the whole save with nothing sent.
      return false;
    }
    
    // Save any changing volume flags
    if( modVolEnabledAttrsMask != 0 )
    {
      // Sends the full value word together with the mask of changed bits and the validated shred
      // count.
      result1 = StorageMain.buildServerMessage.modVolumeEnabledAttributes(volName, modVolEnabledAttrs,
                                                                    modVolEnabledAttrsMask, dataShreadCount, false, null);
      // The mask is cleared whatever the result, so a later save sends only changes made after
      // this one.
      modVolEnabledAttrsMask = 0;
      // Cached properties are dropped so getVolumeProperties reloads the enabled bits and shred
      // count from the server before the boxes are redrawn.
      theLogicalVol.clearLogicalVolProperties();
      getVolumeProperties();
      updateVolumeAttrStates();
    }
    
    // Save any changing pool flags
    if( modPoolEnabledAttrsMask != 0 )
    {
      // Update pool features
      result2 = StorageMain.buildServerMessage.modPoolEnabledAttributes(poolName, modPoolEnabledAttrs,
                                                                  modPoolEnabledAttrsMask);
      modPoolEnabledAttrsMask = 0;
      // Nulling the pool makes getPoolProperties fetch a fresh copy from the server rather than
      // reuse the cached one.
      thePool = null;
      getPoolProperties();
      updatePoolAttrStates();
    }
    
    // 21150 and 21151 are results the server reports as warnings
    if( (result1 == 21150) || 
      (result1 == 21151) || 
      (result2 == 21150) || 
      (result2 == 21151) )
    {
      // Both groups are redrawn after the warning so the boxes show the state the server now
      // reports.
      BuildC1ServerMessage.displayServerWarning(result1);
      updateVolumeAttrStates();
      updatePoolAttrStates();
    }
    else if ( (result1 != 0) || (result2 != 0) )
    {
      // Any other nonzero code fails the save, for example result1 0 and result2 5 returns false
      // even though the volume part went through.
      retVal = false;
    }
    
    return retVal;
    
  } // end of saveData
  
  // === setActive ==============================================================
  // ===========================================================================
  public void
  setActive(boolean state)
  {
    // Activating builds the page once and then reloads everything from the server. Deactivation does
    // nothing.
    if( state == true )
    {
      // Without a volume there is nothing to show, so the pool is dropped and the page stays as it
      // was.
      if( theLogicalVol == null )
      {
        thePool  = null;
        return;
      }
      
      // The pool name must be known before initPage, which puts it into the pool panel title.
      poolName = theLogicalVol.getPoolName();
      if( pageInitialized == false )
      {
        initPage();
        pageInitialized = true;
      }
      // A fresh pool query on every activation; if it fails the method returns before any box is
      // refreshed.
      thePool = StorageMain.buildServerMessage.getPoolProperties(poolName);
      if( thePool == null )
      {
        return;
      }
      
      String type = thePool.getLSSType();
      // Feature masks come from the storage-type table entry matching the pool's type string.
      LSSFeature lssFeatures = StorageMain.statStorage.findLSSFeature(PoolProperties.getLSSType(type));
            
      if( lssFeatures != null )
      {
        // When no table entry matches, the masks keep their earlier values; on a first activation
        // that means all zero, leaving every box disabled.
        volSupportedFeatures = lssFeatures.getVolSupportedFeatures();
        volChangeableFeatures = lssFeatures.getVolChangeableFeatures();
        poolSupportedFeatures = lssFeatures.getPoolSupportedFeatures();
        poolChangeableFeatures = lssFeatures.getPoolChangeableFeatures();
      }
      
      // Get Volume attrs
      getVolumeProperties();
      // Properties must load before the state update, since that reads volEnabledFeatures and
      // dataShreadCount set by getVolumeProperties.
      updateVolumeEnabledAttrs();
      updateVolumeAttrStates();
      
      // Get Pool attrs
      getPoolProperties();
      // thePool was just fetched, so getPoolProperties only parses its enabled bits here instead
      // of querying again.
      updatePoolEnabledAttrs();
      updatePoolAttrStates();
    }
    
  } // end of setActive
  
  // === killActive =============================================================
  // ===========================================================================
  public boolean
  killActive()
  {
    return true;
    
  } // end of killActive
  
  // === init Page ===========================================================================
  // ===========================================================================
  private boolean
  initPage()
  {
    // The page is hidden while its components are added and shown once all are placed.
    setVisible(false);
    // Null layouts mean every component is positioned by the absolute setBounds calls that follow.
    setLayout(null);
    
    NTitledPanel panel = new NTitledPanel(adminRes.getString("VolAttrTitle"));
    add(panel);
    panel.setLayout(null);
    // Volume panel sits at the left, 315 wide; the pool panel is placed at x 325, leaving a 10
    // pixel gap.
    panel.setBounds(0, 40, 315, 300);
    
    backupVolCheckBox.setText(adminRes.getString("VolAttrBackup"));
    // Each box gets its label twice: once through the console factory with the hot character
    // stripped, then through Loc.setText, which applies the label with its hot character.
    NConeFactory.novellJCheckBox(backupVolCheckBox, Loc.removeHotChar(adminRes.getString("VolAttrBackup")), "");
    Loc.setText(backupVolCheckBox, adminRes.getString("VolAttrBackup"));
    backupVolCheckBox.addActionListener(this);
    panel.add(backupVolCheckBox);
    backupVolCheckBox.setBounds(10, 20, 295, 20);
    
    compressionCheckBox.setText(adminRes.getString("VolAttrCompress"));
    NConeFactory.novellJCheckBox(compressionCheckBox, Loc.removeHotChar(adminRes.getString("VolAttrCompress")), "");
    Loc.setText(compressionCheckBox, adminRes.getString("VolAttrCompress"));
    compressionCheckBox.addActionListener(this);
    panel.add(compressionCheckBox);
    compressionCheckBox.setBounds(10, 40, 295, 20);
    
    dataShredCheckBox.setText(adminRes.getString("VolAttrDataShred"));
    NConeFactory.novellJCheckBox(dataShredCheckBox, Loc.removeHotChar(adminRes.getString("VolAttrDataShred")), "");
    Loc.setText(dataShredCheckBox, adminRes.getString("VolAttrDataShred"));
    dataShredCheckBox.addActionListener(this);
    panel.add(dataShredCheckBox);
    dataShredCheckBox.setBounds(10, 60, 295, 20);
    
    // The label and field sit at y 80 between the shred box and the quota box, indented to 35 so
    // they read as part of the shred option.
    dataShredCountLabel.setText(adminRes.getString("VolAttrDataShredCount"));
    NConeFactory.novellJLabel(dataShredCountLabel, Loc.removeHotChar(adminRes.getString("VolAttrDataShredCount")), "");
    // Relating the label to the field lets the label's hot character move focus into the field.
    NConeFactory.makeRelation(dataShredCountLabel, dataShredCountTextField);
    Loc.setText(dataShredCountLabel, dataShredCountTextField, adminRes.getString("VolAttrDataShredCount"));
    panel.add(dataShredCountLabel);
    dataShredCountLabel.setBounds(35, 80, 125, 20);
    panel.add(dataShredCountTextField);
    // The field uses a focus listener, not an action listener, so the count is checked in
    // focusLost when the user leaves the field.
    dataShredCountTextField.addFocusListener(this);

    dataShredCountTextField.setBounds(160, 80, 40, 20);
    
    directoryQuotasCheckBox.setText(adminRes.getString("VolAttrDirQuotas"));
    NConeFactory.novellJCheckBox(directoryQuotasCheckBox, Loc.removeHotChar(adminRes.getString("VolAttrDirQuotas")), "");
    Loc.setText(directoryQuotasCheckBox, adminRes.getString("VolAttrDirQuotas"));
    directoryQuotasCheckBox.addActionListener(this);
    panel.add(directoryQuotasCheckBox);
    directoryQuotasCheckBox.setBounds(10, 100, 295, 20);
    
    flushFilesCheckBox.setText(adminRes.getString("VolAttrFlush"));
    NConeFactory.novellJCheckBox(flushFilesCheckBox, Loc.removeHotChar(adminRes.getString("VolAttrFlush")), "");
    Loc.setText(flushFilesCheckBox, adminRes.getString("VolAttrFlush"));
    flushFilesCheckBox.addActionListener(this);
    panel.add(flushFilesCheckBox);
    flushFilesCheckBox.setBounds(10, 120, 295, 20);
    
    migrationCheckBox.setText(adminRes.getString("VolAttrMigration"));
    NConeFactory.novellJCheckBox(migrationCheckBox, Loc.removeHotChar(adminRes.getString("VolAttrMigration")), "");
    Loc.setText(migrationCheckBox, adminRes.getString("VolAttrMigration"));
    migrationCheckBox.addActionListener(this);
    panel.add(migrationCheckBox);
    migrationCheckBox.setBounds(10, 140, 295, 20);
    
    MFLCheckBox.setText(adminRes.getString("VolAttrMFL"));
    NConeFactory.novellJCheckBox(MFLCheckBox, Loc.removeHotChar(adminRes.getString("VolAttrMFL")), "");
    Loc.setText(MFLCheckBox, adminRes.getString("VolAttrMFL"));
    MFLCheckBox.addActionListener(this);
    panel.add(MFLCheckBox);
    MFLCheckBox.setBounds(10, 160, 295, 20);
    
    readOnlyCheckBox.setText(adminRes.getString("VolAttrReadOnly"));
    NConeFactory.novellJCheckBox(readOnlyCheckBox, Loc.removeHotChar(adminRes.getString("VolAttrReadOnly")), "");
    Loc.setText(readOnlyCheckBox, adminRes.getString("VolAttrReadOnly"));
    readOnlyCheckBox.addActionListener(this);
    panel.add(readOnlyCheckBox);
    readOnlyCheckBox.setBounds(10, 180, 295, 20);
    
    salvageCheckBox.setText(adminRes.getString("VolAttrSalvage"));
    NConeFactory.novellJCheckBox(salvageCheckBox, Loc.removeHotChar(adminRes.getString("VolAttrSalvage")), "");
    Loc.setText(salvageCheckBox, adminRes.getString("VolAttrSalvage"));
    salvageCheckBox.addActionListener(this);
    panel.add(salvageCheckBox);
    salvageCheckBox.setBounds(10, 200, 295, 20);
    
    snapFilesCheckBox.setText(adminRes.getString("VolAttrFileCOW"));
    NConeFactory.novellJCheckBox(snapFilesCheckBox, Loc.removeHotChar(adminRes.getString("VolAttrFileCOW")), "");
    Loc.setText(snapFilesCheckBox, adminRes.getString("VolAttrFileCOW"));
    snapFilesCheckBox.addActionListener(this);
    panel.add(snapFilesCheckBox);
    snapFilesCheckBox.setBounds(10, 220, 295, 20);
    
    userSpaceRestrictionsCheckBox.setText(adminRes.getString("VolAttrUserSpace"));
    NConeFactory.novellJCheckBox(userSpaceRestrictionsCheckBox, Loc.removeHotChar(adminRes.getString("VolAttrUserSpace")), "");
    Loc.setText(userSpaceRestrictionsCheckBox, adminRes.getString("VolAttrUserSpace"));
    userSpaceRestrictionsCheckBox.addActionListener(this);
    panel.add(userSpaceRestrictionsCheckBox);
    userSpaceRestrictionsCheckBox.setBounds(10, 240, 295, 20);
    
    transactionModelCheckBox.setText(adminRes.getString("VolAttrTransactional"));
    NConeFactory.novellJCheckBox(transactionModelCheckBox, Loc.removeHotChar(adminRes.getString("VolAttrTransactional")), "");
    Loc.setText(transactionModelCheckBox, adminRes.getString("VolAttrTransactional"));
    transactionModelCheckBox.addActionListener(this);
    panel.add(transactionModelCheckBox);
    transactionModelCheckBox.setBounds(10, 260, 295, 20);
    
    // Pool Properties
    String title = new StringBuffer().append(adminRes.getString("PoolAttrTitle"))
      .append(poolName).append(" ").toString();
    // The pool name is appended to the translated title, so initPage depends on setActive having
    // set poolName first.
    NTitledPanel poolPanel = new NTitledPanel(title);
    add(poolPanel);
    poolPanel.setLayout(null);
    // Pool panel has the same size as the volume panel and sits beside it.
    poolPanel.setBounds(325, 40, 315, 300);
    
    poolShareCheckBox.setText(adminRes.getString("PoolAttrShare"));
    title = new StringBuffer().append(adminRes.getString("PoolAttrTitle"))
    .append(Loc.removeHotChar(adminRes.getString("PoolAttrShare"))).toString();
    // The factory gets the pool title followed by the share label, unlike the volume boxes, which
    // pass only their own label.
    NConeFactory.novellJCheckBox(poolShareCheckBox, title, "");
    Loc.setText(poolShareCheckBox, adminRes.getString("PoolAttrShare"));
    
    // The share box takes its mnemonic from the first character of a separate resource string
    // instead of from its label text.
    poolShareCheckBox.setMnemonic((int)adminRes.getString("PoolAttrShareMnemonic").charAt(0));
    poolShareCheckBox.addActionListener(this);
    poolPanel.add(poolShareCheckBox);
    poolShareCheckBox.setBounds(10, 20, 295, 20);
    
    // Shown again now that both panels and all their boxes are in place.
    setVisible(true);
    
    return true;
    
  } // end of initPage
  
  // === updateVolumeEnabledAttrs ========================================================
  // ===========================================================================
  private void
  updateVolumeEnabledAttrs()
  {
    // Each box is enabled exactly when its bit is set in volSupportedFeatures; for example,
    // supported bits 0x9 enable only salvage (bit 1) and compression (bit 8) and disable every
    // other box.
    if( (volSupportedFeatures & 0x400000L) != 0 )
    {
      backupVolCheckBox.setEnabled(true);
    }
    else
    {
      backupVolCheckBox.setEnabled(false);
    }
    
    if( (volSupportedFeatures & 8L) != 0 )
    {
      compressionCheckBox.setEnabled(true);
    }
    else
    {
      compressionCheckBox.setEnabled(false);
    }
    
    if( (volSupportedFeatures & 0x2000000L) != 0 )
    {
      dataShredCheckBox.setEnabled(true);
    }
    else
    {
      dataShredCheckBox.setEnabled(false);
    }
    
    if( (volSupportedFeatures & 0x1000000L) != 0 )
    {
      directoryQuotasCheckBox.setEnabled(true);
    }
    else
    {
      directoryQuotasCheckBox.setEnabled(false);
    }
    
    if( (volSupportedFeatures & 0x8000000L) != 0 )
    {
      flushFilesCheckBox.setEnabled(true);
    }
    else
    {
      flushFilesCheckBox.setEnabled(false);
    }
    
    if( (volSupportedFeatures & 0x800000L) != 0 )
    {
      MFLCheckBox.setEnabled(true);
    }
    else
    {
      MFLCheckBox.setEnabled(false);
    }
    
    if( (volSupportedFeatures & 0x10000000L) != 0 )
    {
      migrationCheckBox.setEnabled(true);
    }
    else
    {
      migrationCheckBox.setEnabled(false);
    }
    
    if( (volSupportedFeatures & 4L) != 0 )
    {
      readOnlyCheckBox.setEnabled(true);
    }
    else
    {
      readOnlyCheckBox.setEnabled(false);
    }
    
    if( (volSupportedFeatures & 1L) != 0 )
    {
      salvageCheckBox.setEnabled(true);
    }
    else
    {
      salvageCheckBox.setEnabled(false);
    }
    
    if( (volSupportedFeatures & 0x40000L) != 0 )
    {
      snapFilesCheckBox.setEnabled(true);
    }
    else
    {
      snapFilesCheckBox.setEnabled(false);
    }
    
    if( (volSupportedFeatures & 2L) != 0 )
    {
      userSpaceRestrictionsCheckBox.setEnabled(true);
    }
    else
    {
      userSpaceRestrictionsCheckBox.setEnabled(false);
    }
    
    if( (volSupportedFeatures & 0x100000L) != 0 )
    {
      transactionModelCheckBox.setEnabled(true);
    }
    else
    {
      transactionModelCheckBox.setEnabled(false);
    }
  } // end of updateVolumeEnabledAttrs
  
  // === updateDataShredFields ================================================
  // ===========================================================================
  private void
  updateDataShredFields()
  {
    // Field state follows the shred box: checked enables label and field, unchecked dims both.
    boolean enabled = dataShredCheckBox.isSelected();
    int count = dataShreadCount;
    // A stored count of 0, used when shredding is off, is shown as 1; for example, after a save
    // with the box unchecked the field reads 1 rather than 0.
    if( count == 0 )
    {
      count = 1;
    }
    
    // dim/enable data shred array
    dataShredCountLabel.setEnabled(enabled);
    dataShredCountTextField.setEnabled(enabled);
    dataShredCountTextField.setText(String.valueOf(count));
    
  } // end of updateDataShredFields
  
  // === updatePoolEnabledAttrs ===============================================
  //============================================================================
  private void updatePoolEnabledAttrs()
  {
    
    // The share box uses bit 2 of the pool's supported mask, the same bit processPoolCheckBox and
    // updatePoolAttrStates use.
    if( (poolSupportedFeatures & 2L) != 0 )
    {
      poolShareCheckBox.setEnabled(true);
    }
    else
    {
      poolShareCheckBox.setEnabled(false);
    }
    
  } // end of updatePoolEnabledAttrs()
  
  // === updateVolumeAttrStates ===============================================
  // ===========================================================================
  private void
  updateVolumeAttrStates()
  {
    // Backup is inverted: the box is checked when the 0x400000 bit is clear, so enabled bits
    // 0x400000 leave it unchecked and bits 0 check it.
    if( (volEnabledFeatures & 0x400000L) == 0 )
    {
      backupVolCheckBox.setSelected(true);
    }
    else
    {
      backupVolCheckBox.setSelected(false);
    }
    
    // All other boxes follow their bit directly: set means checked.
    if( (volEnabledFeatures & 8L) != 0 )
    {
      compressionCheckBox.setSelected(true);
    }
    else
    {
      compressionCheckBox.setSelected(false);
    }
    
    if( (volEnabledFeatures & 0x2000000L) != 0 )
    {
      dataShredCheckBox.setSelected(true);
    }
    else
    {
      dataShredCheckBox.setSelected(false);
    }
    
    if( (volEnabledFeatures & 0x1000000L) != 0 )
    {
      directoryQuotasCheckBox.setSelected(true);
    }
    else
    {
      directoryQuotasCheckBox.setSelected(false);
    }
    
    if( (volEnabledFeatures & 0x8000000L) != 0 )
    {
      flushFilesCheckBox.setSelected(true);
    }
    else
    {
      flushFilesCheckBox.setSelected(false);
    }
    
    if( (volEnabledFeatures & 0x800000L) != 0 )
    {
      MFLCheckBox.setSelected(true);
    }
    else
    {
      MFLCheckBox.setSelected(false);
    }
    
    if( (volEnabledFeatures & 0x10000000L) != 0 )
    {
      migrationCheckBox.setSelected(true);
    }
    else
    {
      migrationCheckBox.setSelected(false);
    }
    
    if( (volEnabledFeatures & 4L) != 0 )
    {
      readOnlyCheckBox.setSelected(true);
    }
    else
    {
      readOnlyCheckBox.setSelected(false);
    }
    
    if( (volEnabledFeatures & 1L) != 0 )
    {
      salvageCheckBox.setSelected(true);
    }
    else
    {
      salvageCheckBox.setSelected(false);
    }
    
    if( (volEnabledFeatures & 0x40000L) != 0 )
    {
      snapFilesCheckBox.setSelected(true);
    }
    else
    {
      snapFilesCheckBox.setSelected(false);
    }
    
    if( (volEnabledFeatures & 2L) != 0 )
    {
      userSpaceRestrictionsCheckBox.setSelected(true);
    }
    else
    {
      userSpaceRestrictionsCheckBox.setSelected(false);
    }
    
    if( (volEnabledFeatures & 0x100000L) != 0 )
    {
      transactionModelCheckBox.setSelected(true);
    }
    else
    {
      transactionModelCheckBox.setSelected(false);
    }
    // Called last so the count field's dimming and text follow the shred box state just set above.
    updateDataShredFields();
    
  } // end of updateVolumeAttrStates
  
  // === updatePoolAttrStates ===============================================
  // ===========================================================================
  private void
  updatePoolAttrStates()
  {
    // The share box is checked exactly when bit 2 of the pool's enabled mask is set.
    if( (poolEnabledFeatures & 2L) != 0 )
    {
      poolShareCheckBox.setSelected(true);
    }
    else
    {
      poolShareCheckBox.setSelected(false);
    }
  } // end of updatePoolAttrStates
  
  // === processVolCheckBox ==================================================
  // ===========================================================================
  private void
  processVolCheckBox(long flag, JCheckBox theCheckBox)
  {
    // Only bits in volChangeableFeatures are recorded; for example, with changeable bit 8 set,
    // checking compression sets bit 8 in both the pending mask and the pending value, and
    // unchecking clears it from the value while keeping it in the mask.
    if( (volChangeableFeatures & flag) != 0 )
    {
      modVolEnabledAttrsMask |= flag;
      
      if( theCheckBox.isSelected() == true )
      {
        // Add in the enabled bit
        modVolEnabledAttrs |= flag;
      }
      else
      {
        // Clear the enabled bit
        modVolEnabledAttrs &= ~flag;
      }
    }
    else
    {
      // Reset the GUI to show that it doesn't support this
      if( ((volEnabledFeatures & flag) == 0) == true )
      {
        // A rejected click puts the box back to the server's current state, so the display never
        // shows a change that will not be sent.
        theCheckBox.setSelected(false);
      }
      else
      {
        theCheckBox.setSelected(true);
      }
      // The warning is shown and the pending mask is left unchanged for this bit.
      attrWarning();
    }
    
    return;
    
  } // end of processVolCheckBox
  
  // === processVolReverseCheckBox =============================================
  // for backup so we will clear the not preserved bit
  private void
  processVolReverseCheckBox(long flag, JCheckBox theCheckBox)
  {
    // Used for backup, whose bit is set when the feature is off; the box state is therefore
    // written in reverse.
    if( (volChangeableFeatures & flag) != 0 )
    {
      modVolEnabledAttrsMask |= flag;
      
      // Unchecking the box sets the bit, checking clears it; for example, checking backup clears
      // 0x400000 in modVolEnabledAttrs while adding it to the mask.
      if( theCheckBox.isSelected() != true )
      {
        // Add in the enabled bit
        modVolEnabledAttrs |= flag;
      }
      else
      {
        // Clear the enabled bit
        modVolEnabledAttrs &= ~flag;
      }
    }
    else
    {
      // Reset the GUI to show that it doesn't support this
      if( ((volEnabledFeatures & flag) == 0) == true )
      {
        theCheckBox.setSelected(false);
      }
      else
      {
        theCheckBox.setSelected(true);
      }
      attrWarning();
    }
    
    return;
    
  } // end of processVolReverseCheckBox
  
  // === processPoolCheckBox ================================================
  // ===========================================================================
  private void
  processPoolCheckBox(long flag, JCheckBox theCheckBox)
  {
    // Same scheme as processVolCheckBox, but against the pool masks that saveData sends with the
    // pool name.
    if( (poolChangeableFeatures & flag) != 0 )
    {
      modPoolEnabledAttrsMask |= flag;
      if( theCheckBox.isSelected() == true )
      {
        // Add in the enabled bit
        modPoolEnabledAttrs |= flag;
      }
      else
      {
        // Clear the enabled bit
        modPoolEnabledAttrs &= ~flag;
      }
    }
    else
    {
      // Reset the GUI to show that it doesn't support this
      if( ((poolEnabledFeatures & flag) == 0) == true )
      {
        theCheckBox.setSelected(false);
      }
      else
      {
        theCheckBox.setSelected(true);
      }
      attrWarning();
    }
    
    return;
    
  } // end of processPoolCheckBox
  
  // === actionPerformed =======================================================
  // ===========================================================================
  public void
  actionPerformed(ActionEvent evt)
  {
    // Each box is matched by identity to its bit, the same bits used when enabling and selecting
    // it, so a bit must be changed in all places together.
    Object source = evt.getSource();
    
    if(source == compressionCheckBox)
    {
      processVolCheckBox(8L, compressionCheckBox);
    }
    else if(source == dataShredCheckBox)
    {
      // The count field is refreshed after the shred box changes so it dims or enables with the
      // box.
      processVolCheckBox(0x2000000L, dataShredCheckBox);
      updateDataShredFields();
    }
    else if(source == directoryQuotasCheckBox )
    {
      processVolCheckBox(0x1000000L, directoryQuotasCheckBox);
    }
    else if(source == backupVolCheckBox )
    {
      // Backup goes through the reversed handler because its bit is set when the feature is off.
      processVolReverseCheckBox(0x400000L, backupVolCheckBox);
    }
    else if(source == flushFilesCheckBox )
    {
      processVolCheckBox(0x8000000L, flushFilesCheckBox);
    }
    else if(source == MFLCheckBox)
    {
      processVolCheckBox(0x800000L, MFLCheckBox);
    }
    else if(source == migrationCheckBox)
    {
      processVolCheckBox(0x10000000L, migrationCheckBox);
    }
    else if(source == readOnlyCheckBox)
    {
      processVolCheckBox(4L, readOnlyCheckBox);
    }
    else if(source == salvageCheckBox)
    {
      processVolCheckBox(1L, salvageCheckBox);
    }
    else if(source == snapFilesCheckBox)
    {
      processVolCheckBox(0x40000L, snapFilesCheckBox);
    }
    else if(source == userSpaceRestrictionsCheckBox)
    {
      processVolCheckBox(2L,
                         userSpaceRestrictionsCheckBox);
    }
    else if(source == transactionModelCheckBox)
    {
      processVolCheckBox(0x100000L, transactionModelCheckBox);
    }
    else if(source == poolShareCheckBox)
    {
      processPoolCheckBox(2L, poolShareCheckBox);
    }
    
    // If something changed then we mark the page as modified
    if( (modVolEnabledAttrsMask != 0) || (modPoolEnabledAttrsMask != 0) )
    {
      // The page is marked modified only once some change was accepted; a rejected click on an
      // unchanged page leaves it unmodified.
      setModified(true, this);
    }
    
  } // end of actionPerformed
  
  // === attrWarning ============================================================
  // ===========================================================================
  private void
  attrWarning()
  {
    String warnMsg = NSSAdminTools.getString("CannotChangeAttrib");
    String warnTitle = NSSAdminTools.getString("WarningTitle");
    
    // A modal warning parented to this page, so the click handler waits until it is dismissed.
    JOptionPane.showMessageDialog(this, warnMsg, warnTitle, JOptionPane.WARNING_MESSAGE);
    
  } // end of attrWarning
  
  
  public void
  focusGained(FocusEvent e)
  {
    // Snapshot taken on entry, so focusLost can tell an edit from a plain pass through the field.
    if(e.getSource() == dataShredCountTextField)
    {
      dataShredCountFocus = dataShredCountTextField.getText();
      prevDataShredCount = dataShreadCount;
    }
    
  } // end of focusGained
  
  
  public void
  focusLost(FocusEvent e)
  {
    // This is here to prevent a reentrency problem with the updateDataShredFields()
    // method which does a setText() on the text field.
    if(inFocusLost)
      return;
    
    // Guard is raised before any work and lowered on both exit paths, including the early return
    // for bad input.
    inFocusLost = true;
    
    // Only the shred count field is handled, and only when its text differs from the snapshot
    // taken in focusGained.
    if((e.getSource() == dataShredCountTextField) &&
      (!dataShredCountFocus.equals(dataShredCountTextField.getText())) )
    {
      // It changed, so verify the input
      if(testDataShredCount() == false)
      {
        // Bad data, reset the screen
        inFocusLost = false;
        // Invalid input restores the count from focus gain and rewrites the field, discarding the
        // edit.
        dataShreadCount = prevDataShredCount;
        updateDataShredFields();
        return;
      }
      // Passing the shred bit records it in the pending mask, so the new count is sent on save
      // even if the box itself was not clicked.
      processVolCheckBox(0x2000000L, dataShredCheckBox);
      updateDataShredFields(); // normalizes the presentation
      // The page is marked modified directly, since a count edit does not go through
      // actionPerformed.
      setModified(true, this);
    }
    
    inFocusLost = false;
    
  } // end of focusLost
  
  // === getVolumeProperties =======================================================
  //============================================================================
  private boolean
  getVolumeProperties()
  {
    
    // Loading fills volInfoElement; if it is still null the fields below keep their earlier
    // values.
    theLogicalVol.getLogicalVolProperties();
    if( theLogicalVol.volInfoElement == null )
    {
      return false;
    }
    
    // Instance the data shred count
    dataShreadCount = theLogicalVol.getDataShredCount();
    
    try
    {
      // The enabled attributes arrive as decimal text; on a parse failure both fields keep their
      // previous values. Copying into modVolEnabledAttrs restarts the pending value from the
      // server state.
      volEnabledFeatures = Long.parseLong(theLogicalVol.getEnabledAttributes());
      modVolEnabledAttrs =  volEnabledFeatures;
    }
    catch(NumberFormatException e)
    {
    }
    
    return true;
    
  } // end of getVolumeProperties
  
  
  // === getPoolProperties =======================================================
  //============================================================================
  private boolean
  getPoolProperties()
  {
    // Reuses the cached pool if present; otherwise fetches it using the volume's pool name,
    // failing when there is no volume or the fetch returns null.
    if( (thePool  == null) )
    {
      if( theLogicalVol == null )
	return false;
      poolName = theLogicalVol.getPoolName();
      thePool = StorageMain.buildServerMessage.getPoolProperties(poolName);
    }
    
    if( thePool == null )
    {
      return false;
    }
    
    try
    {
      // Same decimal parse as the volume; resetting modPoolEnabledAttrs drops pending pool bits
      // along with the server state.
      poolEnabledFeatures = Long.parseLong(thePool.getEnabledAttributes());
      modPoolEnabledAttrs = poolEnabledFeatures;
    }
    catch(NumberFormatException e)
    {
    }
    
    return true;
    
  } // end of getPoolProperties
  
  
  //
  // testDataShredCount ----------------------------------------------------------
  //
  private boolean
  testDataShredCount()
  {
    // Called from saveData and focusLost; when the shred box is disabled or unchecked it skips
    // validation, sets the count to 0 and returns true.
    int count = 1;
    
    // If not enabled just return true
    if( dataShredCheckBox.isEnabled() && dataShredCheckBox.isSelected() )
    {
      try
      {
	String  countString = dataShredCountTextField.getText();
        count = Integer.parseInt(countString);
        // Range rules live in LogicalVolume; on rejection dataShreadCount keeps its old value.
        if(LogicalVolume.testDataShredCount(count) == false)
        {
          return false;
        }
        dataShreadCount = count;
	updateDataShredFields(); // normalizes the presentation
      }
      catch (NumberFormatException ex)
      {
        // Non-numeric text, for example "abc", is reported through LogicalVolume.DataShredError
        // with the raw text and fails the check.
        LogicalVolume.DataShredError(dataShredCountTextField.getText());
        return false;
      }
    }
    else
    {
      // clear it
      dataShreadCount = 0;
    }
    
    return true;
    
  } // end of testDataShredCount
  
  // === hasHelp =======================================================================
  // ===========================================================================
  /**
   * Return true if this page snapin has help.
   */
  public boolean
  hasHelp()
  {
    return true;
  }
  
  // === showHelp =======================================================================
  // ===========================================================================
  /**
   * Shows the help for this page.
   */
  public void
  showHelp()
  {
    // Opens help with this page's topic, parented to the window taken from the page context at
    // init.
    theShell.launchHelp("novellnss","nssattr",this.parentWindow);
  }
  
  
} // end of NSSVolAttributesPage
