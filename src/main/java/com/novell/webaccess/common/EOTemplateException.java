package com.novell.webaccess.common;

/**
 * Thrown by TemplateTextStream when the template text has no more characters.
 */
class EOTemplateException extends Exception
{
	/**
	 * Carries no message or cause; only its type signals that the template text has run out.
	 */
	EOTemplateException()
	{
		super();
	}
}
