package com.novell.webaccess.common;

/**
 * Thrown by the template compiler on the first error in a template; the message names the
 * template, the line and the fault.
 */
public class CompileException extends Exception
{
	/**
	 * The message goes to Exception unchanged, so getMessage returns exactly this text.
	 */
	public CompileException(String sMessage)
	{
		super(sMessage);
	}
}
