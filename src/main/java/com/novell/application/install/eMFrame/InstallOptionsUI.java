package com.novell.application.install.eMFrame;

import com.novell.application.install.Driver;
import com.novell.application.install.PropertyPanel;
import com.novell.application.install.WizardFrame;
import com.novell.application.install.images.ZipImage;
import com.novell.application.install.ui.MultiLineFocusLabel;
import com.novell.application.install.util.Browsable;
import com.novell.application.install.util.Browser;
import com.novell.application.install.util.DiskPrompter;
import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.InstallLog;
import com.novell.application.install.util.LoginPrompter;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.Qualifier;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.XmFormLayout;
import com.novell.application.utilities.NW_Mnemonic;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class InstallOptionsUI extends PropertyPanel implements ActionListener, Qualifier
{
	static int cnt = 1;
	private static final int MAX_FIELD_SIZE = 255;
	private static final String TREE_GIF_FILE = "open24.gif";
	private static final String		jndiPrefix = "netware://Trees/";
	/**
	 * Static, so it is shared by every instance. It blocks a second browse from starting while one
	 * is still running.
	 */
	private static boolean 			displayedBrowser = false;
	private InstallLog log;
	private InstallProduct node;
	private PropertiesMsgFile eMFrameMsgFile;
    private MultiLineFocusLabel message;
	private JLabel locationLabel;
	private JTextField locationField;
	private JButton locationBrowse;
	private JLabel nameLabel;
	private JTextField nameField;

	public InstallOptionsUI(InstallProduct node, String title, String	description)
	{
		super(title, description, "InstallOptionsUI");
		this.node = node;
		log = ToolKit.getDefaultToolKit().getLogFile();
		eMFrameMsgFile = new PropertiesMsgFile(new InstallLocale(),"eMFrameMsg");

		setLayout(new XmFormLayout(eMFrameMsgFile.getMessage("InstallOptionsUI.LayoutConstraints")));
        message = new MultiLineFocusLabel(eMFrameMsgFile.getMessage("InstallOptionsUI.ContainerMessage"));
		((JTextArea)message).setFont(font);
		add("ContainerMessage", message);

		locationLabel = new JLabel(eMFrameMsgFile.getMessage("InstallOptionsUI.ContainerLocationLabel"));
		locationLabel.setFont(font);
		locationField = new JTextField(MAX_FIELD_SIZE);
		locationField.setText(jndiPrefix+node.rbsTreeName+"/"+node.rbsContext);
		locationField.setFont(font);
		locationLabel.setLabelFor(locationField);

		locationBrowse = new JButton(new ImageIcon(new ZipImage().getImage(TREE_GIF_FILE)));
		locationBrowse.addActionListener(this);
		locationBrowse.setOpaque(false);
		String string=eMFrameMsgFile.getMessage("InstallOptionsUI.Browse");
		String toolTip=NW_Mnemonic.cleanString(string);
		// The result is the character after the first lone '&', or '\0' when there is none, which
		// is why the mnemonic is set only when it is not zero.
		char mnemonic=NW_Mnemonic.getMnemonic(string);
		locationBrowse.setToolTipText(toolTip);
		if (mnemonic!='\0')
			locationBrowse.setMnemonic(mnemonic);

		add("ContainerLocationLabel", locationLabel);
		add("ContainerLocationField", locationField);
		add("ContainerLocationBrowse", locationBrowse);

		nameLabel = new JLabel(eMFrameMsgFile.getMessage("InstallOptionsUI.ContainerNameLabel"));
		nameLabel.setFont(font);
		nameField = new JTextField(MAX_FIELD_SIZE);
		nameField.setText(node.rbsContainerName);
		nameField.setFont(font);
		nameLabel.setLabelFor(nameField);
		add("ContainerNameLabel", nameLabel);
		add("ContainerNameField", nameField);
	}

    /**
     * Moves the focus to the location field when the panel comes on top.
     */
    public void onTop(boolean forward)
    {
		super.onTop(forward);
		locationField.grabFocus();
    }

	public boolean onNext()
	{
		JFrame driver = null;
		// When there is no driver UI, a new JFrame is used as the owner of the message boxes.
		if((driver=Driver.getInstance().getDriverUI())==null)
			driver = new JFrame();

		// The old values are kept so a rejected field can be refilled with what it held before.
		String tmpRbsTreeName = node.rbsTreeName;
		String tmpRbsContext = node.rbsContext;
		String tmpRbsContainerName = node.rbsContainerName;
		String location = locationField.getText().trim();
		if (location==null || location.length()<=jndiPrefix.length() ||
			!location.startsWith(jndiPrefix))
		{
			new MessageBox(driver, eMFrameMsgFile.getMessage("InstallOptionsUI.ScreenTitle"),eMFrameMsgFile.getMessage("InstallOptionsUI.UseJNDIFormat"));
			// Only an empty field is refilled from the saved node values. A malformed entry is
			// left in place for the user to edit.
			if (location==null || location.length()==0)
			{
				locationField.setText(jndiPrefix+tmpRbsTreeName+"/"+tmpRbsContext);
			}
			return false;
		}
		location = location.substring(jndiPrefix.length());
		int index;
		// The split is at the first '/' after the prefix, so "T/O=a/OU=b" gives tree "T" and
		// context "O=a/OU=b". With no slash, the whole rest is the tree and the context is "".
		if ((index=location.indexOf('/'))!=-1)
		{
			node.rbsTreeName = location.substring(0,index);
			node.rbsContext = location.substring(index+1);
		}
		else
		{
			node.rbsTreeName = location;
			node.rbsContext = "";
		}
		// The node's tree and context are already updated at this point, even if the name check
		// below fails.
		node.rbsContainerName = nameField.getText().trim();
		if (node.rbsContainerName==null || node.rbsContainerName.length()==0)
		{
			new MessageBox(driver, eMFrameMsgFile.getMessage("InstallOptionsUI.ScreenTitle"),eMFrameMsgFile.getMessage("InstallOptionsUI.SpecifyContainerName"));
			nameField.setText(tmpRbsContainerName);
			return false;
		}
		log.writeLogFile(node, 1, 0, "Specified values:\n"+
				"rbsTreeName = "+node.rbsTreeName+"\n"+
				"rbsContext = "+node.rbsContext+"\n"+
				"rbsContainerName = "+node.rbsContainerName);
		return true;
	}

	/**
     * Invoked when an action occurs.
     */
    public void	actionPerformed(ActionEvent e)
	{
		// Only the browse button is handled here, and only while no other browse is in progress.
		if (e.getSource()==locationBrowse && displayedBrowser==false)
		{
			displayedBrowser = true;
			String path = locationField.getText();
			// The driver UI is cast to WizardFrame, since the prompters and Browser take it as
			// their owner.
			WizardFrame driver = (WizardFrame)Driver.getInstance().getDriverUI();
			FileLocation fl = new FileLocation(path,  new LoginPrompter(driver),
				new DiskPrompter(driver), this);
			((Window)driver).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// The wait cursor stays on the driver window while browse() runs, and afterwards fl
			// holds the selected path.
			Browser browser = new Browser(fl, driver, eMFrameMsgFile.getMessage("InstallOptionsUI.SelectContainer"), true);
			browser.browse();
			((Window)driver).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			path = fl.getPath();  // get the path of the browser's current directory

			// If path is not null, set the contents of locationField to the new file name.
			if (path != null)
				locationField.setText(path);
			// Clearing the flag lets the next click open the browser again.
			displayedBrowser = false;
		}
    }

	/**
	 * Returns true if specified treeName/context may be displayed by the container Browser
	 *
 	 * @param browsable - the object being browsed whose descendants may or may not be
	 * 						 qualified for browsing.
	 * @param dir - name of an object that is a descendant of browsable.  The browser asks
	 * 					  if dir qualifies for browsing.
	 */
	public boolean qualify(Browsable browsable, String dir) throws InstallException
	{
		// The two named top-level entries are always rejected by name. Any other entry is accepted
		// only when its type matches one of the eight container types, with case ignored.
		boolean accept = false;
		String type = null;
		type = browsable.getType(dir);

		if (dir.equalsIgnoreCase("Local Files"))
		{
			accept = false;
		}
		else if (dir.equalsIgnoreCase("Netware Servers"))
		{
			accept = false;
		}
		else if (type.equalsIgnoreCase("Organization") ||
				 type.equalsIgnoreCase("Organizational Unit") ||
				 type.equalsIgnoreCase("NDS Directory") ||
				 type.equalsIgnoreCase("NameSpace") ||
				 type.equalsIgnoreCase("Tree") ||
				 type.equalsIgnoreCase("Domain") ||
				 type.equalsIgnoreCase("Locality") ||
				 type.equalsIgnoreCase("Country"))
		{
			accept = true;
		}
		return accept;
	}

	/**
	 * No description is given for any target.
	 */
	public String getQualifierDescription(String target){return "";}
}
