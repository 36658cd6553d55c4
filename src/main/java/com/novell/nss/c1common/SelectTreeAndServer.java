package com.novell.nss.c1common;

import com.novell.admin.common.ui.uicommon;
import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NWrapLabel;
import com.novell.utility.localization.Loc;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog that collects tree, context and server names and stores them in nssC1LibMain only
 * when OK is pressed with all three filled.
 */
public class SelectTreeAndServer extends JDialog implements ActionListener
{

    // ---------------------------------------------------------------------
    // Static Members
    // ---------------------------------------------------------------------

    private static final NSSTools    resources         = new NSSTools();

    /**
     * Static, so the result is shared by all instances; 1 means OK, 2 means Cancel. Each dialog
     * starts at 2, so closing it another way reads as Cancel.
     */
    private static int buttonPressed;

	/**
	 * Static, so the last tree picked persists across dialogs and seeds the next TreePickerDlg.
	 */
	private static String treeName;
	private static String serverName;
    
    // ---------------------------------------------------------------------
    // Members
    // ---------------------------------------------------------------------
    private JTextField treeText = new JTextField();
    private JTextField contextText = new JTextField();
    private JTextField serverText = new JTextField();

    private JButton treeButton = new JButton();
    private JButton contextButton = new JButton();
    private JButton serverButton = new JButton();
    
    private JButton okButton = new JButton();
    private JButton cancelButton = new JButton();
    private JButton helpButton = new JButton();

    private Frame parent;
    private Shell theShell;
    
    // ---------------------------------------------------------------------
    // Constructors.
    // ---------------------------------------------------------------------

    // S E L E C T T R E E   A N D S E R V E R

    public SelectTreeAndServer(Shell shell)
    {
        // Set the parent
        super(shell.getShellFrame());
        
        parent = shell.getShellFrame();
        theShell = shell;
        
        // Initialize the dialog
        this.initDialog();
        
        // Runs before setVisible, which blocks because the dialog is modal; the constructor
        // returns only after the dialog is hidden.
        this.updateFields();

        buttonPressed = 2;

        // Set it visible   
        setVisible(true);
    }

   // ----------------------------------------------------------------------
    // DIALOG LAYOUT METHODS
    // ----------------------------------------------------------------------

