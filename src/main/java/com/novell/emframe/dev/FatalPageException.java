package com.novell.emframe.dev;

/**
 * A page error after which the page can not handle further requests.
 */
public class FatalPageException extends PageException
{
	/**
	 * Header and body are passed unchanged to PageException.
	 */
	public FatalPageException(String header, String body)
	{
		super(header, body);
	}
}
