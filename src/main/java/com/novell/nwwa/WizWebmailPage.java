/*
 * Builds one wizard page that collects a POP server, an SMTP server, a protocol choice and a
 * default username for a single entry of a configRecord. The constructor fills each control from
 * the entry's four values at recordIndex and falls back to a fixed default when a value is the
 * empty string. It then lays the controls out between an intro label and a footer label. When the
 * wizard moves on, nextPage marks the entry as used and writes the four controls back into the
 * same four slots, so reads in the constructor and writes in nextPage must stay paired slot for
 * slot.
 */
package com.novell.nwwa;

import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NSizedTextField;
import com.novell.application.console.widgets.NWizard;
import com.novell.application.console.widgets.NWizardPage;
import com.novell.application.console.widgets.NWrapLabel;
import com.novell.utility.localization.Loc;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WizWebmailPage extends NWizardPage
{
    /**
     * Kept only so help() can open its topic.
     */
    private Shell shell;
    private NWizard wiz;
    private NSizedTextField popTF, smtpTF, usernameTF;
    private JComboBox protocolCB;
    /**
     * Becomes true on the first activation and stays true after that.
     */
    private boolean haveRead = false;
    /**
     * This record and the index below are shared with the rest of the wizard, and every read and
     * write on this page targets the entry at recordIndex.
     */
    private configRecord thisConfig;
    private int recordIndex;

    public WizWebmailPage(NWizard wizard, Shell theShell, configRecord theConfig, int RecordIndex)
    {
	super(wizard);
        shell = theShell;
        wiz = wizard;
        thisConfig = theConfig;
        recordIndex = RecordIndex;

    	setLayout(new BorderLayout(0, 10));

        // Setup Introduction
        NWrapLabel intro = new NWrapLabel(nwwa.getString("WIZ_WEBMAIL_DESC"), false);

        // Setup Bottom Note
        NWrapLabel next = new NWrapLabel(nwwa.getString("WIZ_CLICK_NEXT"), true);
        
        // Setup Get POP TextField
        popTF = new NSizedTextField(300);
        // An empty stored value means the entry has no POP host yet, so the fixed default is shown
        // instead; a null value is not equal to "" and goes to setText as is.
        if ("".equals(thisConfig.getValue1(recordIndex))) {
            popTF.setText("192.168.0.1");
        } else {
            popTF.setText(thisConfig.getValue1(recordIndex));
        }

        JPanel popPanel = new JPanel(new BorderLayout(0, 1));
        JLabel popLabel = new JLabel();
        Loc.setText(popLabel, popTF, nwwa.getString("WIZ_WEBMAIL_GETPOP"));
        popPanel.add(popLabel, BorderLayout.NORTH);
        popPanel.add(popTF, BorderLayout.CENTER);

        // Setup Get SMTP TextField
        smtpTF = new NSizedTextField(300);
        // Same empty-string rule as the POP field, applied to the entry's second value.
        if ("".equals(thisConfig.getValue2(recordIndex))) {
            smtpTF.setText("192.168.0.1");
        } else {
            smtpTF.setText(thisConfig.getValue2(recordIndex));
        }

        JPanel smtpPanel = new JPanel(new BorderLayout(0, 1));
        JLabel smtpLabel = new JLabel();
        Loc.setText(smtpLabel, smtpTF, nwwa.getString("WIZ_WEBMAIL_GETSMTP"));
        smtpPanel.add(smtpLabel, BorderLayout.NORTH);
        smtpPanel.add(smtpTF, BorderLayout.CENTER);

        // Setup protocol ComboBox
        protocolCB = new JComboBox();
        // Because the combo is not editable, setSelectedItem below ignores a stored string that is
        // neither "POP3" nor "IMAP" and leaves the current selection in place.
        protocolCB.setEditable(false);
        protocolCB.addItem("POP3");
        protocolCB.addItem("IMAP");
        // Only a non-empty stored protocol replaces the initial selection, so a new entry starts
        // on POP3, which addItem selected when the list was empty.
        if (!"".equals(thisConfig.getValue3(recordIndex))) {
            protocolCB.setSelectedItem(thisConfig.getValue3(recordIndex));    
        }

        JPanel protocolPanel = new JPanel(new BorderLayout(0, 1));
        JLabel protocolLabel = new JLabel();
        Loc.setText(protocolLabel, protocolCB, nwwa.getString("WIZ_PROTOCOL"));
        protocolPanel.add(protocolLabel, BorderLayout.NORTH);
        protocolPanel.add(protocolCB, BorderLayout.CENTER);

        // Setup Default Username
        usernameTF = new NSizedTextField(300);
        // An empty stored username is replaced by the literal token "%cn%", which is saved
        // unchanged unless the user edits it.
        if ("".equals(thisConfig.getValue4(recordIndex))) {
            usernameTF.setText("%cn%");
        } else {
            usernameTF.setText(thisConfig.getValue4(recordIndex));
        }

        JPanel usernamePanel = new JPanel(new BorderLayout(0, 1));
        JLabel usernameLabel = new JLabel();
        Loc.setText(usernameLabel, usernameTF, nwwa.getString("WIZ_DEFAULT_USERNAME"));
        usernamePanel.add(usernameLabel, BorderLayout.NORTH);
        usernamePanel.add(usernameTF, BorderLayout.CENTER);
        
        // Setup panels
        JPanel questionPanel1 = new JPanel(new BorderLayout(0, 1));
        questionPanel1.add(protocolPanel, BorderLayout.NORTH);
        questionPanel1.add(popPanel, BorderLayout.CENTER);
        questionPanel1.add(smtpPanel, BorderLayout.SOUTH);
        JPanel questionPanel2 = new JPanel(new BorderLayout(0, 1));
        questionPanel2.add(usernamePanel, BorderLayout.NORTH);
        JPanel mainPanel = new JPanel(new BorderLayout(0, 1));
        mainPanel.add(questionPanel1, BorderLayout.NORTH);
        mainPanel.add(questionPanel2, BorderLayout.CENTER);

        // Fill the layout
        add(mainPanel, BorderLayout.CENTER);
        add(intro, BorderLayout.NORTH);
        add(next, BorderLayout.SOUTH);

        // Setup accessibility text
        popTF.getAccessibleContext().setAccessibleDescription(nwwa.getString("WIZ_WEBMAIL_DESC"));
        popTF.getAccessibleContext().setAccessibleName(nwwa.getString("WIZ_WEBMAIL_GETPOP"));
        smtpTF.getAccessibleContext().setAccessibleDescription(nwwa.getString("WIZ_WEBMAIL_DESC"));
        smtpTF.getAccessibleContext().setAccessibleName(nwwa.getString("WIZ_WEBMAIL_GETSMTP"));
        protocolCB.getAccessibleContext().setAccessibleDescription(nwwa.getString("WIZ_WEBMAIL_DESC"));
        protocolCB.getAccessibleContext().setAccessibleName(nwwa.getString("WIZ_PROTOCOL"));
        usernameTF.getAccessibleContext().setAccessibleDescription(nwwa.getString("WIZ_WEBMAIL_DESC"));
        usernameTF.getAccessibleContext().setAccessibleName(nwwa.getString("WIZ_DEFAULT_USERNAME"));
    }

    public int onActivate(int direction)
    {
        // The base result is passed through unchanged; this override only records that the page
        // has been activated.
        int rval = super.onActivate(direction);
    
        if (!haveRead)
        {
            haveRead = true;
        }

        return rval;
    }

    public int nextPage()
    {
        // Remember what they entered
        thisConfig.setUseRecord(recordIndex, true);
        // Slot mapping: value1 is the POP host, value2 the SMTP host, value3 the protocol, value4
        // the username, matching the constructor's reads.
        thisConfig.setValue1(recordIndex, popTF.getText());
        thisConfig.setValue2(recordIndex, smtpTF.getText());
        // The combo always has a selected item here, since it holds two fixed items, one is
        // selected from construction, and it cannot be edited.
        thisConfig.setValue3(recordIndex, protocolCB.getSelectedItem().toString());
        thisConfig.setValue4(recordIndex, usernameTF.getText());

        // Returns the constant 12 to the wizard after every save.
        return 12;
    }

    public void help()
    {
        // Opens the "configure_web_mail" topic, passing the wizard to launchHelp along with the
        // topic.
        shell.launchHelp("nwwa", "configure_web_mail", wiz);
    }

    public java.awt.Dimension getPreferredSize()
    {
        // Fixed at 450 by 300 whatever the page content.
        return new java.awt.Dimension(450, 300);
    }
}
