/*
 * Builds a wizard page that edits the URL of one configRecord slot and uses the same forward scan
 * as WizHomePage to choose where to go next. The URL is prefilled from the slot. It is stored as
 * typed, and this slot's use flag is left unchanged. The returned label is the next flagged slot's
 * index plus one, or 11 or 12 when the scan runs out of slots and the mail flag decides.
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

public class WizIppPage extends NWizardPage
{
	private Shell shell;
	private NWizard wiz;
	private NSizedTextField urlTF;
	private NSizedTextField usernameTF;
	private boolean haveRead=false;
	private configRecord thisConfig;
	private int recordIndex;

	public WizIppPage(NWizard wizard,Shell sh,configRecord theConfig,int RecordIndex) 
	{
		super(wizard);
		shell=sh;
		wiz=wizard;
		thisConfig=theConfig;
		recordIndex=RecordIndex;

		this.setLayout(new BorderLayout(0,10));

		NWrapLabel intro=new NWrapLabel(nwwa.getString("WIZ_IPP_DESC"),false);
		NWrapLabel next=new NWrapLabel(nwwa.getString("WIZ_CLICK_NEXT"),true);

		urlTF=new NSizedTextField(300);
		if ("".equals(thisConfig.getValue1(recordIndex)))
			urlTF.setText("http://");
		else
			urlTF.setText(thisConfig.getValue1(recordIndex));
		JPanel urlPanel=new JPanel(new BorderLayout(0,1));
		JLabel urlLabel=new JLabel();
		Loc.setText(urlLabel,urlTF,nwwa.getString("WIZ_IPP_GETURL"));
		urlPanel.add(urlLabel,BorderLayout.NORTH);
		urlPanel.add(urlTF,BorderLayout.CENTER);
		
		JPanel questPanel=new JPanel(new BorderLayout(0,1));
		questPanel.add(urlPanel,BorderLayout.NORTH);
		
		
		JPanel mainPanel=new JPanel(new BorderLayout(0,1));
		mainPanel.add(questPanel,BorderLayout.NORTH);
		
		this.add(mainPanel, BorderLayout.CENTER);
		this.add(intro,BorderLayout.NORTH);
		this.add(next,BorderLayout.SOUTH);

		urlTF.getAccessibleContext().setAccessibleDescription(nwwa.getString("WIZ_IPP_DESC"));
		urlTF.getAccessibleContext().setAccessibleName(nwwa.getString("WIZ_IPP_GETURL"));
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
		// Stored untrimmed, so a trailing slash is kept, unlike on WizGWPage.
		thisConfig.setValue1(recordIndex,urlTF.getText());
		int i;
		//find next record that is set in use line	
		for (i=recordIndex+1;((i<thisConfig.size()-5)&&!thisConfig.getUseRecord(i));i++);
		// Stopping exactly at the limit means no later flagged slot was found. A start already
		// past the limit skips this branch and returns recordIndex+2.
		if (i==thisConfig.size()-5) //doing mail types now
		{
			if (thisConfig.getUseMail()) 
				i=10;
			else
				i=11;
		}
		// Example: a flagged slot 4 gives 5; with no flagged slot, mail on gives 11 and mail off
		// gives 12.
		return i+1;
	}

	//launch help
	public void help()
	{
		shell.launchHelp("nwwa", "configure_ip_printing", wiz);
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(450,300);
	}
}