    // ----------------------------------------------------------------------
    // INITIALIZE THE DIALOG
    // ----------------------------------------------------------------------
    private void initDialog()
    {
        // use absolute layout manager
        setTitle(NSSTools.getString("SelectTreeAndServerTitle"));
        // Absolute layout: every component below needs explicit setBounds.
        getContentPane().setLayout(null);
        
        // Set the Dialog Size
        setSize(380, 270);
        setResizable(false);
        // Modality must be set before the constructor's setVisible(true) call for that call to
        // block.
        setModal(true);
        setLocationRelativeTo(parent);
        setVisible(false);

        // Add a Wrap label, info Label
        NWrapLabel infoLabel = new NWrapLabel(NSSTools.getString("SelectTreeAndServerInfo"),false);

        getContentPane().add(infoLabel);
        infoLabel.setBounds(10, 10, 340, 80);

        JLabel treeLabel = new JLabel();
        treeLabel.setText(Loc.removeHotChar(NSSTools.getString("treeLabel")));
        // charAt(0) throws if the mnemonic resource is missing, because getString then returns "".
        treeLabel.setDisplayedMnemonic(NSSTools.getString("treeLabelMnemonic").charAt(0));
        
        // add the labeled by relationship
        treeLabel.setLabelFor(treeText);
        getContentPane().add(treeLabel);
        treeLabel.setBounds(10, 100, 80, 20);

        // The tab run pads the accessible name between the info text and the label.
        NConeFactory.novellJTextField(treeText, NSSTools.getString("SelectTreeAndServerInfo")+ "\t\t\t\t\t\t" + treeLabel.getText(),"");
        Loc.setText(treeLabel, treeText, NSSTools.getString("treeLabel"));
        getContentPane().add(treeText);
        treeText.setBounds(90, 100, 200, 20);
       
        // Set the icon for the tree select button
        ImageIcon treeIcon = uicommon.getImageIcon("Trees.gif") ;
        if ( treeIcon == null )
        {
            System.out.println("SelectTreeAndServer - did not get the icon" ) ;
        }        
        
        treeButton.setBounds(300, 100, 20, 20);
        treeButton.setIcon(treeIcon);
        NConeFactory.novellJButton(treeButton, Loc.removeHotChar(NSSTools.getString("treeButton")),"");
        // Add an action listener for the tree select button
        getContentPane().add(treeButton);
        treeButton.addActionListener(this);
              
        JLabel contextLabel = new JLabel();
        contextLabel.setText(NSSTools.getString("contextLabel"));
        contextLabel.setDisplayedMnemonic(NSSTools.getString("contextLabelMnemonic").charAt(0));
        // add the labeled by relationship
        contextLabel.setLabelFor(contextText);
        getContentPane().add(contextLabel);
        contextLabel.setBounds(10, 130, 80, 20);
        NConeFactory.makeRelation(contextLabel, contextText);

        getContentPane().add(contextText);
        contextText.setBounds(90, 130, 200, 20);

        // Set the icon for the context select button
        ImageIcon browseIcon = uicommon.getImageIcon("Browser.gif") ;
        if ( browseIcon == null )
        {
            System.out.println("SelectTreeAndServer - did not get the browseIcon" ) ;
        }        
        
        contextButton.setIcon(browseIcon);
        NConeFactory.novellJButton(contextButton, Loc.removeHotChar(NSSTools.getString("contextButton")),"");
        getContentPane().add(contextButton);
        contextButton.addActionListener(this);
       
        // Set the browse button position
        contextButton.setBounds(300, 130, 20, 20);

        JLabel serverLabel = new JLabel(NSSTools.getString("serverLabel"));
        
        serverLabel.setDisplayedMnemonic(NSSTools.getString("serverLabelMnemonic").charAt(0));
        // add the labeled by relationship
        serverLabel.setLabelFor(serverText);
        getContentPane().add(serverLabel);
        serverLabel.setBounds(10, 160, 80, 20);
        NConeFactory.makeRelation(serverLabel, serverText);
                
        getContentPane().add(serverText);
        serverText.setBounds(90, 160, 200, 20);

        // Set the icon for the server select button
        serverButton.setIcon(browseIcon);
        NConeFactory.novellJButton(serverButton, Loc.removeHotChar(NSSTools.getString("serverButton")),"");

        getContentPane().add(serverButton);
        serverButton.addActionListener(this);
       
        // Set the browse button position
        serverButton.setBounds(300, 160, 20, 20);
       
        // Place the three buttons in the bottom panel
        JPanel bottomPanel = new JPanel();
        NConeFactory.novellJPanel(bottomPanel, "", "");
        getContentPane().add(bottomPanel);
        bottomPanel.setLayout(null);
        bottomPanel.setBounds(10, 200, 360, 36);

        // Place the ok button in the bottom panel
        okButton.setText(NSSTools.getString("OKButton"));
        NConeFactory.novellJButton(okButton, Loc.removeHotChar(NSSTools.getString("OKButton")),"");
        okButton.setActionCommand(NSSTools.getString("OKButton"));
        bottomPanel.add(okButton);
        // Set the ok button position in the bottom panel
        okButton.setBounds(20, 6, 102, 24);
        okButton.addActionListener(this);
        // Enter triggers OK; the picker actions below reset it because nested dialogs can change
        // the default button.
        getRootPane().setDefaultButton(okButton);

        // Place the cancel button in the bottom panel
        cancelButton.setText(NSSTools.getString("CancelButton"));
        NConeFactory.novellJButton(cancelButton, Loc.removeHotChar(NSSTools.getString("CancelButton")),"");
        cancelButton.setActionCommand(NSSTools.getString("CancelButton"));
        bottomPanel.add(cancelButton);
        // Set the cancel button position in the bottom panel
        cancelButton.setBounds(132, 6, 102, 24);
        cancelButton.addActionListener(this);
       
        // Place the help button in the bottom panel
        helpButton.setText(NSSTools.getString("HelpButton"));
        NConeFactory.novellJButton(helpButton, Loc.removeHotChar(NSSTools.getString("HelpButton")),"");
        helpButton.setActionCommand(NSSTools.getString("HelpButton"));
        bottomPanel.add(helpButton);
        // Set the help button position in the bottom panel
        helpButton.setBounds(244, 6, 102, 24);
        helpButton.addActionListener(this);
    }

    // ---------------------------------------------------------------------
    // Update Methods
    // ---------------------------------------------------------------------

    // Update all the fields to values from libMain
    private void updateFields()
    {
        // Determine a default value if it is not initialized
        String tName = nssC1LibMain.getTreeName();
        String cName = nssC1LibMain.getContextName();
        String sName = nssC1LibMain.getServerName();
        
        // Assign the tree name to the input field
        treeText.setText(tName != null ? tName : "");

        // Assign the context name to the input field
        contextText.setText(cName != null ? cName : "");

        // Assign the server name to the input field
        serverText.setText(sName != null ? sName : "");
    }

    // ---------------------------------------------------------------------
    // Button and other control action listeners.
    // ---------------------------------------------------------------------

    // return the button pressed
    public int getButtonPressed()
    {
        return buttonPressed;
    }

    // ----------------------------------------------------------------------
    // ActionListener override
    // ----------------------------------------------------------------------
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();

        // The isEnabled checks ignore events from disabled OK or Cancel buttons.
        if (source == okButton && okButton.isEnabled())
        {
            this.okAction();
        } else if (source == cancelButton && cancelButton.isEnabled())
        {
            buttonPressed = 2;
            try
            {
                setVisible(false);
            } catch (Exception ex)
            {
            }
        }

