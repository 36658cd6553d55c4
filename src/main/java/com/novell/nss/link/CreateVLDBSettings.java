package com.novell.nss.link;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.ui.uicommon;
import com.novell.admin.ns.AdminNamespace;
import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NWizard;
import com.novell.application.console.widgets.NWizardPage;
import com.novell.application.console.widgets.NWrapLabel;
import com.novell.nss.c1common.BuildC1ServerMessage;
import com.novell.nss.c1common.nssC1LibMain;
import com.novell.utility.localization.Loc;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This is the settings panel of the 'Create VLDB' wizard.
 */
public class CreateVLDBSettings extends NWizardPage implements ActionListener {

    // initialize the link resource to be used
    private final static NSSLinkTools linkRes = new NSSLinkTools();

    /**
     * These static fields are shared across instances, and each constructor overwrites them.
     */
    private static Shell theShell;
    private static NWizard wiz;
    private static String titleString;
    private static ObjectEntry containerOE = null;
    private static ObjectEntry volOE = null;
    private static String treeName;
    private static String contextName;
    private static boolean createMC;

    /**
     * Whichever constructor ran last decides the create or add mode for every instance, since this
     * field and createMC are static.
     */
    private static Vector newReplicaList = null;  // null -> create; not null -> add replica

    private JTextField beDBLocation = new JTextField() { public Dimension getPreferredSize(){ return new Dimension(170, 20); } public Dimension getMinimumSize(){ return getPreferredSize(); } };
    private JComboBox beReplicaSites = new JComboBox();
    private JButton browseButton = new JButton() { public Dimension getPreferredSize(){ return new Dimension(20, 20); } public Dimension getMaximumSize(){ return getPreferredSize(); } public Dimension getMinimumSize(){ return getPreferredSize(); } };
    private JCheckBox autoNLMLoadCheckBox = new JCheckBox();

    /**
     * Class constructor to create a management context
     * @param wiz the wizard frame
     * @param theShell for creating help
     * @param treeName tree for the mapping
     * @param contextName context for management
     * @param containerOE and objectEntry
     */
    public CreateVLDBSettings(NWizard wiz,
			     Shell theShell,
			     String treeName,
			     String contextName,
			     ObjectEntry containerOE) {

	super(wiz);
	this.theShell = theShell;
	this.wiz = wiz;
	this.treeName = treeName;
	this.contextName = contextName;
        this.containerOE = containerOE;
        this.titleString = linkRes.getString("CreateVLDBTitle");
        // Create mode: finish writes the full DFS attribute set and runs a repair afterward.
        this.createMC = true;
        this.newReplicaList = null;
	initWindow();
    }

    /**
     * Class constructor to add a replica to an existing management context
     * @param wiz the wizard frame
     * @param theShell for creating help
     * @param treeName tree for the mapping
     * @param contextName context for management
     * @param containerOE and objectEntry
     * @param newReplicaList are the new replicas being added
     * @param titleString is the title for the Add Replica wizard
     */
    public CreateVLDBSettings(NWizard wiz,
			     Shell theShell,
			     String treeName,
			     String contextName,
			     ObjectEntry containerOE,
                             Vector newReplicaList,
                             String titleString) {

	super(wiz);
	this.theShell = theShell;
	this.wiz = wiz;
	this.treeName = treeName;
	this.contextName = contextName;
        this.containerOE = containerOE;
        this.titleString = titleString;
        // Add mode: finish only changes the hosts attribute, and this page becomes the last one.
        this.createMC = false;
        this.newReplicaList = newReplicaList;
	initWindow();
    }

