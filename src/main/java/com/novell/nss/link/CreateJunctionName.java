/*
 * Wizard page that collects a junction's name and, on finish, asks the server to create the
 * junction in the current directory, pointing at the volume chosen on the target page. onActivate
 * reads the tree, volume and online flag that CreateJunctionTarget keeps in static fields, so that
 * page's nextPage must have stored them before this page is shown. finish checks the name and, if
 * asked, whether the volume is up. It then reads the volume's DFS-Volume-Guid attribute, builds
 * the target path and passes it to LinkMain.buildLinkMessage.CreateJunction. Each failure is shown
 * in a dialog and returns false, which keeps the wizard open.
 */
package com.novell.nss.link;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NWizard;
import com.novell.application.console.widgets.NWizardPage;
import com.novell.application.console.widgets.NWrapLabel;
import com.novell.nss.c1common.BuildC1ServerMessage;
import com.novell.nss.c1common.nssC1LibMain;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.text.MessageFormat;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class CreateJunctionName extends NWizardPage {

    private static final NSSLinkTools linkRes = new NSSLinkTools();

    /**
     * Page state is held in static fields, so every instance of this page shares it; the
     * constructor resets junctionName and nameSpace, and onActivate refreshes the values copied
     * from the target page.
     */
    private static Shell theShell;
    private static NWizard wiz;

    /**
     * Code passed to displayServerError; it starts at 1 and nextPage sets it to 2 for an empty
     * name.
     */
    private int errorType = 1;
    private static String wizTitle = null;

    private static String directoryName;
    private static String treeName;
    private static String volumeName;
    private static String junctionName;
    private static String nameSpace;
    private static String targetVolume;
    private static boolean checkOnLine;

    private JLabel volName = new JLabel();
    private JTextField nameText = new JTextField();
    private JComboBox nameSpaceCombo;

    /**
     * Creates the junction name page.
     */
    public CreateJunctionName(NWizard nwiz, Shell shell) {
        super(nwiz);
        theShell = shell;
        wiz = nwiz;
        setLayout(null);

        directoryName = nssC1LibMain.getDirectoryName();
        junctionName = "";
        nameSpace = "";
        
        
        initWindow();
        
    }

    // Initializes the wizard page and places all components
    private void initWindow() {
        JLabel dirLabel = new JLabel( linkRes.getString( "dirLabel" ));

        add( dirLabel );
        dirLabel.setBounds( 0, 0, 340, 20 );

        JLabel dirValueLabel = new JLabel(directoryName);

        add( dirValueLabel );
        dirValueLabel.setBounds( 25, 20, 320, 20 );

        JLabel volLabel = new JLabel( linkRes.getString( "junctionVolumeLabel" ));

        add( volLabel );
        volLabel.setBounds( 0, 50, 340, 20 );

        // Left empty here; onActivate fills it with the target volume text each time the page is
        // shown.
        add( volName );
        volName.setBounds( 25, 70, 320, 20 );

        String infoText = linkRes.getString( "JunctionNameInfo" );
        NWrapLabel label = new NWrapLabel( infoText, false );
        add( label );
        label.setBounds( 0, 110, 340, 80 );
        
        // Junction name label
        JLabel nameLabel = new JLabel();
        nameLabel.setText( linkRes.getString( "junctionNameLabel" ));
        nameLabel.setLabelFor( nameText );
        add( nameLabel );
        nameLabel.setBounds( 0, 200, 125, 20 );
        NConeFactory.makeRelation( nameLabel, nameText );

        // Junction name text field
        add( nameText );
        nameText.setBounds( 125, 200, 200, 20 );
        
        // junction name space label
        JLabel spaceLabel = new JLabel(linkRes.getString("primaryNamespace" ));
        spaceLabel.setLabelFor( nameSpaceCombo );
        add( spaceLabel );
        spaceLabel.setBounds( 0, 230, 125, 20);
        
        // Name space combo box
        nameSpaceCombo = new JComboBox();
        NConeFactory.makeRelation(spaceLabel, nameSpaceCombo);
        add( nameSpaceCombo );
        nameSpaceCombo.setBounds( 125, 230, 100, 20 );
        
        // The combo gets four name spaces, but it and its label are hidden just below, so no
        // choice is offered; nextPage and finish always use the long name space.
        fillNameSpaceCombo();
        
        // name space selection is hidden
        spaceLabel.setVisible(false);
        nameSpaceCombo.setVisible(false);

    }

    @Override
    public void help() {
        theShell.launchHelp( "novellnss", "nwjnctnnamspc", wiz );
   }

    /**
     * @see com.novell.application.console.widgets.NWizardPage#onActivate(int)
     */
    @Override
    public int onActivate( int forwardOnly ) {

        int buttons = super.onActivate( forwardOnly );

        wizTitle = linkRes.getString("CreateJunctionTitle") + linkRes.getString("CreateJunctionNameTitle");
        ((Dialog)super.wizard).setTitle(wizTitle);

        // Re-read on every activation, so going back, choosing another volume and returning
        // updates both the label and the path that finish builds.
        treeName = CreateJunctionTarget.getTreeName();
        volumeName = CreateJunctionTarget.getVolumeName();
        checkOnLine = CreateJunctionTarget.getOnLine();
        
        // Dotted form shown on the page and reused by finish; for example, volume VOL1 in tree
        // CORP gives ".VOL1.CORP.".
        targetVolume = new StringBuffer().append( "." ).append( volumeName ).append( "." ).append(
                treeName ).append( "." ).toString();
        volName.setText( targetVolume );

        nameText.requestFocus();
        return buttons;
    }

    /**
     * @see com.novell.application.console.widgets.NWizardPage#nextPage()
     */
    @Override
    public int nextPage() {

        String text = nameText.getText();

        // An empty name keeps the wizard on this page: -1 is returned after the server-style error
        // dialog.
        if( text == null || (text.compareTo("") == 0) ) {
            errorType = 2;
            BuildC1ServerMessage.displayServerError( errorType, text );
            return -1;
         }
        
        junctionName = text;
        nameSpace = linkRes.getString( "LongNameSpace" );
        return super.nextPage();
    }

    /**
     * @see com.novell.application.console.widgets.NWizardPage#finish()
     */
    public boolean finish() {

        boolean status = false;
        
        String text = nameText.getText();

        // Repeats nextPage's empty check, but shows a plain error dialog instead of a server error
        // code.
        if( text == null || (text.compareTo("") == 0) ) {
            BuildC1ServerMessage.displayError( linkRes.getString("CreateJunctionTitle")  ,
                    linkRes.getString("JunctionNameErr") );
            return status;
        }

        status = true;
        junctionName = text;

        // The volume test runs only when the online box was ticked on the target page; a volume
        // that is down only warns, and finish goes on unless the dialog returns 16.
        if(checkOnLine){
           if(!LinkMain.checkVolumeUp(volumeName)){

               // The target volume is not accessible: warn the user and stop if they cancel
               if (BuildC1ServerMessage.displayWarningWithCancel(
                    linkRes.getString("CreateJunctionTitle"),
                            MessageFormat.format(linkRes.getString("JunctionVolNotAccessErr"),
                                    volumeName, text)) == 16)
                    return false;
           }
        }
        // Entry set by the target page's lookup or browse; its DFS-Volume-Guid value becomes the
        // last part of the junction path.
        ObjectEntry dfsOE = CreateJunctionTarget.getVolumeContext();
        String[] dfsAttr = {"DFS-Volume-Guid"};
       try{
           ObjectAttribute[]  oa = ((AdminNamespace)nssC1LibMain.ndsNS).getAttributes(dfsOE, dfsAttr);

           // Only one attribute is requested, so slot 0 holds DFS-Volume-Guid; without it no path
           // can be built and the junction is not created.
           if(oa[0] == null){
               BuildC1ServerMessage.displayError(linkRes.getString("CreateJunctionTitle"),
                       MessageFormat.format(linkRes.getString("LinkMissingDSAttributeErr"),
                               text, volumeName));
               return false;
           }
           else{
               nssC1LibMain.ndsNS.getUnrootedName(dfsOE);
               
               // Layout is "/../junction/" + targetVolume + "/0x" + the attribute's first value,
               // e.g. "/../junction/.VOL1.CORP./0x" followed by that value's text.
               StringBuffer targetVolumePath = new StringBuffer(20);
               targetVolumePath.append("/../junction/");
               targetVolumePath.append(new StringBuffer().append(targetVolume).append("/").toString());
               targetVolumePath.append(new StringBuffer().append("0x").append(oa[0].getValueComponents().nextElement().toString()).toString());
               
               // Creates junctionName inside the current directory path, always with the long name
               // space.
               int rc = LinkMain.buildLinkMessage.CreateJunction(
                      nssC1LibMain.getDirectoryPath(), junctionName, targetVolumePath.toString(), linkRes.getString( "LongNameSpace" ));
               // A junction the server did not make is reported and the wizard stays open.
               if (rc != 0) {
                   BuildC1ServerMessage.displayServerError(rc, junctionName);
                   return false;
               }
           }
       }catch(NamespaceException nsx){
           BuildC1ServerMessage.displayError(linkRes.getString("CreateJunctionTitle"), nsx.toString());
           return false;
       }catch(SPIException spiex){
           BuildC1ServerMessage.displayError(linkRes.getString("CreateJunctionTitle"), spiex.toString());
           return false;
       }



        // Reached only when the name was set and CreateJunction returned 0, so this is true.
        return status;
    }

    /**
     * @see com.novell.application.console.widgets.NWizardPage#wasFinishSuccessful()
     */
    public boolean wasFinishSuccessful() {
        // Always true; failure is reported only through finish's return value.
        return true;
    }

    /**
     * Fixed order with the long name space first, which a JComboBox selects by default.
     */
    private void fillNameSpaceCombo() {
        nameSpaceCombo.addItem( linkRes.getString( "LongNameSpace" ) );
        nameSpaceCombo.addItem( linkRes.getString( "DOSNameSpace" ) );
        nameSpaceCombo.addItem( linkRes.getString( "UnixNameSpace" ) );
        nameSpaceCombo.addItem( linkRes.getString( "MacNameSpace" ) );
    }
}
