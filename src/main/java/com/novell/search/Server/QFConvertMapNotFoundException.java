package com.novell.search.Server;

/**
 * Thrown by QF when the search engine reports this condition; the message is the engine's
 * error code in hexadecimal.
 */
public class QFConvertMapNotFoundException extends QFSearchException
{
	public QFConvertMapNotFoundException(String msg)
	{
		// QuickFinderSearch logs console message 1350 and returns it as the result's error.
		super(msg);
	}
}
