package com.novell.search.Server;

/**
 * Thrown by QF when the search engine reports this condition; the message is the engine's
 * error code in hexadecimal.
 */
public class QFLowMemoryException extends QFSearchException
{
	public QFLowMemoryException(String msg)
	{
		// QuickFinderSearch logs console message 1340 and returns message "10".
		super(msg);
	}
}
