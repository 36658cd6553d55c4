/*
 * Wizard page that gathers the final attributes for a new storage pool and then asks StorageMain
 * to create it. The attributes are activation on create, cluster enablement with virtual server
 * names, a four-part cluster IP address and advertising protocols. Each time the page is shown,
 * onActivate points the shared newVolume at StorageMain.NewVolume, asks the server for default
 * cluster names when the device is sharable, and decides which cluster controls are shown. While
 * the user types, the key listeners hold each IP box to at most three digits, keep a snapshot of
 * all four boxes and move focus between them. finish validates the cluster entries from those
 * snapshots, copies them into newVolume, creates the pool, retries once after a shared-state
 * warning if the user agrees, and reports any errors. The volume and size fields are static, so
 * every instance of the page shares them.
 */
package com.novell.nss.admin;

import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NTextField;
import com.novell.application.console.widgets.NTitledPanel;
import com.novell.application.console.widgets.NWizard;
import com.novell.application.console.widgets.NWizardPage;
import com.novell.nss.c1common.BuildC1ServerMessage;
import com.novell.nss.c1common.nssC1LibMain;
import com.novell.utility.localization.Loc;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The page registers itself as key listener of the four IP boxes and as action listener of the
 * cluster-enable and CIFS check boxes, so all input handling arrives in the methods below.
 */
public class CreateGetPoolAttribs extends NWizardPage implements KeyListener, ActionListener 
{

   /**
    * Shared by all instances and set from StorageMain.NewVolume in onActivate; finish relies on
    * the page having been activated first, since it dereferences this without a null check.
    */
   private static Volume newVolume = null;
   private String         newObjectName = "";
   /**
    * Pool size as returned by CreateGetDevice.getVolumeSize. The constructor zeroes it and
    * onActivate refreshes it, where it is shown with the mbString unit.
    */
   private static long    objSize;
   private int            createType = 105;
   private NWizard        wiz;
   private Shell          theShell;
   private static final   NSSAdminTools adminRes = new NSSAdminTools();
   
   private JLabel         objTypeLabel, objSizeLabel; //read-only field labels
   private JCheckBox      activateCheckBox = new JCheckBox();
   private JCheckBox      clusterEnableCheckBox = new JCheckBox();
   private NTitledPanel   clusterPanel;
   private JLabel         virtualServerLabel, cifsVirtualServerLabel;
   private JTextField     virtualServerText = new JTextField(256);
   private JTextField     cifsVirtualServerText = new JTextField(16);
   private JLabel         ipAddressLabel;
   private NTextField     ipAddressText1 = new NTextField(BYTE_FIELD_WIDTH);
   private NTextField     ipAddressText2 = new NTextField(BYTE_FIELD_WIDTH);
   private NTextField     ipAddressText3 = new NTextField(BYTE_FIELD_WIDTH);
   private NTextField     ipAddressText4 = new NTextField(BYTE_FIELD_WIDTH);
   private JCheckBox      ncpCheckBox = new JCheckBox(); 
   private JCheckBox      afpCheckBox = new JCheckBox();
   private JCheckBox      cifsCheckBox = new JCheckBox();
   /**
    * Snapshots of the four IP boxes, refreshed on every key release. keyTyped restores a box from
    * its snapshot when it rejects a control key, and finish validates and joins these snapshots
    * rather than the live box text.
    */
   private String         ipAddress1 = new String(""), ipAddress2 = new String(""), ipAddress3 = new String(""), ipAddress4 = new String("");
   /**
    * Result of the latest finish call, reported by wasFinishSuccessful.
    */
   private boolean        finishSuccess = false;

   /**
    * Highest value one dotted-decimal byte may hold; it is checked both while typing and again in
    * finish.
    */
   private final static int MAX_BYTE_VALUE = 255;
   /**
    * Digit limit of each IP box, also used as the column count of its NTextField.
    */
   private final static int BYTE_FIELD_WIDTH = 3;

