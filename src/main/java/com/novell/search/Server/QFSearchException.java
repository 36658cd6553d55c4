package com.novell.search.Server;

/**
 * Thrown by QF when the search engine reports this condition; the message is the engine's
 * error code in hexadecimal.
 */
public class QFSearchException extends Exception
{
	public QFSearchException(String msg)
	{
		// QuickFinderSearch parses this message as hex; text that does not parse maps to message
		// "0".
		super(msg);
	}
}
