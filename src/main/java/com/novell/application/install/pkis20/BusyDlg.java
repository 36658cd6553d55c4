/*
 * Shows a wait dialog built on PleaseWaitBox and adds no state of its own; PreSetTextForSize only
 * passes its text on to setText.
 */
package com.novell.application.install.pkis20;

import com.novell.application.install.util.PleaseWaitBox;

import javax.swing.JFrame;

public class BusyDlg extends PleaseWaitBox
{
	/****************************************************
	* CONSTRUCTOR 		[]
	****************************************************/
	public BusyDlg (JFrame parent, String helpFile, String title, boolean helpButton)
	{
		// The fourth PleaseWaitBox argument is always null here, so callers cannot supply it
		// through this constructor.
		super(parent, helpFile, title, null, helpButton);
	}

	/****************************************************
	* PreSetTextForSize 		[]
	****************************************************/
	public void PreSetTextForSize(String text)
	{
		setText(text);
	}
}