   public CreateGetPoolAttribs( NWizard wiz, Shell theShell )
   {
      super( wiz );
      // With a null layout, every child below is placed by absolute setBounds coordinates.
      setLayout(null);
      // Zeroing before initDialog makes the size label show 0 until onActivate fills in the real
      // size.
      objSize = 0;
      
      /* Save owner */ 
      this.wiz = wiz;
      this.theShell = theShell;
      
      /* Initialize this dialog */
      initDialog();  
   }

   public void initDialog()
   {
      JPanel pnl = new JPanel();
      NConeFactory.novellJPanel( pnl, "", "" );
      this.add(pnl);
      pnl.setLayout(null);
      // The outer panel is 360 by 290 pixels, and the cluster panel at y 110 with height 180 fills
      // its lower part exactly.
      pnl.setBounds(2,2,360,290);

      //read-only label control, type
      JLabel tempLabel = new JLabel(Loc.removeHotChar( NSSAdminTools.getString("poolLSSType") ));
      NConeFactory.novellJLabel( tempLabel, Loc.removeHotChar( NSSAdminTools.getString("poolLSSType") ), "");
      pnl.add(tempLabel);
      tempLabel.setBounds(0,0,100,20);
      
      objTypeLabel = new JLabel();
      pnl.add(objTypeLabel);
      objTypeLabel.setBounds(100,0,220,20);
      
      //read-only label control, size
      tempLabel = new JLabel(NSSAdminTools.getString("poolSize"));
      NConeFactory.novellJLabel( tempLabel, Loc.removeHotChar( NSSAdminTools.getString("poolSize") ), "");
      pnl.add(tempLabel);
      tempLabel.setBounds(0,20,100,20);
   
      objSizeLabel = new JLabel(String.valueOf(objSize));
      NConeFactory.novellJLabel( objSizeLabel, Loc.removeHotChar( String.valueOf(objSize) ), "");
      pnl.add(objSizeLabel);
      objSizeLabel.setBounds(100,20,220,20);

      //check box control, activate
      activateCheckBox.setText(NSSAdminTools.getString("NSSActivateOnCreate"));
      NConeFactory.novellJCheckBox( activateCheckBox, Loc.removeHotChar( NSSAdminTools.getString("NSSActivateOnCreate") ), "" );
      // The mnemonic is the first character of a separate resource string, so that string must not
      // be empty or charAt(0) throws.
      activateCheckBox.setMnemonic((int)NSSAdminTools.getString("NSSActivateMnemonic").charAt(0));
      pnl.add(activateCheckBox);
      activateCheckBox.setBounds(0,50,340, 20);
      activateCheckBox.setSelected( true );  //make activate the default

      //check box control, Cluster Enabled
      clusterEnableCheckBox.setText(NSSAdminTools.getString("ClusterEnableOnCreate"));
      NConeFactory.novellJCheckBox( clusterEnableCheckBox, Loc.removeHotChar( NSSAdminTools.getString("ClusterEnableOnCreate") ), "" );
      clusterEnableCheckBox.setMnemonic((int)NSSAdminTools.getString("ClusterEnableMnemonic").charAt(0));
      pnl.add(clusterEnableCheckBox);
      clusterEnableCheckBox.setBounds(0,75,340, 20);
      clusterEnableCheckBox.setSelected( true );  //make this the default
      // Listening here lets actionPerformed show or hide the cluster panel and record the choice
      // on StorageMain.NewVolume, which finish later reads to decide whether cluster checks run.
      clusterEnableCheckBox.addActionListener(this);

      //cluster panel for cluster controls
      clusterPanel = new NTitledPanel(NSSAdminTools.getString("ClusterPanel"));
      clusterPanel.setLayout(null);
      pnl.add(clusterPanel);
         
      //cluster controls
      clusterPanel.setLayout(null);
      // The cluster controls below use coordinates relative to this panel, not to pnl.
      clusterPanel.setBounds(0,110,350,180);
   
      //text label, Cluster Virtual Server Name
      virtualServerLabel = new JLabel();
      virtualServerLabel.setText(NSSAdminTools.getString("ClusterVirtualServerName"));
      virtualServerLabel.setLabelFor(virtualServerText);
      clusterPanel.add(virtualServerLabel);
      virtualServerLabel.setBounds(10,30,120,20);
   
      Loc.setText( virtualServerLabel, virtualServerText, NSSAdminTools.getString("ClusterVirtualServerName") );
     
      //Text box
      clusterPanel.add(virtualServerText);
      virtualServerText.setBounds(130,30,210,24);
                      
      //text label, Cluster CIFS Virtual Server Name
      cifsVirtualServerLabel = new JLabel();
      cifsVirtualServerLabel.setText(NSSAdminTools.getString("ClusterCIFSVirtualServerName"));
      cifsVirtualServerLabel.setLabelFor(cifsVirtualServerText);
      clusterPanel.add(cifsVirtualServerLabel);
      cifsVirtualServerLabel.setBounds(10,60,120,20);
   
      Loc.setText( cifsVirtualServerLabel, cifsVirtualServerText, NSSAdminTools.getString("ClusterCIFSVirtualServerName") );
     
      //Text box
      clusterPanel.add(cifsVirtualServerText);
      cifsVirtualServerText.setBounds(130,60,210,24);
      
      //text label, Cluster IP Address
      ipAddressLabel = new JLabel();
      ipAddressLabel.setText(NSSAdminTools.getString("ClusterIPAddress"));
      // Only the first of the four IP boxes is tied to the label, so focus reached through the
      // label lands on the first byte.
      ipAddressLabel.setLabelFor(ipAddressText1);
      clusterPanel.add(ipAddressLabel);
      ipAddressLabel.setBounds(10,90,120,20);
   
      Loc.setText( ipAddressLabel, ipAddressText1, NSSAdminTools.getString("ClusterIPAddress") );
     
      //Text boxes
      clusterPanel.add(ipAddressText1);
      ipAddressText1.setBounds(130,90,30,24);
      // Each IP box gets this page as key listener; keyPressed, keyReleased and keyTyped together
      // make the four boxes behave like one address field.
      ipAddressText1.addKeyListener(this);

      //periods
      Component feature = new JLabel(NSSAdminTools.getString("period"));
      clusterPanel.add(feature);
      feature.setBounds(163,90,5,24);
      
      clusterPanel.add(ipAddressText2);
      ipAddressText2.setBounds(170,90,30,24);
      ipAddressText2.addKeyListener(this);

      feature = new JLabel(NSSAdminTools.getString("period"));
      clusterPanel.add(feature);
      feature.setBounds(203,90,5,24);

      clusterPanel.add(ipAddressText3);
      ipAddressText3.setBounds(210,90,30,24);
      ipAddressText3.addKeyListener(this);

      feature = new JLabel(NSSAdminTools.getString("period"));
      clusterPanel.add(feature);
      feature.setBounds(243,90,5,24);

      clusterPanel.add(ipAddressText4);
      ipAddressText4.setBounds(250,90,30,24);
      ipAddressText4.addKeyListener(this);
              
      //check boxes
      JLabel protocolLabel = new JLabel();
      protocolLabel.setText(NSSAdminTools.getString("ClusterAdvertisingProtocols"));
      clusterPanel.add(protocolLabel);
      protocolLabel.setBounds(10,120,200,20);

      ncpCheckBox.setText(NSSAdminTools.getString("ClusterNCPProtocol"));
      NConeFactory.novellJCheckBox( ncpCheckBox, Loc.removeHotChar( NSSAdminTools.getString("ClusterNCPProtocol") ), "" );
      ncpCheckBox.setMnemonic((int)NSSAdminTools.getString("ClusterNCPProtocolMnemonic").charAt(0));
      clusterPanel.add(ncpCheckBox);
      ncpCheckBox.setBounds(10,140,100, 20);
      // NCP starts selected while CIFS and AFP start cleared; after a successful create, finish
      // puts the same NCP-on default back on the volume.
      ncpCheckBox.setSelected( true );

      cifsCheckBox.setText(NSSAdminTools.getString("ClusterCIFSProtocol"));
      NConeFactory.novellJCheckBox( cifsCheckBox, Loc.removeHotChar( NSSAdminTools.getString("ClusterCIFSProtocol") ), "" );
      cifsCheckBox.setMnemonic((int)NSSAdminTools.getString("ClusterCIFSProtocolMnemonic").charAt(0));
      clusterPanel.add(cifsCheckBox);
      cifsCheckBox.setBounds(120,140,100, 20);
      cifsCheckBox.setSelected( false );
      // Only CIFS among the protocol boxes gets an action listener, because its state enables or
      // disables the CIFS virtual server name controls.
      cifsCheckBox.addActionListener(this);

      afpCheckBox.setText(NSSAdminTools.getString("ClusterAFPProtocol"));
      NConeFactory.novellJCheckBox( afpCheckBox, Loc.removeHotChar( NSSAdminTools.getString("ClusterAFPProtocol") ), "" );
      afpCheckBox.setMnemonic((int)NSSAdminTools.getString("ClusterAFPProtocolMnemonic").charAt(0));
      clusterPanel.add(afpCheckBox);
      afpCheckBox.setBounds(230,140,100, 20);
      afpCheckBox.setSelected( false );
        
   }
   
