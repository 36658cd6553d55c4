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

public class WizExchangePage extends NWizardPage
{
	private Shell shell;
	private NWizard wiz;
	private NSizedTextField urlTF;
	private NSizedTextField usernameTF;
	private boolean haveRead = false;
	private configRecord thisConfig;
	/**
	 * Index of the record in thisConfig that this page reads and writes; fixed at construction.
	 */
	private int recordIndex;

	public WizExchangePage(NWizard wizard, Shell sh, configRecord theConfig, int RecordIndex)
	{
		super(wizard);
		this.shell = sh;
		wiz = wizard;
		thisConfig = theConfig;
		recordIndex = RecordIndex;
		
		setLayout(new BorderLayout(0, 10));
		NWrapLabel intro = new NWrapLabel(nwwa
			.getString("WIZ_EXCH_DESC"), false);		
		
		NWrapLabel next = new NWrapLabel(nwwa
				.getString("WIZ_CLICK_NEXT"), true);		

		urlTF = new NSizedTextField(300);
		// Only the exact empty string triggers the default; any stored value is shown as it is.
		if ("".equals(thisConfig.getValue1(recordIndex)))
			urlTF.setText("http://");
		else
			urlTF.setText(thisConfig.getValue1(recordIndex));
		JPanel urlPanel = new JPanel(new BorderLayout(0, 1));
		JLabel urlLabel = new JLabel();
		// Loc.setText sets the label's text from the localized string and ties the label to the
		// text field.
		Loc.setText(urlLabel, urlTF, nwwa.getString("WIZ_EXCH_GETURL"));
		urlPanel.add(urlLabel, BorderLayout.NORTH);
		urlPanel.add(urlTF, BorderLayout.CENTER);
		
		usernameTF = new NSizedTextField(300);
		if ("".equals(thisConfig.getValue2(recordIndex)))
			usernameTF.setText("%cn%");
		else
			usernameTF.setText(thisConfig.getValue2(recordIndex));
		JPanel usernamePanel = new JPanel(new BorderLayout(0, 1));
		JLabel usernameLabel = new JLabel();
		Loc.setText(usernameLabel, usernameTF, nwwa.getString("WIZ_DEFAULT_USERNAME"));
		usernamePanel.add(usernameLabel, BorderLayout.NORTH);
		usernamePanel.add(usernameTF, BorderLayout.CENTER);
		
		JPanel questionPanel = new JPanel(new BorderLayout(0,1));
		questionPanel.add(urlPanel, BorderLayout.NORTH);
		questionPanel.add(usernamePanel, BorderLayout.CENTER);
		JPanel mainPanel = new JPanel(new BorderLayout(0,1));
		mainPanel.add(questionPanel, BorderLayout.NORTH);
		add(mainPanel, BorderLayout.CENTER);
		// The intro text sits above the fields and the continue hint below them.
		add(intro, BorderLayout.NORTH);
		add(next, BorderLayout.SOUTH);
			
		// Both fields share the page description as their accessible description but carry their
		// own accessible names.
		urlTF.getAccessibleContext().setAccessibleDescription(nwwa.getString("WIZ_EXCH_DESC"));
		urlTF.getAccessibleContext().setAccessibleName(nwwa.getString("WIZ_EXCH_GETURL"));
		usernameTF.getAccessibleContext().setAccessibleDescription(nwwa.getString("WIZ_EXCH_DESC"));
		usernameTF.getAccessibleContext().setAccessibleName(nwwa.getString("WIZ_DEFAULT_USERNAME"));
	}

	public int onActivate(int direction)
	{
		int rval = super.onActivate(direction);
	
		if (!haveRead)
		{
			haveRead = true;
		}
		
		return rval;
	}
	public int nextPage()
	{
		// The record is marked used only here, when the user moves forward, not when the page is
		// shown.
		thisConfig.setUseRecord(recordIndex,true);
		thisConfig.setValue1(recordIndex,urlTF.getText());
		thisConfig.setValue2(recordIndex,usernameTF.getText());
		
		// This page returns the same page number whatever recordIndex is.
		return 12;
	}
	public void help()
	{
		shell.launchHelp("nwwa", "configure_exchange", wiz);
	}
	public Dimension getPreferredSize()
	{
		// A fixed 450 by 300 preferred size.
		return new Dimension(450, 300);
	}
}
