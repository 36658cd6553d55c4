/*
 * Builds the install wizard panel where the user enters the administration port for the web
 * server, shown as the tail of an https URL made from the host name held in the shared
 * AdminConfig. The constructor takes all label texts, the panel height and both layout constraint
 * strings from the NVXProp message file. onTop reloads the text field from
 * AdminConfig.adminPortStr each time the panel comes up. onNext writes the field back only when it
 * parses as an integer from 2000 to 34000, and otherwise shows an error box and returns false.
 */
package com.novell.application.install.nvxservers;

import com.novell.application.install.PropertyPanel;
import com.novell.application.install.ui.MultiLineFocusLabel;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.XmFormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class AdminPortUI extends PropertyPanel implements ActionListener, ItemListener {

	/**
	 * Shared configuration object: its host name feeds the URL label, and adminPortStr is read by
	 * the constructor and onTop and written only by onNext.
	 */
	AdminConfig AdminPortNode;
	MultiLineFocusLabel title;
	JTextField adminPortText;
	boolean cancelFlag;
	JCheckBox pathCheckBox;
	String userString, PWString, PWConfirmString;
	String titleStr;
	JPanel portPanel;
	TitledBorder portTitledBorder;

	AdminPortUI(AdminConfig InitialNode,  String propFile) {
		super(propFile, null, "AdminPortUI");

		WebUtil WebTool = new WebUtil();
		WebTool.WebCon("NVX>> AdminPortUI");
		WebTool.WebLog("NVX>> AdminPortUI");

		AdminPortNode = InitialNode;
		PropertiesMsgFile PMFile = new PropertiesMsgFile("NVXProp");
		String theConstraints;
		Integer thePanelHeight;
		JLabel ThePortNumLabel, HostLabel, LocLabel;
		String HostStr, myURLStr;
		JLabel myURLLabel;
		Dimension displaySize = ToolKit.getDefaultToolKit().getMainWorkArea();

		portPanel = new JPanel();
		try {
			// If the height message is not a number, the catch below shows a box naming the key,
			// and the panel gets neither its bounds nor its titled border.
			thePanelHeight = new Integer(PMFile.getMessage( "AdminPortUI.PortPanelHeight" ));
			portPanel.reshape(0,0, displaySize.width-10, thePanelHeight.intValue());
			portTitledBorder = new TitledBorder(
				new EtchedBorder(), PMFile.getMessage( "AdminPortUI.PortPanelTitle" ));
			portTitledBorder.setTitleFont( getFont() );
			portPanel.setBorder( portTitledBorder );
		} catch (java.lang.NumberFormatException e) {
			WebUtil mysub = new WebUtil();
			mysub.WebUtilMessageBox(
			PMFile.getMessage( "NVXGeneral.ErrorTitle" ),
			PMFile.getMessage( "NVXGeneral.NumberFormatException" ) +
			"AdminPortUI.PortPanelHeight"); }
		titleStr = PMFile.getMessage( "AdminPortUI.PortMessage" );
		MultiLineFocusLabel TitleLabel = new MultiLineFocusLabel(titleStr);
		TitleLabel.setFont( getFont() );

		adminPortText = new JTextField(AdminPortNode.adminPortStr);
		adminPortText.setFont( getFont() );

		HostLabel = new JLabel( PMFile.getMessage( "NVXGeneral.HostLable" ), SwingConstants.RIGHT );
		HostLabel.setFont( getFont() );

		ThePortNumLabel = new JLabel(PMFile.getMessage( "NVXGeneral.PortNumLable" ),SwingConstants.RIGHT);
		ThePortNumLabel.setFont( getFont() );
		ThePortNumLabel.setLabelFor(adminPortText);

		LocLabel = new JLabel( PMFile.getMessage( "NVXGeneral.LocLableColon" ));
		LocLabel.setFont( getFont() );

		myURLStr = new String("https://");
		HostStr = new String(AdminPortNode.theHostStr);
		myURLStr = new String(myURLStr + HostStr + ":");
		myURLLabel = new JLabel(myURLStr, SwingConstants.RIGHT);
		myURLLabel.setFont( getFont() );

		theConstraints = PMFile.getMessage( "AdminPortUI.PortConstraints" );
		// Components are added under the names used here, and the form layout is built from the
		// AdminPortUI.PortConstraints message.
		portPanel.setLayout(new XmFormLayout(theConstraints));
		portPanel.add("Title", TitleLabel);
		portPanel.add("PortNumLabel", ThePortNumLabel);
		portPanel.add("HostLable", HostLabel);
		portPanel.add("locLable", LocLabel);
		portPanel.add("adminPortText", adminPortText);
		portPanel.add("myURLLabel", myURLLabel);

		// The outer panel has its own constraints message and holds only portPanel.
		theConstraints = PMFile.getMessage( "AdminPortUI.constraints" );

		setLayout( new XmFormLayout(theConstraints) );
		add( "portPanel", portPanel );
	}

	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
	}

	public void itemStateChanged(ItemEvent evt) {
		Object source = evt.getSource();
	}

	public boolean onNext() {
		super.onNext();
		String myStr = adminPortText.getText();

		boolean ThePortRangeOK;
		try {
			Integer myInt = new Integer(myStr);
			// Both ends are inclusive: "2000" and "34000" pass, while "1999", "abc" or an empty
			// field (which throws NumberFormatException) give false.
			ThePortRangeOK = (myInt.intValue() >= 2000 && myInt.intValue() <= 34000);
		} catch( java.lang.NumberFormatException e){
			ThePortRangeOK = false;
		}

		boolean value;

		if(  ThePortRangeOK == true ) {
			// AdminConfig is only updated after validation, so a rejected value never reaches it.
			AdminPortNode.adminPortStr = adminPortText.getText();
			value = true;
		}
		else {
			PropertiesMsgFile PMFile = new PropertiesMsgFile("NVXProp");
			WebUtil mysub = new WebUtil();
			mysub.WebUtilMessageBox( PMFile.getMessage( "NVXGeneral.ErrorTitle" ),
				PMFile.getMessage( "AdminPortUI.ErrorPortRange") );
			value = false;
			}
		return value;
		}

	public void onTop(boolean forward)
		{
     	//	Occurs when panel becomes current or active
     	//	This method is from PropertyPanel
		super.onTop(forward);

		// Runs on every activation, so text typed but rejected by onNext is replaced by the last
		// accepted value when the panel returns.
		adminPortText.setText(AdminPortNode.adminPortStr);
		}
}