   public void help()
   {
      // Opens this page's help topic, with the wizard as owner.
      theShell.launchHelp("novellnss", "createplatt", wiz);
   }
   
   /**
    * Reacts only to the two check boxes that change other controls; events from any other source
    * are ignored.
    */
   public void actionPerformed(ActionEvent ae) 
   {
      Object source = ae.getSource();
      if (source == cifsCheckBox)
      {
          // The CIFS name is only relevant while CIFS is advertised, and finish likewise checks it
          // only in that case.
          cifsVirtualServerText.setEnabled(cifsCheckBox.isSelected());
          cifsVirtualServerLabel.setEnabled(cifsCheckBox.isSelected());
      }
      else if (source == clusterEnableCheckBox)
      {
        //show/hide the Cluster panel
        clusterPanel.setVisible( clusterEnableCheckBox.isSelected() );
        
        //save the selection
        StorageMain.NewVolume.setClusterEnable( clusterEnableCheckBox.isSelected() );
      }
   }

   /**
    * Arrow keys are handled on key press, so keyMove sees the caret before the key moves it. For
    * example, Right with the caret after the last digit jumps to the next box.
    */
   public void keyPressed(KeyEvent e)
   {
      //on left arrow key with caret position of zero move to the previous text field,
      //on right arrow key with caret at the end move to the next text field
      switch ( e.getKeyCode() )
      {
         case KeyEvent.VK_RIGHT:
         case KeyEvent.VK_LEFT:
              NTextField eventField = (NTextField)e.getSource();
              keyMove( eventField, e.getKeyCode(), false );
              break;
      }
            
            
   }
   
