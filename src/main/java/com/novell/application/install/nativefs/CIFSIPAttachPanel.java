/*
 * Shows a wizard page that lets the user either let CIFS use all addresses or enter up to six
 * specific IP addresses. The constructor builds six labelled IPTextField entries and an "all
 * addresses" checkbox, placing them by name with an XmFormLayout whose constraint string comes
 * from the NativeFSMsg message file. The inner CheckBoxListener switches the fields between
 * read-only and editable as the checkbox changes. When the user moves on, onNext first asks the
 * superclass, then writes either the all-addresses flag or the entered addresses to the shared
 * CIFSWizard node.
 */
package com.novell.application.install.nativefs;

import com.novell.application.install.Driver;
import com.novell.application.install.PropertyPanel;
import com.novell.application.install.ui.IPTextField;
import com.novell.application.install.ui.MultiLineLabel;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.XmFormLayout;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class CIFSIPAttachPanel extends PropertyPanel
{
	private CIFSWizard productNode;
	private IPTextField[] ethaddress;
	private JCheckBox enableAll;
	private transient PropertiesMsgFile mf;
	/**
	 * Each name passed to centerPanel.add below ("lab0", "eth0", "checkbox" and so on) is handed
	 * to the layout manager, so it has to match a name used in this string.
	 */
	private transient String constraints;

	class CheckBoxListener implements ItemListener
	{

		public void itemStateChanged(ItemEvent e)
		{
			if (e.getStateChange() == ItemEvent.DESELECTED)
			{
				// The bound of 6 matches the size of the ethaddress array built in the
				// constructor.
				for (int i = 0; i < 6; i++)
				{
					ethaddress[i].setEditable(true);
				}

			}
			else
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					for (int i = 0; i < 6; i++)
					{
						// Text is cleared before the field is locked, so the read-only fields show
						// nothing while all addresses are chosen.
						ethaddress[i].setText("");
						ethaddress[i].setEditable(false);
					}

				}
		}
	}

	CIFSIPAttachPanel(CIFSWizard node)
	{
		super("CIFS Wizard", "nnfap_ipaddresses.html", "CIFSIPAttachPanel");
		this.productNode = node;
		mf = new PropertiesMsgFile(Driver.getInstance().getLocale(),
				"NativeFSMsg", null);
		this.setTitle(mf.getMessage("CIFSIPAttachPanel.title"));
		constraints = mf.getMessage("CIFSIPAttachPanel.constraints");
		setLayout(new BorderLayout());

		MultiLineLabel intro = new MultiLineLabel(mf
				.getMessage("CIFSIPAttachPanel.intro"));
		intro.setFont(getFont());
		intro.setSize(350, 60);

		JPanel centerPanel = new JPanel(new XmFormLayout(constraints));
		centerPanel.setSize(350, 250);
		centerPanel.setBorder(new TitledBorder(new EtchedBorder(), mf
						.getMessage("CIFSIPAttachPanel.borderTitle")));

		ethaddress = new IPTextField[6];

		JLabel lab0 = new JLabel(mf.getMessage("CIFSIPAttachPanel.lab0"));
		lab0.setFont(getFont());
		ethaddress[0] = new IPTextField();
		lab0.setLabelFor(ethaddress[0]);

		JLabel lab1 = new JLabel(mf.getMessage("CIFSIPAttachPanel.lab1"));
		lab1.setFont(getFont());
		ethaddress[1] = new IPTextField();
		lab1.setLabelFor(ethaddress[1]);

		JLabel lab2 = new JLabel(mf.getMessage("CIFSIPAttachPanel.lab2"));
		lab2.setFont(getFont());
		ethaddress[2] = new IPTextField();
		lab2.setLabelFor(ethaddress[2]);
		
		JLabel lab3 = new JLabel(mf.getMessage("CIFSIPAttachPanel.lab3"));
		lab3.setFont(getFont());
		ethaddress[3] = new IPTextField();
		lab3.setLabelFor(ethaddress[3]);

		JLabel lab4 = new JLabel(mf.getMessage("CIFSIPAttachPanel.lab4"));
		lab4.setFont(getFont());
		ethaddress[4] = new IPTextField();
		lab4.setLabelFor(ethaddress[4]);

		JLabel lab5 = new JLabel(mf.getMessage("CIFSIPAttachPanel.lab5"));
		lab5.setFont(getFont());
		ethaddress[5] = new IPTextField();
		lab5.setLabelFor(ethaddress[5]);
		
		centerPanel.add("lab0", lab0);
		centerPanel.add("lab1", lab1);
		centerPanel.add("lab2", lab2);
		centerPanel.add("lab3", lab3);
		centerPanel.add("lab4", lab4);
		centerPanel.add("lab5", lab5);
		
		centerPanel.add("eth0", ethaddress[0]);
		centerPanel.add("eth1", ethaddress[1]);
		centerPanel.add("eth2", ethaddress[2]);
		centerPanel.add("eth3", ethaddress[3]);
		centerPanel.add("eth4", ethaddress[4]);
		centerPanel.add("eth5", ethaddress[5]);
		
		// The checkbox starts selected, so all addresses is the default choice.
		enableAll = new JCheckBox(mf
				.getMessage("CIFSIPAttachPanel.allAddresses"), true);
		enableAll.setFont(getFont());
		CheckBoxListener myListener = new CheckBoxListener();
		enableAll.addItemListener(myListener);
		centerPanel.add("checkbox", enableAll);

		// The listener is added after the checkbox is already selected, so no SELECTED event fires
		// for the starting state; this loop locks the fields by hand to match.
		for (int i = 0; i < 6; i++)
		{
			ethaddress[i].setEditable(false);
		}

		add(intro, BorderLayout.NORTH);
		add(centerPanel, BorderLayout.CENTER);

	}

	public void onTop(boolean top)
	{
		super.onTop(top);
	}

	public boolean onNext()
	{
		boolean noAddresses = true;

		// The superclass check runs first, and if it refuses, nothing is validated or stored.
		boolean allowContinue = super.onNext();
		if (allowContinue)
		{
			if (!enableAll.isSelected())
			{
				for (int i = 0; i < 6; i++)
				{
					String temp = ethaddress[i].getText();
					// A single non-empty field is enough to continue, for example only field 3
					// filled. Whitespace-only text also counts, because only the length is tested.
					if (temp.length() != 0)
					{
						noAddresses = false;
						break;
					}
				}

				if (noAddresses)
				{
					Toolkit.getDefaultToolkit().beep();
					CIFSWizard.promptInfo(mf
							.getMessage("CIFSIPAttachPanel.noIPAddressErrorTitle"),
							mf.getMessage("CIFSIPAttachPanel.noIPAddressError"));
					return false;
				}
				else
				{
					productNode.setEnableAllAddresses(false);
					// All six entries are stored, empty ones included, and field i goes to slot i
					// on the node.
					for (int i = 0; i < 6; i++)
					{
						productNode.setEthAddress(ethaddress[i].getText(), i);
					}

					return true;
				}

			}
			else
			{
				// Only the flag is set here, and any addresses stored on the node earlier are left
				// as they were.
				productNode.setEnableAllAddresses(true);
				return true;
			}
		}
		else
		{
			return false;
		}
	}
}
