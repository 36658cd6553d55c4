/*
 * Builds a wizard page that edits the URL of one configRecord slot and then picks the next page
 * from the use flags of the later slots. nextPage stores the typed URL without trimming it and
 * without setting this slot's use flag. It then returns the label of the next flagged slot, or a
 * mail label once the non-mail slots are used up.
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

public class WizHomePage extends NWizardPage
{
	private Shell shell;
	private NWizard wiz;
	private NSizedTextField urlTF;
	private NSizedTextField usernameTF;
	private boolean haveRead=false;
	private configRecord thisConfig;
	private int recordIndex;

	public WizHomePage(NWizard wizard,Shell sh,configRecord theConfig,int RecordIndex) 
	{
		super(wizard);
		shell=sh;
		wiz=wizard;
		thisConfig=theConfig;
		recordIndex=RecordIndex;

		this.setLayout(new BorderLayout(0,10));

		NWrapLabel intro=new NWrapLabel(nwwa.getString("WIZ_HOME_DESC"),false);
		NWrapLabel next=new NWrapLabel(nwwa.getString("WIZ_CLICK_NEXT"),true);

		urlTF=new NSizedTextField(300);
		if ("".equals(thisConfig.getValue1(recordIndex)))
			urlTF.setText("http://");
		else
			urlTF.setText(thisConfig.getValue1(recordIndex));

		urlTF.getAccessibleContext().setAccessibleDescription(nwwa.getString("WIZ_HOME_DESC"));
		urlTF.getAccessibleContext().setAccessibleName(nwwa.getString("WIZ_HOME_GETURL"));
		JPanel urlPanel=new JPanel(new BorderLayout(0,1));
		JLabel urlLabel=new JLabel();
		Loc.setText(urlLabel,urlTF,nwwa.getString("WIZ_HOME_GETURL"));
		urlPanel.add(urlLabel,BorderLayout.NORTH);
		urlPanel.add(urlTF,BorderLayout.CENTER);

		JPanel questionPanel=new JPanel(new BorderLayout(0,1));
		questionPanel.add(urlPanel,BorderLayout.NORTH);

		JPanel mainPanel=new JPanel(new BorderLayout(0,1));
		mainPanel.add(questionPanel,BorderLayout.NORTH);

		this.add(mainPanel, BorderLayout.CENTER);
		this.add(intro,BorderLayout.NORTH);
		this.add(next,BorderLayout.SOUTH);
		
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
		// The URL is stored exactly as typed.
		thisConfig.setValue1(recordIndex,urlTF.getText());
		int i;
		//find next record that is set in use line	
		for (i=recordIndex+1;((i<thisConfig.size()-5)&&!thisConfig.getUseRecord(i));i++);
		// Only a scan that stops exactly at the limit takes this branch. Example: if size() is 10
		// and slots 3 and 4 are unflagged after recordIndex 2, i reaches 5 and becomes 10 with
		// mail on, or 11 with it off.
		if (i==thisConfig.size()-5) //doing mail types now
		{
			if (thisConfig.getUseMail()) 
				i=10;
			else
				i=11;
		}

		// Labels are slot index plus one, so a flagged slot 3 gives 4 and the mail branch gives 11
		// or 12.
		return i+1;
	}

	//launch help
	public void help()
	{
		shell.launchHelp("nwwa", "configure_home_page", wiz);
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(450,300);
	}
}