   /**
    * Moves focus between the four IP boxes. Left or Backspace goes to the previous box when the
    * caret is at 0, and Right goes to the next box when the caret is at the end of the text;
    * override skips the caret test. The first box has no previous box and the fourth has no next,
    * so focus stays put there. Example: in box 2 holding 10 with caret 2, Right moves to box 3;
    * with caret 1 it does nothing.
    */
   public void keyMove( NTextField eventField, int keyCode, boolean override )
   {
           
      int fieldLength = eventField.getText().length();
      int caretPosition = eventField.getCaretPosition();
      if ( ((caretPosition == 0) || override ) && ((keyCode == KeyEvent.VK_LEFT)||(keyCode == KeyEvent.VK_BACK_SPACE)) )
      {
         if ( eventField == ipAddressText4 )
                     ipAddressText3.requestFocus();
         if ( eventField == ipAddressText3 )
                     ipAddressText2.requestFocus();
         if ( eventField == ipAddressText2 )
                     ipAddressText1.requestFocus();
      }
      else
         if (((caretPosition == fieldLength) || override ) && (keyCode == KeyEvent.VK_RIGHT) )
         {
            if ( eventField == ipAddressText1 )
                        ipAddressText2.requestFocus();
            if ( eventField == ipAddressText2 )
                        ipAddressText3.requestFocus();
            if ( eventField == ipAddressText3 )
                        ipAddressText4.requestFocus();
         }
   }
   
