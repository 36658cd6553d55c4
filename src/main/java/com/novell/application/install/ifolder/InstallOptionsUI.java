package com.novell.application.install.ifolder;

import com.novell.application.install.PropertyPanel;
import com.novell.application.install.ui.MultiLineFocusLabel;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.InstallLog;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.XmFormLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * This class handles the iFolder server options page: the iFolder server name, the server
 * administrator's mail address, the mail domain, the data directory and the iFolder
 * administrators.
 */
public class InstallOptionsUI extends PropertyPanel
{
	/**
	 * Passed as the column count of each JTextField, so it sets the preferred width; it does not
	 * cap how many characters can be typed.
	 */
	private	static final int	MAX_FIELD_SIZE				=	255;

	private InstallLog			log;
	private InstallProduct		node;
	private PropertiesMsgFile	iFolderMsgFile;

	private MultiLineFocusLabel	message;					// Page message
	private	JTextField			serverNameField;			// iFolder server name
	private	JTextField			serverAdminField;			// Server administrator's mail address
	private	JTextField			netDomainField;				// Mail domain
	private	JTextField			dataDirectoryField;			// Data directory, VOLUME:\path
	private	JTextField			folderAdminNameField;		// iFolder administrators

/**
 * Create the options page, its fields filled from the node
 */
public	InstallOptionsUI(InstallProduct node, String name, String beanHelpId)
{
	super(name, beanHelpId, "InstallOptionsUI");
	this.node = node;
	log = ToolKit.getDefaultToolKit().getLogFile();
	iFolderMsgFile = new PropertiesMsgFile(new InstallLocale(), "iFolderMsg");
	setLayout(new XmFormLayout(iFolderMsgFile.getMessage("InstallOptionsUI.LayoutConstraints")));

	message = new MultiLineFocusLabel(iFolderMsgFile.getMessage("InstallOptionsUI.PageMessage"));
	message.setFont(font);
	add("PageMessage", message);

	serverNameField = addField("ServerName", node.ifServerName);
	serverAdminField = addField("ServerAdmin", node.ifServerAdmin);
	netDomainField = addField("NetDomain", node.ifNetDomain);
	dataDirectoryField = addField("DataDirectory", node.ifDataDirectory);
	folderAdminNameField = addField("FolderAdminName", node.ifFolderAdminName);
}

/**
 * Adds a labelled text field under the names <name>Label and <name>Field
 */
private	JTextField	addField(String name, String value)
{
	JLabel label = new JLabel(iFolderMsgFile.getMessage("InstallOptionsUI." + name + "Label"));
	label.setFont( font );
	JTextField field = new JTextField( MAX_FIELD_SIZE );
	// A null value from the node shows as an empty field.
	field.setText( value == null ? "" : value );
	field.setFont( font );
	label.setLabelFor( field );
	add( name + "Label", label );
	add( name + "Field", field );
	return field;
}

/**
 * Called when the panel is brought to the top.
 */
public	void	onTop( boolean buttonOnly ) 
{
	super.onTop( buttonOnly );
}

/**
 * Perform validation of settings, then save them in the node
 */
public	boolean	onNext()
{
	// Checks run in field order and the first failure returns false before anything is written, so
	// the node keeps its old values until every check passes.
	String serverName = serverNameField.getText().trim();
	if( serverName.equals("") )
		return error("Error.NoServerName");

	// The administrator's address must name a mail domain
	String serverAdmin = serverAdminField.getText().trim();
	// indexOf returns -1 with no '@' and 0 with a leading one, so both fail. "admin@corp" passes
	// at 5, and so does "admin@" with nothing after it.
	if( serverAdmin.indexOf('@') <= 0 )
		return error("Error.IllformedServerAdmin");

	// The data directory must name its volume, as in SYS:\iFolder
	String dataDirectory = dataDirectoryField.getText().trim();
	// The same test with a colon: "SYS:\iFolder" passes at 3, while "iFolder" and ":\iFolder"
	// fail.
	if( dataDirectory.indexOf(':') <= 0 )
		return error("Error.IllformedDataDirectory");

	String folderAdminName = folderAdminNameField.getText().trim();
	if( folderAdminName.equals("") )
		return error("Error.NoFolderAdminName");

	// Save this info

	node.ifServerName = serverName;
	node.ifServerAdmin = serverAdmin;
	// The mail domain is saved without any check and may be empty.
	node.ifNetDomain = netDomainField.getText().trim();
	node.ifDataDirectory = dataDirectory;
	node.ifFolderAdminName = folderAdminName;

	return(true);
}

/**
 * Tells the user (when prompting) and the log what is wrong; the page stays
 */
private	boolean	error(String key)
{
	// The message box is shown only when prompting, but the error is always written to the log.
	if( node.prompt == true )
	{
		new MessageBox( ToolKit.getDefaultToolKit().getDriverUI(), iFolderMsgFile.getMessage("InstallOptionsUI.ScreenTitle"), iFolderMsgFile.getMessage(key), 3, 0 );
	}
	log.writeLogFile(node, 1, 1, iFolderMsgFile.getMessage("InstallOptionsUI.ScreenTitle") + ":\n" + iFolderMsgFile.getMessage(key));
	return( false );
}
}
