/*
 * Shows a modal Swing dialog in which the user assigns an IP address, host name, port and secure
 * port to each displayed service of an install product, using either one shared address or one
 * address per service. The constructor builds rows of components parallel to node.serviceList and
 * a string of XmFormLayout constraints keyed by component name. It then fills the rows through
 * resetConfiguration and shows the dialog. resetConfiguration takes a snapshot of the fields,
 * clears node.usedAddresses and node.usedPorts, and calls setServiceConfiguration in three passes,
 * so each service picks values not yet claimed by the services handled before it. Radio and
 * checkbox handlers rerun that reset, the focus handlers keep claimed addresses and host names in
 * step with edits to the IP fields, and Next writes finalIPConfiguration and checks for conflicts
 * before closing. Callers read getButtonClicked once the dialog is gone to learn how it ended.
 */
package com.novell.application.install.portresolver;

import com.novell.application.install.Driver;
import com.novell.application.install.ui.FeButton;
import com.novell.application.install.ui.IPTextField;
import com.novell.application.install.ui.MultiLineFocusLabel;
import com.novell.application.install.util.InstallRuntimeCancelException;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.XmFormLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.InetAddress;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The dialog is its own window, action, item and focus listener, so each handler tells its events
 * apart by comparing the event source with the component fields below.
 */