    /**
     * Build the GUI components
     */
    private void initWindow() {

        JPanel panel;

	setLayout(new BorderLayout());

	panel = new JPanel( new GridLayout( 3, 2, 10, 0 ) );
	add(panel, BorderLayout.NORTH);
	panel.add(new JLabel(Loc.removeHotChar(linkRes.getString("treeLabel"))));
	panel.add(new JLabel(treeName));
	panel.add(new JLabel(linkRes.getString("mgmtContext")));
	panel.add(new JLabel(contextName));
        JLabel beSitesLabel = new JLabel( linkRes.getString("replicaSites") );
        NConeFactory.makeRelation( beSitesLabel, beReplicaSites);
	panel.add( beSitesLabel );
	panel.add( beReplicaSites );

	panel = new JPanel( new GridLayout( 4, 1 ) );
	add(panel, BorderLayout.CENTER );
	panel.add( new JLabel( "" ) );
        NWrapLabel linkInfoLabel = new NWrapLabel(linkRes.getString("SettingInfo"), false);
	panel.add( linkInfoLabel );	

	JPanel base = new JPanel(new BorderLayout());
	panel.add(base);

	JPanel dbLocPanel = new JPanel( new GridLayout( 1, 2 ) );
	base.add( dbLocPanel, BorderLayout.NORTH );
        JLabel dbLocLabel = new JLabel(linkRes.getString("dbLocation"));
        NConeFactory.makeRelation( dbLocLabel, beDBLocation);
	dbLocPanel.add( dbLocLabel );
	JPanel hField = new JPanel(new BorderLayout(10, 0));
	dbLocPanel.add(hField);
        hField.add(beDBLocation, BorderLayout.CENTER);
	hField.add(browseButton, BorderLayout.EAST);
	ImageIcon theImage = uicommon.getImageIcon("Browser.gif");
	if(theImage == null){
	    System.out.println("create VLDB dbloc - did not get the icon");
	}
	browseButton.setIcon(theImage);
	browseButton.addActionListener(this);

        JPanel nlmPanel = new JPanel( new GridLayout( 1, 1 ) );
	panel.add(nlmPanel);
        autoNLMLoadCheckBox.setText(linkRes.getString("autoNLMLoad"));
        NConeFactory.novellJCheckBox( autoNLMLoadCheckBox, Loc.removeHotChar(linkRes.getString("autoNLMLoad")), "");
        Loc.setText(autoNLMLoadCheckBox, linkRes.getString("autoNLMLoad"));
	nlmPanel.add(autoNLMLoadCheckBox);
        autoNLMLoadCheckBox.addActionListener(this);

	beDBLocation.setName("beDBLocation");
	browseButton.setName("browseButton");
        autoNLMLoadCheckBox.setName("autoNLMLoadCheckBox");
	
    }

    /**
     * Set field values when they appear
     */
    private void updateFields() {

        beReplicaSites.removeAllItems();
        Vector replicaList = nssC1LibMain.getVLDBReplicaServers();

        // add the servers already in the list
        if(replicaList != null){
            for(int i=0; i < replicaList.size(); i++){
                String s = (String)replicaList.elementAt(i);
                beReplicaSites.addItem(s);
            }
        }

        // The location is reset on every forward activation, which overwrites anything the user
        // typed earlier.
        beDBLocation.setText("sys:\\etc");
        autoNLMLoadCheckBox.setSelected(true);

    }

    /**
     * Launch help
     */
    public void help() {
	theShell.launchHelp("novellnss", "dfsmcsettings", wiz);
    }

    /**
     * Do things that are required when this page is activated. This
     * method is called by the wizard framework when it is the active
     * page on the wizard.
     * @param direction the direction the wizard is moving
     * @return flag to the wizard signalling it has validated the page
     */
    public int onActivate(final int direction) {

        // In add replica mode this is the last page, so Next is turned off and Finish is turned
        // on.
        if(createMC == false){
            wiz.setNextButton(false);
            wiz.setFinishButton(true); 
        }

	// Fields are refilled only when direction is 0, so edits survive other activations.
	if (direction == 0) {
            updateFields();
	}

	int superReturn = super.onActivate(direction);

        ((Dialog)super.wizard).setTitle(titleString+linkRes.getString("BackEndTitle"));

	return superReturn;

    }

