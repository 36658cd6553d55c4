package com.novell.emframe.dev;

/**
 * An exception plugins throw signaling a problem; it carries a header and a body
 * that are shown to the user.
 */
public class PluginException extends Exception
{
	String header;
	String body;

	public PluginException(String header, String body)
	{
		// The exception message joins both parts, so header "Error" and body "No command" give
		// "Error: No command".
		super(header + ": " + body);
		this.header = header;
		this.body = body;
	}

	public String getHeader()
	{
		return header;
	}

	public String getBody()
	{
		return body;
	}
}
