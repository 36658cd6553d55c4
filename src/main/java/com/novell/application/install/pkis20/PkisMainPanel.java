/*
 * Builds an installer wizard page with three choices: create an organizational CA, create a server
 * certificate, and export a trusted root to a file, each with a check box and a text field. Each
 * time the page is shown, onTop loads the three choice flags from PkisInstallProduct.
 * configureControls then derives every control's enabled, checked and text state from those flags,
 * the stored names and whether a CA already exists. Box clicks update the flags and rerun
 * configureControls, key releases recheck the Next button, and onNext and onBack push everything
 * back to the installer through saveInfo.
 */
package com.novell.application.install.pkis20;

import com.novell.application.editor.NVerticalFlowLayout;
import com.novell.application.install.Driver;
import com.novell.application.install.PropertyPanel;
import com.novell.application.install.images.ZipImage;
import com.novell.application.install.ui.MultiLineFocusLabel;
import com.novell.application.install.util.Browser;
import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ToolKit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
*  A class for collecting the user's choices for what to do
*/
public class PkisMainPanel extends PropertyPanel implements ActionListener
{
	private static final int buttonWidth = 24;
	private static final int buttonHeight = 24;
	private static final int insetWidth = 17;

	/**
	 * Static, so the CA warning in onNext appears at most once for the whole class, not once per
	 * panel instance.
	 */
	private static boolean bBeenHere = false;
	
	private PkisInstallProduct installer;


	// UI components
	private JTextField orgCAField;
	private JTextField serverCertField;
	private JTextField trustedRootField;

	private JCheckBox		orgCABox;
	private JCheckBox		serverCertBox;
	private JCheckBox		trustedRootBox;

	private JButton		trBrowseButton;

	private ToolKit tk;
	
	// Data properties
	private String orgCAName;
	/**
	 * These stored names are copied from the fields by saveInfo and actionPerformed, and copied
	 * back into the fields by configureControls.
	 */
	private String serverCertName;
	private String trustedRootPath;
	
	/**
	 * These flags follow the order of the installer's getCreateObjectState array: index 0 is the
	 * org CA, 1 the server cert and 2 the trusted root export.
	 */
	private boolean createOrgCA;
	private boolean createServerCert;
	private boolean exportTrustedRoot;
	
	private int panelWidth;
	
	private JLabel orgCAPrompt;
	private JLabel serverCertPrompt;
	private JLabel trustedRootPrompt;	
	
	private PropertiesMsgFile msgFile;

	/**
	 * Read once in the constructor; nothing here changes it afterwards, so it stays fixed for the
	 * life of the panel.
	 */
	private boolean bCAExists;
	
	public PkisMainPanel(PkisInstallProduct anInstaller, ToolKit toolkit, String orgCAName, String serverCertName, boolean bIpxOnly)
	{
		super (null, null, "PkisMainPanel");
 		
		setHelpFile ("jcs_install4.html");
		
		msgFile = new PropertiesMsgFile("PkisMsg");

 		setTitle(msgFile.getMessage("MainPanel.title"));
 		setLayout(new BorderLayout(5,0));

		installer = anInstaller;
		tk = toolkit;

		// read in values passed by the caller
		this.orgCAName = orgCAName;
		this.bCAExists = anInstaller.DoesCAExist();
		this.serverCertName = serverCertName;
		this.trustedRootPath = msgFile.getMessage("Cobra.certPath");		

		// Data.panelWidth must parse as a decimal integer, or the constructor throws
		// NumberFormatException; every row is sized to this width.
		panelWidth = new Integer(msgFile.getMessage("Data.panelWidth")).intValue();

		// Must run after installer, tk, msgFile and panelWidth are set, because the layout logs
		// through installer and sizes its fields from panelWidth.
		layoutControls(bIpxOnly);
	}
			