   /**
    * Runs after the key has changed the text, so the snapshots taken here already include this
    * keystroke.
    */
   public void keyReleased(KeyEvent e)
   {
      Object source = e.getSource();
      ipAddress1 = ipAddressText1.getText( );
      ipAddress2 = ipAddressText2.getText( );
      ipAddress3 = ipAddressText3.getText( );
      ipAddress4 = ipAddressText4.getText( );
     
      switch ( e.getKeyCode() )
      {
         // Arrow keys were already handled in keyPressed, so nothing more is done on release.
         case KeyEvent.VK_RIGHT:  
         case KeyEvent.VK_LEFT:
              break;
              
         // A dot or keypad decimal jumps to the next box whatever the caret position; keyTyped has
         // already swallowed the character itself.
         case KeyEvent.VK_PERIOD:
         case KeyEvent.VK_DECIMAL:    
              NTextField eventField = (NTextField)e.getSource();
              keyMove( eventField, KeyEvent.VK_RIGHT, true );
              break;

         default:
           //After a byte value is entered with 3 digits move the focus to the
           //next text box; a value over 255 is trimmed instead.
           int fieldLength = ((NTextField)source).getText().length();
           // Acts only when the box holds exactly three characters. Example: typing 2, 5, 6 gives
           // 256, which is over 255, so the page beeps, trims the box to 25 and puts the caret at
           // 2. Typing 1, 9, 2 gives 192, and focus moves on to the next box.
           if (fieldLength == BYTE_FIELD_WIDTH )
           {
              String tempText = ((NTextField)source).getText();
              // Parsing relies on keyTyped having let only digits into the box.
              int textValue = Integer.valueOf(tempText).intValue();
              if ( textValue > MAX_BYTE_VALUE )
              {
                 getToolkit().beep();  
                 ((NTextField)source).requestFocus();  
                 ((NTextField)source).setText(tempText.substring(0, tempText.length()-1));
                 ((NTextField)source).setCaretPosition(tempText.length()-1);
              }
              else
              {
                 NTextField eventField1 = (NTextField)e.getSource();
                 keyMove( eventField1, KeyEvent.VK_RIGHT, true );
              }
           }
           break;
      }

   }
   
   /**
    * Filters characters before they reach the box. Dots are dropped and action keys pass. Control
    * characters such as Backspace pass only while the current text is all digits and at most three
    * long. Any other character is accepted only if it is a digit and the box still has room.
    */
   public void keyTyped(KeyEvent e)
   {
      Object source = e.getSource();
       
      if( e.getKeyChar() == '.' )
      {
          e.consume();
      }
      else if (e.isActionKey() )
      {   
      }
      else if (Character.isISOControl(e.getKeyChar()))
      { 
         //Control keys are allowed while the text box holds at most 3 digits
         String tempText = ((NTextField)source).getText();
         // Scans the current text. Reaching the end with every character a digit and the length at
         // most three returns and lets the control key through; an empty box returns at once.
         for(int curr = 0; ; curr++ )
         {
           if ( curr >= tempText.length() )
           {
              return;
           }
           if(!Character.isDigit(tempText.charAt(curr)) || tempText.length() > BYTE_FIELD_WIDTH )
           {
              break;
           }
         }
         //beep and restore the previous value
         e.consume();
         getToolkit().beep();
          
         if (source == ipAddressText1)
         {
            ((NTextField)source).setText(ipAddress1);
         }
         if (source == ipAddressText2)
         {
             ((NTextField)source).setText(ipAddress2);
          }
         if (source == ipAddressText3)
         {
             ((NTextField)source).setText(ipAddress3);
          }
         if (source == ipAddressText4)
         {
             ((NTextField)source).setText(ipAddress4);
          }
      }
      else
      {
         // Example: with 19 in the box a further 2 is accepted (2 plus 1 is not over 3), but with
         // 192 any further digit is refused, and a letter is refused at any length.
         int fieldLength = ((NTextField)source).getText().length();
         //Limit to 3 digits and consume any non digit input
         if ( (fieldLength+1 > BYTE_FIELD_WIDTH) || (!Character.isDigit(e.getKeyChar())))
         {
            getToolkit().beep();
            e.consume();
         }
      }
   }
   
