/*
 * Builds one wizard page that collects either the primary or the secondary LDAP settings,
 * depending on a flag fixed at construction. The values come from, and go back to, the matching
 * ifPrimary… or ifSecondary… fields of the shared InstallProduct node. Initialisation creates the
 * labelled fields, prefills them from the node, and picks a port button, which also sets whether
 * the root certificate field is enabled. actionPerformed keeps that field in step when the user
 * clicks a port button. onNext validates the fields in a fixed order, shows or logs any warnings,
 * and only then writes the values back to the node.
 */
package com.novell.application.install.ifolder;

import com.novell.application.install.Driver;
import com.novell.application.install.PropertyPanel;
import com.novell.application.install.WizardFrame;
import com.novell.application.install.ui.MultiLineFocusLabel;
import com.novell.application.install.ui.SingleLineFocusLabel;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.InstallLog;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.XmFormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * This class handles the primary/secondary LDAP settings page.
 */
public class LDAPSettingsUI extends PropertyPanel implements ItemListener, ActionListener
{
	/**
	 * Passed to JTextField as the column count, which sets the field's preferred width; it does
	 * not limit how many characters can be typed.
	 */
	private	static final int	MAX_FIELD_SIZE				=	255;

	private InstallLog			log;
	private InstallProduct		node;
	private PropertiesMsgFile	iFolderMsgFile;
	/**
	 * Chooses which set of node fields and which message keys the page reads and writes; it is set
	 * once in LDAPSettingInit and never changed afterwards.
	 */
	private boolean				isPrimary;					// Is this the primary or secondary page?

	private MultiLineFocusLabel	message;					// Page message
	private	JLabel				ldapHostLabel;				// LDAP host label
	private	JTextField			ldapHostField;				// LDAP host field
	private	SingleLineFocusLabel	ldapPortLabel;			// LDAP port label
	private ButtonGroup			ldapPortButtonGroup;		// Button Group for LDAP ports
	private	JRadioButton		ldapSecurePortButton;		// Secure LDAP port button
	private	JRadioButton		ldapUnsecurePortButton;		// Unsecure LDAP port button
	private	JLabel				ldapLoginDnContextLabel;	// LDAP login DN context label
	private	JTextField			ldapLoginDnContextField;	// LDAP login DN context field
	private	JCheckBox			ldapSubcontainerSearchCheckBox;	// LDAP subcontainer search check box
	private JLabel				ldapRootCertLabel;			// LDAP root cert label
	private	JTextField			ldapRootCertField;			// LDAP root cert file field
	
	// These are used in validation

