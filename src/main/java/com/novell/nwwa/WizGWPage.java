/*
 * Builds a wizard page that asks for a URL and a default user name for one slot of a configRecord,
 * shows two warning lines, and writes the answers back when the wizard moves on. The constructor
 * prefills both fields from the slot's two values. nextPage marks the slot in use, trims one
 * trailing slash from the URL, stores both fields and returns the fixed label 12, the same label
 * WizNimsPage returns.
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
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class WizGWPage extends NWizardPage
{
	private Shell shell;
	private NWizard wiz;
	private NSizedTextField urlTF;
	private NSizedTextField usernameTF;
	/**
	 * Set to true on the first onActivate call and never cleared again.
	 */
	private boolean haveRead=false;
	private configRecord thisConfig;
	/**
	 * Slot of thisConfig that the constructor reads from and nextPage writes to.
	 */
	private int recordIndex;

	public WizGWPage(NWizard wizard,Shell sh,configRecord theConfig,int RecordIndex) 
	{
		super(wizard);
		shell=sh;
		wiz=wizard;
		thisConfig=theConfig;
		recordIndex=RecordIndex;

		this.setLayout(new BorderLayout(0,10));

		NWrapLabel intro=new NWrapLabel(nwwa.getString("WIZ_GW_DESC"));
		NWrapLabel next=new NWrapLabel(nwwa.getString("WIZ_CLICK_NEXT"));
		urlTF=new NSizedTextField(300);
		if ("".equals(thisConfig.getValue1(recordIndex)))
			urlTF.setText("http://");
		else
			urlTF.setText(thisConfig.getValue1(recordIndex));
		JPanel urlPanel=new JPanel(new BorderLayout(0,1));
		JLabel urlLabel=new JLabel();
		Loc.setText(urlLabel,urlTF,nwwa.getString("WIZ_GW_GETURL"));
		urlPanel.add(urlLabel,BorderLayout.NORTH);
		urlPanel.add(urlTF,BorderLayout.CENTER);
		usernameTF=new NSizedTextField(300);
		// The same rule applies to the user name: an empty value gets "%cn%", anything else is
		// shown as stored.
		if ("".equals(thisConfig.getValue2(recordIndex)))
			usernameTF.setText("%cn%");
		else
			usernameTF.setText(thisConfig.getValue2(recordIndex));
		JPanel warningPanel=new JPanel(new BorderLayout(0,1));
		NWrapLabel warning1=new NWrapLabel(nwwa.getString("WIZ_GW_WARNING1"));
		NWrapLabel warning2=new NWrapLabel(nwwa.getString("WIZ_GW_WARNING2"));
		// Bold, four points larger than the first warning label's font, so a size of 12 becomes
		// 16; it is set on the panel, not on the two labels.
		Font boldFont= new Font(warning1.getFont().getName(),Font.BOLD,warning1.getFont().getSize()+4);
		warningPanel.setFont(boldFont);
		warningPanel.add(warning1,BorderLayout.NORTH);
		warningPanel.add(warning2,BorderLayout.SOUTH);
		JPanel usernamePanel=new JPanel(new BorderLayout(0,1));
		JLabel usernameLabel=new JLabel();
		Loc.setText(usernameLabel,usernameTF,nwwa.getString("WIZ_DEFAULT_USERNAME"));
		usernamePanel.add(usernameLabel,BorderLayout.NORTH);
		usernamePanel.add(usernameTF,BorderLayout.CENTER);

		// Stacks the URL on top, the user name in the middle and the warnings at the bottom;
		// mainPanel puts this stack in its NORTH area, so it keeps its preferred height and any
		// extra height stays below it.
		JPanel questionPanel=new JPanel(new BorderLayout(0,1));
		questionPanel.add(urlPanel,BorderLayout.NORTH);
		questionPanel.add(usernamePanel,BorderLayout.CENTER);
		questionPanel.add(warningPanel,BorderLayout.SOUTH);

		JPanel mainPanel=new JPanel(new BorderLayout(0,1));
		mainPanel.add(questionPanel,BorderLayout.NORTH);

		this.add(mainPanel, BorderLayout.CENTER);
		this.add(intro,BorderLayout.NORTH);
		this.add(next,BorderLayout.SOUTH);
		
		// Accessible names reuse the resource strings of the visible labels, and both fields share
		// the page description.
		urlTF.getAccessibleContext().setAccessibleDescription(nwwa.getString("WIZ_GW_DESC"));
		urlTF.getAccessibleContext().setAccessibleName(nwwa.getString("WIZ_GW_GETURL"));
		usernameTF.getAccessibleContext().setAccessibleDescription(nwwa.getString("WIZ_GW_DESC"));
		usernameTF.getAccessibleContext().setAccessibleName(nwwa.getString("WIZ_DEFAULT_USERNAME"));
	}

	public int onActivate(int action)
	{
		// The superclass supplies the return value; this override only sets haveRead.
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
		// The slot is flagged in use before anything is stored, so untouched default text still
		// counts as a configured entry.
		thisConfig.setUseRecord(recordIndex,true);
		String theURL=urlTF.getText();
		if (theURL.endsWith("/"))
			theURL=theURL.substring(0,theURL.length()-1);
		thisConfig.setValue1(recordIndex,theURL);
		thisConfig.setValue2(recordIndex,usernameTF.getText());

		// Fixed label that does not depend on the input; WizHomePage and WizIppPage also return 12
		// when their scan finds no later slot and the mail flag is off.
		return 12;
	}

	//launch help
	public void help()
	{
		shell.launchHelp("nwwa", "configure_gwwa", wiz);
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(450,300);
	}
}
