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

public class WizFilePage extends NWizardPage
{
	private Shell shell;
	private NWizard wiz;
	private NSizedTextField urlTF;
	private NSizedTextField pathNameTF;
	private boolean haveRead = false;
	private configRecord thisConfig;
	/**
	 * Index of the record this page edits, and the point where nextPage starts scanning for the
	 * next used record.
	 */
	private int recordIndex;
	
	public WizFilePage(NWizard wizard, Shell sh, configRecord theConfig, int RecordIndex)
	{
		super(wizard);
		shell = sh;
		wiz = wizard;
		thisConfig = theConfig;
		recordIndex = RecordIndex;
		
		setLayout(new BorderLayout(0, 10));
		NWrapLabel intro = new NWrapLabel(nwwa
			.getString("WIZ_MYFILES_DESC"), false);		

		NWrapLabel next = new NWrapLabel(nwwa
				.getString("WIZ_CLICK_NEXT"), true);		
		
		urlTF = new NSizedTextField(300);
		if ("".equals(thisConfig.getValue1(recordIndex)))
			urlTF.setText("http://");
		else
			urlTF.setText(thisConfig.getValue1(recordIndex));
		JPanel urlPanel = new JPanel(new BorderLayout(0, 1));
		JLabel urlLabel = new JLabel();
		Loc.setText(urlLabel, urlTF, nwwa.getString("WIZ_MYFILES_GETURL"));
		urlPanel.add(urlLabel, BorderLayout.NORTH);
		urlPanel.add(urlTF, BorderLayout.CENTER);
		
		pathNameTF = new NSizedTextField(300);
		// Unlike the URL field, the path field gets no default and stays empty when nothing is
		// stored.
		if (!"".equals(thisConfig.getValue2(recordIndex)))
			pathNameTF.setText(thisConfig.getValue2(recordIndex));
		JPanel pathNamePanel = new JPanel(new BorderLayout(0, 1));
		JLabel pathNameLabel = new JLabel();
		Loc.setText(pathNameLabel, pathNameTF, nwwa.getString("WIZ_MYFILES_PATHNAME"));
		pathNamePanel.add(pathNameLabel, BorderLayout.NORTH);
		pathNamePanel.add(pathNameTF, BorderLayout.CENTER);

		JPanel questionPanel = new JPanel(new BorderLayout(0,1));
		// The URL panel is placed above the path name panel, and both are
		// placed on the page.
		questionPanel.add(urlPanel, BorderLayout.NORTH);
		questionPanel.add(pathNamePanel, BorderLayout.CENTER);
		JPanel mainPanel = new JPanel(new BorderLayout(0,1));
		mainPanel.add(questionPanel, BorderLayout.NORTH);
		add(mainPanel, BorderLayout.CENTER);
		add(intro, BorderLayout.NORTH);
		add(next, BorderLayout.SOUTH);
		
		// Only the path field gets accessible text here; the URL field has only its label.
		pathNameTF.getAccessibleContext().setAccessibleDescription(nwwa.getString("WIZ_MYFILES_DESC"));
		pathNameTF.getAccessibleContext().setAccessibleName(nwwa.getString("WIZ_MYFILES_PATHNAME"));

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
		// Both values are saved before the next page is worked out, whichever page that turns out
		// to be.
		thisConfig.setValue1(recordIndex,urlTF.getText());
		thisConfig.setValue2(recordIndex,pathNameTF.getText());
		
		// what is the next page?
		int i = recordIndex + 1;
		while (i < thisConfig.size() - 5 && !thisConfig.getUseRecord(i)) i++;
		// Example with size() 10 and recordIndex 2: records 3 and 4 are checked. If neither is
		// used, i reaches 5 and becomes 10 or 11 depending on getUseMail, so 11 or 12 is returned.
		// If record 3 is used, 4 is returned. With recordIndex 5, i starts at 6, the loop is
		// skipped, and 7 is returned.
		if (i == thisConfig.size() - 5)
			if (thisConfig.getUseMail())
				i = 10;
			else
				i = 11;
		// The returned page is always one past the chosen index.
		return i + 1;
	}
	public void help()
	{
		// Help opens with the wizard passed along, as in the exchange page.
		shell.launchHelp("nwwa", "configure_my_files", wiz);
	}
	public Dimension getPreferredSize()
	{
		return new Dimension(450, 300);
	}
}