	private	boolean				warnHost;					// Warn if host changed
	/**
	 * Like warnHost and warnSub, this is recomputed on every onNext call and only decides which
	 * warning texts are joined into the message.
	 */
	private	boolean				warnPort;					// Warn if using insecure port
	private	boolean				warnSub;					// Warn if doing subcontainer search
	

/**
 * Create Primary LDAP page
 */
public	LDAPSettingsUI(InstallProduct node, String name, String beanHelpId)
{
	super(name, beanHelpId, "LDAPSettingsUI");
	// This constructor always builds the primary page.
	LDAPSettingInit(node, name, beanHelpId, true);
}

/**
 * Create Primary/Secondary LDAP Page
 */
public	LDAPSettingsUI(InstallProduct node, String name, String beanHelpId, boolean isPrimary)
{
	super(name, beanHelpId, "LDAPSettingsUI");
	LDAPSettingInit(node, name, beanHelpId, isPrimary);
}

/**
 * Initialization for the Primary/Secondary Page
 */
private void LDAPSettingInit(InstallProduct node, String name, String beanHelpId, boolean isPrimary)
{
	// Must be set before any control is built, because every label key and prefilled value below
	// depends on it.
	this.isPrimary = isPrimary;							// Primary or Secondary?
	this.node = node;									// Grab the iFolder node
	log = ToolKit.getDefaultToolKit().getLogFile();		// Get an output log
	iFolderMsgFile = new PropertiesMsgFile(new InstallLocale(), "iFolderMsg");
	// Component positions come from a constraint string in the message file, not from code.
	setLayout(new XmFormLayout(iFolderMsgFile.getMessage("LDAPSettingsUI.LayoutConstraints")));

	// Page message
	
	message = new MultiLineFocusLabel(iFolderMsgFile.getMessage(isPrimary
													? "LDAPSettingsUI.PrimaryPageMessage"
													: "LDAPSettingsUI.SecondaryPageMessage"));
	// font is not declared in this class, so it is the one inherited from PropertyPanel.
	message.setFont(font);
	add("PageMessage", message);
	
	// LDAP host field and label

	ldapHostLabel = new JLabel(iFolderMsgFile.getMessage(isPrimary
													? "LDAPSettingsUI.PrimaryLdapHostLabel"
													: "LDAPSettingsUI.SecondaryLdapHostLabel") );
	ldapHostLabel.setFont( font );
	ldapHostField = new JTextField( MAX_FIELD_SIZE );
	// Prefilling from the node means that returning to this page shows the values saved by the
	// last successful onNext.
	ldapHostField.setText(isPrimary ? node.ifPrimaryLdapHost : node.ifSecondaryLdapHost);
	ldapHostField.setFont( font );
	ldapHostLabel.setLabelFor( ldapHostField );
	add( "LdapHostLabel", ldapHostLabel );
	add( "LdapHostField", ldapHostField );	

	// LDAP login DN context field and label

	ldapLoginDnContextLabel = new JLabel(iFolderMsgFile.getMessage(isPrimary
													? "LDAPSettingsUI.PrimaryLdapLoginDnContextLabel"
													: "LDAPSettingsUI.SecondaryLdapLoginDnContextLabel") );
	ldapLoginDnContextLabel.setFont( font );
	ldapLoginDnContextField = new JTextField( MAX_FIELD_SIZE );
	ldapLoginDnContextField.setText(isPrimary ? node.ifPrimaryLdapLoginDnContext : node.ifSecondaryLdapLoginDnContext);
	ldapLoginDnContextField.setFont( font );
	ldapLoginDnContextLabel.setLabelFor( ldapLoginDnContextField );
	add( "LdapLoginDnContextLabel", ldapLoginDnContextLabel );
	add( "LdapLoginDnContextField", ldapLoginDnContextField );	

	// iFolder Subtree Check Box

	ldapSubcontainerSearchCheckBox = new JCheckBox(iFolderMsgFile.getMessage(isPrimary
													? "LDAPSettingsUI.PrimaryLdapSubcontainerSearchText"
													: "LDAPSettingsUI.SecondaryLdapSubcontainerSearchText"));
	ldapSubcontainerSearchCheckBox.setSelected(isPrimary ? node.ifPrimaryLdapSubcontainerSearch : node.ifSecondaryLdapSubcontainerSearch);
	ldapSubcontainerSearchCheckBox.setFont(font);
	add("LdapSubcontainerSearchCheckBox", ldapSubcontainerSearchCheckBox);
	
	// LDAP root cert field and label

	ldapRootCertLabel = new JLabel(iFolderMsgFile.getMessage(isPrimary
												? "LDAPSettingsUI.PrimaryLdapRootCertLabel"
												: "LDAPSettingsUI.SecondaryLdapRootCertLabel"));
	ldapRootCertLabel.setFont( font );
	ldapRootCertField = new JTextField( MAX_FIELD_SIZE );
	ldapRootCertField.setText(isPrimary ? node.ifPrimaryLdapRootCert : node.ifSecondaryLdapRootCert);
	ldapRootCertField.setFont( font );
	ldapRootCertLabel.setLabelFor( ldapRootCertField );
	add( "LdapRootCertLabel", ldapRootCertLabel );
	add( "LdapRootCertField", ldapRootCertField );	

	// LDAP port label

	ldapPortLabel = new SingleLineFocusLabel(iFolderMsgFile.getMessage(isPrimary
												? "LDAPSettingsUI.PrimaryLdapPortLabel"
												: "LDAPSettingsUI.SecondaryLdapPortLabel"));
	ldapPortLabel.setFont(font);

	// Ldap secure port button

	ldapSecurePortButton = new JRadioButton();
	ldapSecurePortButton.setName( "SECURE" );
	ldapSecurePortButton.setText(iFolderMsgFile.getMessage("LDAPSettingsUI.LdapSecurePortText") );
	ldapSecurePortButton.setFont( font );
	// Both listeners are registered, but itemStateChanged is empty, so only action events (user
	// clicks) change the certificate field's state.
	ldapSecurePortButton.addItemListener( this );
	ldapSecurePortButton.addActionListener( this );
	
	// LDAP unsecure port button

	ldapUnsecurePortButton = new JRadioButton();
	ldapUnsecurePortButton.setName( "UNSECURE" );
	ldapUnsecurePortButton.setText(iFolderMsgFile.getMessage("LDAPSettingsUI.LdapUnsecurePortText") );
	ldapUnsecurePortButton.setFont( font );
	ldapUnsecurePortButton.addItemListener( this );
	ldapUnsecurePortButton.addActionListener( this );

	// Button group

	ldapPortButtonGroup = new ButtonGroup();
	ldapPortButtonGroup.add( ldapUnsecurePortButton );
	ldapPortButtonGroup.add( ldapSecurePortButton );
	
	// Figure out which button we should select and let's do it!

	String portValue = isPrimary ? node.ifPrimaryLdapPort : node.ifSecondaryLdapPort;
	portValue = portValue.trim();
	// Only a value exactly equal to UNSECURELDAPPORT after trimming selects the unsecure button.
	// Any other value, such as a blank or a custom port, selects the secure one and enables the
	// certificate field. The enabled state is set here directly because setSelected does not fire
	// an ActionEvent, so actionPerformed would not sync it.
	if( portValue.equals( InstallProduct.UNSECURELDAPPORT ) )
	{
		ldapSecurePortButton.setSelected( false );
		ldapUnsecurePortButton.setSelected( true );
		ldapRootCertLabel.setEnabled( false );
		ldapRootCertField.setEnabled( false );
	}
	else
	{
		ldapSecurePortButton.setSelected( true );
		ldapUnsecurePortButton.setSelected( false );
		ldapRootCertLabel.setEnabled( true );
		ldapRootCertField.setEnabled( true );
	}
	add("LdapPortLabel", ldapPortLabel);
	add( "LdapSecurePortButton", ldapSecurePortButton );
	add( "LdapUnsecurePortButton", ldapUnsecurePortButton );
} 

/**
 * Called when the panel is brought to the top.
 */
public	void	onTop( boolean buttonOnly ) 
{
	// Adds nothing to the superclass behaviour.
	super.onTop( buttonOnly );
}

/**
 * Perform validation of settings
 */
public	boolean	onNext()
{
	// Verify fields

	boolean		isValid		= true;

	// The checks run in order (host, port, login context, then root certificate), and the first
	// failure returns false before anything is written to the node.
	String	host = ldapHostField.getText().trim();
	// An empty host fails the primary page at once. On the secondary page it only clears isValid,
	// which skips the port, context and certificate checks. In that case the page still saves,
	// with an empty host and port left as "".
	if(host == null || host.equals(""))
	{
		isValid = false;
		if( isPrimary )
		{
			// node.prompt controls only whether a dialog appears; the error is written to the log
			// in either case.
			if( node.prompt == true )
			{
				new MessageBox( ToolKit.getDefaultToolKit().getDriverUI(), iFolderMsgFile.getMessage("LDAPSettingsUI.PrimaryScreenTitle"), iFolderMsgFile.getMessage("Error.NoPrimaryLdapHost"), 3, 0 );
			}
			log.writeLogFile(node, 1, 1, iFolderMsgFile.getMessage("LDAPSettingsUI.PrimaryScreenTitle") + ":\n" + iFolderMsgFile.getMessage("Error.NoPrimaryLdapHost"));
			return( false );
		}
	}

	// Port must have a valid value

	String	port = "";
	if( isValid )
	{
		// The port string is derived from whichever button is selected, never from typed text, so
		// it is either SECURELDAPPORT or UNSECURELDAPPORT here.
		if( ldapSecurePortButton.isSelected() )
		{
			port = InstallProduct.SECURELDAPPORT;
		}
		if( ldapUnsecurePortButton.isSelected() )
		{
			port = InstallProduct.UNSECURELDAPPORT;
		}
		// Reached only if neither button reports being selected.
		if(port == null || port.equals(""))
		{
			if(node.prompt == true)
			{
				new MessageBox( ToolKit.getDefaultToolKit().getDriverUI(), iFolderMsgFile.getMessage(isPrimary ? "LDAPSettingsUI.PrimaryScreenTitle" : "LDAPSettingsUI.SecondaryScreenTitle"), iFolderMsgFile.getMessage("Error.NoPrimaryLdapPort"), 3, 0 );
			}
			log.writeLogFile(node, 1, 1, iFolderMsgFile.getMessage(isPrimary ? "LDAPSettingsUI.PrimaryScreenTitle" : "LDAPSettingsUI.SecondaryScreenTitle") + ":\n" + iFolderMsgFile.getMessage("Error.NoPrimaryLdapPort"));
			return( false );
		}
	}

	// Login DN context must be valid 

	String loginDnContext = ldapLoginDnContextField.getText().trim();
	if( isValid )
	{
		if(loginDnContext == null || loginDnContext.equals(""))
		{
			if(node.prompt == true)
			{
				new MessageBox( ToolKit.getDefaultToolKit().getDriverUI(), iFolderMsgFile.getMessage(isPrimary ? "LDAPSettingsUI.PrimaryScreenTitle" : "LDAPSettingsUI.SecondaryScreenTitle"), iFolderMsgFile.getMessage("Error.NoPrimaryLdapLoginDnContext"), 3, 0 );
			}
			log.writeLogFile(node, 1, 1, iFolderMsgFile.getMessage(isPrimary ? "LDAPSettingsUI.PrimaryScreenTitle" : "LDAPSettingsUI.SecondaryScreenTitle") + ":\n" + iFolderMsgFile.getMessage("Error.NoPrimaryLdapLoginDnContext"));
			return( false );
		}
		
		// The only syntax rule is the presence of an '='. For example, "o=acme" passes, while
		// "acme" fails.
		if(loginDnContext.indexOf('=') == -1)
		{
			if( node.prompt == true )
			{
				new MessageBox( ToolKit.getDefaultToolKit().getDriverUI(), iFolderMsgFile.getMessage(isPrimary ? "LDAPSettingsUI.PrimaryScreenTitle" : "LDAPSettingsUI.SecondaryScreenTitle"), iFolderMsgFile.getMessage("Error.IllformedLdapContext"), 3, 0 );
			}
			log.writeLogFile(node, 1, 1, iFolderMsgFile.getMessage(isPrimary ? "LDAPSettingsUI.PrimaryScreenTitle" : "LDAPSettingsUI.SecondaryScreenTitle") + ":\n" + iFolderMsgFile.getMessage("Error.IllformedLdapContext"));
			return( false );
		}
	}

	// Root cert must be valid if we're using a secure port

	String rootCert = ldapRootCertField.getText().trim();
	if( isValid )
	{
		// A root certificate is required only with the secure port. With the unsecure port,
		// whatever text the disabled field holds is still saved below.
		if( port.equals( InstallProduct.SECURELDAPPORT ) )
		{
			if(rootCert == null || rootCert.equals(""))
			{
				if(node.prompt == true)
				{
					new MessageBox( ToolKit.getDefaultToolKit().getDriverUI(), iFolderMsgFile.getMessage(isPrimary ? "LDAPSettingsUI.PrimaryScreenTitle" : "LDAPSettingsUI.SecondaryScreenTitle"), iFolderMsgFile.getMessage("Error.NoPrimaryLdapRootCert"), 3, 0 );
				}
				log.writeLogFile(node, 1, 1, iFolderMsgFile.getMessage(isPrimary ? "LDAPSettingsUI.PrimaryScreenTitle" : "LDAPSettingsUI.SecondaryScreenTitle") + ":\n" + iFolderMsgFile.getMessage("Error.NoPrimaryLdapRootCert"));
				return( false );
			}
		}
	}

	// If any of the settings are not secure, warn the user

	warnHost = true;
	// warnHost stays true unless the trimmed host equals the value still held in the node. The
	// node is updated only further down, so the comparison is against the previous saved or
	// default value. For example, if the node holds "hostA", typing " hostA " gives no warning,
	// while "hostB" does.
	if( isPrimary )
	{
		if( host.equals( node.ifPrimaryLdapHost ) )
			warnHost = false;
	}
	else	// Secondary
	{
		if( host.equals( node.ifSecondaryLdapHost ) )
			warnHost = false;
	}

	// Choosing the unsecure port and enabling subcontainer search each trigger a warning on every
	// onNext, even if they were already saved that way.
	warnPort = ldapUnsecurePortButton.isSelected();
	warnSub = ldapSubcontainerSearchCheckBox.isSelected();

	// Warnings never block the page: after they are shown or logged, the method goes on to save
	// and return true.
	if( warnHost || warnPort || warnSub )
	{
		// Each selected warning is followed by a blank line, and the please-read text always comes
		// last. For example, unsecure port plus subcontainer search gives ClearTextPort, a blank
		// line, SubcontainerSearches, a blank line, then PleaseReadMessage.
		String warningText = "";
		if( warnHost )
		{
			warningText += iFolderMsgFile.getMessage("Warning.ChangedLdapHost", new String[] {rootCert} ) + "\n\n";
		}
		if( warnPort )
		{
			warningText += iFolderMsgFile.getMessage("Warning.ClearTextPort") + "\n\n";
		}
		if( warnSub )
		{
			warningText += iFolderMsgFile.getMessage("Warning.SubcontainerSearches") + "\n\n";
		}
		warningText += iFolderMsgFile.getMessage("InstallOptionsUI.PleaseReadMessage");
		if( node.prompt == true )
		{
			new MessageBox( ToolKit.getDefaultToolKit().getDriverUI(), iFolderMsgFile.getMessage(isPrimary ? "LDAPSettingsUI.PrimaryScreenTitle" : "LDAPSettingsUI.SecondaryScreenTitle"), warningText, 3, 0 );
		}
		log.writeLogFile(node, 1, 1, iFolderMsgFile.getMessage(isPrimary ? "LDAPSettingsUI.PrimaryScreenTitle" : "LDAPSettingsUI.SecondaryScreenTitle") + ":\n" + warningText);
	}

	// Save this info

	if( isPrimary )
	{
		// The checkbox state is read from the control at save time; only the text fields were
		// trimmed into locals earlier.
		node.ifPrimaryLdapHost = host;
		node.ifPrimaryLdapPort = port;
		node.ifPrimaryLdapLoginDnContext = loginDnContext;
		node.ifPrimaryLdapSubcontainerSearch = ldapSubcontainerSearchCheckBox.isSelected();
		node.ifPrimaryLdapRootCert = rootCert;
	}
	else	// Secondary
	{
		node.ifSecondaryLdapHost = host;
		node.ifSecondaryLdapPort = port;
		node.ifSecondaryLdapLoginDnContext = loginDnContext;
		node.ifSecondaryLdapSubcontainerSearch = ldapSubcontainerSearchCheckBox.isSelected();
		node.ifSecondaryLdapRootCert = rootCert;
	}

	// Look up the wizard frame; a new frame is created when there is none
	
	WizardFrame parent = null;
	if((parent = Driver.getInstance().getDriverUI()) == null)
		new JFrame();

	// Reached after every failing check has returned early, so true means the node now holds this
	// page's values.
	return(true);
}

/**
 * Radio button and check box state changes need no handling here
 */
public	void	itemStateChanged	( ItemEvent event )
{
}

/**
 * Handles mouse clicks
 */
public	void	actionPerformed	( ActionEvent event )
{
	// The source is compared by identity against the two port buttons; events from any other
	// source are ignored.
	Object source = event.getSource();
	if( source == ldapSecurePortButton )
	{
		// This mirrors the rule used at initialisation: the certificate field is enabled only
		// while the secure port is chosen.
		ldapRootCertLabel.setEnabled( true );
		ldapRootCertField.setEnabled( true );
	}
	if( source == ldapUnsecurePortButton )
	{
		ldapRootCertLabel.setEnabled( false );
		ldapRootCertField.setEnabled( false );
	}
}
}
