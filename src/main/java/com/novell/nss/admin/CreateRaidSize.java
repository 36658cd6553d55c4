package com.novell.nss.admin;

import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NWizard;
import com.novell.application.console.widgets.NWizardPage;
import com.novell.application.console.widgets.NWrapLabel;
import com.novell.nss.c1common.nssC1LibMain;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**************************************************************************************************
*********	CLASS SIGNATURE	:	public class CreateRaidSize extends NWizardPage
***************************************************************************************************
*********	REASON THIS EXISTS:	This class is the wizard page for getting the RAID stripe size and
*********			   RAID type.
***************************************************************************************************/
public class          CreateRaidSize                   extends    NWizardPage
{
	private NWizard                               wizard;          // Where we were called from
	private Shell                                 theShell;        // Needed for help.

	private String                                helpFile = null; // Help topic tag.

	private static final NSSAdminTools            adminRes = new NSSAdminTools(); // Resource access

	// Stripe sizes offered in the stripe size combo (KB)
	String[]                                      stripeSizeList;
	{
		// Values are kilobyte counts as strings; finish() parses the selected one with
		// Long.valueOf, so every entry must stay a plain decimal number.
		stripeSizeList = new String[] {"4", "8", "16", "32", "64", "128", "256"};
	}

	/**
	 * The instance initializer above runs first because it is declared earlier, so stripeSizeList
	 * is already filled when this combo is built from it.
	 */
	private    JComboBox  stripeCombo    = new JComboBox(stripeSizeList);  // Drives the stripe size combo.
	private    JComboBox  typeCombo      = new JComboBox();                // Drives the RAID type combo.

	private boolean finishSuccess;

	public CreateRaidSize(NWizard wizard, Shell theShell, String HelpFile)
	{
		super(wizard);                     // Create this frame and initialize.

		this.wizard = wizard;
		this.theShell = theShell;
		this.helpFile = HelpFile;

		initWindow();
	}

	/**************************************************************************************************
	*********	METHOD SIGNATURE:	initWindow
	***************************************************************************************************
	*********	REASON THIS EXISTS:	Code that sets up the GUI.
	***************************************************************************************************
	*********	PARAMETERS	:	none
	***************************************************************************************************
	*********	RETURNS		:	nothing
	*********			:
	***************************************************************************************************
	*********	REFERENCED BY	:	Constructor for CreateRaidSize
	**************************************************************************************************/
	private void initWindow()
	{
		this.setLayout(new BorderLayout(10, 10));

		JPanel panel1 = new JPanel(new BorderLayout(10, 10));
		NConeFactory.novellJPanel(panel1, "", "");
		this.add(panel1, BorderLayout.NORTH);

		NWrapLabel infoLabel = new NWrapLabel(adminRes.getString("createRaidSizeInfo"), false);
		panel1.add(infoLabel);

		JPanel panel2 = new JPanel(new BorderLayout(10, 10));
		NConeFactory.novellJPanel(panel2, "", "");
		this.add(panel2, BorderLayout.CENTER);

		JPanel panel2a = new JPanel(new GridLayout(1,3));
		NConeFactory.novellJPanel(panel2a, "", "");
		panel2.add(panel2a, BorderLayout.NORTH);

		JLabel    lbl1      = new JLabel(adminRes.getString("StripeSizeLabelKB"));
		NConeFactory.makeRelation(lbl1, stripeCombo);
		lbl1.setLabelFor(stripeCombo);
		panel2a.add(lbl1);
		panel2a.add(stripeCombo);
		// Default selection; it only takes effect because "64" is one of the listed strings,
		// otherwise the combo keeps its first entry.
		stripeCombo.setSelectedItem("64");

		lbl1 = new JLabel("");
		NConeFactory.novellJLabel(lbl1, "", "");
		panel2a.add(lbl1);

		panel2a  = new JPanel(new BorderLayout());
		NConeFactory.novellJPanel(panel2a, "", "");
		panel2.add(panel2a, BorderLayout.CENTER);

		panel1  = new JPanel(new GridLayout(1,3));
		NConeFactory.novellJPanel(panel2a, "", "");
		panel2a.add(panel1, BorderLayout.NORTH);

		lbl1      = new JLabel(adminRes.getString("raidType"));
		NConeFactory.makeRelation(lbl1, typeCombo);
		panel1.add(lbl1);

		panel1.add(typeCombo);
		 
		lbl1 = new JLabel("");
		NConeFactory.novellJLabel(lbl1, "", "");
		panel1.add(lbl1);

		// Must run after typeCombo is created; it puts in the single RAID type offered, so
		// finish() always has a selected item to store.
		fillRaidTypeCombo();

	}

	/**************************************************************************************************
	*********	METHOD SIGNATURE:	help
	***************************************************************************************************
	*********	REASON THIS EXISTS:	To fire up help for the user.
	***************************************************************************************************
	*********	PARAMETERS	:	nothing
	***************************************************************************************************
	*********	RETURNS		:	nothing
	**************************************************************************************************/
	public void help()
	{
		theShell.launchHelp("novellnss", helpFile, wizard);
	}

	/**************************************************************************************************
	*********	METHOD SIGNATURE:	onActivate
	***************************************************************************************************
	*********	REASON THIS EXISTS:	Activates the page; nothing beyond the super behaviour.
	***************************************************************************************************
	*********	PARAMETERS	:	See super for a full description
	***************************************************************************************************
	*********	RETURNS		:	See super for a full description
	**************************************************************************************************/
	public int onActivate(int i)
	{
		return super.onActivate(i);
	}

	/**
	 * Always returns true so the wizard closes even when the server reports an error; the outcome
	 * is kept in finishSuccess instead.
	 */
	public boolean finish()
	{
		finishSuccess = false;

		com.novell.nss.c1common.xmlElement rcode = null;

		// Sort out the stripe size, convert to bytes.
		long selectedStripeSize = Long.valueOf((String) stripeCombo.getSelectedItem()).longValue();
		// The KB figure goes through a double and is scaled by the power named by the "kbString"
		// resource, so 64 selected becomes 64 times that unit's multiplier in bytes.
		long stripeSize = nssC1LibMain.convertSizeToBytes(Double.valueOf(String.valueOf(selectedStripeSize)), nssC1LibMain.getPowerInt(adminRes.getString("kbString")));

		// Save it in the RAID device.
		StorageMain.NewRaidDevice.setRaidStripeSize(stripeSize);
	
		// Store the selected raid type in the RAID device.
		StorageMain.NewRaidDevice.setRaidType((String)typeCombo.getSelectedItem());

		Cursor cc = this.getCursor();
		// Wait cursor covers the server call and the storage refresh; the saved cursor is put back
		// after both.
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		rcode = StorageMain.buildServerMessage.createRaidDevice(StorageMain.NewRaidDevice);

		// finishSuccess is true only when checkForRAIDErrors finds no error in the return code.
		finishSuccess = !CreateRaidGetDevice.checkForRAIDErrors(rcode);
		
		// Storage data is reinitialized whether or not creation succeeded, so the view reflects
		// what the server now holds.
		StorageMain.statStorage.initialize();

		this.setCursor(cc);
		return true;

	}

	private boolean wasFinishSuccessful()
	{
		return finishSuccess;
	}

	private void fillRaidTypeCombo()
	{
		typeCombo.addItem(adminRes.getString("raidType0"));
	}

};