        else if (source == helpButton)
        {
            this.showHelp();
            getRootPane().setDefaultButton(okButton);
        } else if (source == treeButton)
        {
            this.selectTree();
            getRootPane().setDefaultButton(okButton);
        } else if (source == contextButton)
        {
            this.selectContext();
            getRootPane().setDefaultButton(okButton);
        } else if (source == serverButton)
        {
            this.selectServer();
            getRootPane().setDefaultButton(okButton);
        }    
    }

    // ---------------------------------------------------------------------
    // Button and other control action listeners.
    // ---------------------------------------------------------------------

    // -----------------------------------------------------------------------
    // method for OK button action
    // -----------------------------------------------------------------------
    private void okAction()
    {
        // Validate the selection of tree, context, and server

        String tName = treeText.getText();
        String cName = contextText.getText();
        String sName = serverText.getText();
        
        // All three fields must be non-empty; the values are not otherwise validated, and nothing
        // is stored on failure.
        if(tName.length() > 0 && cName.length() > 0 && sName.length() > 0) {

        	// Set the nssC1LibMain global variable value for tree name
            nssC1LibMain.setTreeName(tName);
            // Set the nssC1LibMain global variable value for context name
            nssC1LibMain.setContextName(cName);
            // Set the nssC1LibMain global variable value for server name
            nssC1LibMain.setServerName(sName);

            buttonPressed = 1;
            try
            {
                this.setVisible(false);
            } catch (Exception ex)
            {
            }

        } else {
            BuildC1ServerMessage.displayError(null, NSSTools.getString("SelectTreeAndServerInfoError"));
        	
        }
        
    }

    // method to display and handle the tree select dialog
    private void selectTree()
    {

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // TreePickerDlg is assumed modal, so getButtonPressed is read only after the user closes
        // it.
        TreePickerDlg treePickerDlg = new TreePickerDlg(nssC1LibMain.shell, treeName);
        if(treePickerDlg.getButtonPressed() == 1) {
            treeName = treePickerDlg.getTreeName();
            
        	// getTreeName must not return null here or this throws; an empty name leaves the field
        	// unchanged.
        	if(treeName.length() > 0 ) {
        		treeText.setText(treeName);
        	}
        }
        
        treePickerDlg.dispose();
        // The cursor is only reset on normal return; an exception leaves the wait cursor in place.
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        
    }

    // -----------------------------------------------------------------------
    // method to display and handle the object select dialog
    // -----------------------------------------------------------------------
    private void selectContext()
    {
        ObjectEntry selectedObj = null;
        String treeNameStr = null;

        // we need to get the tree name for the browse to start
        if (treeText.getText().length() == 0)
        {
            BuildC1ServerMessage.displayError(null, NSSTools.getString("SelectContextError"));
            return;
        }
        
        treeNameStr = treeText.getText();


        String[] objectClassesToInclude =
        { "Organization", "Organizational Unit" };

        // Select the object
        if ((selectedObj = nssC1LibMain.selectObject(treeNameStr, objectClassesToInclude)) != null)
        {
            String fullDN = selectedObj.getFullName();
            // parse of the tree name if it exists in the DN to get down to the FQN
            int idx = fullDN.indexOf("/", 0);
            // Strips a leading "TREE/" prefix; without a "/", indexOf is -1 and the whole DN is
            // kept.
            String context = fullDN.substring(idx + 1);
            contextText.setText(context);
        }
    }

    // method to display and handle the server select dialog
    private void selectServer()
    {
        ObjectEntry selectedObj = null;
        String baseObjectStr = null;

        // we need the tree and context names for the browse to start
        if (treeText.getText().length() == 0 || contextText.getText().length() == 0)
        {
            BuildC1ServerMessage.displayError(null, NSSTools.getString("SelectServerError"));
            return;
        }
        
        // Browsing starts at "tree/context", matching the tree-prefixed form that the parsing code
        // strips.
        baseObjectStr = treeText.getText() + "/" + contextText.getText();

        String[] objectClassesToInclude =
        { "NCP Server", "NCS:NetWare Cluster" };

        // Select the server object
        if ((selectedObj = nssC1LibMain.selectObject(baseObjectStr, objectClassesToInclude)) != null)
        {
            serverName = selectedObj.getName();
            serverText.setText(serverName);
            
            // set the context to the server's context
            String fullDN = selectedObj.getFullName();
            // parse of the tree name if it exists in the DN to get down to the FQN
            int idx = fullDN.indexOf("/", 0);
            String fqn = fullDN.substring(idx + 1);
            // drop off the server portion to get down to the server's context
            idx = fqn.indexOf(".", 0);
            // Drops the first dotted part (the server's own name) to leave its context, e.g.
            // "SRV1.ou.o" gives "ou.o"; with no dot the whole name is kept.
            String context = fqn.substring(idx + 1);
            contextText.setText(context);
        }
    }

    // ---------------------------------------------------------------------
    // Button and other control action listeners.
    // ---------------------------------------------------------------------
    public void showHelp()
    {    
        theShell.launchHelp("novellnss", "diskadmin", this);
    }

}
