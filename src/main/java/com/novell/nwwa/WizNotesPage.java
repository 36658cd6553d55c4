/*
 * Builds a wizard page that edits one record of the configRecord, the one at recordIndex: a URL, a
 * default user name, a protocol and an authentication type. The constructor fills the widgets from
 * the record's first four values and uses defaults where a value is empty. nextPage writes the
 * widget contents back into the same four values and marks the record in use. The configRecord is
 * kept by reference, so these writes land in the object the caller passed in.
 */
package com.novell.nwwa;

import com.novell.application.console.widgets.NSizedTextField;
import com.novell.application.console.widgets.NWizard;
import com.novell.application.console.widgets.NWizardPage;
import com.novell.application.console.widgets.NWrapLabel;
import com.novell.utility.localization.Loc;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WizNotesPage extends NWizardPage
{
	private com.novell.application.console.snapin.Shell shell;
	private NWizard wiz;
	private NSizedTextField urlTF;
	private NSizedTextField usernameTF;
	private JComboBox       protocolCB;
	private JComboBox       authTypeCB;
	private boolean haveRead = false;
	/**
	 * The shared configuration and the index of the record this page edits. Every read and write
	 * on this page goes through recordIndex.
	 */
	private configRecord thisConfig;
	private int recordIndex;

	public WizNotesPage(NWizard wizard,
		  com.novell.application.console.snapin.Shell sh,
		  configRecord theConfig,
		  int index)
	{ 
		super(wizard);
		
		shell = sh;
		wiz = wizard;
		thisConfig = theConfig;
		recordIndex = index;

		setLayout(new BorderLayout(0,10));

		NWrapLabel intro = new NWrapLabel(nwwa.getString("WIZ_NOTES_DESC"), false);
		NWrapLabel next = new NWrapLabel(nwwa.getString("WIZ_CLICK_NEXT"), true);

	    urlTF = new NSizedTextField (300);
	    if (thisConfig.getValue1(recordIndex) == ""){
	    	urlTF.setText("http://");
	    }
	    else{
	    	urlTF.setText(thisConfig.getValue1(recordIndex));
	    }
	    JPanel urlPanel = new JPanel(new BorderLayout(0,1));
	    JLabel urlLabel = new JLabel();
	    Loc.setText(urlLabel, urlTF, nwwa.getString("WIZ_NOTES_GETURL"));
	    urlPanel.add(urlLabel,BorderLayout.NORTH);
	    urlPanel.add(urlTF,BorderLayout.CENTER);

	    usernameTF = new NSizedTextField (300);
	    // An empty stored user name becomes the %cn% token, which is saved as-is if the user
	    // leaves the field alone.
	    if (thisConfig.getValue2(recordIndex) == ""){
	    	usernameTF.setText("%cn%");
	    }
	    else{
	    	usernameTF.setText(thisConfig.getValue2(recordIndex));
	    }
	    JPanel usernamePanel = new JPanel(new BorderLayout(0,1));
	    JLabel usernameLabel = new JLabel();
	    Loc.setText(usernameLabel, usernameTF, nwwa.getString("WIZ_DEFAULT_USERNAME"));
	    usernamePanel.add(usernameLabel,BorderLayout.NORTH);
	    usernamePanel.add(usernameTF,BorderLayout.CENTER);

	    // The first item added, http, becomes the selection. A stored protocol replaces it, but a
	    // stored value that is not in the list leaves the selection unchanged because the box is
	    // not editable.
	    protocolCB = new JComboBox();
	    protocolCB.setEditable(false);
	    protocolCB.addItem("http");
	    protocolCB.addItem("https");
	    if (thisConfig.getValue3(recordIndex) != ""){
	    	protocolCB.setSelectedItem(thisConfig.getValue3(recordIndex));
	    }
	    JPanel ProtocolPanel = new JPanel(new BorderLayout(0,1));
	    JLabel ProtocolLabel = new JLabel();
	    Loc.setText(ProtocolLabel, protocolCB, nwwa.getString("WIZ_PROTOCOL"));
	    ProtocolPanel.add(ProtocolLabel,BorderLayout.NORTH);
	    ProtocolPanel.add(protocolCB,BorderLayout.CENTER);

	    authTypeCB = new JComboBox();
	    authTypeCB.setEditable(false);
	    authTypeCB.addItem("Basic");
	    authTypeCB.addItem("Form");
	    // As with the protocol box, Basic stays selected unless a stored value matches one of the
	    // two items.
	    if (thisConfig.getValue4(recordIndex) != ""){
	    	authTypeCB.setSelectedItem(thisConfig.getValue4(recordIndex));
	    }
	    JPanel authTypePanel = new JPanel(new BorderLayout(0,1));
	    JLabel authTypeLabel = new JLabel();
	    Loc.setText(authTypeLabel, authTypeCB, nwwa.getString("WIZ_NOTES_GETAUTH"));
	    authTypePanel.add(authTypeLabel,BorderLayout.NORTH);
	    authTypePanel.add(authTypeCB,BorderLayout.CENTER);

	    // URL, protocol and authentication type stack in questionPanel1 at the top of mainPanel,
	    // and the user name panel sits below them.
	    JPanel questionPanel1 = new JPanel(new BorderLayout(0,1));
	    questionPanel1.add(urlPanel,BorderLayout.NORTH);
	    questionPanel1.add(ProtocolPanel,BorderLayout.CENTER);
	    questionPanel1.add(authTypePanel,BorderLayout.SOUTH);

	    JPanel questionPanel2 = new JPanel(new BorderLayout(0,1));
	    questionPanel2.add(usernamePanel,BorderLayout.NORTH);

	    JPanel mainPanel = new JPanel(new BorderLayout(0,1));
	    mainPanel.add(questionPanel1,BorderLayout.NORTH);
	    mainPanel.add(questionPanel2,BorderLayout.CENTER);

  		add(mainPanel,BorderLayout.CENTER);
   		add(intro, BorderLayout.NORTH);
   		add(next, BorderLayout.SOUTH);

    	// Every control takes the page description as its accessible description and its own label
    	// text as its accessible name.
    	urlTF.getAccessibleContext().setAccessibleDescription(nwwa.getString("WIZ_NOTES_DESC"));
    	urlTF.getAccessibleContext().setAccessibleName(nwwa.getString("WIZ_NOTES_GETURL"));
    	usernameTF.getAccessibleContext().setAccessibleDescription(nwwa.getString("WIZ_NOTES_DESC"));
    	usernameTF.getAccessibleContext().setAccessibleName(nwwa.getString("WIZ_DEFAULT_USERNAME"));
    	protocolCB.getAccessibleContext().setAccessibleDescription(nwwa.getString("WIZ_NOTES_DESC"));
    	protocolCB.getAccessibleContext().setAccessibleName(nwwa.getString("WIZ_PROTOCOL"));
    	authTypeCB.getAccessibleContext().setAccessibleDescription(nwwa.getString("WIZ_NOTES_DESC"));
    	authTypeCB.getAccessibleContext().setAccessibleName(nwwa.getString("WIZ_NOTES_GETAUTH"));
	}

	public int onActivate(int direction) {
		int rval = super.onActivate(direction);

		// No widget is reloaded on activation. The fields keep the values set in the constructor
		// or typed by the user.
		if (haveRead == false) {
			haveRead = true;
		}
		return rval;
	}

	/**
	 * Commits the page. The record is marked in use even if nothing was changed, and the four
	 * widgets overwrite value1 through value4. getSelectedItem cannot be null here because both
	 * boxes are non-editable and hold items. The method returns the fixed number 12 to the wizard.
	 */
	public int nextPage()
	{
		thisConfig.setUseRecord(recordIndex, true);
		thisConfig.setValue1(recordIndex, urlTF.getText());
		thisConfig.setValue2(recordIndex, usernameTF.getText());
		thisConfig.setValue3(recordIndex, protocolCB.getSelectedItem().toString());
		thisConfig.setValue4(recordIndex, authTypeCB.getSelectedItem().toString());

		return 12;
	}

	public void help() {
		shell.launchHelp("nwwa", "configure_notes", wiz);
		return;
	}

    /**
     * The page reports a fixed 450 by 300 size, the same as the services and summary pages.
     */
    public Dimension getPreferredSize() {
        return new Dimension(450, 300);
    }

}
