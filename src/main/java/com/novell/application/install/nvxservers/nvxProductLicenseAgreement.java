/*
 * Shows a product's licence text, read from the class path, and lets the install go on only while
 * the accept button is selected. Decline starts out selected, unless the response file's License
 * section already says "accept" for this file, which preselects accept. onNext then records the
 * acceptance back into the response file.
 */
package com.novell.application.install.nvxservers;

import com.novell.application.install.Driver;
import com.novell.application.install.PropertyPanel;
import com.novell.application.install.util.ResponseFile;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The licence agreement page of a product: shows the agreement text (install/licenses/<file>)
 * and lets the install go on only when the user accepts it. An unattended install accepts it in
 * the response file: [License] <file>=accept.
 */
public class nvxProductLicenseAgreement extends PropertyPanel
{
	String eulaFile;
	JRadioButton acceptButton;
	JRadioButton declineButton;

	public nvxProductLicenseAgreement(String title, String eulaFile, String helpFile)
	{
		super(title, helpFile, "nvxProductLicenseAgreement");
		this.eulaFile = eulaFile;
		setLayout(new BorderLayout());
		JTextArea text = new JTextArea(readAgreement(), 20, 60);
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		add(new JScrollPane(text), BorderLayout.CENTER);
		acceptButton = new JRadioButton("I accept the terms of the license agreement");
		declineButton = new JRadioButton("I do not accept the terms of the license agreement", true);
		ButtonGroup group = new ButtonGroup();
		group.add(acceptButton);
		group.add(declineButton);
		JPanel buttons = new JPanel(new BorderLayout());
		buttons.add(acceptButton, BorderLayout.NORTH);
		buttons.add(declineButton, BorderLayout.SOUTH);
		add(buttons, BorderLayout.SOUTH);
		ResponseFile response = Driver.getInstance().getResponseFile();
		// Calling equalsIgnoreCase on the literal means a missing value leaves decline selected
		// instead of failing.
		if ("accept".equalsIgnoreCase(response.getString("License", eulaFile)))
			acceptButton.setSelected(true);
	}

	String readAgreement()
	{
		// The leading slash makes the path absolute on the class path, and a missing file shows
		// just its name as the text.
		InputStream in = getClass().getResourceAsStream("/install/licenses/" + eulaFile);
		if (in == null)
			return eulaFile;
		StringBuffer text = new StringBuffer();
		try
		{
			// Lines are read as UTF-8 and each one is ended with '\n'.
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			for (String line; (line = reader.readLine()) != null; )
				text.append(line).append('\n');
			reader.close();
		}
		catch (IOException e)
		{
			// A read error is appended to the shown text, so the page still opens with whatever
			// was read.
			text.append(e.toString());
		}
		return text.toString();
	}

	public boolean onNext()
	{
		// Returning false keeps the user on this page.
		if (!acceptButton.isSelected())
		{
			new WebUtil().WebUtilMessageBox(getTitle(), "You must accept the license agreement to install this product.");
			return false;
		}
		Driver.getInstance().getResponseFile().putString("License", eulaFile, "accept");
		return true;
	}
}
