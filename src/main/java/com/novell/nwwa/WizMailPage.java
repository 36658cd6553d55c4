/*
 * Builds a wizard page that lets the user pick one of five mail types, each tied to one
 * configRecord slot from 5 to 9. The constructor selects the button from the slots' current use
 * flags. nextPage writes every button's state back, so only the chosen slot ends up flagged and
 * the other four are cleared. It then returns the chosen slot's index plus one, which is the label
 * of that mail type's page.
 */
package com.novell.nwwa;

import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NTitledPanel;
import com.novell.application.console.widgets.NVerticalFlowLayout;
import com.novell.application.console.widgets.NWizard;
import com.novell.application.console.widgets.NWizardPage;
import com.novell.application.console.widgets.NWrapLabel;
import com.novell.utility.localization.Loc;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class WizMailPage extends NWizardPage
{
	private Shell shell;
	private NWizard wiz;
	private boolean haveRead=false;
	private configRecord thisConfig;
	private int recordIndex;
	/**
	 * Keeps at most one of the buttons below selected, so setting one button clears the others.
	 */
	private ButtonGroup rbGroup;
	/**
	 * Buttons map to slots as nextPage writes them: GW 5, Nims 6, WebMail 7, Notes 8, Exch 9.
	 */
	private JRadioButton GWRadioButton;
	private JRadioButton NimsRadioButton;
	private JRadioButton WebMailRadioButton;
	private JRadioButton NotesRadioButton;
	private JRadioButton ExchRadioButton;

	public WizMailPage(NWizard wizard,Shell sh,configRecord theConfig,int RecordIndex) 
	{
		super(wizard);
		shell=sh;
		wiz=wizard;
		thisConfig=theConfig;
		recordIndex=RecordIndex;

		this.setLayout(new BorderLayout(0,10));

		NWrapLabel intro=new NWrapLabel(nwwa.getString("WIZ_EMAIL_TYPE"),false);
		NWrapLabel next=new NWrapLabel(nwwa.getString("WIZ_CLICK_NEXT"),true);

		NVerticalFlowLayout rbLayout;
		rbLayout= new NVerticalFlowLayout(true, 3);
		rbLayout.setExternalPadLeft(20);
		rbLayout.setVerticalGap(18);
		NTitledPanel rbPanel = new NTitledPanel("", //$NON-NLS-1$
			rbLayout);
		rbGroup = new ButtonGroup();
		GWRadioButton = new JRadioButton();
		// GW starts selected, so a choice exists even when no mail slot is flagged.
		GWRadioButton.setSelected(true);
		Loc.setText(GWRadioButton, nwwa.getString("WIZ_MAIL_GW"));
		rbGroup.add(GWRadioButton);
		rbPanel.add(GWRadioButton);
		NimsRadioButton = new JRadioButton();
		NimsRadioButton.setSelected(false);
		Loc.setText(NimsRadioButton, nwwa.getString("WIZ_MAIL_NIMS"));
		rbGroup.add(NimsRadioButton);
		rbPanel.add(NimsRadioButton);
		WebMailRadioButton = new JRadioButton();
		WebMailRadioButton.setSelected(false);
		Loc.setText(WebMailRadioButton, nwwa.getString("WIZ_MAIL_POP"));
		rbGroup.add(WebMailRadioButton);
		rbPanel.add(WebMailRadioButton);
		NotesRadioButton = new JRadioButton();
		NotesRadioButton.setSelected(false);
		Loc.setText(NotesRadioButton, nwwa.getString("WIZ_MAIL_NOTES"));
		rbGroup.add(NotesRadioButton);
		rbPanel.add(NotesRadioButton);
		ExchRadioButton = new JRadioButton();
		ExchRadioButton.setSelected(false);
		Loc.setText(ExchRadioButton, nwwa.getString("WIZ_MAIL_EXCHANGE"));
		rbGroup.add(ExchRadioButton);
		rbPanel.add(ExchRadioButton);


		this.add(rbPanel, BorderLayout.CENTER);
		this.add(intro,BorderLayout.NORTH);
		this.add(next,BorderLayout.SOUTH);
		// The slots are checked from 9 down to 5, and each later setSelected call overrides the
		// earlier one, so the lowest flagged slot wins. Example: slots 6 and 8 both flagged
		// selects Notes first and then Nims, which stays selected.
		if (thisConfig.getUseRecord(9))
			ExchRadioButton.setSelected(true);
		if (thisConfig.getUseRecord(8))
			NotesRadioButton.setSelected(true);
		if (thisConfig.getUseRecord(7))
			WebMailRadioButton.setSelected(true);
		if (thisConfig.getUseRecord(6))
			NimsRadioButton.setSelected(true);
		if (thisConfig.getUseRecord(5))
			GWRadioButton.setSelected(true);

		GWRadioButton.getAccessibleContext().setAccessibleDescription(nwwa.getString("WIZ_EMAIL_TYPE"));
		GWRadioButton.getAccessibleContext().setAccessibleName(nwwa.getString("WIZ_MAIL_GW"));
		NimsRadioButton.getAccessibleContext().setAccessibleDescription(nwwa.getString("WIZ_EMAIL_TYPE"));
		NimsRadioButton.getAccessibleContext().setAccessibleName(nwwa.getString("WIZ_MAIL_NIMS"));
		WebMailRadioButton.getAccessibleContext().setAccessibleDescription(nwwa.getString("WIZ_EMAIL_TYPE"));
		WebMailRadioButton.getAccessibleContext().setAccessibleName(nwwa.getString("WIZ_MAIL_POP"));
		NotesRadioButton.getAccessibleContext().setAccessibleDescription(nwwa.getString("WIZ_EMAIL_TYPE"));
		NotesRadioButton.getAccessibleContext().setAccessibleName(nwwa.getString("WIZ_MAIL_NOTES"));
		ExchRadioButton.getAccessibleContext().setAccessibleDescription(nwwa.getString("WIZ_EMAIL_TYPE"));
		ExchRadioButton.getAccessibleContext().setAccessibleName(nwwa.getString("WIZ_MAIL_EXCHANGE"));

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
		// Every one of slots 5 to 9 is overwritten, so a type chosen on an earlier pass is
		// unflagged when another button is now selected.
		thisConfig.setUseRecord(9,ExchRadioButton.isSelected());	
		thisConfig.setUseRecord(8,NotesRadioButton.isSelected());	
		thisConfig.setUseRecord(7,WebMailRadioButton.isSelected());	
		thisConfig.setUseRecord(6,NimsRadioButton.isSelected());	
		thisConfig.setUseRecord(5,GWRadioButton.isSelected());
		int i=0;

		// Checked in slot order; reaching the final else means none of the first four buttons is
		// selected, which leaves Exch.
		if (GWRadioButton.isSelected())
			i=5;
		else if (NimsRadioButton.isSelected())
			i=6;
		else if (WebMailRadioButton.isSelected())
			i=7;
		else if (NotesRadioButton.isSelected())
			i=8;
		else i=9;
	
		// GW returns 6, Nims 7, WebMail 8, Notes 9 and Exch 10.
		return i+1;
	}

	//launch help
	public void help()
	{
		shell.launchHelp("nwwa", "select_email_type", wiz);
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(450,300);
	}
}