   /* Finalize new pool settings */
   public boolean finish()
   {
      //assume failure until the pool has been created
      finishSuccess = false;
      
      //process any share settings the user has made
      newVolume.setIgnoreShareState(false);
      // finishSuccess was cleared first so an early return reports failure, and the ignore-share
      // flag was reset so a retry flag from an earlier attempt does not carry over. A nonzero
      // result from processDeviceList stops finish before any pool is created.
      if (CreateGetDevice.processDeviceList() != 0) 
      {
         return false;
      }
      
      //process the activate setting
      newVolume.setActivateNow( activateCheckBox.isSelected() );
      
      //process any Cluster settings the user has made
      if ( CreateGetDevice.getSharable() && newVolume.getClusterEnable() )
      {
         // Check the virtual server names
         String virtualServerName = virtualServerText.getText().toUpperCase();
         // Cluster checks run only for a sharable device with clustering enabled on the volume.
         // The names are upper-cased before checking, and an empty primary name stops finish with
         // an error.
         if (virtualServerName == null || virtualServerName.length() == 0)
         {
            BuildC1ServerMessage.displayError(null, NSSAdminTools.getString("ClusterPoolMissingNameError"));
            return false;
         }
         
         // The CIFS name is checked only while CIFS is selected. After upper-casing it must be at
         // most 16 characters and differ from the primary name, so the same name typed in a
         // different case is still refused.
         String virtualCIFSServerName = cifsVirtualServerText.getText().toUpperCase();
         if ( cifsCheckBox.isSelected() && (virtualCIFSServerName.length() > 16 || virtualCIFSServerName.equals(virtualServerName)) )
         {
            BuildC1ServerMessage.displayError(null, NSSAdminTools.getString("ClusterPoolCIFSNameError"));
            return false;
         }
         else
         {
            //Check the Cluster IP address
            int ipAddressInt1 = StorageMain.statStorage.stringToInt( ipAddress1 );
            int ipAddressInt2 = StorageMain.statStorage.stringToInt( ipAddress2 );
            int ipAddressInt3 = StorageMain.statStorage.stringToInt( ipAddress3 );
            int ipAddressInt4 = StorageMain.statStorage.stringToInt( ipAddress4 );
            // Each byte must parse (a stringToInt result of -1 counts as failure), be non-empty
            // and be at most 255. For example, 10.1.2 with an empty fourth box is rejected. The
            // values come from the snapshots taken at the last key release.
            if ( ( ipAddressInt1 == -1 ) || ( ipAddress1.length() == 0 ) || ( ipAddressInt1 > MAX_BYTE_VALUE ) ||
                 ( ipAddressInt2 == -1 ) || ( ipAddress2.length() == 0 ) || ( ipAddressInt2 > MAX_BYTE_VALUE ) ||
                 ( ipAddressInt3 == -1 ) || ( ipAddress3.length() == 0 ) || ( ipAddressInt3 > MAX_BYTE_VALUE ) || 
                 ( ipAddressInt4 == -1 ) || ( ipAddress4.length() == 0 ) || ( ipAddressInt4 > MAX_BYTE_VALUE ) )
            {
               BuildC1ServerMessage.displayError(null, NSSAdminTools.getString("ClusterPoolIPAddressError"));
               return false;
            }
            else
            {
               // Values are copied into newVolume only after every check passes, so a rejected
               // finish leaves the volume's earlier cluster values untouched.
               newVolume.setClusterVirtualServer( virtualServerName );
               if ( cifsCheckBox.isSelected() )
                  newVolume.setClusterCIFSVirtualServer( virtualCIFSServerName);
               else
                  newVolume.setClusterCIFSVirtualServer( null );
               // The address is rebuilt as dotted text; for example, boxes 10, 1, 2 and 30 give
               // 10.1.2.30.
               newVolume.setClusterIPAddress(     new StringBuffer().append(ipAddress1)
                                                                     .append(".")
                                                                     .append(ipAddress2)
                                                                     .append(".")
                                                                     .append(ipAddress3)
                                                                     .append(".")
                                                                     .append(ipAddress4).toString() );
                                                                   
               newVolume.setClusterCIFS( cifsCheckBox.isSelected()  );
               newVolume.setClusterAFP( afpCheckBox.isSelected()  );
               newVolume.setClusterNCP( ncpCheckBox.isSelected()  );
             }
         }
      }
      
      //create the pool
      int status = StorageMain.createPool( newVolume, newVolume.getIgnoreShareState() );
      
      //20896: the object is already shared
      if ( status == 20896 )
      {
         // The warning is offered only if the first attempt did not already ignore the shared
         // state. If the user confirms, the flag is set, creation is retried once, and the retry
         // status replaces the first.
         if ( !newVolume.getIgnoreShareState() )
         {
            String carriageReturn = NSSAdminTools.getString("newLine");

            String warningText =  new StringBuffer().append(NSSAdminTools.getString("AddPoolSharedErr1")).append(carriageReturn)
                                    .append(carriageReturn).append(NSSAdminTools.getString("AddPoolSharedErr2")).toString();

            // The message is two resource strings separated by a blank line built from the newLine
            // resource.
            int theButton = BuildC1ServerMessage.displayWarningWithCancel( NSSAdminTools.getString("AddPoolErrTitle"), warningText );

            //16 is the cancel button
            if (theButton != 16 )
            {
               //we've confirmed that it's ok to share this now, retry creation
               newVolume.setIgnoreShareState(true);
               status = StorageMain.createPool( newVolume, true );
            }
         }
      }
      
      //display pool creation error, if one occurred
      if ( (status != 0 ) &&
           (status != 20896 ) )
      {
         // Status 20896 is excluded here, so when the user cancels the share warning no error box
         // follows and finish simply returns false.
         String msg;
         // Statuses 86 and 20898 get their own messages; any other nonzero status uses the general
         // message, with the status number passed as a parameter.
         if ( status == 86 )
            msg = MessageFormat.format(NSSAdminTools.getString("createPoolAccessError"), String.valueOf(status), newObjectName, nssC1LibMain.getServerName());
         else if ( status == 20898 )
         {
            msg = MessageFormat.format(NSSAdminTools.getString("DuplicateClusterIPAddress"), newObjectName, nssC1LibMain.getServerName());
            // For 20898 the caret is placed at the start of the last IP box, ready for the user to
            // change the address.
            ipAddressText4.requestFocus();
            ipAddressText4.setCaretPosition(0);
         }
         else
            msg = MessageFormat.format(NSSAdminTools.getString("CreatePoolError"), newObjectName, nssC1LibMain.getServerName(), String.valueOf(status) );
         BuildC1ServerMessage.displayError(null, msg);
      }
      
      // Only a zero status counts as success, and that includes a successful retry.
      finishSuccess = (status == 0) ;

      //clear the cluster settings, default values are restored
      if ( finishSuccess )
      {
         // After success, the shared volume's cluster settings go back to their defaults (off, no
         // names, no address, only NCP on) so they do not carry over to the next use of that
         // volume object.
         newVolume.setClusterEnable( false );
         newVolume.setClusterVirtualServer( null );
         newVolume.setClusterCIFSVirtualServer( null );
         newVolume.setClusterIPAddress( null );
         newVolume.setClusterCIFS( false );
         newVolume.setClusterAFP( false );
         newVolume.setClusterNCP( true );
      }
      return finishSuccess;
   }
   
