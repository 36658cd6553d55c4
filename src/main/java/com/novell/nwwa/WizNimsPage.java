/*
 * Builds a wizard page that asks for a URL and a default user name for one configRecord slot,
 * prefilling each field from the slot and using a default text when it is empty. nextPage flags
 * the slot in use, stores both fields as typed and returns the fixed label 12. It is laid out like
 * WizGWPage but has no warning text and does not trim the URL.
 */
package com.novell.nwwa;

import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NSizedTextField;
import com.novell.application.console.widgets.NWizard;
import com.novell.application.console.widgets.NWizardPage;
import com.novell.application.console.widgets.NWrapLabel;
import com.novell.utility.localization.Loc;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class WizNimsPage extends NWizardPage
{
	private Shell shell;
	private NWizard wiz;
	private NSizedTextField urlTF;
	private NSizedTextField usernameTF;
	private boolean haveRead=false;
	private configRecord thisConfig;
	/**
	 * Slot of thisConfig that this page reads in the constructor and writes in nextPage.
	 */
	private int recordIndex;

	public WizNimsPage(NWizard wizard,Shell sh,configRecord theConfig,int RecordIndex) 
	{
		super(wizard);
		shell=sh;
		wiz=wizard;
		thisConfig=theConfig;
		recordIndex=RecordIndex;

		this.setLayout(new BorderLayout(0,10));

		NWrapLabel intro=new NWrapLabel(nwwa.getString("WIZ_NIMS_DESC"),false);
		NWrapLabel next=new NWrapLabel(nwwa.getString("WIZ_CLICK_NEXT"),true);

		urlTF=new NSizedTextField(300);
		if ("".equals(thisConfig.getValue1(recordIndex)))
			urlTF.setText("http://");
		else
			urlTF.setText(thisConfig.getValue1(recordIndex));
		JPanel urlPanel=new JPanel(new BorderLayout(0,1));
		JLabel urlLabel=new JLabel();
		Loc.setText(urlLabel,urlTF,nwwa.getString("WIZ_NIMS_GETURL"));
		urlPanel.add(urlLabel,BorderLayout.NORTH);
		urlPanel.add(urlTF,BorderLayout.CENTER);
		usernameTF=new NSizedTextField(300);
		// An empty stored user name shows "%cn%"; any other value is shown as stored.
		if ("".equals(thisConfig.getValue2(recordIndex)))
			usernameTF.setText("%cn%");
		else
			usernameTF.setText(thisConfig.getValue2(recordIndex));
		JPanel usernamePanel=new JPanel(new BorderLayout(0,1));
		JLabel usernameLabel=new JLabel();
		Loc.setText(usernameLabel,usernameTF,nwwa.getString("WIZ_DEFAULT_USERNAME"));
		usernamePanel.add(usernameLabel,BorderLayout.NORTH);
		usernamePanel.add(usernameTF,BorderLayout.CENTER);

		// The URL goes in the NORTH area and the user name in the SOUTH area; there is no middle
		// component, and mainPanel keeps this stack at its preferred height at the top.
		JPanel questionPanel=new JPanel(new BorderLayout(0,1));
		questionPanel.add(urlPanel,BorderLayout.NORTH);
		questionPanel.add(usernamePanel,BorderLayout.SOUTH);

		JPanel mainPanel=new JPanel(new BorderLayout(0,1));
		mainPanel.add(questionPanel,BorderLayout.NORTH);

		this.add(mainPanel, BorderLayout.CENTER);
		this.add(intro,BorderLayout.NORTH);
		this.add(next,BorderLayout.SOUTH);

		// Accessible names match the visible label strings, and both fields carry the page
		// description.
		urlTF.getAccessibleContext().setAccessibleDescription(nwwa.getString("WIZ_NIMS_DESC"));
		urlTF.getAccessibleContext().setAccessibleName(nwwa.getString("WIZ_NIMS_GETURL"));
		usernameTF.getAccessibleContext().setAccessibleDescription(nwwa.getString("WIZ_NIMS_DESC"));
		usernameTF.getAccessibleContext().setAccessibleName(nwwa.getString("WIZ_DEFAULT_USERNAME"));

	}

	public int onActivate(int action)
	{
		int rval=super.onActivate(action);
		if (haveRead==false)
		{
			haveRead=true;
		}

		return rval;
	}

	//returns label for next page or to finish
	public int nextPage()
	{
		// The slot is flagged before the fields are stored, so an untouched default still counts
		// as configured.
		thisConfig.setUseRecord(recordIndex,true);	
		thisConfig.setValue1(recordIndex,urlTF.getText());
		// Both values are stored as typed, with no slash trimming.
		thisConfig.setValue2(recordIndex,usernameTF.getText());
		// Fixed label that does not depend on the input, the same one WizGWPage returns.
		return 12;
	}

	//launch help
	public void help()
	{
		shell.launchHelp("nwwa", "configure_nims", wiz);
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(450,300);
	}
}
