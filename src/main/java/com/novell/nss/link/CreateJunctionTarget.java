/*
 * Wizard page that chooses the target volume of a new junction and keeps the choice in static
 * fields that CreateJunctionName reads through the static getters. The constructor seeds the
 * directory, tree, context and tree entry from nssC1LibMain and resets the volume name and online
 * flag. onActivate copies those statics into the controls each time the page is shown, and
 * disables the tree field and its browse button. The volume browse button and nextPage both set
 * volOE, the volume's directory entry. nextPage lets the wizard advance only when the tree text is
 * set and the volume text names an object whose type is Volume.
 */
package com.novell.nss.link;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.ui.uicommon;
import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NWizard;
import com.novell.application.console.widgets.NWizardPage;
import com.novell.application.console.widgets.NWrapLabel;
import com.novell.nss.c1common.BuildC1ServerMessage;
import com.novell.nss.c1common.TreePickerDlg;
import com.novell.nss.c1common.nssC1LibMain;
import com.novell.utility.localization.Loc;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class CreateJunctionTarget extends NWizardPage implements ActionListener {

    private static final NSSLinkTools linkRes = new NSSLinkTools();

    /**
     * All fields from here through checkOnline are static, shared by every instance and read by
     * the name page; a new instance resets volName and checkOnline but keeps volOE from an earlier
     * run until the next lookup or browse.
     */
    private static Shell theShell;
    private static NWizard wiz;

    private static String wizTitle = null;

    private static ObjectEntry treeOE = null;
    private static ObjectEntry volOE = null;

    private static String directoryName;

    private static String treeName;
    private static String contextName;
    private static String volName;
    private static boolean checkOnline;

    private JLabel dirName = new JLabel();
    private JTextField treeText = new JTextField();
    private JButton treeButton;

    private JTextField volNameText = new JTextField();
    private JButton volNameButton;
    /**
     * Shows checkOnline; its state is saved by nextPage and decides whether the name page tests
     * that the volume is up before creating the junction.
     */
    private JCheckBox volOnlineCheckBox = new JCheckBox();

    /**
     * Constructor
     */
    public CreateJunctionTarget(NWizard nwiz, Shell shell) {
        super(nwiz);
        
        theShell = shell;
        wiz = nwiz;
        setLayout(null);

        String infoText = linkRes.getString("JunctionTargetInfo");
        directoryName = nssC1LibMain.getDirectoryName();
        // Tree, context and tree entry come from the console's current state held in nssC1LibMain.
        treeName = nssC1LibMain.myTreeName;
        contextName = nssC1LibMain.myContextName;
        treeOE = nssC1LibMain.currentOE;
        volName = "";
        checkOnline = true;
 
        
        initWindow( infoText );
    }

    // Initializes the wizard page and places all components
    private void initWindow( String infoText )
    {
        JLabel dirLabel = new JLabel();
        dirLabel.setText( linkRes.getString("dirLabel") );
        NConeFactory.novellJLabel( dirLabel, Loc.removeHotChar(
                linkRes.getString("dirLabel")), "" );
        add( dirLabel );
        dirLabel.setBounds( 0, 0, 340, 20 );

        // Now place the directory value label
        add( dirName );
        dirName.setBounds( 25, 20, 325, 20 );
        
        
        NWrapLabel infoLabel = new NWrapLabel( infoText, false);
        add( infoLabel );
        infoLabel.setBounds( 0, 60, 340, 96 );
            
        JLabel treeLabel = new JLabel();
        treeLabel.setText( linkRes.getString( "treeLabel" ));
        treeLabel.setDisplayedMnemonic( linkRes.getString( "treeLabelMnemonic" ).
                charAt( 0 ) );
        treeLabel.setLabelFor( treeText );
        add( treeLabel);
        treeLabel.setBounds( 0, 156, 60, 20 );
        NConeFactory.makeRelation(treeLabel, treeText);

        add( treeText );
        treeText.setBounds( 60, 156, 200, 20 ); 

        // Now place the tree browse button
        ImageIcon imageIcon = uicommon.getImageIcon( "Trees.gif" );
        // A missing icon is only logged to standard output; the button is still added, with no
        // image.
        if (imageIcon == null) System.out.println("create junction - did not get the icon");
        
        treeButton = new JButton();
        NConeFactory.novellJButton( treeButton, linkRes.getString( "treeButton" ), "" );
        treeButton.setBounds( 270,156,20,20 );
        treeButton.setIcon( imageIcon );
        
        add( treeButton );
        treeButton.addActionListener( this );

        
        JLabel volLabel = new JLabel();
        volLabel.setText( linkRes.getString( "volLabel" ));
        volLabel.setLabelFor(volNameText);
        add( volLabel );
        volLabel.setBounds( 0, 196, 60, 20 );
        NConeFactory.makeRelation(volLabel, volNameText);
       
        add( volNameText );
        volNameText.setBounds( 60, 196, 200, 20 ); 
  
        ImageIcon browseImageIcon = uicommon.getImageIcon( "Browser.gif" );
         if (browseImageIcon == null) System.out.println("create junction - did not get the browseIcon");
        
        volNameButton = new JButton();
        NConeFactory.novellJButton( volNameButton, linkRes.getString( "browseButton" ), "" );
        volNameButton.setIcon( browseImageIcon );
        

        add( volNameButton );       
        volNameButton.addActionListener( this );
        volNameButton.setBounds( 270,196,20,20 );
        
        add( volOnlineCheckBox );
        volOnlineCheckBox.setText( linkRes.getString( "onlineLabel" ) );
        NConeFactory.novellJCheckBox(volOnlineCheckBox, Loc.removeHotChar(linkRes.getString( "onlineLabel" )), "");
        volOnlineCheckBox.setMnemonic( linkRes.getString( "onlineLabelMnemonic" ).
                charAt( 0 ) );
       
        volOnlineCheckBox.setBounds( 0, 245, 340, 20 );

    }

    public void help() {
        theShell.launchHelp( "novellnss", "nwjnctntgt", wiz );
   }
    


    /**
     * @see com.novell.application.console.widgets.NWizardPage#onActivate(int)
     */
    public int onActivate( int forwardOnly ) {

        int buttons = super.onActivate( forwardOnly );

        wizTitle = linkRes.getString("CreateJunctionTitle") + linkRes.getString("CreateJunctionTargetTitle");
        ((Dialog)super.wizard).setTitle(wizTitle);
 
        // Controls are refilled from the statics on every activation, so values saved by nextPage
        // or the browse button reappear when the user returns to this page.
        dirName.setText(directoryName);
        treeText.setText(treeName);
        volNameText.setText(volName);
        volOnlineCheckBox.setSelected( checkOnline );
        
        // make tree read only - not user editable and turn off tree browser
        treeText.setEnabled(false);
        treeButton.setEnabled(false);

        volNameText.requestFocus();
        return buttons;
    }

    /**
     * @see com.novell.application.console.widgets.NWizardPage#nextPage()
     */
    public int nextPage() {
  
        String tName = treeText.getText();
        String vName = volNameText.getText();

        // The tree field is disabled on activation, so this text is whatever onActivate put there
        // from treeName.
        if( tName == null || (tName.compareTo("") == 0) ) {
            BuildC1ServerMessage.displayError(linkRes.getString("CreateJunctionTitle"),
                    linkRes.getString("NDSTreeErr"));
            return -1;
         }
        
        // An empty volume name keeps the wizard on this page with the target error message.
        if( vName == null || (vName.compareTo("") == 0) ) {
            BuildC1ServerMessage.displayError(linkRes.getString("CreateJunctionTitle"),
                    linkRes.getString("JunctionTargetErr"));
            return -1;
         }
        
        // A typed volume name is looked up in the tree as the browse button's choice is; one that
        // names no volume keeps the wizard on this page.
        if (volOE == null || !vName.equals(nssC1LibMain.ndsNS.getUnrootedName(volOE))) {
            // Lookup key is tree and volume joined by a slash, e.g. tree CORP and volume VOL1 give
            // "CORP/VOL1"; a lookup exception is treated like a missing object.
            try {
                volOE = nssC1LibMain.ndsNS.getObjectEntry(tName + "/" + vName);
            } catch (SPIException e) {
                volOE = null;
            }
            // Type names are compared ignoring case; a missing entry or any other type clears
            // volOE, so the name page never receives a non-volume entry.
            if (volOE == null || !volOE.getObjectType().getName().equalsIgnoreCase("Volume")) {
                volOE = null;
                BuildC1ServerMessage.displayError(linkRes.getString("CreateJunctionTitle"),
                        linkRes.getString("JunctionTargetErr"));
                return -1;
            }
        }

        // Statics are saved only after validation passes, so the name page reads a tree and volume
        // that matched a Volume object.
        treeName = tName;
        volName = vName;
        checkOnline = volOnlineCheckBox.isSelected();
        
        return super.nextPage();
    }

    public void actionPerformed( ActionEvent evt )
    {
        Object source = evt.getSource();

         if( source == treeButton )
         {
             // Wait cursor while the tree picker is built; the default cursor is restored after
             // the dialog is disposed.
             setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

             TreePickerDlg tpDialog = new TreePickerDlg(nssC1LibMain.shell, treeName);
             int buttonPressed = tpDialog.getButtonPressed();

             // Only a result of 1 takes the pick; an empty tree name still replaces treeName and
             // treeOE but leaves the text field unchanged.
             if(buttonPressed == 1){
                 treeName = tpDialog.getTreeName();
                 treeOE = tpDialog.getTreeOE();

                 if(treeName.length() > 0) {
                     treeText.setText(treeName);
                 }
             }
             tpDialog.dispose();

            
             setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         }

         else if( source == volNameButton )
         {
             String[] ot = {"Volume"};
             // Browsing is limited to Volume objects in the current tree; a null result clears
             // volOE but leaves volName and the text field as they were, so nextPage looks the
             // typed name up again.
             volOE = nssC1LibMain.selectObject(treeName, ot);

             if(volOE != null){
                 // nextPage compares the text field with this unrooted name, so an unedited browse
                 // choice needs no second lookup.
                 volName = nssC1LibMain.ndsNS.getUnrootedName(volOE);
                 volNameText.setText(volName);
             }
        
         }
         
 
    }

    
    /**
     * Presets the tree and its entry; onActivate copies treeName into the field the next time the
     * page is shown.
     */
    public static void setTreeName(String tName, ObjectEntry tOE){
        treeName = tName;
        treeOE = tOE;
    }
    
    public static String getTreeName(){
        return treeName;
    }

    public static String setVolumeName(){
        return volName;
    }

    public static String getVolumeName(){
        return volName;
    }

    /**
     * Read by the name page's finish to fetch the DFS-Volume-Guid attribute; null until a lookup
     * or browse succeeds.
     */
    public static ObjectEntry getVolumeContext(){
        return volOE;
    }

    public static String getContextName(){
        return contextName;
    }
    
    /**
     * Overrides the flag the constructor sets to true; onActivate shows it in the checkbox.
     */
    public static void setOnLine(boolean stat){
        checkOnline = stat;
    }

    public static boolean getOnLine(){
        return checkOnline;
    }

}
