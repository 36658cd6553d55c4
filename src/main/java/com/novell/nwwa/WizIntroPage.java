/*
 * Shows the opening page of the wizard, with an introduction above and the click-next prompt
 * below, and opens its own help topic.
 */
package com.novell.nwwa;

import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NWizard;
import com.novell.application.console.widgets.NWizardPage;
import com.novell.application.console.widgets.NWrapLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class WizIntroPage extends NWizardPage
{
	private Shell shell;
	private NWizard wiz;

	/**
	 * Has no input fields and no nextPage or onActivate override, so leaving this page is left
	 * entirely to NWizardPage.
	 */
	public WizIntroPage(NWizard wizard,Shell sh) 
	{
		super(wizard);
		shell=sh;
		wiz=wizard;

		this.setLayout(new BorderLayout(0,10));

		NWrapLabel intro=new NWrapLabel(nwwa.getString("WIZ_INTRO"),false);
		NWrapLabel next=new NWrapLabel(nwwa.getString("WIZ_CLICK_NEXT"),true);
		this.add(intro,BorderLayout.NORTH);
		this.add(next,BorderLayout.SOUTH);
	}


	//launch help
	public void help()
	{
		shell.launchHelp("nwwa", "gadget_configuration_wizard", wiz);
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(450,300);
	}
}
