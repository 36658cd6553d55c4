/*
 * Page failure carrying a header and body to PluginException.
 */
package com.novell.emframe.dev;

public class PageException
	extends PluginException
{
	public PageException(String header, String body)
	{
		super(header, body);
	}
}
