package com.novell.webaccess.common;

/**
 * Thrown by RWLock.lockWrite when the calling thread already holds the lock for reading.
 */
public class UpgradeNotAllowed extends Exception
{
	/**
	 * Carries no message or cause; the type alone tells the caller.
	 */
	public UpgradeNotAllowed()
	{
		super();
	}
}
