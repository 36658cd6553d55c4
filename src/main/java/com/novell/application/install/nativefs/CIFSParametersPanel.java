/*
 * Shows a wizard page for the CIFS server name, the server comment and a Unicode option. The name
 * field starts with the node's current server name and the comment field starts empty. Once the
 * superclass allows it, onNext requires a name of 1 to 15 characters. It then writes the name, the
 * comment with apostrophes removed, and the checkbox state back to the CIFSWizard node.
 */
package com.novell.application.install.nativefs;

import com.novell.application.install.PropertyPanel;
import com.novell.application.install.ui.MultiLineLabel;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.XmFormLayout;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class CIFSParametersPanel extends PropertyPanel
{
	InstallLocale displayLocale;
	PropertiesMsgFile mf;
	String constraints;
	private CIFSWizard productNode;
	private JTextField servername;
	private JTextField servercomment;
	private JCheckBox unicode;

	CIFSParametersPanel(CIFSWizard node)
	{
		super("CIFS Wizard", "nnfap_serverproperties.html",
				"CIFSParametersPanel");
		this.productNode = node;

		displayLocale = new InstallLocale();
		mf = new PropertiesMsgFile(displayLocale, "NativeFSMsg");
		this.setTitle(mf.getMessage("CIFSParametersPanel.title"));

		constraints = mf.getMessage("CIFSParametersPanel.constraints");
		setLayout(new BorderLayout());

		MultiLineLabel intro = new MultiLineLabel(mf
				.getMessage("CIFSParametersPanel.intro"));
		intro.setFont(getFont());
		intro.setSize(350, 60);

		JPanel centerPanel = new JPanel(new XmFormLayout(constraints));
		centerPanel.setSize(350, 250);
		centerPanel.setBorder(new TitledBorder(new EtchedBorder(), mf
						.getMessage("CIFSParametersPanel.borderTitle")));

		JLabel lab1 = new JLabel(mf.getMessage("CIFSParametersPanel.lab1"));
		lab1.setFont(getFont());
		// Pre-filling from the node means that revisiting the page shows the name that was last
		// stored.
		servername = new JTextField(productNode.getServerName(), 20);
		lab1.setLabelFor(servername);

		JLabel lab2 = new JLabel(mf.getMessage("CIFSParametersPanel.lab2"));
		lab2.setFont(getFont());
		servercomment = new JTextField(20);

		lab2.setLabelFor(servercomment);

		unicode = new JCheckBox(mf.getMessage("CIFSParametersPanel.unicode"));
		unicode.setFont(getFont());

		centerPanel.add("lab1", lab1);
		centerPanel.add("lab2", lab2);
		centerPanel.add("servername", servername);
		centerPanel.add("servercomment", servercomment);
		centerPanel.add("unicode", unicode);

		add(intro, BorderLayout.NORTH);
		add(centerPanel, BorderLayout.CENTER);

	}

	public void onTop(boolean top)
	{
		super.onTop(top);
	}

	public boolean onNext()
	{
		String servName = servername.getText();

		String tempServerComment = null;

		boolean allowContinue = super.onNext();
		if (allowContinue)
		{
			if (servName.length() == 0)
			{
				Toolkit.getDefaultToolkit().beep();
				CIFSWizard.promptInfo(mf
						.getMessage("CIFSParametersPanel.noServerErrorTitle"),
						mf
								.getMessage("CIFSParametersPanel.noServerError"));
				return false;
			}
			// The check is on length alone, so a 16-character name is rejected while a
			// 15-character one passes, whatever its characters.
			if (servName.length() > 15)
			{
				Toolkit.getDefaultToolkit().beep();
				CIFSWizard
						.promptInfo(
								mf
										.getMessage("CIFSParametersPanel.tooLongServerErrorTitle"),
								mf
										.getMessage("CIFSParametersPanel.tooLongServerError"));
				return false;
			}

			productNode.setServerName(servername.getText());

			tempServerComment = servercomment.getText();

			// Remove all apostrophes from the comment
			StringBuffer sb = new StringBuffer();
			// Using the apostrophe as the only delimiter returns the text between apostrophes. For
			// example, "Bob's share" gives "Bob" and "s share", which join into "Bobs share". An
			// empty comment yields no tokens and is stored as "".
			StringTokenizer st = new StringTokenizer(tempServerComment, "'");
			while (st.hasMoreElements())
			{
				tempServerComment = st.nextToken();
				sb.append(tempServerComment);
			}
			tempServerComment = sb.toString();

			productNode.setServerComment(tempServerComment);

			// The Unicode flag is stored on every successful pass, whether or not the box is
			// checked.
			productNode.setUnicode(unicode.isSelected());

			return true;
		}
		else
		{
			return false;
		}
	}
}