	/**
	*	organize the panel contents
	*/
	private void layoutControls(boolean bIpxOnly)
	{
		/// compute the foreground color
		JLabel jl = new JLabel("dummy");
		// A throwaway label supplies the default label foreground, so the caption and prompts take
		// the colour of an ordinary JLabel.
		Color fg = jl.getForeground();
		Font labelFont = getFont(); 
		
		
		ZipImage img = new ZipImage();
		ImageIcon btImg = new ImageIcon(img.getImage("open24.gif"));
		 
		MultiLineFocusLabel mlf = null;
		// IPX-only mode uses its own caption, and later only the org CA rows are added to the
		// panel.
		if(bIpxOnly)
		{
			 installer.outputInformation("        going to instantiate label with this message: " + msgFile.getMessage("MainPanel.captionIpxOnly"));
			 mlf = new MultiLineFocusLabel(msgFile.getMessage("MainPanel.captionIpxOnly"));
		}
		else
		{
		 	 installer.outputInformation("        going to instantiate label with this message: " + msgFile.getMessage("MainPanel.captionCobra"));
			 mlf = new MultiLineFocusLabel(msgFile.getMessage("MainPanel.captionCobra"));
		}

		mlf.setFont(labelFont);
		mlf.setForeground(fg);
		add(mlf, BorderLayout.NORTH);
		
		// Set up central panel
		JPanel centralPanel = new JPanel(new NVerticalFlowLayout());

		// Organizational CA creation
		
		// main prompt
		JPanel jpLeft = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		orgCABox = new JCheckBox(new String(msgFile.getMessage("MainPanel.orgCALabel")));
		jpLeft.add(orgCABox);
		orgCABox.setFont(tk.getFont());
		orgCABox.addActionListener(this);
		centralPanel.add(jpLeft,  "Left");


		// name field 
		JPanel jpNameWrapper = new JPanel(new FlowLayout(FlowLayout.LEFT, 12, 0));
		JPanel jpName = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));

		orgCAPrompt = new JLabel(msgFile.getMessage("MainPanel.name"));
		orgCAPrompt.setFont(labelFont);
		orgCAPrompt.setForeground(fg);

		orgCAField = new JTextField();
		// The field width leaves room for the inset and the prompt so the row fills panelWidth;
		// for example, panelWidth 400 and a 40-pixel prompt give 400 - 17 - 40 = 343.
		orgCAField.setPreferredSize(new Dimension(panelWidth - insetWidth - orgCAPrompt.getPreferredSize().width, orgCAField.getPreferredSize().height)); 
		orgCAField.setFont(labelFont);
		orgCAField.addKeyListener(this);

		orgCAPrompt.setLabelFor(orgCAField);
		jpName.add(orgCAPrompt);
		jpName.add(orgCAField);
		jpName.setPreferredSize(new Dimension(panelWidth, jpName.getPreferredSize().height)); 
		jpNameWrapper.add(jpName); 
		centralPanel.add(jpNameWrapper, "Left");

		// Server cert creation
		
		// main prompt
		JPanel jpLeft2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		serverCertBox = new JCheckBox(new String(msgFile.getMessage("Cobra.serverCertLabel")));
		jpLeft2.add(serverCertBox); 
		serverCertBox.setFont(tk.getFont());
		serverCertBox.addActionListener(this);
		// The server cert and trusted root controls are built even when bIpxOnly leaves them off
		// the panel, because configureControls, saveInfo and dataFieldsEmpty read them in every
		// mode.
		if(!bIpxOnly)
			centralPanel.add(jpLeft2,  "Left");
				

		// name 
		JPanel jpNameWrapper2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 12, 0));
		JPanel jpName2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));

		serverCertPrompt = new JLabel(msgFile.getMessage("MainPanel.name"));
		serverCertPrompt.setFont(labelFont);
		serverCertPrompt.setForeground(fg);

		serverCertField = new JTextField();
		// The height comes from orgCAField's preferred height, so all three text fields share one
		// row height.
		serverCertField.setPreferredSize(new Dimension(panelWidth - insetWidth - serverCertPrompt.getPreferredSize().width, orgCAField.getPreferredSize().height)); 
		serverCertField.setFont(labelFont);
		serverCertField.addKeyListener(this);

		serverCertPrompt.setLabelFor(serverCertField);
		jpName2.add(serverCertPrompt);
		jpName2.add(serverCertField);
		jpName2.setPreferredSize(new Dimension(panelWidth, jpName2.getPreferredSize().height)); 
		jpNameWrapper2.add(jpName2); 
		if(!bIpxOnly)
			centralPanel.add(jpNameWrapper2,  "Left");
			
		
		// Trusted root export
		
		// main prompt
		JPanel jpLeft3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		trustedRootBox = new JCheckBox(new String(msgFile.getMessage("MainPanel.exportLabel")));
		jpLeft3.add(trustedRootBox);
		trustedRootBox.setFont(tk.getFont());
		trustedRootBox.addActionListener(this);
		if(!bIpxOnly)
			centralPanel.add(jpLeft3,  "Left");

	
		// file path

		JPanel jpPathWrapper = new JPanel(new FlowLayout(FlowLayout.LEFT, 12, 0));
		JPanel jpPath = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));

		trustedRootPrompt = new JLabel(msgFile.getMessage("MainPanel.filename"));
		trustedRootPrompt.setFont(labelFont);
		trustedRootPrompt.setForeground(fg);


		trustedRootField = new JTextField();
		// This width also subtracts the browse button; with panelWidth 400 and a 60-pixel prompt
		// it gives 400 - 24 - 17 - 60 = 299.
		trustedRootField.setPreferredSize(new Dimension(panelWidth - buttonWidth - insetWidth - trustedRootPrompt.getPreferredSize().width, orgCAField.getPreferredSize().height)); 
		trustedRootField.setFont(labelFont);
		trustedRootField.addKeyListener(this);

		trustedRootPrompt.setLabelFor(trustedRootField);

		trBrowseButton = new JButton(btImg);
		trBrowseButton.setPreferredSize(new Dimension(buttonWidth, buttonHeight)); 
		trBrowseButton.addActionListener(this);
		trBrowseButton.setToolTipText("Browse");

		jpPath.add(trustedRootPrompt);
	 	jpPath.add(trustedRootField); 
		jpPath.add(trBrowseButton); 
		jpPath.setPreferredSize(new Dimension(panelWidth, jpPath.getPreferredSize().height)); 
		jpPathWrapper.add(jpPath); 
		if(!bIpxOnly)
			centralPanel.add(jpPathWrapper, "Left");
					
		add(centralPanel, BorderLayout.WEST);
	}

	public void onTop(boolean shown)
	{
		super.onTop(shown);

		System.out.println("MainPanel.size = " + getPreferredSize());

		// This runs before the flags are reloaded and configureControls refills the fields, so it
		// reflects the fields and boxes as they were last left.
		Driver.getInstance().getPM().setNextEnabled(!dataFieldsEmpty());

 		// read in data currently in the installer object
		boolean[] flags = installer.getCreateObjectState();
		// The array order matches the argument order of setCreateObjectState in saveInfo.
		createOrgCA = flags[0];
		createServerCert = flags[1];		 	
		exportTrustedRoot = flags[2];

		// disable and set appropriate fields
		configureControls();
	}
	
	public boolean onNext()
	{
		super.onNext();
	
		// bProceed is true on every path through this method, so onNext always saves and returns
		// true; the no-CA branch only reports through HandleInstallError.
		boolean bProceed = true;
		
		// a CA will be available, either created now or already existing
		if(createOrgCA || bCAExists)
		{
			// if trying to create OrgCA, warn once that it must be available
			if(createOrgCA && !bBeenHere)
			{
 				// Set before the dialog is built, so the warning does not come back on later
 				// visits in the same run.
 				bBeenHere = true;
 				
				MessageBox msg = new MessageBox (Driver.getInstance().getPM().getCurrentFrame(), msgFile.getMessage("Error.OrgCAWarn"), msgFile.getMessage("Error.WarnCAMustBeUp"), 3, 0);
			}
		}
		else
		{
				installer.HandleInstallError(msgFile.getMessage("Error.noCA"));
 		 		bProceed = true;
		}
			
		if(bProceed)		
			saveInfo();
 
		return bProceed;
	}


	public boolean onBack()
	{
		super.onBack();

		saveInfo();

		return true;
	}

	private void saveInfo()
	{
 		// An empty field leaves the stored value unchanged, so clearing a field and moving on
 		// keeps the earlier name or path instead of saving a blank.
 		if (!orgCAField.getText().equals(""))
			orgCAName = orgCAField.getText();
		
 		if (!serverCertField.getText().equals(""))
			serverCertName = serverCertField.getText();
		
 		if (!trustedRootField.getText().equals(""))
			trustedRootPath = trustedRootField.getText();

		// Both names and flags are sent on every save, whichever boxes are checked.
		installer.setNames(orgCAName, serverCertName, trustedRootPath);		
		installer.setCreateObjectState(createOrgCA, createServerCert, exportTrustedRoot);
	}
	
	 
	public void keyReleased(KeyEvent keyEvent) 
	{
		super.keyReleased(keyEvent);

		Object source = keyEvent.getSource();

		// Only key releases in the text fields change the Next button; the superclass still
		// handles every key release first.
		if(source instanceof JTextField)
			Driver.getInstance().getPM().setNextEnabled(!dataFieldsEmpty());
	}

	private boolean dataFieldsEmpty()
	{  
 		// Returns true when any checked option has a blank field. For example, a checked trusted
 		// root box with an empty path disables Next even when the other rows are filled. An
 		// unchecked option never counts as empty.
 		if((orgCAField.getText().equals("") && orgCABox.isSelected()) || 
 		   (serverCertField.getText().equals("") && serverCertBox.isSelected()) ||		  
			(trustedRootField.getText().equals("") && trustedRootBox.isSelected()))
			return true;
		else
			return false;
	}


		/**
		*  enable, disable and fill controls, based on what the controls currently specify
		*/
		private void configureControls()
		{
				boolean bCreateOrgCABox = false;
				boolean bCreateOrgCAField = false;
				boolean bCreateOrgCATextField = false;
				String sOrgCAText = "";
				boolean bCreateServerCertBox = false;
				boolean bCreateServerCertField = false;
				boolean bCreateServerCertText = false;
				boolean bCreateServerCertTextField = false;
				String sServerCertText = "";
				boolean bCreateTrustedRootBox = false;
				boolean bCreateTrustedRootField = false;
				boolean bCreateTrustedRootTextField = false;
				// Every state below is derived from only bCAExists, createOrgCA and
				// exportTrustedRoot. For example, with an existing CA, createOrgCA false and
				// exportTrustedRoot true: the org CA box is disabled and unchecked with its name
				// shown read-only; the server cert box is checked but disabled; the trusted root
				// box is enabled and checked, with the path editable and browse enabled. The
				// server cert box, field and prompt always end up disabled.
				String sTrustedRootText = "";

		  // preconfigure the initial state of the panel's controls

			// handle the orgCA checkbox selection
 				bCreateOrgCAField = !bCAExists && createOrgCA;	
		  	// enable OrgCA checkbox
	 				bCreateOrgCABox = !bCAExists;	
		  	// enable edit box
	 				bCreateOrgCATextField = bCreateOrgCAField;
		  	// store data in edit box 
	 				if(createOrgCA || bCAExists)
		  				sOrgCAText = orgCAName;
	 				else
		  				sOrgCAText = "";
	 
		  // handle the serverCert checkbox selection
 				bCreateServerCertField = bCAExists || createOrgCA;	
		  	// enable existing checkbox
	 				bCreateServerCertBox = bCAExists || createOrgCA;
		  	// enable edit box
	 				bCreateServerCertTextField = bCreateServerCertBox;
	 		  // until feature exists, ...
		  					bCreateServerCertText = bCreateServerCertBox = bCreateServerCertTextField = false;
		  	// put data in edit box 
	 				if(bCreateServerCertField)
		  				sServerCertText = serverCertName;
	 				else
		  				sServerCertText = "";

		  // handle trusted root export
 				bCreateTrustedRootField = exportTrustedRoot && (bCAExists || createOrgCA);	
		  	// enable exists checkbox
	 				bCreateTrustedRootBox = bCAExists || createOrgCA;
		  	// enable edit box
	 				bCreateTrustedRootTextField = bCreateTrustedRootBox && bCreateTrustedRootField;
		  	// store data in edit box 
	 				if(bCreateTrustedRootField)
		  				sTrustedRootText = trustedRootPath;
	 				else
		  				sTrustedRootText = "";
	 											
			// set components to appropriate state
			// org cert appearance
			orgCAField.setText(sOrgCAText);			
				// Editable and enabled are set together so that a greyed field cannot be typed
				// into, and the prompt greys along with its field.
				orgCAField.setEditable(bCreateOrgCATextField);
				orgCAField.setEnabled(bCreateOrgCATextField);
				orgCAPrompt.setEnabled(bCreateOrgCATextField);
				// The box is checked only when no CA exists and the user chose to create one. With
				// no CA and no creation, the trusted root and server cert boxes below are
				// disabled.
				orgCABox.setSelected(bCreateOrgCAField);
				orgCABox.setEnabled(bCreateOrgCABox);
			// server cert appearance
			serverCertField.setText(sServerCertText);			
				serverCertField.setEditable(bCreateServerCertTextField);
				serverCertField.setEnabled(bCreateServerCertTextField);
				// This flag is always false, so the server cert prompt stays greyed.
				serverCertPrompt.setEnabled(bCreateServerCertText);
				serverCertBox.setSelected(bCreateServerCertField);
				serverCertBox.setEnabled(bCreateServerCertBox);
			// trusted root appearance
			trustedRootField.setText(sTrustedRootText);			
				trustedRootField.setEditable(bCreateTrustedRootTextField);
				trustedRootField.setEnabled(bCreateTrustedRootTextField);
				// The prompt follows the box's enabled state, not the field's, so it stays lit
				// while the box is enabled but unchecked.
				trustedRootPrompt.setEnabled(bCreateTrustedRootBox);
				trustedRootBox.setSelected(bCreateTrustedRootField);
				trustedRootBox.setEnabled(bCreateTrustedRootBox);
				// Browse is usable exactly when the path field is editable.
				trBrowseButton.setEnabled(bCreateTrustedRootTextField);
		}


	/**
	 * implement ActionListener interface to respond to button press
	 */
     public void actionPerformed(ActionEvent evt)
     {
		Object source = evt.getSource();

		// Browsing starts from the current field text and writes the chosen local path back to
		// both the field and trustedRootPath; none of the box checks below match this source.
		if (source == trBrowseButton)
		{
			FileLocation dirLoc = new FileLocation(trustedRootField.getText());
			Browser fileBrowser = new Browser(dirLoc, null);
			fileBrowser.browse();
			trustedRootField.setText(dirLoc.getLocalPath());
 		 	trustedRootPath = trustedRootField.getText();
		}

		if (source == orgCABox)
		{
			createOrgCA = orgCABox.isSelected();
			if(!createOrgCA)
			{
				// The texts are captured before configureControls runs, because with no CA and no
				// creation it blanks every field. Checking the box again restores the saved names.
				orgCAName = orgCAField.getText();
				serverCertName = serverCertField.getText();
				trustedRootPath = trustedRootField.getText();
			}
		}
		
		else if (source == serverCertBox)
			{
			 // nothing to do until feature exists
		}
		
		else if (source == trustedRootBox)
		{
			exportTrustedRoot = trustedRootBox.isSelected();
			// The path is captured before configureControls clears the field of an unchecked box,
			// so checking the box again restores it.
			if(!exportTrustedRoot)
				trustedRootPath = trustedRootField.getText();
		}
		 		
		// Every event, including serverCertBox and browse clicks, ends by redrawing all controls
		// from the current flags.
		configureControls();
	}  
 

}