public class PortResolverUI 
    extends JDialog 
    implements WindowListener, ActionListener, ItemListener, FocusListener 
{
    //
    // button return codes
    //
    public static final int UNDEFINED_BUTTON    = -1;
    /**
     * Codes stored in buttonClicked by the handlers; CANCEL_BUTTON also makes closeDialog skip
     * copying checkbox states back into the service list.
     */
    public static final int CANCEL_BUTTON       =  0; 
    public static final int HELP_BUTTON         =  1; 
    public static final int BACK_BUTTON         =  2; 
    public static final int NEXT_BUTTON = 3; 
    
	/**
	 * Owner frame, kept so the sub services dialog opened from itemStateChanged can use the same
	 * parent.
	 */
	Frame frame = null;
    /**
     * Shared install state (service list, message catalog, claimed address and port sets, and the
     * single or multiple IP flag) that this dialog reads and changes throughout.
     */
    InstallProduct node = null;
    
    MultiLineFocusLabel descriptionLabel;
    JRadioButton radioSingleIP = null;
    JRadioButton radioMultipleIP = null;
    /**
     * Every per-service component array is sized to node.serviceList and indexed by list position;
     * slots for services whose display flag is false are never filled and stay null.
     */
    JCheckBox selectedBoxes[] = null;
    /**
     * Each IPTextField is used as a container whose child components are scanned for tooltips,
     * focus tracking and blanking of octets.
     */
    IPTextField ipaddressFields[] = null;
    JTextField hostnameFields[] = null;
    JTextField portFields[] = null;
    JTextField securePortFields[] = null;
    /**
     * Created only when a displayed service sits at node.iPrintIndex; setServiceConfiguration
     * later sets its text, state and visibility.
     */
    JCheckBox iPrintSecureCheckBox = null;
    FeButton cancelButton = null;
    FeButton helpButton = null;
    FeButton backButton = null;
    FeButton nextButton = null;
	/**
	 * Snapshot of the row values taken at the start of each reset, which setServiceConfiguration
	 * prefers over the item defaults so values already chosen or typed survive a re-layout.
	 */
	Vector prevConfigList = null;
    /**
     * Set in focusGained and compared in focusLost: the whole address is released from
     * node.usedAddresses after an edit, and the focused octet's text shows whether anything
     * changed.
     */
    String prevIpAddress = null;
    String prevIpAddressFieldValue = null;
    /**
     * Stays UNDEFINED_BUTTON until a button or window-close handler runs.
     */
    int buttonClicked = UNDEFINED_BUTTON;
    
    
    /**
     * Builds the components and their layout, fills them through resetConfiguration and shows the
     * dialog. Because the dialog is modal, setVisible(true) blocks, so the constructor returns
     * only after the dialog has been hidden. Exceptions are logged and not rethrown; if one occurs
     * before the dialog is shown, buttonClicked is still UNDEFINED_BUTTON.
     */
    public PortResolverUI(Frame f, String title, InstallProduct target) 
    {
        super(f, title, true);
        // Closing from the title bar does nothing by itself and is routed through windowClosing,
        // which picks Back or the quit confirmation.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	    
        try
        {   
			frame = f;
            node = target;
            addWindowListener(this);
            
			ToolKit tk = node.tk;
            Font currentFont = tk.getFont();
	
            // Collects comma-separated constraints of the form name.edge=anchor.edge+offset; each
            // name is the same string passed to getContentPane().add below, which is how a
            // constraint is tied to its component.
            StringBuffer formParms  = new StringBuffer();
            // Offsets are kept as strings because they are concatenated straight into the
            // constraint text; buttonInset is parsed back to an int once, for the wider gap before
            // Help.
            String inset            = "10";
            String bottomSeperator  = "4";
            String topEdgeInset   = "8";
            String buttonInset      = "5";
            // Anchors for the inner border of the form, for example "form.left+10" and
            // "form.right-10", reused as the left and right edges of most rows.
            String descriptionTop    = "form.top+" + inset;
            String descriptionBottom    = "form.bottom-" + inset;
            String descriptionLeft      = "form.left+" + inset;
            String descriptionRight     = "form.right-" + inset;
            
            // Define object sizes
           int prefDialogWidth = 600;
           int minDialogWidth = 450;
           int maxDialogWidth = 640;
           int prefDialogHeight = 440;
           int minDialogHeight = 350;
           int maxDialogHeight = 480; 
           
           int descriptionLabelHeight = 13;
           // Radio rows are 13 + 8 = 21 pixels high, while checkboxes and text fields use 13 + 7 =
           // 20 pixels.
           int textFieldLabelHeight = descriptionLabelHeight + 8;
           int textFieldWidth = 200;
           int portFieldWidth = 48;
           int ipaddressFieldWidth = 150;
           
           // Widths leave a margin inside the dialog: preferred 600 - 40 = 560, minimum 450 - 20 =
           // 430 and maximum 640 - 20 = 620 pixels.
           Dimension radioPreferredSize = new Dimension((prefDialogWidth - 40), textFieldLabelHeight);
           Dimension radioMinimumSize = new Dimension((minDialogWidth - 20), textFieldLabelHeight);
           Dimension radioMaximumSize = new Dimension((maxDialogWidth - 20), textFieldLabelHeight);
           Dimension checkboxPreferredSize = new Dimension((prefDialogWidth - 40), (descriptionLabelHeight + 7));
           Dimension checkboxMinimumSize = new Dimension((minDialogWidth - 20), (descriptionLabelHeight + 7));
           Dimension checkboxMaximumSize = new Dimension((maxDialogWidth - 20), (descriptionLabelHeight + 7));
           Dimension ipaddressFieldPreferredSize = new Dimension(ipaddressFieldWidth, descriptionLabelHeight + 7);
           Dimension portFieldPreferredSize = new Dimension(portFieldWidth, descriptionLabelHeight + 7);
           Dimension textFieldPreferredSize = new Dimension(textFieldWidth, descriptionLabelHeight + 7);
           Dimension textFieldMinimumSize = new Dimension(150, descriptionLabelHeight + 7);
           // 32767 (Short.MAX_VALUE) is used as a practically unbounded width, so the hostname
           // field can stretch between its left and right anchors.
           Dimension textFieldMaximumSize = new Dimension(32767, descriptionLabelHeight + 7);
 
           
           // Redefine object sizes for XmFormLayout
           
           // Description label
           String labelText = node.portResolverMsg.getMessage("PortResolverUI.Description");
           descriptionLabel = new MultiLineFocusLabel(labelText);
           descriptionLabel.setFont(currentFont);
           
           // The preferred height comes from node.getPreferredSize measuring the wrapped text at
           // 560 pixels wide; every row below is anchored to descriptionLabel.bottom, so a longer
           // description pushes the whole form down.
           Dimension descriptionLabelPreferredSize = node.getPreferredSize(descriptionLabel, (prefDialogWidth - 40));
                       
           Dimension descriptionLabelMinimumSize = new Dimension((minDialogWidth - 20), descriptionLabelHeight);
           Dimension descriptionLabelMaximumSize = new Dimension((maxDialogWidth - 20), 32767);
       
           descriptionLabel.setPreferredSize(descriptionLabelPreferredSize);
           descriptionLabel.setMinimumSize(descriptionLabelMinimumSize);               
           descriptionLabel.setMaximumSize(descriptionLabelMaximumSize);               
               
           formParms.append("descriptionLabel.top=" + descriptionTop + ","
                + "descriptionLabel.left=" + descriptionLeft + ","
                + "descriptionLabel.right=" + descriptionRight + ",");
               
			// Radio buttons, single or multiple IP address
			
			// radioSingleIP

			String radioSingleIPTop = "descriptionLabel.bottom+" + bottomSeperator;
            String radioSingleIPLeft = descriptionLeft;
            String radioSingleIPRight = descriptionRight;
			formParms.append("radioSingleIP.top=" + radioSingleIPTop + ","
                + "radioSingleIP.left=" + radioSingleIPLeft + ","
                + "radioSingleIP.right=" + radioSingleIPRight + ",");
			JRadioButton rad;
			// The initial state comes from node.singleIPConfiguration, and the second radio gets
			// the opposite value, so exactly one of the two starts selected.
			rad = new JRadioButton(node.portResolverMsg.getMessage("PortResolverUI.RadioSingleIP"), node.singleIPConfiguration);
			radioSingleIP = rad;
			radioSingleIP.setPreferredSize(radioPreferredSize);
			radioSingleIP.setMinimumSize(radioMinimumSize);
			radioSingleIP.setMaximumSize(radioMaximumSize);
			radioSingleIP.setFont(currentFont);
			radioSingleIP.addActionListener(this);

			// radioMultipleIP
			
			String radioMultipleIPTop = "radioSingleIP.bottom-2";
            String radioMultipleIPLeft = radioSingleIPLeft;
            String radioMultipleIPRight = radioSingleIPRight;
			formParms.append("radioMultipleIP.top=" + radioMultipleIPTop + ","
                + "radioMultipleIP.left=" + radioMultipleIPLeft + ","
                + "radioMultipleIP.right=" + radioMultipleIPRight + ",");
			rad = new JRadioButton(node.portResolverMsg.getMessage("PortResolverUI.RadioMultipleIP"), !node.singleIPConfiguration); 
			radioMultipleIP = rad;
			radioMultipleIP.setPreferredSize(radioPreferredSize);
			radioMultipleIP.setMinimumSize(radioMinimumSize);
			radioMultipleIP.setMaximumSize(radioMaximumSize);
			radioMultipleIP.setFont(currentFont);
			radioMultipleIP.addActionListener(this);
			

			// checkboxTop is carried through the service loop: the first row hangs below the
			// multiple-IP radio, and each later row hangs below the row before it.
			String checkboxTop = "radioMultipleIP.bottom+" + bottomSeperator;
            String checkboxLeft = radioMultipleIPLeft;
            String checkboxRight = radioMultipleIPRight;
            String ipAddressFieldLeft = checkboxLeft;
			
            // The group keeps the radios mutually exclusive, so actionPerformed can read
            // radioSingleIP alone to learn the mode.
            ButtonGroup bg = new ButtonGroup();
            bg.add(radioSingleIP);
            bg.add(radioMultipleIP);

            int serviceListCount = node.serviceList.size();
            // Arrays are sized to the whole list, hidden services included, so indexes match
            // node.serviceList.elementAt.
            selectedBoxes = new JCheckBox[serviceListCount];
            ipaddressFields = new IPTextField[serviceListCount];
            hostnameFields = new JTextField[serviceListCount];
            portFields = new JTextField[serviceListCount];
            securePortFields = new JTextField[serviceListCount];
            
            for (int serviceCount = 0; serviceCount < serviceListCount; serviceCount++)
            {
                ServiceListItem item = (ServiceListItem) node.serviceList.elementAt(serviceCount);
                
                // Hidden services get no components; each later loop over the arrays repeats this
                // display check or a null check.
                if (!item.display)
                    continue;
                
                // Resets the left edges each row, because the iPrint row below indents
                // checkboxLeft to form.left+30.
                checkboxLeft = ipAddressFieldLeft = descriptionLeft;
                // Add a checkbox left of label of service and the IP address fields
             
                selectedBoxes[serviceCount] = new JCheckBox();
                selectedBoxes[serviceCount].setPreferredSize(checkboxPreferredSize);
                selectedBoxes[serviceCount].setMinimumSize(checkboxMinimumSize);
                selectedBoxes[serviceCount].setMaximumSize(checkboxMaximumSize);
                // The action command holds the service index as text, for example "3", so
                // itemStateChanged can map the checkbox back to its list entry with
                // Integer.parseInt.
                selectedBoxes[serviceCount].setActionCommand(new Integer(serviceCount).toString());
                selectedBoxes[serviceCount].setFont(currentFont);
                // When the service at apacheIndex is marked disabled, its checkbox starts
                // unchecked and cannot be changed; every other checkbox starts from
                // selectedForInstall.
                if (serviceCount == node.apacheIndex && node.disableApache)
                {
                    selectedBoxes[serviceCount].setEnabled(false);
                    selectedBoxes[serviceCount].setSelected(false);
                }
                else
                {
                    selectedBoxes[serviceCount].setEnabled(true);
                    selectedBoxes[serviceCount].setSelected(item.selectedForInstall);
                }
                selectedBoxes[serviceCount].addItemListener(this);
                formParms.append("selectedBoxes" + serviceCount + ".top=" + checkboxTop + ","
                    + "selectedBoxes" + serviceCount + ".left=" + checkboxLeft + ","
                    + "selectedBoxes" + serviceCount + ".right=" + checkboxRight + ",");
                // The IP field sits 4 pixels below its checkbox; the secure port, port and
                // hostname fields reuse this same top anchor, so they form a single row.
                String ipAddressFieldTop = "selectedBoxes" + serviceCount + ".bottom+" + bottomSeperator;
            
                // Add an IP address field for the service
            
                ipaddressFields[serviceCount] = new IPTextField();
                ipaddressFields[serviceCount].setPreferredSize(ipaddressFieldPreferredSize);
                ipaddressFields[serviceCount].setMinimumSize(ipaddressFieldPreferredSize);
                ipaddressFields[serviceCount].setMaximumSize(ipaddressFieldPreferredSize);
                ipaddressFields[serviceCount].setFont(currentFont);
                formParms.append("ipaddressFields" + serviceCount + ".top=" + ipAddressFieldTop + ","
                    + "ipaddressFields" + serviceCount + ".left=" + ipAddressFieldLeft + ","); 
                // The hostname field starts 4 pixels right of the IP field.
                String hostnameFieldLeft = "ipaddressFields" + serviceCount + ".right+" + bottomSeperator;
                String ipTip = node.portResolverMsg.getMessage("PortResolverUI.IPAddressToolTip");
                Component currentComponent;
                // Labels inside the IP field get the tooltip; text fields also get an accessible
                // name and this focus listener, which drives focusGained and focusLost.
                for (int c = 0; c < ((Container)ipaddressFields[serviceCount]).getComponentCount(); c++)
                {
                    currentComponent = ((Container)ipaddressFields[serviceCount]).getComponent(c);
                    if (currentComponent instanceof JLabel)
                    {
                        ((JLabel)currentComponent).setToolTipText(ipTip);
                        continue;
                    }
                    if (currentComponent instanceof JTextField)
                    {
						JTextField field = (JTextField) currentComponent;
                        field.setToolTipText(ipTip);
                        field.getAccessibleContext().setAccessibleName(ipTip);
                        field.addFocusListener(this);
						continue;
                    }
                }
                
                // Add a secure port field for the service
            
                String securePortFieldTop = ipAddressFieldTop;
                
                String securePortTip = node.portResolverMsg.getMessage("PortResolverUI.SecurePortToolTip");
                securePortFields[serviceCount] = new JTextField();
				securePortFields[serviceCount].setToolTipText(securePortTip);
				securePortFields[serviceCount].getAccessibleContext().setAccessibleName(securePortTip);
                securePortFields[serviceCount].setPreferredSize(portFieldPreferredSize);
                securePortFields[serviceCount].setMinimumSize(portFieldPreferredSize);
                securePortFields[serviceCount].setMaximumSize(portFieldPreferredSize);
                securePortFields[serviceCount].setFont(currentFont);
                // The row is anchored from right to left: secure port against the right margin,
                // port against the secure port's left edge, then the hostname filling the gap back
                // to the IP field.
                formParms.append("securePortFields" + serviceCount + ".top=" + securePortFieldTop + ","
                    + "securePortFields" + serviceCount + ".right=" + descriptionRight + ","); 
                String portFieldRight = "securePortFields" + serviceCount + ".left-" + bottomSeperator;

                // Add a port field for the service
            
                String portFieldTop = ipAddressFieldTop;
                String portTip = node.portResolverMsg.getMessage("PortResolverUI.PortToolTip");
                portFields[serviceCount] = new JTextField();
				portFields[serviceCount].setToolTipText(portTip);
				portFields[serviceCount].getAccessibleContext().setAccessibleName(portTip);
                portFields[serviceCount].setPreferredSize(portFieldPreferredSize);
                portFields[serviceCount].setMinimumSize(portFieldPreferredSize);
                portFields[serviceCount].setMaximumSize(portFieldPreferredSize);
                portFields[serviceCount].setFont(currentFont);
                formParms.append("portFields" + serviceCount + ".top=" + portFieldTop + ","
                    + "portFields" + serviceCount + ".right=" + portFieldRight + ","); 
                // The next checkbox and this hostname field end left of this port field
                checkboxRight = "portFields" + serviceCount + ".left-" + bottomSeperator;
                
                // Add a hostname field for the service
            
                String hostnameTip = node.portResolverMsg.getMessage("PortResolverUI.HostnameToolTip");
                hostnameFields[serviceCount] = new JTextField();
                hostnameFields[serviceCount].setToolTipText(hostnameTip);
                hostnameFields[serviceCount].getAccessibleContext().setAccessibleName(hostnameTip);
                hostnameFields[serviceCount].setPreferredSize(textFieldPreferredSize);
                hostnameFields[serviceCount].setMinimumSize(textFieldMinimumSize);
                hostnameFields[serviceCount].setMaximumSize(textFieldMaximumSize);
                hostnameFields[serviceCount].setFont(currentFont);
                String hostnameFieldTop = ipAddressFieldTop;
            
                formParms.append("hostnameFields" + serviceCount + ".top=" + hostnameFieldTop + ","
                    + "hostnameFields" + serviceCount + ".left=" + hostnameFieldLeft + ","); 
                // The hostname's right edge is the port field's left edge minus 4 pixels, the same
                // value just stored in checkboxRight for the next row's checkbox.
                formParms.append("hostnameFields" + serviceCount + ".right=" + checkboxRight + ",");            
                
                // The next service row normally starts 8 pixels below this row's IP field.
                checkboxTop = "ipaddressFields" + serviceCount + ".bottom+" + topEdgeInset;

                // The iPrint row gets an extra checkbox, indented to form.left+30 and placed 4
                // pixels under its IP field, and the following row is then anchored to that
                // checkbox.
                if (serviceCount == node.iPrintIndex)
                {
                    checkboxTop = "ipaddressFields" + serviceCount + ".bottom+" + bottomSeperator;
                    checkboxLeft = "form.left+30";
                    iPrintSecureCheckBox = new JCheckBox();
                    iPrintSecureCheckBox.setPreferredSize(checkboxPreferredSize);
                    iPrintSecureCheckBox.setMinimumSize(checkboxMinimumSize);
                    iPrintSecureCheckBox.setMaximumSize(checkboxMaximumSize);
                    // Starts checked from item.include and enabled only while the service is
                    // selected for install; itemStateChanged turns a change into the reserved and
                    // include flags.
                    iPrintSecureCheckBox.setSelected(item.include);
                    iPrintSecureCheckBox.setFont(currentFont);
                    iPrintSecureCheckBox.setEnabled(item.selectedForInstall);
                    iPrintSecureCheckBox.addItemListener(this);
                    formParms.append("iPrintSecureCheckBox.top=" + checkboxTop + ","
                        + "iPrintSecureCheckBox" + ".left=" + checkboxLeft + ",");
                    checkboxTop = "iPrintSecureCheckBox.bottom" + topEdgeInset;
                }
            }                

            String buttonBottom =  descriptionBottom;            
            // Buttons
           
            String cancelButtonBottom = buttonBottom;
            String cancelButtonRight = descriptionRight;
            // Buttons are chained from the right margin leftwards, each anchored to the left edge
            // of the previous one: Next, Back, Help and then Cancel.
            formParms.append("nextButton.bottom=" + cancelButtonBottom + ","
                + "nextButton.right=" + cancelButtonRight + ",");
            nextButton = new FeButton(node.tk.getMsgFile().getMessage("FeButton.Next"));
            nextButton.addActionListener(this);
            String helpButtonBottom = buttonBottom;
            String helpButtonRight = "nextButton.left-" + buttonInset;
            formParms.append("backButton.bottom=" + helpButtonBottom + ","
                + "backButton.right=" + helpButtonRight + ",");
            backButton = new FeButton(node.tk.getMsgFile().getMessage("FeButton.Back"));
            backButton.addActionListener(this);
            // Back is shown only when node.showBackButton is set; windowClosing uses the same flag
            // to decide what closing the window means.
            backButton.setVisible(node.showBackButton);
            String exitButtonBottom = buttonBottom;
            // Help sits 3 × 5 = 15 pixels left of Back, wider than the 5-pixel gaps elsewhere.
            String exitButtonRight = "backButton.left-" + (3 * Integer.parseInt(buttonInset));
            formParms.append("helpButton.bottom=" + exitButtonBottom + ","
                + "helpButton.right=" + exitButtonRight + ",");            
            helpButton = new FeButton(node.tk.getMsgFile().getMessage("FeButton.Help"));
            helpButton.addActionListener(this);
            String mainMenuButtonBottom =  exitButtonBottom;            
            String mainMenuButtonRight = "helpButton.left-" + buttonInset;            
            formParms.append("cancelButton.bottom=" + mainMenuButtonBottom + ","
                + "cancelButton.right=" + mainMenuButtonRight + ",");
            cancelButton = new FeButton(node.tk.getMsgFile().getMessage("FeButton.Cancel"));
            cancelButton.addActionListener(this);
            String mainButtonRight = "cancelButton.left-" + buttonInset;
            // The cancel button is hidden
			cancelButton.setVisible(false);
                     
            // Now we can reset the fields to the proper values
            resetConfiguration();   
           
            // The resetConfiguration call above runs on empty fields, so the first snapshot holds
            // null addresses and -1 ports, and every service falls back to its final or primary
            // configuration.
            getContentPane().setLayout(new XmFormLayout(formParms.toString()));
            getContentPane().add("descriptionLabel", descriptionLabel); 
            getContentPane().add("radioSingleIP", radioSingleIP);           
            getContentPane().add("radioMultipleIP", radioMultipleIP);           

            // Adds components under the same names used in the constraints, skipping hidden
            // services just as the creation loop did.
            for (int serviceCount = 0; serviceCount < serviceListCount; serviceCount++)
            {
                ServiceListItem item = (ServiceListItem) node.serviceList.elementAt(serviceCount);
                
                if (!item.display)
                    continue;
            
                getContentPane().add("selectedBoxes" + serviceCount, selectedBoxes[serviceCount]);
                getContentPane().add("ipaddressFields" + serviceCount, ipaddressFields[serviceCount]);
                getContentPane().add("hostnameFields" + serviceCount, hostnameFields[serviceCount]);
            
                getContentPane().add("portFields" + serviceCount, portFields[serviceCount]);
                getContentPane().add("securePortFields" + serviceCount, securePortFields[serviceCount]);
            }          
            if (iPrintSecureCheckBox != null)
                getContentPane().add("iPrintSecureCheckBox", iPrintSecureCheckBox);
            
            getContentPane().add("cancelButton", cancelButton); 
            getContentPane().add("helpButton", helpButton);           
            getContentPane().add("backButton", backButton);           
            getContentPane().add("nextButton", nextButton);      
            getContentPane().setSize(prefDialogWidth - 12, prefDialogHeight - 33);
            setSize(prefDialogWidth, prefDialogHeight);
            // pack() resizes the window from the layout's preferred sizes after the explicit
            // setSize calls.
            pack();
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            //get the size of the window
            int frameWidth = getWidth();
            int frameHeight = getHeight();
            //set the location
            setLocation((screenSize.width - frameWidth)/2, (screenSize.height - frameHeight)/2 - 10);
            // Blocks here until the dialog is hidden, because the dialog is modal.
            setVisible(true);
            requestFocus();
        }
        catch (Exception e)
        {
            // A failure is only logged, so the dialog may never be shown and the caller continues
            // with buttonClicked unset.
            node.DebugMessage("Exception during PortResolverUI constructor\n" + e);
            e.printStackTrace();
        }
    }

	/**
	 * Unless the dialog is being cancelled, copies each displayed service's checkbox state into
	 * selectedForInstall, then hides and disposes the dialog. The entry whose serviceID is
	 * "Apache" takes its value from its shippingNode, when it has one, instead of from its
	 * checkbox.
	 */
	private void closeDialog()
	{
    	if (buttonClicked != CANCEL_BUTTON)
		{
            for (int i = 0; i < node.serviceList.size();  i++)
            {
                ServiceListItem item = (ServiceListItem) node.serviceList.elementAt(i);
				if (item.serviceID.equals("Apache"))
				{
					if (item.shippingNode != null)
                		item.selectedForInstall = item.shippingNode.selected();
				}
				else if (selectedBoxes[i] != null)
				{
                	item.selectedForInstall = selectedBoxes[i].isSelected();
				}
                
                node.DebugMessage("CLOSE " + item.serviceID + " selectedForInstall=" + item.selectedForInstall);
            }
       	}
		setVisible(false);
		this.dispose();
	}

    /**
        Shows the dialog to confirm the user wishes to exit the installation
        program.
       If the user selects "yes", the dialog is closed and the install is
       aborted with an <code>InstallRuntimeCancelException</code>.
    */
    private boolean promptForCancelInstall() 
    {
        ToolKit tk = node.tk;
        boolean response = false;

        MessageBox box = new MessageBox(
	        tk.getPanelManager().getCurrentFrame(), tk.getMsgFile().getMessage("QuitBox.Title"),
                tk.getMsgFile().getMessage("QuitBox.Text"), 6, 2);

        // Only a result of 3 counts as confirmation; any other result leaves the dialog open and
        // returns false.
        int result = box.display();
        if (result == 3) 
        {
            response = true;
            // The dialog is closed before aborting; the caller has already set buttonClicked to
            // CANCEL_BUTTON, so closeDialog copies no selections back.
            closeDialog();
            Driver.getInstance().abortError(new InstallRuntimeCancelException());
        }

        return (response);
    }

    
	/**
	 * Chooses the address, host name, port and secure port shown for one service, claims them in
	 * node.usedAddresses and node.usedPorts, writes them into that row, and enables only the
	 * fields the user may edit. It relies on resetConfiguration having rebuilt prevConfigList and
	 * emptied the claimed sets first, and on being called in pass order, since each choice depends
	 * on what earlier calls have claimed.
	 */
	private void setServiceConfiguration(int serviceListIndex)
	{
		// Requires a displayed service, because hidden services have no checkbox in this slot.
		boolean selected = selectedBoxes[serviceListIndex].isSelected();
        String ipAddress = null;
        String hostName = null;
        int port = -1;
        int securePort = -1;
		String strPort = null;
		String strSecurePort = null;
        // Octet positions 0–3 to blank when a masked address is shown; stays null whenever a
        // concrete address was found.
        Vector nullIpAddressIndexes = null;
        // configurable enables the two port fields and editable enables the address and hostname
        // fields; both stay false for unselected or fixed services.
        boolean configurable = false;
        boolean editable = false;

        ServiceListItem serviceItem = (ServiceListItem) node.serviceList.elementAt(serviceListIndex);
        StringBuffer serviceName = new StringBuffer(serviceItem.serviceName);
        StringBuffer description = new StringBuffer("SETCONFIG " + serviceName.toString());
        
        // An unselected service that is already installed shows its final configuration read-only,
        // with a previously-installed suffix on its label; an unselected new service shows blank
        // fields.
        if (!selected)
        {
            description.append(" !SELECTED");
            if (serviceItem.installed)
            {
                description.append(" INSTALLED");
                serviceName.append("  " + node.portResolverMsg.getMessage("PortResolverUI.PreviouslyInstalled"));
                ipAddress = serviceItem.finalIPConfiguration.getIPAddress();
                hostName = serviceItem.finalIPConfiguration.getHostName();
                // "" + int turns a port into text, so an undefined port of -1 is shown as "-1".
                strPort = "" + serviceItem.finalIPConfiguration.getPort();
                strSecurePort = "" + serviceItem.finalIPConfiguration.getSecurePort();
            }
            else
            {
                description.append(" !INSTALLED");
                ipAddress = "";
                hostName = "";
                strPort = "";
                strSecurePort = "";
            }
        }
        else
        {
            description.append(" SELECTED");
            configurable = serviceItem.configurable;
            // A selected service that is not configurable always shows its final configuration,
            // read-only.
            if (!configurable)
            {
                description.append(" !CONFIGURABLE");
                ipAddress = serviceItem.finalIPConfiguration.getIPAddress();
                hostName = serviceItem.finalIPConfiguration.getHostName();
                strPort = "" + serviceItem.finalIPConfiguration.getPort();
                strSecurePort = "" + serviceItem.finalIPConfiguration.getSecurePort();
            }
            else
            {
                description.append(" CONFIGURABLE");
                
                IPConfiguration serviceConfig = null;
                
                // The size check guards the lookup; a hidden service's slot holds null, which
                // leaves serviceConfig null.
                if (prevConfigList != null && prevConfigList.size() > serviceListIndex)
                    serviceConfig = (IPConfiguration) prevConfigList.elementAt(serviceListIndex);
            
                // In single IP mode every service shows the node's primary address and host, and
                // only ports vary. Each port is tried in order: snapshot, primary, then secondary,
                // skipping any value already in usedPorts, and the field is left blank if all of
                // them fail. For example, with no snapshot, primary 80 already claimed and
                // secondary 8080 free, 8080 is chosen.
                if (node.singleIPConfiguration)
                {
                    description.append(" SINGLE_IP");
                    ipAddress = node.primaryIpAddress;
                    hostName = node.primaryHostName;
                    if (serviceConfig != null)
                    {
                        port = serviceConfig.getPort();
                        strPort = "" + port;
                        description.append(" PREVCONFIG PORT=" + strPort);
                    }
                    // -1 here means the snapshot field was empty or not a number, so the primary
                    // port is tried next.
                    if (port == -1)
                    {
                        port = serviceItem.primaryIPConfiguration.getPort();
                        strPort = "" + port;
                        description.append(" PRIMARY PORT=" + strPort);
                    }
                    if (port == -1 || node.usedPorts.contains(strPort))
                    {
                        port = serviceItem.secondaryIPConfiguration.getPort();
                        strPort = "" + port;
                        description.append(" SECONDARY PORT=" + strPort);
                    }
                    if (port == -1 || node.usedPorts.contains(strPort))
                    {
                        strPort = "";
                        description.append(" NULL PORT=" + strPort);
                    }
                    // The port is claimed at once, so the secure port search below cannot pick the
                    // same value.
                    if (strPort != null)
                        node.usedPorts.add(strPort);

                    // The secure port follows the same snapshot, primary, secondary cascade
                    // against usedPorts.
                    if (serviceConfig != null)
                    {
                        securePort = serviceConfig.getSecurePort();
                        strSecurePort = "" + securePort;
                    }
                    if (securePort == -1)
                    {
                        securePort = serviceItem.primaryIPConfiguration.getSecurePort();
                        strSecurePort = "" + securePort;
                    }
                    if (securePort == -1 || node.usedPorts.contains(strSecurePort))
                    {
                        securePort = serviceItem.secondaryIPConfiguration.getSecurePort();
                        strSecurePort = "" + securePort;
                    }
                    if (securePort == -1 || node.usedPorts.contains(strSecurePort))
                    {
                        strSecurePort = "";
                    }
                    if (strSecurePort != null)
                        node.usedPorts.add(strSecurePort);
                }
                else
                {
                    // In multiple IP mode the address, host and both ports are taken together as
                    // one set: from the snapshot when its address is non-null, otherwise from the
                    // primary configuration. If the resulting address is null or already claimed,
                    // the whole secondary set replaces it.
                    description.append(" MULTIPLE_IP");
                
                    if (serviceConfig != null)
                    {
                        ipAddress = serviceConfig.getIPAddress();
                        hostName = serviceConfig.getHostName();
                        port = serviceConfig.getPort(); 
                        securePort = serviceConfig.getSecurePort(); 
                        description.append(" PREVCONFIG ADDR=" + ipAddress);
                    }
                    if (ipAddress == null)
                    {
                        ipAddress = serviceItem.primaryIPConfiguration.getIPAddress();
                        hostName = serviceItem.primaryIPConfiguration.getHostName();
                        port = serviceItem.primaryIPConfiguration.getPort(); 
                        securePort = serviceItem.primaryIPConfiguration.getSecurePort(); 
                        description.append(" PRIMARY ADDR=" + ipAddress);
                    }
                        
                    if (ipAddress == null || node.usedAddresses.contains(ipAddress))
                    {
                        ipAddress = serviceItem.secondaryIPConfiguration.getIPAddress();
                        hostName = serviceItem.secondaryIPConfiguration.getHostName();
                        port = serviceItem.secondaryIPConfiguration.getPort(); 
                        securePort = serviceItem.secondaryIPConfiguration.getSecurePort(); 
                        description.append(" SECONDARY ADDR=" + ipAddress);
                    }
                    // If there is still no free address, the primary ports are kept and the host
                    // is left for the reverse lookup below, while the address comes from the scan
                    // of node.ipAddresses.
                    if (ipAddress == null || node.usedAddresses.contains(ipAddress))
                    {
                        hostName = null;
                        port = serviceItem.primaryIPConfiguration.getPort();
                        securePort = serviceItem.primaryIPConfiguration.getSecurePort(); 
                        
                        // Starting past the end means serverIpIndex == size signals that every
                        // listed address is taken.
                        int serverIpIndex = node.ipAddresses.size();
                        // Find first IP address not in use by this server list
                        for (int z = 0; z < node.ipAddresses.size(); z++)
                        {
                            ipAddress = (String) node.ipAddresses.elementAt(z);
                            if (!node.usedAddresses.contains(ipAddress))
                            {
                                serverIpIndex = z;
                                break;
                            }
                        }
                    
                        if (serverIpIndex < node.ipAddresses.size())
                        {
                            ipAddress = (String) node.ipAddresses.elementAt(serverIpIndex);
                        }
                        else
                        {
                            ipAddress = null;
                        }
                        description.append(" SERVER ADDR=" + ipAddress);
                    }
                    
                    if (ipAddress == null)
                    {
                        // No free address left: derive a masked address from the
                        // primary address and subnet mask, blanking the open octets
                        hostName = null;
                        port = serviceItem.primaryIPConfiguration.getPort();
                        securePort = serviceItem.primaryIPConfiguration.getSecurePort(); 
                        int primaryIpRange[] = node.parseIP(node.primaryIpAddress);
                        int primarySubnetMaskRange[] = node.parseIP(node.primarySubnetMask);
                        for (int m = 0; m < 4; m++)
                        {
                            if (primarySubnetMaskRange[m] == 255 || primarySubnetMaskRange[m] == 0)
                            {    
                                primaryIpRange[m] = primaryIpRange[m] & primarySubnetMaskRange[m];
                                if (primarySubnetMaskRange[m] == 0)
                                {
                                    if (nullIpAddressIndexes == null)
                                        nullIpAddressIndexes = new Vector();
                                    nullIpAddressIndexes.add(new Integer(m));
                                }
                            }
                        }
                        ipAddress = "" + primaryIpRange[0] + "." + primaryIpRange[1] + "." + primaryIpRange[2] + "." + primaryIpRange[3];
                        description.append(" MASKED ADDR=" + ipAddress);
                    }
                    
                    // A missing host name is filled by a reverse lookup of the chosen address
                    // through InetAddress.getHostName, which can wait on name resolution; if the
                    // lookup throws, the host name stays null.
                    if (hostName == null)
                    {
                        InetAddress hostAddress;
                        hostAddress = null;
                        try
                        {
                            hostAddress = InetAddress.getByName(ipAddress);
                            hostName = hostAddress.getHostName();
                        }
                        catch (Exception e)
                        {
                            node.DebugMessage("InetAddress.getByName failed" + e);
                            e.printStackTrace();
                            hostName = null;
                        }
                    }   
                    // Ports from the chosen set are shown as text, so -1 appears as "-1".
                    strPort = "" + port;
                    strSecurePort = "" + securePort;
                } 
                // The address and host name are editable only in multiple IP mode, while ports are
                // editable whenever the service is selected and configurable.
                editable = !node.singleIPConfiguration;
            }
        }
        
        String name = serviceName.toString();
        node.DebugMessage("SETSERVICECONFIG " + name + " " + ipAddress + "/" + hostName + ":" + strPort + "/" + strSecurePort + "  " + description);
        // Every service except iPrint claims its values here; iPrint claims only while reserved. A
        // masked address is not claimed, since some of its octets are shown blank.
        if ((serviceListIndex == node.iPrintIndex && serviceItem.reserved) || serviceListIndex != node.iPrintIndex)
        {
            if (ipAddress != null && nullIpAddressIndexes == null)
                node.usedAddresses.add(ipAddress);
            if (strPort != null)
                        node.usedPorts.add(strPort);
            if (strSecurePort != null)
                 node.usedPorts.add(strSecurePort);
        }

        // The label text, which may carry the previously-installed suffix, is used as both the
        // checkbox text and its accessible name.
        selectedBoxes[serviceListIndex].setText(name);
        selectedBoxes[serviceListIndex].getAccessibleContext().setAccessibleName(name);
        ipaddressFields[serviceListIndex].setText(ipAddress);
        ipaddressFields[serviceListIndex].setEnabled(editable);
        hostnameFields[serviceListIndex].setText(hostName);
        hostnameFields[serviceListIndex].setEnabled(editable);
        portFields[serviceListIndex].setText(strPort);
        portFields[serviceListIndex].setEnabled(configurable);
        
        securePortFields[serviceListIndex].setText(strSecurePort);
        securePortFields[serviceListIndex].setEnabled(configurable);
        // For a masked address, the recorded octet fields and the hostname are emptied after the
        // masked text has been written.
        if (nullIpAddressIndexes != null)
        {
            for (int z = 0; z < nullIpAddressIndexes.size(); z++)
            {
                int n = ((Integer)nullIpAddressIndexes.elementAt(z)).intValue(); 
                ((JTextField)((Container)ipaddressFields[serviceListIndex]).getComponent(n)).setText("");    
            }
            hostnameFields[serviceListIndex].setText("");
        }
        
        if (serviceListIndex == node.iPrintIndex)
        {
            String reserveAddress = ipaddressFields[serviceListIndex].getText();
            reserveAddress = reserveAddress + ":" + securePortFields[serviceListIndex].getText();
             
            String text = node.portResolverMsg.getMessage(serviceItem.serviceID + ".Reserve", new String[]{reserveAddress});
            iPrintSecureCheckBox.setText(text);
            // The listener is removed while the state is set in code; otherwise itemStateChanged
            // would fire and call resetConfiguration from inside a reset.
            iPrintSecureCheckBox.removeItemListener(this);
            iPrintSecureCheckBox.setSelected(serviceItem.include);
            iPrintSecureCheckBox.addItemListener(this);
            iPrintSecureCheckBox.setEnabled(selected);
			int installMode = ToolKit.getDefaultToolKit().getInstallMode();
			String installDescription = ToolKit.getDefaultToolKit().getInstallationMode();
		    node.DebugMessage("installMode = " + installMode + " description = " + installDescription);
			// The reserve checkbox and the secure port field are shown only when an address is
			// present and the install mode equals 5.
			boolean showIt = (ipAddress != null && !ipAddress.equals("") && installMode == 5);
			iPrintSecureCheckBox.setVisible(showIt);
			securePortFields[serviceListIndex].setVisible(showIt);
        }
	}

		/**
		 * Recomputes every displayed row from scratch. It takes a snapshot of the current field
		 * values, empties the claimed addresses and ports, then reassigns in three passes, so
		 * values that cannot change claim their addresses and ports before configurable services
		 * search for free ones. It is called at construction and after each radio, checkbox or
		 * reserve change.
		 */
		private void resetConfiguration()
		{
			if (prevConfigList == null)
			{
				prevConfigList = new Vector();
			}
			else
			{	
				prevConfigList.removeAllElements();
			}
			
			// Entries are indexed by service position. Hidden services add a null entry, so the
			// prevConfigList.elementAt(index) lookups stay in line with the service list.
			for (int i = 0; i < node.serviceList.size();  i++)
			{
				if (!((ServiceListItem)(node.serviceList.elementAt(i))).display)
				{
					prevConfigList.add(null);
					continue;
				}

				String ipAddress = ipaddressFields[i].getText();
				// An empty or out-of-subnet address becomes null, so setServiceConfiguration falls
				// back to the item's defaults; the host name is kept only when its address is
				// usable.
				if (ipAddress != null && (ipAddress.equals("") || !node.addressInValidSubnet(ipAddress)))
					ipAddress = null;
				
				String hostname = null;
				if (ipAddress != null)
					hostname = hostnameFields[i].getText();
				// Blank or non-numeric port text leaves -1, the same value setServiceConfiguration
				// treats as having no earlier port.
				int port = -1;
				try
				{
					port = Integer.parseInt(portFields[i].getText());
				}
				catch (NumberFormatException e)
				{
					// keep -1
				}

				int securePort = -1;
				try
				{
					securePort = Integer.parseInt(securePortFields[i].getText());
				}
				catch (NumberFormatException e)
				{
					// keep -1
				}

				IPConfiguration serviceConfig = new IPConfiguration(ipAddress, hostname, port, securePort);
				prevConfigList.add(serviceConfig);
			}
			
			// These are the sets setServiceConfiguration checks and fills, so they must be emptied
			// before any pass runs.
			if (node.usedAddresses == null)
				node.usedAddresses = new Vector();
			else
				node.usedAddresses.removeAllElements();
			if (node.usedPorts == null)
				node.usedPorts = new Vector();
			else
				node.usedPorts.removeAllElements();
			
			// First pass is to handle the nonconfigurable
			for (int i = 0; i < node.serviceList.size();  i++)
			{
				// Pass 1 covers displayed services whose include flag is false.
				ServiceListItem item = (ServiceListItem) node.serviceList.elementAt(i);
				if (!item.display || item.include)
					continue;
				setServiceConfiguration(i);
			}
			
			// Second pass is to handle new and previously installed nonconfigurable
			for (int i = 0; i < node.serviceList.size();  i++)
			{
				ServiceListItem item = (ServiceListItem) node.serviceList.elementAt(i);
				if (!item.include || !item.display)
					continue;
				
				// Pass 2 covers included services whose values are fixed, either not configurable
				// or installed and unchecked, so their addresses and ports are claimed before pass
				// 3 searches.
				if (!item.configurable 
						||
					(item.installed && !selectedBoxes[i].isSelected())
					)
			   {
					setServiceConfiguration(i);
				}
			}

			// Third pass is to handle new configurable
			for (int i = 0; i < node.serviceList.size();  i++)
			{
				ServiceListItem item = (ServiceListItem) node.serviceList.elementAt(i);
				if (!item.include || !item.display)
					continue;
					
				// Pass 3 covers included services that are configurable and checked; these pick
				// addresses and ports around everything claimed in the earlier passes.
				if (item.configurable 
					&&
				    selectedBoxes[i].isSelected()
					)
				{
					setServiceConfiguration(i);
				}
			}
		}	
	
	
	public void actionPerformed(ActionEvent e)
    {
		Object o = e.getSource();
		if (o == radioSingleIP || o == radioMultipleIP)
		{
            // Either radio sets the mode from radioSingleIP and rebuilds every row, because the
            // mode changes which values each service may take.
            node.singleIPConfiguration = radioSingleIP.isSelected();
            resetConfiguration();
			return;
		}
        // The cancel button is hidden but still handled; window closing reaches the same
        // confirmation through windowClosing.
        if (o == cancelButton)
        {
			buttonClicked = CANCEL_BUTTON;
        	promptForCancelInstall();
        	return;
        }
        if (o == helpButton)
        {
			buttonClicked = HELP_BUTTON;
        	// Help leaves the dialog open and only records HELP_BUTTON.
        	Driver.getInstance().showHelp(this, "PortResolverUI.html");
        	return;
        }       
        if (o == backButton)
        {
			buttonClicked = BACK_BUTTON;
        	closeDialog();
        	return;
        }       
        if (o == nextButton)
        {
			buttonClicked = NEXT_BUTTON;
            // Next closes only when checkForConfigurationConflicts returns false; otherwise the
            // dialog stays up with buttonClicked already set to NEXT_BUTTON.
            if (!checkForConfigurationConflicts())
           		closeDialog();
        	return;
        }       
    }
	
	/**
	 * Handles the iPrint reserve checkbox and the per-service checkboxes; each accepted change
	 * ends in resetConfiguration, so addresses and ports are reassigned with the new flags.
	 */
	public void itemStateChanged(ItemEvent e)
    {
		Object o = e.getSource();
        if (o == iPrintSecureCheckBox)
        {
            int index = node.iPrintIndex;
            ServiceListItem serviceItem = (ServiceListItem) node.serviceList.elementAt(index);
            // Reserving iPrint also includes it, and releasing it excludes it, which moves it
            // between the reset passes.
            serviceItem.reserved = iPrintSecureCheckBox.isSelected();
            serviceItem.include = serviceItem.reserved; 
            resetConfiguration();
            return;
        }
		// Item events from any other source are ignored.
		if (!(o instanceof JCheckBox))
			return;

		// Service checkbox
		JCheckBox checkbox = (JCheckBox) o;
        // The index comes from the action command set when the checkbox was created.
        int index = Integer.parseInt(checkbox.getActionCommand());
        ServiceListItem serviceItem = (ServiceListItem) node.serviceList.elementAt(index);
        boolean selected = checkbox.isSelected();
        
        // Services with sub services are confirmed through the sub services dialog
        SubServicesUI subServicesUI = null;
        // A service with sub services opens SubServicesUI, and the button read back from it
        // decides whether the checkbox change stands.
        if (serviceItem.subServicesList != null && serviceItem.subServicesList.size() > 0)
        {
            // This local variable holds the sub dialog's result and leaves this dialog's
            // buttonClicked field untouched.
            int buttonClicked = SubServicesUI.UNDEFINED_BUTTON;
            try
            {
                subServicesUI = new SubServicesUI(frame, serviceItem.serviceName, node, index, selected);  
                buttonClicked = subServicesUI.getButtonClicked();
            }
            catch (Exception e2)
            {
                node.DebugMessage("Port Resolver failed to display sub services screen" + e2);
                e2.printStackTrace();
                return;
            }

            switch (buttonClicked)
            {
	            // Cancel flips the checkbox back with the listener removed, so no second event
	            // fires and nothing else changes.
	            case SubServicesUI.CANCEL_BUTTON: // cancel
                    // If user cancels on the sub services dialog
                    // undo the checkbox change
                    checkbox.removeItemListener(this);
                    checkbox.setSelected(!checkbox.isSelected()); 
                    checkbox.addItemListener(this);
                    return;
	            // After OK, include is updated first; if the sub services selection disagrees with
	            // the new checkbox state, the checkbox is flipped back and no reset runs. For
	            // example, checking the box but choosing no sub services leaves it unchecked with
	            // include false.
	            case SubServicesUI.OK_BUTTON: // ok
                    serviceItem.include = serviceItem.subServicesSelected;
                    // If the checkbox doesn't match the sub services selection
                    // undo the checkbox change
                    if ((selected && !serviceItem.subServicesSelected) ||
                        (!selected && serviceItem.subServicesSelected))
                    {
                        checkbox.removeItemListener(this);
                        checkbox.setSelected(!checkbox.isSelected()); 
                        checkbox.addItemListener(this);
                        return;
                    }         
	                break;
			    default:
					node.DebugMessage("Unknown buttonClicked=" + buttonClicked + " returned by SubServicesUI");
					return;
            }
        }
      
        // Otherwise the selection goes to node.setServiceSelected and include is recomputed:
        // installed services stay included even when unchecked, and the iPrint service also needs
        // reserved.
        node.setServiceSelected(index, selected);
        if (index == node.iPrintIndex)
        	serviceItem.include = (selected || serviceItem.installed) && serviceItem.reserved; 
		else
        	serviceItem.include = selected || serviceItem.installed; 
        
		resetConfiguration();
    }

	/**
	 * Records the whole address and the focused octet's text when one of the first four child
	 * components of a displayed row's IP field gains focus; other sources fall through with
	 * nothing recorded.
	 */
	public void focusGained(FocusEvent e)
	{
		Object o = e.getSource();
		Component c;
		boolean componentFound = false;
		int serviceListSize = node.serviceList.size();
		for (int i = 0; !componentFound && i < serviceListSize;  i++)
		{
			if (!((ServiceListItem) node.serviceList.elementAt(i)).display)
				continue;
			for (int m = 0; !componentFound && m < 4; m++)
			{
				c = ((Container)ipaddressFields[i]).getComponent(m);
				if (o == c)
				{
					componentFound = true;
					prevIpAddress = ipaddressFields[i].getText(); 
					if (c instanceof JTextField)
						prevIpAddressFieldValue = ((JTextField)c).getText(); 
					return;
				}
			}			
		}
	}

	/**
	 * When focus leaves an IP child field whose text changed since focusGained, the old whole
	 * address is released from usedAddresses. If any octet in that row is blank, the host name is
	 * cleared; otherwise the new address is claimed and its reverse-lookup host name replaces the
	 * hostname field when different.
	 */
	public void focusLost(FocusEvent e)
	{
		Object o = e.getSource();
        JTextField tf;
        Component c;
        boolean componentFound = false;
        boolean nullIpAddressField = false;
        boolean ipAddressFieldEdited = false;
        int serviceListSize = node.serviceList.size();
		for (int i = 0; !componentFound && i < serviceListSize;  i++)
		{
			if (!((ServiceListItem) node.serviceList.elementAt(i)).display)
				continue;
			// The flags are reset per row, so a blank octet in another service's row does not
			// count.
			nullIpAddressField = false;
			ipAddressFieldEdited = false;
			// All four children are scanned even after the focused one is found, so a blank octet
			// anywhere in the row sets nullIpAddressField.
			for (int m = 0; m < 4; m++)
			{
				c = ((Container)ipaddressFields[i]).getComponent(m);
				if (c instanceof JTextField)
				{
					tf = (JTextField) c; 
					String ipAddressFieldValue = tf.getText();
					if (ipAddressFieldValue == null || ipAddressFieldValue.equals(""))
					{
						nullIpAddressField = true;
					}
					if (o == c)
					{
						componentFound = true;
						ipAddressFieldEdited = !ipAddressFieldValue.equals(prevIpAddressFieldValue); 
					}
				}
			}			
            if (componentFound)
            {
                // Leaving an unchanged octet changes nothing: no address is released, claimed or
                // looked up.
                if (!ipAddressFieldEdited)
                    return;
                if (prevIpAddress != null)
                    node.usedAddresses.remove(prevIpAddress);
                if (nullIpAddressField)
                {
                    hostnameFields[i].setText("");
                }
                else
                {
                    String ip = ipaddressFields[i].getText();
                    // The edited address is claimed so later resets and lookups see it as in use.
                    node.usedAddresses.add(ip);
                    String host = hostnameFields[i].getText();
                    InetAddress hostAddress = null;
                    String newHost = null;
                    try
                    {
                        hostAddress = InetAddress.getByName(ip);
                        newHost = hostAddress.getHostName();
                    }
                    catch (Exception e2)
                    {
                        node.DebugMessage("InetAddress.getByName failed" + e2);
                        e2.printStackTrace();
                        newHost = null;
                    }
                    // The hostname field is replaced only when the lookup succeeded and gave a
                    // different name, so a failed lookup keeps whatever the user typed.
                    if (newHost != null && !newHost.equals(host))
                    {
                        hostnameFields[i].setText(newHost);
                    }
                }
                return;
            }
		}
	}		

    /**
     * Writes finalIPConfiguration for every displayed service from the on-screen fields, then
     * passes the included ones to node.checkForConflicts; a true result keeps the dialog open. The
     * final configurations are stored even when a conflict is reported.
     */
    private boolean checkForConfigurationConflicts()
	{
    	ServiceListItem currentItem;
        String ipconfigAddress;
        String ipconfigHostName;    
        int ipconfigPort; 
        int ipconfigSecurePort; 
	
        Vector ipConfigurationList = new Vector();
        ConflictListItem listItem = null;
        for (int i = 0; i < node.serviceList.size();  i++)
        {
			currentItem = (ServiceListItem) node.serviceList.elementAt(i);
			if (!currentItem.display)
				continue;
            ipconfigAddress = ipaddressFields[i].getText();
            ipconfigHostName = hostnameFields[i].getText();
            // Blank or non-numeric port text leaves IPConfiguration.UNDEFINED_PORT.
            ipconfigPort = IPConfiguration.UNDEFINED_PORT;
           try
			{
           		ipconfigPort = Integer.parseInt(portFields[i].getText());
		   	}
   		   catch (NumberFormatException e)
   		   {
   		   }
			ipconfigSecurePort = IPConfiguration.UNDEFINED_PORT;
			try
			{
                
				ipconfigSecurePort = Integer.parseInt(securePortFields[i].getText());
			}
			catch (NumberFormatException e)
			{
                
			}
            currentItem.finalIPConfiguration = new IPConfiguration(ipconfigAddress, ipconfigHostName, ipconfigPort, ipconfigSecurePort);
            node.DebugMessage(currentItem.serviceID + " FINAL CONFIGURATION " + currentItem.finalIPConfiguration);
            
        	// Only included services take part in the conflict check, but every displayed service
        	// gets a final configuration.
        	if (currentItem.include)
        	{
        		listItem = new ConflictListItem();
        		listItem.serviceName = currentItem.serviceName;
		   		listItem.ipConfiguration = currentItem.finalIPConfiguration;
        		ipConfigurationList.add(listItem);
        	} 		
        }

        // Passes the current single IP mode along with the list.
        return node.checkForConflicts(ipConfigurationList, radioSingleIP.isSelected(), false);
    }       
	
	/**
	 * Closing the window acts as Back when the Back button is offered, and otherwise as Cancel
	 * with the quit confirmation.
	 */
	public void windowClosing(WindowEvent event)
    {
		if (node.showBackButton)
		{
			buttonClicked = BACK_BUTTON;
			closeDialog();
		}
		else
		{
			buttonClicked = CANCEL_BUTTON;
			promptForCancelInstall();
		}
    }

    /**
     * The other window events need no handling.
     */
    public void windowClosed(WindowEvent event)
        {}
            
    public void windowOpened(WindowEvent event)
        {}
            
    public void windowDeiconified(WindowEvent event)
        {}
            
    public void windowIconified(WindowEvent event)
        {}
            
    public void windowActivated(WindowEvent event)
        {}
            
    public void windowDeactivated(WindowEvent event)
        {}

	/**
	 * Read after the constructor returns to learn how the dialog ended; it holds the last code set
	 * by a handler, or UNDEFINED_BUTTON if none ran.
	 */
	public int getButtonClicked()
	{
		return buttonClicked;
	}
}
