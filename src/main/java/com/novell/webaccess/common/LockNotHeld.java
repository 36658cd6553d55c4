package com.novell.webaccess.common;

/**
 * Thrown by RWLock when the calling thread unlocks or downgrades a lock it does not hold.
 */
public class LockNotHeld extends Exception
{
	/**
	 * Carries no message; the exception type alone tells the caller what went wrong.
	 */
	public LockNotHeld()
	{
		super();
	}
}
