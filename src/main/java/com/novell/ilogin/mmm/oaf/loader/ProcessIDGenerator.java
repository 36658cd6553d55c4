/*
 * Issues 1, 2, 3 and so on under a lock, so concurrent callers never share a value.
 */
package com.novell.ilogin.mmm.oaf.loader;

public class ProcessIDGenerator
    {
	int PID = 0;
    public synchronized int getNextPID()
	    {
		return ++PID;
	    }
    }
