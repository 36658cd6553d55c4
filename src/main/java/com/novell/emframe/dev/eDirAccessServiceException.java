package com.novell.emframe.dev;

/**
 * Signals a failure to read or write directory values.
 */
public class eDirAccessServiceException extends PluginException
{
	/**
	 * header is the title and body the text of the message shown to the user.
	 */
	public eDirAccessServiceException(String header, String body)
	{
		super(header, body);
	}
}