    /**
     * Wizard Finish
     */
    public boolean finish() {

	// Starts nonzero, so if no server connects then rc stays -1, the loop stops, the repair is
	// skipped and the failure is reported.
	int rc = -1;
        boolean didSet = false;

        Cursor currentCursor = getCursor();
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

	String startupFileName = beDBLocation.getText();
        // Only an empty location is rejected; any other text is passed on as it is.
        if(startupFileName.length() <= 0){
            BuildC1ServerMessage.displayError(null, linkRes.getString("VLDBDBLocation"));
            this.setCursor(currentCursor);
            return false; 
        }

        // create the DFS attribute arrays
        Vector replicaList = nssC1LibMain.getVLDBReplicaServers();

        if(createMC == true){

            // The attribute write is tried at most twice and stops at the first success.
            for(int i = 0; i < 2; i++){
                if((didSet = nssC1LibMain.setDFSAttributes(containerOE, replicaList, "VDQAD")) == true){
                    break;
                }
            }

            if(didSet == false){
                System.out.println("finish - did not add dfs attributes to nds object");
                BuildC1ServerMessage.displayError(null, linkRes.getString("SetDFSAttributesError"));
                this.setCursor(currentCursor);
                return false; 
            }

        } 
        else {
            // adding a replica

            for(int i = 0; i < 2; i++){
                if((didSet = nssC1LibMain.modifyDFSHostsAttribute(containerOE, newReplicaList)) == true){
                    break;
                }
            }

            if(didSet == false){
                System.out.println("finish - did not add dfs attributes to nds object");
                BuildC1ServerMessage.displayError(null, linkRes.getString("SetDFSAttributesError"));
                this.setCursor(currentCursor);
                return false; 
            }
        }

        // replicaList is not checked for null here, though updateFields does check it.
        for(int j=0; j < replicaList.size(); j++){
            try {
                // create the VLDB Service
                rc = -1;
                String replicaName = (String)replicaList.elementAt(j);
                ObjectEntry objectOE = null;

                if(createMC == false){
                    // In add mode only the part before the first dot is used as the server name,
                    // and containerOE serves as its object entry.
                    int dot = replicaName.indexOf(".");
                    if(dot != -1){
                        replicaName = replicaName.substring(0, dot);
                    }
                    objectOE = containerOE;
                }
                else {
                    objectOE = ((AdminNamespace)nssC1LibMain.ndsNS).getObjectEntry(containerOE, replicaName);
                }

                // logon to the replica site

                LinkMain.logOnToServer(objectOE, replicaName);
                if(nssC1LibMain.getConnectedFlag() == true){

                    // wait before creating the service
                    for(int i=0; i < 10; i++){
                        try {
                            Thread.sleep(1000);
                        } catch(InterruptedException e){
                        }
                    }
                    // The full list entry is passed here, not the shortened replicaName.
                    rc = LinkMain.buildLinkMessage.CreateVLDBService((String)replicaList.elementAt(j), startupFileName, autoNLMLoadCheckBox.isSelected());

                    LinkMain.cleanup();
                }
            }
            catch(com.novell.admin.common.exceptions.SPIException e3){
System.out.println("finish - SPIException");
e3.printStackTrace();
            }

            // The first failing server stops the loop, so servers after it are not processed.
            if(rc != 0){
                // got an error creating the back end replica site - stop
                break;
            }
        }

        // A replica whose service could not be made is reported, and the wizard stays open.
        if(rc != 0){
            BuildC1ServerMessage.displayError(null, linkRes.getString("NotComplete"));
            this.setCursor(currentCursor);
            return false;
        }

        try {
            // The repair runs only in create mode, only when every service call returned 0, and
            // only against the first replica.
            if((rc == 0) && (createMC == true)){
                String replicaName = (String)replicaList.elementAt(0);
                LinkMain.logOnToServer(((AdminNamespace)nssC1LibMain.ndsNS).getObjectEntry(containerOE, replicaName), replicaName);
                if(nssC1LibMain.getConnectedFlag() == true){

                    // run VLDB repair
                    LinkMain.buildLinkMessage.RepairVLDB(3);

                    LinkMain.cleanup();
                }
            }
        }
        catch(com.novell.admin.common.exceptions.SPIException e3){
System.out.println("CreateVLDBService - SPIException");
e3.printStackTrace();
        }

        this.setCursor(currentCursor);

	// Return to auto advance
	return true;

    }

    public void actionPerformed(ActionEvent evt){
        if (evt.getSource() == browseButton)
            browseForDatabaseLocation();
    }

    private void browseForDatabaseLocation(){
        String fileName = "";

	fileName = LinkMain.browseForDatabaseLocation((String)beReplicaSites.getSelectedItem());
	// An empty result keeps the current location text.
	if(fileName.length() > 0)
            beDBLocation.setText(fileName);
    }

}
