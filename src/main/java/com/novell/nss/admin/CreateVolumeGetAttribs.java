package com.novell.nss.admin;

import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NWizard;
import com.novell.application.console.widgets.NWizardPage;
import com.novell.application.console.widgets.NWrapLabel;
import com.novell.nss.c1common.BuildC1ServerMessage;
import com.novell.nss.c1common.nssC1LibMain;
import com.novell.utility.localization.Loc;

import java.awt.Choice;
import java.awt.Cursor;
import java.text.MessageFormat;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class          CreateVolumeGetAttribs             extends    NWizardPage
{
   JLabel                totalVolumeSize         = new JLabel();
   private     Volume                    newVolume               = null;
   private String			 newVolName              = ""; 

   private                 NWizard                  wiz;
   private                 Shell                    theShell;

                     private  final int                     BLK64             = 64;
                     private  final int                     BLK32             = 32;
                     private  final int                     BLK16             = 16;
                     private  final int                     BLK8              = 8;
                     private  final int                     BLK4              = 4;

                     private  final String                  BLKSIZE64         = String.valueOf(BLK64);
                     private  final String                  BLKSIZE32         = String.valueOf(BLK32);
                     private  final String                  BLKSIZE16         = String.valueOf(BLK16);
                     private  final String                  BLKSIZE8          = String.valueOf(BLK8);
                     private  final String                  BLKSIZE4          = String.valueOf(BLK4);

                     private static final NSSAdminTools            adminRes              = new NSSAdminTools();

   
   Choice                blockSizeChoice         = new Choice();
               	String[]                      blockSizeList;
      	{
                	// Largest block size first, so with no other selection the choice shows 64
                	// initially.
                	blockSizeList = new String[] { BLKSIZE64, BLKSIZE32, BLKSIZE16, BLKSIZE8, BLKSIZE4 };
      	}


   
   JCheckBox             mountVolumeCheckbox     = new JCheckBox();
   JCheckBox             compressionCheckbox     = new JCheckBox();
   JCheckBox             migrationCheckbox       = new JCheckBox();
   JCheckBox             suballocationCheckbox   = new JCheckBox();


   private boolean                   finishSuccess           = false;

   /**************************************************************************************************
   *********   CONSTRUCTOR      :   CreateVolumeGetAttribs
   ***************************************************************************************************
   *********   REASON THIS EXISTS   :   Setting up all of the GUI and dialog window for the
   *********                        creation of a volume.
   ***************************************************************************************************
   *********   PARAMETERS     :   the wizard this page belongs to and the console shell
   ***************************************************************************************************
   *********   RETURNS        :   nothing
   **************************************************************************************************/
   public CreateVolumeGetAttribs(NWizard wiz, Shell Shell)
   {
      // Call the superclasses' construction and initialization
      super(wiz);

      // Null layout: every child is placed with explicit setBounds, so any new component needs its
      // own bounds or it will not show.
      this.setLayout(null);

      this.wiz        = wiz;
      this.theShell   = Shell;

      this.initDialog();

   }

   public void initDialog()
      {
         JPanel     panel1;
         JLabel    lbl;

         panel1 = new JPanel();
         // This styles a fresh panel that is never added, not panel1.
         NConeFactory.novellJPanel(new JPanel(), "", "");
         this.add(panel1);
         panel1.setLayout(null);
         panel1.setBounds(2,2,340,290);


         lbl = new JLabel(adminRes.getString("totalVolSize"));
         NConeFactory.novellJLabel(lbl, Loc.removeHotChar(adminRes.getString("totalVolSize")), "");
         panel1.add(lbl);
         lbl.setBounds(0,0,140,20);


         
         totalVolumeSize.setText("0");            // We don't know this yet
         panel1.add(totalVolumeSize);
         totalVolumeSize.setBounds(140,0,60,20);


         NWrapLabel infoLabel = new NWrapLabel(adminRes.getString("volAttribInfoLabel"));
         panel1.add(infoLabel);
         infoLabel.setBounds(0,50,340,40);


         // Block size
         lbl = new JLabel(adminRes.getString("volBlockSizeLabel"));
         NConeFactory.novellJLabel(lbl, Loc.removeHotChar(adminRes.getString("volBlockSizeLabel")), "");
         lbl.setDisplayedMnemonic((int) adminRes.getString("volBlockSizeMnemonic").charAt(0));
         // Binds the label to the Choice created at field initialization; the Choice that is
         // actually added is the one created on the next line.
         lbl.setLabelFor(blockSizeChoice);
         panel1.add(lbl);
         lbl.setBounds(0,130,100,24);


         // Replaces the field's initial Choice; items are added to this new one, and
         // getBlockSizeValue reads from it.
         blockSizeChoice = new Choice();
         panel1.add(blockSizeChoice);
         blockSizeChoice.setBounds(100,130,60,24);

         // Every entry is a decimal string built from the BLK constants, so Integer.valueOf in
         // getBlockSizeValue normally succeeds.
         for (int i = 0; i < blockSizeList.length; i++)
         {
            blockSizeChoice.addItem(blockSizeList[i]);
         }


         // Set the check box's text and accessible name
         Loc.setText(compressionCheckbox, adminRes.getString("VolAttrCompress"));
         NConeFactory.novellJCheckBox(compressionCheckbox, adminRes.getString("blockSizeAttributes") + Loc.removeHotChar(adminRes.getString("VolAttrCompress")), "");
         panel1.add(compressionCheckbox);
         compressionCheckbox.setBounds(0,154,250,24);


         // Set the check box's text and accessible name
         Loc.setText(migrationCheckbox, adminRes.getString("VolAttrMigrate"));
         NConeFactory.novellJCheckBox(migrationCheckbox, Loc.removeHotChar(adminRes.getString("VolAttrMigrate")), "");
         panel1.add(migrationCheckbox);
         migrationCheckbox.setBounds(0,178,250,24);


         // Set the check box's text and accessible name
         Loc.setText(suballocationCheckbox, adminRes.getString("VolAttrSuballocation"));
         NConeFactory.novellJCheckBox(suballocationCheckbox, Loc.removeHotChar(adminRes.getString("VolAttrSuballocation")), "");
         panel1.add(suballocationCheckbox);
         suballocationCheckbox.setBounds(0,202,250,24);
      	 // Suballocation starts selected; the other attribute boxes start cleared.
      	 suballocationCheckbox.setSelected(true);


         // Set the check box's text and accessible name
         Loc.setText(mountVolumeCheckbox, adminRes.getString("VolMount"));
         NConeFactory.novellJCheckBox(mountVolumeCheckbox, Loc.removeHotChar(adminRes.getString("VolMount")), "");
         panel1.add(mountVolumeCheckbox);
         mountVolumeCheckbox.setBounds(0,246,250,24);

      }


   /**************************************************************************************************
   *********   METHOD SIGNATURE :   help
   ***************************************************************************************************
   *********   REASON THIS EXISTS   :   Standard help message for the JAVA administrator package
   **************************************************************************************************/
   public  void   help()
   {
      theShell.launchHelp("novellnss", "createtrvolatt", wiz);
   }


   /**************************************************************************************************
   *********   METHOD SIGNATURE :   finish
   ***************************************************************************************************
   *********   REASON THIS EXISTS   :   The user pressed apply inside the create volume attibutes
   *********                        window. This starts the ball rolling.
   ***************************************************************************************************
   *********   PARAMETERS     :   none
   ***************************************************************************************************
   *********   RETURNS        :   true if the volume was created.
   **************************************************************************************************/
   public boolean finish()
   {
   	   // Reset so a repeated finish does not report a success left over from an earlier attempt.
   	   finishSuccess = false;
           int    returnCode    = 0;
	
   	   // Show the wait cursor while we work.
           Cursor cc = this.getCursor();
           this.setCursor(new Cursor(Cursor.WAIT_CURSOR));


           // Process the selected device list.
           returnCode = CreateGetDevice.processDeviceList();
           	
           // Volume attributes are applied and the volume created only when the device list was
           // processed without error; otherwise returnCode carries that failure to the end.
           if (returnCode == 0)
           {
            // Block size    
            newVolume.setVolumeBlockSize(this.getBlockSizeValue());

            // Suballocation
            newVolume.setSubAlloc(suballocationCheckbox.isSelected());

            // Migrate
            newVolume.setMigrate(migrationCheckbox.isSelected());

            // Compress    
            newVolume.setCompress(compressionCheckbox.isSelected());

            // Mount   
            newVolume.setMounted(mountVolumeCheckbox.isSelected());


            // newVolume is set only in onActivate, so finish depends on this page having been
            // activated first.
            returnCode = StorageMain.buildServerMessage.createLegacyVolume(newVolume);
            if (returnCode == 0)
            {
            	String volName = newVolume.getVolumeName(); 
            	// The cast assumes buildServerMessage is a BuildC1ServerMessage; any other type
            	// throws ClassCastException here.
            	String dfsGuid = ((BuildC1ServerMessage)StorageMain.buildServerMessage).GetVolumeDFSGuid( volName );
                
            	// A null GUID means the volume is not registered in the VLDB; creation still
            	// counts as successful.
            	if ( dfsGuid != null )
            	{
                	StorageMain.addVolumeToVLDB( dfsGuid, volName );  // Register the volume in the VLDB.
            	}
            	
            } 
            else
            {
                // Ok.  Something went wrong.
                BuildC1ServerMessage.displayError(null, MessageFormat.format(adminRes.getString("creatLegacyVolumeError"), new String[] {newVolName, nssC1LibMain.getServerName(), String.valueOf(returnCode)}));
            }
            
           }

           // Tree and storage data are refreshed on both success and failure paths.
           theShell.refreshEntireTree();

             StorageMain.statStorage.initialize();
           this.setCursor(cc);

           // Zero from either processDeviceList or createLegacyVolume counts as success, so the
           // wizard stays open on any nonzero code.
           finishSuccess = (returnCode == 0) ? true : false ;
           return finishSuccess;
	
   }

   public boolean wasFinishSuccessful()
   {
        return finishSuccess;
   }
 

   /**************************************************************************************************
   *********   METHOD SIGNATURE :   onActivate
   ***************************************************************************************************
   *********   REASON THIS EXISTS   :   Fills in the page from the volume being created.
   ***************************************************************************************************
   *********   PARAMETERS     :   See super for a full description
   ***************************************************************************************************
   *********   RETURNS        :   Always the super return code.
   **************************************************************************************************/
   public int onActivate(int pageIndex)
   {
         // The super call runs before the fields are filled, and its result is returned unchanged.
         int                       returnCode     = super.onActivate(pageIndex);

   	// Copy in the objects we need from the base class.
   	newVolume   = StorageMain.NewVolume;            // The volume being created
   	// Cached for the title and the error message in finish; it reflects the name at activation
   	// time.
   	newVolName = newVolume.getVolumeName();         // Temp var to make code simpler.

   	// Get the size of the volume
   	long partitionSize = CreateGetDevice.getVolumeSize();

   	// Show the total volume size
   	totalVolumeSize.setText(String.valueOf(partitionSize));

   	// Put the volume name in the wizard title
   	wiz.setTitle(adminRes.getString("volCreateTitle2") + newVolName + adminRes.getString("createAttribsTitle"));

   	// Set defaults
   	mountVolumeCheckbox.setSelected(true);


   	return returnCode;

  }


   /**************************************************************************************************
   *********   METHOD SIGNATURE :   getBlockSizeValue
   ***************************************************************************************************
   *********   REASON THIS EXISTS   :   Gets the integer block size from the GUI.
   ***************************************************************************************************
   *********   RETURNS        :   the block size in an integer from the GUI
   ***************************************************************************************************
   *********   REFERENCED BY    :   finish
   **************************************************************************************************/
   private int getBlockSizeValue()
   {
   Integer                               blockSizeValue = new Integer(0);
   String                                blockSize;

      blockSize       = blockSizeChoice.getSelectedItem();

      try
      {
         // A null selection (empty Choice) throws NumberFormatException here too and ends up at
         // the same default.
         blockSizeValue = Integer.valueOf(blockSize);
      }
      catch(NumberFormatException nfe)
      {
         System.out.println("getBlockSizeValue - Could not read block size from combo, using default of 4");
         // Fallback of 4 comes from BLKSIZE4, the smallest size in the list.
         blockSizeValue = new Integer(BLKSIZE4);            // The default is 4
      }
      return blockSizeValue.intValue();

   }

};