   /**
    * Lets the wizard ask, after finish, whether the pool was created.
    */
   public boolean wasFinishSuccessful( )
   {
      return finishSuccess;
   }
           
   /**
    * Called each time the page is entered. The page refreshes its controls from
    * StorageMain.NewVolume and returns the superclass result unchanged.
    */
   public int onActivate( int action )
   {
      int retval = super.onActivate(action); //enforce ALL superclass functionality is performed

      int status;
      
      newVolume = StorageMain.NewVolume;
      newObjectName = newVolume.getVolumeName();
      
      createType = newVolume.getVolumeType();
      
      //get cluster default server name and save it
      status = -1;
      // status starts at -1 for a non-sharable device; a sharable device sets it to 0, and the
      // server query below may replace that.
      if ( CreateGetDevice.getSharable() )
      {
         status = 0;
          
         //clustering follows the checkbox, which is selected by default for shared pools
         newVolume.setClusterEnable( clusterEnableCheckBox.isSelected() );
         
         //initialize the default cluster controls only if default wasn't set during selection of object name
         if ( newVolume.getClusterVirtualServer() == null )
         {
            // Defaults are requested only when the volume has no virtual server name yet, so names
            // already on the volume are kept.
            status = StorageMain.buildServerMessage.getPoolDefaultVirtualServer( newVolume );
         }
      }
      
      // Status 0 means clustering is possible: the name boxes are filled from the volume, the CIFS
      // name controls follow the CIFS check box, and the panel follows the cluster check box.
      if ( status == 0 )
      {
         virtualServerText.setText( newVolume.getClusterVirtualServer() );
         cifsVirtualServerText.setText( newVolume.getClusterCIFSVirtualServer());
         cifsVirtualServerText.setEnabled( cifsCheckBox.isSelected() );
         cifsVirtualServerLabel.setEnabled( cifsCheckBox.isSelected() );
         
         clusterEnableCheckBox.setVisible(true);
         clusterEnableCheckBox.setEnabled(true);
         clusterPanel.setVisible( clusterEnableCheckBox.isSelected() );
      }
      else 
      {
          // Status 20896 keeps the cluster check box visible but disabled and shows a warning. Any
          // other nonzero status, including the -1 of a non-sharable device, hides the check box.
          // In both cases the volume's cluster settings are cleared and the panel is hidden.
          if ( status == 20896 )
          {
             //Cluster components are not installed, display information with disabled clusterenablecheckbox
             clusterEnableCheckBox.setVisible(true);
             clusterEnableCheckBox.setEnabled(false);
             BuildC1ServerMessage.displayWarning(null, NSSAdminTools.getString("ClusterPoolNoSoftware"));
          }
          else
          {
             //Non-Cluster server, do not allow pool to be clusterenabled
             clusterEnableCheckBox.setVisible(false);
          }
          
          newVolume.setClusterEnable( false );
          newVolume.setClusterVirtualServer( null );
          newVolume.setClusterCIFSVirtualServer( null );
          clusterPanel.setVisible( false );
      }
      
      //get object size and type
      objSize = CreateGetDevice.getVolumeSize();
      
      //set dynamic wizard title 
      ((Dialog)wiz).setTitle(new StringBuffer()
                            .append(NSSAdminTools.getString("poolCreateTitle2"))
                            .append(newObjectName)
                            .append(NSSAdminTools.getString("createAttribsTitle"))
                            .toString());
      
      // The size is passed as text together with the mbString unit to build the label text,
      // replacing the 0 shown since construction.
      String sizeStr = nssC1LibMain.getSizeString( String.valueOf(objSize), NSSAdminTools.getString("mbString") );
          
      // The type and size labels are rewritten on every activation, so they always match the
      // current volume.
      objTypeLabel.setText( newVolume.getPoolLSSType() );
      NConeFactory.novellJLabel( objTypeLabel, Loc.removeHotChar( newVolume.getPoolLSSType() ), "");
      objSizeLabel.setText( sizeStr );

      return retval;
   }
}
