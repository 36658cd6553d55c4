package com.novell.webaccess.common;

/**
 * Ends the run of a template before its end, e.g. on the debugger's "abort" command.
 */
public class TemplateAbortException extends Exception
{
	public TemplateAbortException(String sMessage)
	{
		// merge catches this exception and still flushes, so the message is never shown on the
		// page.
		super(sMessage);
	}
}
